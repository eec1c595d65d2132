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
		TTT.instance.reloadConfig();

		Scoreboard scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
		Objective obj = scoreboard.registerNewObjective("aaa", "bbb");
		obj.setDisplaySlot(DisplaySlot.SIDEBAR);
		obj.setDisplayName(TTT.prefix + "§aStats");


		Score s_prefix00 = obj.getScore("§c");
		s_prefix00.setScore(16);

		Score s_karma00 = obj.getScore("§7Karma§8:");
		s_karma00.setScore(15);
		if(TTT.instance.getConfig().get("Players."+ player.getName() + ".Karma") != null){
			Score s_karma01 = obj.getScore("§d" + Karma.getKarma(player));
			s_karma01.setScore(14);
		}else{
			Score s_karma01 = obj.getScore("§d0");
			s_karma01.setScore(14);
		}
		Score s_prefix0 = obj.getScore("§4");
		s_prefix0.setScore(13);
		Score s_sep0 = obj.getScore("§7Tode§8:");
		s_sep0.setScore(12);
		if(TTT.instance.getConfig().get("Players." + player.getName()) + ".Deaths" != null){
			Score s_sep02 = obj.getScore("§c" + Manager.getDeaths(player));
			s_sep02.setScore(12);
		}else{
			Score s_sep02 = obj.getScore("§c0");
			s_sep02.setScore(12);
		}
		Score s_prefix1 = obj.getScore("§7");
		s_prefix1.setScore(10);

		Score s_sep1 = obj.getScore("§7Kills§8:");
		s_sep1.setScore(10);
		if(TTT.instance.getConfig().get("Players."+ player.getName()) + ".Kills" != null){
			Score s_sep12 = obj.getScore("§a" + Manager.getKills(player));
			s_sep12.setScore(8);
		}else{
			Score s_sep12 = obj.getScore("§a0");
			s_sep12.setScore(8);
		}
		Score s_prefix2012 = obj.getScore("§1");
		s_prefix2012.setScore(7);
		Score s_sep2 = obj.getScore("§a");
		s_sep2.setScore(4);
		Score s_prefix = obj.getScore("§c§l" + TTT.instance.getConfig().getString("TTT.Options.ServerName"));
		s_prefix.setScore(2);
		player.setScoreboard(scoreboard);
	}

	@SuppressWarnings("deprecation")
	public static void update(Player player){
		Objective obj;

		if(player.getScoreboard().getObjective("aaa") != null){
			obj = player.getScoreboard().getObjective("aaa");
		}else{
			obj = player.getScoreboard().registerNewObjective("aaa", "bbb");
		}

		// the old values leave the sidebar
		for(String entry : player.getScoreboard().getEntries()) {
			player.getScoreboard().resetScores(entry);
		}
		obj.setDisplaySlot(DisplaySlot.SIDEBAR);
		obj.setDisplayName(TTT.prefix + "§aStats");


		Score s_prefix00 = obj.getScore("§c");
		s_prefix00.setScore(16);

		Score s_karma00 = obj.getScore("§7Karma§8:");
		s_karma00.setScore(15);
		if(TTT.instance.getConfig().get("Players."+ player.getName() + ".Karma") != null){
			Score s_karma01 = obj.getScore("§d" + Karma.getKarma(player));
			s_karma01.setScore(14);
		}else{
			Score s_karma01 = obj.getScore("§d0");
			s_karma01.setScore(14);
		}
		Score s_prefix0 = obj.getScore("§4");
		s_prefix0.setScore(13);
		Score s_sep0 = obj.getScore("§7Tode§8:");
		s_sep0.setScore(12);
		if(TTT.instance.getConfig().get("Players." + player.getName()) + ".Deaths" != null){
			Score s_sep02 = obj.getScore("§c" + Manager.getDeaths(player));
			s_sep02.setScore(12);
		}else{
			Score s_sep02 = obj.getScore("§c0");
			s_sep02.setScore(12);
		}
		Score s_prefix1 = obj.getScore("§7");
		s_prefix1.setScore(10);

		Score s_sep1 = obj.getScore("§7Kills§8:");
		s_sep1.setScore(10);
		if(TTT.instance.getConfig().get("Players."+ player.getName()) + ".Kills" != null){
			Score s_sep12 = obj.getScore("§a" + Manager.getKills(player));
			s_sep12.setScore(8);
		}else{
			Score s_sep12 = obj.getScore("§a0");
			s_sep12.setScore(8);
		}
		Score s_prefix2012 = obj.getScore("§1");
		s_prefix2012.setScore(7);
		Score s_sep2 = obj.getScore("§a");
		s_sep2.setScore(4);
		Score s_prefix = obj.getScore("§c§l" + TTT.instance.getConfig().getString("TTT.Options.ServerName"));
		s_prefix.setScore(2);
	}

}
