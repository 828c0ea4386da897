package jet.server.service;

import java.io.Serializable;

/**
 * Stand-in for the report server's summary of a service (its type and whether it runs); nothing reads it.
 */
public class ServiceSummary implements Serializable {

	private static final long serialVersionUID = 1L;

	public ServiceSummary(String type, boolean running) {
	}
}
