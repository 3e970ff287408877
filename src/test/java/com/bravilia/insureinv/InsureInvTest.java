/*
 * Drives the plug-in end to end through StandInServer, which is built anew in a JUnit temporary
 * folder for each run. Each run loads the compiled classes from target/classes, types console
 * lines, stops the server and returns the captured console lines. The file checks then read what
 * the plug-in left under plugins/Insure-Inv after it was disabled. Player messages come back
 * prefixed with the player's name in brackets, and colour codes appear as the section sign plus
 * their code, so the expected strings embed both. The config helper writes config.yml before run,
 * so those values are read over the bundled defaults.
 */
package com.bravilia.insureinv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

import standin.StandInServer;

/**
 * Runs the jobs on the stand-in server from stubs/, which loads the built plug-in from target/classes
 * as it loads plugins/*.jar, and reads the console and the files in plugins/Insure-Inv/.
 */
class InsureInvTest {
  /**
   * JUnit supplies a new empty folder for each test, so no state carries over between tests; only
   * a test that calls run twice shares files between those runs.
   */
  @TempDir
  File dir;

  /** Starts the server, types the lines at its console, stops it and returns what it printed. */
  private List<String> run(boolean withVault, String... lines) throws Exception {
    // Captures everything the server prints; UTF-8 on both ends keeps the section signs intact
    // through the byte buffer.
    ByteArrayOutputStream console = new ByteArrayOutputStream();
    StandInServer server =
            new StandInServer(dir, withVault, new PrintStream(console, true, "UTF-8"));
    // The folder is loaded like a jar, so the build must already have put the compiled classes,
    // plugin.yml and config.yml in target/classes.
    server.load(new File("target/classes").toURI().toURL());
    for (String line : lines) {
      server.command(line);
    }
    // Stopping before reading the buffer puts the plug-in's disabled line into the output, as its
    // last line.
    server.stop();
    // \R matches any line break, so the split works the same whatever separator println used.
    return Arrays.asList(console.toString("UTF-8").split("\\R"));
  }

  private File file(String name) {
    return new File(dir, "plugins/Insure-Inv/" + name);
  }

  private boolean insured(String path) {
    // A missing player or key reads as false, so an assertFalse on it also passes when insured.yml
    // has no entry at all.
    return YamlConfiguration.loadConfiguration(file("insured.yml")).getBoolean(path);
  }

  private void config(String yaml) throws Exception {
    // file("") is the plug-in's data folder, which has to exist before config.yml can be written
    // into it ahead of the first run.
    file("").mkdirs();
    Files.write(file("config.yml").toPath(), yaml.getBytes(StandardCharsets.UTF_8));
  }

  @Test
  void enableSavesEveryDefaultAndMakesTheFiles() throws Exception {
    assertTrue(run(true).contains("\u00a7a[Insure-Inv] Insure-Inv v1.0 has been enabled!"));
    // Both sides are parsed and compared as maps, so key order and layout are ignored; equality
    // means every bundled default was saved.
    assertEquals((Object) new Yaml().load(getClass().getResourceAsStream("/config.yml")),
            (Object) new Yaml().load(new FileInputStream(file("config.yml"))));
    assertTrue(file("players").isDirectory());
    assertTrue(file("insured.yml").isFile());
  }

  @Test
  void withoutVaultThePluginIsDisabled() throws Exception {
    List<String> out = run(false, "join Steve");
    // Fixed indexes assume the warning is the third console line and the disabled line the fourth;
    // any extra line printed on enable would shift them.
    assertTrue(out.get(2).startsWith("\u00a7c[Insure-Inv] You are missing either Vault"));
    assertEquals("\u00a7c[Insure-Inv] Insure-Inv v1.0 has been disabled!", out.get(3));
    assertFalse(out.contains("\u00a7a[Insure-Inv] Insure-Inv v1.0 has been enabled!"));
    // One occurrence shows that stop did not run onDisable again, since disablePlugin only calls
    // it for a plug-in still in the enabled list.
    assertEquals(1, Collections.frequency(out, out.get(3)));
    assertFalse(file("players").exists());
  }

  @Test
  void stopDisablesThePlugin() throws Exception {
    List<String> out = run(true);
    assertEquals("\u00a7c[Insure-Inv] Insure-Inv v1.0 has been disabled!", out.get(out.size() - 1));
  }

  @Test
  void firstJoinAddsThePlayerOnce() throws Exception {
    // The second join in the same run reuses the online player and fires the join event again.
    List<String> out = run(true, "join Steve", "join Steve");
    assertEquals(1, Collections.frequency(out, "\u00a7a[Insure-Inv] Added Player -> Steve"));
    assertFalse(insured("Steve.Armor") || insured("Steve.Inventory"));
    assertTrue(file("players/Steve/Steve.INV").length() > 0);
    assertTrue(file("players/Steve/Steve.ARM").length() > 0);
    byte[] before = Files.readAllBytes(file("insured.yml").toPath());
    // A fresh server on the same folder has no memory of Steve, so this checks that he is
    // recognised from the files on disk.
    assertFalse(run(true, "join Steve").contains("\u00a7a[Insure-Inv] Added Player -> Steve"));
    // Identical bytes show that a returning player's join does not rewrite insured.yml.
    assertEquals(new String(before), new String(Files.readAllBytes(file("insured.yml").toPath())));
  }

  @Test
  void firstJoinFlagsComeFromConfig() throws Exception {
    // Only this option is set; every other setting falls back to the bundled config.yml.
    config("Options:\n  First-Time-Join:\n    Inventory-Insured: true\n");
    run(true, "join Steve");
    assertTrue(insured("Steve.Inventory"));
    assertFalse(insured("Steve.Armor"));
  }

