package jet.rptservice.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the engine's outcome of an action on a report set: success or an error text, the
 * report it ran on, the instance names of the objects it created and changed, and the values an action reports.
 */
public class SRptSetActionResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String reportName;
	private String error;
	private final List<String> newObjects = new ArrayList<>();
	private final List<String> changedObjects = new ArrayList<>();
	private final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

	public SRptSetActionResult(String reportName) {
		this.reportName = reportName;
	}

	public boolean isSuccess() {
		return error == null;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getReportName() {
		return reportName;
	}

	public List<String> getNewObjects() {
		return newObjects;
	}

	public List<String> getChangedObjects() {
		return changedObjects;
	}

	/** Named values the action reports (e.g. "pages" of RunReport). */
	public Map<String, Object> getValues() {
		return values;
	}
}
