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
     * @param to  If beep is to be activated
     */
    public void setBeep(boolean to);

    /**
     * Called, when we join a channel by our own
     *
     * @param channel  Name of the joined channel
     * @param topic    Current topic (same as in setTopic)
     * @param setter   Setter of the topic (same as setTopic)
     * @param stamp    Timestamp, when the topic was set (same as in setTopic)
     * @param modes    Current mode-String (same as in channelMode)
     * @param users    Array of users in this channel.
     */
    public void joinChannel(String channel, String topic, String setter, long stamp, String modes, String[] users);

    /**
     * Called, when we leave a channel normally
     * @param channel  Name of the parted channel
     * @param reason   Reason, why we part
     */
    public void partChannel(String channel, String reason);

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
     * @param me       Flag passed along with the message
     */
    public void addMessage(String channel, long time, String nick, String text, boolean me);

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
     * @param reason   Users part-message
     */
    public void userParted(String channel, long time, String nick, String reason);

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
     * @param nick     Users, which kicked us from the channel
     * @param modes    Kickers modes like "(o)"
     * @param reason   Reason for the kick
     */
    public void userKickedMe(String channel, long time, String nick, String modes, String reason);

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
     * @param modes    Description of the setter (used when listing users)
     * @param mod      Mode String like "+o-v"
     * @param affects  Name of the user, the mode change affected
     */
    public void userMode(String channel, long time, String who, String modes, String mod, String affects);

    /**
     * Called, when the channel's topic was changed or set.
     * 
     * @param channel   Channel
     * @param time      Time of the change
     * @param nick      User who changed the topic
     * @param modes     Description of this user
     * @param topic     New topic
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
     * @param nick       Name of this user
     * @param realName   Real name of this user
     * @param email      E-Mail address of this user
     * @param ip         IP of connection 
     * @param channels   Array of channel names
     * @param server     Name of server this user is connected to
     * @param version    Version number of the Client
     * @param online     Human-readable information about the online-status of the user
     * @param idle       Human-readable information about the idle-time of the user
     */
    public void showUserInfo(String nick, String realName, String email, String ip, String[] channels, String server, String version, String online, String idle);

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
     * @param realName   Real name for the user
     * @param ip         IP number of the user
     * @param channels   Channels, the user is member of.
     */
    public void showUserInfo(String nick, String realName, String ip, String[] channels);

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