  @Test
  void buyArmorWithExactlyThePrice() throws Exception {
    // op is needed because hasPermission is true only for ops; money with 0 adds nothing and just
    // prints the balance after the purchase.
    List<String> out = run(true, "join Steve", "op Steve", "money Steve 5000",
            "sudo Steve insure armor", "money Steve 0");
    assertTrue(out.contains("[Steve] \u00a7a5000.0 Dollars has been withdrawn from your account."));
    assertTrue(out.contains("[Steve] \u00a7aYour armor is now insured."));
    assertTrue(out.contains("Steve balance: 0.0"));
    assertTrue(insured("Steve.Armor"));
  }

  @Test
  void buyInventory() throws Exception {
    // A balance of 15000 that ends at 5000 means inventory insurance cost 10000.
    List<String> out = run(true, "join Steve", "op Steve", "money Steve 15000",
            "sudo Steve insure inventory", "money Steve 0");
    assertTrue(out.contains("[Steve] \u00a7aYour inventory is now insured."));
    assertTrue(out.contains("Steve balance: 5000.0"));
    assertTrue(insured("Steve.Inventory"));
    assertFalse(insured("Steve.Armor"));
  }

  @Test
  void eachRefusalOfInsure() throws Exception {
    config("Options:\n  Insure-Inventory: false\n");
    // Trace: insure before op is refused for permission, inventory is off in config, 4999 is short
    // of 5000, adding 1 reaches 5000 and buys armor, and the repeat finds armor already insured,
    // leaving 0.
    List<String> out = run(true, "join Steve", "sudo Steve insure armor", "op Steve",
            "sudo Steve insure inventory", "money Steve 4999", "sudo Steve insure armor",
            "money Steve 1", "sudo Steve insure armor", "sudo Steve insure armor",
            "money Steve 0");
    assertTrue(out.contains("[Steve] \u00a7cYou do not have permission to do that."));
    assertTrue(out.contains("[Steve] \u00a7cInventory Insurance is disabled on this server."));
    assertTrue(out.contains("[Steve] \u00a7cYou need 5000.0 Dollars to buy this insurance."));
    assertTrue(out.contains("[Steve] \u00a7cYou already have Armor Insurance."));
    assertTrue(out.contains("Steve balance: 0.0"));
    assertFalse(insured("Steve.Inventory"));
  }

  @Test
  void wrongUseOfInsure() throws Exception {
    // No argument and an unknown kind each print the usage, and the same command typed at the
    // console is refused because the console is not a player.
    List<String> out = run(true, "join Steve", "sudo Steve insure", "sudo Steve insure boots",
            "insure armor");
    assertEquals(2, Collections.frequency(out, "[Steve] \u00a7cUsage: /insure armor | inventory"));
    assertTrue(out.contains("\u00a7cThat command can only be used in-game"));
  }

  @Test
  void deathWithInventoryInsuranceKeepsTheInventoryOnly() throws Exception {
    // 10000 is exactly the inventory price; the wool is in the inventory slots and the boots in
    // the armor slots.
    List<String> out = run(true, "join Steve", "op Steve", "money Steve 10000",
            "give Steve WOOL:3 5", "wear Steve IRON_BOOTS", "sudo Steve insure inventory",
            "die Steve");
    assertTrue(out.contains(
            "[Steve] \u00a7aYour insured items will be given back when you respawn."));
    assertTrue(out.contains(
            "[Steve] \u00a7eYour insurance has been used up; buy it again with /insure."));
    // The exact drops text shows the wool was taken out of the drop list and only the uninsured
    // boots fell.
    assertTrue(out.contains("drops: IRON_BOOTS x1"));
    assertFalse(insured("Steve.Inventory"));
  }

  @Test
  void respawnGivesInsuredArmorBackOnce() throws Exception {
    // The first death drops only the sword, the respawn returns the helmet with its damage and
    // enchantment, and the second death drops the helmet because the insurance was used up.
    List<String> out = run(true, "join Steve", "op Steve", "money Steve 5000",
            "wear Steve DIAMOND_HELMET:3 PROTECTION_ENVIRONMENTAL:4",
            "give Steve DIAMOND_SWORD DAMAGE_ALL:5", "sudo Steve insure armor", "die Steve",
            "respawn Steve", "die Steve");
    assertTrue(out.contains("drops: DIAMOND_SWORD x1 DAMAGE_ALL:5"));
    // An empty inventory line shows that the uninsured sword did not come back.
    assertTrue(out.contains("inventory: "));
    assertTrue(out.contains("armor: DIAMOND_HELMET:3 x1 PROTECTION_ENVIRONMENTAL:4"));
    // size - 2 because the last line is the disabled line printed by stop, right after the second
    // death's drops.
    assertEquals("drops: DIAMOND_HELMET:3 x1 PROTECTION_ENVIRONMENTAL:4", out.get(out.size() - 2));
  }

  @Test
  void uninsuredDeathDropsAllAndGivesNothingBack() throws Exception {
    List<String> out = run(true, "join Steve", "give Steve BREAD 3", "wear Steve IRON_BOOTS",
            "die Steve", "respawn Steve");
    // Without any insurance, the death message suggests buying it.
    assertTrue(out.contains("[Steve] \u00a7eMaybe you should buy insurance: /insure armor | inventory"));
    // Inventory items are listed before armor because the server joins the contents and then the
    // armor slots.
    assertTrue(out.contains("drops: BREAD x3, IRON_BOOTS x1"));
    assertTrue(out.containsAll(Arrays.asList("inventory: ", "armor: ")));
  }
}
