package de.y.chat;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Oberklasse von User, Channel und Server: exportiert das Objekt und
 * verwaltet dessen ID.
 */
public abstract class ChatImpl extends UnicastRemoteObject implements Chat {

  /** Die ID des Objekts: rawID/Typ/Zeitpunkt */
  protected transient String ivID = null;

  public ChatImpl() throws RemoteException {
    super();
  }

  /** Basis-Initialisierung. */
  public void initialize() throws Exception {
  }

  /**
   * Liefert die vom Benutzer nicht aenderbare Kennung des Rechners
   * aus drei durch '/' getrennten Teilen (Rechner/Benutzer/Verzeichnis).
   */
  protected String getRawID() {
    String host = null;
    try {
      host = InetAddress.getLocalHost().getHostName();
    }
    catch (UnknownHostException uhe) {
      host = "localhost";
    }
    return Integer.toHexString(host.hashCode()) + "/"
        + Integer.toHexString(System.getProperty("user.name", "").hashCode()) + "/"
        + Integer.toHexString(System.getProperty("user.home", "").hashCode());
  }

  protected void setID(String id) {
    ivID = id;
  }

  public String getID() throws RemoteException {
    return ivID;
  }

  public String getEMailAddress() throws RemoteException {
    return null;
  }

  public InetAddress getInetAddress() throws RemoteException {
    try {
      return InetAddress.getLocalHost();
    }
    catch (UnknownHostException uhe) {
      return InetAddress.getLoopbackAddress();
    }
  }

  public int[] getVersion() throws RemoteException {
    return new int[] {1, 0, 0};
  }

  public boolean isAlive() throws RemoteException {
    return true;
  }

}
