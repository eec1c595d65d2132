package de.brinotor.ttt.mysql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

public class MySQL {
	
	private Connection con;
	
	public MySQL(String host, String database, String user, String password) {
		try {
			// The port is always 3306; the host is put into the URL as given, without a port of
			// its own.
			con = DriverManager.getConnection("jdbc:mysql://" + host + ":3306/" + database, user, password);
		} catch (SQLException e) {
			// without the database TTT can't run: the enabling fails with the cause
			throw new IllegalStateException("MySQL: " + e.getMessage(), e);
		}
	}
	
	public void update(String qry) {
		try(Statement st = con.createStatement()) {
			// A failing statement is only printed; the caller gets no sign of it.
			st.executeUpdate(qry);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	// the rows are copied, so that the statement is closed at once
	public ResultSet query(String qry) {
		try(Statement st = con.createStatement()) {
			CachedRowSet rs = RowSetProvider.newFactory().createCachedRowSet();
			rs.populate(st.executeQuery(qry));
			return rs;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Null when the query fails, so a caller has to check before reading rows.
		return null;
	}
}
