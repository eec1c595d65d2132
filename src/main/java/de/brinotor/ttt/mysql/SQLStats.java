/*
 * Reads and writes per-player counters (kills, deaths, karma, tickets) in a stats table keyed by a
 * UUID string, using TTT.mysql's query and update calls. Each getter and setter first asks
 * playerExists whether a row is there; if not, it inserts one with createPlayer and calls itself
 * again so that the second call takes the existing-row branch. The add and remove methods read the
 * current value, adjust it and write it back through the matching setter, as two separate
 * statements. Karma and tickets can come back null, and orZero turns that into 0 before any
 * arithmetic.
 */
package de.brinotor.ttt.mysql;

import de.brinotor.ttt.main.TTT;

import java.sql.ResultSet;
import java.sql.SQLException;

public class SQLStats {

	//Getter & Setter für alles

	public static boolean playerExists(String uuid) {
		try {
			// One row for this UUID is enough to count as existing.
			ResultSet rs = TTT.mysql.query("SELECT * FROM stats WHERE UUID= '" + uuid + "'");

			// An empty result set means there is no row for this UUID.
			if(!rs.next()) return false;
			// A row whose UUID column is SQL NULL also counts as missing.
			if(!(rs.getString("UUID") == null)) {
				return true;
			}else return false;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Reached only after an SQLException, so a failed query reads as "no player".
		return false;
	}

	public static void createPlayer(String uuid) {
		// Inserting only when no row is found keeps this method from adding a second row. KILLS
		// and DEATHS start at 0. KARMA and TICKETS are not named, so their values come from the
		// table definition.
		if(playerExists(uuid) == false) {
			TTT.mysql.update("INSERT INTO stats(UUID, KILLS, DEATHS) VALUES ('" + uuid + "', '0', '0');");
		}else {
			return;
		}
	}

	public static Integer getKills(String uuid) {
		// Stays 0 if the read throws.
		Integer result = 0;
		if(playerExists(uuid)) {
			try {
				ResultSet rs = TTT.mysql.query("SELECT * FROM stats WHERE UUID= '" + uuid + "'");
				// Moves to the first matching row, which the existence check just above expects to
				// be there.
				rs.next();
				// getInt reads SQL NULL as 0.
				result = rs.getInt("KILLS");
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return result;
		}else {
			createPlayer(uuid);
			getKills(uuid);
		}
		return result;
	}

	public static Integer getDeaths(String uuid) {
		Integer result = 0;
		if(playerExists(uuid)) {
			try {
				ResultSet rs = TTT.mysql.query("SELECT * FROM stats WHERE UUID= '" + uuid + "'");
				rs.next();
				result = rs.getInt("DEATHS");
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return result;
		}else {
			createPlayer(uuid);
			getDeaths(uuid);
		}
		return result;
	}

	public static Integer getKarma(String uuid) {
		Integer result = 0;
		if(playerExists(uuid)) {
			try {
				ResultSet rs = TTT.mysql.query("SELECT * FROM stats WHERE UUID= '" + uuid + "'");
				rs.next();
				result = rs.getInt("KARMA");
				// getInt gives 0 for NULL, so wasNull separates a stored 0 from an empty column
				// and hands null to the caller instead.
				if(rs.wasNull()) result = null;
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return result;
		}else {
			createPlayer(uuid);
			// After the insert, the recursive call finds the new row, and its value (possibly
			// null) becomes the result.
			result = getKarma(uuid);
		}
		return result;
	}

	// karma and tickets stay empty (null) until the player is registered: that counts as 0
	public static int orZero(Integer value) {
		// Unboxing null would throw a NullPointerException, so for example orZero(null) is 0 and
		// orZero(7) is 7.
		return value == null ? 0 : value;
	}

	public static Integer getTickets(String uuid) {
		Integer result = 0;
		if(playerExists(uuid)) {
			try {
				ResultSet rs = TTT.mysql.query("SELECT * FROM stats WHERE UUID= '" + uuid + "'");
				rs.next();
				result = rs.getInt("TICKETS");
				// Same NULL handling as getKarma: an empty column comes back as null, not 0.
				if(rs.wasNull()) result = null;
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return result;
		}else {
			createPlayer(uuid);
			result = getTickets(uuid);
		}
		return result;
	}

	public static void setKills(String uuid, Integer kills) {
		if(playerExists(uuid)) {
			// The number is written as a quoted literal, so for example kills 5 gives KILLS= '5'.
			TTT.mysql.update("UPDATE stats SET KILLS= '" + kills + "' WHERE UUID= '" + uuid + "';");
			return;
		}else {
			createPlayer(uuid);
			// createPlayer has just inserted the row, so this call takes the UPDATE branch.
			setKills(uuid, kills);
		}
	}

	public static void setKarma(String uuid, Integer karma) {
		if(playerExists(uuid)) {
			TTT.mysql.update("UPDATE stats SET KARMA= '" + karma + "' WHERE UUID= '" + uuid + "';");
			return;
		}else {
			createPlayer(uuid);
			setKarma(uuid, karma);
		}
	}

	public static void setTickets(String uuid, Integer tickets) {
		if(playerExists(uuid)) {
			TTT.mysql.update("UPDATE stats SET TICKETS= '" + tickets + "' WHERE UUID= '" + uuid + "';");
			return;
		}else {
			createPlayer(uuid);
			setTickets(uuid, tickets);
		}
	}




	public static void setDeaths(String uuid, Integer deaths) {
		if(playerExists(uuid)) {
			TTT.mysql.update("UPDATE stats SET DEATHS= '" + deaths + "' WHERE UUID= '" + uuid + "';");
			return;
		}else {
			createPlayer(uuid);
			setDeaths(uuid, deaths);
		}

	}





	public static void addKills(String uuid, Integer kills) {
		if(playerExists(uuid)) {
			// For example, 3 stored kills plus 2 writes 5.
			setKills(uuid, getKills(uuid) + kills);
		}else {
			createPlayer(uuid);
			addKills(uuid, kills);
		}
	}

	public static void addDeaths(String uuid, Integer deaths) {
		if(playerExists(uuid)) {
			setDeaths(uuid, getDeaths(uuid) + deaths);
		}else {
			createPlayer(uuid);

			addDeaths(uuid, deaths);
		}
	}

	public static void addKarma(String uuid, Integer karma) {
		if(playerExists(uuid)) {
			// orZero lets an empty karma start from 0, so null karma plus 10 stores 10.
			setKarma(uuid, orZero(getKarma(uuid)) + karma);
		}else {
			createPlayer(uuid);
			addKarma(uuid, karma);
		}
	}

	public static void addTickets(String uuid, Integer tickets) {
		if(playerExists(uuid)) {
			setTickets(uuid, orZero(getTickets(uuid)) + tickets);
		}else {
			createPlayer(uuid);
			addTickets(uuid, tickets);
		}
	}





	public static void removeKills(String uuid, Integer kills) {
		if(playerExists(uuid)) {
			// There is no lower bound, so removing 5 kills from 3 stores -2.
			setKills(uuid, getKills(uuid) - kills);
		}else {
			createPlayer(uuid);
			removeKills(uuid, kills);
		}
	}

	public static void removeDeaths(String uuid, Integer deaths) {
		if(playerExists(uuid)) {
			setDeaths(uuid, getDeaths(uuid) - deaths);
		}else {
			createPlayer(uuid);
			removeDeaths(uuid, deaths);
		}
	}

	public static void removeKarma(String uuid, Integer karma) {
		if(playerExists(uuid)) {
			// An empty karma counts as 0, so removing 4 from null stores -4.
			setKarma(uuid, orZero(getKarma(uuid)) - karma);
		}else {
			createPlayer(uuid);
			removeKarma(uuid, karma);
		}
	}

	public static void removeTickets(String uuid, Integer tickets) {
		if(playerExists(uuid)) {
			setTickets(uuid, orZero(getTickets(uuid)) - tickets);
		}else {
			createPlayer(uuid);
			removeTickets(uuid, tickets);
		}
	}





}
