package jet.report;

import guitools.toolkit.Unit;

import jet.controls.JetUnitNumber;

/**
 * Stand-in for the engine's placed report object: a JetRptObject with a position and a size in
 * report units (properties X, Y, Width, Height).
 */
public class JRObjectTemplate extends JetRptObject {
	public final JetUnitNumber width = (JetUnitNumber) nameToProperty("Width");
	public final JetUnitNumber height = (JetUnitNumber) nameToProperty("Height");

	public JRObjectTemplate(String kind) {
		super(kind);
	}

	/** Sets the size, given in screen pixels. */
	public void resize(int widthPx, int heightPx) {
		width.set(Unit.convertPixelToUnit(widthPx));
		height.set(Unit.convertPixelToUnit(heightPx));
	}
}
