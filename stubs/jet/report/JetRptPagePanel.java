package jet.report;

/**
 * Stand-in for the engine's page panel: one page layout of a report (PageWidth, PageHeight in report
 * units, Orientation) holding the page header, the body and the page footer.
 */
public class JetRptPagePanel extends JetRptObject {
	public JetRptPagePanel() {
		super("PagePanel");
	}

	public int getUnitPageWidth() {
		return getInt("PageWidth");
	}

	public int getUnitPageHeight() {
		return getInt("PageHeight");
	}

	public void setUnitPageSize(int width, int height) {
		set("PageWidth", width);
		set("PageHeight", height);
	}
}
