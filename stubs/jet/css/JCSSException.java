package jet.css;

/**
 * Stand-in for the engine's style error: thrown for a style name the engine does not know.
 */
public class JCSSException extends Exception {
	private static final long serialVersionUID = 1L;

	public JCSSException(String message) {
		super(message);
	}
}
