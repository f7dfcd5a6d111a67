package de.y.chat.client;

import de.y.chat.Channel;
import de.y.chat.ChatServer;
import de.y.chat.SvFailure;
import de.y.chat.event.ChannelEvent;
import de.y.chat.server.AdminableServer;
import de.y.lang.BOOLEAN;
import de.y.lang.StringUtility;

import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * class lets the user and the server communicate with each other
 */
public class UserImpl extends UserFunctionImpl implements Remote {
  /**
   * Sent to the device channel as a blank separator line.
   */
  private static final String	EMPTY_LINE	= "";

  // boolean variable - yes/no - if startup first time
  transient boolean					ivFirstStartup	= false;
  // GUI object
  transient UserUI					ivUserUI				= null;

  public UserImpl() throws RemoteException {
  }

  /** method startup user */
  public void initialize() throws Exception {
    try {
      // The superclass must run first so ivPFH, ivName and the location are set before the GUI and
      // dialog use them.
      super.initialize();

      // start & init GUI
      ivUserUI = new UIClient(this);
      ((UIClient) ivUserUI).showInFrame(); // show GUI wrapped in a frame

      // open dialog - lets user change his settings f.e. name,
      // server-location ...
      if (ivPFH.getInt(INI_STARTUP) == 1) {
        // Set before the dialog so a failed connect during first startup can reopen help and
        // dialog.
        ivFirstStartup = true;
        showDialog();
      }

      // set name on GUI
      ivUserUI.setName(ivName);

      // Runs after the name has been set on the GUI.
      autoJoin(); // join to all channel which had been joined the last time
    } catch (Exception e) {
      e.printStackTrace();
      // Failures are printed and passed on to the caller.
      throw e;
    }
  }

  /** method ends user */
  public void exit() {
    // Server-side cleanup first, then the GUI, then the process ends with code 0.
    super.exit();
    ivUserUI.exit();
    ClientMain.exit(0);
  }

  /**
   * method change the name on server & GUI
   * @param name String
   */
  public void setName(String name) throws RemoteException {
    super.setName(name);
    // set name on GUI
    ivUserUI.setName(ivName);
  }

  public void privateMessage(String from, long when, String message) throws RemoteException {
    String channel = ivUserUI.getActivatedChannel();

    // Incoming private messages are shown in whichever channel is active.
    ivUserUI.addPrivateMessage(channel, when, from, ivName, message);
  }

  /**
   * method tries to find the server & connect with him
   * @param pw String, null for the one set before
   * @return BOOLEAN
   */
  protected BOOLEAN doConnect(String pw) {
    BOOLEAN connect = new BOOLEAN(false);

    // Connecting twice is refused, and the reply's state stays false.
    if (ivConnection) {
      connect.setObject("Already connected");
      return connect;
    }

    if (ivLocation != null) {
      // Cleared first so a failed lookup leaves null and ends in "Server not available". Without a
      // location the previous reference is reused.
      ivServer = null;
      sendToDevice("Looking for server reference [" + ivLocation.getHost() + ":" + ivLocation.getPort() + "]");
      try {
        ivLogger.log("Location=" + ivLocation, 9);
        ivServer = (ChatServer) Naming.lookup(ivLocation.getBindForNaming());
        ivConnection = false;
      } catch (Exception e) {
        ivLogger.log(e, this.getClass(), 8);
      }
    }

    if (ivServer == null) {
      sendToDevice("Server not available.");
      connect.setObject("Server not available");
      return connect;
    }

    sendToDevice("Server found.");

    try {
      sendToDevice("Connecting to server...");

      // connect to the server & register message
      // for user - else changes on channel will be ignore!
      int pwHash = -1;
      // A null password falls back to the one remembered from an earlier connect, which is how
      // serverLost reconnects. A non-null one replaces it, and only its hashCode goes to the
      // server; -1 is sent when no password is known at all.
      if (pw == null) pw = ivServerPW;
      if (pw != null) {
        ivServerPW = pw;
        pwHash = pw.hashCode();
      }
      connect = ivServer.connect(this, pwHash);
      ivLogger.log("connect=" + connect, 4);

      // The connection flag always follows the server's answer.
      ivConnection = connect.getState();

      if (ivConnection) {
        sendToDevice("Done.");
      } else {
        if (connect.getObject() != null) {
          if (connect.getObject() instanceof SvFailure) {
            SvFailure f = (SvFailure) connect.getObject();
            sendToDevice("Failed. (" + f.getText() + ")");
            if (ivFirstStartup) {
              // Only during first startup, and only for failure code "CHE-304", is help for that
              // code shown and the settings dialog reopened.
              if (f.getCode().compareToIgnoreCase("CHE-304") == 0) {
                cmdAction("/help " + f.getCode());
                showDialog();
              }
            }
          } else {
            sendToDevice("Failed. (" + connect.getObject().toString() + ")");
          }
        } else {
          sendToDevice("Failed.");
        }
      }

      sendToDevice(EMPTY_LINE);
    } catch (RemoteException re) {
      re.printStackTrace();
      connect.setObject("Server not available");
      sendToDevice("Server not available.");
    } catch (Exception e) {
      // Other exceptions are only printed; the result keeps whatever state it had.
      e.printStackTrace();
    }

    return connect;
  }

