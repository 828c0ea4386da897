package jet.server.service.rmi;

import java.rmi.Remote;

/**
 * Stand-in for the report server's remote (RMI) form of a managed service.
 */
public interface RemoteManagedService extends Remote {
}
