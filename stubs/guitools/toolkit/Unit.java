/*
 * Converts between inches, report units and pixels, rounding to nearest integer.
 */
package guitools.toolkit;

/**
 * Stand-in for the engine's unit conversions: 1000 report units and 96 screen pixels per inch.
 */
public final class Unit {
	public static final int UNITS_PER_INCH = 1000;
	public static final int PIXELS_PER_INCH = 96;

	private Unit() {
	}

	public static int convertPixelToUnit(int px) {
		return (int) Math.round(px * (double) UNITS_PER_INCH / PIXELS_PER_INCH);
	}

	public static int convertUnitToPixel(int unit) {
		return (int) Math.round(unit * (double) PIXELS_PER_INCH / UNITS_PER_INCH);
	}

	public static int convertInchToUnit(double inch) {
		return (int) Math.round(inch * UNITS_PER_INCH);
	}

	public static int convertInchToPixel(double inch) {
		return (int) Math.round(inch * PIXELS_PER_INCH);
	}
}
