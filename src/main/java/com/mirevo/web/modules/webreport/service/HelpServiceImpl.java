package com.mirevo.web.modules.webreport.service;

import com.mirevo.web.modules.webreport.HelpService;

import java.io.File;

import jet.server.service.ServiceEnv;
import jet.server.service.ServiceSummary;

/**
 * The help pages: the page of a help id is "/&lt;id&gt;.html" under the help folder, the pages the web app lacks
 * are taken from the server home.
 */
public class HelpServiceImpl implements HelpService {

	private File home;

	@Override
	public void init(ServiceEnv env) {
		home = new File(env.getHomePath());
	}

	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}

	@Override
	public ServiceSummary getSummary() {
		return new ServiceSummary(getType(), home != null);
	}

	@Override
	public String getType() {
		return "HelpService";
	}

	@Override
	public String getHelpPath(String helpID) {
		return "/" + helpID + ".html";
	}

	@Override
	public String getRealPath(String relativePath) {
		return new File(home, relativePath).getPath();
	}
}
