package de.y.chat.client;

import de.y.chat.ChatConstants;
import de.y.chat.Util;
import de.y.lang.StringUtility;
import de.y.swing.text.Line;
import de.y.swing.text.Paragraph;
import de.y.util.PropertyFileHandler;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledEditorKit;

/**
 * Shows the Output of the Client
 */
public class UIOutput extends JScrollPane implements ChatConstants, OptionListener {
	// command definition...
	protected final int INVITE = 0;

	protected final int UNINVITE = 1;

	protected final int MODERATE = 2;

	protected final int UNMODERATE = 3;

	protected final int TOPIC = 4;
	
	/**
	 * These indexes address ivCommands, which holds six entries; another command needs a new index
	 * and a larger array.
	 */
	protected final int PART_CHANNEL = 5;
	
	/**
	 * Appended to a segment when it should end the line.
	 */
	public static final String NEW_LINE = "\n";

	// invite, uninvite, moderate, unmoderate, topic, part
	protected String[] ivCommands = new String[6];

	/**
	 * The controller to call back!
	 */
	UIClientController ivController = null;

	/**
	 * The channel
	 */
	String ivChannel = null;

	/**
	 * The vertical scrollbar
	 */
	JScrollBar ivVerticalScrollBar = null;

	/**
	 * The output area
	 */
	JTextPane ivTextPane = null;

	/**
	 * The document
	 */
	DefaultStyledDocument ivDocument = null;

	/**
	 * The style context
	 */
	static StyleContext ivStyleContext = null;

	/**
	 * Hashtable for the generated styles
	 */
	static Hashtable ivStyles = new Hashtable();

	/**
	 * The popup menu...
	 */
	protected JPopupMenu ivPopup = null;

	/**
	 * The colors
	 */
	protected static Color ivColRegularUserThis = Color.blue,
			ivColRegularUserOther = Color.blue, ivColRegular = Color.black,
			ivColRegularTime = Color.darkGray;

	/**
	 * The font name
	 */
	static String ivFontname = "Dialog";

	/**
	 * The font size
	 */
	static int ivFontsize = 22;

	// ////////////////////////////////////////////////////////////

	/**
	 * Creates a new chat io.
	 * 
	 * @param the controller to use
	 * @param the channel to use it for
	 */
	public UIOutput(UIClientController theController, String theChannel) {
		// 20 and 30 are the Swing constants VERTICAL_SCROLLBAR_AS_NEEDED and
		// HORIZONTAL_SCROLLBAR_AS_NEEDED.
		super(20, 30);
		
		// init the controller and channel
		ivController = theController;
		ivChannel = theChannel;

		// Registration comes before reading the template, so font changes are still seen if that
		// read fails.
		try {
			// register as option listener
			UIOptions.getInstance().addOptionListener(this);

			// init 0 - the commands
			initialize0();
		} catch (Exception e) {
			// A failed template read is only printed. The pane is still built, but the ivCommands
			// entries stay null.
			e.printStackTrace();
		}

		// init the gui
		jbInit();
	}

	// ////////////////////////////////////////////////////////////

	/**
	 * Inits the stuff loaded from property files
	 * 
	 * @exception IllegalArgumentException
	 *                if anything goes wrong...
	 */
	protected void initialize0() {
		// The template path comes from the "template" key of the main property file.
		PropertyFileHandler pfh = new PropertyFileHandler(ClientMain.getPropertyFileHandler()
				.getString("template"));

		// If the file cannot be read, no command is loaded and the exception below leaves
		// initialize0.
		if (pfh.readFile()) {
			ivCommands[INVITE] = pfh.getString("invite");
			ivCommands[UNINVITE] = pfh.getString("uninvite");
			ivCommands[MODERATE] = pfh.getString("moderate");
			ivCommands[UNMODERATE] = pfh.getString("unmoderate");
			ivCommands[TOPIC] = pfh.getString("topic");
			ivCommands[PART_CHANNEL] = pfh.getString("part");
		} else {
			ClientMain.getLogger().log("Couldn't read the template file", 1);
			throw new IllegalArgumentException("Couldn't read the template file");
		}
	}

