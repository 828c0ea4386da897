package com.mirevo.web.modules.component.service;

import com.mirevo.web.ActionParameter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jet.report.JetRptObject;
import jet.rptservice.StructureJetEngine;

/**
 * Stages parameter values on the engine of a channel; the caller applies them with changeParameterValues.
 */
public class ParameterEngineImpl implements ParameterEngine {

	private final StructureJetEngine engine;

	public ParameterEngineImpl(StructureJetEngine engine) {
		this.engine = engine;
	}

	@Override
	public String[] interactive(Map<String, String[]> values) {
		List<String> names = new ArrayList<String>();
		for (Map.Entry<String, String[]> e : values.entrySet()) {
			JetRptObject p = engine.getReportSet().getParameter(e.getKey());
			if (p != null) {
				engine.setParameterValues(p.getInstName(), values(e.getValue()));
				names.add(p.getInstName());
			}
		}
		return names.toArray(new String[names.size()]);
	}

	/**
	 * @return the request's values by name: every String or String[] entry whose name does not start with "jrd_"
	 */
	public static Map<String, String[]> extractParams(ActionParameter actionParam) {
		Map<String, String[]> params = new LinkedHashMap<String, String[]>();
		for (Map.Entry<Object, Object> e : actionParam.getAllParameters().entrySet()) {
			String name = e.getKey().toString();
			Object v = e.getValue();
			if (!name.startsWith("jrd_") && (v instanceof String || v instanceof String[])) {
				params.put(name, v instanceof String ? new String[] { (String) v } : (String[]) v);
			}
		}
		return params;
	}

	/**
	 * @return the values less the blank ones; none left means all values
	 */
	public static String[] values(String[] values) {
		List<String> l = new ArrayList<String>();
		for (String v : values) {
			if (v != null && v.trim().length() > 0) {
				l.add(v.trim());
			}
		}
		return l.toArray(new String[l.size()]);
	}
}
