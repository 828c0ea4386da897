package jet.server.api.http;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import jet.server.api.profiling.TaskAuditor;

/**
 * Stand-in for the report server's root object: its home folder, services, user sessions,
 * configuration and audit sink. The home folder is named by the system property {@code jrd.home}
 * (default {@code target/jrdhome}) and created on first use.
 */
public class HttpRptServer {

	private final ServerEnv serverEnv;

	private final ServiceManager serviceManager;

	private final HttpUserSessionManager userSessionManager;

	private final AdminService adminService;

	private final TaskAuditor taskAuditor = new TaskAuditor();

	HttpRptServer() {
		File home = new File(System.getProperty("jrd.home", "target/jrdhome")).getAbsoluteFile();
		home.mkdirs();
		serverEnv = new ServerEnv(home.getPath());
		serviceManager = new ServiceManager(home.getPath(), loadProperties("services.properties"));
		userSessionManager = new HttpUserSessionManager(loadProperties("users.properties"));
		adminService = new AdminService(loadProperties("upload.properties"));
	}

	public ServerEnv getServerEnv() {
		return serverEnv;
	}

	public ServiceManager getServiceManager() {
		return serviceManager;
	}

	public HttpUserSessionManager getHttpUserSessionManager() {
		return userSessionManager;
	}

	public AdminService getAdminService() {
		return adminService;
	}

	public TaskAuditor getTaskAuditor() {
		return taskAuditor;
	}

	/**
	 * The licence of the server: this stand-in has none, so it is unlicensed, restricted, without user, expiry,
	 * concurrent users or reports.
	 */
	public Map<String, Object> getLicenseInfo() {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("license_type", "Unlicensed");
		m.put("license_user", "");
		m.put("expire", "");
		m.put("restict", Boolean.TRUE);
		m.put("concurrent_users", 0);
		m.put("concurrent_reports", 0);
		m.put("version", "1.0");
		return m;
	}

	/** Reads a properties file from the classpath root; a missing file gives empty properties. */
	static Properties loadProperties(String name) {
		Properties props = new Properties();
		try (InputStream in = HttpRptServer.class.getClassLoader().getResourceAsStream(name)) {
			if (in != null) {
				props.load(in);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(name, e);
		}
		return props;
	}
}
