/*
 * Main plugin class: on enable it needs Vault and a registered economy provider, or else it
 * disables itself. Once both are present it sets the static instance, writes config defaults,
 * creates the data and player-data folders, builds Insurance and registers Events, in that order,
 * since later steps read InsureInv.instance. The /insure command charges the configured price
 * through the economy and sets the matching flag in insured.yml.
 */
package com.bravilia.insureinv;

import java.io.IOException;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class InsureInv extends JavaPlugin {

  /**
   * Assigned only after the Vault and economy checks pass. Events and PlaceHolder reach the plugin
   * through this field.
   */
  public static InsureInv instance;
  public Logger logger;
  public PluginDescriptionFile plugin_information;
  /**
   * Stays null until setupEconomy finds a registered provider.
   */
  public static Economy economy = null;
  public ConsoleCommandSender console;
  public Events events;
  /**
   * Package-private so Events can reach it through instance.
   */
  Insurance insurance;

  @Override
  public void onEnable() {
    // These two are set before any check because both branches and onDisable print with them.
    console = this.getServer().getConsoleSender();
    plugin_information = this.getDescription();

    console.sendMessage(
            ChatColor.GOLD + "====================================================");
    console.sendMessage(
            ChatColor.GREEN
                    + "["
                    + plugin_information.getName()
                    + "] Enabling "
                    + this.plugin_information.getName()
                    + " By "
                    + this.plugin_information.getAuthors());
    // Thanks to short-circuiting, setupEconomy runs only when a plugin named Vault is loaded.
    if (checkVault() && setupEconomy()) {
      // Set before PlaceHolder.insurance() and before listeners are registered, because both read
      // InsureInv.instance.
      instance = this;
      logger = this.getLogger();
      events = new Events();

      // Copies defaults into the live config, and saveConfig then writes them to disk, so any
      // missing option, price or string keys are filled in.
      getConfig().options().copyDefaults(true);

      saveConfig();

      // The folder must exist before Insurance calls createNewFile on insured.yml inside it.
      if (!getDataFolder().exists()) {
        getDataFolder().mkdir();
      }

      PlaceHolder.insurance();

      // The constructor creates insured.yml if it is missing.
      insurance = new Insurance(instance);

      // Registered last, so handlers only run once instance and insurance are set.
      getServer().getPluginManager().registerEvents(events, this);
      console.sendMessage(
              ChatColor.GREEN
                      + "["
                      + plugin_information.getName()
                      + "] "
                      + plugin_information.getName()
                      + " v"
                      + plugin_information.getVersion()
                      + " has been enabled!");
    } else {
      console.sendMessage(
              ChatColor.RED
                      + "[Insure-Inv] You are missing either Vault or an Economy plugin required to use Insure-Inv. The plugin will now be disabled");
      // Disabling calls onDisable, which works here because console and plugin_information were
      // set at the start.
      getServer().getPluginManager().disablePlugin(this);
    }
    // The closing banner prints on both the enabled and the disabled path.
    console.sendMessage(
            ChatColor.GOLD + "====================================================");
  }

  @Override
  public void onDisable() {
    console.sendMessage(
            ChatColor.RED
                    + "["
                    + plugin_information.getName()
                    + "] "
                    + plugin_information.getName()
                    + " v"
                    + plugin_information.getVersion()
                    + " has been disabled!");
  }

  @Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    // A non-player sender gets the error on the server console. Returning true counts the command
    // as handled.
    if (!(sender instanceof Player)) {
      console.sendMessage(ChatColor.RED + "That command can only be used in-game");
      return true;
    }
    Player player = (Player) sender;

    // Only the "insure" label is handled. Any other label falls through to return true with no
    // output.
    if (label.equalsIgnoreCase("insure")) {
      if (args.length > 0) {
        // The sub-argument is matched case-insensitively; anything other than armor or inventory
        // gets the usage text.
        if (args[0].equalsIgnoreCase("armor") || args[0].equalsIgnoreCase("inventory")) {
          String type = args[0];

          if (type.equalsIgnoreCase("armor")) {
            // The checks run in order: permission, config switch, already insured, then balance.
            // Each failure sends its own string and charges nothing.
            if (player.hasPermission("insure.armor")) {
              if (getConfig().getBoolean("Options.Insure-Armor")) {
                if (!insurance.isInsuredARM(player)) {
                  // Worked example: with a price of 100.0 and a balance of 250, the balance passes
                  // and 100.0 is withdrawn. A balance of exactly 100.0 also passes because the
                  // test is >=, while 99.5 gets Not-Enough-Money.
                  double price = getConfig().getDouble("Prices.Armor");

                  if (economy.getBalance(player.getName()) >= price) {
                    // The money is withdrawn before the Armor flag is written. %price% becomes the
                    // price, a space, then the plural currency name, such as "100.0 coins".
                    economy.withdrawPlayer(player.getName(), price);

                    player.sendMessage(
                            ChatColor.translateAlternateColorCodes(
                                    '&',
                                    getConfig()
                                            .getString("Strings.Money-Withdrawn")
                                            .replace(
                                                    "%price%",
                                                    price + " " + economy.currencyNamePlural())));
                    try {
                      insurance.insureARM(player);
                    } catch (IOException e) {
                      e.printStackTrace();
                    }

                    player.sendMessage(
                            ChatColor.translateAlternateColorCodes(
                                    '&', getConfig().getString("Strings.Insured-Armor")));
                  } else {
                    player.sendMessage(
                            ChatColor.translateAlternateColorCodes(
                                    '&',
                                    getConfig()
                                            .getString("Strings.Not-Enough-Money")
                                            .replace(
                                                    "%price%",
                                                    price + " " + economy.currencyNamePlural())));
                  }
                } else {
                  // replaceAll takes a regex, but this pattern has no special characters, so it
                  // matches the placeholder literally.
                  player.sendMessage(
                          ChatColor.translateAlternateColorCodes(
                                  '&',
                                  getConfig()
                                          .getString("Strings.Already-Insured")
                                          .replaceAll("%insurance-type%", "Armor Insurance")));
                }
              } else {
                player.sendMessage(
                        ChatColor.translateAlternateColorCodes(
                                '&',
                                getConfig()
                                        .getString("Strings.Disabled")
                                        .replaceAll("%insurance-type%", "Armor Insurance")));
              }
            } else {
              player.sendMessage(
                      ChatColor.translateAlternateColorCodes(
                              '&', getConfig().getString("Strings.No-Permission")));
            }
          } else if (type.equalsIgnoreCase("inventory")) {
            // This branch mirrors the armor branch, using the inventory permission, option, price
            // and string keys.
            if (player.hasPermission("insure.inventory")) {
              if (getConfig().getBoolean("Options.Insure-Inventory")) {
                if (!insurance.isInsuredINV(player)) {
                  double price = getConfig().getDouble("Prices.Inventory");

                  // Same >= test as for armor, using Prices.Inventory.
                  if (economy.getBalance(player.getName()) >= price) {
                    economy.withdrawPlayer(player.getName(), price);

                    player.sendMessage(
                            ChatColor.translateAlternateColorCodes(
                                    '&',
                                    getConfig()
                                            .getString("Strings.Money-Withdrawn")
                                            .replace(
                                                    "%price%",
                                                    price + " " + economy.currencyNamePlural())));
                    try {
                      insurance.insureINV(player);
                    } catch (IOException e) {
                      e.printStackTrace();
                    }

                    player.sendMessage(
                            ChatColor.translateAlternateColorCodes(
                                    '&', getConfig().getString("Strings.Insured-Inventory")));
                  } else {
                    player.sendMessage(
                            ChatColor.translateAlternateColorCodes(
                                    '&',
                                    getConfig()
                                            .getString("Strings.Not-Enough-Money")
                                            .replace(
                                                    "%price%",
                                                    price + " " + economy.currencyNamePlural())));
                  }
                } else {
                  player.sendMessage(
                          ChatColor.translateAlternateColorCodes(
                                  '&',
                                  getConfig()
                                          .getString("Strings.Already-Insured")
                                          .replaceAll("%insurance-type%", "Inventory Insurance")));
                }
              } else {
                player.sendMessage(
                        ChatColor.translateAlternateColorCodes(
                                '&',
                                getConfig()
                                        .getString("Strings.Disabled")
                                        .replaceAll("%insurance-type%", "Inventory Insurance")));
              }
            } else {
              player.sendMessage(
                      ChatColor.translateAlternateColorCodes(
                              '&', getConfig().getString("Strings.No-Permission")));
            }
          }
        } else {
          // Shown when the argument is neither armor nor inventory.
          player.sendMessage(ChatColor.RED + "Usage: /insure armor | inventory");
        }
      } else {
        // Shown when /insure is given with no argument.
        player.sendMessage(ChatColor.RED + "Usage: /insure armor | inventory");
      }
    }
    // Returns true on every path, so the server never prints its own usage text for the command.
    return true;
  }

  /**
   * Checks only that a plugin named Vault is loaded, not that an economy is available.
   */
  private boolean checkVault() {
    return getServer().getPluginManager().getPlugin("Vault") != null;
  }

  /**
   * Looks up the registered Economy service. If there is none, economy stays null and this returns
   * false.
   */
  private boolean setupEconomy() {
    RegisteredServiceProvider<Economy> economyProvider =
            getServer().getServicesManager().getRegistration(Economy.class);
    if (economyProvider != null) {
      economy = economyProvider.getProvider();
    }

    return (economy != null);
  }
}
