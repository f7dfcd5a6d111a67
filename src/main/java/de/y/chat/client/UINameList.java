/*
 * Shows the user list of one channel in a scrollable list kept in three groups: names prefixed "@"
 * first, then "+", then all others, each group sorted case-insensitively. The constructor
 * registers with the UIOptions singleton, loads command templates from a template file into
 * ivCommands, and then builds the list and its popup menu in jbInit. A popup trigger on the list
 * opens the menu. Each menu entry's action command is routed to actionPerformed, which fills the
 * matching template with the channel and the selected name and hands the result to the
 * controller's cmdAction. Font changes from UIOptions are applied through optionChanged.
 */
package de.y.chat.client;

import de.y.chat.ChatConstants;
import de.y.lang.StringUtility;
import de.y.util.PropertyFileHandler;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * The NameList of a Channel.
 * If the User click on a Name with the right MouseButton, a PopupDialog will open.
 * With this Dialog, the User (if he is oped) can voice/devoice, op/deop,
 * kick or ban these persons.
 * @see javax.swing.JList
 */
public class UINameList extends JScrollPane implements ChatConstants, ActionListener, OptionListener
{
    /**
     * Indexes into ivCommands; the nine values 0 to 8 match the array size of nine, and
     * initialize0 fills each slot from one key of the template file.
     */
    private final int VOICE = 0;
    private final int DEVOICE = 1;
    private final int OP = 2;
    private final int DEOP = 3;
    private final int KICK = 4;
    private final int BAN = 5;
    private final int UNBAN = 6;
    private final int BANLIST = 7;
    private final int PRIVATE_MESSAGE = 8;

    /**
     * Receives every command string built by actionPerformed through cmdAction.
     */
    UIClientController ivController = null;
    /**
     * Channel name, passed as the first template value for all channel-bound commands.
     */
    String ivChannel = null;
    private JList ivList = null;
    private JPopupMenu ivPopup = null;
    /**
     * Command templates indexed by the constants above; all stay null if the template file cannot
     * be read.
     */
    private String[] ivCommands = new String[9];


    /**
     * Constructs a new UINameList
     * @param aController The Controller
     * @param aChannel The Channel of this list
     */
    public UINameList(UIClientController aController, String aChannel)
    {
        ivController = aController;
        ivChannel = aChannel;
        // Registration happens before the templates are read, so this list stays subscribed to
        // font changes even when initialize0 throws; the exception is only printed, and jbInit
        // still builds the list and menu.
        try
        {
            UIOptions.getInstance().addOptionListener(this);
            initialize0();
        }
        catch (Exception aExc)
        {
            aExc.printStackTrace();
        }
        jbInit();
    }

    private void initialize0()
    {
        // The path of the template file is itself looked up under the key "template" in the main
        // property file.
        PropertyFileHandler pfh = new PropertyFileHandler(ClientMain.getPropertyFileHandler().getString("template"));
        if (pfh.readFile() == false)
        {
            ClientMain.getLogger().log("Couldn't read the template file", 1);
            // Thrown so the constructor's catch block skips filling ivCommands; the caller sees
            // only a printed stack trace.
            throw new IllegalArgumentException("Couldn't read the template file");
        }
        else
        {
            ivCommands[VOICE] = pfh.getString("voice");
            ivCommands[DEVOICE] = pfh.getString("devoice");
            ivCommands[OP] = pfh.getString("op");
            ivCommands[DEOP] = pfh.getString("deop");
            ivCommands[KICK] = pfh.getString("kick");
            ivCommands[BAN] = pfh.getString("ban");
            ivCommands[UNBAN] = pfh.getString("unban");
            ivCommands[BANLIST] = pfh.getString("banlist");
            ivCommands[PRIVATE_MESSAGE] = pfh.getString("pr_message");
        }
    }

