package de.y.chat;

import java.net.InetAddress;
import java.rmi.Remote;
import java.rmi.RemoteException;

/** Gemeinsame Remote-Schnittstelle von User, ChatServer und Channel. */
public interface Chat extends Remote {

  /** Gebe die ID des Objekts zurück.*/
  public String getID() throws RemoteException;

  /** Gebe die E-Mail-Adresse zurück (kann null sein).*/
  public String getEMailAddress() throws RemoteException;

  /** Gebe die InetAdresse des Rechners zurück, auf dem das Objekt läuft.*/
  public InetAddress getInetAddress() throws RemoteException;

  /** Gebe die Version als {major, minor, patch} zurück.*/
  public int[] getVersion() throws RemoteException;

  /** Liefert true, solange das Objekt erreichbar ist.*/
  public boolean isAlive() throws RemoteException;

}
