package jet.server.service;

import jet.server.service.rmi.RemoteManagedService;

/**
 * Stand-in for the report server's client-side proxy of a remote service.
 */
public interface ProxyManagedService extends ManagedService {

	void setRemoteManagedService(RemoteManagedService remote);
}
