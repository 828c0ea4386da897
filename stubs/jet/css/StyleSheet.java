package jet.css;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.JetRptTitleTextField;

/**
 * Stand-in for the engine's report styles: each named style gives titles a color and data containers
 * header colors (properties Foreground; HeaderBackground, HeaderForeground, BarColor) and marks
 * every object with property Style.
 */
public final class StyleSheet {
	private static final String[] KEYS = { "Foreground", "HeaderBackground", "HeaderForeground", "BarColor" };
	private static final Map<String, String[]> STYLES = new LinkedHashMap<>();

	static {
		STYLES.put("Blue", new String[] { "#1f4e79", "#4a7ebb", "#ffffff", "#4a7ebb" });
		STYLES.put("Green", new String[] { "#375623", "#70ad47", "#ffffff", "#70ad47" });
		STYLES.put("Gray", new String[] { "#333333", "#7f7f7f", "#ffffff", "#7f7f7f" });
		STYLES.put("Orange", new String[] { "#843c0c", "#ed7d31", "#ffffff", "#ed7d31" });
		STYLES.put("Classic", new String[] { "#000000", "#d9d9d9", "#000000", "#5b9bd5" });
	}

	private StyleSheet() {
	}

	public static List<String> getStyleNames() {
		return new ArrayList<>(STYLES.keySet());
	}

	/** The style name of a css name "Name&lt;CSS&gt;", "Name" or "None" (null); unknown names throw. */
	public static String styleName(String css) throws JCSSException {
		String n = css == null ? "None" : css.replace("<CSS>", "");
		if (!"None".equalsIgnoreCase(n) && !STYLES.containsKey(n)) {
			throw new JCSSException("Unknown style " + css);
		}
		return "None".equalsIgnoreCase(n) ? null : n;
	}

	/** Applies the style (null = none) to the objects and all their descendants. */
	public static void apply(String style, Collection<?> objects) {
		for (Object o : objects) {
			apply(style, (JetRptObject) o);
		}
	}

	private static void apply(String style, JetRptObject o) {
		String[] v = style == null ? new String[KEYS.length] : STYLES.get(style);
		o.set("Style", style);
		if (o instanceof JetRptTitleTextField) {
			o.set(KEYS[0], v[0]);
		} else if (o instanceof JetRptDataContainer) {
			for (int i = 1; i < KEYS.length; i++) {
				o.set(KEYS[i], v[i]);
			}
		}
		apply(style, o.getChildren());
	}
}
