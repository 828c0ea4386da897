package jet.server.jrc.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jet.server.api.http.HttpRptServer;
import jet.server.intf.resource.AdhocResourceManager;

/**
 * Stand-in for the report server's user data helpers: a user's uploaded files live in
 * {@code <report home>/<userId>/<directory>/}.
 */
public class UserDataToolkit {

	private UserDataToolkit() {
	}

	public static AdhocResourceManager getAdhocResourceManager(HttpRptServer server) {
		return new FolderResourceManager(new File(server.getServerEnv().getHomePath()));
	}

	/** Keeps the files in folders under the report home. */
	private static class FolderResourceManager implements AdhocResourceManager {

		private final File home;

		FolderResourceManager(File home) {
			this.home = home;
		}

		private File folder(String userId, String directory) {
			return new File(new File(home, userId), directory);
		}

		@Override
		public String[] listFiles(String userId, String directory) {
			List<String> names = new ArrayList<>();
			File[] files = folder(userId, directory).listFiles();
			if (files != null) {
				for (File file : files) {
					if (file.isFile()) {
						names.add(file.getName());
					}
				}
			}
			Collections.sort(names);
			return names.toArray(new String[0]);
		}

		@Override
		public void saveFile(String userId, String directory, String fileName, InputStream in) throws IOException {
			File dir = folder(userId, directory);
			dir.mkdirs();
			Files.copy(in, new File(dir, fileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}

		@Override
		public InputStream readFile(String userId, String directory, String fileName) throws IOException {
			return new FileInputStream(new File(folder(userId, directory), fileName));
		}
	}
}
