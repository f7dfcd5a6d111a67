package de.y.chat;

/** Parser für die Befehle des Chat-Clients. */
public interface Parser {

  /** Zerlegt den Befehl und liefert den Aktionscode (0 = unbekannt). */
  public int parse(String cmd);

  public String getChannel();
  public String getUsername();
  public String getAuthName();
  public String getAuthPW();
  public String getOldAuthPW();
  public int getAuthLevel();
  public String getPW();
  public String getTopic();
  public String getMessage();
  public String getID();
  public String getHost();
  public int getPort();
  public String getIP();

}
