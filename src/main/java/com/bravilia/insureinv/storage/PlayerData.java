/*
 * Saves and loads a player's inventory and armor contents as files in a per-player directory under
 * the plugin's players folder. The constructor builds three paths from the player name; the other
 * methods use them. createFile resets the directory and both files, the write methods store item
 * arrays, and the read methods restore them.
 */
package com.bravilia.insureinv.storage;

import com.bravilia.insureinv.cardboardbox.CardboardBox;
import com.bravilia.insureinv.cardboardbox.IS2CBB;
import com.bravilia.insureinv.cardboardbox.ObjectHandler;

import java.io.File;
import java.io.IOException;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

/**
 * A class to handle the Directory, Armor, and Inventory files.
 */
public class PlayerData {
	
	private String playerFileINV;
	private String playerFileARM;
	private String playerFileDIR;

	/**
	 * mkdir creates only the last level, so the plugin's data folder must already exist.
	 */
	public static void createPlayerDataFolder(Plugin plugin) throws IOException{
		new File(plugin.getDataFolder() + File.separator + "players").mkdir();
	}
	
	public static boolean playerDataFolderExists(Plugin plugin){
		return new File(plugin.getDataFolder() + File.separator + "players").exists();
	}
	
	/**
	 * Files are at players/<name>/<name>.INV and players/<name>/<name>.ARM.
	 */
	public PlayerData(String playerName,Plugin plugin){		
		playerFileINV = plugin.getDataFolder() + File.separator + "players" + File.separator + playerName + File.separator + playerName + ".INV";
		playerFileARM = plugin.getDataFolder() + File.separator + "players" + File.separator + playerName + File.separator + playerName + ".ARM";
		playerFileDIR = plugin.getDataFolder() + File.separator + "players" + File.separator + playerName;
	}
	
	/**
	 * True only if the directory and both files exist.
	 */
	public boolean playerFileExists(){
		return new File(playerFileDIR).exists()&&new File(playerFileINV).exists()&&new File(playerFileARM).exists();
	}
	
	public void createFile() throws IOException{
		if(new File(playerFileINV).exists()){
			(new File(playerFileINV)).delete();			
		}
		if(new File(playerFileARM).exists()){
			(new File(playerFileARM)).delete();
		}
		// Both files are deleted before the directory, because File.delete only removes an empty
		// directory.
		if(new File(playerFileDIR).exists()){
			(new File(playerFileDIR)).delete();
		}
		(new File(playerFileDIR)).mkdir();
		(new File(playerFileARM)).createNewFile();
		(new File(playerFileINV)).createNewFile();
	}
	
	public void writeINV(ItemStack[] invContents) throws IOException{
		// Null slots become AIR boxes, so the file keeps every slot and the array length.
		CardboardBox[] cbs = IS2CBB.IS2CBB(invContents);
		ObjectHandler.write(cbs, playerFileINV);
	}
	
	public ItemStack[] readInv() throws Exception{
		CardboardBox[] cb = ((CardboardBox[]) ObjectHandler.read(playerFileINV));
		ItemStack[] is = new ItemStack[cb.length];
		int i = 0;
		for(CardboardBox c: cb){
			// AIR becomes null again, so [sword, null] is written as [sword, AIR] and read back as
			// [sword, null].
			is[i] = c.unbox().getType() == Material.AIR ? null: c.unbox(); i++;
		}
		return is;
	}
	
	public void writeARM(ItemStack[] armContents) throws IOException{
		CardboardBox[] cbs = IS2CBB.IS2CBB(armContents);
		ObjectHandler.write(cbs, playerFileARM);
	}
	
	public ItemStack[] readArm() throws Exception{
		CardboardBox[] cb = ((CardboardBox[]) ObjectHandler.read(playerFileARM));
		ItemStack[] is = new ItemStack[cb.length];
		int i = 0;
		for(CardboardBox c: cb){
			is[i] = c.unbox().getType() == Material.AIR ? null: c.unbox(); i++;
		}
		return is;
	}
}
