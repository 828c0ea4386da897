package jet.reportLogic.objectLogic;

import java.util.List;

import jet.report.JetRptObject;

/**
 * Stand-in for the engine's basic component logic.
 */
public class BasicComponentLogic {
	/** Adds every descendant of root that is an instance of type to out. */
	public void getAllPosterityComponentByClass(JetRptObject root, Class type, List out) {
		root.collect(type, out);
	}

	/** Detaches the object from its parent. */
	public void remove(JetRptObject obj) {
		obj.remove();
	}
}
