/*
 * Abstract client-side chat user that holds the user's profile and server location and turns typed
 * input lines into calls on abstract operations that a subclass supplies. initialize gives the
 * object a time-stamped ID and reads the location from the shared property file handler. load and
 * save copy name, e-mail, real name and location between the fields and that handler. cmdAction is
 * the central dispatcher: "/list", "/info" and "/>" are handled here, other slash commands go
 * through the parser's numeric action codes, and plain text goes to sendMessage. Channel listing
 * reaches the server only when ivServer is non-null and ivConnection is true; this class reads
 * ivServer but never assigns it beyond its initial null.
 */
package de.y.chat.client;

import de.y.chat.ChatImpl;
import de.y.chat.ChatServer;
import de.y.rmi.Location;
import de.y.chat.Parser;
import de.y.chat.ParserIRC;
import de.y.chat.User;
import de.y.chat.event.ChannelEvent;
import de.y.lang.BOOLEAN;
import de.y.util.Logger;
import de.y.util.PropertyFileHandler;

import java.rmi.RemoteException;
import java.util.StringTokenizer;

public abstract class UserBaseImpl2 extends ChatImpl
      implements User
{
   /**
    * Remote server used only by listChannels here; while it stays null, "/list" does nothing.
    */
   protected transient ChatServer ivServer = null;
   /**
    * Must be true, together with a non-null ivServer, before "/list" queries the server.
    */
   protected transient boolean ivConnection = false;
   /**
    * Assigned in initialize; load and save dereference it, so calling them before initialize fails
    * inside their catch and only prints a stack trace.
    */
   protected transient PropertyFileHandler ivPFH = null;
   /**
    * Replaced through setLocation by initialize, load and connect commands; its protocol and port
    * serve as defaults when a connect command names a new host.
    */
   protected transient Location ivLocation = null;
   protected transient String ivEMail = null;
   /**
    * One parser is reused for every slash command, and its getters describe the last parsed line,
    * so cmdAction reads them right after parse.
    */
   private transient Parser ivParser = new ParserIRC();
   protected transient Logger ivLogger = ClientMain.getLogger();
   /**
    * Default nickname until load or setName replaces it.
    */
   protected String ivName = "VoiD";
   protected String ivRealName = null;
   
   public UserBaseImpl2()
         throws RemoteException
   {
      super();
   }
   
   public void initialize()
         throws Exception
   {
      try
      {
         super.initialize();
         
         // The ID joins the raw ID, the literal "User" and the current time in milliseconds, e.g.
         // raw "abc" at 1000 ms gives "abc/User/1000".
         setID(getRawID() + "/" + "User" + "/" + System.currentTimeMillis());
         ivPFH = ClientMain.getPropertyFileHandler();
         // The port is read with getInt and the other three parts with getString, using the same
         // keys that load reads.
         ivLocation = new Location(ivPFH.getString(ClientConstants.INI_LOC_PROTOCOL),
               ivPFH.getString(ClientConstants.INI_LOC_HOST), ivPFH.getInt(ClientConstants.INI_LOC_PORT),
               ivPFH.getString(ClientConstants.INI_LOC_BIND));
      }
      catch (Exception e)
      {
         // The trace is printed and the exception rethrown, so callers still see initialization
         // fail.
         e.printStackTrace();
         throw e;
      }
   }
   
   public void setLocation(Location loc)
   {
      ivLocation = loc;
   }
   
   public Location getLocation()
   {
      return ivLocation;
   }
   
   public void setParser(Parser p)
   {
      ivParser = p;
   }
   
   public Parser getParser()
   {
      return ivParser;
   }
   
   public void setName(String name)
         throws RemoteException
   {
      ivName = name;
   }
   
   public String getName()
         throws RemoteException
   {
      return ivName;
   }
   
   void setRealName(String realName)
   {
      ivRealName = realName;
   }
   
   public String getRealName()
         throws RemoteException
   {
      return ivRealName;
   }
   
   void setConnection(boolean connection)
   {
      ivConnection = connection;
   }
   
   boolean getConnection()
   {
      return ivConnection;
   }
   
   public ChatServer getServer()
         throws RemoteException
   {
      return ivServer;
   }
   
   public void setEMailAddress(String eMail)
   {
      ivEMail = eMail;
   }
   
   public String getEMailAddress()
         throws RemoteException
   {
      return ivEMail;
   }
   
   /**
    * Empty body: incoming private messages are dropped unless a subclass overrides this.
    */
   public void privateMessage(String from, long when, String message)
         throws RemoteException
   {
   }
   
   public void cmdAction(String cmd)
   {
      // Null, empty or whitespace-only input is ignored. The "/list", "/info" and "/>" checks must
      // come before the general "/" branch, or those commands would go to the parser instead.
      if (cmd != null && cmd.trim().length() > 0)
      {
         if (cmd.startsWith("/list"))
         {
            // Only the exact string "/list" lists everything; "/list 5 20" and also "/listx" fall
            // to the token branch.
            if (cmd.compareTo("/list") == 0)
            {
               listChannels();
            }
            else
            {
               int minUsers = -1;
               int maxUsers = -1;
               // Token 0 is the command itself, token 1 the minimum, token 2 the maximum; later
               // tokens are skipped. A token that does not parse leaves its bound at -1, e.g.
               // "/list x 20" gives -1 and 20.
               StringTokenizer st = new StringTokenizer(cmd);
               int index = 0;
               String element = null;
               
               while (st.hasMoreElements())
               {
                  element = st.nextToken();
                  if (index == 1)
                  {
                     try
                     {
                        minUsers = Integer.parseInt(element);
                     }
                     catch (NumberFormatException nfe)
                     {
                     }
                  }
                  else if (index == 2)
                  {
                     try
                     {
                        maxUsers = Integer.parseInt(element);
                     }
                     catch (NumberFormatException nfe)
                     {
                     }
                  }
                  ++index;
               }
               
               listChannels(minUsers, maxUsers);
            }
         }
         else if (cmd.startsWith("/info"))
         {
            // "/info" without a space does nothing; for "/info  bob " the text after the first
            // space is trimmed to "bob".
            int index = cmd.indexOf(" ");
            
            if (index > -1)
            {
               showUserInfo(cmd.substring(index, cmd.length()).trim());
            }
         }
         
         else if (cmd.startsWith("/>"))
         {
            // "/>" marks a direct message to a channel or user, parsed by sendMessage0.
            sendMessage0(cmd);
         }
         else if (cmd.startsWith("/"))
         {
            // action codes as returned by the parser
            int action = ivParser.parse(cmd);
            
            ivLogger.log("Parsed command=" + ivParser, 9);
            
            String channel = ivParser.getChannel();
            
            // Actions 2 and 3 connect. If the parser found a host, the new location keeps the
            // current protocol, takes the parsed port when it is positive and otherwise the
            // current one (parsed 0 with current 1099 gives 1099), and binds "YChat2002"; without
            // a host the existing location is reused.
            if (action == 2 || action == 3)
            {
               if (ivParser.getHost() != null)
               {
                  String protocol = ivLocation.getProtocol();
                  int port = ivLocation.getPort();
                  Location loc = new Location(protocol, ivParser.getHost(),
                        ivParser.getPort() > 0 ? ivParser.getPort() : port,
                        "YChat2002");
                  setLocation(loc);
               }
               
               String pw = ivParser.getPW();
               
               doConnect(pw);
            }
            else if (action == 4)
            {
               doDisconnect();
            }
            else if (action == 8)
            {
               joinChannel(channel, ivParser.getPW());
            }
            else if (action == 9)
            {
               authjoinChannel(channel, ivParser.getAuthName(), ivParser.getAuthPW());
            }
            else if (action == 10)
            {
               partChannel(channel);
            }
            else if (action == 17)
            {
               setNickname(ivParser.getUsername());
            }
            else if (action == 14)
            {
               kickUser(channel, ivParser.getUsername(), ivParser.getMessage());
            }
            else if (action == 20)
            {
               setTopic(channel, ivParser.getTopic());
            }
            else if (action == 31)
            {
               setVoice(channel, ivParser.getUsername());
            }
            else if (action == 32)
            {
               setDeVoice(channel, ivParser.getUsername());
            }
            else if (action == 40)
            {
               opUser(channel, ivParser.getUsername());
            }
            else if (action == 41)
            {
               opMyself(channel, ivParser.getAuthName(), ivParser.getAuthPW());
            }
            else if (action == 45)
            {
               deopUser(channel, ivParser.getUsername());
            }
            else if (action == 51
                  || action == 52
                  || action == 53
                  || action == 54
                  || action == 55)
            {
               // Actions 51 to 54 ban the parsed username with modes 1 to 4; action 55 uses mode 5
               // and bans the parsed IP instead, so each command makes one doBan call.
               int mode = 1;
               
               if (action == 52)
               {
                  mode = 2;
               }
               else if (action == 53)
               {
                  mode = 3;
               }
               else if (action == 54)
               {
                  mode = 4;
               }
               else if (action == 55)
               {
                  mode = 5;
                  
                  doBan(ivParser.getChannel(), ivParser.getIP(), mode);
               }
               
               if (action != 55)
               {
                  doBan(ivParser.getChannel(), ivParser.getUsername(), mode);
               }
            }
            else if (action == 61
                  || action == 62
                  || action == 63)
            {
               // The unban mapping is not in order: 61 gives mode 1, 62 gives mode 3 and 63 gives
               // mode 2; the target comes from getID.
               int mode = 1;
               
               if (action == 62)
               {
                  mode = 3;
               }
               else if (action == 63)
               {
                  mode = 2;
               }
               
               doUnban(ivParser.getChannel(), ivParser.getID(), mode);
            }
            else if (action == 70)
            {
               setInvite(channel, ivParser.getPW());
            }
            else if (action == 71)
            {
               // Action 71 passes a null password, while action 70 passes the parsed one.
               setInvite(channel, null);
            }
            else if (action == 72)
            {
               setModerate(channel, true);
            }
            else if (action == 73)
            {
               setModerate(channel, false);
            }
            else if (action == 80)
            {
               registerUser(channel,
                     ivParser.getUsername(),
                     ivParser.getAuthName(),
                     ivParser.getAuthPW(),
                     ivParser.getAuthLevel());
            }
            else if (action == 81)
            {
               unregisterUser(channel, ivParser.getID());
            }
            else if (action == 82)
            {
               listRegisteredUsers(channel);
            }
            else if (action == 68)
            {
               // Action codes not matched in this chain are ignored without any message.
               listBans(channel);
            }
            else if (action == 83)
            {
               changeRegisterPW(channel,
                     ivParser.getAuthName(),
                     ivParser.getOldAuthPW(),
                     ivParser.getAuthPW());
            }
         }
         else
         {
            // Text not starting with "/" goes to the single-argument sendMessage.
            sendMessage(cmd);
         }
      }
   }
   
   /**
    * cmdAction discards the BOOLEAN results of all these operations.
    */
   protected abstract BOOLEAN doConnect(String password);
   
   protected abstract BOOLEAN doDisconnect();
   
   protected abstract BOOLEAN joinChannel(String channel, String password);
   
   protected abstract BOOLEAN authjoinChannel(String channel,
         String authName,
         String authPW);
   
   protected abstract BOOLEAN partChannel(String channel);
   
   protected abstract BOOLEAN setNickname(String nickname);
   
   protected abstract BOOLEAN setVoice(String channel, String username);
   
   protected abstract BOOLEAN setDeVoice(String channel, String username);
   
   protected abstract BOOLEAN doBan(String channel, String target, int mode);
   
   protected abstract BOOLEAN doUnban(String channel, String target, int mode);
   
   protected abstract BOOLEAN listBans(String channel);
   
   protected abstract BOOLEAN kickUser(String channel, String username, String message);
   
   protected abstract BOOLEAN opUser(String channel, String username);
   
   protected abstract BOOLEAN opMyself(String channel, String username, String pw);
   
   protected abstract BOOLEAN deopUser(String channel, String username);
   
   protected abstract BOOLEAN registerUser(String channel,
         String username,
         String authName,
         String authPW,
         int authLevel);
   
   protected abstract BOOLEAN unregisterUser(String channel, String authName);
   
   protected abstract BOOLEAN listRegisteredUsers(String channel);
   
   protected abstract BOOLEAN changeRegisterPW(String channel,
         String authName,
         String oldPW,
         String newPW);
   
   protected abstract BOOLEAN setInvite(String channel, String pw);
   
   protected abstract BOOLEAN setModerate(String channel, boolean status);
   
   protected abstract BOOLEAN setTopic(String channel, String topic);
   
   private void listChannels()
   {
      // Passing -1 for both bounds is how an unbounded listing is requested.
      listChannels(-1, -1);
   }
   
   private void listChannels(int minUsers, int maxUsers)
   {
      // Remote failures are logged at level 4 and any other exception at level 2; nothing is shown
      // to the user from here.
      if (ivServer != null && ivConnection)
      {
         try
         {
            String[][] channels = ivServer.listChannels(minUsers, maxUsers);
            
            // The result goes to the abstract String[][] overload, which the subclass uses to show
            // it.
            listChannels(channels);
         }
         catch (RemoteException re)
         {
            ivLogger.log(re, getClass(), 4);
         }
         catch (Exception ex)
         {
            ivLogger.log(ex, getClass(), 2);
         }
      }
   }
   
   protected abstract void listChannels(String[][] channels);
   
   protected abstract BOOLEAN showUserInfo(String username);
   
   /**
    * Splits "/>target text" into addressee and message. "/>#chat hi there" gives "#chat" and "hi
    * there". For "/> bob hi" the first space is at index 2, so the search resumes at 3, finds the
    * space at 6, and yields "bob" after trimming and "hi". "/>bob" with no space gives "bob" and a
    * null message.
    */
   private void sendMessage0(String cmd)
   {
      String addressee = null;
      String message = null;
      
      try
      {
         int index = cmd.indexOf(" ");
         
         if (index == 2)
         {
            index = cmd.indexOf(" ", 3);
         }
         addressee = cmd.substring(2, index>-1 ? index : cmd.length());
         message = index>-1 ? cmd.substring(index+1, cmd.length()) : null;
         addressee = addressee.trim();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      
      // Addressees starting with "#" are treated as channels and sent with the two-argument
      // sendMessage; anything else goes to sendPrivateMessage.
      if (addressee.startsWith("#"))
      {
         sendMessage(addressee, message);
      }
      else
      {
         sendPrivateMessage(addressee, message);
      }
   }
   
   protected abstract BOOLEAN sendMessage(String message);
   
   protected abstract BOOLEAN sendMessage(String channel, String message);
   
   protected abstract BOOLEAN sendPrivateMessage(String userID, String message);
   
   /**
    * Reads profile fields and the four location parts from the handler and installs a fresh
    * Location through setLocation; any failure is printed and the fields read before it keep their
    * new values.
    */
   protected void load()
   {
      try
      {
         ivName = ivPFH.getString(ClientConstants.INI_NAME);
         ivEMail = ivPFH.getString(ClientConstants.INI_EMAIL);
         ivRealName = ivPFH.getString(ClientConstants.INI_REAL_NAME);
         
         String protocol = ivPFH.getString(ClientConstants.INI_LOC_PROTOCOL);
         String host = ivPFH.getString(ClientConstants.INI_LOC_HOST);
         int port = ivPFH.getInt(ClientConstants.INI_LOC_PORT);
         String bind = ivPFH.getString(ClientConstants.INI_LOC_BIND);
         setLocation(new Location(protocol, host, port, bind));
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }
   
   /**
    * Writes name, e-mail, real name and the location's protocol, host and port into the handler,
    * then saveFile persists them; failures are only printed.
    */
   protected void save()
   {
      try
      {
         ivPFH.setString(ClientConstants.INI_NAME, ivName);
         ivPFH.setString(ClientConstants.INI_EMAIL, ivEMail);
         ivPFH.setString(ClientConstants.INI_REAL_NAME, ivRealName);
         
         ivPFH.setString(ClientConstants.INI_LOC_PROTOCOL, ivLocation.getProtocol());
         ivPFH.setString(ClientConstants.INI_LOC_HOST, ivLocation.getHost());
         ivPFH.setInt(ClientConstants.INI_LOC_PORT, ivLocation.getPort());
         
         ivPFH.saveFile();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }
   
   /**
    * Remote queries about this user's channels, left to the subclass.
    */
   public abstract String[] getChannelNames()
         throws RemoteException;
   
   public abstract int channelCount()
         throws RemoteException;
   
   /**
    * Receives channel change notifications remotely; handling is entirely up to the subclass.
    */
   public abstract void channelUpdate(ChannelEvent evt)
         throws RemoteException;
}