    /**
    * Erstellt die Namensliste, legt ihre Groesse fest und erzeugt
    * das Popup-Menue mit seinen Eintraegen.
    */
    private void jbInit()
    {
        // A DefaultListModel is required here, since addName, removeName, containsName and
        // removeAllNames all cast the model to that type.
        ivList = new JList(new DefaultListModel());
        ivList.setBackground(new Color(224, 224, 224));
        // Single selection lets actionPerformed treat getSelectedValue as the one target name.
        ivList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The font is taken from the shared options at build time; later changes arrive through
        // optionChanged.
        String fontname = UIOptions.getInstance().getFontname();
        int fontsize = UIOptions.getInstance().getFontsize();
        Font f = new Font(fontname, Font.PLAIN, fontsize);
        ivList.setFont(f);

        this.getViewport().add(ivList);

        this.setPreferredSize(new Dimension(120, 400));
        this.setMinimumSize(new Dimension(120,200));

        ivPopup = new JPopupMenu();

        // Each action command string set below must equal one of the literals compared in
        // actionPerformed, or the item does nothing when chosen.
        JMenuItem userInfo = new JMenuItem("User info");
        userInfo.addActionListener(this);
        userInfo.setActionCommand("userInfo");
        JMenuItem privateMessage = new JMenuItem("Private message");
        privateMessage.addActionListener(this);
        privateMessage.setActionCommand("privateMessage");

        JMenuItem voice = new JMenuItem("Voice");
        voice.addActionListener(this);
        voice.setActionCommand("voice");
        JMenuItem devoice = new JMenuItem("DeVoice");
        devoice.addActionListener(this);
        devoice.setActionCommand("devoice");
        JMenuItem op = new JMenuItem("OP");
        op.addActionListener(this);
        op.setActionCommand("op");
        JMenuItem deop = new JMenuItem("DeOP");
        deop.addActionListener(this);
        deop.setActionCommand("deop");
        JMenuItem kick = new JMenuItem("Kick");
        kick.addActionListener(this);
        kick.setActionCommand("kick");
        JMenuItem kickReason = new JMenuItem("Kick (Reason)");
        kickReason.addActionListener(this);
        kickReason.setActionCommand("kickReason");
        JMenuItem ban = new JMenuItem("Ban");
        ban.addActionListener(this);
        ban.setActionCommand("ban");
        JMenuItem unban = new JMenuItem("UnBan");
        unban.addActionListener(this);
        unban.setActionCommand("unban");
        JMenuItem banlist = new JMenuItem("BanList");
        banlist.addActionListener(this);
        banlist.setActionCommand("banlist");

        ivPopup.add(userInfo);
        ivPopup.add(privateMessage);
        ivPopup.addSeparator();
        ivPopup.add(voice);
        ivPopup.add(devoice);
        ivPopup.add(op);
        ivPopup.add(deop);
        ivPopup.addSeparator();
        ivPopup.add(kick);
        ivPopup.add(kickReason);
        ivPopup.addSeparator();
        ivPopup.add(ban);
        ivPopup.add(unban);
        ivPopup.add(banlist);

        // The listener sits on the JList itself and reaches ivPopup through its owner reference.
        ivList.addMouseListener(new PopupListener(this));
    }

    public void optionChanged(OptionEvent aEvent)
    {
        // Other option types are ignored; for a font name or size change the font is rebuilt from
        // both current values, since a Font needs name and size together.
        if (aEvent.getTyp() == OptionEvent.FONT_SIZE || aEvent.getTyp() == OptionEvent.FONT_NAME)
        {
            String fontname = UIOptions.getInstance().getFontname();
            int fontsize = UIOptions.getInstance().getFontsize();
            Font f = new Font(fontname, Font.PLAIN, fontsize);
            ivList.setFont(f);
        }
    }

