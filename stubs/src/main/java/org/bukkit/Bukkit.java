// Stand-in of the server API's static entry point.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.entity.Player;

public final class Bukkit {
	static Server server;

	public static Logger getLogger() {
		return Logger.getLogger("Server");
	}

	public static OfflinePlayer getOfflinePlayer(String name) {
		Player player = server.online.get(name);
		return player != null ? player : () -> name;
	}

	/**
	 * Returns the server itself, unlike Bukkit, which gives a separate scheduler.
	 */
	public static Server getScheduler() {
		return server;
	}
}
