package jet.reportLogic.objectLogic;

import java.util.ArrayList;
import java.util.List;

import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.JetRptPagePanel;
import jet.reportLogic.objectInfo.GMapInfo;
import jet.reportset.JetRptReport;

/**
 * Stand-in for the engine's factory of object logics.
 */
public final class ObjectLogicFactory {
	private static final BasicComponentLogic BASIC = new BasicComponentLogic();
	private static final PageLogic PAGE = new PageLogic();
	private static final GMapLogic GMAP = new GMapLogic();

	private ObjectLogicFactory() {
	}

	public static BasicComponentLogic getBasicComponentLogic() {
		return BASIC;
	}

	public static PageLogic getPageLogic() {
		return PAGE;
	}

	public static GMapLogic getGMapLogic() {
		return GMAP;
	}

	/** Stand-in for the engine's page logic. */
	public static class PageLogic {
		/** The report's page panels. */
		public List getPagePanels(JetRptReport report) {
			List<Object> l = new ArrayList<>();
			for (Object c : report.getChildren()) {
				if (c instanceof JetRptPagePanel) {
					l.add(c);
				}
			}
			return l;
		}
	}

	/** Stand-in for the engine's map logic. */
	public static class GMapLogic {
		/** A detached map: a data container of kind GMap (properties Location, Measures), 5000 x 3350 units. */
		public JetRptObject createGMap(GMapInfo info) {
			JetRptDataContainer m = (JetRptDataContainer) JetRptObject.create("GMap");
			m.width.set(5000);
			m.height.set(3350);
			info.applyTo(m);
			return m;
		}
	}
}
