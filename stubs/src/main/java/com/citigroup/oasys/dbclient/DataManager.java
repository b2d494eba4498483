/*
 * Stand-in for the outside database client's DataManager (a client for a Sybase server, not served
 * by any registry). It opens JDBC connections to MariaDB, one per transaction, with the settings
 * (system properties) tms.db.url (default jdbc:mariadb://127.0.0.1:3306/ECDB), tms.db.user
 * (default root) and tms.db.password (default empty), and adapts the Sybase SQL it is handed:
 * DB..Name becomes DB.Name (tables and {call DB..Proc(?)}), index hints "(index Name)" are
 * dropped, the alias dec (a reserved word in MariaDB) is quoted, and switchDatabase sets the
 * connection's catalog.
 */
package com.citigroup.oasys.dbclient;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.regex.Pattern;

import com.citigroup.oasys.util.exception.DBConnectionFailedException;
import com.citigroup.oasys.util.exception.ExecuteFailedException;

public class DataManager {

	private static final Pattern DATABASE_QUALIFIER = Pattern.compile("\\b(\\w+)\\.\\.(\\w+)");
	private static final Pattern INDEX_HINT = Pattern.compile("\\(\\s*index\\s+\\w+\\s*\\)", Pattern.CASE_INSENSITIVE);
	private static final Pattern RESERVED_DEC = Pattern.compile("\\b(dec)\\b", Pattern.CASE_INSENSITIVE);

	public DataManager() throws DBConnectionFailedException {
		this(false);
	}

	/**
	 * The flag chose a formatting mode of the original client; here the SQL is adapted the same
	 * way whatever it says.
	 */
	public DataManager(boolean formatFlag) throws DBConnectionFailedException {
	}

	public DBTransaction beginTransaction() throws DBConnectionFailedException {
		String url = System.getProperty("tms.db.url", "jdbc:mariadb://127.0.0.1:3306/ECDB");
		try {
			Connection connection = DriverManager.getConnection(url,
					System.getProperty("tms.db.user", "root"), System.getProperty("tms.db.password", ""));
			connection.setAutoCommit(false);
			return new DBTransaction(connection);
		} catch (SQLException e) {
			throw new DBConnectionFailedException("Cannot connect to " + url + ": " + e.getMessage(), e);
		}
	}

	public void commit(DBTransaction transaction) throws ExecuteFailedException {
		try {
			transaction.getConnection().commit();
		} catch (SQLException e) {
			throw new ExecuteFailedException(e, "Commit failed: " + e.getMessage());
		}
	}

	/**
	 * A null transaction (begin failed) has nothing to roll back.
	 */
	public void rollback(DBTransaction transaction) throws ExecuteFailedException {
		if (transaction == null) {
			return;
		}
		try {
			transaction.getConnection().rollback();
		} catch (SQLException e) {
			throw new ExecuteFailedException(e, "Rollback failed: " + e.getMessage());
		}
	}

	public CallableStatement getCallableStatement(String sql, Object connection) throws SQLException {
		return ((Connection) connection).prepareCall(adapt(sql));
	}

	public PreparedStatement getPreparedStatement(String sql, Object connection) throws SQLException {
		return ((Connection) connection).prepareStatement(adapt(sql));
	}

	/**
	 * Unqualified names on this connection resolve in the given database from now on.
	 */
	public void switchDatabase(String databaseName, Object connection) throws SQLException {
		((Connection) connection).setCatalog(databaseName);
	}

	public void releaseConnection(Object connection) throws DBConnectionFailedException {
		try {
			((Connection) connection).close();
		} catch (SQLException e) {
			throw new DBConnectionFailedException("Cannot release the connection: " + e.getMessage(), e);
		}
	}

	static String adapt(String sql) {
		String result = DATABASE_QUALIFIER.matcher(sql).replaceAll("$1.$2");
		result = INDEX_HINT.matcher(result).replaceAll("");
		return RESERVED_DEC.matcher(result).replaceAll("`$1`");
	}
}