    /**
    * Hier werden Benutzerdefinierbare Dialoge verwaltet, die ueber das
    * PopUp-Menue gestartet werden. Alle Eingaben werden verarbeitet und versendet.
    */
    public void actionPerformed(ActionEvent aEvent)
    {
        try
        {
            String cmd = aEvent.getActionCommand();
            // A null selection becomes an empty name rather than ending the action, so commands
            // are still sent with an empty user part.
            String username = (String)ivList.getSelectedValue();
            if (username == null)
                username = "";
            // Only one leading rank sign is removed, turning "@Amy" into "Amy" before it goes into
            // a command.
            if (username.startsWith("@") || username.startsWith("+"))
            {
                username = username.substring(1, username.length());
            }


            if (cmd.compareTo("voice") == 0)
            {
                // Values go to the template in the order channel, user name; trim drops whitespace
                // left around the filled text.
                String userCmd = StringUtility.replaceVariables(ivCommands[VOICE], new String[]{ivChannel, username}).trim();
                ivController.cmdAction(userCmd);
            }
            else if (cmd.compareTo("devoice") == 0)
            {
                String userCmd = StringUtility.replaceVariables(ivCommands[DEVOICE], new String[]{ivChannel, username}).trim();
                ivController.cmdAction(userCmd);
            }
            else if (cmd.compareTo("op") == 0)
            {
                // OP, Kick and Ban pass an empty third value; only Kick (Reason) fills the third
                // value, with the typed reason.
                String userCmd = StringUtility.replaceVariables(ivCommands[OP], new String[]{ivChannel, username, ""}).trim();
                ivController.cmdAction(userCmd);
            }
            else if (cmd.compareTo("deop") == 0)
            {
                String userCmd = StringUtility.replaceVariables(ivCommands[DEOP], new String[]{ivChannel, username});
                ivController.cmdAction(userCmd);
            }
            else if (cmd.compareTo("kick") == 0)
            {
                String userCmd = StringUtility.replaceVariables(ivCommands[KICK], new String[]{ivChannel, username, ""}).trim();
                ivController.cmdAction(userCmd);
            }
            else if (cmd.compareTo("kickReason") == 0)
            {
                // The dialog is parented on the enclosing frame when that frame is a JFrame,
                // otherwise on the list itself.
                Container comp = SwingUtilities.getAncestorOfClass(Frame.class, ivList);
                if (comp == null || !(comp instanceof JFrame))
                    comp = ivList;
                String kickReason = JOptionPane.showInputDialog(comp, "Enter the reason for the kick:", ".:[Nova's Chat]:. - Reason Kick", JOptionPane.QUESTION_MESSAGE);
                // Cancel returns null and an empty entry returns ""; both end the action without
                // sending anything.
                if (kickReason == null || kickReason.length() == 0)
                    return;
                // Uses the same KICK template as plain Kick and differs only in the reason value.
                String userCmd = StringUtility.replaceVariables(ivCommands[KICK], new String[]{ivChannel, username, kickReason}).trim();
                ivController.cmdAction(userCmd);
            }
            else if (cmd.compareTo("ban") == 0)
            {
                String userCmd = StringUtility.replaceVariables(ivCommands[BAN], new String[]{ivChannel, username, ""}).trim();
                ivController.cmdAction(userCmd);
            }
            else if (cmd.compareTo("unban") == 0)
            {
                Container comp = SwingUtilities.getAncestorOfClass(Frame.class, ivList);
                if (comp == null || !(comp instanceof JFrame))
                    comp = ivList;
                // The unban target comes from the dialog, not the selection, so a name that is not
                // in the list can be unbanned.
                String unban = JOptionPane.showInputDialog(comp, "Enter the unban name:", ".:[Nova's Chat]:. - Unban", JOptionPane.QUESTION_MESSAGE);
                if (unban == null || unban.length() == 0)
                    return;
                String userCmd = StringUtility.replaceVariables(ivCommands[UNBAN], new String[]{ivChannel, unban}).trim();
                ivController.cmdAction(userCmd);
            }
            else if (cmd.compareTo("banlist") == 0)
            {
                // Only the channel is supplied; the selected name is not used.
                String userCmd = StringUtility.replaceVariables(ivCommands[BANLIST], new String[]{ivChannel}).trim();
                ivController.cmdAction(userCmd);
            }
            else if (cmd.compareTo("userInfo") == 0)
            {
                // Bypasses the templates and sends a fixed command with the bare name; with no
                // selection this is "/info " followed by nothing.
                ivController.cmdAction("/info " + username);
            }
            else if (cmd.compareTo("privateMessage") == 0)
            {
                Container comp = SwingUtilities.getAncestorOfClass(Frame.class, ivList);
                if (comp == null || !(comp instanceof JFrame))
                    comp = ivList;
                String message = JOptionPane.showInputDialog(comp, "Enter your message:", ".:[Nova's Chat]:. - Private Message", JOptionPane.QUESTION_MESSAGE);
                if (message == null || message.length() == 0)
                    return;
                // The private message template receives user name and message, without the
                // channel.
                String userCmd = StringUtility.replaceVariables(ivCommands[PRIVATE_MESSAGE], new String[]{username, message}).trim();
                ivController.cmdAction(userCmd);
            }
        }
        catch (Exception e)
        {
            // Any exception during command building or sending is logged at level 2 instead of
            // propagating into the Swing event thread.
            ClientMain.getLogger().log(e, this.getClass(), 2);
        }
    }

