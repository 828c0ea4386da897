package jet.server.api;

import java.io.Serializable;

/**
 * Stand-in for the report server's session of a signed-in user.
 */
public class UserSession implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String userID;

	private final boolean admin;

	public UserSession(String userID, boolean admin) {
		this.userID = userID;
		this.admin = admin;
	}

	/** The signed-in user; null before a sign-in. */
	public String getUserID() {
		return userID;
	}

	public boolean isAdmin() {
		return admin;
	}
}
