package jet.reportLogic.builder;

import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.objectInfo.TabularCellInfo;
import jet.reportLogic.objectInfo.TabularInfo;

/**
 * Stand-in for the engine's tabular builder: makes a detached tabular with one cell per cell info; its
 * size is the sum of the top row's widths and of the left column's heights.
 */
public class CreateTabulaActionBuilder {
	private final TabularInfo info;

	public CreateTabulaActionBuilder(TabularInfo info) {
		this.info = info;
	}

	public ReportAction build() {
		return () -> {
			JetRptTabular t = new JetRptTabular();
			info.applyTo(t);
			int w = 0, h = 0;
			for (Object o : info.getCells()) {
				JetRptTabularCell c = new JetRptTabularCell();
				((TabularCellInfo) o).applyTo(c);
				t.add(-1, c);
				w += c.startY.intValue() == 0 ? c.width.getUnit() : 0;
				h += c.startX.intValue() == 0 ? c.height.getUnit() : 0;
			}
			t.width.set(w);
			t.height.set(h);
			return ReportAction.of(t);
		};
	}
}
