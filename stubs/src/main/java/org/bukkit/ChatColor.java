// Stand-in for the Bukkit API (none is served here): the chat colours that Insure-Inv uses.
package org.bukkit;

public enum ChatColor {
  GOLD('6'), GREEN('a'), RED('c');

  private final char code;

  ChatColor(char code) {
    this.code = code;
  }

  @Override
  public String toString() {
    return "\u00a7" + code;
  }

  /** Turns altChar followed by a colour or format code into the section sign and that code. */
  public static String translateAlternateColorCodes(char altChar, String text) {
    char[] c = text.toCharArray();
    for (int i = 0; i < c.length - 1; i++) {
      if (c[i] == altChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(c[i + 1]) >= 0) {
        c[i] = '\u00a7';
        c[i + 1] = Character.toLowerCase(c[i + 1]);
      }
    }
    return new String(c);
  }
}
