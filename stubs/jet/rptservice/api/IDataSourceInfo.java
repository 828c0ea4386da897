package jet.rptservice.api;

/**
 * Stand-in for the engine's description of a data source binding.
 */
public interface IDataSourceInfo {
	String getDataSourceName();

	String getQueryName();

	String getBLName();

	int getDataResourceType();
}
