package de.y.chat.server;

import de.y.chat.ChatConstants;
import de.y.chat.ChatImpl;
import de.y.chat.Privileg;
import de.y.chat.User;
import de.y.lang.BOOLEAN;
import de.y.lang.StringUtility;
import de.y.util.Logger;
import de.y.util.PropertyException;
import de.y.util.PropertyFileHandler;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.event.EventListenerList;

/**
 * Oberklasse f&uuml;r alle Kanaltypen
 */
public abstract class ChannelBaseImpl extends ChatImpl implements Privileg, SvChannel, ChatConstants {

    protected transient EventListenerList ivListenerList = new EventListenerList();

    protected transient Logger ivLogger = Logger.getInstance(null, false);

    /**
     * Liste der User, die sich auf diesem Kanal befinden
     */
    private transient Hashtable ivChannelUsers = new Hashtable();

    /**
     * Zuordnung der ChannelUser zur echten User-Klasse
     */
    private transient Hashtable ivUsers = new Hashtable();

    /**
     * PropertyFileHandler zum speichern/lesen der Channel-Daten
     */
    protected transient PropertyFileHandler ivPFH = null;

    /**
     * Zeitstempel der Channel-Daten
     */
    protected transient long ivTimestamp = 0L;

    /**
     * Name des Kanals
     */
    protected transient String ivName = null;

    /**
     * Topic auf dem Channel
     */
    protected transient String ivTopic = "";

    /**
     * Wer hat das Topic gesetzt
     */
    protected transient String ivTopicSetBy = "";

    /**
     * Wann wurde das Topic gesetzt
     */
    protected transient long ivTopicSetOn = 0L;

    /**
     * Ist der Channel Invite-Able
     */
    protected transient boolean ivInvite = false;

    /**
     * Passwort f&uuml;r den Kanalbeitritt
     */
    protected transient String ivInvitePW = null;

    /**
     * Ist der Channel Moderiert
     */
    protected transient boolean ivModerate = false;

    /**
     * Ist der Channel Secret (ver&auml;ndert die Ausgabe des Befehls list)
     */
    protected transient boolean ivSecret = false;

    /**
     * Wann wurde der Channel erzeugt
     */
    protected transient long ivCreated = 0L;

    protected static final String CH_HEADER_GENERAL = "[General]";
    private static final String CH_TIMESTAMP = "timestamp";
    private static final String CH_NAME = "name";
    private static final String CH_CREATED = "created";
    private static final String CH_INVITE = "invite.value";
    private static final String CH_INVITE_PW = "invite.pw";
    private static final String CH_TOPIC_VALUE = "topic.value";
    private static final String CH_TOPIC_SET_BY = "topic.setby";
    private static final String CH_TOPIC_SET_ON = "topic.seton";
    private static final String CH_MODERATE = "moderate";
    private static final String CH_SECRET = "secret";
    private static final String CH_ID = "id";

    /**
     * Konstruktor
     */
    public ChannelBaseImpl() throws java.rmi.RemoteException {
        // nothing
    }

    /**
     * Initialisierungsmehtode des Kanals
     * @param   name    Name des Kanals
     * @exception   IllegalArgumentException    wenn <code>name</code> <code>null</code> ist
     */
    public void initialize(String name) throws Exception {
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("name shouldn't be null");
        }
        super.initialize();
        setID(getRawID() + "/" + "Channel" + "/" + System.currentTimeMillis());
        ivName = name;

