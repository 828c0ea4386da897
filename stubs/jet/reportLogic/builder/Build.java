package jet.reportLogic.builder;

import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.ObjectInfo;

/**
 * Stand-in helper of the engine's component builders.
 */
final class Build {
	private Build() {
	}

	/** Gives the container the info's properties, a default size and the title as first child. */
	static ReportAction container(JetRptDataContainer c, ObjectInfo info, DisplayFieldInfo title, int width, int height) {
		return () -> {
			c.width.set(width);
			c.height.set(height);
			info.applyTo(c);
			if (title != null) {
				JetRptObject t = title.createObject();
				t.set("X", 0);
				t.set("Y", 0);
				c.add(0, t);
			}
			return ReportAction.of(c);
		};
	}
}
