/*
 * Implements the remote chat server. It admits users after checking the shutdown state, server
 * password, user limit and name, records them in UserVerwalter, and routes join, part, rename,
 * private message and user-info requests to the channels held by ChannelVerwalter. initialize must
 * run before any remote call, because it fetches the properties and logger and loads the settings
 * those calls read. The setters write every setting back to the property file through save.
 * Results are BOOLEANs whose object carries an SvFailure with an error code on failure, or the
 * payload on success.
 */
package de.y.chat.server;

import de.y.chat.ChatImpl;
import de.y.chat.ChatServer;
import de.y.chat.SvFailure;
import de.y.chat.User;
import de.y.lang.BOOLEAN;
import de.y.util.Logger;
import de.y.util.PropertyFileHandler;

import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Der Chat-Server: verbindet User und fuehrt sie in die Channels. Name,
 * Kommentar, Passwort, Userlimit und Admin-E-Mail stehen in der server.ini.
 */
public class ChatServerImpl extends ChatImpl implements ChatServer
{

   /** Die Properties des Servers (server.ini) */
   protected transient PropertyFileHandler ivPFH = null;

   protected transient Logger ivLogger = null;

   protected transient String ivName = null;

   protected transient String ivComment = null;

   /** Server-Passwort, leer = keins */
   protected transient String ivPW = null;

   /** Max. Anzahl User: -1 = unbegrenzt, 0 = niemand */
   protected transient int ivUserLimit = -1;

   protected transient String ivAdminEMail = null;

   /** Wird der Server heruntergefahren und wie viele Sekunden noch */
   private transient boolean ivShutdown = false;
   private transient long ivShutdownSeconds = 0;

   public ChatServerImpl() throws RemoteException
   {
   }

   /**
    * Initialisiert den Server: Properties, Logger, ID und load().
    */
   public void initialize() throws Exception
   {
      super.initialize();
      ivPFH = ServerMain.getPropertyFileHandler();
      ivLogger = ServerMain.getLogger();
      // The ID joins the machine's raw ID, the type word and the start time in milliseconds.
      setID(getRawID() + "/" + "Server" + "/" + System.currentTimeMillis());
      // load reads through ivPFH, so it must follow the assignment above.
      load();
   }

   /**
    * Laed die Serverinformationen aus dem Property-File.
    */
   protected void load()
   {
      ivName = ivPFH.getString("server.name");
      ivComment = ivPFH.getString("server.comment");
      ivPW = ivPFH.getString("server.pw");
      String userLimit = ivPFH.getString("server.userlimit");
      // A missing or empty entry means no limit; otherwise getInt reads the number.
      ivUserLimit = (userLimit == null || userLimit.length() == 0) ? -1 : ivPFH.getInt("server.userlimit");
      ivAdminEMail = ivPFH.getString("server.admin.email");
   }

   /**
    * Speichert die Serverinformationen in das Property-File.
    */
   protected void save()
   {
      ivPFH.setString("server.name", ivName);
      ivPFH.setString("server.comment", ivComment);
      ivPFH.setString("server.pw", ivPW);
      ivPFH.setInt("server.userlimit", ivUserLimit);
      ivPFH.setString("server.admin.email", ivAdminEMail);
      // Every setting is written back, not only the changed one, and then the file is stored.
      ivPFH.saveFile();
   }

   public void setName(String name)
   {
      // Null or empty names are ignored, and nothing is saved.
      if (name != null && name.length() > 0)
      {
         ivName = name;
         save();
      }
   }

   public String getName() throws RemoteException
   {
      return ivName;
   }

   public void setComment(String comment)
   {
      if (comment != null && comment.length() > 0)
      {
         ivComment = comment;
         save();
      }
   }

   public String getComment() throws RemoteException
   {
      return ivComment;
   }

   public void setPW(String pw)
   {
      // Unlike name and comment, any value is accepted here; null or empty turns off the password
      // check in connect.
      ivPW = pw;
      save();
   }

   public String getPW()
   {
      return ivPW;
   }

   public void setUserLimit(int userLimit)
   {
      ivUserLimit = userLimit;
      save();
   }

   public boolean isShutdown()
   {
      return ivShutdown;
   }

   /** Startet den Shutdown bzw. setzt die verbleibenden Sekunden. */
   public void setShutdown(long seconds)
   {
      ivShutdown = true;
      // Negative input is clamped, so setShutdown(-5) leaves 0 seconds but still marks the server
      // as shutting down.
      ivShutdownSeconds = Math.max(seconds, 0);
   }