	/**
	 * Inits the gui
	 */
	private void jbInit() {
		// create a new context
		ivStyleContext = new StyleContext();

		// create a new document
		ivDocument = new DefaultStyledDocument(ivStyleContext);

		// create a new text pane
		ivTextPane = new JTextPane(ivDocument);
		ivTextPane.setBackground(new Color(224, 224, 224));
		// Users cannot type into the pane, but insertString on the document still works.
		ivTextPane.setEditable(false);

		// font stuff
		ivFontname = UIOptions.getInstance().getFontname();
		// Font values must be set before getStyle builds the first style, since styles copy them.
		ivFontsize = UIOptions.getInstance().getFontsize();

		// create a scroll pane
		getViewport().add(ivTextPane);
		setPreferredSize(new Dimension(400, 400));

		// Kept so updateScrollbar can move it to the maximum.
		ivVerticalScrollBar = getVerticalScrollBar();

		// create a new listener
		ActionListener aListener = new ActionListenerImpl();

		// menu
		ivPopup = new JPopupMenu();
		// Each action command must match a branch in ActionListenerImpl after lowercasing.
		JMenuItem invite = new JMenuItem("Invite");
		invite.addActionListener(aListener);
		invite.setActionCommand("invite");

		JMenuItem uninvite = new JMenuItem("UnInvite");
		uninvite.addActionListener(aListener);
		uninvite.setActionCommand("uninvite");

		JMenuItem moderate = new JMenuItem("Moderate");
		moderate.addActionListener(aListener);
		moderate.setActionCommand("moderate");

		JMenuItem unmoderate = new JMenuItem("UnModerate");
		unmoderate.addActionListener(aListener);
		unmoderate.setActionCommand("unmoderate");

		JMenuItem aTopic = new JMenuItem("Topic...");
		aTopic.addActionListener(aListener);
		aTopic.setActionCommand("topic");
		
		JMenuItem partChannel = new JMenuItem("Part Channel");
		partChannel.addActionListener(aListener);
		// actionPerformed lowercases the command, so this is matched as "partchannel".
		partChannel.setActionCommand("partChannel");

		JMenuItem clear = new JMenuItem("Clear output");
		clear.addActionListener(aListener);
		clear.setActionCommand("clear");

		// font stuff
		JMenu font = new JMenu("Schriftgröße");
		// Each size item has two listeners: aListener stores the size in the options, and the
		// editor kit action applies it to the text styling.
		JMenuItem font11 = new JMenuItem("11");
		font11.setActionCommand("font11");
		font11.addActionListener(aListener);
		font11.addActionListener(new StyledEditorKit.FontSizeAction("set-Foreground-11", 11));

		JMenuItem font12 = new JMenuItem("12");
		font12.setActionCommand("font12");
		font12.addActionListener(aListener);
		font12.addActionListener(new StyledEditorKit.FontSizeAction("set-Foreground-12", 12));

		JMenuItem font14 = new JMenuItem("14");
		font14.setActionCommand("font14");
		font14.addActionListener(aListener);
		font14.addActionListener(new StyledEditorKit.FontSizeAction("set-Foreground-14", 14));

		JMenuItem font16 = new JMenuItem("16");
		font16.setActionCommand("font16");
		font16.addActionListener(aListener);
		font16.addActionListener(new StyledEditorKit.FontSizeAction("set-Foreground-16", 16));

		// insert the fonts
		font.add(font11);
		font.add(font12);
		font.add(font14);
		font.add(font16);

		ivPopup.add(invite);
		ivPopup.add(uninvite);
		ivPopup.add(moderate);
		ivPopup.add(unmoderate);
		ivPopup.add(aTopic);
		ivPopup.addSeparator();
		ivPopup.add(partChannel);
		ivPopup.addSeparator();
		ivPopup.add(clear);
		ivPopup.add(font);

		// The listener sits on the text pane, so the popup opens over the output area.
		ivTextPane.addMouseListener(new PopupListener(this));
	}

