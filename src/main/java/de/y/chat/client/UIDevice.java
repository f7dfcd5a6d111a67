/*
 * Formats chat-client notices (channel lists, help, client, server, channel and user status) as
 * styled Paragraphs of Lines and posts each one through addMessage, which this class inherits from
 * UIOutput. The constructor loads a Help implementation named in the property file, adjusts the
 * inherited popup menu, posts a welcome notice and then initializes the help object with the
 * shared UIOutput style context. Each display method gets its styles from getStyle, builds exactly
 * one Paragraph and hands it to addMessage once. Judging by the layouts below, a Line passed false
 * runs on within the same row, and a Line passed true ends the row.
 */
package de.y.chat.client;

import de.y.swing.text.Line;
import de.y.swing.text.Paragraph;

import java.awt.Color;

import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.text.Style;

/**
 * A output device for the User Interface
 */
class UIDevice extends UIOutput {
	
  /**
   * Set only in the constructor and never null once it finishes, because every failure in loading
   * the configured class falls back to HelpIRC_de.
   */
  private Help ivHelp = null;


  UIDevice(UIClientController clientController, String channel) {
    super(clientController, channel);
    try {
      // Any Exception raised while reading the "help.class" name, loading the class, instantiating
      // it or casting the result to Help lands in the catch below.
      Class cls = Class.forName( ClientMain.getPropertyFileHandler().getString("help.class"));
      ivHelp = (Help)cls.newInstance();
    } catch (Exception e) {
      e.printStackTrace();
      // Fallback help used whenever the configured class cannot be produced, so showHelp always
      // has a Help to ask.
      ivHelp = new HelpIRC_de();
    }
    // jbInit works on the popup that the superclass supplies. showWelcome then posts the greeting
    // before the help is initialized, so the greeting does not depend on the help's styles.
    jbInit();
    showWelcome();
    ivHelp.initialize(UIOutput.ivStyleContext);
  }


  /**
   * Do the component initialization
   */
  private void jbInit() {
    // Enable some popup menu items
    MenuElement[] elems = ivPopup.getSubElements();
    // Only JMenuItem entries are touched; any other menu elements are skipped.
    for (int i = 0; i < elems.length; i++) {
      if (elems[i] instanceof JMenuItem) {
        JMenuItem mi = (JMenuItem) elems[i];
        // Matching is by exact label text, so an item with any other label, including a reworded
        // one, ends up disabled.
        if (mi.getText().compareTo("Clear output") == 0) {
          mi.setEnabled(true);
        } else if (mi.getText().compareTo("Schriftgröße") == 0) {
          mi.setEnabled(true);
        } else {
          mi.setEnabled(false);
        }
      }
    }
  }


  /**
   * List all channels
   */
  void listChannels(String[][] channelInfo) {
    // The three styles differ only in weight and slant: plain, bold and italic, all black.
    Style reg = getStyle(Color.black, null, false, false, false);
    Style reg_bold = getStyle(Color.black, null, true, false, false);
    Style reg_italic = getStyle(Color.black, null, false, true, false);
    Paragraph p = new Paragraph();
	// The leading empty line separates this block from earlier output.
	p.addLine(new Line("", true, reg));
    p.addLine(new Line("List of channels", true, reg_bold));
    // A null or empty array gives the heading plus a single italic placeholder row.
    if (channelInfo!=null && channelInfo.length>0) {
      for (int i=0; i<channelInfo.length; i++) {
        // Each row is the first column, followed on the same row by the second column in italics
        // inside parentheses, so {"a","b"} shows as "a  (b)". Every inner array therefore needs at
        // least two entries.
        p.addLine(new Line(channelInfo[i][0], false, reg));
        p.addLine(new Line("  ("+channelInfo[i][1]+")", true, reg_italic));
      }
    } else {
      p.addLine(new Line("<No channels found>", true, reg_italic));
    }
    addMessage( p );
  }


