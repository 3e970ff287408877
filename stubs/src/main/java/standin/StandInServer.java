// Stand-in for a Bukkit server with Vault and an economy plug-in (Minecraft itself is not rebuilt):
// it loads plugins/*.jar, keeps online players, their items and balances in memory, and takes the
// console lines listed in the README.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server, PluginManager, ServicesManager, ConsoleCommandSender {
  private final File folder;
  private final PrintStream out;
  private final Map<String, Plugin> plugins = new HashMap<>();
  private final List<JavaPlugin> enabled = new ArrayList<>();
  private final List<Listener> listeners = new ArrayList<>();
  private final Map<String, OnlinePlayer> online = new HashMap<>();
  private final Map<String, Double> balances = new HashMap<>();

  /** The stand-in economy plug-in: balances in memory, starting at 0. */
  private final Economy economy = new Economy() {
    @Override
    public double getBalance(String playerName) {
      return balances.getOrDefault(playerName, 0.0);
    }

    @Override
    public void withdrawPlayer(String playerName, double amount) {
      // The balance may go below zero and nothing is returned, whereas Vault's withdrawPlayer
      // returns an EconomyResponse saying whether it succeeded.
      balances.put(playerName, getBalance(playerName) - amount);
    }

    @Override
    public String currencyNamePlural() {
      return "Dollars";
    }
  };

  public StandInServer(File folder, boolean withVault, PrintStream out) {
    this.folder = folder;
    this.out = out;
    if (withVault) {
      plugins.put("Vault", () -> new File(folder, "plugins/Vault"));
    }
  }

  public static void main(String[] args) throws Exception {
    StandInServer server = new StandInServer(new File("."),
            !Arrays.asList(args).contains("--without-vault"),
            new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
    File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
    for (File jar : jars == null ? new File[0] : jars) {
      server.load(jar.toURI().toURL());
    }
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    String line;
    while ((line = in.readLine()) != null && server.command(line)) {
      continue;
    }
    server.stop();
  }

  /** Loads a plug-in jar (or folder) as Bukkit does: plugin.yml, main class, data folder, onEnable. */
  public void load(URL url) throws Exception {
    URLClassLoader loader = new URLClassLoader(new URL[] {url}, getClass().getClassLoader());
    PluginDescriptionFile description;
    try (InputStream yml = loader.findResource("plugin.yml").openStream()) {
      description = new PluginDescriptionFile(yml);
    }
    JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).newInstance();
    plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
    plugins.put(description.getName(), plugin);
    enabled.add(plugin);
    // An exception from onEnable propagates to the caller, whereas Bukkit logs it and keeps the
    // server running.
    plugin.onEnable();
  }

  public void stop() {
    for (JavaPlugin plugin : new ArrayList<>(enabled)) {
      disablePlugin(plugin);
    }
  }

  /** Runs one console line; false for stop. */
  public boolean command(String line) {
    String[] w = line.trim().split("\\s+");
    try {
      switch (w[0]) {
        case "stop":
          return false;
        case "join":
          online.putIfAbsent(w[1], new OnlinePlayer(w[1]));
          fire(new PlayerJoinEvent(player(w[1])));
          break;
        case "op":
          player(w[1]).op = true;
          break;
        case "money":
          balances.put(player(w[1]).name, economy.getBalance(w[1]) + Double.parseDouble(w[2]));
          out.println(w[1] + " balance: " + economy.getBalance(w[1]));
          break;
        case "give":
          put(player(w[1]).contents, item(w));
          break;
        case "wear":
          put(player(w[1]).armor, item(w));
          break;
        case "sudo":
          dispatch(player(w[1]), Arrays.copyOfRange(w, 2, w.length));
          break;
        case "die": {
          OnlinePlayer player = player(w[1]);
          List<ItemStack> drops = items(player.contents);
          drops.addAll(items(player.armor));
          fire(new PlayerDeathEvent(player, drops));
          out.println("drops: " + format(drops));
          Arrays.fill(player.contents, null);
          Arrays.fill(player.armor, null);
          break;
        }
        case "respawn":
          fire(new PlayerRespawnEvent(player(w[1])));
          // then prints the inventory, as inv does
        case "inv":
          out.println("inventory: " + format(items(player(w[1]).contents)));
          out.println("armor: " + format(items(player(w[1]).armor)));
          break;
        default:
          dispatch(this, w);
      }
    } catch (RuntimeException e) {
      out.println("Error: " + e.getMessage());
    }
    return true;
  }

  private void dispatch(CommandSender sender, String[] words) {
    for (JavaPlugin plugin : enabled) {
      if (plugin.getDescription().getCommands().containsKey(words[0].toLowerCase())) {
        // The boolean from onCommand is ignored, whereas Bukkit sends the usage from plugin.yml
        // when it is false; aliases declared in plugin.yml are not matched either.
        plugin.onCommand(sender, new Command() {}, words[0],
                Arrays.copyOfRange(words, 1, words.length));
        return;
      }
    }
    out.println("Unknown command");
  }

  /** Calls each @EventHandler method of the registered listeners that takes this event. */
  private void fire(Object event) {
    for (Listener listener : listeners) {
      // Only public methods are found, whereas Bukkit also registers non-public @EventHandler
      // methods declared in the listener's class.
      for (Method method : listener.getClass().getMethods()) {
        if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                && method.getParameterTypes()[0].isInstance(event)) {
          try {
            method.invoke(listener, event);
          } catch (ReflectiveOperationException e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  private OnlinePlayer player(String name) {
    OnlinePlayer player = online.get(name);
    if (player == null) {
      throw new IllegalArgumentException(name + " is not online");
    }
    return player;
  }

  /** Words 2 on: MATERIAL[:DAMAGE] [AMOUNT] [ENCHANTMENT:LEVEL ...]. */
  private static ItemStack item(String[] w) {
    String[] type = w[2].split(":");
    int next = 3;
    int amount = w.length > next && !w[next].contains(":") ? Integer.parseInt(w[next++]) : 1;
    ItemStack item = new ItemStack(Material.valueOf(type[0]), amount,
            type.length > 1 ? Short.parseShort(type[1]) : 0);
    for (; next < w.length; next++) {
      String[] words = w[next].split(":");
      Enchantment enchantment = Enchantment.getByName(words[0]);
      if (enchantment == null) {
        throw new IllegalArgumentException("Unknown enchantment " + words[0]);
      }
      item.addUnsafeEnchantment(enchantment, Integer.parseInt(words[1]));
    }
    return item;
  }

  private static boolean empty(ItemStack item) {
    return item == null || item.getType() == Material.AIR;
  }

  private static void put(ItemStack[] slots, ItemStack item) {
    for (int i = 0; i < slots.length; i++) {
      if (empty(slots[i])) {
        slots[i] = item;
        return;
      }
    }
    throw new IllegalArgumentException("No empty slot");
  }

  private static List<ItemStack> items(ItemStack[] slots) {
    List<ItemStack> items = new ArrayList<>();
    for (ItemStack item : slots) {
      if (!empty(item)) {
        items.add(item);
      }
    }
    return items;
  }

  /** MATERIAL[:DAMAGE] xAMOUNT [ENCHANTMENT:LEVEL ...], joined by commas. */
  private static String format(List<ItemStack> items) {
    StringJoiner all = new StringJoiner(", ");
    for (ItemStack item : items) {
      StringBuilder text = new StringBuilder(item.getType().name());
      if (item.getDurability() != 0) {
        text.append(':').append(item.getDurability());
      }
      text.append(" x").append(item.getAmount());
      item.getEnchantments().forEach((enchantment, level) ->
              text.append(' ').append(enchantment.getName()).append(':').append(level));
      all.add(text);
    }
    return all.toString();
  }

  @Override
  public void sendMessage(String message) {
    // Colour codes are printed raw, whereas Bukkit's console turns them into terminal colours or
    // strips them.
    out.println(message);
  }

  @Override
  public ConsoleCommandSender getConsoleSender() {
    return this;
  }

  @Override
  public PluginManager getPluginManager() {
    return this;
  }

  @Override
  public ServicesManager getServicesManager() {
    return this;
  }

  @Override
  public Plugin getPlugin(String name) {
    return plugins.get(name);
  }

  @Override
  public void registerEvents(Listener listener, Plugin plugin) {
    // The plugin argument is ignored, so listeners keep receiving events after their plug-in is
    // disabled; Bukkit unregisters them on disable.
    listeners.add(listener);
  }

  @Override
  public void disablePlugin(Plugin plugin) {
    if (enabled.remove(plugin)) {
      ((JavaPlugin) plugin).onDisable();
    }
  }

  /** The Economy service is there when Vault is. */
  @Override
  @SuppressWarnings("unchecked")
  public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
    return service == Economy.class && plugins.containsKey("Vault")
            ? new RegisteredServiceProvider<>((T) economy) : null;
  }

  /** An online player, who is also his own inventory: 36 slots and 4 armor slots. */
  private class OnlinePlayer implements Player, PlayerInventory {
    private final String name;
    private boolean op;
    private ItemStack[] contents = new ItemStack[36];
    private ItemStack[] armor = new ItemStack[4];

    OnlinePlayer(String name) {
      this.name = name;
    }

    @Override
    public String getName() {
      return name;
    }

    @Override
    public void sendMessage(String message) {
      out.println("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
      // The permission name is ignored: an op passes every check and anyone else fails, whereas
      // Bukkit looks up each permission and its default.
      return op;
    }

    @Override
    public PlayerInventory getInventory() {
      return this;
    }

    @Override
    public ItemStack[] getContents() {
      return contents.clone();
    }

    @Override
    public void setContents(ItemStack[] items) {
      // A shorter array is padded with null and a longer one is cut to 36, whereas Bukkit throws
      // IllegalArgumentException when the array is larger than the inventory.
      contents = Arrays.copyOf(items, 36);
    }

    @Override
    public ItemStack[] getArmorContents() {
      return armor.clone();
    }

    @Override
    public void setArmorContents(ItemStack[] items) {
      armor = Arrays.copyOf(items, 4);
    }
  }
}
