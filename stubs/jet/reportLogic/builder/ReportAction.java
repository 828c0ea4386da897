package jet.reportLogic.builder;

import java.util.Vector;

/**
 * Stand-in for the engine's built action: doAction applies it and returns the objects it made or changed.
 */
public interface ReportAction {
	Vector doAction();

	/** A vector of the given objects. */
	static Vector of(Object... objects) {
		Vector v = new Vector();
		for (Object o : objects) {
			v.add(o);
		}
		return v;
	}
}
