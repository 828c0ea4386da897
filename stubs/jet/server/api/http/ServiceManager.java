package jet.server.api.http;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import jet.server.service.ManagedService;
import jet.server.service.ServiceEnv;

/**
 * Stand-in for the report server's service registry. The classpath file services.properties maps
 * an interface name to an implementation class; each class is created once, on the first lookup
 * of an interface it is listed under, then initialised and started.
 */
public class ServiceManager {

	private final String homePath;

	private final Properties config;

	/** interface name -> its services, filled on first lookup. */
	private final Map<String, List<ManagedService>> byInterface = new HashMap<>();

	/** implementation class name -> its one instance. */
	private final Map<String, ManagedService> byClass = new HashMap<>();

	ServiceManager(String homePath, Properties config) {
		this.homePath = homePath;
		this.config = config;
	}

	/** The started services configured for the interface; empty when none is configured. */
	public synchronized List<ManagedService> listServices(String interfaceName) {
		List<ManagedService> services = byInterface.get(interfaceName);
		if (services == null) {
			services = new ArrayList<>();
			String className = config.getProperty(interfaceName);
			if (className != null && className.trim().length() > 0) {
				services.add(getService(className.trim()));
			}
			services = Collections.unmodifiableList(services);
			byInterface.put(interfaceName, services);
		}
		return services;
	}

	private ManagedService getService(String className) {
		ManagedService service = byClass.get(className);
		if (service == null) {
			try {
				service = (ManagedService) Class.forName(className).getDeclaredConstructor().newInstance();
				service.init(new ServiceEnv(homePath));
				service.start();
			} catch (Exception e) {
				throw new IllegalStateException("Cannot start service " + className, e);
			}
			byClass.put(className, service);
		}
		return service;
	}
}
