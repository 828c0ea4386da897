package com.mirevo.web.util.concurrent;

import com.mirevo.web.util.ID;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs tasks later, or again and again, on daemon threads; at most one pending task per ID.
 */
public final class TaskManager {

	private static TaskManager instance;

	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "TaskManager");
		t.setDaemon(true);
		return t;
	});

	private final ConcurrentHashMap<ID, Entry> tasks = new ConcurrentHashMap<ID, Entry>();

	private TaskManager() {
	}

	/**
	 * @return the manager
	 */
	public static synchronized TaskManager getInstance() {
		if (instance == null) {
			instance = new TaskManager();
		}
		return instance;
	}

	/**
	 * Runs the task after delayMs, then every periodMs when periodMs &gt; 0. It replaces a pending task of the same ID.
	 */
	public synchronized void scheduleTask(GeneralTask task, long delayMs, long periodMs) {
		cancelTask(task.getID());
		Entry e = new Entry(task, periodMs <= 0);
		tasks.put(task.getID(), e);
		e.future = e.once ? executor.schedule(e, delayMs, TimeUnit.MILLISECONDS) : executor.scheduleWithFixedDelay(e,
				delayMs, periodMs, TimeUnit.MILLISECONDS);
	}

	/**
	 * Cancels the pending task of that ID, if any; a run under way finishes.
	 */
	public synchronized void cancelTask(ID id) {
		Entry e = tasks.remove(id);
		if (e != null) {
			e.future.cancel(false);
		}
	}

	private final class Entry implements Runnable {

		final GeneralTask task;

		final boolean once;

		ScheduledFuture<?> future;

		Entry(GeneralTask task, boolean once) {
			this.task = task;
			this.once = once;
		}

		@Override
		public void run() {
			try {
				task.execute();
			} catch (RuntimeException e) {
				Logger.getLogger(TaskManager.class.getName()).log(Level.WARNING, "Task " + task.getID() + " failed", e);
			} finally {
				if (once) {
					tasks.remove(task.getID(), this);
				}
			}
		}
	}
}
