/*
 * Adds administration to a channel. adminCommand parses a text command and answers with a BOOLEAN:
 * its state marks success and its object carries the data. getStatus collects a fixed 26-slot
 * snapshot of the channel, shutdown either announces closing or carries it out, and
 * dispatchAdminMessage broadcasts text. All of these events go through the inherited
 * fireChannelEvent with ADMIN as the sender. The methods are package-private, so they are reached
 * from the same package, for example by the server's adminCommand when it forwards a command that
 * starts with a channel name.
 */
package de.y.chat.server;

import de.y.chat.User;
import de.y.chat.Util;
import de.y.chat.event.ChannelEvent;
import de.y.chat.event.ChannelListener;
import de.y.lang.BOOLEAN;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Erweiterung eines Channels, so dass Admins Verwaltungs-Befehle absetzen
 * koennen.
 */
public class AdminableChannelImpl extends ChannelImpl
      implements
         AdminableChannel
{

   /**
    * Name written into the user fields of every event that the admin methods fire.
    */
   private final String ADMIN = "@@Admin";

   /**
    * Creates a new instance of "AdminableChannelImpl"
    *  
    */
   public AdminableChannelImpl() throws RemoteException
   {
      super();
   }

   /**
    * Ueber diese Methode koennen Befehle abgesetzt werden. Im Error-Fall ist
    * der Status <code>false</code>, sonst <code>true</code>.
    */
   BOOLEAN adminCommand(String cmd)
   {
      ivLogger.log("AdminableChannelImpl.adminCommand(" + cmd + ")",
            3);
      // Starts false, so an exception caught below returns false unless a branch had already set
      // the state.
      BOOLEAN ret = new BOOLEAN(false);
      try
      {
         // Commands match ignoring case, so "GetUser" also selects this branch. Each of the three
         // list commands turns every entry into its toString, and an empty list yields a
         // one-element placeholder array, so the result object is never an empty array.
         if (cmd.compareToIgnoreCase("getuser") == 0)
         {
            ChannelUser[] cus = getChannelUsers();
            String[] data = null;
            if (cus.length > 0)
            {
               data = new String[cus.length];
               for (int i = 0; i < cus.length; i++)
               {
                  data[i] = cus[i].toString();
               }
            } else
            {
               data = new String[]
               {"<no channel users found>"};
            }
            ret.setObject(data);
            ret.setState(true);
         } else if (cmd.compareToIgnoreCase("getrcu") == 0)
         {
            RegisteredChannelUser[] rcu = getRegisteredUsers();
            String[] data = null;
            if (rcu.length > 0)
            {
               data = new String[rcu.length];
               for (int i = 0; i < rcu.length; i++)
               {
                  data[i] = rcu[i].toString();
               }
            } else
            {
               data = new String[]
               {"<no registered users for this channel>"};
            }
            ret.setObject(data);
            ret.setState(true);
         } else if (cmd.compareToIgnoreCase("getbans") == 0)
         {
            ChannelBan[] ban = getChannelBans();
            String[] data = null;
            if (ban.length > 0)
            {
               data = new String[ban.length];
               for (int i = 0; i < ban.length; i++)
               {
                  data[i] = ban[i].toString();
               }
            } else
            {
               data = new String[]
               {"<no bans for this channel>"};
            }
            ret.setObject(data);
            ret.setState(true);
         } else if (cmd.compareToIgnoreCase("log=on") == 0)
         {
            ivLogger.setLogConsole(true);
            ret.setState(true);
         } else if (cmd.compareToIgnoreCase("log=off") == 0)
         {
            ivLogger.setLogConsole(false);
            ret.setState(true);
         } else if (cmd.toLowerCase().startsWith("loglevel="))
         {
            try
            {
               // The level is everything after the nine-character prefix, so "loglevel=5" gives 5.
               // A non-number such as "loglevel=x" throws, the exception is swallowed, and the
               // state stays false.
               int logLevel = Integer.parseInt(cmd.substring(
                     "loglevel=".length(), cmd.length()));
               ivLogger.setLogLevel(logLevel);
               ret.setState(true);
            } catch (Exception e)
            {
               // ignoriere
            }
         } else if (cmd.compareToIgnoreCase("status") == 0)
         {
            // The result object is the Object[] snapshot from getStatus.
            ret.setObject(getStatus());
            ret.setState(true);
         } else
         {
            // Any other text, including the empty string that the server passes for a bare channel
            // name, is rejected with a message quoting it.
            ret
                  .setObject("Couldn't procede the command '" + cmd + "'");
            ret.setState(false);
         }
      } catch (Exception e)
      {
         // Exceptions, such as a NullPointerException on a null cmd, are printed, and the result
         // keeps whatever state it had reached.
         e.printStackTrace();
      }
      return ret;
   }

   /**
    * Liefert den Status des Channels
    */
   Object[] getStatus()
   {
      ivLogger.log("AdminableChannelImpl.getStatus()",
            3);
      // Sized for exactly 26 entries: 15 scalar strings, one null slot, then five string arrays
      // each followed by a null, giving 15 + 1 + 5 × 2 = 26. Positions are fixed, so adding an
      // entry means growing the array and shifting every later slot.
      Object[] data = new Object[26];
      try
      {
         int index = 0;
         data[index++] = ivName;
         data[index++] = Util.getDate(ivCreated) + " "
               + Util.getTime(ivCreated);
         data[index++] = new Boolean(ivInvite).toString();
         // Only a placeholder shows whether invite mode is on; no invite value goes into the
         // snapshot.
         data[index++] = ivInvite ? "<don't tell you>"
               : "<none>";
         data[index++] = ivTopic;
         data[index++] = Util.getDate(ivTopicSetOn) + " "
               + Util.getTime(ivTopicSetOn);
         data[index++] = ivTopicSetBy;
         data[index++] = new Boolean(ivModerate).toString();
         data[index++] = new Boolean(ivSecret).toString();
         data[index++] = ivID;
         data[index++] = ivPFH.getFile().getAbsolutePath();
         data[index++] = new Boolean(ivLogger.getLogConsole()).toString();
         data[index++] = new Integer(ivLogger.getLogLevel()).toString();
         data[index++] = new Boolean(ivLogger.getLogFile() != null)
               .toString();
         data[index++] = ivLogger.getLogFile() != null ? ivLogger
               .getLogFile().toString() : "<none>";
         data[index++] = null;
         String[] sArray = null;
         // One Vector is reused for all five lists; clearing it before each fill keeps entries
         // from the previous list out of the next array.
         Vector tmp = new Vector();
         tmp.removeAllElements();
         String[] uiNames = getUINames();
         for (int i = 0; i < uiNames.length; i++)
         {
            tmp.addElement(uiNames[i]);
         }
         if (tmp.size() > 0)
         {
            sArray = new String[tmp.size()];
            tmp.copyInto(sArray);
         } else
         {
            sArray = new String[]
            {"<no users in channel>"};
         }
         data[index++] = sArray;
         data[index++] = null;
         tmp.removeAllElements();
         ChannelUser[] cu = getChannelUsers();
         for (int i = 0; i < cu.length; i++)
         {
            tmp.addElement(cu[i].toString());
         }
         if (tmp.size() > 0)
         {
            sArray = new String[tmp.size()];
            tmp.copyInto(sArray);
         } else
         {
            sArray = new String[]
            {"<no users in channel>"};
         }
         data[index++] = sArray;
         data[index++] = null;
         tmp.removeAllElements();
         Object[] listeners = ivListenerList.getListenerList();
         // The listener list holds pairs of class and listener, so the loop steps by two, from the
         // last pair to the first, and keeps only ChannelListener entries.
         for (int i = listeners.length - 2; i >= 0; i -= 2)
         {
            if (listeners[i] == ChannelListener.class)
            {
               tmp.addElement(listeners[i + 1].toString());
            }
         }
         if (tmp.size() > 0)
         {
            sArray = new String[tmp.size()];
            tmp.copyInto(sArray);
         } else
         {
            sArray = new String[]
            {"<no listeners in channel>"};
         }
         data[index++] = sArray;
         data[index++] = null;
         tmp.removeAllElements();
         RegisteredChannelUser[] rcu = getRegisteredUsers();
         for (int i = 0; i < rcu.length; i++)
         {
            tmp.addElement(rcu[i].toString());
         }
         if (tmp.size() > 0)
         {
            sArray = new String[tmp.size()];
            tmp.copyInto(sArray);
         } else
         {
            sArray = new String[]
            {"<no registered users>"};
         }
         data[index++] = sArray;
         data[index++] = null;
         tmp.removeAllElements();
         ChannelBan[] bans = getChannelBans();
         for (int i = 0; i < bans.length; i++)
         {
            tmp.addElement(bans[i].toString());
         }
         if (tmp.size() > 0)
         {
            sArray = new String[tmp.size()];
            tmp.copyInto(sArray);
         } else
         {
            sArray = new String[]
            {"<no active bans>"};
         }
         data[index++] = sArray;
         data[index++] = null;
      } catch (RemoteException re)
      {
         // An exception leaves the remaining slots null, and the partly filled array is still
         // returned. Remote failures are logged at level 6, all others at 8.
         ivLogger.log(re, getClass(), 6);
      } catch (Exception e)
      {
         ivLogger.log(e, getClass(), 8);
      }

      return data;
   }

   /**
    * Kuendigt bei positiver Sekundenzahl den Shutdown an. Andernfalls werden
    * alle User aus dem Channel entfernt und der Channel geschlossen.
    */
   void shutdown(long seconds)
   {
      ivLogger.log("AdminableChannelImpl.shutdown(" + seconds + " (sec))",
            3);
      // Positive seconds only send a SERVER_SHUTDOWN_MESSAGE announcing the delay; zero or
      // negative seconds close the channel at once.
      if (seconds > 0)
      {
         fireChannelEvent(new ChannelEvent(this, ivName,
               ChannelEvent.SERVER_SHUTDOWN_MESSAGE, System
                     .currentTimeMillis(), ADMIN, null, ADMIN, ADMIN,
               "Server shutdown in " + seconds + " seconds"));
      } else
      {
         // The SERVER_SHUTDOWN event goes out first, while users are still registered as
         // listeners, so they receive it before they are removed.
         fireChannelEvent(new ChannelEvent(this, ivName,
               ChannelEvent.SERVER_SHUTDOWN, System.currentTimeMillis(),
               ADMIN, null, ADMIN, ADMIN, "Channel closed."));
         // User aus dem Channel entfernen
         Object[] listeners = ivListenerList.getListenerList();
         // Parts each listener that is a User, walking the pairs from the end; a part that fails
         // is printed and does not stop the others.
         for (int i = listeners.length - 2; i >= 0; i -= 2)
         {
            if (listeners[i] == ChannelListener.class
                  && listeners[i + 1] instanceof User)
            {
               try
               {
                  partUser((User) listeners[i + 1]);
               } catch (Exception e)
               {
                  e.printStackTrace();
               }
            }
         }
         // Then removes any channel users still left, dropping both their listener and their
         // membership; entries for which getUser returns null are skipped. closeChannel runs last,
         // after the users are gone.
         ChannelUser[] cu = getChannelUsers();
         if (cu.length > 0)
         {
            User u = null;
            for (int i = 0; i < cu.length; i++)
            {
               u = getUser(cu[i]);
               if (u != null)
               {
                  removeChannelListener(u);
                  removeChannelUser(u);
               }
            }
         }
         closeChannel();
      }
   }

   /**
    * Sends message as a SERVER_MESSAGE from ADMIN. Unlike the shutdown events, ADMIN goes into the
    * UI user name and the old UI user name is null.
    */
   void dispatchAdminMessage(String message)
   {
      fireChannelEvent(new ChannelEvent(this, ivName,
            ChannelEvent.SERVER_MESSAGE, System.currentTimeMillis(), ADMIN,
            ADMIN, null, ADMIN, message));
   }
}
