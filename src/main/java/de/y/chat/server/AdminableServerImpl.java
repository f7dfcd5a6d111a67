/*
 * Extends the chat server with an admin console reached through one text command. adminCommand
 * checks the "/admin name pw" prefix against the admin name and password, which load reads from
 * the property file and save writes back. getCommand then cuts off those three tokens, and the
 * rest is dispatched: server settings and logging change here, msg= is broadcast to every channel,
 * and commands starting with "#" go to that channel's adminCommand. initialize refuses to start
 * without an admin name, password and e-mail. Every call returns a BOOLEAN whose state marks
 * success.
 */
package de.y.chat.server;

import de.y.lang.BOOLEAN;
import de.y.rmi.Location;

import java.rmi.RemoteException;
import java.util.StringTokenizer;

/**
 * Erweiterung des Servers, so dass dieser mehrere Verwaltungs-Befehle absetzen
 * kann. Verwaltungs-Befehle ohne Bezug auf einen speziellen Channel. Auf der
 * Channelebene gibt es die Klasse "AdminableChannel".
 *  
 */
public class AdminableServerImpl
      extends
         ChatServerImpl
      implements
         AdminableServer
{

   /** Der Name des Admins */
   protected transient String ivAdminName = null;

   /** Das Passwort des Admins */
   protected transient String ivAdminPW = null;

   /**
    * Creates a new instance of "AdminableServerImpl"
    *  
    */
   public AdminableServerImpl() throws RemoteException
   {
   }

   /**
    * Initialisiert den Server und prueft die Admin-Eintraege.
    */
   public void initialize() throws Exception
   {
      // The inherited setup runs first; the checks below then stop startup with an SvException
      // when any of the three admin values is null or empty.
      super.initialize();
      if (ivAdminName == null || ivAdminName.length() == 0)
      {
         throw new SvException(
               "Error: Didn't find the entry for 'server.admin.name' in ini-file");
      }
      if (ivAdminPW == null || ivAdminPW.length() == 0)
      {
         throw new SvException(
               "Error: Didn't find the entry for 'server.admin.pw' in ini-file");
      }
      if (ivAdminEMail == null || ivAdminEMail.length() == 0)
      {
         throw new SvException(
               "Error: Didn't find the entry for 'server.admin.email' in ini-file");
      }
   }

   /**
    * Setzt den Administrator-Namen und loest die Speicherung in das
    * Property-File aus.
    */
   public void setAdminName(String adminName)
   {
      // Saves at once, so every admin setter call rewrites the stored settings.
      ivAdminName = adminName;
      save();
   }

   /**
    * Liefert den Administrator-Namen.
    */
   public String getAdminName()
   {
      return ivAdminName;
   }

   /**
    * Setzt das Administrator-Passwort und loest die Speicherung in das
    * Property-File aus.
    */
   public void setAdminPW(String adminPW)
   {
      // Like setAdminName, this persists immediately through save.
      ivAdminPW = adminPW;
      save();
   }

   /**
    * Liefert das Administrator-Passwort.
    */
   public String getAdminPW()
   {
      return ivAdminPW;
   }

   /**
    * Laed die Serverinformationen aus dem Property-File.
    */
   protected void load()
   {
      // The inherited values load first, then the two admin keys; initialize later rejects either
      // one if it comes back null or empty.
      super.load();
      ivAdminName = ivPFH.getString("server.admin.name");
      ivAdminPW = ivPFH.getString("server.admin.pw");
   }

   /**
    * Speichert die Serverinformationen in das Property-File.
    */
   protected void save()
   {
      // The admin keys are put into the handler before super.save runs, which handles the
      // inherited values.
      ivPFH.setString("server.admin.name", ivAdminName);
      ivPFH.setString("server.admin.pw", ivAdminPW);
      super.save();
   }

   /**
    * Muss in der Form "/admin name pw kommando" uebergeben werden, ansonsten
    * wird die Befehlsausfuehrung abgebrochen.
    */
   public BOOLEAN adminCommand(String cmd) throws RemoteException
   {
      // Stays false for a bad prefix, a wrong login, an unknown command, or a failure inside a
      // branch; only recognised commands that succeed set it true.
      BOOLEAN ret = new BOOLEAN(false);
      String[] data = null;
      // The login is checked on every call. For "/admin a b status", token 1 is the name a, token
      // 2 the password b, and getCommand leaves "status".
      if (cmd.startsWith("/admin") && isAdminLoginCorrect(cmd))
      {
         cmd = getCommand(cmd);
         // Commands match ignoring case; prefixed ones such as "name=" are found through
         // toLowerCase, but their value keeps its original case.
         if (cmd.compareToIgnoreCase("getuser") == 0)
         {
            data = UserVerwalter.getInstance().getUser();
            ret.setState(true);
            ret.setObject(data);
         } else if (cmd.compareToIgnoreCase("getusernames") == 0)
         {
            data = UserVerwalter.getInstance().getUsernames();
            ret.setState(true);
            ret.setObject(data);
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
            data = getStatus_Server();
            ret.setState(true);
            ret.setObject(data);
         } else if (cmd.toLowerCase().startsWith("name="))
         {
            try
            {
               String name = cmd.substring("name=".length(), cmd.length());
               setName(name);
               // Success is reported only when getName afterwards equals the new name ignoring
               // case, so a name the setter did not keep yields false.
               ret.setState(name.compareToIgnoreCase(getName()) == 0);
            } catch (Exception e)
            {
               ivLogger.log(e, getClass(), 8);
            }
         } else if (cmd.toLowerCase().startsWith("comment="))
         {
            try
            {
               String comment = cmd
                     .substring("comment=".length(), cmd.length());
               setComment(comment);
               ret.setState(comment.compareToIgnoreCase(getComment()) == 0);
            } catch (Exception e)
            {
               ivLogger.log(e, getClass(), 8);
            }
         } else if (cmd.toLowerCase().startsWith("pw="))
         {
            try
            {
               String pw = cmd.substring("pw=".length(), cmd.length());
               setPW(pw);
               // As with name=, the state confirms the stored value by reading it back.
               ret.setState(pw.compareToIgnoreCase(getPW()) == 0);
            } catch (Exception e)
            {
               ivLogger.log(e, getClass(), 8);
            }
         } else if (cmd.toLowerCase().startsWith("userlimit="))
         {
            try
            {
               String userlimit = cmd.substring("userlimit=".length(), cmd
                     .length());
               // A non-numeric limit such as "userlimit=x" is dropped silently with the state
               // false; other exceptions are logged at level 8.
               int ul = Integer.parseInt(userlimit);
               setUserLimit(ul);
               ret.setState(true);
            } catch (NumberFormatException e)
            {
            } catch (Exception e)
            {
               ivLogger.log(e, getClass(), 8);
            }
         } else if (cmd.toLowerCase().startsWith("shutdown="))
         {
            // A second shutdown request while one is pending does nothing and returns false.
            if (!isShutdown())
            {
               try
               {
                  long seconds = -1;
                  String secString = cmd.substring(
                        "shutdown=".length(), cmd.length());
                  seconds = Long.parseLong(secString);
                  setShutdown(seconds);
                  // A value of -1 uninstalls after 0 seconds; any other value is passed on
                  // unchanged, so "shutdown=30" gives 30.
                  if (seconds == -1)
                  {
                     ServerHandler.getInstance().uninstallServer(0);
                  } else
                  {
                     ServerHandler.getInstance().uninstallServer(seconds);
                  }
                  ret.setState(true);
               } catch (NumberFormatException nfe)
               {
                  // A bad number such as "shutdown=soon" sets this message and leaves the state
                  // false.
                  ret.setObject("Couldn't convert the shutdown parameter.");
               } catch (Exception e)
               {
                  ivLogger.log(e, getClass(), 8);
               }
            }
         } else if (cmd.toLowerCase().startsWith("msg="))
         {
            try
            {
               String msg = cmd.substring("msg=".length(), cmd.length());
               // An empty text, as in "msg=", broadcasts nothing but still reports success.
               if (msg != null && msg.length() > 0)
               {
                  dispatchAdminMessage(msg);
               }
               ret.setState(true);
            } catch (Exception e)
            {
               ivLogger.log(e, getClass(), 8);
            }
         } else if (cmd.startsWith("#"))
         {
            // Befehl geht an Channel
            try
            {
               // Splits at the first space, so "#chat getuser" gives channel "#chat" and command
               // "getuser". With no space, the whole text is the channel and the command is empty,
               // which the channel rejects.
               int index = cmd.indexOf(" ");
               String channel = null;
               if (index == -1)
               {
                  channel = cmd;
                  cmd = "";
               } else
               {
                  channel = cmd.substring(0, index);
                  cmd = cmd.substring(index + 1, cmd.length());
               }
               BOOLEAN bChannel = ChannelVerwalter.getInstance()
                     .getChannel(channel, false);
               // The channel's own result replaces ret only when the lookup succeeds and the
               // channel is an AdminableChannelImpl; otherwise false is returned.
               if (bChannel.getState() && bChannel.getObject() instanceof AdminableChannelImpl)
               {
                  AdminableChannelImpl ch = (AdminableChannelImpl) bChannel
                        .getObject();
                  ret = ch.adminCommand(cmd);
               }
            } catch (Exception e)
            {
               ivLogger.log(e, getClass(), 8);
            }
         }
      }
      return ret;
   }

   /**
    * Takes whitespace-separated tokens 1 and 2 as name and password and compares them
    * case-sensitively with ivAdminName and ivAdminPW, which must be non-null for compareTo;
    * initialize checks this. Fewer than three tokens leave one value null and give false.
    */
   private boolean isAdminLoginCorrect(String cmd)
   {
      boolean loginCorrect = false;
      String adminName = null;
      String adminPW = null;
      StringTokenizer st = new StringTokenizer(cmd);
      int index = 0;
      String token = null;
      while (st.hasMoreTokens())
      {
         token = st.nextToken();
         if (index == 1)
         {
            adminName = token;
         }
         if (index == 2)
         {
            adminPW = token;
         }
         index++;
      }
      if (adminName != null && adminPW != null
            && adminName.compareTo(ivAdminName) == 0
            && adminPW.compareTo(ivAdminPW) == 0)
      {
         loginCorrect = true;
      }
      return loginCorrect;
   }

   /**
    * Sends the text to every channel that ChannelVerwalter returns. A channel that is not an
    * AdminableChannelImpl throws ClassCastException, which is printed, and the loop continues with
    * the next channel.
    */
   private void dispatchAdminMessage(String message)
   {
      // Broadcast an alle Channels weiterreichen.
      SvChannel[] channels = ChannelVerwalter.getInstance().getChannels();
      for (int i = 0; i < channels.length; i++)
      {
         try
         {
            ((AdminableChannelImpl) channels[i])
                  .dispatchAdminMessage(message);
         } catch (Exception e)
         {
            e.printStackTrace();
         }
      }
   }

   /**
    * Joins every token after the third with single spaces, so "/admin a b msg=hi   all" gives
    * "msg=hi all": runs of whitespace inside the command collapse, and fewer than four tokens give
    * "".
    */
   private String getCommand(String cmd)
   {
      String command = "";
      StringTokenizer st = new StringTokenizer(cmd);
      int index = 0;
      String token = null;
      while (st.hasMoreTokens())
      {
         token = st.nextToken();
         if (index > 2)
         {
            command += " " + token;
         }
         index++;
      }
      return command.trim();
   }

   /**
    * Returns 23 positional strings, so inserting or removing one shifts every later index. The
    * protocol falls back to "TCP" when unset, the shutdown time appears only while shutting down,
    * and the server and admin passwords appear only as placeholders.
    */
   private String[] getStatus_Server()
   {
      Location loc = ServerHandler.getInstance().getLocation();
      return new String[]
      { "ChatServer", // Servertyp
            ivID, // ID des Servers
            (loc.getProtocol() != null && loc.getProtocol().length() > 0 ? loc
                  .getProtocol()
                  : "TCP"), // Das Protokoll
            loc.getHost(), // Server-Adresse
            Integer.toString(loc.getPort()), // Server-Port
            loc.getBind(), // An Interface binden
            loc.getBindForNaming(), // Fuer die Registry
            new Boolean(ivLogger.getLogConsole()).toString(), // Loggen am
            // Bildschirm AN
            // ?
            new Integer(ivLogger.getLogLevel()).toString(), // Loglevel
            new Boolean(ivLogger.getLogFile() != null).toString(), // Loggen
            // in Datei
            // AN ?
            ivLogger.getLogFile() != null ? ivLogger.getLogFile().toString()
                  : "<none>", // Logdateiname
            new Boolean((ivPW != null && ivPW.length() > 0)).toString(), // Das
            // Server-Passwort
            // gibt es?
            (ivPW == null || ivPW.length() == 0) ? "<none>" : "<don't tell you>", // Das
            // Server-Passwort
            // ?
            Integer.toString(ivUserLimit), // Max. Userlimit des Servers
            new Boolean(isShutdown()).toString(), // Wird der Server
            // heruntergefahren ?
            (isShutdown() ? new Long(getShutdown()).toString()
                  : "<not shutting down>"), // Zeit bis zum Shutdown
            Integer.toString(UserVerwalter.getInstance().countUser()), // Anzahl
            // Benutzer
            // im
            // Server
            Integer.toString(ChannelVerwalter.getInstance().countChannels()), // Anzahl
            // Channels im Server
            ServerMain.getPropertyFileHandler().getFile().toString(), // Der
            // Name
            // des
            // Servers
            // Property-Files
            ServerMain.getPFHError().getFile().toString(), // Der Name des
            // Property-Files fuer
            // Fehlermeldungen
            ivAdminName, // Der Name des Admins
            "<don't tell you>", // Das Passwort des Admins
            ivAdminEMail // Die Email des Admins
      };
   }

   private Object[] getChannelStatus(AdminableChannelImpl ch)
   {
      return ch.getStatus();
   }

}
