package de.y.chat.server;

import de.y.chat.Channel;
import de.y.chat.User;
import de.y.lang.BOOLEAN;

import java.rmi.RemoteException;

/** Server Channel Interface. */
interface SvChannel extends Channel {

    /**
     * Registers a listener that receives SvChannelEvents for this channel; like every method here
     * it is declared to throw RemoteException.
     */
    public void addSvChannelListener(SvChannelListener channelListener) throws RemoteException;
    /**
     * Removes a listener added with addSvChannelListener.
     */
    public void removeSvChannelListener(SvChannelListener channelListener) throws RemoteException;

    /** 
     * Liefert true wenn der Kanal geheim ist sonst false.
     */
    public boolean isSecret() throws RemoteException;

    /** 
     * Join eines Benutzers in den Kanal. Liefert true wenn der 
     * Join erfolgt ist, sonst false.
     */
    public BOOLEAN joinUser(User user, int pwHash) throws RemoteException;

    /** 
     * Join eines Benutzers in den Kanal. Liefert true wenn der 
     * Join erfolgt ist, sonst false.
     */
    public BOOLEAN joinUser(User user, String authName, int authPWHash) throws RemoteException;

    /** 
     * Part eines Benutzers in den Kanal. Liefert true wenn der 
     * Part erfolgt ist, sonst false.
     */
    public BOOLEAN partUser(User user) throws RemoteException;

    /** 
     * Aendert den Namen eines Users im Kanal.
     */
    public BOOLEAN renameUser(User caller, String oldName, String newName) throws RemoteException;
    
}
