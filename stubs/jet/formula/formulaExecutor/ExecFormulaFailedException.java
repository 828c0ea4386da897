package jet.formula.formulaExecutor;

/**
 * Stand-in for the report engine's error for an expression that parses but cannot be evaluated.
 */
public class ExecFormulaFailedException extends Exception {

	private static final long serialVersionUID = 1L;

	public ExecFormulaFailedException(String message) {
		super(message);
	}
}