	/**
	 * Called, if an option changed
	 * 
	 * @param the
	 *            event to handle
	 */
	public void optionChanged(OptionEvent e) {
		if (e.getTyp() == OptionEvent.FONT_SIZE || e.getTyp() == OptionEvent.FONT_NAME) {
			ivFontname = UIOptions.getInstance().getFontname();
			ivFontsize = UIOptions.getInstance().getFontsize();

			// After the shared cache is emptied, later getStyle calls build styles with the new
			// font. Text already in the document keeps the attributes it was inserted with.
			ivStyles.clear();
		}
	}

	/**
	 * Sends the message to this text io
	 * 
	 * @param the
	 *            millis when the message arrived
	 * @param the
	 *            user from who the message is
	 * @param the
	 *            message
	 */
	public void addMessage(long when, String uiUsername, String message) {
		// Chat messages always end the line.
		addMessage(when, uiUsername, message, true);
	}

	/**
	 * User joined this channel
	 * 
	 * @param the
	 *            millis from which time the message belongs
	 */
	public void joinChannel(long when) {
		// build the message
		String message = " *** Now talking in " + this.ivChannel;

		// put the message out
		addMessage(when, message, true, getStyle(new Color(0, 96, 0), null, false, false, false));
	}

	/**
	 * User joined this channel
	 * 
	 * @param the
	 *            millis from which time the message belongs
	 * @param the
	 *            name of the joined user
	 */
	public void userJoined(long when, String uiUserName) {
		// build the message
		String message = " *** User " + uiUserName + " joined the channel";

		// put the message out
		addMessage(when, message, true, getStyle(Color.blue, null, false, false, false));
	}

	/**
	 * User parted this channel
	 * 
	 * @param the
	 *            millis from which time the message belongs
	 * @param the
	 *            name of the parted user
	 */
	public void userParted(long when, String uiUserName) {
		// build the message
		String message = " *** User " + uiUserName + " left the channel";

		// put the message out
		addMessage(when, message, true, getStyle(Color.blue, null, false, false, false));
	}

	/**
	 * Renames user
	 * 
	 * @param the
	 *            millis from which time the message belongs
	 * @param the
	 *            old name of the user
	 * @param the
	 *            new name of the user
	 */
	public void renameUser(long when, String oldName, String newName) {
		// build the message
		String message = " *** " + oldName + " is now known as " + newName;

		// put the message out
		addMessage(when, message, true, getStyle(new Color(128, 0, 0), null, false, false, false));
	}

	/**
	 * User got kicked
	 * 
	 * @param the
	 *            millis from which time the message belongs
	 * @param the
	 *            user which got kicked
	 * @param by
	 *            which user
	 * @param because of what?
	 */
	public void userKicked(long when, String uiUserName, String kickedByUser, String reason) {
		// build the message
		String message = " *** User " + uiUserName + " was kicked by " + kickedByUser;

		// The reason is appended only when it is non-empty, for example ": <spam>".
		if (reason != null && reason.length() > 0)
			message += ": <" + reason + ">";

		// put the message out
		addMessage(when, message, true, getStyle(new Color(128, 0, 128), null, false, false,
				false));
	}

	/**
	 * I got kicked
	 * 
	 * @param the
	 *            millis from which time the message belongs
	 * @param the
	 *            own username
	 * @param by
	 *            which user
	 * @param because of what?
	 */
	public void userKickedMe(long when, String myUserName, String kickedByUser, String reason) {
		// build the message
		String message = " *** You were kicked from " + kickedByUser;

		if (reason != null && reason.length() > 0)
			message += ": <" + reason + ">";

		// put the message out
		addMessage(when, message, true, getStyle(new Color(128, 0, 128), null, false, false,
				false));
	}

	/**
	 * Sets a mode for a user
	 * 
	 * @param the
	 *            millis from which time the message belongs
	 * @param which
	 *            user set the new mode
	 * @param the
	 *            mode +x/-x
	 * @param for
	 *            which user?
	 */
	public void userMode(long when, String doneByUser, String mode, String oldName) {
		// build the message
		String message = " *** " + doneByUser + " sets mode: " + mode + " " + oldName;

		// put the message out
		addMessage(when, message, true, getStyle(new Color(0, 96, 0), null, false, false, false));
	}

