/*
 * Acts as the client-side user of an RMI chat system: it finds a remote ChatServer through the
 * configured location, keeps the connection state, and keeps a local table of the Channel objects
 * it has joined. doConnect sets ivServer and ivConnection, and the join methods then put each
 * Channel returned by the server into ivChannels. Almost every later channel operation looks its
 * Channel up in that table and calls it directly, without going through the server. Most
 * operations report through a BOOLEAN that carries a state flag plus either a reason text or a
 * result object. Disconnecting and server shutdown part every joined channel and empty the table,
 * and changes to the name, location or e-mail are saved as soon as they are made.
 */
package de.y.chat.client;

import de.y.chat.Channel;
import de.y.chat.ChatServer;
import de.y.rmi.Location;
import de.y.chat.event.ChannelEvent;
import de.y.lang.BOOLEAN;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The connection flag, server stub, location, logger and settings access used throughout are
 * inherited from UserBaseImpl2. This class adds the channel table and the stored server password.
 */
public class UserImpl2
    extends UserBaseImpl2
    implements java.rmi.Remote,
               UIClientController,
               ClientConstants
{

    // plain server pw
    protected transient String ivServerPW = null;

    // Joined channels, keyed by channel name
    transient Hashtable ivChannels = new Hashtable();

    // ----------------------------------------------------------------------
    // External interface, called from Client or implemented from UI interface
    // ----------------------------------------------------------------------

    public UserImpl2()
        throws java.rmi.RemoteException
    {
        // Declares RemoteException because the superclass constructor can throw it.
        super();
    }

    /**
     * The superclass must finish initializing before load() runs, so load sees a ready base
     * object. A failure is printed and then rethrown, so the caller still learns that setup
     * failed.
     */
    public void initialize()
        throws Exception
    {
        try
        {
            super.initialize();
            load();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }

    }

    /**
     * doDisconnect handles its own errors, but if anything still escapes it, the flags are reset
     * here so the object never stays marked as connected to a server it has dropped.
     */
    public void exit()
    {
        try
        {
            doDisconnect();
        }
        catch ( Exception e)
        {
            ivConnection = false;
            ivServer     = null;
        }


    }

    /**
     * Connects with a null password, which makes doConnect fall back to the stored ivServerPW. The
     * connection flag is checked again afterwards because the connect attempt can fail.
     */
    public void autoJoin()
    {
        if ( ! ivConnection ) {
            doConnect( null );
        }

        if ( ivConnection ) {
            // A fixed channel is joined first, then every channel listed in the INI_JOINCHANNEL
            // setting.
            joinChannel( "#ch-test", null );
            // try to join autojoin channels
            String[] autoJoins = ivPFH.getStringArray( INI_JOINCHANNEL );
            // A null or empty setting joins nothing extra. Null or empty entries inside the list
            // are skipped, so a blank item in the settings is harmless.
            if ( autoJoins != null && autoJoins.length > 0 ) {
                for ( int i = 0; i < autoJoins.length; i++) {
                    if ( autoJoins[ i] != null &&  autoJoins[ i].length() > 0 ) {
                        joinChannel( autoJoins[i], null);
                    }
                }
            }
        }
    }

    /**
     * Remote-facing wrapper; the count comes from the local channel table, not from the server.
     */
    public int channelCount()
        throws java.rmi.RemoteException
    {
        return channelCount0();
    }

    /**
     * Delegates to the synchronized helper, which returns a fresh array that is never null.
     */
    public String[] getChannelNames()
        throws java.rmi.RemoteException
    {
        return getChannelNames0();
    }

    // ----------------------------------------------------------------------
    // Overridden methods of the super class, persisting each change
    // ----------------------------------------------------------------------

    public void setName( String name)
        throws java.rmi.RemoteException
    {
        // The superclass applies the value before save() runs, so the saved profile already holds
        // the new name. setLocation and setEMailAddress below follow the same order.
        super.setName( name);
        save();
    }

    public void setLocation( Location loc)
    {
        super.setLocation( loc);
        save();
    }

    public void setEMailAddress( String eMail)
    {
        super.setEMailAddress( eMail );
        save();
    }

    // ----------------------------------------------------------------------
    // Internal methods for sub classes
    // ----------------------------------------------------------------------

    protected BOOLEAN doConnect( String pw)
    {
        // Starts as false with no reason text; each early return attaches a reason for the caller
        // to show.
        BOOLEAN connect = new BOOLEAN( false);

        // A second connect while already connected is refused rather than opening a new session.
        if ( ivConnection )
        {
            connect.setObject( "Already connected");
            return connect;
        }

        // ivServer is cleared before the lookup so a stale stub is never reused after a failed
        // lookup. When no location is set, whatever ivServer already holds is used as it is.
        if ( ivLocation != null )
        {
            ivServer = null;
            try
            {
                ivLogger.log( "Location="+ivLocation, 9);
                // The RMI registry is asked for the binding string that the Location builds. Any
                // failure is only logged and leaves ivServer null, which the next check reports as
                // "Server not available".
                ivServer = (ChatServer)java.rmi.Naming.lookup( ivLocation.getBindForNaming());
                ivConnection = false;
            }
            catch ( Exception e)
            {
                ivLogger.log( e, getClass(), 2);
            }
        }

        if ( ivServer == null )
        {
            connect.setObject( "Server not available");
            return connect;
        }

        try
        {
            // -1 is sent when no password is known at all. A null argument falls back to the
            // stored password, and a non-null argument replaces the stored one. Only
            // String.hashCode is sent; for example, a stored "abc" goes out as 96354.
            int pwHash = -1;
            if ( pw == null ) pw = ivServerPW;
            if ( pw != null )
            {
                ivServerPW = pw;
                pwHash = pw.hashCode();
            }
            // The connection state comes straight from the server's answer. If the call throws,
            // connect keeps its initial false value and ivConnection stays false.
            connect = ivServer.connect( this, pwHash);
            ivConnection = connect.getState();
        }
        catch ( java.rmi.RemoteException re)
        {
            re.printStackTrace();
        }
        catch ( Exception e)
        {
            e.printStackTrace();
        }

        return connect;
    }

    /**
     * Each joined channel is parted before the server is told, so the local table is empty
     * afterwards. A failure while parting is logged and the disconnect still goes ahead.
     */
    protected BOOLEAN doDisconnect()
    {
        BOOLEAN disconnect = new BOOLEAN( false);

        if ( ivServer == null || ! ivConnection ) {
            disconnect.setObject( "Not connected");
            return disconnect;
        }

        try
        {
            // This is a snapshot array, so partChannel can remove entries from the table while the
            // loop runs.
            String[] channels = getChannelNames();
            if ( channels != null && channels.length > 0 )
            {
                for ( int i = 0; i < channels.length; i++)
                {
                    partChannel( channels[ i] );
                }
            }
        }
        catch ( Exception e)
        {
            ivLogger.log( e, getClass(), 2);
        }
        try {
            disconnect = ivServer.disconnect( this);
            ivConnection = ! disconnect.getState();
        }
        catch ( RemoteException re)
        {
            ivLogger.log( re, getClass(), 4);
        }
        finally
        {
            // Whatever the server answered, and even after a RemoteException, the local side ends
            // disconnected. The caller always gets state true with the "Disconnected" text.
            ivConnection = false;
            ivServer     = null;
            disconnect.setState( true);
            disconnect.setObject( "Disconnected from server.");
        }

        return disconnect;
    }

    /**
     * Only the password's hash is sent, and a null password is hashed as the empty string. Without
     * a connection or with a null name, the method returns false with a reason and the server is
     * not called.
     */
    protected BOOLEAN joinChannel( String channel, String pw)
    {
        ivLogger.log("joinChannel("+channel+","+(pw == null ? null : "***")+")", 7);

        BOOLEAN joined = new BOOLEAN( false);

        if ( ivServer == null || ! ivConnection ) {
            joined.setObject( "Not connected.");
            return joined;
        }

        if ( channel == null ) {
            joined.setObject( "Invalid channel name.");
            return joined;
        }

        try {
            joined = ivServer.joinChannel( this, channel, (pw == null ? "" : pw).hashCode());
            ivLogger.log("Result join="+joined, 6);
            if ( joined.getState()) {
                // The server returns the joined Channel inside the BOOLEAN. If that object is not
                // a Channel, the ClassCastException handler logs it and nothing is added to the
                // table.
                Channel c = (Channel)joined.getObject();
                // The table is keyed by the name the server's Channel reports, not by the name
                // that was asked for. Every later getChannel lookup has to use that name.
                channel = c.getName();
                if ( channel != null && channel.length() > 0 ) {
                    addChannel( channel, c);
                    System.out.println("joined channel id="+c.getID());
                }
            }
        }
        catch(ClassCastException cce)
        {
            ivLogger.log( cce, getClass(), 1);
        }
        catch (RemoteException re ) {
            ivLogger.log( re, getClass(), 4 );
            // Only remote failures are treated as a lost server; other exceptions are just logged.
            serverLost( re );
        }
        catch (Exception ex) {
            ivLogger.log( ex, getClass(), 2 );
        }
        return joined;
    }

    /**
     * Same flow as joinChannel, but the server identifies the user by authName and the hash of
     * authPW. authPW must be non-null; a null one raises a NullPointerException, which the generic
     * handler logs, and the false BOOLEAN is returned.
     */
    protected BOOLEAN authjoinChannel( String channel, String authName, String authPW )
    {
        ivLogger.log("authjoinChannel("+channel+","+authName+","+(authPW == null ? null : "***")+")", 7);

        BOOLEAN joined = new BOOLEAN( false);

        if ( ivServer == null || ! ivConnection ) {
            joined.setObject( "Not connected.");
            return joined;
        }

        if ( channel == null ) {
            joined.setObject( "Invalid channel name.");
            return joined;
        }

        try {
            joined = ivServer.joinChannel( this, channel, authName, authPW.hashCode() );
            ivLogger.log( "Result joined="+joined, 6);
            if ( joined.getState()) {
                Channel c = (Channel)joined.getObject();
                channel = c.getName();
                if ( channel != null && channel.length() > 0 ) {
                    addChannel( channel, c);
                }
            }
        }
        catch(ClassCastException cce)
        {
            ivLogger.log( cce, getClass(), 1 );
        }
        catch (RemoteException re ) {
            ivLogger.log( re, getClass(), 4 );
            serverLost( re );
        }
        catch (Exception ex) {
            ivLogger.log( ex, getClass(), 2 );
        }
        return joined;
    }

    /**
     * The server is contacted only while connected, but the local entry is removed in every case.
     * serverShutdown relies on this: it clears the connection first and then parts each channel
     * just to empty the table. Without a connection, the returned BOOLEAN stays false.
     */
    protected BOOLEAN partChannel( String channel)
    {
        ivLogger.log("partChannel("+channel+")", 7);
        BOOLEAN parted = new BOOLEAN( false);

        if ( channel == null ) {
            parted.setObject( "Invalid channel name");
            return parted;
        }

        if ( ivServer != null && ivConnection ) {
            try {
                parted = ivServer.partChannel( this, channel);
            }
            catch ( RemoteException re)
            {
                ivLogger.log( re, getClass(), 4 );
            }
        }
        removeChannel( channel);
        return parted;
    }

    /**
     * Without a connection, the name is checked and changed locally: names under 3 characters are
     * refused, and names over 16 characters are cut to 16, so a 19-character name keeps its first
     * 16. With a connection, the server decides, and no length check is made here.
     */
    protected BOOLEAN setNickname( String newName)
    {
        BOOLEAN renamed = new BOOLEAN( false);

        if ( newName == null || newName.length() == 0) {
            renamed.setObject( "Invalid name");
            return renamed;
        }

        if ( ! ivConnection ) {
            try {
                if ( newName.length() < 3 ) {
                    renamed.setObject( "Invalid name. Name to short");
                    return renamed;
                }
                if ( newName.length() > 16 ) {
                    newName = newName.substring( 0, 16);
                }
                // setName also saves, so an offline rename is stored at once.
                setName( newName);
                renamed.setState( true);
                renamed.setObject( newName);
            } catch ( RemoteException re) {
                ivLogger.log( re, getClass(), 4);
            }
        }
        else
        {
            try {
                // The server may return the name it accepted as a String. Only then is that name
                // applied, and saved, locally, so a rejected or altered name never diverges from
                // the server's.
                renamed = ivServer.renameUser( this, newName);
                if ( renamed.getState() && renamed.getObject() != null && (renamed.getObject() instanceof String))
                {
                    setName( (String)renamed.getObject() );
                }
            }
            catch ( RemoteException re)
            {
                ivLogger.log( re, getClass(), 4);
            }
        }
        return renamed;
    }

    /**
     * Shows the pattern the channel-administration methods below share: find the joined Channel in
     * the local table and call it directly. A channel that is not in the table gives "You're not a
     * member of" plus its name. A RemoteException calls serverLost, and any other exception is
     * only logged.
     */
    protected BOOLEAN setVoice( String channel, String userToVoice)
    {
        ivLogger.log("setVoice("+channel+","+userToVoice+")", 7);

        BOOLEAN voiced = new BOOLEAN( false);
        try 
        {
            // A null channel name makes the Hashtable lookup throw a NullPointerException, which
            // the generic handler below logs.
            Channel c = getChannel( channel);
            if ( c != null )
            {
                voiced = c.setVoice( this, userToVoice);
                ivLogger.log( "Result voice="+voiced, 6);
            }
            else
            {
                System.out.println( "Channel c="+channel+" not found");
                voiced.setObject( "You're not a member of "+channel);
            }
        }
        catch ( java.rmi.RemoteException re) 
        {
            ivLogger.log( re, getClass(), 4);
            serverLost( re); 
        }
        catch ( Exception ex) {
            ivLogger.log( ex, getClass(), 2);
        }
        
        return voiced;
    }

    /**
     * Mirror of setVoice; the channel's own BOOLEAN is returned unchanged.
     */
    protected BOOLEAN setDeVoice( String channel, String userToDeVoice)
    {
        ivLogger.log("setDeVoice("+channel+","+userToDeVoice+")", 7);

        BOOLEAN devoiced = new BOOLEAN( false);
        try 
        {
            Channel c = getChannel( channel);
            if ( c != null ) 
            {
                devoiced = c.setDeVoice( this, userToDeVoice );
                ivLogger.log( "Result devoice="+devoiced, 6);
            }
            else
            {
                devoiced.setObject( "You're not a member of "+channel);
            }
        }
        catch ( java.rmi.RemoteException re) 
        {
            ivLogger.log( re, getClass(), 4);
            serverLost( re);
        }
        catch ( Exception ex) 
        {
            ivLogger.log( ex, getClass(), 2);
        }
        
        return devoiced;
    }

    /**
     * The int argument and the string are passed through unchanged to Channel.doBan, which gives
     * them their meaning.
     */
    protected BOOLEAN doBan( String channel, String s, int what)
    {
        ivLogger.log("doBan("+channel+","+s+","+what+")", 7);

        BOOLEAN banned = new BOOLEAN( false);
        try 
        {
            Channel c = getChannel( channel);
            if ( c != null )
            {
                banned = c.doBan( this, s, what);
                ivLogger.log( "Result banID="+banned, 6);
            }
            else
            {
                banned.setObject( "You're not a member of "+channel);
            }
        }
        catch ( java.rmi.RemoteException re) 
        {
            ivLogger.log( re, getClass(), 4);
            serverLost( re);
        }
        catch ( Exception ex) 
        {
            ivLogger.log( ex, getClass(), 2);
        }
        
        return banned;
    }

    /**
     * Same flow as doBan, passing the same kind of arguments to Channel.doUnban.
     */
    protected BOOLEAN doUnban( String channel, String s, int what)
    {
        ivLogger.log("doUnban("+channel+","+s+")", 7);

        BOOLEAN unbanned = new BOOLEAN( false);
        try 
        {
            Channel c = getChannel( channel);
            if ( c != null )
            {
                unbanned = c.doUnban( this, s, what);
                ivLogger.log( "Result unban="+unbanned, 6);
            }
            else
            {
                unbanned.setObject( "You're not a member of "+channel);
            }
        }
        catch ( java.rmi.RemoteException re) 
        {
            ivLogger.log( re, getClass(), 4);
            serverLost( re);
        }
        catch ( Exception ex) 
        {
            ivLogger.log( ex, getClass(), 2);
        }
        
        return unbanned;
    }

    /**
     * Whatever listing the channel returns travels back inside the BOOLEAN's object as it came.
     */
    protected BOOLEAN listBans( String channel)
    {
        ivLogger.log("listBans("+channel+")", 7);

        BOOLEAN banlist = new BOOLEAN( false);
        try 
        {
            Channel c = getChannel( channel );
            if ( c != null )
            {
                banlist = c.listBans( this );
                ivLogger.log( "Result banlist="+banlist, 6);
            }
            else
            {
                banlist.setObject( "You're not a member of "+channel);
            }
        }
        catch ( java.rmi.RemoteException re) 
        {
            ivLogger.log( re, getClass(), 4);
            serverLost( re);
        }
        catch ( Exception ex) 
        {
            ivLogger.log( ex, getClass(), 2);
        }
        
        return banlist;
    }

    /**
     * The kick message is passed to the channel as given, including null.
     */
    protected BOOLEAN kickUser( String channel, String userToKick, String message)
    {
        ivLogger.log("kickUser("+channel+","+userToKick+")", 7);

        BOOLEAN kicked = new BOOLEAN( false);
        try 
        {
            Channel c = getChannel( channel );
            if ( c != null )
            {
                kicked = c.kickUser( this, userToKick, message );
                ivLogger.log( "Result kick="+kicked, 6);
            }
            else
            {
                kicked.setObject( "You're not a member of "+channel);
            }
        }
        catch ( java.rmi.RemoteException re) 
        {
            ivLogger.log( re, getClass(), 4);
            serverLost( re);
        }
        catch ( Exception ex) 
        {
            ivLogger.log( ex, getClass(), 2);
        }
        
        return kicked;
    }
    
    /**
     * Names another user as the target; the channel decides whether this user is allowed to do it.
     */
    protected BOOLEAN opUser( String channel, String userToOp)
    {
        ivLogger.log("opUser("+channel+","+userToOp+")", 7);

        BOOLEAN opped = new BOOLEAN( false);
        try 
        {
            Channel c = getChannel( channel);
            if ( c != null )
            {
                opped = c.opUser( this, userToOp);
                ivLogger.log( "Result op="+opped, 6);
            }
            else
            {
                opped.setObject( "You're not a member of "+channel);
            }
        }
        catch ( java.rmi.RemoteException re) 
        {
            ivLogger.log( re, getClass(), 4);
            serverLost( re);
        }
        catch ( Exception ex) 
        {
            ivLogger.log( ex, getClass(), 2);
        }
        
        return opped;
    }
    
    /**
     * Uses the channel's credential form of opUser, sending opName and the hash of opPW. A null
     * opPW ends in a logged NullPointerException and a false result.
     */
    protected BOOLEAN opMyself( String channel, String opName, String opPW)
    {
        ivLogger.log("opMyself("+channel+","+opName+","+(opPW == null ? null : "***")+")", 7);

        BOOLEAN opped = new BOOLEAN( false);
        try 
        {
            Channel c = getChannel( channel);
            if ( c != null )
            {
                opped = c.opUser( this, opName, opPW.hashCode() );
                ivLogger.log( "Result op="+opped, 6);
            }
            else
            {
                opped.setObject( "You're not a member of "+channel);
            }
        }
        catch ( java.rmi.RemoteException re) 
        {
            ivLogger.log( re, getClass(), 4);
            serverLost( re);
        }
        catch ( Exception ex) 
        {
            ivLogger.log( ex, getClass(), 2);
        }
        
        return opped;
    }
    
    /**
     * Same lookup-and-delegate flow as opUser, calling deopUser instead.
     */
    protected BOOLEAN deopUser( String channel, String userToDeOp)
    {
        ivLogger.log("deopUser("+channel+","+userToDeOp+")", 7);

        BOOLEAN deopped = new BOOLEAN( false);
        try 
        {
            Channel c = getChannel( channel);
            if ( c != null )
            {
                deopped = c.deopUser( this, userToDeOp);
                ivLogger.log( "Result deop="+deopped, 6);
            }
            else
            {
                deopped.setObject( "You're not a member of "+channel);
            }
        }
        catch ( java.rmi.RemoteException re) 
        {
            ivLogger.log( re, getClass(), 4);
            serverLost( re);
        }
        catch ( Exception ex) 
        {
            ivLogger.log( ex, getClass(), 2);
        }
        
        return deopped;
    }
    
    /**
     * The operator password goes out only as its hash, and opLevel is passed unchanged. A null
     * opPW is logged as an exception and the method returns false.
     */
    protected BOOLEAN registerUser( String channel, String userToRegister, String opName, String opPW, int opLevel)
    {
        ivLogger.log("registerUser("+channel+","+userToRegister+","+opName+","+(opPW == null ? null : "***")+","+opLevel+")", 7);

        BOOLEAN registered = new BOOLEAN( false);
        try 
        {
            Channel c = getChannel( channel );
            if ( c != null ) 
            {
                registered = c.addRegisteredUser( this, userToRegister, opName, opPW.hashCode(), opLevel);
                ivLogger.log("Result register="+registered, 6);
            }
            else
            {
                registered.setObject( "You're not a member of "+channel);
            }
        }
        catch ( java.rmi.RemoteException re) 
        {
            ivLogger.log( re, getClass(), 4);
            serverLost( re);
        }
        catch ( Exception ex) 
        {
            ivLogger.log( ex, getClass(), 2);
        }
        
        return registered;
    }

    /**
     * The registration ID is passed to the channel as given.
     */
    protected BOOLEAN unregisterUser( String channel, String unregisterID)
    {
        ivLogger.log("unregisterUser("+channel+","+unregisterID+")", 7);

        BOOLEAN unregistered = new BOOLEAN( false);
        try 
        {
            Channel c = getChannel( channel);
            if ( c != null )
            {
                unregistered = c.removeRegisteredUser( this, unregisterID);
                ivLogger.log("Result unregister="+unregistered, 6);
            }
            else
            {
                unregistered.setObject( "You're not a member of "+channel);
            }
        }
        catch ( java.rmi.RemoteException re) 
        {
            ivLogger.log( re, getClass(), 4);
            serverLost( re);
        }
        catch ( Exception ex) 
        {
            ivLogger.log( ex, getClass(), 2);
        }
        
        return unregistered;
    }

    /**
     * The channel's list result comes back inside the BOOLEAN unchanged.
     */
    protected BOOLEAN listRegisteredUsers( String channel)
    {
        ivLogger.log("listRegisteredUsers("+channel+")", 7);

        BOOLEAN registerlist = new BOOLEAN( false);
        try 
        {
            Channel c = getChannel( channel);
            if ( c != null )
            {
                registerlist = c.listRegisteredUsers( this);
                ivLogger.log("Result list="+registerlist, 6);
            }
            else
            {
                registerlist.setObject( "You're not a member of "+channel);
            }
        }
        catch ( java.rmi.RemoteException re) 
        {
            ivLogger.log( re, getClass(), 4);
            serverLost( re);
        }
        catch ( Exception ex) 
        {
            ivLogger.log( ex, getClass(), 2);
        }
        
        return registerlist;
    }    
    
    /**
     * Both the old and the new password are sent as hashes, and the channel compares them. A null
     * in either one is caught by the generic handler and the method returns false.
     */
    protected BOOLEAN changeRegisterPW( String channel, String opName, String oldOpPW, String newOpPW)
    {
        ivLogger.log("changeRegisterPW("+channel+","+opName+","+(oldOpPW == null ? null : "***")+","+(newOpPW == null ? null : "***")+")", 7);

        BOOLEAN changePW = new BOOLEAN( false);
        try 
        {
            Channel c = getChannel( channel );
            if ( c != null )
            {
                changePW = c.changePWRegisteredUser( this, opName, oldOpPW.hashCode(), newOpPW.hashCode());
                ivLogger.log("Result changePW="+changePW, 6);
            }
            else
            {
                changePW.setObject( "You're not a member of "+channel);
            }
        }
        catch ( java.rmi.RemoteException re) 
        {
            ivLogger.log( re, getClass(), 4);
            serverLost( re);
        }
        catch ( Exception ex) 
        {
            ivLogger.log( ex, getClass(), 2);
        }
        
        return changePW;
    }
    
    /**
     * The flag sent is true exactly when a password is given, and the password itself is passed as
     * plain text, not hashed as in the other password calls.
     */
    protected BOOLEAN setInvite( String channel, String pw)
    {
        ivLogger.log("setInvite("+channel+","+(pw == null ? null : "***")+")", 7);

        BOOLEAN invite = new BOOLEAN( false);
        try
        {
            Channel c = getChannel( channel);
            if ( c != null)
            {
                invite = c.setInvite( this, (pw != null), pw);
                ivLogger.log("Result invite="+invite, 6);
            }
            else
            {
                invite.setObject( "You're not a member of "+channel);
            }
        }
        catch ( java.rmi.RemoteException re) 
        {
            ivLogger.log( re, getClass(), 4);
            serverLost( re);
        }
        catch ( Exception ex) 
        {
            ivLogger.log( ex, getClass(), 2);
        }
        
        return invite;
    }    

    /**
     * The log records the requested flag; the channel's answer is what gets returned.
     */
    protected BOOLEAN setModerate( String channel, boolean moderate)
    {
        ivLogger.log("setModerate("+channel+","+moderate+")", 7);

        BOOLEAN mod = new BOOLEAN( false);
        try 
        {
            Channel c = getChannel( channel);
            if ( c != null )
            {
                mod = c.setModerate( this, moderate);
                ivLogger.log("Result moderate="+moderate, 6);
            }
            else
            {
                mod.setObject( "You're not a member of "+channel);
            }
        }
        catch ( java.rmi.RemoteException re) 
        {
            ivLogger.log( re, getClass(), 4);
            serverLost( re);
        }
        catch ( Exception ex) {
            ivLogger.log( ex, getClass(), 2);
        }
        
        return mod;
    }

    /**
     * The topic text, null included, is passed to the channel unchanged.
     */
    protected BOOLEAN setTopic( String channel, String topic)
    {
        ivLogger.log("setTopic("+channel+","+topic+")", 7);

        BOOLEAN tp = new BOOLEAN( false);
        try {
            Channel c = getChannel( channel);
            if ( c != null )
            {
                tp = c.setTopic( this, topic);
                ivLogger.log("Result topic="+tp, 6);
            }
            else
            {
                tp.setObject( "You're not a member of "+channel);
            }
        }
        catch ( java.rmi.RemoteException re) 
        {
            ivLogger.log( re, getClass(), 4);
            serverLost( re);
        }
        catch ( Exception ex) 
        {
            ivLogger.log( ex, getClass(), 2);
        }
        
        return tp;
    }

    /**
     * Passes a null channel, so once connected the two-argument version answers "Invalid channel
     * name".
     */
    protected BOOLEAN sendMessage( String message)
    {
        return sendMessage( null, message);
    }


    /**
     * The checks run in a set order: connection first, then a null name, then the two reserved
     * names. Those are matched ignoring case, so "#PRIVATE" is refused as well.
     */
    protected BOOLEAN sendMessage( String channel, String message)
    {
        BOOLEAN send = new BOOLEAN( false);

        if ( ! ivConnection)
        {
            send.setObject( "Not connected");
            return send;
        }
        if ( channel == null )
        {
            send.setObject( "Invalid channel name");
            return send;
        }
        if ( channel.compareToIgnoreCase( "#device") == 0)
        {
            send.setObject( "Invalid channel name");
            return send;
        }
        if ( channel.compareToIgnoreCase( "#private") == 0)
        {
            send.setObject( "Invalid channel name");
            return send;
        }

        try {
            // A channel that is not in the table leaves send false with no reason text.
            Channel c = getChannel( channel);
            if ( c != null )
            {
                send = c.dispatchMessage( this, message );
            }
        }
        catch ( RemoteException re ) {
            ivLogger.log( re, getClass(), 4);
            serverLost( re );
        }
        catch ( Exception e ) {
            ivLogger.log( e, getClass(), 2);
            // Unlike the admin methods, any failure here, remote or not, is reported to
            // serverLost.
            serverLost( e );
        }

        return send;
    }

    /**
     * An empty target or an empty message returns a plain false with no text, and the server is
     * not called. There is no connection check, so a null ivServer ends in a NullPointerException
     * that is logged and passed to serverLost.
     */
    protected BOOLEAN sendPrivateMessage( String userToDeliver, String message) {
        BOOLEAN pm = new BOOLEAN( false);
        if ( userToDeliver == null || userToDeliver.length() == 0 ) return pm;
        if ( message == null || message.length() == 0 ) return pm;
        try
        {
            pm = ivServer.sendPrivateMessage( this, userToDeliver, message);
        }
        catch ( RemoteException re)
        {
            ivLogger.log( re, getClass(), 4);
            serverLost( re);
        }
        catch ( Exception e )
        {
            ivLogger.log( e, getClass(), 2);
            serverLost( e);
        }
        return pm;
    }


    /**
     * The user info is asked for through the server, not through a channel. Failures are only
     * logged here and never reported to serverLost.
     */
    protected BOOLEAN showUserInfo( String user)
    {
        ivLogger.log("showUserInfo("+user+")", 7);

        BOOLEAN info = new BOOLEAN( false);
        if ( user == null || user.length() == 0 )
        {
            info.setObject( "Invalid username");
            return info;
        }

        try {
            info = ivServer.getUserinfo( this, user );
            ivLogger.log("Result UserInfo="+info, 6 );
        }
        catch ( RemoteException re )
        {
            ivLogger.log( re, getClass(), 4);
        }
        catch ( Exception e )
        {
            ivLogger.log( e, getClass(), 2);
        }

        return info;
    }

    // ----------------------------------------------------------------------
    // Callback methods
    // ----------------------------------------------------------------------

    public void channelUpdate( ChannelEvent event) throws RemoteException
    {
        // The server calls this back to report channel events. Only the "kicked you" event is
        // acted on here; other event types are ignored.
        ivLogger.log("channelUpdate("+event+")", 7);

        int typ = event.getTyp();

        // kicked from channel
        if ( typ == ChannelEvent.USER_KICKED_YOU )
        {
            kickedFromChannel( event.getChannel(),
                               event.getWhen(),
                               event.getUIUserName(),
                               event.getDoneByUser(),
                               event.getMessage());
        }
    }

    /**
     * Drops only the local table entry, since the server has already removed the user. The
     * remaining arguments are there for overriding subclasses.
     */
    protected void kickedFromChannel( String channel, long when, String myUIUserName, String kickedByUser, String reason)
    {
        removeChannel( channel);
    }

    /**
     * The connection is cleared first, so each partChannel call below only empties the local table
     * and does not contact the server. A failure on one channel does not stop the others.
     */
    protected void serverShutdown()
    {
        ivLogger.log("UserImpl.serverShutdown()", 7);
        try {
            ivConnection = false;
            ivServer     = null;
            String[] channels = getChannelNames();
            for ( int i = 0; i < channels.length; i++ )
            {
                try
                {
                    partChannel( channels[ i] );
                }
                catch ( Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch ( Exception ex) {
            ivLogger.log( ex, getClass(), 2);
        }
    }

    /**
     * Returns the inherited name field that setName fills.
     */
    public String getUsername()
    {
        return ivName;
    }

    public void setUsername( String username)
    {

    }

    /**
     * Works by prefix: anything starting with "/set" goes to setValue, so "/set host=h1" becomes
     * "host=h1". Any other text without a leading slash is sent as a message. cmd must be
     * non-null.
     */
    public void cmdAction( String cmd)
    {
        if ( cmd.startsWith("/") )
        {
            if ( cmd.startsWith("/set") )
            {
                setValue( cmd.substring( "/set".length(), cmd.length()).trim());
            }
            else if ( cmd.startsWith("/exit") )
            {
                exit();
            }
            else
            {
                super.cmdAction( cmd);
            }
        }
        else
        {
            sendMessage( cmd );
        }
    }

    protected void setValue( String setCmd)
    {
        // A password is masked in the console output; every other setting is echoed in full.
        System.out.println("setValue("+(setCmd.startsWith("pw=") ? "pw=***" : setCmd)+")");
        if ( setCmd.startsWith("pw=") )
        {
            // Stored as plain text, and used by the next doConnect that is called without a
            // password.
            ivServerPW = setCmd.substring( "pw=".length(), setCmd.length()).trim();
            System.out.println("ivServerPW=***");
        }
        else if ( setCmd.startsWith("host="))
        {
            String host = setCmd.substring( "host=".length(), setCmd.length()).trim();
            // Only changes the stored location; the next doConnect lookup uses it.
            ivLocation.setHost( host);
            System.out.println("host="+host);
        }
        else if ( setCmd.startsWith("port="))
        {
            int port = 0;
            try
            {
                port = Integer.parseInt( setCmd.substring("port=".length(), setCmd.length()).trim());
            }
            catch ( Exception e) {}
            // A number that cannot be parsed leaves port at 0, so "port=abc" or "port=-5" keeps
            // the old port. Keys that match none of the branches are ignored.
            if ( port > 0 )
            {
                ivLocation.setPort( port);
                System.out.println("port="+port);
            }
        }
    }

    protected void listChannels( String[][] channels)
    {

    }

    // ------------------------------------------------------------
    // Channel handling
    // ------------------------------------------------------------

    private synchronized void addChannel( String channel, Channel c)
    {
        // Synchronized together with removeChannel and getChannelNames0 so the name snapshot stays
        // consistent. A second join under the same name replaces the earlier Channel.
        ivChannels.put( channel, c);
    }

    private synchronized Channel removeChannel( String channel)
    {
        // Returns the removed Channel, or null when the name was not in the table.
        return (Channel)ivChannels.remove( channel);
    }

    /**
     * The key must match the stored name exactly, case included. A null name throws a
     * NullPointerException from Hashtable.
     */
    private Channel getChannel( String channel)
    {
        return (Channel)ivChannels.get( channel);
    }

    private boolean containsChannel( String channel)
    {
        return ivChannels.containsKey( channel);
    }

    private int channelCount0()
    {
        return ivChannels.size();
    }

    /**
     * Synchronized so that the size used for the array and the enumeration agree. The result is a
     * new array, empty rather than null when no channels are joined, in the Hashtable's
     * unspecified key order.
     */
    private synchronized String[] getChannelNames0()
    {
        String[] channels = null;
        if ( channelCount0() == 0 )
        {
            channels = new String[ 0];
        }
        else
        {
            channels = new String[ channelCount0()];
            int index = 0;
            for ( Enumeration enumeration = ivChannels.keys();
                  enumeration.hasMoreElements();
                  channels[ index++] = (String)enumeration.nextElement() ) {}
        }
        return channels;
    }

    // ----------------------------------------------------------------------
    // Error handling
    // ----------------------------------------------------------------------

    private void serverLost() {
        serverLost( null);
    }

    /**
     * Does nothing in this class; every call site logs the failure before calling it.
     */
    protected void serverLost( Throwable t)
    {

    }

    public String toString()
    {
        String retString = null;
        try {
            // getClass() gives the runtime class, so a subclass instance prints its own class name
            // followed by, for example, "[name=nick1]".
            retString = getClass().getName()+
                        "[name="+
                        ivName+
                        "]";
        }
        catch ( Exception e ) {}
        return retString;
    }

}
