package com.mirevo.web.beans;

import org.json.JSONObject;

/**
 * A save-as request: target folder, name, whether to overwrite, the status to save with, and what to keep with
 * the report ("attachedObject": link, savefilter, savesort).
 */
public class SaveAsDef extends JSONBean {

	private static final long serialVersionUID = 1L;

	public void setTargetFolder(String folder) {
		set("targetFolder", folder);
	}

	public void setName(String name) {
		set("name", name);
	}

	public void setWriteOver(boolean writeOver) {
		set("writeOver", Boolean.valueOf(writeOver));
	}

	public void setStatus(int status) {
		set("status", Integer.valueOf(status));
	}

	public void setAttachedObject(JSONObject attached) {
		set("attachedObject", attached == null ? null : attached.toMap());
	}
}