	/**
	 * Sets the topic of this channel
	 * 
	 * @param the
	 *            millis from which time the message belongs
	 * @param which
	 *            user set the topic
	 * @param the
	 *            new topic
	 * @param the
	 *            time when sent
	 */
	public void setTopic(long when, String user, String topic, long on) {
		// check the topic
		if (topic == null || topic.length() == 0)
			topic = "No topic set";

		// build the message
		String message = " *** Topic is: '" + topic + "'";

		// put the message out
		addMessage(when, message, true, getStyle(Color.blue, null, false, false, false));

		// check the user
		if (user == null || user.length() == 0)
			user = "<Unknown>";

		// build the message
		message = " *** set by " + user;

		// A time of zero or less is treated as unknown, so date and time are left out.
		if (on > 0) {
			message += " on " + Util.getDate(on) + " " + Util.getTime(on);
		}

		// put the message out
		addMessage(when, message, true, getStyle(Color.blue, null, false, false, false));
	}

	/**
	 * Sets the mode of this channel
	 * 
	 * @param the
	 *            millis from which time the message belongs
	 * @param which
	 *            user set the new mode
	 * @param the
	 *            mode (+x/-x)
	 */
	public void channelMode(long when, String doneByUser, String mode) {
		// build the message
		String message = " *** " + doneByUser + " sets channel mode: " + mode;

		// put the message out
		addMessage(when, message, true, getStyle(new Color(0, 96, 0), null, false, false, false));
	}

	/**
	 * Shows the list of the banned users in this channel
	 * 
	 * @param the
	 *            ban list in a 2-dim Field, per entry 0: user, 1 and 2: printed
	 *            after " banned on "
	 */
	public void listBans(String[][] banlist) {
		// create some styles...
		getStyle(Color.black, null, false, false, false);
		Style reg_bold = getStyle(Color.black, null, true, false, false);
		Style reg_italic = getStyle(Color.black, null, false, true, false);
		Style reg_red = getStyle(Color.red, null, false, false, false);
		Style reg_blue = getStyle(Color.blue, null, false, false, false);
		Style reg_redb = getStyle(Color.red, null, true, false, false);
		Style reg_italicb = getStyle(Color.red, null, true, true, false);

		// create the paragraph
		Paragraph p = new Paragraph(new Line[] { new Line("_______________________________________________", true, reg_blue),
												 new Line("> ", false, reg_blue),
												 new Line("List of banned users:", true, reg_bold) });

		// A null or empty list prints a single placeholder row instead.
		if (banlist != null && banlist.length > 0) {
			for (int i = 0; i < banlist.length; i++) {
				p.addLine(new Line("> ", false, reg_blue));

				// Only the name column is checked. Each row must hold at least three entries, and
				// a null in column 1 or 2 prints nothing there.
				if (banlist[i][0] != null && banlist[i][0].length() > 0)
					p.addLine(new Line(banlist[i][0], false, reg_redb));
				else
					p.addLine(new Line("<unknown>", false, reg_italicb));

				p.addLine(new Line(" banned on ", false, reg_blue));
				p.addLine(new Line(banlist[i][1], false, reg_red));
				p.addLine(new Line(" ", false, reg_red));
				p.addLine(new Line(banlist[i][2], true, reg_red));
			}
		} else {
			p.addLine(new Line("> ", false, reg_blue));
			p.addLine(new Line("<no users banned>", true, reg_italic));
		}
		
		// Closing rule of the block, ending with a line break.
		p.addLine(new Line("\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af", true, reg_blue));

		// insert into doc
		addMessage(p);
	}

