/*
 * Builds a sidebar for each player showing karma, deaths, kills and a server name taken from the
 * plugin config. set makes a fresh scoreboard with an objective named "stats" and assigns it to
 * the player. update reuses the player's current board, resets every entry, then writes the same
 * lines again without reassigning the board. Lines are ordered by score value, with the highest at
 * the top. Values come from Karma.getKarma and from Manager.getDeaths and getKills.
 */
package de.brinotor.ttt.score;

import de.brinotor.ttt.game.Manager;
import de.brinotor.ttt.main.TTT;
import de.brinotor.ttt.utils.Karma;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

public class Scoreboards {

	@SuppressWarnings("deprecation")
	public static void set(Player player) {
		// Reloading first makes the later getConfig reads reflect the file's current contents,
		// such as the server name.
		TTT.instance.reloadConfig();

		Scoreboard scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
		// The "dummy" criterion means scores change only when code sets them.
		Objective obj = scoreboard.registerNewObjective("stats", "dummy");
		obj.setDisplaySlot(DisplaySlot.SIDEBAR);
		obj.setDisplayName(TTT.prefix + "§aStats");


		// Each blank line uses a different color code because entries are keyed by their text, and
		// two identical lines would collapse into one.
		Score s_blank0 = obj.getScore("§c");
		s_blank0.setScore(16);

		Score s_karma00 = obj.getScore("§7Karma§8:");
		s_karma00.setScore(15);
		// Karma is read only when the config has Players.<name>.Karma; otherwise the literal 0 is
		// shown.
		if(TTT.instance.getConfig().get("Players."+ player.getName() + ".Karma") != null){
			Score s_karma01 = obj.getScore("§d" + Karma.getKarma(player));
			s_karma01.setScore(14);
		}else{
			Score s_karma01 = obj.getScore("§d0");
			s_karma01.setScore(14);
		}
		Score s_blank1 = obj.getScore("§4");
		s_blank1.setScore(13);
		Score s_deaths00 = obj.getScore("§7Tode§8:");
		s_deaths00.setScore(12);
		if(TTT.instance.getConfig().get("Players." + player.getName()) + ".Deaths" != null){
			Score s_deaths01 = obj.getScore("§c" + Manager.getDeaths(player));
			s_deaths01.setScore(12);
		}else{
			Score s_deaths01 = obj.getScore("§c0");
			s_deaths01.setScore(12);
		}
		Score s_blank2 = obj.getScore("§7");
		s_blank2.setScore(10);

		Score s_kills00 = obj.getScore("§7Kills§8:");
		s_kills00.setScore(10);
		if(TTT.instance.getConfig().get("Players."+ player.getName()) + ".Kills" != null){
			Score s_kills01 = obj.getScore("§a" + Manager.getKills(player));
			s_kills01.setScore(8);
		}else{
			Score s_kills01 = obj.getScore("§a0");
			s_kills01.setScore(8);
		}
		Score s_blank3 = obj.getScore("§1");
		s_blank3.setScore(7);
		Score s_blank4 = obj.getScore("§a");
		s_blank4.setScore(4);
		Score s_server = obj.getScore("§c§l" + TTT.instance.getConfig().getString("TTT.Options.ServerName"));
		s_server.setScore(2);
		// Only set assigns the board to the player; update works on whichever board the player
		// already holds.
		player.setScoreboard(scoreboard);
	}

	@SuppressWarnings("deprecation")
	public static void update(Player player){
		Objective obj;

		// Reuses the objective left by set when it exists; otherwise it registers one on the
		// player's current board.
		if(player.getScoreboard().getObjective("stats") != null){
			obj = player.getScoreboard().getObjective("stats");
		}else{
			obj = player.getScoreboard().registerNewObjective("stats", "dummy");
		}

		// the old values leave the sidebar
		for(String entry : player.getScoreboard().getEntries()) {
			player.getScoreboard().resetScores(entry);
		}
		obj.setDisplaySlot(DisplaySlot.SIDEBAR);
		obj.setDisplayName(TTT.prefix + "§aStats");


		Score s_blank0 = obj.getScore("§c");
		s_blank0.setScore(16);

		Score s_karma00 = obj.getScore("§7Karma§8:");
		s_karma00.setScore(15);
		if(TTT.instance.getConfig().get("Players."+ player.getName() + ".Karma") != null){
			Score s_karma01 = obj.getScore("§d" + Karma.getKarma(player));
			s_karma01.setScore(14);
		}else{
			Score s_karma01 = obj.getScore("§d0");
			s_karma01.setScore(14);
		}
		Score s_blank1 = obj.getScore("§4");
		s_blank1.setScore(13);
		Score s_deaths00 = obj.getScore("§7Tode§8:");
		s_deaths00.setScore(12);
		if(TTT.instance.getConfig().get("Players." + player.getName()) + ".Deaths" != null){
			Score s_deaths01 = obj.getScore("§c" + Manager.getDeaths(player));
			s_deaths01.setScore(12);
		}else{
			Score s_deaths01 = obj.getScore("§c0");
			s_deaths01.setScore(12);
		}
		Score s_blank2 = obj.getScore("§7");
		s_blank2.setScore(10);

		Score s_kills00 = obj.getScore("§7Kills§8:");
		s_kills00.setScore(10);
		if(TTT.instance.getConfig().get("Players."+ player.getName()) + ".Kills" != null){
			Score s_kills01 = obj.getScore("§a" + Manager.getKills(player));
			s_kills01.setScore(8);
		}else{
			Score s_kills01 = obj.getScore("§a0");
			s_kills01.setScore(8);
		}
		Score s_blank3 = obj.getScore("§1");
		s_blank3.setScore(7);
		Score s_blank4 = obj.getScore("§a");
		s_blank4.setScore(4);
		Score s_server = obj.getScore("§c§l" + TTT.instance.getConfig().getString("TTT.Options.ServerName"));
		s_server.setScore(2);
	}

}
