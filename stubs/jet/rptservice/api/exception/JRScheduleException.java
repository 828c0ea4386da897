package jet.rptservice.api.exception;

/**
 * Stand-in for the engine's error when a report cannot be run again (e.g. an unknown parameter).
 */
public class JRScheduleException extends Exception {
	private static final long serialVersionUID = 1L;

	public JRScheduleException(String message) {
		super(message);
	}
}
