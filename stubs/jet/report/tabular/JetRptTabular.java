package jet.report.tabular;

import java.util.ArrayList;
import java.util.List;

import jet.report.JRObjectTemplate;

/**
 * Stand-in for the engine's tabular: a layout grid whose children are its cells.
 */
public class JetRptTabular extends JRObjectTemplate {
	public JetRptTabular() {
		super("Tabular");
	}

	public JetRptTabularCell[] getTabularCells() {
		List<JetRptTabularCell> cells = new ArrayList<>();
		for (Object c : getChildren()) {
			if (c instanceof JetRptTabularCell) {
				cells.add((JetRptTabularCell) c);
			}
		}
		return cells.toArray(new JetRptTabularCell[0]);
	}
}
