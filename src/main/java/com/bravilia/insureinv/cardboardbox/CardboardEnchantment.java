package com.bravilia.insureinv.cardboardbox;

import java.io.Serializable;

import org.bukkit.enchantments.Enchantment;

/**
 * A class that mimics an enchantment, but serialized.
 */
public class CardboardEnchantment implements Serializable {

	/**
	 * Fixed version id, so instances written to disk still read back after this class is
	 * recompiled.
	 */
	private static final long serialVersionUID = 8973856768102665381L;
	private final int id;
	
	/**
	 * Transfers the enchantment into a serialized object
	 * @param en
	 * the enchantment
	 */
	public CardboardEnchantment(Enchantment en){
		// Only the numeric id is kept; the enchantment is looked up again by that id when unboxed.
		this.id = en.getId();
	}
	
	/**
	 * De-serializes the id back into the actual enchantment
	 * @return
	 * The enchantment that was supplied in the constructor
	 */
	public Enchantment unbox(){
		return Enchantment.getById(id);
	}
}