  /**
   * method disconnect from the server
   * @return BOOLEAN
   */
  protected BOOLEAN doDisconnect() {
    BOOLEAN disconnect = super.doDisconnect();

    sendToDevice("Disconnect from server...");

    // The disconnect result is shown on the device channel before "Done." is printed.
    showResult(disconnect, "#device", null, null, null);

    sendToDevice("Done.");
    sendToDevice(EMPTY_LINE);

    return disconnect;
  }

  /**
   * method let join the user to a channel
   * @param pw String - password for channel
   * @param channel String - name of the channel
   * @return BOOLEAN
   */
  protected BOOLEAN joinChannel(String channel, String pw) {
    BOOLEAN joined = super.joinChannel(channel, pw);

    try {
      if (joined.getState()) {
        // check returned object for channel & set channel
        Channel c = (Channel) joined.getObject();
        // The channel name returned by the server replaces the requested one for the GUI.
        channel = c.getName();
        // Without a usable name the GUI channel is not opened, but the join is still reported as
        // done.
        if (channel == null || channel.length() <= 0) {
          return joined;
        }

        String[] uiUserNames = c.getUINames();
        String topic = c.getTopic();
        String topicSetBy = c.getTopicSetBy();
        long topicSetOn = c.getTopicSetOn();

        ivUserUI.joinChannel(channel, topic, topicSetBy, topicSetOn, getName(), uiUserNames);
      } else {
        if (joined.getObject() == null) {
          sendToDevice("Unable to join channel " + channel);
        } else {
          if (joined.getObject() instanceof SvFailure) {
            // failed join to channel
            sendToDevice(((SvFailure) joined.getObject()).getText());
          } else {
            sendToDevice(joined.getObject().toString());
          }
        }
      }
    } catch (ClassCastException cce) {
      ivLogger.log(cce, this.getClass(), 9);
    } catch (RemoteException re) {
      ivLogger.log(re, this.getClass(), 6);
    } catch (Exception ex) {
      ivLogger.log(ex, this.getClass(), 8);
    }

  return joined;
  }

    /**
     * method let join the user to a channel
     * @param channel String - name of the channel
     * @param authPW String - password for authentification
     * @param authName String - name for authentification
     * @return BOOLEAN
     */
  protected BOOLEAN authjoinChannel(String channel, String authName, String authPW) {
    BOOLEAN joined = super.authjoinChannel(channel, authName, authPW);

    try {
      if (joined.getState()) {
        // check returned object for channel & set channel
        Channel c = (Channel) joined.getObject();
        channel = c.getName();
        if (channel == null || channel.length() <= 0) {
          return joined;
        }

        String[] uiUserNames = c.getUINames();
        String topic = c.getTopic();
        String topicSetBy = c.getTopicSetBy();
        long topicSetOn = c.getTopicSetOn();

        ivUserUI.joinChannel(channel, topic, topicSetBy, topicSetOn, getName(), uiUserNames);
      } else {
        if (joined.getObject() == null) {
          sendToDevice("Unable to join channel " + channel);
        } else {
          if (joined.getObject() instanceof SvFailure) {
            // failed join to channel
            sendToDevice(((SvFailure) joined.getObject()).getText());
          } else {
            sendToDevice(joined.getObject().toString());
          }
        }
      }
    } catch (ClassCastException cce) {
      ivLogger.log(cce, this.getClass(), 9);
    } catch (RemoteException re) {
      ivLogger.log(re, this.getClass(), 6);
    } catch (Exception ex) {
      ivLogger.log(ex, this.getClass(), 8);
    }

    return joined;
  }

