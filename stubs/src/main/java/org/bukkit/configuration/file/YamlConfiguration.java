// Stand-in of the server API's YAML configuration; a section is a view of a nested map.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
	private final Map<String, Object> map;

	private YamlConfiguration(Map<String, Object> map) {
		this.map = map != null ? map : new LinkedHashMap<String, Object>();
	}

	public static YamlConfiguration loadConfiguration(File file) {
		// A missing file throws here, unlike Bukkit, which logs the error and returns an empty
		// configuration.
		try (Reader in = Files.newBufferedReader(file.toPath())) {
			return new YamlConfiguration(new Yaml().load(in));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private Object get(String path) {
		String[] keys = path.split("\\.", 2);
		if (keys.length == 1) {
			return this.map.get(path);
		}
		YamlConfiguration section = getConfigurationSection(keys[0]);
		return section != null ? section.get(keys[1]) : null;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public void set(String path, Object value) {
		String[] keys = path.split("\\.", 2);
		if (keys.length > 1) {
			this.map.putIfAbsent(keys[0], new LinkedHashMap<String, Object>());
			getConfigurationSection(keys[0]).set(keys[1], value);
		} else if (value == null) {
			this.map.remove(path);
		} else {
			this.map.put(path, value);
		}
	}

	public int getInt(String path) {
		// A missing path throws, unlike Bukkit, which returns 0.
		return ((Number) get(path)).intValue();
	}

	public String getString(String path) {
		Object value = get(path);
		return value != null ? value.toString() : null;
	}

	public YamlConfiguration getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new YamlConfiguration((Map<String, Object>) value) : null;
	}

	public Set<String> getKeys(boolean deep) {
		// The deep flag is ignored, so nested paths never appear, unlike Bukkit with true.
		return this.map.keySet();
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.write(file.toPath(), new Yaml(options).dump(this.map).getBytes(StandardCharsets.UTF_8));
	}
}
