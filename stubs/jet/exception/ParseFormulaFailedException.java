package jet.exception;

/**
 * Stand-in for the report engine's error for an expression that does not parse.
 */
public class ParseFormulaFailedException extends Exception {

	private static final long serialVersionUID = 1L;

	public ParseFormulaFailedException(String message) {
		super(message);
	}
}