  /**
   * method let the user leave the channel
   * @param channel String
   * @return BOOLEAN
   */
  protected BOOLEAN partChannel(String channel) {
    BOOLEAN parted = new BOOLEAN(false);

    if (channel == null) {
      parted.setObject("Invalid channel name");
      return parted;
    }
    // Both "#device" and "device" are refused, in any letter case; the local device channel holds
    // client output and can never be parted.
    if (channel.compareToIgnoreCase("#device") == 0 || channel.compareToIgnoreCase("#device".substring(1, "#device".length())) == 0) {
      parted.setObject("Invalid channel name");
      return parted;
    }

    parted = super.partChannel(channel);

    String uiUserName = null;
    // The name shown in the GUI is index 1 of a String[] reply; any other reply falls back to the
    // current name.
    if (parted != null && parted.getState() && parted.getObject() instanceof String[]) {
      String[] data = (String[]) parted.getObject();
      uiUserName = data[1];
    } else {
      uiUserName = ivName; // use current user name
    }

    // now show now info on GUI and close the channel dialog
    ivUserUI.partChannel(channel, uiUserName);

    return parted;
  }

  /**
   * method sets the name of the user in GUI & on server
   * @param newName String
   * @return BOOLEAN
   */
  protected BOOLEAN setNickname(String newName) {
    BOOLEAN renamed = super.setNickname(newName);

    // Failures are printed to the device channel; a failure with no reply object prints nothing.
    if (!renamed.getState()) {
      if (renamed.getObject() != null) {
        if (renamed.getObject() instanceof SvFailure) {
          sendToDevice(((SvFailure) renamed.getObject()).getText());
        } else {
          sendToDevice(renamed.getObject().toString());
        }
      }
    }

    return renamed;
  }

  /**
   * method voices the user in the channel
   * @param userToVoice String - name of the user to voice
   * @param channel String - name of the channel
   * @return BOOLEAN
   */
  protected BOOLEAN setVoice(String channel, String userToVoice) {
    BOOLEAN voiced = super.setVoice(channel, userToVoice);

    showResult(voiced, channel, null, null, null);
    return voiced;
  }

  /**
   * method devoices the user in the channel
   * @param userToDeVoice String - name of the user to deVoice
   * @param channel String - name of the channel
   * @return BOOLEAN
   */
  protected BOOLEAN setDeVoice(String channel, String userToDeVoice) {
    BOOLEAN devoiced = super.setDeVoice(channel, userToDeVoice);

    showResult(devoiced, channel, null, null, null);
    return devoiced;
  }

  /**
   * method bans a user from entering this channel
   * @param channel String
   * @param s String
   * @param what int
   * @return BOOLEAN
   */
  protected BOOLEAN doBan(String channel, String s, int what) {
    BOOLEAN banned = super.doBan(channel, s, what);

    String okMessage = null;
    if (banned.getObject() != null) {
      // The reply object is the unban command shown to the user.
      okMessage = StringUtility.replaceVariable("User banned. Unban with '%1'", banned.getObject().toString()
      );
    } else {
      okMessage = "User banned.";
    }
    showResult(banned, channel, null, okMessage, null);

    return banned;
  }

  /**
   * method unbans a user from entering this channel
   * @param channel String
   * @param s String
   * @param what int
   * @return BOOLEAN
   */
  protected BOOLEAN doUnban(String channel, String s, int what) {
    BOOLEAN unbanned = super.doUnban(channel, s, what);
    showResult(unbanned, channel, null, "User unbanned.", null);
    return unbanned;
  }

  /**
   * method lists up all users on this channel who are banned
   * @param channel String
   * @return BOOLEAN
   */
  protected BOOLEAN listBans(String channel) {
    BOOLEAN banlist = super.listBans(channel);

    // Only a String[][] reply opens the ban list; any other reply goes through showResult, which
    // prints nothing for a success.
    if (banlist.getState() && banlist.getObject() != null && banlist.getObject() instanceof String[][]) {
      ivUserUI.listBans(channel, (String[][]) banlist.getObject());
    } else {
      showResult(banlist, channel, null, null, null);
    }
    return banlist;
  }

