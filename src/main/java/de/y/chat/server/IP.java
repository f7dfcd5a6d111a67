package de.y.chat.server;

/**
 * IPv4-Adresse oder Maske (Teile duerfen '*' sein), z.B. fuer IP-Bans.
 */
final class IP
{
  private String ivIP = null;

//==========================================================================
  IP(String ip)
  {
    ivIP = ip;
  }

//==========================================================================
  private static String[] getParts(String ip)
  {
    return String.valueOf(ip).split("\\.", -1);
  }

//==========================================================================
  /** Liefert true, wenn die Adresse vier Teile von 0-255 oder '*' hat. */
  boolean looksLikeIP()
  {
    String[] parts = getParts(ivIP);
    if (parts.length != 4) return false;
    for (int i = 0; i < parts.length; i++)
    {
      if (parts[i].equals("*")) continue;
      try
      {
        int part = Integer.parseInt(parts[i]);
        if (part < 0 || part > 255 || !parts[i].equals(Integer.toString(part))) return false;
      }
      catch (NumberFormatException nfe)
      {
        return false;
      }
    }
    return true;
  }

//==========================================================================
  /**
   * Liefert die Adresse in der Form der Maske: jeder Teil, der in der Maske
   * '*' ist, wird '*'. Passt die Form nicht, kommt die Adresse unveraendert zurueck.
   */
  String transform(String mask)
  {
    String[] ip = getParts(ivIP);
    String[] parts = getParts(mask);
    if (ip.length != 4 || parts.length != 4) return String.valueOf(ivIP);
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < ip.length; i++)
    {
      if (i > 0) sb.append('.');
      sb.append(parts[i].equals("*") ? "*" : ip[i]);
    }
    return sb.toString();
  }

}/* end IP */
