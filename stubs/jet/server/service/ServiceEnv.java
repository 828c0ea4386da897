package jet.server.service;

/**
 * Stand-in for the environment the report server hands a service at init: the server's home folder.
 */
public class ServiceEnv {

	private final String homePath;

	public ServiceEnv(String homePath) {
		this.homePath = homePath;
	}

	public String getHomePath() {
		return homePath;
	}
}
