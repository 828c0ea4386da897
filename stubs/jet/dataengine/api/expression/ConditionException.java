package jet.dataengine.api.expression;

/**
 * Stand-in for the engine's error on a filter condition that does not fit the data.
 */
public class ConditionException extends Exception {
	private static final long serialVersionUID = 1L;

	public ConditionException(String message) {
		super(message);
	}
}
