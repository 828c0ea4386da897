package jet.server.api.http;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import jet.server.api.admin.cfg.ConfigurationAdhocUpload;

/**
 * Stand-in for the report server's configuration service. The upload settings come from the
 * classpath file upload.properties: uploadUpperSize (a number) and uploadEnableFileTypes
 * (comma-separated file extensions without the dot).
 */
public class ConfigService {

	private final ConfigurationAdhocUpload adhocUpload;

	ConfigService(Properties uploadConfig) {
		int size = Integer.parseInt(uploadConfig.getProperty("uploadUpperSize", "0").trim());
		List<String> types = new ArrayList<>();
		for (String type : uploadConfig.getProperty("uploadEnableFileTypes", "").split(",")) {
			if (type.trim().length() > 0) {
				types.add(type.trim());
			}
		}
		adhocUpload = new ConfigurationAdhocUpload(size, types.toArray(new String[0]));
	}

	public ConfigurationAdhocUpload getConfigurationAdhocUpload() {
		return adhocUpload;
	}
}
