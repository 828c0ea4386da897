package jet.server.service;

import jet.JException;

/**
 * Stand-in for the report server's managed service: the lifecycle the host drives.
 */
public interface ManagedService {

	void init(ServiceEnv env) throws JException;

	void start();

	void stop();

	ServiceSummary getSummary();

	String getType();
}