    /**
    * Dem IRC-Protokoll entsprechend wird ein Name hinzugefuegt.<br>
    * Wenn der Name ein @ hat, wird er bei den Ops eingeordnet.<br>
    * Wenn der Name ein + hat, wird er bei den Voice eingeordnet.<br>
    * @param aName Der uiName
    */
    public void addName(String aName)
    {
        // Duplicates are checked without regard to the prefix but with exact case, so "+Amy" is
        // not added when "@Amy" or "Amy" is listed; the prefix then chooses the group inserter.
        DefaultListModel model = (DefaultListModel)ivList.getModel();

        if (containsName(aName))
            return;

        if (aName.startsWith("@"))
            addNameOp(aName, model);
        else if (aName.startsWith("+"))
            addNameVoice(aName, model);
        else
            addNameRegular(aName, model);
    }

    public void addNames(String[] aNames)
    {
        // Null or empty arrays are ignored; each name goes through addName, so duplicates within
        // the array are dropped as well.
        if (aNames == null || aNames.length <= 0)
            return;
        for (int i = 0; i < aNames.length; i++)
        {
            addName(aNames[i]);
        }
    }

    private boolean addNameOp(String aName, DefaultListModel aModel)
    {
        boolean inserted = false;
        int size = aModel.getSize();
        if (size == 0)
        {
            aModel.addElement(aName);
            inserted = true;
        }
        else
        {
            String listname = null;
            int i = 0;
            for (i = 0; i < size; i++)
            {
                listname = (String)aModel.getElementAt(i);
                if (listname.startsWith("@") == false)
                {
                    // es gibt keine Ops mehr also fuege den Namen hier ein
                    break;
                }
                else if (aName.compareToIgnoreCase(listname) < 0)
                {
                    // der Op passt genau hier hin
                    aModel.insertElementAt(aName, i);
                    inserted = true;
                    break;
                }
            }
            // When the loop breaks on a non-op or runs to the end, i is the position right after
            // the last op, which equals size if the list holds only ops.
            if (inserted == false)
            {
                // der Op ist uns noch als letzte in den weg gekommen
                aModel.insertElementAt(aName, i);
                inserted = true;
            }
        }
        return inserted;
    }

    private boolean addNameVoice(String aName, DefaultListModel aModel)
    {
        boolean inserted = false;
        int size = aModel.getSize();
        if (size == 0)
        {
            aModel.addElement(aName);
            inserted = true;
        }
        else
        {
            String listname = null;
            int i = 0;
            for (i = 0; i < size; i++)
            {
                listname = (String)aModel.getElementAt(i);
                if (listname.startsWith("@") == false)
                {
                    if (listname.startsWith("@") == false && listname.startsWith("+") == false)
                    {
                        // es gibt keine Ops und Voices mehr also fuege den Namen hier ein
                        break;
                    }
                    else if (aName.compareToIgnoreCase(listname) < 0)
                    {
                        // der Voice-Name passt genau hier hin
                        aModel.insertElementAt(aName, i);
                        inserted = true;
                        break;
                    }
                }
            }
            // Same fallback as for ops: i is the first regular name after the voices, or size.
            if (inserted == false)
            {
                // der Voice-Name ist uns noch als letzte in den weg gekommen
                aModel.insertElementAt(aName, i);
                inserted = true;
            }
        }
        return inserted;
    }

