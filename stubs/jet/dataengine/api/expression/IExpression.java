package jet.dataengine.api.expression;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Stand-in for the engine's filter expression over the rows of a data set.
 */
public interface IExpression {
	/**
	 * True when the row passes. row maps column names to values; params maps upper-case parameter
	 * names to their current values, for operands written "@name".
	 */
	boolean accept(Map<String, Object> row, Map<String, List<String>> params);

	/** The column names the expression reads. */
	Set<String> getColumns();

	JSONObject toJSONObject();
}
