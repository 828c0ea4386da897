package jet.report.ole;

/**
 * Stand-in for the engine's multimedia object constants.
 */
public final class OLEObjectConstant {
	public static final String[] FLASH_QUALITY_STRING = { "Low", "Auto Low", "Auto High", "Medium", "High", "Best" };

	private OLEObjectConstant() {
	}
}
