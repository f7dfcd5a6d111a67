/*
 * Swing panel for a chat client, showing a device tab, an optional private tab and one tab per
 * joined channel above a shared input field. Callers push events such as joins, messages, kicks
 * and topic changes through the UserUI methods, and each event is routed by channel title to the
 * device panel, the private panel or the UIChannel stored in ivChannels. eventOnChannel then turns
 * an unselected tab blue and can beep. Parting drops the channel from ivChannels but leaves a gray
 * tab, so later events for it are ignored until a rejoin. Popup menus and window closing send
 * slash commands to the controller, and showInFrame must run before setName or exit, because both
 * use ivFrame.
 */
package de.y.chat.client;

import de.y.chat.ChatConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class UIClient extends JPanel implements UserUI, ChatConstants {

    /**
     * Tab title colors: black when selected or rejoined, blue when an event arrived in a
     * background tab, gray after the channel was parted.
     */
    private transient Color CHANNEL_ACTIVATED = Color.black;

    private transient Color CHANNEL_EVENT = Color.blue;

    private transient Color CHANNEL_PARTED = Color.gray;

    /**
     * Receives commands as slash strings such as "/connect", "/join name" and "/exit", and is
     * handed to each child panel created here.
     */
    private transient UIClientController ivController = null;

    /**
     * Maps a channel title to its UIObject for each joined channel; lookups are case-sensitive,
     * unlike the compareToIgnoreCase checks for #device and #private elsewhere.
     */
    private transient Hashtable ivChannels = new Hashtable();

    private transient GridBagLayout gridBagLayout1 = new GridBagLayout();

    private transient JTabbedPane ivTab = null;

    private transient UITextField ivTextField = null;

    transient UIDevice ivDevice = null;

    transient UIPrivate ivPrivate = null;

    transient JFrame ivFrame = null;

    /**
     * Set through setBeep; when true, eventOnChannel beeps for every routed event, even one in the
     * selected tab.
     */
    transient boolean ivBeep = false;

    // popupmenu device
    protected transient JPopupMenu ivPopupDevice = null;

    // popupmenu private
    protected transient JPopupMenu ivPopupPrivate = null;

    // popupmenu
    protected transient JPopupMenu ivPopup = null;

    /**
     * Builds all child components at once; an exception from jbInit is only printed, which can
     * leave a partly built panel.
     */
    public UIClient(UIClientController controller) {
	super();
	this.ivController = controller;

	try {
	    jbInit();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * The private panel is created here but only added as a tab on the first private message, so
     * the device tab starts as the only tab, at index 0.
     */
    private void jbInit() {
	ivTextField = new UITextField(ivController);
	ivDevice = new UIDevice(ivController,
	    "#device");
	ivPrivate = new UIPrivate(ivController,
	    "#private");
	setLayout(gridBagLayout1);

	// tabbedpane
	ivTab = new JTabbedPane();
	addTab("#device", ivDevice);
	ivTab.addChangeListener(new ChangeListenerImpl());

	// add tabbedpane & textfield
	add(ivTab, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
		GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		new Insets(0, 0, 0, 0), 0, 0));
	// The input field sits in row 1 with weighty 0, so only the tab pane grows vertically.
	add(ivTextField, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
		GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
		new Insets(0, 0, 0, 0), 0, 0));

	// popup-menu
	ActionListener aListener = new ActionListenerImpl();

	// Three popups, chosen by PopupListener from the selected tab title; all items share one
	// listener and are told apart by their action command.
	ivPopupDevice = new JPopupMenu();
	JMenuItem connect = new JMenuItem("connect");
	connect.addActionListener(aListener);
	connect.setActionCommand("connect");
	JMenuItem disconnect = new JMenuItem("disconnect");
	disconnect.addActionListener(aListener);
	disconnect.setActionCommand("disconnect");
	ivPopupDevice.add(connect);
	ivPopupDevice.add(disconnect);

	ivPopupPrivate = new JPopupMenu();
	JMenuItem removeTabPrivate = new JMenuItem("Remove Tab");
	removeTabPrivate.addActionListener(aListener);
	removeTabPrivate.setActionCommand("removeTabPrivate");
	ivPopupPrivate.add(removeTabPrivate);

	ivPopup = new JPopupMenu();
	JMenuItem reJoinChannel = new JMenuItem("rejoin channel");
	reJoinChannel.addActionListener(aListener);
	reJoinChannel.setActionCommand("reJoinChannel");
	JMenuItem removeTab = new JMenuItem("Remove Tab");
	removeTab.addActionListener(aListener);
	removeTab.setActionCommand("removeTab");
	ivPopup.add(reJoinChannel);
	ivPopup.addSeparator();
	ivPopup.add(removeTab);

	// Registered on the whole tab pane, so a right-click opens the menu for the currently selected
	// tab, not for the tab under the pointer.
	ivTab.addMouseListener(new PopupListener(this));
    }

    /**
     * Requires showInFrame to have created ivFrame.
     */
    public void exit() {
	ivFrame.hide();
	ivFrame.dispose();
    }

    void addTab(String title, Component component) {
	ivTab.addTab(title, component);
    }

    /**
     * @param title
     *                channelName/#device/#private
     */
    void removeTab(String title) {
	// indexOfTab needs the exact title and gives -1 when it is missing, in which case nothing is
	// removed.
	int index = ivTab.indexOfTab(title);
	if (index >= 0) {
	    ivTab.removeTabAt(index);
	}
    }

    /**
     * A missing title gives index -1, which getTab(int) turns into null.
     */
    Component getTab(String title) {
	return getTab(ivTab.indexOfTab(title));
    }

    Component getTab(int index) {
	Component c = null;
	try {
	    // getComponentAt throws IndexOutOfBoundsException for an index such as -1; that is mapped
	    // to null, so callers only test for null.
	    c = ivTab.getComponentAt(index);
	} catch (Exception e) {
	    c = null;
	}
	return c;
    }

    public void showInFrame() {
	ivFrame = new JFrame();
	// This is the overridden setName that writes the frame title, so it must come after ivFrame is
	// assigned.
	setName("Unknown");
	ivFrame.getContentPane().setLayout(new BorderLayout());
	ivFrame.getContentPane().add(this);
	ivFrame.setSize(640, 480);
	ivFrame.addWindowListener(new WindowListenerImpl(this));
	ivFrame.setVisible(true);
    }

    /**
     * @param channel
     *                channelName/#device/#private
     */
    void clearOutput(String channel) {
	// A null or empty name clears nothing, and #device matches in any letter case; #private has no
	// branch of its own, so it clears only if that name is stored in ivChannels.
	if (channel == null || channel.length() == 0) {
	    // nothing to clear
	} else if (channel.compareToIgnoreCase("#device") == 0) {
	    ivDevice.clear();
	} else {
	    UIChannel c = getChannel(channel);
	    if (c != null) {
		c.ivOutput.clear();
	    }
	}
    }

    /**
     * If a tab with this title still holds a UIChannel, as after partChannel, it is reused: turned
     * black, given a fresh member list and registered again. Otherwise createChannel builds a new
     * panel, but it returns null for a name already registered, and then nothing happens.
     */
    public void joinChannel(String channel, String topic, String topicSetBy,
	long topicSetOn, String userJoined, String[] members) {
	try {
	    Component comp = getTab(channel);
	    if (comp != null && comp instanceof UIChannel) {
		ivTab.setForegroundAt(ivTab.indexOfTab(channel),
		    CHANNEL_ACTIVATED);
		UIChannel c = (UIChannel) comp;
		c.removeAllNames();
		c.addNames(members);
		addChannel(channel, new UIObject(channel, c));
		// The join time comes from the local clock, while topicSetOn is passed through unchanged.
		long when = System.currentTimeMillis();
		c.joinChannel(when, topicSetBy, topic, topicSetOn);
		ivTab.setSelectedComponent(c);
	    } else {
		UIChannel c = createChannel(channel);
		if (c != null) {
		    c.addNames(members);
		    addChannel(channel, new UIObject(channel, c));
		    long when = System.currentTimeMillis();
		    c.joinChannel(when, topicSetBy, topic, topicSetOn);
		    // The tab is added only after the channel is registered and filled, so the
		    // ChangeListener fired by setSelectedComponent finds it in ivChannels and colors it
		    // black.
		    addTab(channel, c);
		    ivTab.setSelectedComponent(c);
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();

	}
    }

    /**
     * Drops the channel from ivChannels but keeps its tab, grayed; after that, getChannel returns
     * null, so messages and user events for this channel are ignored until joinChannel runs again.
     */
    public void partChannel(String channel, String userName) {
	try {
	    UIChannel c = getChannel(channel);
	    if (c != null) {
		c.removeName(userName);
	    }
	    removeChannel(channel);
	    int index = ivTab.indexOfTab(channel);
	    if (index > -1) {
		ivTab.setForegroundAt(ivTab.indexOfTab(channel), CHANNEL_PARTED);
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    public void addMessage(String channel, String uiUserName, String message) {
	addMessage(channel, 0, uiUserName, message, true);
    }

    public void addMessage(String channel, long when, String uiUserName, String message) {
	addMessage(channel, when, uiUserName, message, true);
    }

    /**
     * #device and #private are matched in any letter case, and other names are looked up exactly
     * in ivChannels; messages for unknown or parted channels are dropped silently. The #private
     * branch does not call eventOnChannel, so its tab is not highlighted here.
     */
    public void addMessage(String channel, long when, String uiUserName, String message, boolean newLine) {
	if (channel.compareToIgnoreCase("#device") == 0) {
	    ivDevice.addMessage(when, uiUserName, message, newLine);
	    eventOnChannel(channel);
	} else if (channel.compareToIgnoreCase("#private") == 0) {
	    ivPrivate.addMessage(when, uiUserName, message, newLine);
	} else {
	    UIChannel c = getChannel(channel);
	    if (c != null) {
		c.addMessage(when, uiUserName, message, newLine);
		eventOnChannel(channel);
	    }
	}
    }

    public void addPrivateMessage(String channel, long when, String from,
	String to, String message) {
	// The #private tab is created lazily, and it is added again with the same ivPrivate panel
	// after the user removed it through the popup.
	if (getTab("#private") == null) {
	    addTab("#private", ivPrivate);
	}
	ivPrivate.addPrivateMessage(when, from, to, message);
	eventOnChannel("#private");
    }

    public void userJoined(String channel, long when, String uiUserName) {
	// getChatChannel excludes #device and #private, so this reaches real channels only; a name
	// already in the member list is not announced a second time.
	UIChannel c = getChatChannel(channel);
	if (c != null && !c.containsName(uiUserName)) {
	    c.userJoined(when, uiUserName);
	    eventOnChannel(channel);
	}
    }

    public void userParted(String channel, long when, String uiUserName, String userName) {
	UIChannel c = getChatChannel(channel);
	if (c != null) {
	    c.userParted(when, userName);
	    eventOnChannel(channel);
	}
    }

    public void userKicked(String channel, long when, String uiUserName, String kickedByUser, String reason) {
	UIChannel c = getChatChannel(channel);
	if (c != null) {
	    c.userKicked(when, uiUserName, kickedByUser, reason);
	    eventOnChannel(channel);
	}
    }

    public void userKickedMe(String channel, long when, String myUserName, String kickedByUser, String reason) {
	UIChannel c = getChatChannel(channel);
	if (c != null) {
	    c.userKickedMe(when, myUserName, kickedByUser, reason);
	    eventOnChannel(channel);
	}
    }

    public void renameUser(String channel, long when, String oldName, String newName) {
	UIChannel c = getChatChannel(channel);
	if (c != null) {
	    // No eventOnChannel call here or in userMode, so renames and mode changes do not highlight
	    // the tab.
	    c.renameUser(when, oldName, newName);
	}
    }

    public void userMode(String channel, long when, String doneByUser, String mode, String oldName, String newName) {
	UIChannel c = getChatChannel(channel);
	if (c != null) {
	    c.userMode(when, doneByUser, mode, oldName, newName);
	}
    }

    /**
     * Overrides Component.setName, so it changes the frame title instead of the component name,
     * and it works only after showInFrame.
     */
    public void setName(String name) {
	ivFrame.setTitle(".:[Kestrel's Chat]:. - Name: " + name);
    }

    public void setTopic(String channel, long when, String user, String topic, long on) {
	UIChannel c = getChatChannel(channel);
	if (c != null) {
	    c.setTopic(when, user, topic, on);
	    eventOnChannel(channel);
	}
    }

    public void channelMode(String channel, long when, String doneByUser,
	String mode) {
	UIChannel c = getChatChannel(channel);
	if (c != null) {
	    c.channelMode(when, doneByUser, mode);
	    eventOnChannel(channel);
	}
    }

    public void listChannels(String[][] channels) {
	ivDevice.listChannels(channels);
	eventOnChannel("#device");
    }

    public void listBans(String channel, String[][] banlist) {
	UIChannel c = getChatChannel(channel);
	if (c != null) {
	    c.listBans(banlist);
	}
    }

    public void listRegisteredUsers(String channel, String[][] registerlist) {
	UIChannel c = getChatChannel(channel);
	if (c != null) {
	    c.listRegisteredUsers(registerlist);
	}
    }

    /**
     * returns channelName/#device/#private
     */
    public String getActivatedChannel() {
	int index = ivTab.getSelectedIndex();
	// -1 means no tab is selected, for example when the tab pane is empty.
	if (index == -1) {
	    return null;
	}
	return ivTab.getTitleAt(index);
    }

    public void showHelp(String cmd) {
	ivDevice.showHelp(cmd);
	eventOnChannel("#device");
    }

    public void showUserInfo(String name, String ip, String hostname, String[] channels) {
	ivDevice.showUserInfo(name, ip, hostname, channels);
    }

    public void showUserInfo(String channel, String username, String eMail, String realName,
	String[] onChannels, String host, String ip, String svName,
	String svComment) {
	UIChannel c = getChatChannel(channel);
	if (c != null) {
	    c.showUserInfo(username, eMail, realName, onChannels, host, ip,
		svName, svComment);
	}
    }

    public void setBeep(boolean beep) {
	ivBeep = beep;
    }

    public void showExecutionResult(String channel, String from, String message, boolean ok) {
	if (channel.compareToIgnoreCase("#device") == 0) {
	    // The timestamp is taken from the local clock; results aimed at #private are discarded.
	    ivDevice.showExceutionResult(System.currentTimeMillis(), from, message, ok);
	} else if (channel.compareToIgnoreCase("#private") == 0) {
	    // results are not shown in the private tab
	} else {
	    UIChannel c = getChatChannel(channel);
	    if (c != null) {
		c.ivOutput.showExceutionResult(System.currentTimeMillis(), from, message, ok);
	    }
	}
    }

    /**
     * Returns null for a name already registered, which joinChannel treats as nothing to do; the
     * tab itself is added by the caller.
     */
    private UIChannel createChannel(String channel) {
	if (!ivChannels.containsKey(channel)) {
	    return new UIChannel(ivController, channel);
	}
	return null;
    }

    private void addChannel(String channel, UIObject uiChannel) {
	ivChannels.put(channel, uiChannel);
    }

    private void removeChannel(String channel) {
	ivChannels.remove(channel);
    }

    private UIChannel getChannel(String channel) {
	UIObject uiObj = (UIObject) ivChannels.get(channel);
	if (uiObj != null) {
	    return uiObj.getUIChannel();
	}

	return null;
    }

    /**
     * finds channel/not #device and not #private!
     */
    private UIChannel getChatChannel(String channel) {
	UIChannel ch = null;
	// Keeps "#device" and "#private", in any letter case, from being looked up in the channel map.
	if (channel.compareToIgnoreCase("#device") != 0
	    && channel.compareToIgnoreCase("#private") != 0) {
	    ch = getChannel(channel);
	}
	return ch;
    }

    /**
     * @param channel
     *                channelName/#device/#private
     */
    void eventOnChannel(String channel) {
	// Example: an event in "#games" while "#device" is selected, and "#games" is in ivChannels, so
	// its tab turns blue; the same event while "#games" is selected leaves the color alone. The
	// beep does not depend on selection.
	if (channel.compareToIgnoreCase(getActivatedChannel()) != 0) {
	    // These two checks are case-sensitive, so "#Device" is highlighted only if that exact name
	    // is in ivChannels.
	    if (channel.compareTo("#device") == 0
		|| channel.compareTo("#private") == 0
		|| getChannel(channel) != null) {
		ivTab.setForegroundAt(ivTab.indexOfTab(channel), CHANNEL_EVENT);
	    }
	}

	if (ivBeep) {
	    Toolkit.getDefaultToolkit().beep();
	}
    }

    void showInformation(String title, String[] status) {
	ivDevice.showInformation(title, status);
    }

    /**
     * debug-tool
     */
    void __showChannels__() {
	// Prints each map entry, relying on UIObject.toString for the value.
	System.out.println("---show Channels---");
	for (Enumeration keys = ivChannels.keys(); keys.hasMoreElements();) {
	    String key = (String) keys.nextElement();
	    System.out.println("key=" + key);
	    Object value = ivChannels.get(key);
	    System.out.println("value=" + value);
	}
	System.out.println("-------------------");
    }

    /**
     * Helperclass to store a channel in ui
     */
    class UIObject {
	// channelname
	String ivChannel = null;

	// ui-object
	UIChannel ivUIChannel = null;

	public UIObject(String channel, UIChannel uiChannel) {
	    ivChannel = channel;
	    ivUIChannel = uiChannel;
	}

	public String getChannel() {
	    return ivChannel;
	}

	public UIChannel getUIChannel() {
	    return ivUIChannel;
	}

	public String toString() {
	    // Gives the class name plus both fields, for the debug dump.
	    return getClass().getName() + "[channel=" + getChannel() + ",uiChannel="
		+ getUIChannel() + "]";
	}
    }

    static class WindowListenerImpl extends WindowAdapter {
        private final UIClient client;
        WindowListenerImpl(UIClient client) {
            this.client = client;
        }
        public void windowClosing(WindowEvent e) {
            // Only sends /exit; the frame is not disposed here, and JFrame's default close
            // operation just hides it.
            client.ivController.cmdAction("/exit");
        }
    }

    class ChangeListenerImpl implements ChangeListener {
	public void stateChanged(ChangeEvent e) {
	    // The newly selected tab turns black if it is #device, #private (exact case) or a joined
	    // channel; a parted channel's tab stays gray even when selected.
	    if (ivTab.getTitleAt(ivTab.getSelectedIndex()).compareTo("#device") == 0) {
		ivTab.setForegroundAt(ivTab.getSelectedIndex(), CHANNEL_ACTIVATED);
	    }
	    if (ivTab.getTitleAt(ivTab.getSelectedIndex()).compareTo("#private") == 0) {
		ivTab.setForegroundAt(ivTab.getSelectedIndex(), CHANNEL_ACTIVATED);
	    }
	    if (getChannel(ivTab.getTitleAt(ivTab.getSelectedIndex())) != null) {
		ivTab.setForegroundAt(ivTab.getSelectedIndex(), CHANNEL_ACTIVATED);
	    }
	}
    }

    class ActionListenerImpl implements ActionListener {
	public void actionPerformed(ActionEvent event) {
	    // The command is lowercased, so the later checks must ignore case for the camel-case
	    // commands such as "removeTabPrivate" to match.
	    String cmd = event.getActionCommand().toLowerCase();
	    String channel = getActivatedChannel();
	    if (cmd.compareToIgnoreCase("connect") == 0) {
		ivController.cmdAction("/connect");
	    } else if (cmd.compareToIgnoreCase("disconnect") == 0) {
		ivController.cmdAction("/disconnect");
	    } else if (cmd.compareToIgnoreCase("removeTabPrivate") == 0) {
		removeTab("#private");
	    } else if (cmd.compareToIgnoreCase("removeTab") == 0) {
		// Remove Tab acts only when the selected channel is no longer in ivChannels, as after
		// parting; for a joined channel nothing happens.
		UIChannel c = getChannel(channel);
		if (c == null) {
		    Component comp = getTab(channel);
		    if (comp != null) {
			ivTab.remove(comp);
		    } else {
			System.out.println("Component nicht gefunden");
		    }
		}
	    } else if (cmd.compareToIgnoreCase("reJoinChannel") == 0) {
		// Sends "/join" plus the selected tab title, for example "/join #java".
		ivController.cmdAction("/join " + channel);
	    }
	}
    }

    static class PopupListener extends MouseAdapter {
        private final UIClient client;
        PopupListener(UIClient client) {
            this.client = client;
        }
        /**
         * Both press and release are checked, because Swing reports the popup trigger on press on
         * some platforms and on release on others.
         */
        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) {
            String channel = client.getActivatedChannel();
            // The device popup is shown for #device and the private popup for #private; every
            // other title, including parted channels, gets the channel popup.
            if (e.isPopupTrigger()) {
                if (channel.compareToIgnoreCase("#device") == 0) {
                    client.ivPopupDevice.show(e.getComponent(), e.getX(), e.getY());
                } else if (channel.compareToIgnoreCase("#private") == 0) {
                    client.ivPopupPrivate.show(e.getComponent(), e.getX(), e.getY());
                } else {
                    client.ivPopup.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        }
    }
}