    private boolean addNameRegular(String aName, DefaultListModel aModel)
    {
        boolean inserted = false;
        int size = aModel.getSize();
        if (size == 0)
        {
            aModel.addElement(aName);
            inserted = true;
        }
        else
        {
            String listname = null;
            int i = 0;
            for (i = 0; i < size; i++)
            {
                listname = (String)aModel.getElementAt(i);
                if (listname.startsWith("@") == false && listname.startsWith("+") == false && aName.compareToIgnoreCase(listname) < 0)
                {
                    // der Name passt genau hier hin
                    aModel.insertElementAt(aName, i);
                    inserted = true;
                    break;
                }
            }
            if (inserted == false)
            {
                // der Name ist uns noch als letzte in den weg gekommen
                aModel.insertElementAt(aName, i);
                inserted = true;
            }
        }
        return inserted;
    }

    /**
    * Gibt an, ob dieser Name in der NameList enthalten ist
    * @param aUIName Der UIName
    * @return Ob der Name enthalten ist
    */
    boolean containsName(String aUIName)
    {
        // One prefix is stripped, then the bare, "@" and "+" forms are tested with
        // DefaultListModel.contains, which compares with equals and is therefore case-sensitive.
        DefaultListModel model = (DefaultListModel)ivList.getModel();
        if (aUIName.startsWith("@") || aUIName.startsWith("+"))
            aUIName = aUIName.substring(1);
        if (model.contains(aUIName) || model.contains("@" + aUIName) || model.contains("+" + aUIName))
        {
            return true;
        }
        else
            return false;
    }

    /**
    * Entfernt den Namen aus der Liste
    * @param aName Der Name
    * @return Ob der Name in der Liste war
    */
    public boolean removeName(String aName)
    {
        // Matches the bare, "@" and "+" forms of aName case-insensitively and removes only the
        // first matching entry; returning inside the loop means the enumeration is not used after
        // the model changes.
        DefaultListModel model = (DefaultListModel)ivList.getModel();
        String uiName = null;
        Enumeration enumeration = model.elements();

        while (enumeration.hasMoreElements())
        {
            uiName = (String)enumeration.nextElement();
            if (uiName.compareToIgnoreCase(aName) == 0 ||
                    uiName.compareToIgnoreCase("@" + aName) == 0 ||
                    uiName.compareToIgnoreCase("+" + aName) == 0)
            {
                // removeElement deletes the first entry equal to the found string and reports
                // whether it was present.
                return model.removeElement(uiName);
            }
        }
        return false;
    }

    /**
    * Entfert alle Namen aus der Liste
    */
    public void removeAllNames()
    {
        DefaultListModel model = (DefaultListModel)ivList.getModel();
        model.removeAllElements();
    }

    /**
    * Aendert den Namen
    * @param aOldName Der alte Name
    * @param aUIName Der neue Name
    */
    public void renameUser(String aOldName, String aUIName)
    {
        // The new entry is placed only by the prefix on aUIName; a rank held under the old name is
        // kept only if aUIName carries its sign.
        removeName(aOldName);
        addName(aUIName);
    }


    /**
     * Klasse zum Ansprechen des PopUpMenues.<br>
     * Sie haengt als MouseListener an der Liste und ruft maybeShowPopup() auf.
     */
    static class PopupListener extends MouseAdapter
    {
        /**
         * The outer list whose ivPopup is shown; held because this static nested class has no
         * implicit outer reference.
         */
        private final UINameList owner;

        PopupListener(UINameList aList)
        {
            owner = aList;
        }

        /**
         * Both press and release are checked because isPopupTrigger is set on press on some
         * platforms and on release on others.
         */
        public void mousePressed(MouseEvent aEvent)
        {
            maybeShowPopup(aEvent);
        }

        public void mouseReleased(MouseEvent aEvent)
        {
            maybeShowPopup(aEvent);
        }

        private void maybeShowPopup(MouseEvent aEvent)
        {
            // The menu opens at the pointer position, relative to the component that was clicked.
            if (aEvent.isPopupTrigger())
                owner.ivPopup.show(aEvent.getComponent(), aEvent.getX(), aEvent.getY());
        }
    }


}
