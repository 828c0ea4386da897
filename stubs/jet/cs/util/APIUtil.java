package jet.cs.util;

/**
 * Stand-in for the report server's API helpers.
 */
public class APIUtil {

	private APIUtil() {
	}

	/** Escapes &amp; &lt; &gt; &quot; and ' for HTML; null gives "". */
	public static String escapeHtmlSpecialChars(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}
}
