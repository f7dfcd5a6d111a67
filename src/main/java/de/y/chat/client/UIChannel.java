/*
 * Shows one chat channel as a panel split between a message output view on the left and a user
 * name list on the right, both created for the same controller and channel name. Channel events
 * arriving through the public methods are passed on to one or both views. Membership changes such
 * as joins, parts, kicks and renames update the name list first and then write a line to the
 * output. Messages, topics, channel modes, ban lists and user info go to the output only. The
 * forwarding methods rely on the two views having been created by the layout step in the
 * constructor.
 */
package de.y.chat.client;

import de.y.swing.text.Paragraph;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * UI Element representing a channel.
 */
public class UIChannel extends JPanel
{

    /**
     * Standalone demo that shows the panel in a 640x480 frame with no controller and a sample
     * channel name; closing the window ends the JVM.
     */
    public static void main(final String[] args)
    {

        final UIChannel uiChannel = new UIChannel(null,"#ch-test");

        final JFrame f = new JFrame("UIChannel");
        f.getContentPane().setLayout(new BorderLayout());
        f.getContentPane().add(uiChannel);
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.addWindowListener(
                        new WindowAdapter() { public void windowClosing(final WindowEvent e) { System.exit(0); } });
        f.setSize(640, 480);
        f.setVisible(true);
    }


    // The controller.
    UIClientController ivController = null;

    String ivChannel = null;

    UIOutput ivOutput = null;

    UINameList ivList = null;

    public UIChannel(final UIClientController controller, final String channel)
    {
        super();
        ivController = controller;
        ivChannel = channel;
        try
        {
            // Any exception while building the layout is printed and not rethrown, so the
            // constructor still returns a panel.
            jbInit();
        }
        catch(final Exception e)
        {
            e.printStackTrace();
        }
    }

    private void jbInit()
    {
        // Initializes the pane..
        ivOutput = new UIOutput(ivController,ivChannel);
        ivList = new UINameList(ivController,ivChannel);
        setLayout(new BorderLayout());
        final JSplitPane split = new JSplitPane();
        split.setLeftComponent(ivOutput); 
        split.setRightComponent(ivList);
        split.setDividerSize(4);
        // The divider starts 480 pixels from the left edge.
        split.setDividerLocation(480);
        // Weight 0.9 gives the output 90% of any width change, so widening the panel by 100 pixels
        // adds 90 to the output and 10 to the name list.
        split.setResizeWeight(0.9);
        add(split);
    }

    public void joinChannel(final long when, final String topicSetBy, String topic, final long topicSetOn)
    {
    	// The join notice is written before the topic so the topic lines follow it, and both use
    	// the same join time.
    	ivOutput.joinChannel(when);
    	ivOutput.setTopic(when, topicSetBy, topic, topicSetOn);
    }

    public void userJoined(final long when, final String uiUserName)
    {
    	// The name is added to the list before the join line is written, so the list already shows
    	// the user when the notice appears.
    	ivList.addName(uiUserName);
    	ivOutput.userJoined(when, uiUserName);
    }

    public void userParted(final long when, final String uiUserName)
    {
        ivList.removeName(uiUserName);
        ivOutput.userParted(when, uiUserName);
    }

    public void userKicked(final long when, final String uiUserName, final String kickedByUser, final String reason)
    {
    	ivList.removeName(uiUserName);
    	ivOutput.userKicked(when, uiUserName, kickedByUser, reason);
    }

    public void userKickedMe(final long when, final String myUserName, final String kickedByUser, final String reason)
    {
    	// Only the output is told here; the name list is left as it is.
    	ivOutput.userKickedMe(when, myUserName, kickedByUser, reason);
    }

    public void userMode(final long when, final String doneByUser,
                         final String mode, final String oldName, final String newName)
    {
    	// The list swaps oldName for newName, but the output line is given only oldName together
    	// with the mode.
    	ivList.renameUser(oldName, newName);
    	ivOutput.userMode(when, doneByUser, mode, oldName);
    }

    public void addMessage(final Paragraph p)
    {
        ivOutput.addMessage(p);
    }

    public void addMessage(final String message)
    {
        // Messages given without a time pass 0 as the time, and this form also passes a null user
        // name.
        ivOutput.addMessage(0,null,message);
    }

    public void addMessage(final String uiUsername, final String message)
    {
        ivOutput.addMessage(0,uiUsername,message);
    }
    
    public void addMessage(final long when, final String uiUsername, final String message)
    {
        ivOutput.addMessage(when,uiUsername,message);
    }
    
    public void addMessage(final long when, final String uiUsername, final String message,
    					   final boolean newLine)
    {
        ivOutput.addMessage(when,uiUsername,message,newLine);
    }

    public void setMode(final String doneByUser, final String mode, final String uiUserName)
    {

    }

    public void setTopic(final long when, final String user, final String topic, final long on)
    {
        ivOutput.setTopic(when, user, topic, on);
    }

    public void channelMode(final long when, final String doneByUser, final String mode)
    {
    	ivOutput.channelMode(when, doneByUser, mode);
    }

    /**
     * Liste die Banns des Channels.
     * @param banlist Ein 2-dimensionales Array. [0] enthält den Usernamen, der Gebannt ist, und [1] enthält
     * 											  den Usernamen, der den Bann gesetzt hat.
     */
    public void listBans(final String[][] banlist)
    {
    	ivOutput.listBans(banlist);
    }
    
    /**
     * Liste die registrierten Benutzer dieses Channels.
     */
    public void listRegisteredUsers(final String[][] registerlist)
    {
    	ivOutput.listRegisteredUsers(registerlist);
    }

    /**
     * Zeigt die Informationen über einen Benutzer an.
     */
    public void showUserInfo(final String username, final String eMail, final String realName,
    						 final String[] onChannels, final String host, final String ip,
    						 final String svName, final String svComment)
    {
    	ivOutput.showUserInfo(username, eMail, realName, onChannels, host, ip, svName, svComment);
    }
    

    /** Adds names to the namelist.
     * @param uiNames The usernames to add.
     */
    public void addNames(final String[] uiNames)
    {
        ivList.addNames(uiNames);
    }

    /** Checks if the namelist contains the given name.
     * @param uiName The username to lookup..
     * @return true if the namelist contains the name, false otherwise.
     */
    boolean containsName(final String uiName)
    {
        return ivList.containsName(uiName);
    }

    /** Removes a name from the namelist.
     * @param name Name to remove.
     * @return true if name was removed, false otherwise (name not found).
     */
    public boolean removeName(final String name)
    {
        // Returns whatever the name list reports, so false means the name was not in the list.
        return ivList.removeName(name);
    }

    public void removeAllNames()
    {
        ivList.removeAllNames();
    }

    public void renameUser(final long when, final String oldName, final String uiName)
    {
    	ivList.renameUser(oldName, uiName);
    	// The list entry is renamed before the output shows the change, using the given time.
    	ivOutput.renameUser(when, oldName, uiName);
    }
}
