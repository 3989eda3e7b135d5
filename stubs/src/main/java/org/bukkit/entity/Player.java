// Stand-in of the server API's online player.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.List;
import java.util.Map;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player implements OfflinePlayer, CommandSender {
	private final String name;
	private final List<String> permissions;
	private final Map<String, Player> online;
	private final PrintStream out;

	public Player(String name, List<String> permissions, Map<String, Player> online, PrintStream out) {
		this.name = name;
		this.permissions = permissions;
		this.online = online;
		this.out = out;
	}

	@Override
	public String getName() {
		return this.name;
	}

	public boolean hasPermission(String permission) {
		// Only permissions listed on the join line count, unlike Bukkit, where ops and permission
		// defaults also grant them.
		return this.permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message) {
		this.out.println("[" + getName() + "] " + message);
	}

	public void kickPlayer(String message) {
		if (this.online.remove(getName(), this)) {
			this.out.println(getName() + " kicked: " + message);
		}
	}
}
