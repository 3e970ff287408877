package com.bravilia.insureinv;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Stores per-player insurance flags in insured.yml, reloading the file on every call, so edits on
 * disk are seen at once.
 */
public class Insurance {
  private String path;

  public Insurance(Plugin plugin) {
    // Needs the data folder to exist already, or createNewFile throws and the file is never made.
    this.path = plugin.getDataFolder() + File.separator + "insured.yml";

    File conf = new File(path);
    if (!conf.exists()) {
      try {
        conf.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Each setter does a full load, change and save, so calls overlapping the same file can lose
   * each other's change.
   */
  public void insureINV(Player p) throws IOException {
    FileConfiguration insurance = YamlConfiguration.loadConfiguration(new File(path));

    insurance.set(p.getName() + ".Inventory", true);
    insurance.save(new File(path));
  }

  public void insureARM(Player p) throws IOException {
    FileConfiguration insurance = YamlConfiguration.loadConfiguration(new File(path));

    insurance.set(p.getName() + ".Armor", true);
    insurance.save(new File(path));
  }

  public void unInsureINV(Player p) throws IOException {
    FileConfiguration insurance = YamlConfiguration.loadConfiguration(new File(path));

    insurance.set(p.getName() + ".Inventory", false);
    insurance.save(new File(path));
  }

  public void unInsureARM(Player p) throws IOException {
    FileConfiguration insurance = YamlConfiguration.loadConfiguration(new File(path));

    insurance.set(p.getName() + ".Armor", false);
    insurance.save(new File(path));
  }

  /**
   * Adds player to the insured.yml
   *
   * @param p Player to add to insured.yml
   * @param arm If the armor will be insured or not.
   * @param inv If the inventory will be insured or not.
   * @throws IOException if insured.yml cannot be saved
   */
  public void add(Player p, boolean arm, boolean inv) throws IOException {
    FileConfiguration insurance = YamlConfiguration.loadConfiguration(new File(path));

    insurance.set(p.getName() + ".Inventory", inv);
    insurance.set(p.getName() + ".Armor", arm);
    insurance.save(new File(path));
  }

  /**
   * Is the player's armor insured
   *
   * @param p Player to determine if the armor is insured or not.
   * @return returns the armor status from insured.yml
   */
  public boolean isInsuredARM(Player p) {
    FileConfiguration insurance = YamlConfiguration.loadConfiguration(new File(path));
    // A player or key that is absent reads as false, so it counts as uninsured.
    return insurance.getBoolean(p.getName() + ".Armor");
  }

  /***
   * Is the player's inventory insured
   * @param p Player define whose inventory insurance this belongs to
   * @return returns the inventory status from insured.yml
   */
  public boolean isInsuredINV(Player p) {
    FileConfiguration insurance = YamlConfiguration.loadConfiguration(new File(path));
    return insurance.getBoolean(p.getName() + ".Inventory");
  }

  /**
   * Does the player exist in the insured.yml
   *
   * @param p Player to check for
   * @return returns false if the player doesn't exist in the insured.yml
   */
  public boolean exists(Player p) {
    FileConfiguration insurance = YamlConfiguration.loadConfiguration(new File(path));
    // Any value under the player's name counts, even if only one of the two flags is set.
    return insurance.get(p.getName()) != null;
  }
}
