package jet.controls;

/**
 * Stand-in for the engine's length property, in report units (see guitools.toolkit.Unit).
 */
public class JetUnitNumber extends JetProperty {
	public int getUnit() {
		return intValue();
	}
}
