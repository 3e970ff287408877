// Stand-in for the Bukkit API (none is served here): the services that plug-ins register.
package org.bukkit.plugin;

public interface ServicesManager {
  <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
