package jet.server.api.profiling;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the report server's task audit sink: it keeps every event it is given.
 */
public class TaskAuditor {

	/** One recorded event. */
	public static class Event {

		private final String name;

		private final String taskId;

		private final long time;

		private final Map values;

		Event(String name, String taskId, long time, Map values) {
			this.name = name;
			this.taskId = taskId;
			this.time = time;
			this.values = values;
		}

		/** The method that recorded it, e.g. "taskParametersChanged". */
		public String getName() {
			return name;
		}

		public String getTaskId() {
			return taskId;
		}

		public long getTime() {
			return time;
		}

		/** The new parameter values (name -> "All" or String[]); null for the other events. */
		public Map getValues() {
			return values;
		}
	}

	private final List<Event> events = new ArrayList<>();

	public synchronized void taskParametersChanged(String taskId, long time, int type, Map newValues) {
		events.add(new Event("taskParametersChanged", taskId, time, newValues));
	}

	public synchronized void refreshParametersStarted(String taskId, long time) {
		events.add(new Event("refreshParametersStarted", taskId, time, null));
	}

	public synchronized void refreshParametersFinished(String taskId, long time) {
		events.add(new Event("refreshParametersFinished", taskId, time, null));
	}

	/** A copy of the events recorded so far, oldest first. */
	public synchronized List<Event> getEvents() {
		return new ArrayList<>(events);
	}
}
