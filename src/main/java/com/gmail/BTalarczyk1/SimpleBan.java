/*
 * Holds one player's ban window, a start instant plus an expiry a whole number of days later, and
 * writes it to or reads it from "Bans.<name>" in a YAML config using the default locale's date
 * format. Equality is by name alone, which is how Bans blocks duplicates and finds bans to remove.
 * Only the date is stored, so a ban reloaded from YAML expires at midnight of its expiry day
 * rather than at the original time of day.
 */
package com.gmail.BTalarczyk1;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.bukkit.configuration.file.YamlConfiguration;

public class SimpleBan {
	private String _name;
	private Date _expires = new Date();
	private Date _starts = new Date();
	/**
	 * Defaults to three days. Bans.onEnable uses it only as a shell that parseFromYaml then fills.
	 */
	public SimpleBan(String name) {
		this._name = name;
		Calendar cal = Calendar.getInstance();
		this._starts = cal.getTime();
		cal.add(Calendar.DAY_OF_MONTH, 3);
		this._expires = cal.getTime();
	}
	public SimpleBan(String name, int duration) {
		this._name = name;
		Calendar cal = Calendar.getInstance();
		this._starts = cal.getTime();
		// DAY_OF_MONTH addition rolls over months and years: for example, adding 3 to the 30th of
		// a 31-day month gives the 2nd.
		cal.add(Calendar.DAY_OF_MONTH, duration);
		this._expires = cal.getTime();
	}
	public String getName() {
		return this._name;
	}
	public String whenExpires() {
		DateFormat format = DateFormat.getDateInstance();
		return format.format(_expires);
	}
	public boolean isExpired() {	
		Calendar cal = Calendar.getInstance();
		// The ban counts as expired only once the current moment is strictly after _expires.
		return this._expires.before(cal.getTime());
	}
	public void addToYaml(YamlConfiguration yaml) {
		String path = "Bans." + this.getName();
		DateFormat df = DateFormat.getDateInstance();
		yaml.set(path + ".expires", df.format(this._expires));
		yaml.set(path + ".start", df.format(this._starts));
	}
	public boolean parseFromYaml(YamlConfiguration yaml, String name) throws ParseException {
		String path = "Bans." + name;
		// Returns false when the player's section is absent. A ParseException is thrown when a
		// stored date doesn't match the current locale's format.
		if (!yaml.contains(path))
			return false;
		DateFormat df = DateFormat.getDateInstance();
		this._name = name;
		this._expires = df.parse(yaml.getString(path + ".expires"));
		this._starts = df.parse(yaml.getString(path + ".start"));
		return true;
	}
	
	@Override
	public boolean equals(Object object) {
		if (object instanceof SimpleBan) {
			SimpleBan other = (SimpleBan)object;
			return other.getName().equals(this._name);
		}
		return false;
	}
}
