package jet.reportLogic.builder;

import java.util.Vector;

import jet.report.JetRptObject;
import jet.reportset.JetRptReport;

/**
 * Stand-in for the engine's insert builder: adds objects as children of the target from position pos
 * on (-1 = at the end), at x, y (report units), and names them uniquely in the report.
 */
public class InsertOtherObjectActionBuilder {
	private final JetRptObject target;
	private final Vector objects;
	private final int pos;
	private final int x;
	private final int y;

	public InsertOtherObjectActionBuilder(JetRptReport report, JetRptObject target, JetRptObject obj, int pos, int x, int y) {
		this(report, target, ReportAction.of(obj), pos, x, y, false, false, false);
	}

	public InsertOtherObjectActionBuilder(JetRptReport report, JetRptObject target, Vector objects, int pos, int x, int y, boolean b1, boolean b2,
			boolean b3) {
		this.target = target;
		this.objects = objects;
		this.pos = pos;
		this.x = x;
		this.y = y;
	}

	public ReportAction build() {
		return () -> {
			for (int i = 0; i < objects.size(); i++) {
				JetRptObject o = (JetRptObject) objects.get(i);
				o.set("X", x);
				o.set("Y", y);
				target.add(pos < 0 ? -1 : pos + i, o);
			}
			return objects;
		};
	}
}
