package jet.reportLogic.objectInfo;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import jet.report.JetRptObject;

import org.json.JSONArray;

/**
 * Stand-in for the engine's object description that a builder turns into a report object: the
 * properties the new object gets.
 */
public class ObjectInfo {
	private final Hashtable<String, Object> properties = new Hashtable<>();

	public Hashtable getProperties() {
		return properties;
	}

	public void setProperties(Hashtable props) {
		if (props != properties) {
			properties.clear();
			properties.putAll(props);
		}
	}

	/** Sets a property; null removes it. */
	public void setProperty(String name, String value) {
		if (value == null) {
			properties.remove(name);
		} else {
			properties.put(name, value);
		}
	}

	/** Sets a list property (e.g. Fields) as the report objects keep it. */
	public void setList(String name, List<String> values) {
		setProperty(name, values == null ? null : new JSONArray(values).toString());
	}

	/** Copies the properties onto the object. */
	public void applyTo(JetRptObject o) {
		for (Map.Entry<String, Object> e : properties.entrySet()) {
			o.set(e.getKey(), e.getValue());
		}
	}
}
