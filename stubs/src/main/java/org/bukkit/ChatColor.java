// Stand-in of the server API's chat colours.
package org.bukkit;

public enum ChatColor {
	RED, WHITE, GRAY, AQUA, GREEN;

	@Override
	public String toString() {
		return "\u00a7" + "cf7ba".charAt(ordinal());
	}

	public static String translateAlternateColorCodes(char alt, String text) {
		return text.replaceAll("(?i)\\Q" + alt + "\\E(?=[0-9a-fk-or])", "\u00a7");
	}
}