   public long getShutdown()
   {
      return ivShutdownSeconds;
   }

   public String getEMailAddress() throws RemoteException
   {
      return ivAdminEMail;
   }

   private BOOLEAN failure(String code)
   {
      // The message text is looked up in the error property file under the same code.
      return new BOOLEAN(false, new SvFailure(code, ServerMain.getPFHError().getString(code)));
   }

   /** Ein Name darf nicht leer sein und nicht mit '@', '+' oder '#' beginnen. */
   private static boolean isValidName(String name)
   {
      // "bob" passes, while "@bob", "+bob", "#bob", "" and null fail.
      return name != null && name.length() > 0 && !name.startsWith("@") && !name.startsWith("+")
            && !name.startsWith("#");
   }

   /** Die Channels, in denen sich der User befindet. */
   private static Vector getChannels(User u)
   {
      Vector channels = new Vector();
      SvChannel[] all = ChannelVerwalter.getInstance().getChannels();
      for (int i = 0; i < all.length; i++)
      {
         // Membership is tested on every open channel, so the cost grows with the number of
         // channels.
         if (((ChannelBaseImpl) all[i]).containsChannelUser(u))
         {
            channels.addElement(all[i]);
         }
      }
      return channels;
   }

   public BOOLEAN connect(User u) throws RemoteException
   {
      // -1 is sent as the password hash when the caller gives none.
      return connect(u, -1);
   }

   /**
    * Synchronized so that two users cannot pass the name check for the same name at the same time.
    */
   public synchronized BOOLEAN connect(User u, int pwHash) throws RemoteException
   {
      String name = u == null ? null : u.getName();
      ivLogger.log("ChatServerImpl.connect(" + name + ")", 3);
      UserVerwalter uv = UserVerwalter.getInstance();
      if (isShutdown()) return failure("SE-300");
      // The client sends the String.hashCode of the password; the check applies only when a
      // non-empty password is configured.
      if (ivPW != null && ivPW.length() > 0 && pwHash != ivPW.hashCode()) return failure("SE-301");
      // A limit of 0 rejects everyone. With a limit of 10 and 10 users connected, the eleventh
      // gets SE-302.
      if (ivUserLimit > -1 && uv.countUser() >= ivUserLimit) return failure("SE-302");
      if (!isValidName(name)) return failure("SE-303");
      User holder = uv.getUser(name);
      if (holder != null)
      {
         try
         {
            // If the current holder of the name still answers, the name is taken. If the call
            // fails, the stale holder is dropped and the new user takes over the name.
            holder.isAlive();
            return failure("CHE-304");
         } catch (RemoteException re)
         {
            disconnect(holder); // der alte User ist nicht mehr erreichbar
         }
      }
      uv.putUser(u, name);
      return new BOOLEAN(true);
   }

   public BOOLEAN disconnect(User u) throws RemoteException
   {
      // The user leaves every channel it is in before it is removed from UserVerwalter.
      ivLogger.log("ChatServerImpl.disconnect(" + UserVerwalter.getInstance().getName(u) + ")", 3);
      Vector channels = getChannels(u);
      for (int i = 0; i < channels.size(); i++)
      {
         ((SvChannel) channels.elementAt(i)).partUser(u);
      }
      UserVerwalter.getInstance().removeUser(u);
      return new BOOLEAN(true);
   }

   public BOOLEAN joinChannel(User u, String channel, int pwHash) throws RemoteException
   {
      return joinChannel0(u, channel, null, pwHash);
   }

   public BOOLEAN joinChannel(User u, String channel, String authName, int authPWHash)
         throws RemoteException
   {
      return joinChannel0(u, channel, authName, authPWHash);
   }