  /**
   * Show some information on screen
   */
  void showInformation(String title, String[] info) {
    Style reg = getStyle(Color.black, null, false, false, false);
    Style reg_bold = getStyle(Color.black, null, true, false, false);
    Paragraph p = new Paragraph();
	p.addLine(new Line("", true, reg));
    p.addLine(new Line(title, true, reg_bold));
    // Unlike listChannels, there is no null check here, so a null info array throws
    // NullPointerException. An empty array shows only the title between blank lines.
    for (int i=0; i<info.length; i++) {
      p.addLine(new Line(info[i], true, reg));
    }
	// The trailing blank line separates this block from whatever is posted next.
	p.addLine(new Line("", true, reg));
    addMessage( p );
  }


  /**
   * Print out the result of an issued execution
   */
   public void showExceutionResult(long timeStamp, String displayName, String cmd, boolean success) {
	  // Only displayName and cmd are passed on, with a constant 0L in the first position. The
	  // timeStamp and success arguments do not affect the output.
	  addMessage(0L, displayName, cmd);
  }


  /**
   * Shows the help for the given topic
   */
  public void showHelp(String topic) {
    // Topic lookup and formatting belong entirely to the Help chosen in the constructor, and its
    // Paragraph is posted unchanged.
    Paragraph p = ivHelp.getHelp(topic);
    addMessage(p);
  }


  /**
   * Shows some information of the client
   */
  void showStatusUser(String uiName, String uiEMail, String id, String version, String propertyFile,
                      boolean logToConsole, int logLevel, boolean logToFile, String logFile,
                      String protocol, String host, int port, String bind, String bindNaming,
                      boolean con, String serverID) {
    Style reg = getStyle(Color.black, null, false, false, false);
    Style reg_bold = getStyle(Color.black, null, true, false, false);
    Style reg_italic = getStyle(Color.black, null, false, true, false);
    // The layout is fixed: a blank line, a title, then the USER, CLIENT, LOGGING, CONNECTION and
    // SERVER sections, separated by blank lines. Values are joined by string concatenation, so a
    // null String prints as "null".
    Paragraph p = new Paragraph( new Line[]{
        new Line("", true, reg),
        new Line("Client Information:", true, reg_bold),
        new Line("USER", true, reg_bold),
        new Line("  Name="+uiName, true, reg),
        new Line("  e-Mail="+uiEMail, true, reg),
        new Line("  ID="+id, true, reg),
        new Line("  Version="+version, true, reg),
        new Line("", true, reg),
        new Line("CLIENT", true, reg_bold),
        new Line("  Configuration file is="+propertyFile, true, reg),
        new Line("", true, reg),
		new Line("LOGGING", true, reg_bold),
        new Line("  Logging to console="+logToConsole, true, reg),
        new Line("  LogLevel="+logLevel, true, reg),
        new Line("  Logging to file="+logToFile, true, reg),
        new Line("  Log file is="+logFile, true, reg),
        new Line("", true, reg),
        new Line("CONNECTION", true, reg_bold),
        new Line("  Protocol="+protocol, true, reg),
        new Line("  Host="+host, true, reg),
        new Line("  Port="+port, true, reg),
        new Line("  Bind="+bind, true, reg),
        new Line("  Bind (Naming)="+bindNaming, true, reg),
        new Line("", true, reg),
        new Line("SERVER", true, reg_bold),
        new Line("  Connection to server="+con, true, reg),
        new Line("  ServerID="+serverID, true, reg)
        });
    addMessage(p);
  }


