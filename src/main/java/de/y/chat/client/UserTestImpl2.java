package de.y.chat.client;

import de.y.chat.server.AdminableServer;
import de.y.chat.Channel;
import de.y.chat.ChatServer;
import de.y.chat.SvFailure;
import de.y.chat.event.ChannelEvent;
import de.y.lang.BOOLEAN;
import de.y.lang.StringUtility;

import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * This class UserTestImpl2 is the user-class used from the client-side.
 * It extends UserImpl2 and forwards the results of the commands to the ui.
 */
public class UserTestImpl2 extends UserImpl2 implements Remote {

	private static final String EMPTY_LINE = "";

	/**
	 * Flag indicates if the user is starting the program first time. used by ui-dialog
	 */
	transient boolean ivFirstStartup = false;

	/**
	 * The ui-handle the app.
	 */
	transient UserUI ivUserUI = null;

	/**
	 * The default-constructor.
	 */
	public UserTestImpl2() throws RemoteException {
	}

	/**
	 * Initialize the user. Initial stuff here.
	 */
	public void initialize() throws Exception {
		try {
			super.initialize();

			// Init the ui.
			ivUserUI = new UIClient(this);
			((UIClient)ivUserUI).showInFrame();
			// A stored value of 1 marks the first start. ivFirstStartup stays true afterwards and
			// changes how doConnect reacts to failures.
			if (ivPFH.getInt(INI_STARTUP) == 1) {
				ivFirstStartup = true;
				showDialog();
			}
			// Set after the dialog, so the UI shows a name the dialog may have changed.
			ivUserUI.setName(ivName);
			autoJoin();

		} catch (Exception e) {
			// The stack trace is printed, then the exception is rethrown to the caller.
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Exit. this methods gets called from ui and will quit the gui and connection.
	 */
	public void exit() {
		// The super class shuts down first, then the UI, and last the process ends with status 0.
		super.exit();
		ivUserUI.exit();
		ClientMain.exit(0);
	}

	/**
	 * SetName, used from the server after connect or save-data-changes.
	 * Called from remote. Overwritten for the ui notification.
	 *
	 * @param name The new name.
	 * @throws RemoteException If a remote error occurs.
	 */
	public void setName(String name) throws RemoteException {
		// The UI gets ivName as set by the super class, not the raw argument.
		super.setName(name);
		ivUserUI.setName(ivName);
	}

	/**
	 * Incoming private message.
	 * Called from remote.
	 *
	 * @param from The from sender
	 * @param when The time the message was send.
	 * @param message The message from the user.
	 * @throws RemoteException If a remote error occurs.
	 */
	public void privateMessage(String from, long when, String message) throws RemoteException {
		// Incoming private messages appear on the activated channel, unlike sent ones, which go to
		// the private-message window.
		String channel = ivUserUI.getActivatedChannel(); // display private messages only on activated channel.
		ivUserUI.addPrivateMessage(channel, when, from, ivName, message);
	}

	/**
	 * Connect the user. It will request a connection to the remote-chat-server.
	 * Called from ui.
	 *
	 * @param pw The pw if neccessary. <code>null</code> for the one set before.
	 */
	protected BOOLEAN doConnect(String pw) {
		BOOLEAN connect = new BOOLEAN(false);

		// check if connection is required
		if (ivConnection == true) {
			connect.setObject("Already connected");
			return connect;
		}

		// -----------
		// lookup the server. sync action, because we want to check if the server was found.
		// -----------
		if (ivLocation != null) {
			// Cleared before the lookup so that a failed lookup leaves null, which the check below
			// reports as "Server not available". When ivLocation is null, no lookup happens and
			// any earlier reference is reused.
			ivServer = null;
			sendToDevice("Looking for server reference ["+ivLocation.getHost()+":"+ivLocation.getPort()+"]");
			try {
				ivLogger.log("Location="+ivLocation, 9);
				ivServer = (ChatServer)Naming.lookup(ivLocation.getBindForNaming());
				// A found reference is not yet a connection. ivConnection only becomes true from
				// the state of the connect result below.
				ivConnection = false;

			} catch (Exception e) {
				ivLogger.log(e, getClass(), 2);
			}
		}

		// -----------
		// server is not reachable - return.
		// -----------
		if (ivServer == null) {
			sendToDevice("Server not available.");
			connect.setObject("Server not available");
			return connect;
		}
		sendToDevice("Server found.");

		try {

			sendToDevice("Connecting to server...");

			// ------------
			// connect to server
			// ------------
			int pwHash = -1;
			// A null pw reuses the password stored by an earlier call, and a non-null pw is stored
			// for later calls. serverLost relies on this when it reconnects with ivServerPW. Only
			// String.hashCode() of the password goes to the server, and -1 means no password. For
			// example, "abc" is sent as 96354.
			if (pw == null) pw = ivServerPW;
			if (pw != null) {
				ivServerPW = pw;
				pwHash = pw.hashCode();
			}
			connect = ivServer.connect(this, pwHash);
			
			// ------------
			// check result and display
			// ------------
			ivConnection = connect.getState();
			if (ivConnection == true) {
				sendToDevice("Done.");
			} else {
				if (connect.getObject() != null) {
					if (connect.getObject() instanceof SvFailure) {
						SvFailure f = (SvFailure)connect.getObject();
						sendToDevice("Failed. ("+f.getText()+")");
						if (ivFirstStartup) {
							// Only during the first startup, failure code CHE-304 opens the help
							// for that code and reopens the startup dialog.
							if (f.getCode().compareToIgnoreCase("CHE-304") == 0) {
								cmdAction("/help "+f.getCode());
								showDialog();
							}
						}
					} else {
						sendToDevice("Failed. ("+connect.getObject().toString()+")");
					}
				} else {
					sendToDevice("Failed.");
				}
			}
			// A blank line on '#device' separates the connect output from whatever follows.
			sendToDevice(EMPTY_LINE);

		} catch (java.rmi.RemoteException re) {
			re.printStackTrace();
			connect.setObject("Server not available");
			sendToDevice("Server not available.");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return connect;
	}

	/**
	 * Disconnect the user.
	 * Called from ui.
	 * If the disconnect fails, the error will be displayed.
	 */
	protected BOOLEAN doDisconnect() {
		BOOLEAN disconnect = super.doDisconnect();

		// ------------
		// check result and display
		// ------------
		showResult(disconnect, "#device", null, null, null);

		return disconnect;
	}

	/**
	 * Join into the channel.
	 * Called from ui.
	 * If server throw an error the error will be displayed.
	 *
	 * @param channel The channel the user wanna join.
	 * @param pw The password to join the channel. <code>null</code> if no pw is needed.
	 */
	protected BOOLEAN joinChannel(String channel, String pw) {

		// join
		BOOLEAN joined = super.joinChannel(channel, pw);

		try {

			// get success flag.
			if (joined.getState() == true) {
				// On success the result object must be a Channel. Anything else ends in the
				// ClassCastException handler, and the UI is not updated.
				Channel c = (Channel)joined.getObject();
				// The name used for the UI comes from the Channel returned by the server, not from
				// the requested argument. An empty name skips the UI join.
				channel = c.getName();
				if (channel != null && channel.length() > 0) {

					// -----------
					// get list with the display-names of the users
					// -----------
					String[] uiUserNames = c.getUINames();
					// get topic
					String topic = c.getTopic();
					String topicSetBy = c.getTopicSetBy();
					long topicSetOn = c.getTopicSetOn();
					// ui
					ivUserUI.joinChannel(channel, topic, topicSetBy, topicSetOn, getName(), uiUserNames);
				}
			} else {
				// A failed join is reported on '#device': the SvFailure text, otherwise the
				// object's text, otherwise a generic message.
				if (joined.getObject() == null) {
					sendToDevice("Unable to join channel "+channel);
				} else {
					if (joined.getObject() instanceof SvFailure) {
						sendToDevice(((SvFailure)joined.getObject()).getText());
					} else {
						sendToDevice(joined.getObject().toString());
					}
				}
			}

		// ---------------
		// exception handling
		// ---------------
		} catch (java.lang.ClassCastException cce) {
			ivLogger.log(cce, getClass(), 1);
		} catch (java.rmi.RemoteException re) {
			ivLogger.log(re, getClass(), 4);
		} catch (Exception ex) {
			ivLogger.log(ex, getClass(), 2);
		}

		return joined;

	}

	/**
	 * Authenticated-joining a channel with a user, password and channel.
	 *
	 * @param channel The channelname
	 * @param authName The user to authenticate him
	 * @param authPW The password of the user.
	 */
	protected BOOLEAN authjoinChannel(String channel, String authName, String authPW) {
		BOOLEAN joined = super.authjoinChannel(channel, authName, authPW);
		try {

			// get success flag.
			if (joined.getState() == true) {
				// Same rules as joinChannel. On success the object must be a Channel, and the UI
				// uses the name the server returned.
				Channel c = (Channel)joined.getObject();
				channel = c.getName();
				if (channel != null && channel.length() > 0) {

					// -----------
					// get list with the display-names of the users
					// -----------
					String[] uiUserNames = c.getUINames();
					// get topic
					String topic = c.getTopic();
					String topicSetBy = c.getTopicSetBy();
					long topicSetOn = c.getTopicSetOn();
					// ui
					ivUserUI.joinChannel(channel, topic, topicSetBy, topicSetOn, getName(), uiUserNames);
				}
			} else {
				if (joined.getObject() == null) {
					sendToDevice("Unable to join channel "+channel);
				} else {
					if (joined.getObject() instanceof SvFailure) {
						sendToDevice(((SvFailure)joined.getObject()).getText());
					} else {
						sendToDevice(joined.getObject().toString());
					}
				}
			}

		// ---------------
		// exception handling
		// ---------------
		} catch (java.lang.ClassCastException cce) {
			ivLogger.log(cce, getClass(), 1);
		} catch (java.rmi.RemoteException re) {
			ivLogger.log(re, getClass(), 4);
		} catch (Exception ex) {
			ivLogger.log(ex, getClass(), 2);
		}

		return joined;
	}

	/**
	 * Part the channel. Called from ui.
	 * The '#device'-channel can not be parted.
	 *
	 * @param channel The channel the user wanna part.
	 */
	protected BOOLEAN partChannel(String channel) {
		BOOLEAN parted = new BOOLEAN(false);
		if (channel != null) {
			// Rejects "#device" and also "device" (the name without '#'), ignoring case. For
			// example, "#DEVICE" and "Device" both fail with "Invalid channel name" and are never
			// sent to the server.
			if (channel.compareToIgnoreCase("#device") == 0 || channel.compareToIgnoreCase("#device".substring(1, "#device".length())) == 0) {
				parted.setObject("Invalid channel name");
				return parted;
			}

			// quit the channel
			parted = super.partChannel(channel);

			// display change
			String uiUserName = null;
			// On success a String[] result holds the display name at index 1. In every other case,
			// including a failed part, the UI entry is still removed, using the own ivName.
			if (parted != null && parted.getState() && parted.getObject() instanceof String[]) {
				String[] data = (String[])parted.getObject();
				uiUserName = data[1];
			} else {
				uiUserName = ivName;
			}
			// The UI part runs whatever the server answered, so the channel panel is removed even
			// when the part failed.
			ivUserUI.partChannel(channel, uiUserName);
		} else {
			parted.setObject("Invalid channel name");
			return parted;
		}
		return parted;
	}

	/**
	 * Set the name of the user.
	 * Called from ui.
	 *
	 * @param newName The new name the user wants to set.
	 */
	protected BOOLEAN setNickname(String newName) {

		BOOLEAN renamed = super.setNickname(newName);

		// ------------
		// check result
		// ------------
		if (!renamed.getState()) {
			if (renamed.getObject() != null) {
				if (renamed.getObject() instanceof SvFailure) {
					sendToDevice(((SvFailure)renamed.getObject()).getText());
				} else {
					sendToDevice(renamed.getObject().toString());
				}
			}
		}

		return renamed;
	}

	/**
	 * Voice the user on a specified channel.
	 * Called from ui.
	 *
	 * @param channel The channel the command execute
	 * @param userToVoice The user to voice.
	 */
	protected BOOLEAN setVoice(String channel, String userToVoice) {
		BOOLEAN voiced = super.setVoice(channel, userToVoice);

		// ------------
		// check result
		// ------------
		System.out.println("voiced="+ voiced);
		showResult(voiced, channel, null, null, null);

		return voiced;
	}

	/**
	 * DeVoice the user on a specified channel.
	 * Called from ui.
	 *
	 * @param channel The channel the command execute
	 * @param userToDeVoice The user to devoice.
	 */
	protected BOOLEAN setDeVoice(String channel, String userToDeVoice) {
		BOOLEAN devoiced = super.setDeVoice(channel, userToDeVoice);

		// ------------
		// check result
		// ------------
		showResult(devoiced, channel, null, null, null);

		return devoiced;
	}

	/**
	 * Ban the user by id/HostAddress on a specified channel.
	 * Called from ui.
	 *
	 * @param channel The channel the command execute
	 * @param s The user to ban identified by id/hostaddress or name.
	 */
	protected BOOLEAN doBan(String channel, String s, int what) {
		BOOLEAN banned = super.doBan(channel, s, what);

		// ------------
		// check result
		// ------------
		String okMessage = "User banned.";
		// The object is read whatever the state, but okMessage is shown only on success. The
		// object's text fills %1 of the template, so the unban id is part of the confirmation.
		if (banned.getObject() != null) {
			okMessage = StringUtility.replaceVariable("User banned. Unban-ID is '%1'", banned.getObject().toString());
		}
		showResult(banned, channel, null, okMessage, null);

		return banned;
	}

	/**
	 * Unban a user by id/HostAddress on a specified channel.
	 * Called from ui.
	 *
	 * @param channel The channel the command execute
	 * @param s The user to unban identified by id/hostaddress or name.
	 */
	protected BOOLEAN doUnban(String channel, String s, int what) {
		BOOLEAN unbanned = super.doUnban(channel, s, what);

		// ------------
		// check result
		// ------------
		showResult(unbanned, channel, null, "User unbanned.", null);

		return unbanned;
	}

	/**
	 * List the bans on a specified channel.
	 * Called from ui.
	 *
	 * @param channel The channel the command execute
	 */
	protected BOOLEAN listBans(String channel) {
		BOOLEAN banlist = super.listBans(channel);

		// ------------
		// check result
		// ------------
		if (banlist.getState() && (banlist.getObject() != null) && (banlist.getObject() instanceof String[][])) {
			ivUserUI.listBans(channel, (String[][])banlist.getObject());
		} else {
			showResult(banlist, channel, null, null, null);
		}

		return banlist;
	}

	/**
	 * Kick the user from a specified channel.
	 * Called from ui.
	 *
	 * @param channel The channel the command execute
	 * @param userToKick The user to kick.
	 * @param message The kick-message (optional)
	 */
	protected BOOLEAN kickUser(String channel, String userToKick, String message) {
		BOOLEAN kicked = super.kickUser(channel, userToKick, message);

		// ------------
		// check result
		// ------------
		showResult(kicked, channel, null, null, null);

		return kicked;
	}

	/**
	 * Set the op-flag on a specified channel. Called from ui.
	 *
	 * @param channel The channel the command execute
	 * @param userToOp The user to get +o flag.
	 */
	protected BOOLEAN opUser(String channel, String userToOp) {
		BOOLEAN opped = super.opUser(channel, userToOp);

		// ------------
		// check result
		// ------------
		showResult(opped, channel, null, null, null);

		return opped;
	}

	/**
	 * Set the op-flag for this user on a specified channel. Called from ui.
	 *
	 * @param channel The channel the command execute
	 * @param opName The op-name and registered user.
	 * @param opPW The op-password to verify.
	 */
	protected BOOLEAN opMyself(String channel, String opName, String opPW) {
		BOOLEAN opped = super.opMyself(channel, opName, opPW);

		// ------------
		// check result
		// ------------
		showResult(opped, channel, null, null, null);

		return opped;
	}

	/**
	 * De-Op the user on a specified channel. Called from ui.
	 *
	 * @param channel The channel the command execute
	 * @param userToDeOp The user to where the o-flag get reseted.
	 */
	protected BOOLEAN deopUser(String channel, String userToDeOp) {
		BOOLEAN deopped = super.deopUser(channel, userToDeOp);

		// ------------
		// check result
		// ------------
		showResult(deopped, channel, null, null, null);

		return deopped;
	}

	/**
	 * Register an user on the channel.
	 * Called from ui.
	 *
	 * @param channel The channel the command execute
	 * @param userToRegister The user to register, the username.
	 * @param opName The operator name.
	 * @param opPW The operator password.
	 * @param opLevel The level of registration.
	 */
	protected BOOLEAN registerUser(String channel, String userToRegister, String opName, String opPW, int opLevel) {
		BOOLEAN registered = super.registerUser(channel, userToRegister, opName, opPW, opLevel);

		// ------------
		// check result
		// ------------
		showResult(registered, channel, null, "User registered.", null);

		return registered;
	}

	/**
	 * Unregister an user on the channel.
	 * Called from ui.
	 *
	 * @param channel The channel the command execute
	 * @param unregisterID The id of the registration to remove.
	 */
	protected BOOLEAN unregisterUser(String channel, String unregisterID) {
		BOOLEAN unregistered = super.unregisterUser(channel, unregisterID);

		// ------------
		// check result
		// ------------
		showResult(unregistered, channel, null, "User unregistered.", null);

		return unregistered;
	}

	/**
	 * Get the list of registered user.
	 * Called from ui.
	 *
	 * @param channel The channel the command execute
	 */
	protected BOOLEAN listRegisteredUsers(String channel) {
		BOOLEAN registerlist = super.listRegisteredUsers(channel);

		// ------------
		// check result
		// ------------
		if (registerlist.getState() && (registerlist.getObject() != null) && (registerlist.getObject() instanceof String[][])) {
			ivUserUI.listRegisteredUsers(channel, (String[][])registerlist.getObject());
		} else {
			showResult(registerlist, channel, null, null, null);
		}

		return registerlist;
	}

	/**
	 * Change the old password with a new password of a registered user on a specified channel.
	 * Called from ui.
	 *
	 * @param channel The channel the command execute
	 * @param opName The operator name.
	 * @param oldOpPW The old operator password.
	 * @param newOpPW The new operator password.
	 */
	protected BOOLEAN changeRegisterPW(String channel, String opName, String oldOpPW, String newOpPW) {
		BOOLEAN changePW = super.changeRegisterPW(channel, opName, oldOpPW, newOpPW);

		// ------------
		// check result
		// ------------
		showResult(changePW, channel, null, "Password changed.", null);

		return changePW;
	}

	/**
	 * Set the channel to invite-mode and set an password.
	 *
	 * @param channel The channel the command execute
	 * @param pw The new password.
	 */
	protected BOOLEAN setInvite(String channel, String pw) {
		BOOLEAN invite = super.setInvite(channel, pw);

		// ------------
		// check result
		// ------------
		showResult(invite, channel, null, null, null);

		return invite;
	}

	/**
	 * Set the channel to moderate mode.
	 *
	 * @param channel The channel the command execute
	 * @param moderate <code>true</code> will set the flag, else no moderation is setted.
	 */
	protected BOOLEAN setModerate(String channel, boolean moderate) {
		BOOLEAN mod = super.setModerate(channel, moderate);

		// ------------
		// check result
		// ------------
		showResult(mod, channel, null, null, null);

		return mod;
	}

	/**
	 * Modify the topic on a specified channel.
	 * Called from ui.
	 *
	 * @param channel The channel the command execute
	 * @param topic The new topic.
	 */
	protected BOOLEAN setTopic(String channel, String topic) {
		BOOLEAN tp = super.setTopic(channel, topic);

		// ------------
		// check result
		// ------------
		showResult(tp, channel, null, null, null);

		return tp;
	}

	/**
	 * Send the text-message to the current activated channel.
	 * This method will call the signature for sendMessage(String channel, String message);
	 * Called from ui.
	 *
	 * @param message The text-message the user whats to send.
	 */
	protected BOOLEAN sendMessage(String message) {

		// Sends to whatever channel the UI has activated at the moment of the call.
		String channel = ivUserUI.getActivatedChannel();
		return sendMessage(channel, message);
	}

	/**
	 * Send the text-message to all users on the specified channel.
	 * Called from ui.
	 * If sending fails, a message is written to the '#device'-channel.
	 *
	 * @param channel The channel to send the message.
	 * @param message The text-message the user whats to send.
	 */
	protected BOOLEAN sendMessage(String channel, String message) {
		BOOLEAN pm = super.sendMessage(channel, message);
		if (pm.getState() == false) {
			sendToDevice("Couldn't send to channel "+channel);
		}
		return pm;
	}

	/**
	 * Send a private-message to a user.
	 * If the message was sent, it is added to the private-message display.
	 * Called from ui.
	 *
	 * @param userToDeliver The name of the user to send the private-message.
	 * @param message The private-message text itself.
	 */
	protected BOOLEAN sendPrivateMessage(String userToDeliver, String message) {
		BOOLEAN pm = super.sendPrivateMessage(userToDeliver, message);

		// -------------
		// handle private-message-windows on the client-side
		// -------------
		if (pm.getState()) {

			// Display always on the private-message-window.
			ivUserUI.addPrivateMessage(null, System.currentTimeMillis(), ivName, userToDeliver, message);

		}

		return pm;
	}

	/**
	 * Display user-info on the activated channel, or on '#device' if none is activated.
	 * Called from ui.
	 *
	 * @param user The name of the user what we want to get his infos.
	 */
	protected BOOLEAN showUserInfo(String user) {
		String channel = ivUserUI.getActivatedChannel();
		// A null or empty activated channel falls back to '#device'.
		if (channel == null || channel.length() == 0) {
			channel = "#device";
		}
		BOOLEAN info = super.showUserInfo(user);
		if (info.getState() && info.getObject() != null && info.getObject() instanceof Object[]) {
			Object[] data = (Object[])info.getObject();
			// The info array must hold at least 8 entries: Strings at 0 to 6 and a String[] at 7.
			// They are passed to the UI in a different order from the array order.
			ivUserUI.showUserInfo(channel, (String)data[2], (String)data[3], (String)data[4], (String[])data[7], (String)data[5], (String)data[6], (String)data[0], (String)data[1]);
		}
		return info;
	}

	/**
	 * Displays the result from any operation. Checks if the success-flag is set.
	 * If the flag is set, the okMessage will displayed.
	 * When the flag is not set, an failure-message will processed and displayed, too.
	 * The failureMessage is put in front of the message-object of this BOOLEAN.
	 * If a failure/ok message is set to <code>null</code>, we don't displays it.
	 *
	 * @param ret The result of the operation.
	 * @param channel The channel the command execute
	 * @param from The from-name of the result.
	 * @param okMessage The 'ok'-message, the message to display on success.
	 * @param failureMessage The 'failure'-message, in case there was an failure-state.
	 */
	private void showResult(BOOLEAN ret, String channel, String from, String okMessage, String failureMessage) {
		// A success with a null okMessage shows nothing. Callers pass null to keep success silent.
		if (ret.getState() && okMessage != null) {
			((UIClient)ivUserUI).showExecutionResult(channel, from, okMessage, true);
		}

		if (!ret.getState()) { // if state is false, maybe we have an object.

			// ----------------
			// handle object error-message
			// ----------------
			if (ret.getObject() != null) {
				String outText = null;
				String retText = null;
				if (ret.getObject() instanceof SvFailure) {
					retText = ((SvFailure)ret.getObject()).getText();

				} else if (ret.getObject() instanceof String) {
					retText = (String)ret.getObject();

				} else {
					retText = ret.getObject().toString();
				}
				// The failure text is prefixed when a failureMessage is given. For example, "Admin
				// command failed." with the object "no rights" gives "Admin command failed. Error:
				// no rights".
				if (failureMessage != null) {
					outText = failureMessage + " Error: " + retText;
				} else {
					outText = retText;
				}
				((UIClient)ivUserUI).showExecutionResult(channel, from, outText, false);
			} else {
				// --------------
				// no result and no object
				// --------------
				if (failureMessage != null) {
					((UIClient)ivUserUI).showExecutionResult(channel, from, failureMessage, false);
				}
			}

		} // finished state-false-handling
	}

	/**
	 * User event from the ChatServer/Channel. This methods informs the client-UI to
	 * handle the new state changes, like opping a user, rename a user
	 * or any other user change-event both on a channel.
	 *
	 * @param event The channel-event
	 * @see de.y.chat.event.ChannelEvent
	 */
	public void channelUpdate(ChannelEvent event) throws RemoteException {
		ivLogger.log("channelUpdate("+event+")", 7);

		int typ = event.getTyp();

		if (typ == ChannelEvent.USER_JOINED) { // joined
			ivUserUI.userJoined(event.getChannel(), event.getWhen(), event.getUIUserName());
		} else if (typ == ChannelEvent.USER_PARTED) { // parted
			ivUserUI.userParted(event.getChannel(), event.getWhen(), event.getUIUserName(), event.getUserName());
		} else if (typ == ChannelEvent.USER_RENAMED) { // renamed
			ivUserUI.renameUser(event.getChannel(), event.getWhen(), event.getUIOldUserName(), event.getUIUserName());
		} else if (typ == ChannelEvent.USER_KICKED) { // other user kicked
			ivUserUI.userKicked(event.getChannel(), event.getWhen(), event.getUIUserName(), event.getDoneByUser(), event.getMessage());
		} else if (typ == ChannelEvent.USER_KICKED_YOU) { // this user kicked
			kickedFromChannel(event.getChannel(), event.getWhen(), event.getUIUserName(), event.getDoneByUser(), event.getMessage());
		} else if (typ == ChannelEvent.OP || typ == ChannelEvent.DEOP ||
		           typ == ChannelEvent.VOICE || typ == ChannelEvent.DEVOICE) {

			// -----------------
			// Set the modflag
			// -----------------
			String mode = null;
			// OP, DEOP, VOICE and DEVOICE map to "+o", "-o", "+v" and "-v". Event types not listed
			// anywhere here are ignored.
			if (typ == ChannelEvent.OP) {
				mode = "+o";
			} else if (typ == ChannelEvent.DEOP) {
				mode = "-o";
			} else if (typ == ChannelEvent.VOICE) {
				mode = "+v";
			} else if (typ == ChannelEvent.DEVOICE) {
				mode = "-v";
			}

			// -----------------
			// Send to User and change the modflags
			// -----------------
			ivUserUI.userMode(event.getChannel(), event.getWhen(), event.getDoneByUser(), mode, event.getUIOldUserName(), event.getUIUserName());
			
		} else if (typ == ChannelEvent.SECRET_ON || typ == ChannelEvent.SERVER_MESSAGE ||
		           typ == ChannelEvent.SERVER_SHUTDOWN_MESSAGE || typ == ChannelEvent.SERVER_SHUTDOWN) {
			ivUserUI.addMessage(event.getChannel(), event.getWhen(), event.getUIUserName(), event.getMessage());
			// The shutdown text is displayed before the shutdown handling runs.
			if (typ == ChannelEvent.SERVER_SHUTDOWN) { // server shuts down
				serverShutdown();
			}
		} else if (typ == ChannelEvent.TOPIC) { // topic changed
			// Two times are passed: the event time, and the local receive time as the set-on
			// value.
			ivUserUI.setTopic(event.getChannel(), event.getWhen(), event.getUIUserName(), event.getMessage(), System.currentTimeMillis());
		} else if (typ == ChannelEvent.INVITE_ON || typ == ChannelEvent.INVITE_OFF || 
		           typ == ChannelEvent.MODERATE_ON || typ == ChannelEvent.MODERATE_OFF) {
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
	 * Handles the kick of this user from a channel.
	 * 
	 * @param channel The channel-name
	 * @param when When was the user kicked.
	 * @param myUIUserName My name to display.
	 * @param kickedByUser The kicker
	 * @param reason Reason why the user was kicked.
	 * 
	 * @see #channelUpdate
	 */
	protected void kickedFromChannel(String channel, long when, String myUIUserName, String kickedByUser, String reason) {
		// The UI is told and the own entry is removed before the super class handles the kick.
		ivUserUI.userKickedMe(channel, when, myUIUserName, kickedByUser, reason);
		ivUserUI.partChannel(channel, myUIUserName); // remove user entry on channel panel.
		super.kickedFromChannel(channel, when, myUIUserName, kickedByUser, reason);
	}

	/**
	 * Do some specific local commands for the client-side, too. If we cant
	 * handle this command, we pass this cmd to the super-class.
	 *
	 * @param cmd The command for the client.
	 */
	public void cmdAction(String cmd) {
		// The checks are prefix matches tested in this order. Only "/help", "/status", "/dialog",
		// "/clear", "/beep" and "/msg cm" are handled here; everything else, including plain text,
		// goes to the super class.
		if (cmd.startsWith("/")) {
			if (cmd.startsWith("/help")) {
				ivUserUI.showHelp(cmd);
			} else if (cmd.startsWith("/status")) {
				showStatusUser();
			} else if (cmd.startsWith("/dialog")) {
				showDialog();
			} else if (cmd.startsWith("/clear")) {
				// The text after the first space is the channel, and '#' is added when missing.
				// For example, "/clear lobby" clears "#lobby". A bare "/clear" does nothing.
				int index = cmd.indexOf(" ");
				String channel = null;
				if (index > -1) {
					channel = cmd.substring(index+1, cmd.length());
				}
				if (channel != null && channel.length() > 0) {
					if (!channel.startsWith("#")) {
						channel = "#" + channel;
					}
					((UIClient)ivUserUI).clearOutput(channel);
				}
			} else if (cmd.startsWith("/beep")) {
				int index = cmd.indexOf(" ");
				// Only "on", ignoring case, enables the beep. Any other argument, or none at all,
				// disables it.
				String s = index > -1 ? cmd.substring(index, cmd.length()).trim() : "";
				if (s.compareToIgnoreCase("on") == 0) {
					ivUserUI.setBeep(true);
				} else {
					ivUserUI.setBeep(false);
				}
			} else if (cmd.startsWith("/msg cm")) {

				// -----------------------
				// Send cmd to server.
				// -----------------------
				try {
					// With ivServer null this call throws, and the catch reports "Not connected.".
					// Any other failure, including a server that is not an AdminableServer, is
					// reported as "Admin command failed.".
					BOOLEAN ret = ((AdminableServer)ivServer).adminCommand(cmd);

					// -----------------------
					// Display data
					// -----------------------
					if (ret.getState() && (ret.getObject() instanceof String[])) {
						// Any "status" after the first character routes the String[] to the
						// server-status view. Other String[] answers are listed line by line on
						// '#device'.
						if (cmd.indexOf("status") > 0) {
							showStatusServer((String[])ret.getObject());
						} else {
							sendToDevice((String[])ret.getObject());
						}
					}
					// Runs even after the data was shown. On success with no okMessage it adds
					// nothing; on failure it shows the prefixed error.
					showResult(ret, "#device", null, null, "Admin command failed.");

				} catch (Exception e) {
					e.printStackTrace();
					sendToDevice(ivServer == null ? "Not connected." : "Admin command failed. Error: " + e.getMessage());
				}

			} else {
				super.cmdAction(cmd);
			}
		} else { // no command
			super.cmdAction(cmd);
		}
	}

	/**
	 * List the channels.
	 *
	 * @param channels The list of the channels.
	 */
	protected void listChannels(String[][] channels) {
		ivUserUI.listChannels(channels);
	}

	/**
	 * Display the local user-status-information
	 */
	private void showStatusUser() {
		try {
			// The version array must hold at least three parts, shown as "major.minor.patch".
			int[] version = getVersion();

			UIDevice dev = ((UIClient)ivUserUI).ivDevice;
			dev.showStatusUser(ivName,
			                   ivEMail,
			                   getID(),
			                   version[0]+"."+version[1]+"."+version[2],
			                   ClientMain.getPropertyFileHandlerLocation(),
			                   ivLogger.getLogConsole(),
			                   ivLogger.getLogLevel(),
			                   ivLogger.getLogFile() != null,
			                   ivLogger.getLogFile() != null ? ivLogger.getLogFile().toString() : "<none>",
			                   ivLocation.getProtocol() != null ? ivLocation.getProtocol() : "TCP",
			                   ivLocation.getHost(),
			                   ivLocation.getPort(),
			                   ivLocation.getBind(),
			                   ivLocation.getBindForNaming(),
			                   ivConnection,
			                   ivServer != null ? ivServer.getID() : "<null>"
			                   );
			((UIClient)ivUserUI).eventOnChannel("#device");
		} catch (java.rmi.RemoteException re) {
			ivLogger.log(re, getClass(), 4);
		}
	}

	/**
	 * Display the server-status-information
	 */
	private void showStatusServer(String[] data) {
		try {
			UIDevice dev = ((UIClient)ivUserUI).ivDevice;
			// The admin status answer must hold at least 23 entries, read by position. A shorter
			// array throws, and the exception is only printed.
			dev.showStatusServer(
			                   data[0],
			                   data[1],
			                   data[2],
			                   data[3],
			                   data[4],
			                   data[5],
			                   data[6],
			                   data[7],
			                   data[8],
			                   data[9],
			                   data[10],
			                   data[11],
			                   data[12],
			                   data[13],
			                   data[14],
			                   data[15],
			                   data[16],
			                   data[17],
			                   data[18],
			                   data[19],
			                   data[20],
			                   data[21],
			                   data[22]
			                   );
			((UIClient)ivUserUI).eventOnChannel("#device");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Show the startup-dialog to configure the user/connection-settings.
	 */
	private void showDialog() {
		new UIStartupDialog(((UIClient)ivUserUI).ivFrame);
		// Settings are re-read from the property file after the dialog. A rename is requested only
		// when the name differs, and compareTo is case-sensitive, so a case change alone also
		// triggers it.
		String name = ivPFH.getString(INI_NAME);
		ivEMail = ivPFH.getString(INI_EMAIL);
		ivLocation.setProtocol(ivPFH.getString(INI_LOC_PROTOCOL));
		ivLocation.setHost(ivPFH.getString(INI_LOC_HOST));
		ivLocation.setPort(ivPFH.getInt(INI_LOC_PORT));
		if (ivName.compareTo(name) != 0) {
			setNickname(name);
		}
	}

	/**
	 * This methods will look up for the server-reference again if we lost the connection
	 * to the server, and rejoin the channels after a successful reconnect.
	 *
	 * @param t The exception to handling
	 */
	protected void serverLost(Throwable t) {
		// Acts only while a connection is believed to exist. An exception from the isAlive ping
		// counts as a lost connection; a normal return leaves everything unchanged.
		if (this.ivServer != null && this.ivConnection) {
			try {

				// ping the server
				this.ivServer.isAlive();

			} catch (Exception e) {
				try {
					// The reference and flag are cleared first, so the doConnect call below does a
					// fresh lookup instead of returning "Already connected".
					this.ivServer = null;
					ivConnection = false;
					sendToDevice("Connection to server lost.");
					// The channel names are read before parting, so the same list drives the
					// rejoin after a successful reconnect.
					String[] channels = getChannelNames();
					if (channels != null && channels.length > 0) {
						for (int i = 0; i < channels.length; i++) {
							this.partChannel(channels[i]);
						}
					}

					// reconnect to the server - then you're able to join again
					this.doConnect(ivServerPW);
					if (this.ivServer != null && this.ivConnection) {
						// Channels are rejoined only if the reconnect succeeded. Each is joined
						// without a channel password.
						for (int i = 0; i < channels.length; i++) {
							sendToDevice("trying to reconnect to channel "+channels[i]);
							this.joinChannel(channels[i], null);
						}
					}
				} catch (java.rmi.RemoteException re) {
					sendToDevice("Unable to reconnect");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} // connection was lost
		} // not connected - nothing to do
	}

	/**
	 * Write a list of messages to the public console. This means the '#device'-channel.
	 *
	 * @param messages List of messages to display
	 */
	private void sendToDevice(String[] messages) {
		// A null or empty list writes nothing.
		if (messages != null && messages.length > 0) {
			for (int i = 0; i < messages.length; ++i) {
				sendToDevice(messages[i]);
			}
		}
	}

	/**
	 * Write a message to the public console. This means the '#device'-channel.
	 *
	 * @param message The message to display
	 */
	private void sendToDevice(String message) {
		sendToDevice(null, message);
	}

	/**
	 * Write a message with from-string to the public console. This means the '#device'-channel.
	 *
	 * @param from The sender of the message
	 * @param message The message to display
	 */
	private void sendToDevice(String from, String message) {
		ivUserUI.addMessage("#device", from, message);
	}
	 
}
