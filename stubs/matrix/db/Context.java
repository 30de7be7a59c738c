// Stand-in for the PLM server's API: the user's connection, with its role and its transaction.
package matrix.db;

public class Context {

	private final String user;
	private final String password;
	private String role;
	private boolean transactionActive;

	public Context(String user, String password, String role) {
		this.user = user;
		this.password = password;
		this.role = role == null ? "" : role;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public String getRole() {
		return role;
	}

	/** The server session of the context: here the context itself, whose role it sets. */
	public Context getSession() {
		return this;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void start(boolean update) {
		transactionActive = true;
	}

	public void commit() {
		transactionActive = false;
	}

	public boolean isTransactionActive() {
		return transactionActive;
	}
}
