package jet.log;

/**
 * Stand-in for the report engine's logger: the stand-in engine does not log, so the debug level has no effect.
 */
public class JRLogger {

	private JRLogger() {
	}

	/** 1 traces everything, 4 is normal. */
	public static void setDebugLevel(int level) {
	}
}
