/*
 * Bans players for a configured number of days when they die, unless they hold the
 * kanibalban.noban permission. onEnable creates or loads config.yml, fills in defaults for days,
 * message and farewell, and rebuilds the in-memory ban list from the Bans section. That list and
 * the YAML config are kept in step by ban and removeBan, which both save the file. On death the
 * player gets the farewell text and is kicked 200 ticks later; on join a banned player is released
 * if the ban has expired or kicked after 15 ticks. The hunban command lifts a ban by player name.
 */
package com.gmail.BTalarczyk1;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Bans extends JavaPlugin implements Listener {

	/**
	 * Created in onEnable, so every other method assumes onEnable has already run. Lookups go by
	 * player name, because SimpleBan.equals compares names only.
	 */
	private List<SimpleBan> banned = null;
	/**
	 * Ban length in days: 3 by default, replaced by the "days" value when the config has one.
	 */
	private Integer banLenght = 3;
	/**
	 * %a is replaced with the ban's formatted expiry date just before the kick, and & colour codes
	 * are translated at send time.
	 */
	private String bannedMessage = ChatColor.RED + "Zginales!\n" + ChatColor.WHITE + "Odrodzisz sie %a!";
	private String farewell = ChatColor.RED + "Zginales!\n" + ChatColor.GRAY + "Masz 10 sekund na pozegnanie sie z serwerem!";
	private File configFile = null;
	private YamlConfiguration config = null;
	
	@Override
	public void onEnable() {
		this.banned = new ArrayList<>();
	// -- load config --
		File dir = getDataFolder();
		if (!dir.exists()) {
			dir.mkdir();
		}
		this.configFile = new File(dir, "config.yml");
		if (!this.configFile.exists()) {
			try {
				this.configFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		this.config = YamlConfiguration.loadConfiguration(this.configFile);
		
		// For each key, a missing value gets the default written in and an existing one overrides
		// the field. The single save afterwards leaves all three keys in the file.
		if (!this.config.contains("days")) {
			this.config.set("days", this.banLenght);
		} else {
			this.banLenght = this.config.getInt("days");
		}
		if (!this.config.contains("message")) {
			this.config.set("message", this.bannedMessage);
		} else {
			this.bannedMessage = this.config.getString("message");
		}
		if (!this.config.contains("farewell")) {
			this.config.set("farewell", this.farewell);
		} else {
			this.farewell = this.config.getString("farewell");
		}
		try {
			this.config.save(this.configFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if (this.config.contains("Bans")) {
			// getKeys(false) returns only direct children, one per banned player name. Entries
			// that fail to parse are logged and skipped, and they stay in the file only until the
			// next removeBan rewrites the section.
			for (String banName : this.config.getConfigurationSection("Bans").getKeys(false)) {
				SimpleBan ban = new SimpleBan(banName);
				try {
					if(!ban.parseFromYaml(this.config, banName)) {
						Bukkit.getLogger().info("Blad z banem: " + banName);
						continue;
					}
				} catch (ParseException e) {
					Bukkit.getLogger().info("Wystapil ParseException z " + banName);
					continue;
				}
				this.banned.add(ban);
			}
		}
		
		// Registering last means the list is already filled before any join or death event reaches
		// the handlers.
		getServer().getPluginManager().registerEvents(this, this);
		getLogger().info("Plugin Kanibals Ban uruchomiony!");
	}
	
	/**
	 * The duplicate check uses name-based equality, so a player who dies again while banned keeps
	 * the original expiry.
	 */
	private void ban(SimpleBan ban) {
		if (this.banned.contains(ban))
			return;
		this.banned.add(ban);
		ban.addToYaml(this.config);	
		try {
			this.config.save(configFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("hunban")) {
			if (args.length < 1) {
				sender.sendMessage(ChatColor.RED + "Sposob uzycia: " + ChatColor.AQUA + cmd.getUsage());
				return true;
			}
			// Bans are matched by the name returned here. If no ban carries that name, nothing is
			// removed and no reply is sent.
			OfflinePlayer op = Bukkit.getOfflinePlayer(args[0]);
			if (op == null) {
				sender.sendMessage(ChatColor.RED + "Nie znaleziono gracza!");
				return false;
			}
			for (SimpleBan ban : this.banned) {
				if (ban.getName().equals(op.getName())) {
					removeBan(ban);
					sender.sendMessage(ChatColor.GREEN + "Gracz odbanowany!");	
					break;
				}
			}
			
			return true;	
		}
		return true;
	}
	
	public void removeBan(SimpleBan removed) {
		// An entry is dropped by clearing the whole section and rewriting each remaining ban.
		this.config.set("Bans", null);
		this.banned.remove(removed);
		
		// rewrite the remaining bans into the cleared section
		if (!this.banned.isEmpty()) {
			for (SimpleBan ban : this.banned) {
				ban.addToYaml(config);
			}
		}
		try {
			this.config.save(this.configFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	@EventHandler
	public void onDeath(final PlayerDeathEvent evt) {
		final Player player = evt.getEntity();
		if (player.hasPermission("kanibalban.noban"))
			return;
		final SimpleBan ban = new SimpleBan(player.getName(), this.banLenght);
		this.ban(ban);
		
		// 200 ticks is about 10 seconds at the standard 20 ticks per second, which is the grace
		// period before the kick.
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.farewell));
		Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
			@Override
			public void run() {		
				player.kickPlayer(ChatColor.translateAlternateColorCodes('&', bannedMessage.replace("%a", ban.whenExpires())));
			}
		}, 200L);
	}
	
	@EventHandler
	public void onJoin(final PlayerJoinEvent evt) {
		final Player p = evt.getPlayer();
		if (this.banned.isEmpty())
			return;
		
		// Expired bans are purged only when that player joins again. A still-active match
		// schedules a kick 15 ticks later, once the join has completed.
		for(final SimpleBan ban : this.banned) {
			if(ban.getName().equals(p.getName())) {
				if (ban.isExpired())
					{removeBan(ban); return;}
				Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
					@Override
					public void run() {		
						p.kickPlayer(ChatColor.translateAlternateColorCodes('&', bannedMessage.replace("%a", ban.whenExpires())));
					}
				}, 15L);
			}
		}
	}
	
}
