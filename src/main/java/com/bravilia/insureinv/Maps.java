/*
 * Holds two static, thread-safe maps from a string key to item arrays, one for armor and one for
 * inventory.
 */
package com.bravilia.insureinv;

import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.inventory.ItemStack;

public class Maps {
  public static ConcurrentHashMap<String, ItemStack[]> armors =
          new ConcurrentHashMap<String, ItemStack[]>();

  public static ConcurrentHashMap<String, ItemStack[]> invs =
          new ConcurrentHashMap<String, ItemStack[]>();
}
