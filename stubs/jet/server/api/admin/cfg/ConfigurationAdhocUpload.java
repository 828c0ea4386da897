package jet.server.api.admin.cfg;

/**
 * Stand-in for the report server's ad hoc upload settings: the size limit and the allowed file
 * extensions.
 */
public class ConfigurationAdhocUpload {

	private final int uploadUpperSize;

	private final String[] uploadEnableFileTypes;

	public ConfigurationAdhocUpload(int uploadUpperSize, String[] uploadEnableFileTypes) {
		this.uploadUpperSize = uploadUpperSize;
		this.uploadEnableFileTypes = uploadEnableFileTypes;
	}

	public int getUploadUpperSize() {
		return uploadUpperSize;
	}

	/** Never null; extensions without the dot. */
	public String[] getUploadEnableFileTypes() {
		return uploadEnableFileTypes.clone();
	}
}