  /**
   * method kicks a user out of this channel
   * @param userToKick String
   * @param channel String
   * @param message String
   * @return BOOLEAN
   */
  protected BOOLEAN kickUser(String channel, String userToKick, String message) {
    BOOLEAN kicked = super.kickUser(channel, userToKick, message);
    showResult(kicked, channel, null, null, null);
    return kicked;
  }

  /**
   * method ops a User in this channel
   * @param channel String
   * @param userToOp String
   * @return BOOLEAN
   */
  protected BOOLEAN opUser(String channel, String userToOp) {
    BOOLEAN opped = super.opUser(channel, userToOp);
    showResult(opped, channel, null, null, null);
    return opped;
  }

  /**
   * method ops the User in this channel
   * @param channel String
   * @param opName String
   * @param opPW String
   * @return BOOLEAN
   */
  protected BOOLEAN opMyself(String channel, String opName, String opPW) {
    BOOLEAN opped = super.opMyself(channel, opName, opPW);
    showResult(opped, channel, null, null, null);
    return opped;
  }

  /**
   * method deops a user in this channel
   * @param channel String
   * @param userToDeOp String
   * @return BOOLEAN
   */
  protected BOOLEAN deopUser(String channel, String userToDeOp) {
    BOOLEAN deopped = super.deopUser(channel, userToDeOp);
    showResult(deopped, channel, null, null, null);
    return deopped;
  }

  /**
   * method registers the user in this channel
   * @param channel String
   * @param userToRegister String
   * @param opName String
   * @param opPW String
   * @param opLevel int
   * @return BOOLEAN
   */
  protected BOOLEAN registerUser(String channel, String userToRegister, String opName, String opPW, int opLevel) {
    BOOLEAN registered = super.registerUser(channel, userToRegister, opName, opPW, opLevel);
    showResult(registered, channel, null, "User registered.", null);
    return registered;
  }

  /**
   * method unregisters a user
   * @param channel String
   * @param unregisterID String
   * @return BOOLEAN
   */
  protected BOOLEAN unregisterUser(String channel, String unregisterID) {
    BOOLEAN unregistered = super.unregisterUser(channel, unregisterID);
    showResult(unregistered, channel, null, "User unregistered.", null);
    return unregistered;
  }

  /**
   * method lists up all registered users in this channel
   * @param channel String
   * @return BOOLEAN
   */
  protected BOOLEAN listRegisteredUsers(String channel) {
    BOOLEAN registerlist = super.listRegisteredUsers(channel);

    // Only a String[][] reply opens the list; a success with any other reply shows nothing.
    if (registerlist.getState() && registerlist.getObject() != null
        && registerlist.getObject() instanceof String[][]) {
      ivUserUI.listRegisteredUsers(channel,(String[][]) registerlist.getObject());
    } else {
      showResult(registerlist, channel, null, null, null);
    }

    return registerlist;
  }

  /**
   * method change the password for this registeration
   * @param channel String
   * @param opName String
   * @param oldOpPW String
   * @param newOpPW String
   * @return BOOLEAN
   */
  protected BOOLEAN changeRegisterPW(String channel, String opName, String oldOpPW, String newOpPW) {
    BOOLEAN changePW = super.changeRegisterPW(channel, opName, oldOpPW, newOpPW);
    showResult(changePW, channel, null, "Password changed.", null);
    return changePW;
  }

  /**
   * method sets the invite mode of this channel
   * @param channel String
   * @param pw String
   * @return BOOLEAN
   */
  protected BOOLEAN setInvite(String channel, String pw) {
    BOOLEAN invite = super.setInvite(channel, pw);
    showResult(invite, channel, null, null, null);
    return invite;
  }

  /**
   * method sets the moderate mode of this channel
   * @param channel String
   * @param moderate boolean
   * @return BOOLEAN
   */
  protected BOOLEAN setModerate(String channel, boolean moderate) {
    BOOLEAN mod = super.setModerate(channel, moderate);
    showResult(mod, channel, null, null, null);

    return mod;
  }

  /**
   * method shows the priviliegs the user has on this channel
   * @param channel String
   * @return BOOLEAN
   */
  protected BOOLEAN getPrivileg(String channel) {
    BOOLEAN priv = super.getPrivileg(channel);
    String okMsg = null;
    // The privilege text is shown only on success with a String reply.
    if (priv.getState() && (priv.getObject() instanceof String)) {
      okMsg = (String) priv.getObject();
    }

    showResult(priv, channel, null, okMsg, null);
    return priv;
  }

