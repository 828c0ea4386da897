package jet;

/**
 * Stand-in for the report server's checked exception.
 */
public class JException extends Exception {

	private static final long serialVersionUID = 1L;

	public JException(String message, Throwable cause) {
		super(message, cause);
	}
}
