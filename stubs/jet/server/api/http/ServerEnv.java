package jet.server.api.http;

/**
 * Stand-in for the report server's environment: its home folder.
 */
public class ServerEnv {

	private final String homePath;

	ServerEnv(String homePath) {
		this.homePath = homePath;
	}

	/** The absolute path of the report home folder. */
	public String getHomePath() {
		return homePath;
	}
}