  /**
   * Shows some information of the server
   */
  void showStatusServer(String svRoom, String svID, String svProtocol, String svHost, String svPort,
                        String svBind, String svBindNaming, String svLogToConsole,
                        String svLogLevel, String svLogToFile, String svLogFile, String svHasPW, String svPW,
                        String svUserLimit, String svShutdown, String svShutdownTime,
                        String svUsers, String svChannels, String svConfig, String svError,
                        String adminName, String adminPW, String adminEMail) {
    Style reg = getStyle(Color.black, null, false, false, false);
    Style reg_bold = getStyle(Color.black, null, true, false, false);
    Style reg_italic = getStyle(Color.black, null, false, true, false);
    // Every value arrives already as a String and is shown verbatim, including the password
    // fields, in sections INSTANCE, CONNECTION, LOGGING, SERVER and ADMIN.
    Paragraph p = new Paragraph( new Line[]{
        new Line("", true, reg),
        new Line("Server Information:", true, reg_bold),
        new Line("INSTANCE", true, reg_bold),
        new Line("  Name="+svRoom, true, reg),
        new Line("  ID="+svID, true, reg),
        new Line("", true, reg),
        new Line("CONNECTION", true, reg_bold),
        new Line("  Protocol="+svProtocol, true, reg),
        new Line("  Host="+svHost, true, reg),
        new Line("  Port="+svPort, true, reg),
        new Line("  Bind="+svBind, true, reg),
        new Line("  Bind (Naming)="+svBindNaming, true, reg),
        new Line("", true, reg),
        new Line("LOGGING", true, reg_bold),
        new Line("  Logging to console="+svLogToConsole, true, reg),
        new Line("  LogLevel="+svLogLevel, true, reg),
        new Line("  Logging to file="+svLogToFile, true, reg),
        new Line("  Log file is="+svLogFile, true, reg),
        new Line("", true, reg),
        new Line("SERVER", true, reg_bold),
        new Line("  Server is protected by password="+svHasPW, true, reg),
        new Line("  Server password is="+svPW, true, reg),
        new Line("  Server user limit="+svUserLimit, true, reg),
        new Line("  Shutdown Mode="+svShutdown, true, reg),
        new Line("  Shutdown Time (in secs)="+svShutdownTime, true, reg),
        new Line("  UserVerwalter contains "+svUsers+" users", true, reg),
        new Line("  ChannelVerwalter contains "+svChannels+" channels", true, reg),
        new Line("  Configuration file is="+svConfig, true, reg),
        new Line("  Error file is="+svError, true, reg),
        new Line("", true, reg),
        new Line("ADMIN", true, reg_bold),
        new Line("  Server Admin Name="+adminName, true, reg),
        new Line("  Server Admin PW="+adminPW, true, reg),
        new Line("  Server Admin e-Mail="+adminEMail, true, reg),
        new Line("", true, reg)
        });
    addMessage(p);
  }


  /**
   * Shows some information of the channel
   */
  void showStatusChannel(String cName, String cCreated, String cMode, String cModePW,
                         String cMyTopic, String cMyTopicOn, String cMyTopicBy,
                         String cMyMode, String cMySecret, String cMyID, String cMySave,
                         String cLogToConsole, String cLogLevel, String cLogToFile, String cLogFile,
                         String[] uiUserNames, String[] chanUsers,
                         String[] listener, String[] registered, String[] bans) {
    Style reg = getStyle(Color.black, null, false, false, false);
    Style reg_bold = getStyle(Color.black, null, true, false, false);
    Style reg_italic = getStyle(Color.black, null, false, true, false);
    // The fixed header part is built first. The five list sections are appended afterwards because
    // their lengths vary.
    Paragraph p = new Paragraph( new Line[]{
        new Line("", true, reg),
        new Line("Channel Information:", true, reg_bold),
        new Line("INSTANCE", true, reg_bold),
        new Line("  Name="+cName, true, reg),
        new Line("  Created="+cCreated, true, reg),
        new Line("  Invite Mode="+cMode, true, reg),
        new Line("  Invite PW="+cModePW, true, reg),
        new Line("  Topic="+cMyTopic, true, reg),
        new Line("  Topic set on="+cMyTopicOn, true, reg),
        new Line("  Topic set by="+cMyTopicBy, true, reg),
        new Line("  Moderate Mode="+cMyMode, true, reg),
        new Line("  Secret Mode="+cMySecret, true, reg),
        new Line("  ID="+cMyID, true, reg),
        new Line("  Data saved in="+cMySave, true, reg),
        new Line("", true, reg),
        new Line("LOGGING", true, reg_bold),
        new Line("  Logging to console="+cLogToConsole, true, reg),
        new Line("  LogLevel="+cLogLevel, true, reg),
        new Line("  Logging to file="+cLogToFile, true, reg),
        new Line("  Log file is="+cLogFile, true, reg),
        new Line("", true, reg)
        });
    // Each of the five arrays must be non-null, or its loop throws NullPointerException. An empty
    // array leaves its heading with no entries before the separating blank line.
    p.addLine(new Line("UI-NAMES", true, reg_bold));
    for (int i = 0; i < uiUserNames.length; i++)
      p.addLine(new Line("  "+uiUserNames[i], true, reg));
    p.addLine(new Line("", true, reg));
    p.addLine(new Line("CHANNEL USERS", true, reg_bold));
    for (int i=0; i<chanUsers.length; i++) {
      p.addLine(new Line("  "+chanUsers[i], true, reg));
    }
    p.addLine(new Line("", true, reg));
    p.addLine(new Line("LISTENERS", true, reg_bold));
    for (int i = 0; i < listener.length; i++)
      p.addLine(new Line("  "+listener[i], true, reg));
    p.addLine(new Line("", true, reg));
    p.addLine(new Line("REGISTERED USERS", true, reg_bold));
    for (int i = 0; i < registered.length; i++)
      p.addLine(new Line("  "+registered[i], true, reg));
    p.addLine(new Line("", true, reg));
    p.addLine(new Line("ACTIVE BANS", true, reg_bold));
    for (int i = 0; i < bans.length; i++)
      p.addLine(new Line("  "+bans[i], true, reg));
    p.addLine(new Line("", true, reg));
    addMessage(p);
  }