	/**
	 * Shows the list of the registered users
	 * 
	 * @param the
	 *            register list in a 2-dim Field [x][5] 0: name 1: email 2: real
	 *            name 3: first login 4: last login
	 */
	public void listRegisteredUsers(String[][] registerlist) {
		// create some styles...
		Style reg = getStyle(Color.black, null, false, false, false);
		Style reg_bold = getStyle(Color.black, null, true, false, false);
		Style reg_italic = getStyle(Color.black, null, false, true, false);
		Style reg_red = getStyle(Color.red, null, false, false, false);
		Style reg_blue = getStyle(Color.blue, null, false, false, false);
		Style reg_redb = getStyle(Color.red, null, true, false, false);
		getStyle(Color.red, null, true, true, false);

		// create the paragraph
		Paragraph p = new Paragraph(new Line[] { new Line("_______________________________________________", true, reg_blue),
												 new Line("> ", false, reg_blue),
												 new Line("List of registered users:", true, reg_bold) });

		// Each row needs at least five entries; column 2 is not printed.
		if (registerlist != null && registerlist.length > 0) {
			for (int i = 0; i < registerlist.length; i++) {
				p.addLine(new Line("> User ", false, reg_blue));
				p.addLine(new Line(registerlist[i][0], false, reg_redb));
				p.addLine(new Line(" (", false, reg_blue));
				p.addLine(new Line(registerlist[i][1], false, reg_red));
				p.addLine(new Line(") registered on ", false, reg_blue));
				p.addLine(new Line(registerlist[i][3], false, reg_red));
				p.addLine(new Line(" ", false, reg));
				p.addLine(new Line(registerlist[i][4], true, reg_red));
			}
		} else {
			p.addLine(new Line("> ", false, reg_blue));
			p.addLine(new Line("<no users registered>", true, reg_italic));
		}
		
		p.addLine(new Line("\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af", true, reg_blue));

		// insert into doc
		addMessage(p);
	}

	/**
	 * Shows the user informations
	 * 
	 * @param to
	 *            show the info for username
	 * @param the
	 *            email
	 * @param the
	 *            real name
	 * @param on
	 *            which channels
	 * @param resolved
	 *            host
	 * @param resolved
	 *            ip
	 * @param the
	 *            server name
	 * @param the
	 *            server comment
	 */
	public void showUserInfo(String username, String eMail, String realName, String[] onChannels,
			String host, String ip, String svName, String svComment) {
		// create some styles...
		getStyle(Color.black, null, false, false, false);
		Style reg_blue = getStyle(Color.blue, null, false, false, false);
		Style reg_red = getStyle(Color.red, null, false, false, false);
		Style reg_redb = getStyle(Color.red, null, true, false, false);

		// onChannels must not be null. The names are joined with ", ", so {"#a", "#b"} gives "#a,
		// #b", and an empty array gives an empty line.
		String theChannels = "";
		for (int i = 0; i < onChannels.length; i++) {
			theChannels += onChannels[i];
			if (i < onChannels.length - 1)
				theChannels += ", ";
		}

		// create the paragraph
		Paragraph p = new Paragraph(new Line[] { new Line("_______________________________________________", true, reg_blue),
												 new Line("> ", false, reg_blue),
												 new Line(username, false, reg_redb),
												 new Line(" is ", false, reg_blue),
												 new Line(eMail, false, reg_red),
												 new Line(" [", false, reg_blue),
												 new Line(realName, false, reg_red),
												 new Line("]", true, reg_blue),
												 new Line("> On Channels: ", false, reg_blue),
												 new Line(theChannels, true, reg_red),
												 new Line("> Resolved ", false, reg_blue),
												 new Line(username, false, reg_red),
												 new Line(" Host (", false, reg_blue),
												 new Line(host, false, reg_red),
												 new Line(") to ", false, reg_blue),
												 new Line(ip, true, reg_red),
												 new Line("> Server: ", false, reg_blue),
												 new Line(svName, true, reg_red),
												 new Line("> Server comment: ", false, reg_blue),
												 new Line(svComment, true, reg_red),
												 new Line("\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af", true, reg_blue)});

		// insert into doc
		addMessage(p);
	}

	/**
	 * Shows an info block for the execution of the command
	 * 
	 * @param the
	 *            millis when this happened
	 * @param who
	 *            executed the command
	 * @param the
	 *            message to show
	 * @param was
	 *            this execute successful?
	 */
	public void showExceutionResult(long when, String from, String message, boolean ok) {
		// put in out
		addMessage(when, from, " *** " + message, true);
	}

	// ////////////////////////////////////////////////////////////////

