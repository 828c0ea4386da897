package jet.reportLogic.builder;

import java.util.Vector;

import jet.css.JCSSException;
import jet.css.StyleSheet;
import jet.reportset.JetRptReport;

/**
 * Stand-in for the engine's style builder: build() applies the style ("Name&lt;CSS&gt;" or "None", see
 * jet.css.StyleSheet) to the objects and their descendants; an unknown style throws JCSSException.
 */
public class ApplyCSSStyleActionBuilder {
	private final Vector objects;
	private final String style;

	public ApplyCSSStyleActionBuilder(JetRptReport report, Vector objects, String css, boolean b) throws JCSSException {
		this.objects = objects;
		this.style = StyleSheet.styleName(css);
	}

	public ReportAction build() {
		StyleSheet.apply(style, objects);
		return () -> objects;
	}
}
