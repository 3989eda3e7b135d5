// Stand-in of the server API's player who may be offline.
package org.bukkit;

public interface OfflinePlayer {
	String getName();
}
