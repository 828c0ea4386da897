package jet.report;

/**
 * Stand-in for the engine's end marker of a container's children; objects are inserted before it.
 */
public class JetRptPageEnd extends JetRptObject {
	public JetRptPageEnd() {
		super("PageEnd");
	}
}
