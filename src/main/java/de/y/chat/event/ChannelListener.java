/*
 * Callback that a channel invokes with each ChannelEvent; extending Remote lets it be called over
 * RMI.
 */
package de.y.chat.event;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.EventListener;

/**
 * Ein Listener fuer Chat-Channel-Ereignisse.
 * 
 */
public interface ChannelListener extends EventListener, Remote
{
   public void channelUpdate(ChannelEvent event)
         throws RemoteException;
}
