/*
 * Drives the KanibalBan plug-in through the Server class: each test starts it in a temporary
 * folder, feeds it console lines such as join, die, wait and hunban, and checks the captured
 * console text and the plug-in's config.yml. start must come before run or config. Calling start
 * again builds a new Server over the same folder, which acts as a restart that rereads the file.
 * Expected ban dates come from date, so they follow the default locale and the current day.
 */
package com.gmail.BTalarczyk1;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Calendar;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// The stand-in server loads the plug-in from target/classes, linked into plugins/.
public class BansTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Collects everything the server and players print; run resets it so each call returns only
	 * the lines its own commands produced.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	private File config;

	private void start() throws Exception {
		File plugins = new File(this.folder.getRoot(), "plugins");
		// mkdir is true only on a test's first start, so a second start reuses the link instead of
		// failing on one that already exists.
		if (plugins.mkdir()) {
			Files.createSymbolicLink(new File(plugins, "classes").toPath(), new File("target/classes").getAbsoluteFile().toPath());
		}
		this.config = new File(plugins, "KanibalBan/config.yml");
		// Building the Server loads and enables the plug-in at once, and it takes over the static
		// field that Bukkit reads.
		this.server = new Server(this.folder.getRoot(), new PrintStream(this.out, true, "UTF-8"));
	}

	private String run(String... lines) throws Exception {
		this.out.reset();
		for (String line : lines) {
			this.server.dispatch(line);
		}
		// Decoding with the same UTF-8 as the PrintStream keeps the § colour sign intact for the
		// assertions.
		return this.out.toString("UTF-8");
	}

	private YamlConfiguration config() {
		return YamlConfiguration.loadConfiguration(this.config);
	}

	/**
	 * For example, date(3) is today plus three days in the default locale's medium date style, the
	 * form expected in config and kick messages.
	 */
	private static String date(int days) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, days);
		return DateFormat.getDateInstance().format(cal.getTime());
	}

	@Test
	public void startWritesDefaultsAndReadsConfigAgain() throws Exception {
		start();
		assertEquals("[days, message, farewell]", config().getKeys(false).toString());
		assertEquals(3, config().getInt("days"));
		// The %a in the message turns into the expiry date, as the kick assertion below shows.
		Files.write(this.config.toPath(), "days: 5\nmessage: '&cBan do %a'\nfarewell: '&7Pa'\n".getBytes("UTF-8"));
		start();
		// Death sends the farewell at once; the kick only comes once 200 ticks have passed.
		assertEquals("[Steve] §7Pa\n", run("join Steve", "die Steve"));
		assertEquals("Steve kicked: §cBan do " + date(5) + "\n", run("wait 200"));
	}

	@Test
	public void deathBansAndKicksAfter200TicksUnlessNoban() throws Exception {
		start();
		assertEquals("[Steve] §cZginales!\n§7Masz 10 sekund na pozegnanie sie z serwerem!\n",
				run("join Steve", "join Alex kanibalban.noban", "die Steve", "die Alex", "wait 199"));
		assertEquals(date(3), config().getString("Bans.Steve.expires"));
		assertTrue(config().contains("Bans.Steve.start") && !config().contains("Bans.Alex"));
		assertEquals("Steve kicked: §cZginales!\n§fOdrodzisz sie " + date(3) + "!\n", run("wait 1"));
	}

	@Test
	public void joinKicksBannedAfterRestartAndDropsExpiredBan() throws Exception {
		start();
		// Bad's expiry is not a date, Old's lies a day back and Steve's lies three days ahead.
		Files.write(this.config.toPath(), ("Bans: {Bad: {expires: jutro}, Old: {expires: '" + date(-1) + "', start: '" + date(-1)
				+ "'}, Steve: {expires: '" + date(3) + "', start: '" + date(0) + "'}}\n").getBytes("UTF-8"));
		start();
		// A banned player is kicked not on join but after 15 ticks: nothing by tick 14, the kick
		// at tick 15.
		assertEquals("", run("join Steve", "wait 14"));
		assertTrue(run("wait 1").startsWith("Steve kicked: "));
		// An expired ban gives no kick and is removed from config, while Steve's still-running ban
		// stays.
		assertEquals("", run("join Old", "wait 15"));
		assertTrue(!config().contains("Bans.Old") && config().contains("Bans.Steve"));
	}

	@Test
	public void hunbanLiftsOneBanAndKeepsTheOthers() throws Exception {
		start();
		run("join Steve", "join Alex", "die Steve", "die Alex", "wait 200");
		// Without a name the command answers with its usage line.
		assertEquals("§cSposob uzycia: §b/hunban NAME\n", run("hunban"));
		assertEquals("§aGracz odbanowany!\n", run("hunban Steve"));
		assertTrue(!config().contains("Bans.Steve") && config().contains("Bans.Alex.expires"));
		// Once unbanned, Steve stays online past the 15-tick check.
		assertEquals("", run("join Steve", "wait 15"));
	}
}