  /**
   * method sets the topic of this channel
   * @param channel String
   * @param topic String
   * @return BOOLEAN
   */
  protected BOOLEAN setTopic(String channel, String topic) {
    BOOLEAN tp = super.setTopic(channel, topic);
    showResult(tp, channel, null, null, null);
    return tp;
  }

  protected BOOLEAN sendMessage(String message) {
    // Sends to the active channel in the GUI.
    String channel = ivUserUI.getActivatedChannel();
    return sendMessage(channel, message);
  }

  /**
   * method let send the message to the channel
   * @param channel String
   * @param message String
   */
  protected BOOLEAN sendMessage(String channel, String message) {
    BOOLEAN pm = super.sendMessage(channel, message);

    if (!pm.getState()) {
      sendToDevice("Couldn't send to channel " + channel);
    }

    return pm;
  }

  /**
   * method let send a private message to a user
   * @param message String
   * @param userToDeliver String
   */
  protected BOOLEAN sendPrivateMessage(String userToDeliver, String message) {
    BOOLEAN pm = super.sendPrivateMessage(userToDeliver, message);

    if (pm.getState()) {
      // Own private messages are echoed into the GUI only after successful delivery, stamped with
      // local time.
      ivUserUI.addPrivateMessage(null, System.currentTimeMillis(), ivName, userToDeliver, message);
    }

    return pm;
  }

  /**
   * method shows the users information and hostname
   * @param user String
   * @return BOOLEAN
   */
  protected BOOLEAN showUserInfo(String user) {
    // With no active channel the user info goes to "#device".
    String channel = ivUserUI.getActivatedChannel();
    if (channel == null || channel.length() == 0) {
      channel = "#device";
    }

    BOOLEAN info = super.showUserInfo(user);

    if (info.getState()) {
      if (info.getObject() != null && info.getObject() instanceof Object[]) {
        Object[] data = (Object[]) info.getObject();

        // The reply array maps fields out of order, and index 7 must be a String[].
        ivUserUI.showUserInfo(channel,
            (String) data[2], (String) data[3], (String) data[4], (String[]) data[7],
            (String) data[5], (String) data[6], (String) data[0], (String) data[1]
        );
      }
    }

    return info;
  }

  /**
   * method shows the result of an execution on this channel(if correct message have set)
   * @param ret BOOLEAN
   * @param channel String
   * @param from String
   * @param okMessage String
   * @param failureMessage String
   */
  private void showResult(BOOLEAN ret, String channel, String from, String okMessage, String failureMessage) {
    // Success is shown only when an ok message is given.
    if (ret.getState() && okMessage != null) {
      ((UIClient) ivUserUI).showExecutionResult(channel, from, okMessage, true);
    }

    // On failure the reply text is shown, prefixed with "<failureMessage> Error: " when a failure
    // message is given. With no reply object only the failure message is shown, and nothing at all
    // if that is null too.
    if (!ret.getState()) {
      if (ret.getObject() != null) {
        String outText = null;
        String retText = null;
        if (ret.getObject() instanceof SvFailure) {
          retText = ((SvFailure) ret.getObject()).getText();
        } else if (ret.getObject() instanceof String) {
          retText = (String) ret.getObject();
        } else {
          retText = ret.getObject().toString();
        }

        if (failureMessage != null) {
          outText = failureMessage + " Error: " + retText;
        } else {
          outText = retText;
        }

        ((UIClient) ivUserUI).showExecutionResult(channel, from, outText, false);

      } else {
        if (failureMessage != null) {
          ((UIClient) ivUserUI).showExecutionResult(channel, from, failureMessage, false);
        }
      }
    }
  }

