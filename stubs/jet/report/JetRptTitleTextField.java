package jet.report;

/**
 * Stand-in for the engine's title text field of a data container (kind Title, text in property Text).
 */
public class JetRptTitleTextField extends JRObjectTemplate {
	public JetRptTitleTextField() {
		super("Title");
	}
}
