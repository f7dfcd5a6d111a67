package de.y.chat;

import de.y.chat.event.ChannelListener;

import java.net.InetAddress;
import java.rmi.RemoteException;

/**
 * A remote interface: every call can fail with RemoteException, so callers must handle it even for
 * simple getters. Channel events arrive through the inherited ChannelListener.
 */
public interface User extends Chat, ChannelListener {

  /** Gebe eine Referenz auf den Server zurück, in dem sich der User befindet.*/
  public ChatServer getServer() throws RemoteException;

  /** Setze einen neuen Namen für den User.*/
  public void setName(String newName) throws RemoteException;

  /** Gebe den Namen des Users auf dem aktuellen Chatserver zurück.*/
  public String getName() throws RemoteException;

  /** Ermittle den zum User zugehörigen Realnamen.*/
  public String getRealName() throws RemoteException;

  /** Gebe die Anzahl der vom User belegten Channels zurück.*/
  public int channelCount() throws RemoteException;

  /** Erfrage die Channelnamen, die der Benutzer gerade belegt hat.*/
  public String[] getChannelNames() throws RemoteException;

  /** Erfrage die InetAdresse, von dem der User mit Server redet.*/
  public InetAddress getInetAddress() throws RemoteException;

  /**
   * Ein privater Text "text" wurde von "from" geschickt.
   *
   * @param from     Der Absender des privaten Textes.
   * @param time     Der von Server ermittelte Zeitpunkt.
   * @param text     Der private Text.
   */
  public void privateMessage(String from, long time, String text) throws RemoteException;

}