  /**
   * method gets called by the server - if an event on a channel has been occurred
   * (callback method)
   * @param event ChannelEvent
   */
  public void channelUpdate(ChannelEvent event) throws RemoteException {
    ivLogger.log("channelUpdate(" + event + ")", 3);

	  // react on various events - so that GUI have to be changed
    int typ = event.getTyp();
    // Event types not listed here are ignored.
    if (typ == ChannelEvent.USER_JOINED) {
      ivUserUI.userJoined(event.getChannel(), event.getWhen(), event.getUIUserName());
    } else if (typ == ChannelEvent.USER_PARTED) {
      ivUserUI.userParted(event.getChannel(), event.getWhen(), event.getUIUserName(), event.getUserName());

    } else if (typ == ChannelEvent.USER_RENAMED) {
      ivUserUI.renameUser(event.getChannel(), event.getWhen(), event.getUIOldUserName(), event.getUIUserName());

    } else if (typ == ChannelEvent.USER_KICKED) {
      ivUserUI.userKicked(event.getChannel(), event.getWhen(), event.getUIUserName(), event.getDoneByUser(), event.getMessage());

    } else if (typ == ChannelEvent.USER_KICKED_YOU) {
      // this user has been kicked
      kickedFromChannel(event.getChannel(), event.getWhen(), event.getUIUserName(), event.getDoneByUser(), event.getMessage());

    } else if (typ == ChannelEvent.OP
         || typ == ChannelEvent.DEOP
         || typ == ChannelEvent.VOICE
         || typ == ChannelEvent.DEVOICE ) {
      // op / deop / voice / devoice of a user
      String mode = null;
      if (typ == ChannelEvent.OP) {
        mode = "+o";
      } else if (typ == ChannelEvent.DEOP) {
        mode = "-o";
      } else if (typ == ChannelEvent.VOICE) {
        mode = "+v";
      } else if (typ == ChannelEvent.DEVOICE) {
        mode = "-v";
      }

      ivUserUI.userMode(event.getChannel(), event.getWhen(), event.getDoneByUser(), mode, event.getUIOldUserName(), event.getUIUserName());

    } else if (typ == ChannelEvent.USER_MESSAGE
           || typ == ChannelEvent.SERVER_MESSAGE
           || typ == ChannelEvent.SERVER_SHUTDOWN_MESSAGE
           || typ == ChannelEvent.SERVER_SHUTDOWN) {

      // The shutdown message is shown before serverShutdown() runs.
      ivUserUI.addMessage(event.getChannel(), event.getWhen(), event.getUIUserName(), event.getMessage());

      // server shutdown announced
      if (typ == ChannelEvent.SERVER_SHUTDOWN) {
        serverShutdown();
      }

    } else if (typ == ChannelEvent.TOPIC) {
      // The topic time shown is the local receive time, not the event time.
      ivUserUI.setTopic(event.getChannel(), event.getWhen(), event.getUIUserName(), event.getMessage(), System.currentTimeMillis());
    } else if (typ == ChannelEvent.INVITE_ON
           || typ == ChannelEvent.INVITE_OFF
           || typ == ChannelEvent.MODERATE_ON
           || typ == ChannelEvent.MODERATE_OFF) {

      // invite / moderate mode of the channel
      String mode = null;

      if (typ == ChannelEvent.INVITE_ON) {
        mode = "+i";
      } else if (typ == ChannelEvent.INVITE_OFF) {
        mode = "-i";
      } else if (typ == ChannelEvent.MODERATE_ON) {
        mode = "+m";
      } else if (typ == ChannelEvent.MODERATE_OFF) {
        mode = "-m";
      }

      ivUserUI.channelMode(event.getChannel(), event.getWhen(), event.getDoneByUser(), mode);
    }
  }

  /**
   * method gets called when user gets kicked
   * @param channel String - name of the channel from which the user will be kicked
   * @param when long - time when user get kicked
   * @param myUIUserName String - name on GUI
   * @param reason String
   * @param kickedByUser String
   */
  protected void kickedFromChannel(String channel, long when, String myUIUserName, String kickedByUser, String reason) {
    // The kick is shown and the GUI channel closed before the superclass handles the kick.
    ivUserUI.userKickedMe(channel, when, myUIUserName, kickedByUser, reason);
    ivUserUI.partChannel(channel, myUIUserName);
    super.kickedFromChannel(channel, when, myUIUserName, kickedByUser, reason);
  }

