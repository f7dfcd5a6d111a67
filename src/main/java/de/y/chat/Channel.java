/*
 * Declares the remote operations a client can call on a channel it has joined. They read the
 * channel's name, topic and user list, and act on voice, bans, kicks, operators, registered users,
 * invite, moderation, topic and messages. Every action takes the calling User first and returns a
 * BOOLEAN whose state reports the outcome. Each method throws RemoteException because the calls
 * cross RMI.
 */
package de.y.chat;

import de.y.lang.BOOLEAN;

import java.rmi.RemoteException;

/** Remote-Schnittstelle eines Channels, wie ihn der Client nach dem Join sieht. */
public interface Channel extends Chat {

  public String getName() throws RemoteException;
  public String getTopic() throws RemoteException;
  public String getTopicSetBy() throws RemoteException;
  public long getTopicSetOn() throws RemoteException;
  public String[] getUINames() throws RemoteException;

  public BOOLEAN setVoice(User u, String username) throws RemoteException;
  public BOOLEAN setDeVoice(User u, String username) throws RemoteException;
  public BOOLEAN doBan(User u, String mask, int what) throws RemoteException;
  public BOOLEAN doUnban(User u, String mask, int what) throws RemoteException;
  public BOOLEAN listBans(User u) throws RemoteException;
  public BOOLEAN kickUser(User u, String username) throws RemoteException;
  public BOOLEAN kickUser(User u, String username, String text) throws RemoteException;
  public BOOLEAN opUser(User u, String username) throws RemoteException;
  /**
   * Auth passwords travel as int hashes, here and in addRegisteredUser and changePWRegisteredUser,
   * while setInvite takes its password as a String.
   */
  public BOOLEAN opUser(User u, String authName, int authPWHash) throws RemoteException;
  public BOOLEAN deopUser(User u, String username) throws RemoteException;
  public BOOLEAN addRegisteredUser(User u, String username, String authName, int authPWHash, int authLevel) throws RemoteException;
  /**
   * The single parameter accepts either an auth name or an unregister ID.
   */
  public BOOLEAN removeRegisteredUser(User u, String nameOrUnregisterID) throws RemoteException;
  public BOOLEAN listRegisteredUsers(User u) throws RemoteException;
  public BOOLEAN changePWRegisteredUser(User u, String authName, int oldAuthPWHash, int newAuthPWHash) throws RemoteException;
  public BOOLEAN setInvite(User u, boolean invite, String pw) throws RemoteException;
  public BOOLEAN setModerate(User u, boolean moderate) throws RemoteException;
  public BOOLEAN setTopic(User u, String topic) throws RemoteException;
  public BOOLEAN getPrivileg(User u) throws RemoteException;
  public BOOLEAN dispatchMessage(User u, String text) throws RemoteException;

}
