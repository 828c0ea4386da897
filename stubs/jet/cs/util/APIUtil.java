package jet.cs.util;

/**
 * Stand-in for the report server's API helpers.
 */
public class APIUtil {

	private APIUtil() {
	}

	/** Escapes &amp; &lt; &gt; &quot; and ' for HTML; null gives "". */
	public static String escapeHtmlSpecialChars(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