  /**
   * method handle actions inserted by the user as commands
   * @param cmd String
   * f.e.: /help
   * or: /clear #device
   */
  public void cmdAction(String cmd) {
    if (cmd.startsWith("/")) {
      // Commands are matched by prefix, so "/helpme" is also treated as "/help"; unmatched input
      // goes to the superclass.
      if (cmd.startsWith("/help")) {
        ivUserUI.showHelp(cmd);
      } else if (cmd.startsWith("/status")) {
        showStatusUser();
      } else if (cmd.startsWith("/dialog")) {
        showDialog();
      } else if (cmd.startsWith("/clear")) {
        int index = cmd.indexOf(" ");
        String channel = null;
        if (index > -1) {
          // Everything after the first space is the channel, and "#" is prefixed if missing, so
          // "/clear device" clears "#device". "/clear" alone does nothing.
          channel = cmd.substring(index + 1, cmd.length());
        }

        if (channel != null && channel.length() > 0) {
          if (!channel.startsWith("#")) {
            channel = "#".concat(channel);
          }

          ((UIClient) ivUserUI).clearOutput(channel);
        }
      } else if (cmd.startsWith("/beep")) {
        try {
          int index = cmd.indexOf(" ");
          // With no space, index is -1 and substring throws; the catch then leaves the beep
          // setting unchanged. Any argument other than "on" (e.g. "/beep yes") turns the beep off.
          if (cmd.substring(index, cmd.length()).trim().compareToIgnoreCase("on") == 0) {
            ivUserUI.setBeep(true);
          } else {
            ivUserUI.setBeep(false);
          }
        } catch (Exception e) {
          // ignore - only dont activate beep
        }
      } else if (cmd.startsWith("/admin")) {
        try {
          // A null ivServer throws here and the catch reports "Not connected."; a server that is
          // not an AdminableServer ends in "Admin command failed. Error: ...".
          BOOLEAN ret = ((AdminableServer) ivServer).adminCommand(cmd);

          ivLogger.log("admin command=" + ret, 4);

          if (ret.getState()) {
            if (ret.getObject() instanceof String) {
              sendToDevice((String) ret.getObject());
            } else if (ret.getObject() instanceof String[]) {
              // A reply without '#' that contains "status" is a server status, e.g. "/admin
              // status". The index is never 0 because the command starts with "/admin".
              if (cmd.indexOf("#") == -1 && cmd.toLowerCase().indexOf("status") > 0) {
                // if a status for the server has been asked
                showStatusServer((String[]) ret.getObject());
              } else {
                sendToDevice((String[]) ret.getObject());
              }
            } else if (ret.getObject() instanceof Object[]) {
              // Object[] replies are shown only for a channel status such as "/admin status #x";
              // any other Object[] is dropped without output.
              if (cmd.indexOf("#") > 0 && cmd.toLowerCase().indexOf("status") > 0) {
                // if a status for a channel has been asked
                showStatusChannel((Object[]) ret.getObject());
              }
            } else if (ret.getObject() instanceof Object) {
              sendToDevice(ret.getObject().toString());
            }
          }
          // No ok message is passed, so a success adds nothing more. A failure is printed as e.g.
          // "Admin command failed. Error: <reply text>".
          showResult(ret, "#device", null, null, "Admin command failed.");
        } catch (Exception e) {
          e.printStackTrace();
          sendToDevice(ivServer == null ? "Not connected." : "Admin command failed. Error: " + e.getMessage());
        }
      } else {
        super.cmdAction(cmd);
      }
    } else {
      super.cmdAction(cmd);
    }
  }

  /**
   * method sends a List of names to the GUI
   * @param channels String[][]
   */
  protected void listChannels(String[][] channels) {
    ivUserUI.listChannels(channels);
  }

  /**
   * method shows up status about this user
   */
  private void showStatusUser() {
    try {
      int[] version = getVersion();

      ((UIClient) ivUserUI).ivDevice.showStatusUser(
          ivName, ivEMail, getID(),
          version[0] + "." + version[1] + "." + version[2],

          // property file handler
          ClientMain.getPropertyFileHandlerLocation(),
          // logger
          ivLogger.getLogConsole(),
          ivLogger.getLogLevel(),
          (ivLogger.getLogFile() != null),
          (ivLogger.getLogFile() != null ? ivLogger.getLogFile().toString() : "<none>"),
          // location
          (ivLocation.getProtocol() != null ? ivLocation.getProtocol() : "TCP"),
          ivLocation.getHost(), ivLocation.getPort(), ivLocation.getBind(), ivLocation.getBindForNaming(),
          // server
          ivConnection,
          (ivServer != null ? ivServer.getID() : "<null>")
      );

      ((UIClient) ivUserUI).eventOnChannel("#device");

    } catch (RemoteException re) {
      // Only remote failures from getID or the server ID are caught here.
      ivLogger.log(re, this.getClass(), 6);
    }
  }

