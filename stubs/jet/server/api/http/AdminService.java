package jet.server.api.http;

import java.util.Properties;

/**
 * Stand-in for the report server's administration service; only its configuration is used.
 */
public class AdminService {

	private final ConfigService configService;

	AdminService(Properties uploadConfig) {
		configService = new ConfigService(uploadConfig);
	}

	public ConfigService getConfigService() {
		return configService;
	}
}
