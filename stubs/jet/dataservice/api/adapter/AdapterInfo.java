package jet.dataservice.api.adapter;

import java.io.Serializable;

/**
 * Stand-in for the report engine's data-adapter request: the name of the adapter that fetches the data and the
 * string properties that tell it which slice to fetch.
 */
public interface AdapterInfo extends Serializable {

	/**
	 * @return the adapter name, e.g. "TableAdapter"
	 */
	String getAdapterName();

	/**
	 * @return the value of that property, or null
	 */
	String getProperty(String key);
}
