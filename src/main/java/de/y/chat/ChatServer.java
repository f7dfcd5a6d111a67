package de.y.chat;

import de.y.lang.BOOLEAN;

import java.rmi.RemoteException;

/** Remote-Schnittstelle des Chat-Servers. */
public interface ChatServer extends Chat {

  /** Verbinde den User ohne Passwort mit dem Server.*/
  public BOOLEAN connect(User u) throws RemoteException;

  /** Verbinde den User mit dem Server, pwHash ist der Hash des Serverpassworts oder -1.*/
  public BOOLEAN connect(User u, int pwHash) throws RemoteException;

  /** Trenne den User vom Server.*/
  public BOOLEAN disconnect(User u) throws RemoteException;

  /** Gebe den Kommentar des Servers zurück.*/
  public String getComment() throws RemoteException;

  /** Gebe den Namen des Servers zurück.*/
  public String getName() throws RemoteException;

  /** Erfrage die Informationen zum User "name", im Objekt steht ein Object[8].*/
  public BOOLEAN getUserinfo(User caller, String name) throws RemoteException;

  /** Join in einen Channel, im Objekt steht bei Erfolg der Channel.*/
  public BOOLEAN joinChannel(User u, String channel, int pwHash) throws RemoteException;

  /** Join in einen Channel als registrierter Operator.*/
  public BOOLEAN joinChannel(User u, String channel, String authName, int authPWHash) throws RemoteException;

  /** Liste der Channels {name, anzahl user}, -1 heisst ohne Grenze.*/
  public String[][] listChannels(int minUsers, int maxUsers) throws RemoteException;

  /** Verlasse einen Channel.*/
  public BOOLEAN partChannel(User u, String channel) throws RemoteException;

  /** Benenne den User um, im Objekt steht bei Erfolg der neue Name.*/
  public BOOLEAN renameUser(User u, String newName) throws RemoteException;

  /** Schicke einen privaten Text an den User "to".*/
  public BOOLEAN sendPrivateMessage(User from, String to, String message) throws RemoteException;

}
