package com.mirevo.web.util.concurrent;

import com.mirevo.web.util.ID;

/**
 * A task for the TaskManager, known by its ID.
 */
public abstract class GeneralTask {

	private final ID id;

	protected GeneralTask(ID id) {
		this.id = id;
	}

	public ID getID() {
		return id;
	}

	public abstract void execute();
}
