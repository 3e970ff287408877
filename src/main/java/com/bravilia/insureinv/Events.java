/*
 * Keeps a player's armor and inventory across death when they are insured, and sets up per-player
 * records on join. On death, each insured part is written to the player's PlayerData file, taken
 * out of the drops and then uninsured. Each uninsured part is written as an empty array instead.
 * On respawn both arrays are read back into the player's inventory. All handlers reach the plugin
 * through InsureInv.instance and its insurance field, so the plugin must be enabled before any
 * event fires.
 */
package com.bravilia.insureinv;

import com.bravilia.insureinv.storage.PlayerData;

import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;

public class Events implements Listener {
  @EventHandler
  public void onPlayerDeath(PlayerDeathEvent e) {
    // A new PlayerData is built from the player's name on every event, so nothing is held in
    // memory between death and respawn.
    PlayerData pd = new PlayerData(e.getEntity().getName(), InsureInv.instance);

    // This check runs before any unInsure call below, so the messages reflect the insurance status
    // at the moment of death.
    if (InsureInv.instance.insurance.isInsuredARM(e.getEntity())
            || InsureInv.instance.insurance.isInsuredINV(e.getEntity())) {
      e.getEntity().sendMessage(
              ChatColor.translateAlternateColorCodes(
                      '&', InsureInv.instance.getConfig().getString("Strings.Respawn")));

      e.getEntity().sendMessage(
              ChatColor.translateAlternateColorCodes(
                      '&', InsureInv.instance.getConfig().getString("Strings.Insurance-End")));
    } else {
      e.getEntity().sendMessage(
              ChatColor.translateAlternateColorCodes(
                      '&', InsureInv.instance.getConfig().getString("Strings.Maybe")));
    }

    // Insurance covers one death only: the armor is saved, kept out of the drops, and then the
    // Armor flag is set back to false.
    if (InsureInv.instance.insurance.isInsuredARM(e.getEntity())) {
      try {
        pd.writeARM(e.getEntity().getInventory().getArmorContents());
      } catch (IOException e1) {
        e1.printStackTrace();
      }

      // Each saved armor stack is removed from the drop list so it does not also fall to the
      // ground.
      for (ItemStack i : e.getEntity().getInventory().getArmorContents()) {
        e.getDrops().remove(i);
      }

      try {
        InsureInv.instance.insurance.unInsureARM(e.getEntity());
      } catch (IOException e1) {
        e1.printStackTrace();
      }
    } else {
      // The empty array overwrites armor saved at an earlier death, so respawn gives back no armor
      // this time.
      try {
        pd.writeARM(new ItemStack[] {});
      } catch (IOException e1) {
        e1.printStackTrace();
      }
    }

    // The inventory works the same way as armor, using getContents and the Inventory flag.
    if (InsureInv.instance.insurance.isInsuredINV(e.getEntity())) {
      try {
        pd.writeINV(e.getEntity().getInventory().getContents());
      } catch (IOException e1) {
        e1.printStackTrace();
      }

      for (ItemStack i : e.getEntity().getInventory().getContents()) {
        e.getDrops().remove(i);
      }

      try {
        InsureInv.instance.insurance.unInsureINV(e.getEntity());
      } catch (IOException e1) {
        e1.printStackTrace();
      }
    } else {
      try {
        pd.writeINV(new ItemStack[] {});
      } catch (IOException e1) {
        e1.printStackTrace();
      }
    }
  }

  @EventHandler
  public void onPlayerRespawn(PlayerRespawnEvent e) {
    // If reading throws, the catch only logs it and these stay null when they are applied below.
    ItemStack[] inv = null, arm = null;
    PlayerData pd = new PlayerData(e.getPlayer().getName(), InsureInv.instance);

    try {
      inv = pd.readInv();
      arm = pd.readArm();
    } catch (Exception e1) {
      e1.printStackTrace();
    }

    // The arrays come from whatever the last death or join wrote to the player's file.
    e.getPlayer().getInventory().setContents(inv);
    e.getPlayer().getInventory().setArmorContents(arm);
  }

  @EventHandler
  public void onPlayerJoin(PlayerJoinEvent e) {
    // Player playerData
    PlayerData pd = new PlayerData(e.getPlayer().getName(), InsureInv.instance);

    // The file is created first because the writes below and the reads on respawn need it.
    if (!pd.playerFileExists()) {
      try {
        pd.createFile();
        InsureInv.instance.console.sendMessage(
                ChatColor.GREEN + "[Insure-Inv] Added Player -> " + e.getPlayer().getName());
      } catch (IOException e1) {
        e1.printStackTrace();
      }
    }

    // exists looks for a top-level key with the player's name in insured.yml. A new entry takes
    // its two flags from the config's first-join options. Empty arrays are then written so a later
    // respawn has data to read.
    if (!InsureInv.instance.insurance.exists(e.getPlayer())) {
      try {
        InsureInv.instance.insurance.add(
                e.getPlayer(),
                InsureInv.instance.getConfig().getBoolean("Options.First-Time-Join.Armor-Insured"),
                InsureInv.instance
                        .getConfig()
                        .getBoolean("Options.First-Time-Join.Inventory-Insured"));
      } catch (IOException e1) {
        e1.printStackTrace();
      }

      try {
        pd.writeARM(new ItemStack[] {});
        pd.writeINV(new ItemStack[] {});
      } catch (IOException e1) {
        e1.printStackTrace();
      }
    }
  }
}
