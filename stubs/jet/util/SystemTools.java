package jet.util;

/**
 * Stand-in for the report engine's system helpers.
 */
public class SystemTools {

	private SystemTools() {
	}

	/** The number of processors of this machine. */
	public static int getCPUs() {
		return Runtime.getRuntime().availableProcessors();
	}
}
