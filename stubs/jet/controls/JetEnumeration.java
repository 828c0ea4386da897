package jet.controls;

import java.util.Arrays;
import java.util.List;

import jet.naming.EnumerationConstant;

/**
 * Stand-in for the engine's enumerated properties: the values a property of that name may take, as the engine
 * stores them.
 */
public final class JetEnumeration {

	private JetEnumeration() {
	}

	/** The values of an enumerated property, or null when the property takes any text. */
	public static List<String> of(String propertyName) {
		switch (propertyName) {
		case "HorizontalAlignment":
			return Arrays.asList(EnumerationConstant.ALIGNMENT_HOR_STR_NAMES);
		case "VerticalAlignment":
			return Arrays.asList(EnumerationConstant.ALIGNMENT_VER_STR_NAMES);
		case "SystemField":
			return Arrays.asList(EnumerationConstant.SYSTEM_FIELD_TYPE);
		case "ChartType":
			return Arrays.asList("bar", "line", "area", "pie", "scatter", "radar");
		case "Orientation":
			return Arrays.asList("portrait", "landscape");
		default:
			return null;
		}
	}
}
