package com.bravilia.insureinv.cardboardbox;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * A class to convert itemstacks to {@link CardboardBox} [] for serialization.
 */
public class IS2CBB {
	public static CardboardBox[] IS2CBB(ItemStack[] itemStacks){
		CardboardBox[] cb = new CardboardBox[itemStacks.length];
		int i = 0;
		for(ItemStack is: itemStacks){
			// Null slots become air boxes so every index keeps a box and the array length matches
			// the input.
			cb[i] = new CardboardBox(is==null? new ItemStack(Material.AIR): is); i++;
		}
		return cb;
	}
}
