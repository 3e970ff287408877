/*
 * Creates the player-data folder through PlayerData when it is missing; InsureInv.instance must be
 * set first, and an IOException is only logged.
 */
package com.bravilia.insureinv;

import com.bravilia.insureinv.storage.PlayerData;

import java.io.IOException;

public class PlaceHolder {
  public static void insurance() {
    if (!PlayerData.playerDataFolderExists(InsureInv.instance)) {
      try {
        PlayerData.createPlayerDataFolder(InsureInv.instance);
      } catch (IOException e1) {
        e1.printStackTrace();
      }
    }
  }
}
