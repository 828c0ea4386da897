package jet.reportset;

import jet.controls.JetProperty;
import jet.report.JetRptObject;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptReportBody;

/**
 * Stand-in for the engine's report (one sheet of a report set): a tree of report objects under a
 * page panel. templateName holds a JSON key/value map of the caller's (keys "media", "style").
 */
public class JetRptReport extends JetRptObject {
	public final JetProperty templateName = nameToProperty("templateName");
	JetRptReportSet reportSet;

	public JetRptReport() {
		super("Report");
	}

	/** A new report: a page panel (8.5 x 11 inches) holding a page header, a body and a page footer. */
	public static JetRptReport create(String name) {
		JetRptReport r = new JetRptReport();
		r.setInstName(name);
		r.templateName.set("{}");
		JetRptPagePanel page = new JetRptPagePanel();
		page.setUnitPageSize(8500, 11000);
		r.add(-1, page);
		JetRptObject header = new JetRptPageHeaderPanel();
		header.set("Height", 500);
		JetRptReportBody body = new JetRptReportBody();
		body.set("Width", 8500);
		body.set("Height", 10000);
		JetRptObject footer = new JetRptPageFooterPanel();
		footer.set("Height", 500);
		page.add(-1, header);
		page.add(-1, body);
		page.add(-1, footer);
		return r;
	}

	public JetRptReportSet getReportSet() {
		return reportSet;
	}

	/** Any object of this report by instance name, or null. */
	public Object nameToObject(String instName) {
		return find(instName);
	}

	public JetRptReportBody getRptBody() {
		java.util.List<JetRptReportBody> l = new java.util.ArrayList<>();
		collect(JetRptReportBody.class, l);
		return l.isEmpty() ? null : l.get(0);
	}

	/** Names o and its unnamed descendants kind + number, unique in this report. */
	public void nameAll(JetRptObject o) {
		if (o.getInstName() == null) {
			int i = 1;
			while (find(o.getKind() + i) != null) {
				i++;
			}
			o.setInstName(o.getKind() + i);
		}
		for (Object c : o.getChildren()) {
			nameAll((JetRptObject) c);
		}
	}
}