        setLogger(ServerMain.getPropertyFileHandler().getString("log.channel.path"),
                ServerMain.getPropertyFileHandler().getBoolean("log.channel.console"));
        String chPath = ServerMain.getPropertyFileHandler().getString("channel.path");
        setPFH(chPath);
    }

    /**
     * Setzt den Logfile des Channels
     */
    protected void setLogger(String logfile, boolean logConsole) {

        String orgLogfile = logfile;
        String file = null;
        if (logfile != null && logfile.length() != 0) {
            logfile = logfile.replace('\\', '/');
            if (logfile.endsWith("/")) {
                logfile = logfile.substring(0, logfile.length() - 1);
            }
            if (logfile.indexOf(":") == -1) {
                if (logfile.startsWith("/")) {
                    logfile = logfile.substring(1, logfile.length());
                }
                file = System.getProperty("user.dir") + "/" + logfile + "/" + ivName + ".log";
                if (!isInFolder(System.getProperty("user.dir") + "/" + logfile + "/", ivName, ".log")) {
                    throw new IllegalArgumentException("invalid channel name");
                }
            } else {
                file = logfile + "/" + ivName + ".log";
                if (!isInFolder(logfile + "/", ivName, ".log")) {
                    throw new IllegalArgumentException("invalid channel name");
                }
            }
        } else {
            logfile = null;
        }

        ivLogger = Logger.getInstance(file, logConsole);
        ivLogger.setLogLevel(ServerMain.getPropertyFileHandler().getInt("log.channel.level"));
        ivLogger.log("setLogger(" + orgLogfile + "," + logConsole + ")", 6);
        ivLogger.log("Logfile befindet sich in '" + file + "'", 6);
    }

    /**
     * Setzt PropertyFileHandler-Handler zum speichern/lesen der Channel-Daten
     */
    private void setPFH(String pfh) {
        if (ivPFH == null) {
            String savepath = ChannelVerwalter.getInstance().getSavepath();
            if (!isInFolder(savepath, ivName, "." + "ch")) {
                throw new IllegalArgumentException("invalid channel name");
            }
            ivPFH = new PropertyFileHandler(savepath + ivName + "." + "ch");
        }
    }

    /**
     * Pr&uuml;ft, ob die Datei prefix + name + suffix im selben Verzeichnis liegt wie prefix + suffix
     */
    private static boolean isInFolder(String prefix, String name, String suffix) {
        try {
            File expected = new File(prefix + suffix).getAbsoluteFile().getCanonicalFile().getParentFile();
            File actual = new File(prefix + name + suffix).getAbsoluteFile().getCanonicalFile().getParentFile();
            return expected != null && expected.equals(actual);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * @see de.y.chat.server.SvChannel
     */
    public long getTimestamp() {
        return ivTimestamp;
    }

    /**
     * Setzt den Namen des Kanals
     */
    protected void setName(String name) {
        ivName = name;
    }

    /**
     * @see de.y.chat.server.SvChannel
     */
    public String getName() throws java.rmi.RemoteException {
        return ivName;
    }

    /**
     * setzt das Topic innerhalb des Kanals
     * @param   topic   neues Topic
     */
    protected void setTopic(String topic, String setBy, long setOn) {
        ivTopic = topic;
        ivTopicSetBy = setBy;
        ivTopicSetOn = setOn;
    }

    /**
     * @see de.y.chat.server.SvChannel
     */
    public String getTopic() throws java.rmi.RemoteException {
        return ivTopic;
    }

    public String getTopicSetBy() throws java.rmi.RemoteException {
        return ivTopicSetBy;
    }

    public long getTopicSetOn() throws java.rmi.RemoteException {
        return ivTopicSetOn;
    }

    /**
     * setzt den Invite-Mode des Kanals
     * @param   invite  true=Kanal-Invite, false=nicht Invite-Kanal
     * @param   pw      Kanalpasswort
     */
    protected void setInvite(boolean invite, String pw) {
        if (invite && pw != null && pw.length() > 0) {
            ivInvite = invite;
            ivInvitePW = pw;
        } else {
            ivInvite = false;
            ivInvitePW = null;
        }
    }

    /**
     * @see de.y.chat.server.SvChannel#getInvite()
     */
    public boolean getInvite() throws java.rmi.RemoteException {
        return ivInvite;
    }

    /**
     * liefert das Kanalpasswort
     */
    private String getInvitePW() {
        return ivInvitePW;
    }

    /**
     * setzt den Kanalmode Moderiert
     */
    protected void setModerate(boolean moderate) {
        ivModerate = moderate;
    }

    /**
     * @see de.y.chat.server.SvChannel#setModerate(boolean)
     */
    public boolean getModerate() throws java.rmi.RemoteException {
        return ivModerate;
    }

    /**
     * setzt den Kanalmodee Secret
     */
    protected void setSecret(boolean secret) {
        ivSecret = secret;
    }

    /**
     * @see de.y.chat.server.SvChannel#isSecret()
     */
    public boolean isSecret() throws java.rmi.RemoteException {
        return ivSecret;
    }

    /**
     * setzt die Erzeugungszeit des Channels
     */
    protected void setCreated(long created) {
        ivCreated = created;
    }

    /**
     * @see de.y.chat.server.SvChannel#getCreated()
     */
    public long getCreated() throws java.rmi.RemoteException {
        return ivCreated;
    }

    /**
     * @see de.y.chat.server.SvChannel#addSvChannelListener()
     */
    public void addSvChannelListener(SvChannelListener listener) throws java.rmi.RemoteException {
        ivListenerList.add(SvChannelListener.class, listener);
    }

    /**
     * @see de.y.chat.server.SvChannel#removeSvChannelListener()
     */
    public void removeSvChannelListener(SvChannelListener listener) throws java.rmi.RemoteException {
        ivListenerList.remove(SvChannelListener.class, listener);
    }

    /**
     * alle Listener &uuml;ber das event informieren
     * @param   event   SvChannelEvent
     */
    protected void fireSvChannelEvent(SvChannelEvent event) {
        ivLogger.log("ChannelImpl.fireSvChannelEvent(" + event + ")", 3);
        // Guaranteed to return a non-null array
        Object[] listeners = ivListenerList.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == SvChannelListener.class) {
                try {
                    ((SvChannelListener) listeners[i + 1]).svChannelUpdate(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected String[] getChannelData() {
        String[] data = new String[14];
        int i = 0;
        data[i++] = "# do not edit this file, else the channel can not be open";
        data[i++] = "";
        data[i++] = CH_HEADER_GENERAL;
        data[i++] = CH_TIMESTAMP + "=" + Long.toString(ivTimestamp);
        data[i++] = CH_NAME + "=" + ivName;
        data[i++] = CH_CREATED + "=" + Long.toString(ivCreated);
        data[i++] = CH_INVITE + "=" + new Boolean(ivInvite).toString();
        data[i++] = CH_INVITE_PW + "=" + ivInvitePW;
        data[i++] = CH_TOPIC_VALUE + "=" + ivTopic;
        data[i++] = CH_TOPIC_SET_BY + "=" + ivTopicSetBy;
        data[i++] = CH_TOPIC_SET_ON + "=" + Long.toString(ivTopicSetOn);
        data[i++] = CH_MODERATE + "=" + new Boolean(ivModerate).toString();
        data[i++] = CH_SECRET + "=" + new Boolean(ivSecret).toString();
        data[i++] = CH_ID + "=" + ivID;
        return data;
    }

    public String getEMailAddress() throws java.rmi.RemoteException {
        return null;
    }

    protected boolean canAddChannelUser(User u) {
        return !containsChannelUser(u);
    }

    protected boolean addChannelUser(User u) {
        boolean ret = false;
        if (!containsChannelUser(u)) {
            try {
                ChannelUser cu = new ChannelUser(u.getName());
                ivChannelUsers.put(u, cu);
                addUser(cu, u);
                ret = true;
            } catch (java.rmi.RemoteException re) {
                ivLogger.log(re, this.getClass(), 6);
            }
        }
        return ret;
    }

    protected ChannelUser removeChannelUser(User u) {
        ChannelUser cu = (ChannelUser) ivChannelUsers.remove(u);
        if (cu != null) {
            removeUser(cu);
        }
        return cu;
    }

    protected boolean containsChannelUser(User u) {
        if (u == null) {
            return false;
        }
        return ivChannelUsers.containsKey(u);
    }

    protected ChannelUser getChannelUser(User u) {
        if (u == null) {
            return null;
        }
        return (ChannelUser) ivChannelUsers.get(u);
    }

    protected ChannelUser getChannelUser(String name) {
        if (name == null || name.length() == 0) {
            return null;
        }

        ChannelUser cu = null;
        for (Enumeration enumeration = ivChannelUsers.elements(); enumeration.hasMoreElements();) {
            cu = (ChannelUser) enumeration.nextElement();
            if (cu.getName().compareToIgnoreCase(name) == 0) {
                return cu;
            }
        }
        return null;
    }

    protected ChannelUser[] getChannelUsers() {
        ChannelUser[] users = null;
        if (ivChannelUsers.size() > 0) {
            users = new ChannelUser[ivChannelUsers.size()];
            int index = 0;
            for (Enumeration enumeration = ivChannelUsers.elements(); enumeration.hasMoreElements();) {
                users[index++] = (ChannelUser) enumeration.nextElement();
            }
        } else {
            users = new ChannelUser[0];
        }
        return users;
    }

    protected int countChannelUsers() {
        return ivChannelUsers.size();
    }

    protected int count(int privileg) {
        int count = 0;
        ChannelUser cu = null;
        for (Enumeration enumeration = ivChannelUsers.elements(); enumeration.hasMoreElements();) {
            cu = (ChannelUser) enumeration.nextElement();
            if (cu.getLevel() >= privileg) {
                count++;
            }
        }
        return count;
    }

    void showChannelUsers() {
        System.out.println("--------showChannelUsers---------");
        User key = null;
        ChannelUser value = null;
        for (Enumeration enumeration = ivChannelUsers.keys(); enumeration.hasMoreElements();) {
            key = (User) enumeration.nextElement();
            System.out.println("key=" + key);
            value = (ChannelUser) ivChannelUsers.get(key);
            System.out.println("value=" + value);
        }
        System.out.println("---------------------------------");
    }

    private void addUser(ChannelUser cu, User u) {
        ivUsers.put(cu, u);
    }

    private User removeUser(ChannelUser cu) {
        return (User) ivUsers.remove(cu);
    }

    private boolean containsUser(ChannelUser cu) {
        return ivUsers.containsKey(cu);
    }

    protected User getUser(ChannelUser cu) {
        if (cu == null) {
            return null;
        }
        return (User) ivUsers.get(cu);
    }

    void showUsers() {
        System.out.println("------------showUsers-------------");
        ChannelUser key = null;
        User u = null;
        for (Enumeration enumeration = ivUsers.keys(); enumeration.hasMoreElements();) {
            key = (ChannelUser) enumeration.nextElement();
            System.out.println("key=" + key);
            u = (User) ivUsers.get(key);
            System.out.println("value=" + u);
        }
        System.out.println("----------------------------------");
    }

    /**
     * Speichert die Daten des Kanals in einer Datei auf der Festplatte
     */
    protected void save() {
        ivLogger.log("ChannelBaseImpl.save()", 7);
        try {
            ivTimestamp = System.currentTimeMillis();
            ivPFH.setLong(CH_TIMESTAMP, ivTimestamp);
            ivPFH.setString(CH_NAME, ivName);
            ivPFH.setLong(CH_CREATED, ivCreated);
            ivPFH.setBoolean(CH_INVITE, ivInvite);
            ivPFH.setString(CH_INVITE_PW, ivInvitePW);
            ivPFH.setString(CH_TOPIC_VALUE, ivTopic);
            ivPFH.setString(CH_TOPIC_SET_BY, ivTopicSetBy);
            ivPFH.setLong(CH_TOPIC_SET_ON, ivTopicSetOn);
            ivPFH.setBoolean(CH_MODERATE, ivModerate);
            ivPFH.setBoolean(CH_SECRET, ivSecret);
            ivPFH.setString(CH_ID, getID());
            ivPFH.saveFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * load the data of channel
     * @return  true, if a new file was created
     * @exception Exception wenn die Daten nicht gelesen werden konnten
     */
    protected boolean load() throws Exception {
        ivLogger.log("ChannelBaseImpl.load()", 7);
        boolean newFile = false;
        if (!ivPFH.readFile()) {
            try {
                ivTimestamp = System.currentTimeMillis();
                ivCreated = System.currentTimeMillis();

                ivPFH.addComment("# WARNING: do not edit this file");
                ivPFH.addHeader(CH_HEADER_GENERAL);
                ivPFH.addProperty(CH_HEADER_GENERAL, CH_TIMESTAMP, ivTimestamp);
                ivPFH.addProperty(CH_HEADER_GENERAL, CH_NAME, ivName);
                ivPFH.addProperty(CH_HEADER_GENERAL, CH_CREATED, ivCreated);
                ivPFH.addProperty(CH_HEADER_GENERAL, CH_INVITE, ivInvite);
                ivPFH.addProperty(CH_HEADER_GENERAL, CH_INVITE_PW, ivInvitePW);
                ivPFH.addProperty(CH_HEADER_GENERAL, CH_TOPIC_VALUE, ivTopic);
                ivPFH.addProperty(CH_HEADER_GENERAL, CH_TOPIC_SET_BY, ivTopicSetBy);
                ivPFH.addProperty(CH_HEADER_GENERAL, CH_TOPIC_SET_ON, ivTopicSetOn);
                ivPFH.addProperty(CH_HEADER_GENERAL, CH_MODERATE, ivModerate);
                ivPFH.addProperty(CH_HEADER_GENERAL, CH_SECRET, ivSecret);
                ivPFH.addProperty(CH_HEADER_GENERAL, CH_ID, getID());
                ivPFH.saveFile();
                newFile = true;
            } catch (PropertyException pe) {
                pe.printStackTrace();
            } catch (java.rmi.RemoteException re) {
                re.printStackTrace();
            }
        }

        ivTimestamp = ivPFH.getLong(CH_TIMESTAMP);
        String name = ivPFH.getString(CH_NAME);
        if (name != null && name.length() > 0 && name.compareToIgnoreCase(ivName) != 0) {
            String text = StringUtility.replaceVariables(ServerMain.getPFHError().getString("SE-410"), new String[]{ivName, name});
            throw new SvException("SE-410", text);
        }
        ivCreated = ivPFH.getLong(CH_CREATED);
        ivInvite = ivPFH.getBoolean(CH_INVITE);
        ivInvitePW = ivPFH.getString(CH_INVITE_PW);
        ivTopic = ivPFH.getString(CH_TOPIC_VALUE);
        ivTopicSetBy = ivPFH.getString(CH_TOPIC_SET_BY);
        ivTopicSetOn = ivPFH.getLong(CH_TOPIC_SET_ON);
        ivModerate = ivPFH.getBoolean(CH_MODERATE);
        ivSecret = ivPFH.getBoolean(CH_SECRET);

        String id = ivPFH.getString(CH_ID);
        if (id != null && id.length() > 0) {
            setID(id);
        }
        return newFile;
    }

    public abstract BOOLEAN renameUser(User u, String oldName, String newName) throws java.rmi.RemoteException;

    public abstract BOOLEAN partUser(User u) throws java.rmi.RemoteException;

    public abstract BOOLEAN joinUser(User u, String authName, int authPWHash) throws java.rmi.RemoteException;

    public abstract BOOLEAN joinUser(User u, int pwHash) throws java.rmi.RemoteException;

    public abstract String[] getUINames() throws java.rmi.RemoteException;

    public abstract BOOLEAN dispatchMessage(User u, String text) throws java.rmi.RemoteException;

    public abstract BOOLEAN getPrivileg(User u) throws java.rmi.RemoteException;

    public abstract BOOLEAN setModerate(User u, boolean moderate) throws java.rmi.RemoteException;

    public abstract BOOLEAN setInvite(User u, boolean invite, String pw) throws java.rmi.RemoteException;

    public abstract BOOLEAN changePWRegisteredUser(User u, String authName, int oldAuthPWHash, int newAuthPWHash) throws java.rmi.RemoteException;

    public abstract BOOLEAN listRegisteredUsers(User u) throws java.rmi.RemoteException;

    public abstract BOOLEAN removeRegisteredUser(User u, String nameOrUnregisterID) throws java.rmi.RemoteException;

    public abstract BOOLEAN addRegisteredUser(User u, String username, String authName, int authPWHash, int authLevel) throws java.rmi.RemoteException;

    public abstract BOOLEAN listBans(User u) throws java.rmi.RemoteException;

    public abstract BOOLEAN doUnban(User u, String mask, int what) throws java.rmi.RemoteException;

    public abstract BOOLEAN doBan(User u, String mask, int what) throws java.rmi.RemoteException;

    public abstract BOOLEAN deopUser(User u, String username) throws java.rmi.RemoteException;

    public abstract BOOLEAN opUser(User u, String username) throws java.rmi.RemoteException;

    public abstract BOOLEAN opUser(User u, String authName, int authPWHash) throws java.rmi.RemoteException;

    public abstract BOOLEAN setDeVoice(User u, String username) throws java.rmi.RemoteException;

    public abstract BOOLEAN setVoice(User u, String username) throws java.rmi.RemoteException;

    public abstract BOOLEAN setTopic(User u, String topic) throws java.rmi.RemoteException;

    public abstract BOOLEAN kickUser(User u, String username, String text) throws java.rmi.RemoteException;

    public abstract BOOLEAN kickUser(User u, String username) throws java.rmi.RemoteException;
}
