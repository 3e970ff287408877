// Stand-in for the Bukkit API (none is served here): a stack of items of one type.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;

public class ItemStack {
  /**
   * Type, amount and damage are fixed once built, whereas Bukkit's ItemStack can change them
   * through setters such as setAmount.
   */
  private final Material type;
  private final int amount;
  private final short damage;
  private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

  public ItemStack(Material type) {
    this(type, 1, (short) 0);
  }

  public ItemStack(Material type, int amount, short damage) {
    this.type = type;
    this.amount = amount;
    this.damage = damage;
  }

  public Material getType() {
    return type;
  }

  public int getAmount() {
    return amount;
  }

  public short getDurability() {
    return damage;
  }

  public Map<Enchantment, Integer> getEnchantments() {
    return new LinkedHashMap<>(enchantments);
  }

  public void addUnsafeEnchantment(Enchantment enchantment, int level) {
    enchantments.put(enchantment, level);
  }

  /** Stacks are equal when type, amount, damage and enchantments are. */
  @Override
  public boolean equals(Object o) {
    if (!(o instanceof ItemStack)) {
      return false;
    }
    ItemStack other = (ItemStack) o;
    return type == other.type && amount == other.amount && damage == other.damage
            && enchantments.equals(other.enchantments);
  }

  @Override
  public int hashCode() {
    return Objects.hash(type, amount, damage, enchantments);
  }
}
