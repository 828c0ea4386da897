package com.mirevo.web.modules.component.service.util;

import com.mirevo.web.WRException;

import java.util.Vector;

import jet.css.JCSSException;
import jet.reportLogic.builder.ApplyCSSStyleActionBuilder;
import jet.reportset.JetRptReport;

/**
 * Edits of report components.
 */
public final class ComponentKit {

	private ComponentKit() {
	}

	/**
	 * Applies a CSS style ("Blue&lt;CSS&gt;" or "None") to the objects and everything inside them.
	 */
	public static void applyCSSStyle(JetRptReport rpt, Vector objects, String cssName) throws WRException {
		try {
			new ApplyCSSStyleActionBuilder(rpt, objects, cssName, false).build();
		} catch (JCSSException e) {
			throw new WRException(1, e.getMessage());
		}
	}
}
