package de.y.chat.client;

import de.y.chat.Channel;
import de.y.chat.ChatServer;
import de.y.chat.event.ChannelEvent;
import de.y.lang.BOOLEAN;
import de.y.rmi.Location;

import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Logining und Agieren vom Usersicht.
 */
public class UserFunctionImpl extends UserBaseImpl implements Remote, UIClientController, ClientConstants {
	/**
	 * Password des aktuellen Servers
	 */
	protected transient String ivServerPW = null;

	/**
	 * Auflistung der betretenen Channels.
	 */
	transient Hashtable ivChannels = new Hashtable();

	/**
	 * C-Tor des Objectes.
	 */
	public UserFunctionImpl() throws RemoteException {
		super();
	}

	/**
	 * Initialisiert den User und l&auml;dt die gespeicherten Userdaten.
	 * @exception Exception wenn etwas schief ging.
	 */
	public void initialize() throws Exception {
		try {
			// Stored user data is loaded only after the base initialisation. Errors are printed
			// and then passed on to the caller.
			super.initialize();
			load();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	private void serverLost() {
		// The no-argument form reports the loss without a cause.
		serverLost(null);
	}

	/**
	 * Wenn die Verbindung zum Server verloren ging... :-(
	 * Dann muß diese Methode aufgerufen werden.
	 * Spezielle Aktionen, z.B. UI - Aktionen werden oder können in der abgeleiteten Klasse ausgefuehrt werden.
	 */
	protected void serverLost(Throwable t) {

	}

	/**
	 * Beenden einer Session
	 */
	public void exit() {
		try {
			// If disconnecting throws anything that escapes doDisconnect, the client is still
			// marked unbound here.
			doDisconnect();
		}
		catch (Exception e) {
			ivConnection = false;
			ivServer = null;
		}
	}

	/**
	 * Der Client verbindet sich mit dem Server und betritt die Autojoin-Channels.
	 */
	public void autoJoin() {
		// doConnect(null) reuses the remembered server password. Channels are joined only if the
		// connection actually came up. Null or empty entries in the list are skipped.
		if (!ivConnection) {
			doConnect(null);
		}

		if (ivConnection) {
			String[] autoJoins = ivPFH.getStringArray(INI_JOINCHANNEL);

			if (autoJoins != null && autoJoins.length > 0) {
				for (int i = 0; i < autoJoins.length; i++) {
					if (autoJoins[i] != null && autoJoins[i].length() > 0)
						joinChannel(autoJoins[i], null);
				}
			}
		}
	}

	/**
	 * Anzahl der betretenen Channels.
	 */
	public int channelCount() throws RemoteException {
		return channelCount0();
	}

	/**
	 * Namen der betretenen Channels.
	 */
	public String[] getChannelNames() throws RemoteException {
		return getChannelNames0();
	}

	/**
	 * Setzen des Usernamens
	 * @param name neuer Username
	 */
	public void setName(String name) throws RemoteException {

		// Each setter saves the user data right after the change, so the stored values follow
		// every update.
		super.setName(name);
		save();
	}

	/**
	 * Setzen der Location
	 * @param loc neue Location
	 */
	public void setLocation(Location loc) {
		super.setLocation(loc);
		save();
	}

	/**
	 * Setzen der E-Mail-Adresse
	 * @param eMail neue E-Mail-Adresse
	 */
	public void setEMailAddress(String eMail) {
		super.setEMailAddress(eMail);
		save();
	}

	/**
	 * Bindet einen Chatserver an den User. User muß mit dem Server interagieren und sich anmelden.
	 * @param pw Serverpass, null für das zuletzt gesetzte
	 */
	protected BOOLEAN doConnect(String pw) {
		BOOLEAN connect = new BOOLEAN(false);

		// Calling this while connected returns false with "Already connected" and does not look up
		// or contact the server.
		if (ivConnection) {
			connect.setObject("Already connected");
			return connect;
		}

		/* Binden eines Servers */
		if (ivLocation != null) {
			// ivServer is cleared before the lookup, so a failed lookup ends in "Server not
			// available". With no location set, any server still bound is used as is.
			ivServer = null;
			try {
				ivLogger.log("Location=" + ivLocation, 6);
				ivServer = (ChatServer) Naming.lookup(ivLocation.getBindForNaming());
				ivConnection = false;
			}
			catch (Exception e) {
				ivLogger.log(e, getClass(), 8);
			}
		}

		if (ivServer == null) {
			connect.setObject("Server not available");
			return connect;
		}

		/* Anmeldung am Server */
		try {
			int pwHash = -1;
			// A null pw falls back to the password remembered from an earlier connect or from
			// "/set pw=". A non-null pw replaces the remembered one. When neither exists, -1 is
			// sent as the hash.
			if (pw == null) pw = ivServerPW;
			if (pw != null) {
				ivServerPW = pw;
				// Only String.hashCode() of the password goes to the server, never the text. For
				// example, "abc" is sent as 96354.
				pwHash = pw.hashCode();
			}
			connect = ivServer.connect(this, pwHash);
			// The local connection flag follows the server's answer. If the call throws, the flag
			// stays false from 158, and the initial false result is returned.
			ivConnection = connect.getState();
		}
		catch (RemoteException re) {
			re.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return connect;
	}

	/**
	 * Beenden des Clients.
	 * Es werden erst alle Channels verlassen und dann den Server freigeben.
	 */
	protected BOOLEAN doDisconnect() {
		BOOLEAN disconnect = new BOOLEAN(false);
		// Calling this while not connected returns false and leaves the state untouched. The
		// finally block below is not reached.
		if (ivServer == null || !ivConnection) {
			disconnect.setObject("Not connected");
			return disconnect;
		}

		try {
			// getChannelNames returns a copied array, never null, so partChannel can remove
			// entries from ivChannels while this loop runs. The channels are left before the
			// server call below, because partChannel contacts the server only while ivServer and
			// ivConnection are still set.
			String[] channels = getChannelNames();
			if (channels != null && channels.length > 0) {
				for (int i = 0; i < channels.length; i++) {
					partChannel(channels[i]);
				}
			}
		}
		catch (Exception e) {
			ivLogger.log(e, getClass(), 8);
		}

		try {
			disconnect = ivServer.disconnect(this);
			ivConnection = !disconnect.getState();
		}
		catch (RemoteException re) {
			ivLogger.log(re, getClass(), 6);
			/* connection trotz allem zerstoeren */
		}
		finally {
			ivConnection = false;
			ivServer = null;
			disconnect.setState(true);
			disconnect.setObject("Disconnected from server.");
		}

		return disconnect;
	}

	/**
	 * Betritt den Channel mit dem übergebenen Namen.
	 * @param channel Name des Channels.
	 * @param pw Passwort für den Channel oder null, wenn ohne PW.
	 * @return BOOLEAN mit dem != null Object, wenn ok. Object ist vom Typ Channel.
	 */
	protected BOOLEAN joinChannel(String channel, String pw) {
		ivLogger.log("joinChannel(" + channel + "," + maskSecret(pw) + ")", 3);
		BOOLEAN joined = new BOOLEAN(false);

		if (ivServer == null || !ivConnection) {
			joined.setObject("Not connected.");
			return joined;
		}

		if (channel == null) {
			joined.setObject("Invalid channel name.");
			return joined;
		}

		try {
			// A missing channel password is hashed the same way as an empty one.
			if (pw == null) pw = "";
			joined = ivServer.joinChannel(this, channel, pw.hashCode());
			ivLogger.log("Result join=" + joined, 4);

			if (joined.getState()) {
				Channel c = (Channel) joined.getObject();
				// The channel is stored under the name the server returns, not the requested one.
				// Later lookups through getChannel must use that name. An empty or null returned
				// name is not stored, even though the join succeeded.
				channel = c.getName();

				if (channel != null && channel.length() > 0) {
					addChannel(channel, c);
				}
			}

		}
		catch (ClassCastException cce) {
			ivLogger.log(cce, getClass(), 9);
		}
		catch (RemoteException re) {
			ivLogger.log(re, getClass(), 6);
			serverLost(re);
		}
		catch (Exception e) {
			ivLogger.log(e, getClass(), 8);
		}
		return joined;
	}

	/**
	 * Betritt den Channel mit dem übergebenen Namen mit den zusätzlichen Operatorpassworteinträgen.
	 * @param channel Name des Channels.
	 * @param authName Name des Operators.
	 * @param authPW Passwort des Operators
	 * @return BOOLEAN mit dem != null Object, wenn ok. Object ist vom Typ Channel.
	 */
	protected BOOLEAN authjoinChannel(String channel, String authName, String authPW) {
		ivLogger.log("authjoinChannel(" + channel + "," + authName + "," + maskSecret(authPW) + ")", 3);
		BOOLEAN joined = new BOOLEAN(false);

		if (ivServer == null || !ivConnection) {
			joined.setObject("Not connected.");
			return joined;
		}

		if (channel == null) {
			joined.setObject("Invalid channel name.");
			return joined;
		}

		try {
			// A null authPW throws inside the try. It is logged by the last catch, and joined
			// stays false.
			joined = ivServer.joinChannel(this, channel, authName, authPW.hashCode());
			ivLogger.log("Result joined=" + joined, 4);

			if (joined.getState()) {
				Channel c = (Channel) joined.getObject();
				channel = c.getName();

				if (channel != null && channel.length() > 0) {
					addChannel(channel, c);
				}
			}

		}
		catch (ClassCastException cce) {
			ivLogger.log(cce, getClass(), 9);
		}
		catch (RemoteException re) {
			ivLogger.log(re, getClass(), 6);
			serverLost(re);
		}
		catch (Exception e) {
			ivLogger.log(e, getClass(), 8);
		}
		return joined;
	}

	/**
	 * Verlaesst den Channel mit dem übergebenen Namen.
	 * @param channel Name des Channels.
	 * @return Ergebnis des Servers.
	 */
	protected BOOLEAN partChannel(String channel) {
		ivLogger.log("partChannel(" + channel + ")", 3);
		BOOLEAN parted = new BOOLEAN(false);

		// A null name returns false before any server call or local removal.
		if (channel == null) {
			parted.setObject("Invalid channel name");
			return parted;
		}

		if (ivServer != null && ivConnection) {
			try {
				parted = ivServer.partChannel(this, channel);
			}
			catch (RemoteException re) {
				ivLogger.log(re, getClass(), 6);
			}
		}

		// The local entry is removed even when not connected or when the server call failed. After
		// this call the channel is never in ivChannels.
		removeChannel(channel);
		return parted;
	}

	/**
	 * &Auml;ndert den Nickname.
	 * Ohne Verbindung zum Server wird der Name lokal gesetzt,
	 * sonst wird die Umbenennung beim Server angefragt.
	 * @param newName neuer Nickname
	 */
	protected BOOLEAN setNickname(String newName) {
		BOOLEAN renamed = new BOOLEAN(false);
		if (newName == null || newName.length() == 0) {
			renamed.setObject("Invalid name");
			return renamed;
		}

		if (!ivConnection) {
			try {
				// Without a connection the name is checked locally. It needs at least 3
				// characters, and anything beyond 16 is cut off. A 20-character name keeps its
				// first 16 characters.
				if (newName.length() < 3) {
					renamed.setObject("Invalid name. Name to short");
					return renamed;
				}

				if (newName.length() > 16)
					newName = newName.substring(0, 16);

				setName(newName);
				renamed.setState(true);
				renamed.setObject(newName);
			}
			catch (RemoteException re) {
				ivLogger.log(re, getClass(), 6);
			}
		}
		else {
			try {
				renamed = ivServer.renameUser(this, newName);
				if (renamed.getState()) {
					// While connected, the server decides the name. The local name, and with it
					// the saved data, changes only when the server returns a String.
					if (renamed.getObject() != null && renamed.getObject() instanceof String) {
						setName((String) renamed.getObject());
					}
				}
			}
			catch (RemoteException re) {
				ivLogger.log(re, getClass(), 6);
			}
		}

		return renamed;
	}

	/**
	 * Setzt das Voice-Flag für den übergebenen User im gewünschten CHannel.
	 * @param channel
	 * @param userToVoice
	 * @return
	 */
	protected BOOLEAN setVoice(String channel, String userToVoice) {
		ivLogger.log("setVoice(" + channel + "," + userToVoice + ")", 3);
		BOOLEAN voiced = new BOOLEAN(false);

		try {
			// getChannel returns null for any channel not joined under this exact, case-sensitive
			// name. In that case no server call is made and the result carries a "not a member"
			// text. Every channel operation below follows this pattern.
			Channel c = getChannel(channel);

			if (c != null) {
				voiced = c.setVoice(this, userToVoice);
				ivLogger.log("Result voice=" + voiced, 4);
			}
			else {
				voiced.setObject("You're not a member of " + channel);
			}
		}
		catch (RemoteException re) {
			ivLogger.log(re, getClass(), 6);
			serverLost(re);
		}
		catch (Exception e) {
			ivLogger.log(e, getClass(), 8);
		}

		return voiced;
	}

	/**
	 * Nimmt dem übergebenen User das Voice-Flag für den übergebenen Channel.
	 * @param channel
	 * @param userToDeVoice
	 * @return
	 */
	protected BOOLEAN setDeVoice(String channel, String userToDeVoice) {
		ivLogger.log("setDeVoice(" + channel + "," + userToDeVoice + ")", 3);
		BOOLEAN devoiced = new BOOLEAN(false);

		try {
			Channel c = getChannel(channel);
			if (c != null) {
				devoiced = c.setDeVoice(this, userToDeVoice);
				ivLogger.log("Result devoice=" + devoiced, 4);
			}
			else {
				devoiced.setObject("You're not a member of " + channel);
			}
		}
		catch (RemoteException re) {
			ivLogger.log(re, getClass(), 6);
			serverLost(re);
		}
		catch (Exception e) {
			ivLogger.log(e, getClass(), 8);
		}

		return devoiced;
	}

	/**
	 * Setzt einen Banneintrag.
	 * @param channel
	 * @param banMask
	 * @param what
	 * @return
	 */
	protected BOOLEAN doBan(String channel, String banMask, int what) {
		ivLogger.log("doBan(" + channel + "," + banMask + "," + what + ")", 3);
		BOOLEAN banned = new BOOLEAN(false);

		try {
			Channel c = getChannel(channel);

			if (c != null) {
				banned = c.doBan(this, banMask, what);
				ivLogger.log("Result banID=" + banned, 4);
			}
			else {
				banned.setObject("You're not a member of " + channel);
			}
		}
		catch (RemoteException re) {
			ivLogger.log(re, getClass(), 6);
			serverLost(re);
		}
		catch (Exception e) {
			ivLogger.log(e, getClass(), 8);
		}

		return banned;
	}

	/**
	 * Nimmt einen Banneintrag zurück.
	 * @param channel
	 * @param banMask
	 * @param what
	 * @return
	 */
	protected BOOLEAN doUnban(String channel, String banMask, int what) {
		ivLogger.log("doUnban(" + channel + "," + banMask + ")", 3);
		BOOLEAN unbanned = new BOOLEAN(false);

		try {
			Channel c = getChannel(channel);
			if (c != null) {
				unbanned = c.doUnban(this, banMask, what);
				ivLogger.log("Result unban=" + unbanned, 4);
			}
			else {
				unbanned.setObject("You're not a member of " + channel);
			}
		}
		catch (RemoteException re) {
			ivLogger.log(re, getClass(), 6);
			serverLost(re);
		}
		catch (Exception e) {
			ivLogger.log(e, getClass(), 8);
		}

		return unbanned;
	}

	/**
	 * Listet die Bans des übergebenen Channels.
	 * @param channel
	 * @return
	 */
	protected BOOLEAN listBans(String channel) {
		ivLogger.log("listBans(" + channel + ")", 3);
		BOOLEAN banlist = new BOOLEAN(false);

		try {
			Channel c = getChannel(channel);
			if (c != null) {
				banlist = c.listBans(this);
				ivLogger.log("Result banlist=" + banlist, 4);
			}
			else {
				banlist.setObject("You're not a member of " + channel);
			}
		}
		catch (RemoteException re) {
			ivLogger.log(re, getClass(), 6);
			serverLost(re);
		}
		catch (Exception e) {
			ivLogger.log(e, getClass(), 8);
		}

		return banlist;
	}

	/**
	 * Kickt den übergebenen User aus dem gewünschten Channel.
	 * @param channel
	 * @param userToKick
	 * @return
	 */
	protected BOOLEAN kickUser(String channel, String userToKick, String message) {
		ivLogger.log("kickUser(" + channel + "," + userToKick + ")", 3);
		BOOLEAN kicked = new BOOLEAN(false);

		try {
			Channel c = getChannel(channel);

			if (c != null) {
				kicked = c.kickUser(this, userToKick, message);
				ivLogger.log("Result kick=" + kicked, 4);

			}
			else {
				kicked.setObject("You're not a member of " + channel);
			}
		}
		catch (RemoteException re) {
			ivLogger.log(re, getClass(), 6);
			serverLost(re);
		}
		catch (Exception e) {
			ivLogger.log(e, getClass(), 8);
		}

		return kicked;
	}

	/**
	 * Erteilt die Operatorenrechte für den übergebenen Channel.
	 * @param channel
	 * @param userToOp
	 * @return
	 */
	protected BOOLEAN opUser(String channel, String userToOp) {
		ivLogger.log("opUser(" + channel + "," + userToOp + ")", 3);
		BOOLEAN opped = new BOOLEAN(false);

		try {
			Channel c = getChannel(channel);
			if (c != null) {
				opped = c.opUser(this, userToOp);
				ivLogger.log("Result op=" + opped, 4);

			}
			else {
				opped.setObject("You're not a member of " + channel);
			}
		}
		catch (RemoteException re) {
			ivLogger.log(re, getClass(), 6);
			serverLost(re);
		}
		catch (Exception e) {
			ivLogger.log(e, getClass(), 8);
		}

		return opped;
	}

	/**
	 * Erteilt sich selbst die Operatorenrechte für den übergebenen Channel
	 * @param channel
	 * @param opName
	 * @param opPW
	 * @return
	 */
	protected BOOLEAN opMyself(String channel, String opName, String opPW) {
		ivLogger.log("opMyself(" + channel + "," + opName + "," + maskSecret(opPW) + ")", 3);
		BOOLEAN opped = new BOOLEAN(false);

		try {
			Channel c = getChannel(channel);
			if (c != null) {
				opped = c.opUser(this, opName, opPW.hashCode());
				ivLogger.log("Result op=" + opped, 4);

			}
			else {
				opped.setObject("You're not a member of " + channel);
			}
		}
		catch (RemoteException re) {
			ivLogger.log(re, getClass(), 6);
			serverLost(re);
		}
		catch (Exception e) {
			ivLogger.log(e, getClass(), 8);
		}

		return opped;
	}

	/**
	 * Nimmt den übergebenen User die Operatorenrechte für den gewünschten Channel.
	 * @param channel
	 * @param userToDeOp
	 * @return
	 */
	protected BOOLEAN deopUser(String channel, String userToDeOp) {
		ivLogger.log("deopUser(" + channel + "," + userToDeOp + ")", 3);
		BOOLEAN deopped = new BOOLEAN(false);

		try {
			Channel c = getChannel(channel);

			if (c != null) {
				deopped = c.deopUser(this, userToDeOp);
				ivLogger.log("Result deop=" + deopped, 4);
			}
			else {
				deopped.setObject("You're not a member of " + channel);
			}
		}
		catch (RemoteException re) {
			ivLogger.log(re, getClass(), 6);
			serverLost(re);
		}
		catch (Exception e) {
			ivLogger.log(e, getClass(), 8);
		}

		return deopped;
	}

	/**
	 * Fuegt einen neuen User mit den gegebenen Rechten in die
	 * Liste der registrierten User dieses Channels ein.
	 * @param channel
	 * @param userToRegister
	 * @param opName
	 * @param opPW
	 * @param opLevel
	 * @return
	 */
	protected BOOLEAN registerUser(String channel, String userToRegister, String opName, String opPW, int opLevel) {
		ivLogger.log("registerUser(" + channel + "," + userToRegister + "," + opName + "," + maskSecret(opPW) + "," + opLevel + ")", 3);
		BOOLEAN registered = new BOOLEAN(false);

		try {
			Channel c = getChannel(channel);

			if (c != null) {
				registered = c.addRegisteredUser(this, userToRegister, opName, opPW.hashCode(), opLevel);
				ivLogger.log("Result register=" + registered, 4);
			}
			else {
				registered.setObject("You're not a member of " + channel);
			}
		}
		catch (RemoteException re) {
			ivLogger.log(re, getClass(), 6);
			serverLost(re);
		}
		catch (Exception e) {
			ivLogger.log(e, getClass(), 8);
		}

		return registered;
	}

	/**
	 * Entfernt einen Eintrag aus der
	 * Liste der registrierten User dieses Channels.
	 * @param channel
	 * @param unregisterID
	 * @return
	 */
	protected BOOLEAN unregisterUser(String channel, String unregisterID) {
		ivLogger.log("unregisterUser(" + channel + "," + unregisterID + ")", 3);
		BOOLEAN unregistered = new BOOLEAN(false);

		try {
			Channel c = getChannel(channel);

			if (c != null) {
				unregistered = c.removeRegisteredUser(this, unregisterID);
				ivLogger.log("Result unregister=" + unregistered, 4);
			}
			else {
				unregistered.setObject("You're not a member of " + channel);
			}
		}
		catch (RemoteException re) {
			ivLogger.log(re, getClass(), 6);
			serverLost(re);
		}
		catch (Exception e) {
			ivLogger.log(e, getClass(), 8);
		}

		return unregistered;
	}

	/**
	 * Listet die Eintr&auml;ge der registrierten User innerhalb des &uuml;bergebenen Channels auf.
	 * @param channel
	 * @return Liste der Eintr&auml;ge.
	 */
	protected BOOLEAN listRegisteredUsers(String channel) {
		ivLogger.log("listRegisteredUsers(" + channel + ")", 3);
		BOOLEAN registerlist = new BOOLEAN(false);

		try {
			Channel c = getChannel(channel);

			if (c != null) {
				registerlist = c.listRegisteredUsers(this);
				ivLogger.log("Result list=" + registerlist, 4);
			}
			else {
				registerlist.setObject("You're not a member of " + channel);
			}

		}
		catch (RemoteException re) {
			ivLogger.log(re, getClass(), 6);
			serverLost(re);
		}
		catch (Exception e) {
			ivLogger.log(e, getClass(), 8);
		}

		return registerlist;
	}

	protected BOOLEAN changeRegisterPW(String channel, String opName, String oldOpPW, String newOpPW) {
		ivLogger.log("changeRegisterPW(" + channel + "," + opName + "," + maskSecret(oldOpPW) + "," + maskSecret(newOpPW) + ")", 3);
		BOOLEAN changePW = new BOOLEAN(false);

		try {
			Channel c = getChannel(channel);

			if (c != null) {
				changePW = c.changePWRegisteredUser(this, opName, oldOpPW.hashCode(), newOpPW.hashCode());
				ivLogger.log("Result changePW=" + changePW, 4);
			}
			else {
				changePW.setObject("You're not a member of " + channel);
			}
		}
		catch (RemoteException re) {
			ivLogger.log(re, getClass(), 6);
			serverLost(re);
		}
		catch (Exception e) {
			ivLogger.log(e, getClass(), 8);
		}

		return changePW;
	}

	/**
	 * Setzt die Invite-Only-Einstellung..
	 * @param channel
	 * @param pw Passwort oder null, um Invite-Only abzuschalten
	 * @return
	 */
	protected BOOLEAN setInvite(String channel, String pw) {
		ivLogger.log("setInvite(" + channel + "," + maskSecret(pw) + ")", 3);
		BOOLEAN invite = new BOOLEAN(false);

		try {
			Channel c = getChannel(channel);
			if (c != null) {
				// A non-null pw turns invite-only on with that password. A null pw turns it off.
				invite = c.setInvite(this, pw != null, pw);
				ivLogger.log("Result invite=" + invite, 4);
			}
			else {
				invite.setObject("You're not a member of " + channel);
			}
		}
		catch (RemoteException re) {
			ivLogger.log(re, getClass(), 6);
			serverLost(re);
		}
		catch (Exception e) {
			ivLogger.log(e, getClass(), 8);
		}

		return invite;
	}

	/**
	 * Setzt die Moderate-FLag für den übergebenen Channel.
	 * @param channel
	 * @param moderate
	 * @return
	 */
	protected BOOLEAN setModerate(String channel, boolean moderate) {
		ivLogger.log("setModerate(" + channel + "," + moderate + ")", 3);
		BOOLEAN mod = new BOOLEAN(false);

		try {
			Channel c = getChannel(channel);
			if (c != null) {
				mod = c.setModerate(this, moderate);
				ivLogger.log("Result moderate=" + moderate, 4);
			}
			else {
				mod.setObject("You're not a member of " + channel);
			}
		}
		catch (RemoteException re) {
			ivLogger.log(re, getClass(), 6);
			serverLost(re);
		}
		catch (Exception e) {
			ivLogger.log(e, getClass(), 8);
		}

		return mod;
	}

	/**
	 * Setzt me Topic des gewünschten Channels.
	 * @param channel
	 * @param topic
	 * @return
	 */
	protected BOOLEAN setTopic(String channel, String topic) {
		ivLogger.log("setTopic(" + channel + "," + topic + ")", 3);

		BOOLEAN tp = new BOOLEAN(false);

		try {
			Channel c = getChannel(channel);
			if (c != null) {
				tp = c.setTopic(this, topic);
				ivLogger.log("Result topic=" + tp, 4);
			}
			else {
				tp.setObject("You're not a member of " + channel);
			}
		}
		catch (RemoteException re) {
			ivLogger.log(re, getClass(), 6);
			serverLost(re);
		}
		catch (Exception e) {
			ivLogger.log(e, getClass(), 8);
		}

		return tp;
	}

	/**
	 * Ermittelt das Privileg des Users im uebergebenen Channel.
	 * @param channel
	 * @return
	 */
	protected BOOLEAN getPrivileg(String channel) {
		ivLogger.log("getPrivileg(" + channel + ")", 3);
		BOOLEAN priv = new BOOLEAN(false);
		try {
			Channel c = getChannel(channel);
			if (c != null) {
				priv = c.getPrivileg(this);
				ivLogger.log("Result privileg=" + priv, 4);
			}
			else {
				priv.setObject("You're not a member of " + channel);
			}
		}
		catch (RemoteException re) {
			ivLogger.log(re, getClass(), 6);
			serverLost(re);
		}
		catch (Exception e) {
			ivLogger.log(e, getClass(), 8);
		}

		return priv;
	}

	/**
	 * Versendet eine Nachricht ohne Channelangabe.
	 * @param message Nachricht
	 */
	protected BOOLEAN sendMessage(String message) {
		return sendMessage(null, message);
	}

	/**
	 * Versendet eine Nachricht in den uebergebenen Channel.
	 * @param channel Name des Channels
	 * @param message Nachricht
	 */
	protected BOOLEAN sendMessage(String channel, String message) {
		BOOLEAN send = new BOOLEAN(false);

		if (!ivConnection) {
			send.setObject("Not connected");
			return send;
		}

		// A null channel is rejected here. The one-argument sendMessage always passes null.
		if (channel == null) {
			send.setObject("Invalid channel name");
			return send;
		}

		// "#device" and "#private" are rejected in any letter case, so no channel message is sent
		// to them. A channel that is not joined leaves send false with no text.
		if (channel.compareToIgnoreCase("#device") == 0) {
			send.setObject("Invalid channel name");
			return send;
		}

		if (channel.compareToIgnoreCase("#private") == 0) {
			send.setObject("Invalid channel name");
			return send;
		}

		try {
			Channel c = getChannel(channel);
			if (c != null) {
				send = c.dispatchMessage(this, message);
			}
		}
		catch (RemoteException re) {
			ivLogger.log(re, getClass(), 6);
			serverLost(re);
		}
		catch (Exception e) {
			ivLogger.log(e, getClass(), 8);
			serverLost(e);
		}

		return send;
	}

	/**
	 * Schickt dem uebergebenen User eine private Nachricht.
	 * @param userToDeliver Empfaenger
	 * @param message Nachricht
	 */
	protected BOOLEAN sendPrivateMessage(String userToDeliver, String message) {
		BOOLEAN pm = new BOOLEAN(false);

		// An empty recipient or empty message returns false without a text. This check runs before
		// the connection check.
		if (userToDeliver == null || userToDeliver.length() == 0)
			return pm;

		if (message == null || message.length() == 0)
			return pm;

		if (ivServer == null || !ivConnection) {
			pm.setObject("Not connected");
			return pm;
		}

		try {
			pm = ivServer.sendPrivateMessage(this, userToDeliver, message);
		}
		catch (RemoteException re) {
			ivLogger.log(re, getClass(), 6);
			serverLost(re);
		}
		catch (Exception e) {
			ivLogger.log(e, getClass(), 8);
			serverLost(e);
		}

		return pm;
	}

	/**
	 * Ermittelt die Daten des Remote-Users znm Anzeigen.
	 * @param user Name des Users
	 */
	protected BOOLEAN showUserInfo(String user) {
		ivLogger.log("showUserInfo(" + user + ")", 3);
		BOOLEAN info = new BOOLEAN(false);

		if (user == null || user.length() == 0) {
			info.setObject("Invalid username");
			return info;
		}

		if (ivServer == null || !ivConnection) {
			info.setObject("Not connected");
			return info;
		}

		try {
			info = ivServer.getUserinfo(this, user);
			ivLogger.log("Result UserInfo=" + info, 4);
		}
		catch (RemoteException re) {
			// Unlike the channel operations, a RemoteException here does not call serverLost.
			ivLogger.log(re, getClass(), 6);
		}
		catch (Exception e) {
			ivLogger.log(e, getClass(), 8);
		}

		return info;
	}

	public void channelUpdate(ChannelEvent event) throws RemoteException {
		ivLogger.log("channelUpdate(" + event + ")", 3);

		final int type = event.getTyp();

		// Typ 4: User wurde aus dem Channel gekickt
		if (type == 4) {
			kickedFromChannel(event.getChannel(), event.getWhen(), event.getUIUserName(), event.getDoneByUser(), event.getMessage());
		}
	}

	protected void kickedFromChannel(String channel, long when, String myUIUserName, String kickedByUser, String reason) {
		// Only the local entry is dropped, without a server call. Subclasses that override this
		// keep the channel in ivChannels unless they remove it too.
		removeChannel(channel);
	}

	protected void serverShutdown() {
		ivLogger.log("UserImpl.serverShutdown()", 3);

		try {
			// The state is cleared before leaving the channels, so partChannel skips the server
			// and only removes each local entry. This matters because the server is gone at this
			// point.
			ivConnection = false;
			ivServer = null;

			String[] channels = getChannelNames();

			for (int i = 0; i < channels.length; i++) {
				try {
					partChannel(channels[i]);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		catch (Exception e) {
			ivLogger.log(e, getClass(), 8);
		}
	}

	public String getUsername() {
		return ivName;
	}

	public void setUsername(String username) {
	}

	public void cmdAction(String cmd) {
		if (cmd.startsWith("/")) {
			// These are prefix matches, so anything starting with "/set" goes to setValue. For
			// example, "/set port=4000" passes "port=4000". Other slash commands go to the
			// superclass. Text without a slash is sent as a message.
			if (cmd.startsWith("/set")) {
				setValue(cmd.substring("/set".length(), cmd.length()).trim());
			}
			else if (cmd.startsWith("/exit")) {
				exit();
			}
			else
				super.cmdAction(cmd);
		}
		else {
			sendMessage(cmd);
		}
	}

	protected void setValue(String setCmd) {
		if (setCmd.startsWith("pw=")) {
			// The password is stored as typed, apart from trimming. It is used by the next
			// doConnect(null).
			ivServerPW = setCmd.substring("pw=".length(), setCmd.length()).trim();
		}
		else if (setCmd.startsWith("host=")) {
			String host = setCmd.substring("host=".length(), setCmd.length()).trim();
			ivLocation.setHost(host);
		}
		else if (setCmd.startsWith("port=")) {
			// Input that does not parse, or a port of 0 or less, leaves the current port
			// unchanged. For example, "port=abc" changes nothing.
			int port = 0;

			try {
				port = Integer.parseInt(setCmd.substring("port=".length(), setCmd.length()).trim());
			}
			catch (Exception e) {
			}

			if (port > 0) {
				ivLocation.setPort(port);
			}

		}
	}

	protected void listChannels(String[][] channels) {

	}

	/**
	 * Changes to ivChannels and the name snapshot lock on this object, so the array in
	 * getChannelNames0 is sized and filled from the same state.
	 */
	private synchronized void addChannel(String channel, Channel c) {
		ivChannels.put(channel, c);
	}

	private synchronized Channel removeChannel(String channel) {
		return (Channel) ivChannels.remove(channel);
	}

	private Channel getChannel(String channel) {
		return (Channel) ivChannels.get(channel);
	}

	private boolean containsChannel(String channel) {
		return ivChannels.containsKey(channel);
	}

	private int channelCount0() {
		return ivChannels.size();
	}

	private synchronized String[] getChannelNames0() {
		String[] channels = null;
		// With no channels this returns an empty array, never null, so callers can loop without a
		// null check.
		if (channelCount0() == 0) channels = new String[0];
		else {
			channels = new String[channelCount0()];

			int index = 0;
			Enumeration enumeration = ivChannels.keys();

			while (enumeration.hasMoreElements()) {
				channels[index++] = (String) enumeration.nextElement();
			}
		}

		return channels;
	}

	/**
	 * Ersetzt ein Passwort fuer die Logausgabe.
	 */
	private static String maskSecret(String secret) {
		// A null password stays null, so the log still shows whether one was given. Any other
		// value, for example "secret", is logged as "****".
		return secret == null ? null : "****";
	}

	public String toString() {
		String retString = null;
		try {
			// Only the class name and the user name appear.
			retString = getClass().getName() + "[name=" + ivName + "]";
		}
		catch (Exception e) {
		}
		return retString;
	}
}
