package jet.report.tabular;

import jet.controls.JetProperty;
import jet.controls.JetUnitNumber;
import jet.report.JetRptDataContainer;

/**
 * Stand-in for the engine's tabular cell: a container at grid column StartX, row StartY (from 0)
 * spanning ColSpan x RowSpan, with borders and paddings in report units.
 */
public class JetRptTabularCell extends JetRptDataContainer {
	public final JetUnitNumber leftBorderWidth = unit("border-left-width");
	public final JetUnitNumber rightBorderWidth = unit("border-right-width");
	public final JetUnitNumber topBorderWidth = unit("border-top-width");
	public final JetUnitNumber bottomBorderWidth = unit("border-bottom-width");
	public final JetUnitNumber leftPadding = unit("padding-left");
	public final JetUnitNumber rightPadding = unit("padding-right");
	public final JetUnitNumber topPadding = unit("padding-top");
	public final JetUnitNumber bottomPadding = unit("padding-bottom");
	public final JetProperty startX = nameToProperty("StartX");
	public final JetProperty startY = nameToProperty("StartY");

	public JetRptTabularCell() {
		super("TabularCell");
	}

	private JetUnitNumber unit(String name) {
		return (JetUnitNumber) nameToProperty(name);
	}
}
