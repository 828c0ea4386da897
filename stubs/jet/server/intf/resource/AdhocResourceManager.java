package jet.server.intf.resource;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the report server's store of the files a user uploads.
 */
public interface AdhocResourceManager {

	/** The plain names of the files in the user's directory; empty when it does not exist. */
	String[] listFiles(String userId, String directory) throws IOException;

	/** Stores the stream's content as the named file, replacing one of the same name; the stream is left open. */
	void saveFile(String userId, String directory, String fileName, InputStream in) throws IOException;

	InputStream readFile(String userId, String directory, String fileName) throws IOException;
}