  /**
   * Shows some user specific information
   */
  void showUserInfo(String uiUserName, String uid, String hostname, String[] chanNames) {
    Style reg = getStyle(Color.black, null, false, false, false);
    Style reg_blue = getStyle(Color.blue, null, false, false, false);
    Style reg_bold = getStyle(Color.black, null, true, false, false);
    Style reg_italic = getStyle(Color.black, null, false, true, false);
    // The Paragraph starts with only a blank separator line. The rest is assembled fragment by
    // fragment so that parts of one row can use different styles.
    Paragraph p = new Paragraph(new Line[]{
        new Line("", true, reg)
    }
    );
    // The first row is built from pieces: with "ann", "7" and "h" it reads "User ann (7 (h))",
    // with the name in blue and the id and host in bold.
    p.addLine(new Line("User ", false, reg));
    // A null user name is shown as an italic "<unknown>", while a null uid or hostname is passed
    // on as is.
    if (uiUserName!=null) {
      p.addLine(new Line(uiUserName, false, reg_blue));
    } else {
      p.addLine(new Line("<unknown>",false,reg_italic));
    }
    p.addLine(new Line(" (", false, reg));
    p.addLine(new Line(uid, false, reg_bold));
    p.addLine(new Line(" (", false, reg));
    p.addLine(new Line(hostname, false, reg_bold));
    p.addLine(new Line("))", true, reg));
    p.addLine(new Line("Member of channels [", false, reg));
    // Channel names are comma-separated with no comma after the last, so {"a","b"} gives "Member
    // of channels [a,b]". A null or empty array gives "Member of channels []".
    if (chanNames != null && chanNames.length > 0) {
      for (int i = 0; i < chanNames.length; i++) {
        p.addLine(new Line(chanNames[i], false, reg_bold));
        if (i < chanNames.length - 1)
          p.addLine(new Line(",", false, reg));
      }
    }
    // The closing bracket is passed true and so ends the row in both cases.
    p.addLine(new Line("]", true, reg));
    addMessage(p);
  }


  /**
  * Show a welcome message on startup
  */
  private void showWelcome() {
    Style reg =getStyle(Color.black, null, false, false, false);
    Style reg_blue =getStyle(Color.blue, null, false, false, false);
    Style reg_red =getStyle(Color.red, null, false, false, false);
    // One greeting row is framed by blue ".:" and ":." markers, and only the closing marker ends
    // the row. A blank line follows.
    Paragraph p = new Paragraph(new Line[] {
       new Line(".:", false, reg_blue),
       new Line( "Willkommen bei ", false, reg),
       new Line( "Zephyr", false, reg_red),
       new Line("'s Chat", false, reg),
       new Line(":.", true, reg_blue),
       new Line("", true, reg)
       });
    // Called only from the constructor, so the greeting is the first Paragraph this device posts
    // itself.
    addMessage(p);
  }

}
