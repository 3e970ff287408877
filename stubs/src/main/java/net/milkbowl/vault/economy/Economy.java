// Stand-in for the Vault API (none is served here): the economy service, as Insure-Inv calls it.
package net.milkbowl.vault.economy;

public interface Economy {
  double getBalance(String playerName);

  /**
   * Vault returns an EconomyResponse here; this stub returns nothing.
   */
  void withdrawPlayer(String playerName, double amount);

  String currencyNamePlural();
}
