// Stand-in of the server API's command.
package org.bukkit.command;

/**
 * Holds just a name and usage text; unlike the server API's abstract Command, this stub is
 * concrete.
 */
public class Command {
	private final String name;
	private final String usage;

	public Command(String name, String usage) {
		this.name = name;
		this.usage = usage;
	}

	public String getName() {
		return this.name;
	}

	public String getUsage() {
		return this.usage;
	}
}
