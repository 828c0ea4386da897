package jet.server.service;

import java.io.Serializable;

/**
 * Stand-in for the report server's summary of a service: its type and whether it runs.
 */
public class ServiceSummary implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String type;

	private final boolean running;

	public ServiceSummary(String type, boolean running) {
		this.type = type;
		this.running = running;
	}

	public String getType() {
		return type;
	}

	public boolean isRunning() {
		return running;
	}
}