   /**
    * Join ueber den Channel (ohne authName mit Channel-Passwort); ist der
    * Channel gerade geschlossen worden, wird er neu angelegt.
    */
   private BOOLEAN joinChannel0(User u, String channel, String authName, int hash)
         throws RemoteException
   {
      ivLogger.log("ChatServerImpl.joinChannel(" + UserVerwalter.getInstance().getName(u) + "," + channel + ")", 3);
      // Only users registered by connect may join.
      if (UserVerwalter.getInstance().getName(u) == null) return failure("SE-310");
      if (isShutdown()) return failure("SE-300");
      BOOLEAN ret = null;
      // At most two passes. If the join fails with CHE-040, the channel is dropped from
      // ChannelVerwalter (only when it is closed), and the second pass gets a freshly created
      // channel.
      for (int i = 0; i < 2; i++)
      {
         BOOLEAN bChannel = ChannelVerwalter.getInstance().getChannel(channel, true);
         if (!bChannel.getState()) return bChannel;
         SvChannel ch = (SvChannel) bChannel.getObject();
         ret = authName == null ? ch.joinUser(u, hash) : ch.joinUser(u, authName, hash);
         if (ret.getState())
         {
            // On success the caller receives the channel itself in the result.
            ret.setObject(ch);
            break;
         }
         // Any other failure is returned unchanged, without a retry.
         if (!(ret.getObject() instanceof SvFailure)
               || !((SvFailure) ret.getObject()).getCode().equals("CHE-040")) break;
         ChannelVerwalter.getInstance().removeChannel(channel);
      }
      return ret;
   }

   public BOOLEAN partChannel(User u, String channel) throws RemoteException
   {
      // create is false, so parting never creates a channel.
      BOOLEAN bChannel = ChannelVerwalter.getInstance().getChannel(channel, false);
      if (!bChannel.getState()) return failure("SE-320");
      return ((SvChannel) bChannel.getObject()).partUser(u);
   }

   public String[][] listChannels(int minUsers, int maxUsers) throws RemoteException
   {
      SvChannel[] channels = ChannelVerwalter.getInstance().getChannels();
      Vector rows = new Vector();
      for (int i = 0; i < channels.length; i++)
      {
         int count = ((ChannelBaseImpl) channels[i]).countChannelUsers();
         // Secret channels are never listed, and a negative bound is ignored. With minUsers 2 and
         // maxUsers -1, channels with 1 and 3 users give one row, the one with 3.
         if (!channels[i].isSecret() && (minUsers < 0 || count >= minUsers)
               && (maxUsers < 0 || count <= maxUsers))
         {
            rows.addElement(new String[] {channels[i].getName(), Integer.toString(count)});
         }
      }
      String[][] data = new String[rows.size()][];
      rows.copyInto(data);
      return data;
   }

   public synchronized BOOLEAN renameUser(User u, String newName) throws RemoteException
   {
      UserVerwalter uv = UserVerwalter.getInstance();
      String oldName = uv.getName(u);
      if (oldName == null) return failure("SE-310");
      if (!isValidName(newName)) return failure("SE-303");
      User other = uv.getUser(newName);
      // getUser ignores case, so renaming "bob" to "Bob" finds the user itself and is allowed.
      if (other != null && !other.equals(u)) return failure("CHE-304");
      // The channels are told of the new name before UserVerwalter stores it.
      Vector channels = getChannels(u);
      for (int i = 0; i < channels.size(); i++)
      {
         ((SvChannel) channels.elementAt(i)).renameUser(u, oldName, newName);
      }
      uv.putUser(u, newName);
      // The new name is returned in the result.
      return new BOOLEAN(true, newName);
   }

   public BOOLEAN sendPrivateMessage(User from, String to, String message) throws RemoteException
   {
      String fromName = UserVerwalter.getInstance().getName(from);
      User target = to == null ? null : UserVerwalter.getInstance().getUser(to);
      // The sender is checked first, so an unconnected sender gets SE-310 even when the target is
      // unknown.
      if (fromName == null) return failure("SE-310");
      if (target == null) return failure("SE-330");
      // The message is delivered with the server's current time in milliseconds.
      target.privateMessage(fromName, System.currentTimeMillis(), message);
      return new BOOLEAN(true);
   }

   public BOOLEAN getUserinfo(User caller, String name) throws RemoteException
   {
      User target = name == null ? null : UserVerwalter.getInstance().getUser(name);
      if (target == null) return failure("SE-330");
      InetAddress address = target.getInetAddress();
      // The result holds eight entries in a fixed order: server name, server comment, the target's
      // name on the server, e-mail, real name, host name, host address and channel names.
      return new BOOLEAN(true, new Object[] {ivName, ivComment, UserVerwalter.getInstance().getName(target),
            target.getEMailAddress(), target.getRealName(), address.getHostName(),
            address.getHostAddress(), target.getChannelNames()});
   }

}
