// Stand-in of the server API's plug-in base class.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class JavaPlugin {
	private Server server;
	private File dataFolder;

	public final void init(Server server, File dataFolder) {
		this.server = server;
		this.dataFolder = dataFolder;
	}

	public File getDataFolder() {
		return this.dataFolder;
	}

	public Server getServer() {
		return this.server;
	}

	/**
	 * A plain logger named after the data folder, unlike Bukkit's plugin logger, which prefixes
	 * records with the plugin name.
	 */
	public Logger getLogger() {
		return Logger.getLogger(this.dataFolder.getName());
	}

	public void onEnable() {
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		return false;
	}
}
