package jet.log;

/**
 * Stand-in for the report engine's logger: it only keeps the debug level it is given.
 */
public class JRLogger {

	private static volatile int debugLevel = 4;

	private JRLogger() {
	}

	/** 1 traces everything, 4 is normal. */
	public static void setDebugLevel(int level) {
		debugLevel = level;
	}
}
