/*
 * Runs SQL through a caller's DBTransaction, on top of the inherited DataManager: a stored
 * procedure call, a parameterised query, and a key allocation through the AllocateKey procedure.
 * execSP and execQuery bind an Object[] of inputs the same way and hand the open ResultSet back,
 * so the caller reads it, closes it and releases the transaction's connection afterwards. Every
 * SQLException is wrapped in an ExecuteFailedException that carries the method name in its
 * message.
 */
package com.renvetro.tms.bdl.server.db;

import com.citigroup.oasys.dbclient.DBTransaction;
import com.citigroup.oasys.dbclient.DataManager;
import com.citigroup.oasys.util.exception.DBConnectionFailedException;
import com.citigroup.oasys.util.exception.ExecuteFailedException;
import com.citigroup.oasys.util.primitive.OTCLogManager;

import java.io.ByteArrayInputStream;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class TLDataManager extends DataManager
{
	private static final Class<TLDataManager> CLASS = TLDataManager.class;
	/**
	 * Runs once when the class loads, so the class is registered with the log manager before any
	 * instance is built.
	 */
	static
	{
		OTCLogManager.registerClass(CLASS);
	}
	
	public TLDataManager() throws DBConnectionFailedException
	{
		super();
	}
	
	public TLDataManager(final boolean formatFlag) throws DBConnectionFailedException
	{
		super(formatFlag);
	}
	
	public ResultSet execSP(final String spName, final String dbName, final Object[] inParams,
			final DBTransaction dbTransaction) throws DBConnectionFailedException,
			ExecuteFailedException
	{
		// A null transaction gives a null result without touching the database; callers such as
		// the rule readers test rs != null before looping.
		if (dbTransaction == null)
		{
			return null;
		}
		CallableStatement callableStatement = null;
		ResultSet resultSet = null;
		try
		{
			// Builds a JDBC escape call with one marker per input, e.g. four inputs give "{call
			// ECDB..TLCPLGetRuleDataByMode( ?,  ?,  ?,  ? )} ", where the loop writes the first
			// three and the check below writes the last.
			StringBuilder sql = new StringBuilder("{call " + dbName + ".." + spName + "(");
			int i = 0;
			if (inParams != null)
			{
				for (i = 0; i < inParams.length - 1; i++)
				{
					sql.append(" ?, ");
				}
				// With one input the loop does not run and this adds the single marker; with an
				// empty or null array no marker is written and the call has no arguments.
				if (i < inParams.length)
				{
					sql.append(" ? ");
				}
			}
			sql.append(" )} ");
			callableStatement = getCallableStatement(sql.toString(), dbTransaction
					.getConnection());
			if (inParams != null)
			{
				// Markers are numbered from 1 in array order, so the inputs must follow the
				// procedure's parameter order.
				for (int j = 0; j < inParams.length; j++)
				{
					Object obj = inParams[j];
					if (obj instanceof Integer)
					{
						callableStatement.setInt(j + 1, Integer.parseInt(String.valueOf(obj)));
					}
					else
					{
						if (obj instanceof byte[])
						{
							byte[] param = (byte[]) obj;
							callableStatement.setBinaryStream(j + 1, new ByteArrayInputStream(
									param), param.length);
						}
						else
						{
							if (obj == null)
							{
								// A null input is bound as a VARCHAR null, whatever the
								// parameter's real type.
								callableStatement.setNull(j + 1, java.sql.Types.VARCHAR);
							}
							else
							{
								// Types other than Integer and byte[], including Long, are sent as
								// their String.valueOf text.
								callableStatement.setString(j + 1, String.valueOf(obj));
							}
						}
					}
				}
			}
			resultSet = callableStatement.executeQuery();
		}
		catch (SQLException exception)
		{
			String errMsg = "SQL Exception caught in DataManager::execSP. "
					+ exception.getMessage();
			ExecuteFailedException e = new ExecuteFailedException(exception, errMsg);
			throw e;
		}
		return resultSet;
	}
	
	public ResultSet execQuery(final String query, final Object[] inParams,
			final DBTransaction dbTransaction) throws DBConnectionFailedException,
			ExecuteFailedException
	{
		if (dbTransaction == null)
		{
			return null;
		}
		PreparedStatement stmt = null;
		ResultSet resultSet = null;
		try
		{
			stmt = getPreparedStatement(query, dbTransaction.getConnection());
			if (inParams != null)
			{
				for (int j = 0; j < inParams.length; j++)
				{
					Object obj = inParams[j];
					if (obj instanceof Integer)
					{
						stmt.setInt(j + 1, Integer.parseInt(String.valueOf(obj)));
					}
					else
					{
						if (obj instanceof byte[])
						{
							byte[] param = (byte[]) obj;
							stmt.setBinaryStream(j + 1, new ByteArrayInputStream(param),
									param.length);
						}
						else
						{
							if (obj == null)
							{
								stmt.setNull(j + 1, java.sql.Types.VARCHAR);
							}
							else
							{
								stmt.setString(j + 1, String.valueOf(obj));
							}
						}
					}
				}
			}
			// execute() returns true only when the first result is a result set; otherwise null is
			// returned, and a caller's read loop ends at once.
			boolean ret = stmt.execute();
			if (ret)
			{
				// Get the result set;
				resultSet = stmt.getResultSet();
			}
		}
		catch (SQLException exception)
		{
			String errMsg = "SQL Exception caught in DataManager::execQuery. "
					+ exception.getMessage();
			ExecuteFailedException e = new ExecuteFailedException(exception, errMsg);
			throw e;
		}
		return resultSet;
	}
	
	public int allocateKey(final String dbName, final DBTransaction dbTransaction,
			final String keyType) throws DBConnectionFailedException, ExecuteFailedException
	{
		Object dbConnection = null;
		int allocatedKey = 0;
		CallableStatement callableStatement = null;
		try
		{
			dbConnection = dbTransaction.getConnection();
			// AllocateKey is called below without a database prefix, so it runs against the
			// database chosen here.
			switchDatabase(dbName, dbConnection);
			// Generate a key.
			callableStatement = getCallableStatement("{call AllocateKey (?,?,?)}", dbConnection);
			// The allocated key comes back through out-parameter 1, while the key type goes to
			// parameter 2 and parameter 3 is always 1.
			callableStatement.registerOutParameter(1, java.sql.Types.INTEGER);
			callableStatement.setString(2, keyType);
			callableStatement.setInt(3, 1);
			callableStatement.execute();
			allocatedKey = callableStatement.getInt(1);
		}
		catch (SQLException exception)
		{
			String errMsg = "SQL Exception caught in DataManager::allocateKey."
					+ exception.getMessage();
			ExecuteFailedException e = new ExecuteFailedException(exception, errMsg);
			throw e;
		}
		finally
		{
			try
			{
				if (callableStatement != null)
				{
					callableStatement.close();
				}
			}
			catch (SQLException ex)
			{
				// A failure while closing is wrapped and thrown too, so it replaces any key that
				// was read.
				String errMsg = "SQL Exception caught in DataManager::allocateKey while trying to close callableStatement"
						+ ex.getMessage();
				ExecuteFailedException e = new ExecuteFailedException(ex, errMsg);
				throw e;
			}
			finally
			{
				if (dbTransaction == null && dbConnection != null)
				{
					releaseConnection(dbConnection);
				}
			}
		}
		return allocatedKey;
	}
	
}
