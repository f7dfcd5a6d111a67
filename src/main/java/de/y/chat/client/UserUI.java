package de.y.chat.client;

/**
 * Interface between the user interface and the API of the (local) client.
 */
public interface UserUI {

    /**
     * Called, when the client exits.
     *
     */
    public void exit();

    /**
     * Tell the UI to make a beep or not.
     *
     * @param beep  If beep is to be activated
     */
    public void setBeep(boolean beep);

    /**
     * Called, when we join a channel by our own
     *
     * @param channel  Name of the joined channel
     * @param topic    Current topic (same as in setTopic)
     * @param topicSetBy  Setter of the topic (same as setTopic)
     * @param topicSetOn  Timestamp, when the topic was set (same as in setTopic)
     * @param userJoined  Our own name
     * @param members     Array of users in this channel.
     */
    public void joinChannel(String channel, String topic, String topicSetBy, long topicSetOn, String userJoined, String[] members);

    /**
     * Called, when we leave a channel normally
     * @param channel  Name of the parted channel
     * @param userName Our name, taken off the channel's name list
     */
    public void partChannel(String channel, String userName);

    /**
     * Displays a normal text message.
     *
     * @param channel  Channel, on which the message occurred
     * @param nick     User, which sent the message
     * @param text     Message-text.
     */
    public void addMessage(String channel, String nick, String text);

    /**
     * Displays an action.
     *
     * @param channel  Channel, on which the action occurred
     * @param time     Time, the action occurred, in long format
     * @param nick     User, who send the action
     * @param action   Action the user did
     */
    public void addMessage(String channel, long time, String nick, String action);

    /**
     * Displays a normal message with timestamp.
     *
     * @param channel  Channel, on which the message occurred
     * @param time     Time the message was sent, in long format
     * @param nick     User, sending the message
     * @param text     Message-text.
     * @param newLine  If the line ends after the text
     */
    public void addMessage(String channel, long time, String nick, String text, boolean newLine);

    /**
     * Called, when an user joined an channel.
     *
     * @param channel  Channel, on which the user joined
     * @param time     Time the join occurred, in long format
     * @param nick     User, which joined the channel
     */
    public void userJoined(String channel, long time, String nick);

    /**
     * Called, when an user left the channel.
     *
     * @param channel  Channel, on which the user parted
     * @param time     Time the part occurred, in long format
     * @param nick     User, which parted the channel
     * @param userName Name of this user without its "@" or "+"
     */
    public void userParted(String channel, long time, String nick, String userName);

    /**
     * Called, when another user was kicked from this channel.
     *
     * @param channel  Channel, on which the kick occurred
     * @param time     Time the kick occurred, in long format
     * @param nick     User, which was kicked
     * @param kicker   User, who kicked this user
     * @param reason   Reason for the kick
     */
    public void userKicked(String channel, long time, String nick, String kicker, String reason);

    /**
     * Called, when we were kicked from a channel.
     *
     * @param channel  Channel
     * @param time     Time the kick occurred, in long format
     * @param nick          Our own name
     * @param kickedByUser  User, who kicked us from the channel
     * @param reason        Reason for the kick
     */
    public void userKickedMe(String channel, long time, String nick, String kickedByUser, String reason);

    /**
     * Called, when an user is changing his name to something else.
     * 
     * @param channel  Channel
     * @param time     Time the rename occurred
     * @param nick     User, who renamed
     * @param to       New name of the user.
     */
    public void renameUser(String channel, long time, String nick, String to);

    /**
     * Called, when we change our name
     *
     * @param name   New name.
     */
    public void setName(String name);

    /**
     * Called, when a user's mode was changed.
     * 
     * @param channel  Channel
     * @param time     Time of the change
     * @param who      User who set the mode.
     * @param mode     Mode String like "+o"
     * @param oldName  Name of the affected user before the change, like "nick"
     * @param newName  Name of the affected user after the change, like "@nick"
     */
    public void userMode(String channel, long time, String who, String mode, String oldName, String newName);

    /**
     * Called, when the channel's topic was changed or set.
     * 
     * @param channel   Channel
     * @param time      Time of the change
     * @param nick      User who changed the topic
     * @param topic     New topic
     * @param on        Time the topic was set
     */
    public void setTopic(String channel, long time, String nick, String topic, long on);

    /**
     * Called, when another channel's mode was changed
     * 
     * @param channel  Channel
     * @param time     Time of the change
     * @param who      User who changed the mode
     * @param mod      Mode String like "+sm-p"
     */
    public void channelMode(String channel, long time, String who, String mod);

    /** 
     * Called, to print all channel
     *
     * @param channels   Array of Arrays of strings
     */
    public void listChannels(String[][] channels);

    /** 
     * Display a list of the banned users for the given channel
     *
     * @param channel  Channels bans are to be listed
     * @param banlist  Array of Arrays of these banning words
     */
    public void listBans(String channel, String[][] banlist);

    /**
     * Display a list of the registered users
     * 
     * @param channel  Channel for the given users
     * @param users    A list of the registered users
     */
    public void listRegisteredUsers(String channel, String[][] users);

    /**
     * Displays the information about an user
     *
     * @param channel     Channel, on which the information is shown
     * @param username    Name of this user
     * @param eMail       E-Mail address of this user
     * @param realName    Real name of this user
     * @param onChannels  Array of channel names
     * @param host        Host name of connection
     * @param ip          IP of connection
     * @param svName      Name of server this user is connected to
     * @param svComment   Comment of that server
     */
    public void showUserInfo(String channel, String username, String eMail, String realName, String[] onChannels, String host, String ip, String svName, String svComment);

    /**
     * Return the (UI-dependant) name of the activated channel
     * @return name of an activated channel
     */
    public String getActivatedChannel();

    /**
     * Method to print out a help-text provided by the commands
     *
     * @param help    Help text to print.
     */
    public void showHelp(String help);

    /**
     * Displays short information about an user
     * @param nick       Name of the user
     * @param ip         IP number of the user
     * @param hostname   Host name of the user
     * @param channels   Channels, the user is member of.
     */
    public void showUserInfo(String nick, String ip, String hostname, String[] channels);

    /**
     * Displays a private message with timestamp.
     *
     * @param channel  Channel, on which the message occurred
     * @param time     Time the message was sent, in long format
     * @param nick     User, sending the message
     * @param name     Target user
     * @param text     Message-text.
     */
    public void addPrivateMessage(String channel, long time, String nick, String name, String text);
}
