package de.y.chat.server;

import de.y.chat.ChatServer;
import de.y.lang.BOOLEAN;

import java.rmi.RemoteException;

/**
 * Interface fuer den Typ AdminableServer
 */
public interface AdminableServer extends ChatServer
{
   /**
    * Nimmt einen String entgegen, in dem das Kommando enthalten ist. Er muss
    * die Form "/admin name pw kommando" haben. Wird das Kommando ausgefuehrt,
    * enthaelt der Rueckgabewert true, andernfalls false. Moegliche Befehle
    * sind:<br>
    * getuser, getusernames, status, log=on, log=off, loglevel=&lt;x&gt;,
    * name=&lt;text&gt;, comment=&lt;text&gt;, pw=&lt;text&gt;,
    * userlimit=&lt;x&gt;, shutdown=&lt;x&gt;, msg=&lt;text&gt;<br>
    * #kanalname &lt;befehl&gt; reicht den Befehl an den Channel weiter.
    */
   BOOLEAN adminCommand(String cmd) throws RemoteException;
}