	/**
	 * Inserts a message to the document
	 * 
	 * @param the
	 *            user from who the message is
	 * @param the
	 *            message
	 * @param whether
	 *            or not to break the line
	 */
	void addMessage(long when, String user, String message, boolean newLine) {
		// insert the time
		if (when > 0)
			addMessage("[" + Util.getTime(when) + "]", false, getStyle(Color.darkGray, null, false,
					false, false));

		// text pane is still editable false
		if (user != null)
			addMessage("<" + user + "> ", false, getStyle(Color.blue, null, false, false, false));
		// Only the message segment ends the line. With a null message, the time and user stay on
		// an open line and the next output continues it.
		if (message != null)
			addMessage(message, newLine, getStyle(Color.black, null, false, false, false));
	}

	/**
	 * Inserts a message to the document
	 * 
	 * @param the
	 *            message
	 * @param whether
	 *            or not to break the line
	 * @param style
	 */
	void addMessage(String s, boolean newLine, Style style) {
		// check s
		if (s != null) {
			// set the caret position to the end
			ivTextPane.setCaretPosition(ivDocument.getLength());

			// insert the message
			try {
				// String with linefeed
				if (newLine)
					s += NEW_LINE;

				// determine which style
				AttributeSet set = null;

				// A null style, which getStyle returns when there is no style context, falls back
				// to the pane's current input attributes.
				if (style == null)
					set = ivTextPane.getInputAttributes();
				else
					set = style;

				// do it!
				ivDocument.insertString(ivDocument.getLength(), s, set);

				// Partial segments do not scroll; the view jumps to the end only once a line is
				// finished.
				if (newLine)
					updateScrollbar();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} // end if s != null
	}

	/**
	 * Inserts a message to the document
	 * 
	 * @param the
	 *            millis when this happened
	 * @param the
	 *            message
	 * @param whether
	 *            or not to break the line
	 * @param style
	 */
	void addMessage(long when, String s, boolean newLine, Style style) {
		// check message
		if (s != null) {
			// set the caret position to the end
			ivTextPane.setCaretPosition(ivDocument.getLength());

			// insert the message
			try {
				// insert the time
				if (when > 0)
					addMessage("[" + Util.getTime(when) + "]", false, style);

				// String with linefeed
				if (newLine)
					s += NEW_LINE;

				// set the style
				AttributeSet set = null;

				// determine which style
				if (style == null)
					set = ivTextPane.getInputAttributes();
				else
					set = style;

				// print
				ivDocument.insertString(ivDocument.getLength(), s, set);

				// As in the other overload, only finished lines scroll. The time stamp above uses
				// the caller's style, not dark gray.
				if (newLine)
					updateScrollbar();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} // end if s != null
	}

	/**
	 * Inserts a paragraph to the document
	 * 
	 * @param the
	 *            paragraph to add
	 */
	synchronized void addMessage(Paragraph p) {
		// get the lines of the paragraph
		Line[] lines = p.lines;

		// A paragraph without lines adds nothing. The method is synchronized, so two paragraph
		// calls cannot interleave their lines; the single-segment overloads do not take this lock.
		if (lines != null && lines.length > 0) {
			try {
				// insert the lines
				for (int i = 0; i < lines.length; i++) {
					// Lines with null text are skipped by addMessage, so a null in a line that
					// ends the row also drops that line break.
					addMessage(lines[i].getText(), lines[i].getNewLine(), lines[i].getStyle());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} // end if lines != null
	}

	/**
	 * Returns a style with the values to style a text
	 * 
	 * @param the
	 *            foreground color
	 * @param the
	 *            background color
	 * @param bold?
	 * @param italic?
	 * @param underlined?
	 * 
	 * @return the style
	 */
	Style getStyle(Color foreground, Color background, boolean bold, boolean italic,
			boolean underline) {
		// The style stays null while no style context exists yet. Callers then pass null, and the
		// insert falls back to the pane's input attributes.
		Style style = null;

		// check the style context
		if (ivStyleContext != null) {
			// check foreground
			if (foreground == null)
				foreground = Color.black;

			// create the key of foreground from the color values
			String fgKey = "["
					+ String.valueOf(foreground.getRed())
					+ ","
					+ String.valueOf(foreground.getBlue())
					+ ","
					+ String.valueOf(foreground.getGreen()) + "]";

			// create the key of background from the color values
			String bgKey = null;

			// The key lists each color as red, blue, green, then "[null]" for no background, then
			// the three flags. For example, Color(0, 96, 0) with no background and all flags false
			// gives "[0,0,96][null][false][false][false]".
			if (background != null)
				bgKey = "["
						+ String.valueOf(background.getRed())
						+ ","
						+ String.valueOf(background.getBlue())
						+ ","
						+ String.valueOf(background.getGreen()) + "]";

			else
				bgKey = "[null]";

			// whole key
			String key = fgKey + bgKey + "[" + new Boolean(bold).toString() + "]" + "["
					+ new Boolean(italic).toString() + "]" + "["
					+ new Boolean(underline).toString() + "]";

			// get the style from hashtable
			style = (Style) ivStyles.get(key);

			// A style is built once per key until the cache is cleared. The table is static, so a
			// style made for one output pane is reused by every other pane.
			if (style == null) {
				// create a new style
				style = ivStyleContext.addStyle(null, null);

				// create the style
				StyleConstants.setItalic(style, italic);
				StyleConstants.setBold(style, bold);
				StyleConstants.setUnderline(style, underline);
				StyleConstants.setForeground(style, foreground);

				// check for background
				if (background != null)
					StyleConstants.setBackground(style, background);

				// font stuff
				StyleConstants.setFontFamily(style, ivFontname);
				// Font name and size are copied into the style when it is created. A cached style
				// keeps the font that was current then, until optionChanged empties the cache.
				StyleConstants.setFontSize(style, ivFontsize);

				// The style is unnamed in the context, so this table is the only way it is found
				// again.
				ivStyles.put(key, style);
			} // end if style == null
		} // end if ivStyleContext exists

		return style;
	}

	/**
	 * Updates the scrollbar to the last added message....
	 */
	synchronized void updateScrollbar() {
		// Exceptions here are ignored, so a failed scroll never stops output.
		try {
			// update the caret position
			ivTextPane.setCaretPosition(ivDocument.getLength());

			// update the textpane
			ivTextPane.revalidate();
			// update the scroll pane
			this.revalidate();

			// set the scrollbar value
			ivVerticalScrollBar.setValue(ivVerticalScrollBar.getMaximum());
		} catch (Exception e) {
		}
	}

	/**
	 * Creates a string with whitespaces in it size length
	 * 
	 * @param the
	 *            length of the string to be created
	 * @return the created empty string
	 */
	private String createEmptyString(int length) {
		// Zero or a negative length gives ""; 3 gives three spaces.
		String s = new String();

		for (int i = 0; i < length; i++) {
			s += " ";
		}

		return s;
	}

	/**
	 * Clears the output
	 */
	protected void clear() {
		try {
			// Removes all text; cached styles remain and are reused.
			ivDocument.remove(0, ivDocument.getLength());
			updateScrollbar();
		} catch (BadLocationException ble) {
			ble.printStackTrace();
		}
	}

	// ////////////////////////////////////////////////////////
	// inners
	// ////////////////////////////////////////////////////////

	// ///////////
	static class PopupListener extends MouseAdapter {
		/**
		 * The nested class is static, so it reaches the popup through this reference.
		 */
		private final UIOutput owner;

		PopupListener(UIOutput owner) {
			this.owner = owner;
		}

		public void mousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}

		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent e) {
			// The trigger is checked on both press and release because platforms report the popup
			// trigger on different events.
			if (e.isPopupTrigger()) {
				owner.ivPopup.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}

	// ////////////////////////////////////////////////////////
	// inner classes
	// ////////////////////////////////////////////////////////

	/**
	 * Inner class to manage style definition
	 */
	class StyleDef {
		/**
		 * Name of the style
		 */
		String name = null;

		/**
		 * Short comment for this style
		 */
		String comment = null;

		/**
		 * Italic
		 */
		boolean italic = false;

		/**
		 * Bold
		 */
		boolean bold = false;

		/**
		 * Underlined
		 */
		boolean underlined = false;

		/**
		 * Foreground and background color
		 */
		Color foreground = null;

		Color background = null;

		/**
		 * Only copies the values; nothing is checked.
		 */
		StyleDef(String name, String comment, boolean bold, boolean italic, boolean underlined,
				Color foreground, Color background) {
			this.name = name;
			this.comment = comment;
			this.bold = bold;
			this.italic = italic;
			this.underlined = underlined;
			this.foreground = foreground;
			this.background = background;
		}
	}

	// ///////////
	/**
	 * The action listener for the popup menu
	 */
	class ActionListenerImpl implements ActionListener {
		// handle the action performed events
		public void actionPerformed(ActionEvent event) {
			// get the action command
			String cmd = event.getActionCommand().toLowerCase();

			// check whether invite
			if (cmd.compareTo("invite") == 0) {
				// request the password from the user...
				Container comp = SwingUtilities.getAncestorOfClass(Frame.class, ivTextPane);

				// fall back to the text pane if there is no frame
				if (comp == null || !(comp instanceof JFrame)) {
					// getAncestorOfClass can find a plain Frame. Only a JFrame is used as the
					// dialog parent; anything else falls back to the text pane.
					comp = ivTextPane;
				}

				// showInputDialog returns null on cancel; both cancel and an empty password send
				// nothing. The invite template is filled with the channel and the password, in
				// that order, and the result is trimmed.
				String pw = JOptionPane.showInputDialog(comp, "Enter the password for invite mode:",
						".:[VoiD's Chat]:. - Invite Mode Password required",
						JOptionPane.QUESTION_MESSAGE);

				// check password
				if (pw != null && pw.length() > 0) {
					// build the command
					String userCmd = StringUtility.replaceVariables(ivCommands[INVITE], 
							new String[] { ivChannel, pw }).trim();

					// send it to the controller
					ivController.cmdAction(userCmd);
				}

				// end
				return;
			} else if (cmd.compareTo("uninvite") == 0) {
				// build the command
				String userCmd = StringUtility.replaceVariables(ivCommands[UNINVITE], 
						new String[] { ivChannel }).trim();
				
				// send it to the controller
				ivController.cmdAction(userCmd);
			} else if (cmd.compareTo("moderate") == 0) { // procede moderate
				// build the command
				String userCmd = StringUtility.replaceVariables(ivCommands[MODERATE], 
						new String[] { ivChannel }).trim();
				
				// send it to the controller
				ivController.cmdAction(userCmd);
			} else if (cmd.compareTo("unmoderate") == 0) { // procede unmoderate
				// build the command
				String userCmd = StringUtility.replaceVariables(ivCommands[UNMODERATE], 
						new String[] { ivChannel }).trim();
				
				// send it to the controller
				ivController.cmdAction(userCmd);
			} else if (cmd.compareTo("topic") == 0) { // procede topic
				// request the topic from the user...
				Container comp = SwingUtilities.getAncestorOfClass(Frame.class, ivTextPane);

				// fall back to the text pane if there is no frame
				if (comp == null || !(comp instanceof JFrame)) {
					comp = ivTextPane;
				}

				// The same rules as the password prompt apply: a cancelled or empty topic sends
				// nothing.
				String topic = JOptionPane.showInputDialog(comp, "Enter the topic:",
						".:[VoiD's Chat]:. - Channel Topic required",
						JOptionPane.QUESTION_MESSAGE);

				// check topic
				if (topic != null && topic.length() > 0) {
					// build the command
					String userCmd = StringUtility.replaceVariables(ivCommands[TOPIC], 
							new String[] { ivChannel, topic }).trim();

					// send it to the controller
					ivController.cmdAction(userCmd);
				}

				// end
				return;
			} else if (cmd.compareTo("partchannel") == 0) { // procede part channel
				// build the command
				String userCmd = StringUtility.replaceVariables(ivCommands[PART_CHANNEL], 
						new String[] { ivChannel }).trim();
				
				// send it to the controller
				ivController.cmdAction(userCmd);
			} else if (cmd.compareTo("clear") == 0) { // procede clear
				// clear it
				clear();
			} else if (cmd.startsWith("font")) { // set the font size
				// The size is the two characters after "font", so "font14" gives 14. This only
				// works for the two-digit commands set up in jbInit; "font1" throws
				// StringIndexOutOfBoundsException and a non-numeric suffix throws
				// NumberFormatException.
				int size = Integer.parseInt(cmd.substring(4, 6));
				
				// set the font size
				UIOptions.getInstance().setFontsize(size);
			}
		}
	}

}
