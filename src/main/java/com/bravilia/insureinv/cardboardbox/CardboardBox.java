package com.bravilia.insureinv.cardboardbox;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;

/**
 * A class that mimics an itemstack, but serialized.
 */
public class CardboardBox implements Serializable {

	/**
	 * Fixed version id, so boxes written to disk still read back after this class is recompiled.
	 */
	private static final long serialVersionUID = 729890133797629668L;
	private final Material type;
	private final int amount;
	private final short damage;
	/**
	 * Only type, amount, damage and enchantments are kept; anything else on the original stack is
	 * gone after unbox.
	 */
	private final HashMap<CardboardEnchantment, Integer> enchants = new HashMap<CardboardEnchantment, Integer>();

	/**
	 * Transfers the itemstack into a serialized object
	 * @param item
	 * the itemstack
	 */
	public CardboardBox(ItemStack item){
		this.type = item.getType();
		this.amount = item.getAmount();
		this.damage = item.getDurability();
		for(Map.Entry<Enchantment, Integer> en: item.getEnchantments().entrySet()){
			enchants.put(new CardboardEnchantment(en.getKey()), en.getValue());
		}
	}

	/**
	 * De-serializes the box back into an itemstack
	 * @return
	 * An itemstack like the one supplied in the constructor
	 */
	public ItemStack unbox(){
		ItemStack item = new ItemStack(type, amount, damage);
		for(Map.Entry<CardboardEnchantment, Integer> en: enchants.entrySet()){
			// The unsafe add skips Bukkit's level and item checks, so every stored level comes
			// back as it was boxed.
			item.addUnsafeEnchantment(en.getKey().unbox(), en.getValue());
		}
		return item;
	}
}
