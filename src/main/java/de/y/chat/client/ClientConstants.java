package de.y.chat.client;

/**
 * Defines all constants needed to handle with the client.ini.
 */
interface ClientConstants
{

    /** Defines name of the user/client, this value is sent to the server and displayed.  */
    public static final String INI_NAME = "name";

    /** Defines ident of the user/client, this value is sent to the server. */
    public static final String INI_ID = "id";

    /**
     * Key of the client's e-mail address in client.ini.
     */
    public static final String INI_EMAIL = "email";

    /**
     * Key of the client's real name in client.ini.
     */
    public static final String INI_REAL_NAME = "realname";

    /** Defines if program is started for the first time. */
    public static final String INI_STARTUP = "firststartup";

    /** Defines channels to join  at login once.*/
    public static final String INI_JOINCHANNEL = "join.channel";

    /** Defines protocol to be used for connection. */
    public static final String INI_LOC_PROTOCOL = "server.protocol";

    /**  Defines host of the server location. */
    public static final String INI_LOC_HOST = "server.host";

    /** Defines port of the server location. */
    public static final String INI_LOC_PORT = "server.port";

    /** Defines ip to bind to. */
    public static final String INI_LOC_BIND = "server.bind";

}
