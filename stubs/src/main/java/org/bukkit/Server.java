// Stand-in of the game server: it loads plugins/ and runs console lines.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	final Map<String, Player> online = new HashMap<>();
	private final PrintStream out;
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final Map<String, JavaPlugin> owners = new HashMap<>();
	private final TreeMap<Long, List<Runnable>> tasks = new TreeMap<>();
	private long tick;

	public Server(File folder, PrintStream out) throws Exception {
		this.out = out;
		Bukkit.server = this;
		File plugins = new File(folder, "plugins");
		for (File file : plugins.listFiles()) {
			URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
			URL yml = loader.findResource("plugin.yml");
			if (yml == null) {
				continue;
			}
			Map description = new Yaml().load(yml.openStream());
			JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
			plugin.init(this, new File(plugins, (String) description.get("name")));
			Map<String, Map<String, String>> declared = (Map) description.get("commands");
			for (String name : declared.keySet()) {
				this.commands.put(name, new Command(name, declared.get(name).get("usage")));
				this.owners.put(name, plugin);
			}
			plugin.onEnable();
		}
	}

	public Server getPluginManager() {
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		this.listeners.add(listener);
	}

	/**
	 * The plugin is ignored and no task id is returned, unlike Bukkit, which returns one; the task
	 * runs only once a wait line moves the tick to its due time.
	 */
	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		this.tasks.computeIfAbsent(this.tick + delay, t -> new ArrayList<>()).add(task);
	}

	private void call(Object event) throws Exception {
		for (Listener listener : this.listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(listener, event);
				}
			}
		}
	}

	public void dispatch(String line) throws Exception {
		String[] words = line.trim().split("\\s+");
		String[] rest = Arrays.copyOfRange(words, 1, words.length);
		if (words[0].equals("join")) {
			Player player = new Player(rest[0], Arrays.asList(rest).subList(1, rest.length), this.online, this.out);
			this.online.put(rest[0], player);
			call(new PlayerJoinEvent(player));
		} else if (words[0].equals("die")) {
			call(new PlayerDeathEvent(this.online.get(rest[0])));
		} else if (words[0].equals("wait")) {
			this.tick += Long.parseLong(rest[0]);
			while (!this.tasks.isEmpty() && this.tasks.firstKey() <= this.tick) {
				for (Runnable task : this.tasks.pollFirstEntry().getValue()) {
					task.run();
				}
			}
		} else if (this.commands.containsKey(words[0])) {
			// The result of onCommand is dropped, so false prints nothing, unlike Bukkit, which
			// then sends the command's usage text.
			this.owners.get(words[0]).onCommand(this.out::println, this.commands.get(words[0]), words[0], rest);
		} else {
			this.out.println("Unknown command: " + words[0]);
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		Scanner in = new Scanner(System.in, "UTF-8");
		while (in.hasNextLine()) {
			try {
				server.dispatch(in.nextLine());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
