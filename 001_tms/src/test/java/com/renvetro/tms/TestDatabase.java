package com.renvetro.tms;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** Test rows in MariaDB, reached with the same settings as the database client stand-in. */
public final class TestDatabase {

	private static final String[] DOMAIN_TABLES = { "DomainTestResult", "DomainTestParam", "DomainTest",
			"FieldProperty", "DomainReleaseElement", "DomainRelease", "ElementDependency", "WorkflowTrack",
			"WorkflowInstance", "DomainElementContent", "DomainElementRevision", "DomainElement", "Domain" };

	private TestDatabase() {
	}

	public static Connection connect() throws SQLException {
		return DriverManager.getConnection(System.getProperty("tms.db.url", "jdbc:mariadb://127.0.0.1:3306/ECDB"),
				System.getProperty("tms.db.user", "root"), System.getProperty("tms.db.password", ""));
	}

	/** Runs one statement with its parameters; answers the update count. */
	public static int update(String sql, Object... params) throws SQLException {
		try (Connection c = connect(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			return ps.executeUpdate();
		}
	}

	/** The rows of a query, each as an array of its columns. */
	public static List<Object[]> query(String sql, Object... params) throws SQLException {
		try (Connection c = connect(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			List<Object[]> rows = new ArrayList<>();
			try (ResultSet rs = ps.executeQuery()) {
				int n = rs.getMetaData().getColumnCount();
				while (rs.next()) {
					Object[] row = new Object[n];
					for (int i = 0; i < n; i++) {
						row[i] = rs.getObject(i + 1);
					}
					rows.add(row);
				}
			}
			return rows;
		}
	}

	/**
	 * Deletes every row of the domain with this id and of any domain with this name, then makes
	 * the domain anew (no root template, release or definition yet).
	 */
	public static void resetDomain(int domainId, String name) throws SQLException {
		for (Object[] row : query("SELECT DomainID FROM ECDB.Domain WHERE Name = ? OR DomainID = ?", name, domainId)) {
			for (String table : DOMAIN_TABLES) {
				update("DELETE FROM ECDB." + table + " WHERE DomainID = ?", row[0]);
			}
		}
		update("INSERT INTO ECDB.Domain (DomainID, Name, Description) VALUES (?, ?, ?)", domainId, name, name);
	}
}