  /**
   * method shows up status about the server
   * @param data String[]
   */
  private void showStatusServer(String[] data) {
    try {
      UIDevice device = ((UIClient) ivUserUI).ivDevice;

      // The reply must hold at least 23 strings (indices 0-22); anything shorter throws and is
      // only printed.
      device.showStatusServer(
          data[0], data[1], data[2], data[3],
          data[4], data[5], data[6],
          data[7], data[8], data[9],
          data[10], data[11], data[12],
          data[13], data[14], data[15],
          data[16], data[17],
          data[18], data[19],
          data[20], data[21], data[22]);

      ((UIClient) ivUserUI).eventOnChannel("#device");

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * method shows up status about the channel
   */
  private void showStatusChannel(Object[] data) {
    try {
      UIDevice device = ((UIClient) ivUserUI).ivDevice;

      // Indices 0-14 are read as strings, but only the even indices 16-24 as arrays; 15, 17, 19,
      // 21 and 23 are skipped. A shorter array or another type is caught and only printed.
      device.showStatusChannel(
          (String) data[0], (String) data[1], (String) data[2], (String) data[3],
          (String) data[4], (String) data[5], (String) data[6], (String) data[7],
          (String) data[8], (String) data[9], (String) data[10], (String) data[11],
          (String) data[12], (String) data[13], (String) data[14],
          (String[]) data[16], (String[]) data[18], (String[]) data[20],
          (String[]) data[22], (String[]) data[24]);

      ((UIClient) ivUserUI).eventOnChannel("#device");

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * method displays a modal Dialog, to set UserProperties on it (f.e. connection-data)
   */
  private void showDialog() {
    // begin startup sequence
    new UIStartupDialog(((UIClient) ivUserUI).ivFrame);
    // set startup-values (from dialog)
    String name = ivPFH.getString(INI_NAME);
    ivEMail = ivPFH.getString(INI_EMAIL);
    ivLocation.setProtocol(ivPFH.getString(INI_LOC_PROTOCOL));
    ivLocation.setHost(ivPFH.getString(INI_LOC_HOST));
    ivLocation.setPort(ivPFH.getInt(INI_LOC_PORT));

    // The nickname is sent to the server only when it differs from the current one.
    if (ivName.compareTo(name) != 0) {
      setNickname(name);
    }
  }

  /**
   * method cares for loosing the connection to the server and tries to reconnect if needed
   */
  protected void serverLost(Throwable t) {
    // Only a connection believed to be open is checked; after a loss both fields are reset, so
    // repeated calls return here.
    if (ivServer == null || !ivConnection) {
      return;
    }
    // problem on network or so - check now if the server have still its connect
    try {
      // If the server still answers, the connection is kept and nothing else happens.
      ivServer.isAlive();

    } catch (Exception e) {
      try {
        // really no connection to server
        ivServer = null;
        ivConnection = false;
        sendToDevice("Connection to server lost.");

        // The names are read before parting so the same channels can be rejoined after
        // reconnecting.
        String[] channels = getChannelNames();
        if (channels != null && channels.length > 0) {
          for (int i = 0; i < channels.length; i++) {
            partChannel(channels[i]);
          }
        }

        // Reconnect with the remembered password; channels are then rejoined without a password.
        doConnect(ivServerPW);

        // Stop if reconnecting failed; the channels stay parted.
        if (ivServer == null || !ivConnection || channels == null) {
          return;
        }

        for (int i = 0; i < channels.length; i++) {
          sendToDevice("trying to reconnect to channel " + channels[i]);
          joinChannel(channels[i], null);
        }

      } catch (RemoteException re) {
        sendToDevice("Unable to reconnect");
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * method let show up the messages from the String[] on the #device channel of the GUI
   * @param messages String[]
   */
  private void sendToDevice(String[] messages) {
    // Null or empty arrays print nothing.
    if (messages == null || messages.length <= 0) {
      return;
    }

    for (int i = 0; i < messages.length; i++) {
      sendToDevice(messages[i]);
    }
  }

  /**
   * method shows up the message on the #device channel of the GUI
   * @param message String
   */
  private void sendToDevice(String message) {
    sendToDevice(null, message);
  }

  private void sendToDevice(String from, String message) {
    // Device messages carry no sender unless one is given.
    ivUserUI.addMessage("#device", from, message);
  }
}
