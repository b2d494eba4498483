/*
 * Stand-in for the outside database client's DBTransaction (not served by any registry): one JDBC
 * connection with auto-commit off, handed out by DataManager.beginTransaction.
 */
package com.citigroup.oasys.dbclient;

import java.sql.Connection;
import java.sql.SQLException;

import com.citigroup.oasys.util.exception.DBConnectionFailedException;

public class DBTransaction {

	private final Connection connection;

	DBTransaction(Connection connection) {
		this.connection = connection;
	}

	public Connection getConnection() {
		return connection;
	}

	/**
	 * Closes the connection; work not committed is rolled back by the server.
	 */
	public void releaseConnection() throws DBConnectionFailedException {
		try {
			connection.close();
		} catch (SQLException e) {
			throw new DBConnectionFailedException("Cannot release the connection: " + e.getMessage(), e);
		}
	}
}
