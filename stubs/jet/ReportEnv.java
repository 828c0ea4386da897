package jet;

/**
 * Stand-in for the report engine's settings: the CPU count it may use, from the system property
 * {@code jrd.cpu} (0, the default, means no limit).
 */
public class ReportEnv {

	private ReportEnv() {
	}

	public static int getCPU() {
		return Integer.getInteger("jrd.cpu", 0);
	}
}
