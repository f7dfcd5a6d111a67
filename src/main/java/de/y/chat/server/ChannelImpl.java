/*
 * Runs one server-side chat channel: joining and leaving, renames, messages, the moderation
 * commands (voice, op, ban, kick, invite, moderate, topic, secret), registered operator accounts,
 * and saving registered users and bans to the channel's property file with a checksum. Each public
 * command returns a BOOLEAN whose state marks success and whose object holds a result, an
 * exception, or an SvFailure built from an error code and its text in the error property file.
 * Events go to the registered ChannelListener objects, and any listener that throws
 * RemoteException is collected in a dead-user table and purged. A cleaner thread starts when the
 * first user joins and regularly pings the users. Once no listeners remain or the channel is
 * closed, it deletes the file of a non-permanent channel and removes the channel from
 * ChannelVerwalter.
 */
package de.y.chat.server;

import de.y.chat.SvFailure;
import de.y.chat.User;
import de.y.chat.Util;
import de.y.chat.event.ChannelEvent;
import de.y.chat.event.ChannelListener;
import de.y.lang.BOOLEAN;
import de.y.lang.StringUtility;
import de.y.util.PropertyFileHandler;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Builds on ChannelBaseImpl for the shared state used here (ivPFH, ivLogger, ivListenerList,
 * ivName, ivInvite, ivTopic, ivModerate) and for the base save/load of the general channel data.
 */
public class ChannelImpl extends ChannelBaseImpl
{
  /**
   * Thread running DeadCleaner, created in openChannel and interrupted and cleared in
   * closeChannel; null while the channel has no cleaner running.
   */
  private transient Thread ivCleaner = null;
  /**
   * Re-entry guard for dispatchDeadUser: that method fires events, and fireChannelEvent calls
   * dispatchDeadUser again, so without this flag the same dead entries would be processed
   * recursively on the same thread.
   */
  private transient boolean ivRemovingDeadListener = false;
  /**
   * Used as a set, each key mapping to itself; holds Users or ChannelListeners whose remote calls
   * failed, until dispatchDeadUser removes them from the channel.
   */
  private transient Hashtable ivDeadUser = new Hashtable();

  /**
   * Error texts looked up by code (for example "CHE-050") to fill the SvFailure returned to
   * clients.
   */
  private PropertyFileHandler ivPFHErrors = ServerMain.getPFHError();
  /**
   * Registered operator accounts keyed by auth name; rebuilt from the file by load and written
   * back by save whenever an entry is added or removed.
   */
  private transient Hashtable ivRegisteredUsers = new Hashtable();
  /**
   * Active bans keyed by their match key: "name!email" or "*!email" for name bans, the shortened
   * user ID for ID bans, and the IP text for IP bans; isBanName, isBanID and isBanIP look up these
   * exact forms.
   */
  private transient Hashtable ivChannelBans = new Hashtable();
  /**
   * Set by closeChannel; once true, both joinUser variants refuse with CHE-040 and the cleaner
   * loop ends and runs closeChannelFinal.
   */
  private transient boolean ivClosed = false;

  /**
   * Property read by DeadCleaner as the wait in milliseconds between liveness sweeps; a value of 0
   * falls back to 120000.
   */
  private static final String INI_CHANNEL_WAIT = "channel.wait";

  /**
   * Property holding the data hash; rows starting with this key are left out of getDataHash so the
   * stored value does not affect its own computation.
   */
  private static final String CH_CHECKSUM = "checksum";
  /**
   * Header and key prefix for the registered-user section; save deletes every property starting
   * with CH_OP_GROUP before writing the arrays anew.
   */
  private static final String CH_HEADER_OP = "[ChannelOp]";
  private static final String CH_OP_GROUP = "channel.op";
  /**
   * Written by save for each registered user; load does not read it back and builds each entry
   * with this channel's own name.
   */
  private static final String CH_OP_CHANNEL = "channel.op.channel";
  private static final String CH_OP_NAME = "channel.op.name";
  private static final String CH_OP_PW = "channel.op.pw";
  private static final String CH_OP_PRIVILEG = "channel.op.privileg";
  private static final String CH_OP_TIME = "channel.op.time";
  private static final String CH_OP_MODEL = "channel.op.model";

  /**
   * Header and keys for the ban section, stored as parallel arrays with one index per ban.
   */
  private static final String CH_HEADER_BAN = "[ChannelBan]";
  private static final String CH_BAN_GROUP = "channel.ban";
  private static final String CH_BAN_TYP = "channel.ban.typ";
  private static final String CH_BAN_NAME = "channel.ban.name";
  private static final String CH_BAN_ID = "channel.ban.id";
  private static final String CH_BAN_EMAIL = "channel.ban.email";
  private static final String CH_BAN_IP = "channel.ban.ip";
  private static final String CH_BAN_TIME = "channel.ban.time";

  public static void main(String[] args)
  {
  }

  public ChannelImpl() throws RemoteException
  {
  }

  /**
   * Base initialization must run first so ivPFH exists before load reads registered users and
   * bans; any failure, including a checksum mismatch in load, is logged and rethrown to the
   * caller.
   */
  public void initialize(String name) throws Exception
  {
    try
    {
      super.initialize(name);
      load();
    }
    catch (Exception e)
    {
      ivLogger.log(e, getClass() , 8);
      throw e;
    }
  }

  /**
   * This and the following protected setters change the base state and then call save, so invite,
   * moderate, topic, secret and created values reach the file and listeners of SvChannelEvent
   * right away.
   */
  protected void setInvite(boolean invite, String pw)
  {
    super.setInvite(invite, pw);
    save();
  }

  protected void setModerate(boolean moderate)
  {
    super.setModerate(moderate);
    save();
  }

  protected void setTopic(String topic, String setBy, long setOn)
  {
    super.setTopic(topic, setBy, setOn);
    save();
  }

  protected void setSecret(boolean secret)
  {
    super.setSecret(secret);
    save();
  }

  protected void setCreated(long created)
  {
    super.setCreated(created);
    save();
  }

  /**
   * Package-private switch; setting it back to false lets a closed channel accept joins again,
   * since both joinUser methods test only this flag.
   */
  void setClosed(boolean closed)
  {
    ivClosed = closed;
  }

  boolean isClosed()
  {
    return ivClosed;
  }

  /**
   * Raw rows of the channel property file; save sends them in the SvChannelEvent after each write.
   */
  protected String[] getChannelData()
  {
    return ivPFH.getRows();
  }

///////////////////////////////////////////////////////////////////////////////

  void openChannel()
  {
    // Called by both joinUser methods when the channel count reaches one; each call creates and
    // starts a fresh cleaner thread.
    ivCleaner = new Thread(new DeadCleaner());
    ivCleaner.start();
  }

  void closeChannel()
  {
    // Repeat calls return at once, so the cleaner is interrupted at most once per close.
    if (ivClosed) return;
    ivClosed = true;

    if (ivCleaner != null)
    {
      // Interrupting wakes the cleaner from its timed wait; its loop then sees ivClosed and runs
      // closeChannelFinal, so the final cleanup happens on the cleaner thread, not on the
      // caller's.
      synchronized (ivCleaner)
      {
        try
        {
          ivCleaner.interrupt();
          ivCleaner = null;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
  }

  private void closeChannelFinal()
  {
    // Invite is turned off first when no registered users exist; because an active invite makes
    // isPermanent true, clearing it lets such a channel's file be deleted in the next step.
    // setInvite also saves, which happens before the delete.
    if (countRegisteredUser() == 0 && ivInvite) setInvite(false, null);
    try
    {
      // Only channels with no registered users, bans, topic, invite or moderation lose their file;
      // the others keep it for the next load.
      if (!isPermanent()) ivPFH.deleteFile();
    }
    catch (Exception e)
    {
      ivLogger.log(e, getClass(), 8);
    }

    try
    {
      // Deregisters the channel by name; a RemoteException and other exceptions are logged
      // separately and do not stop the log file from being closed below.
      ChannelVerwalter.getInstance().removeChannel(getName());
    }
    catch (RemoteException re)
    {
      ivLogger.log(re, getClass(), 6);
    }
    catch (Exception e)
    {
      ivLogger.log(e, getClass(), 8);
    }
    // Last step, so errors from the steps above still reach the log file.
    ivLogger.closeFile();
  }

///////////////////////////////////////////////////////////////////////////////

  public BOOLEAN joinUser(User u, int pwHash) throws RemoteException
  {
    // Anonymous join: the checks run in order and the first failing one decides the SvFailure. The
    // three ban tests share one code, so a client cannot tell a name, ID or IP ban apart. The
    // password is logged as "***".
    if (ivLogger.log()) ivLogger.log("ChannelImpl.joinUser(" + getUserName(u) + "," + "***" + ")", 3);

    BOOLEAN ret = new BOOLEAN(false);
    try
    {
      if (ivClosed)
      {
        ret.setObject(new SvFailure("CHE-040", ivPFHErrors.getString("CHE-040")));
      }
      else if (u == null)
      {
        ret.setObject(new SvFailure("CHE-142", ivPFHErrors.getString("CHE-142")));
      }
      else if (ivInvite && pwHash != ivInvitePW.hashCode())
      {
        // The client sends only a hash, which is compared with hashCode of the stored invite
        // password; with invite off, pwHash is ignored.
        ret.setObject(new SvFailure("CHE-143", ivPFHErrors.getString("CHE-143")));
      }
      else if (containsChannelUser(u))
      {
        ret.setObject(new SvFailure("CHE-144", ivPFHErrors.getString("CHE-144")));
      }
      else if (joinUserContainsName(getUserName(u)))
      {
        // A name held by an unreachable user does not block the join, because joinUserContainsName
        // purges such a user and reports false.
        ret.setObject(new SvFailure("CHE-145", ivPFHErrors.getString("CHE-145")));
      }
      else if (isBanName(u))
      {
        ret.setObject(new SvFailure("CHE-146", ivPFHErrors.getString("CHE-146")));
      }
      else if (isBanID(u))
      {
        ret.setObject(new SvFailure("CHE-146", ivPFHErrors.getString("CHE-146")));
      }
      else if (isBanIP(u))
      {
        ret.setObject(new SvFailure("CHE-146", ivPFHErrors.getString("CHE-146")));
      }
      else if (!canAddChannelUser(u))
      {
        ret.setObject(new SvFailure("CHE-147", ivPFHErrors.getString("CHE-147")));
      }
      else if (addChannelUser(u))
      {
        // The listener is added before the join event fires, so the new user gets its own join
        // event; if addChannelUser returns false, ret stays false with no failure object.
        addChannelListener(u);
        // A count of one means this user is the first, so the cleaner thread starts here.
        if (countChannelUsers() == 1) openChannel();
        fireChannelEvent(createChannelEvent(ChannelEvent.USER_JOINED, u.getName()));
        ret.setState(true);
      }
    }
    catch (RemoteException re)
    {
      ivLogger.log(re, getClass(), 6);
      ret.setState(false);
    }
    catch (Exception e)
    {
      ivLogger.log(e, getClass(), 8);
      ret.setState(false);
    }

    return ret;
  }

  private boolean joinUserContainsName(String name)
  {
    // Returns true when a channel user with this name exists and its User answers isAlive, or when
    // no User object is found for it (only a warning is logged).
    boolean ret = false;
    try
    {
      ChannelUser cu = getChannelUser(name);
      if (cu != null) ret = true;
      User u = getUser(cu);
      if (cu != null)
      {
        if (u != null)
        {
          try
          {
            // A failing ping marks the holder dead and purges it right away, so the caller may
            // reuse the name.
            u.isAlive();
          }
          catch (Exception e)
          {
            ret = false;
            ivDeadUser.put(u, u);
            dispatchDeadUser();
          }
        }
        else ivLogger.log("WARNING: Found a ChannelUser but no corresponding User-Object", 8);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return ret;
  }

  public BOOLEAN joinUser(User u, String authName, int authPWHash) throws RemoteException
  {
    if (ivLogger.log()) ivLogger.log("ChannelImpl.joinUser(" + getUserName(u) + "," + authName + "," + "***" + ")", 3);

    BOOLEAN ret = new BOOLEAN(false);
    try
    {
      // Join with registered credentials. The entry is looked up by authName; the caller needs
      // level JOIN_AUTH or higher, the same password hash, and an auth model equal to "*!" plus
      // the caller's email, ignoring case. This path runs no ban or invite checks. CHE-172 covers
      // both an unknown name and a wrong password.
      RegisteredChannelUser rcu = getRegisteredUser(authName);
      if (ivClosed)
      {
        ret.setObject(new SvFailure("CHE-040", ivPFHErrors.getString("CHE-040")));
      }
      else if (u == null)
      {
        ret.setObject(new SvFailure("CHE-051", ivPFHErrors.getString("CHE-051")));
      }
      else if (rcu == null)
      {
        ret.setObject(new SvFailure("CHE-172", ivPFHErrors.getString("CHE-172")));
      }
      else if (containsChannelUser(u))
      {
        ret.setObject(new SvFailure("CHE-173", ivPFHErrors.getString("CHE-173")));
      }
      else if (!canAddChannelUser(u))
      {
        ret.setObject(new SvFailure("CHE-174", ivPFHErrors.getString("CHE-174")));
      }
      else if (rcu.getAuthLevel() < JOIN_AUTH)
      {
        ret.setObject(new SvFailure("CHE-050", ivPFHErrors.getString("CHE-050")));
      }
      else if (rcu.getAuthPW() != authPWHash)
      {
        ret.setObject(new SvFailure("CHE-172", ivPFHErrors.getString("CHE-172")));
      }
      else if (rcu.getAuthModel().compareToIgnoreCase("*!" + getEMailAddress(u)) != 0)
      {
        ret.setObject(new SvFailure("CHE-175", ivPFHErrors.getString("CHE-175")));
      }
      else
      {
        // Here the join event fires before the user is added and registered as a listener, so the
        // joining user does not receive it; the result of addChannelUser is not checked.
        fireChannelEvent(createChannelEvent(ChannelEvent.USER_JOINED, u.getName()));
        addChannelUser(u);
        addChannelListener(u);
        if (countChannelUsers() == 1) openChannel();
        ret.setState(true);
      }
    }
    catch (RemoteException re)
    {
      ivLogger.log(re, getClass(), 6);
      ret.setState(false);
    }
    catch (Exception e)
    {
      ivLogger.log(e, getClass(), 8);
      ret.setState(false);
    }

    return ret;
  }

  public BOOLEAN partUser(User u) throws RemoteException
  {
    if (ivLogger.log()) ivLogger.log("ChannelImpl.partUser(" + getUserName(u) + ")", 3);

    BOOLEAN ret = new BOOLEAN(false);
    try
    {
      // The lookup happens before the null check; the UI name is read from cu before removal so
      // the result can carry it.
      ChannelUser cu = getChannelUser(u);
      if (u == null)
      {
        ret.setObject(new SvFailure("CHE-051", ivPFHErrors.getString("CHE-051")));
      }
      else if (cu == null)
      {
        ret.setObject(new SvFailure("CHE-201", ivPFHErrors.getString("CHE-201")));
      }
      else
      {
        ChannelUser ru = removeChannelUser(u);
        if (ru != null)
        {
          // The part event is sent only when removal returned an entry, and before this user's
          // listener is removed, so the leaving user also gets it.
          fireChannelEvent(createChannelEvent(ChannelEvent.USER_PARTED, ru.getName(), ru.getUIName(), null, null, null));
        }
        removeChannelListener(u);
        ret.setState(true);
        // Result object is a two-element array: the internal name, then the UI name.
        ret.setObject(new String[] {cu.getName(), cu.getUIName()});
        // When the last user leaves, closeChannel interrupts the cleaner, which then deletes or
        // keeps the file and deregisters the channel.
        if (countChannelUsers() == 0) closeChannel();
      }
    }
    catch (Exception e)
    {
      ivLogger.log(e, getClass(), 8);
      ret.setState(false);
    }

    return ret;
  }

  public BOOLEAN renameUser(User u, String newName) throws RemoteException
  {
    if (ivLogger.log()) ivLogger.log("ChannelImpl.renameUser(" + getUserName(u) + "," + newName + ")", 3);

    BOOLEAN ret = new BOOLEAN(false);
    try
    {
      // Uses the user's current name as the old name; errors are only logged and ret stays false
      // without a failure object.
      ret = renameUser(u, getUserName(u), newName);
    }
    catch (Exception e)
    {
      ivLogger.log(e, getClass(), 8);
    }
    return ret;
  }

  public BOOLEAN renameUser(User u, String oldName, String newName) throws RemoteException
  {
    if (ivLogger.log()) ivLogger.log("ChannelImpl.renameUser(" + getUserName(u) + "," + oldName + "," + newName + ")", 3);

    BOOLEAN ret = new BOOLEAN(false);
    try
    {
      ChannelUser cu = getChannelUser(u);
      if (u == null)
      {
        ret.setObject(new SvFailure("CHE-051", ivPFHErrors.getString("CHE-051")));
      }
      else if (cu == null)
      {
        String text = StringUtility.replaceVariable(ivPFHErrors.getString("CHE-052"), getUserName(u));
        ret.setObject(new SvFailure("CHE-052", text));
      }
      else if (oldName == null)
      {
        ret.setObject(new SvFailure("CHE-231", ivPFHErrors.getString("CHE-231")));
      }
      else if (newName == null)
      {
        ret.setObject(new SvFailure("CHE-232", ivPFHErrors.getString("CHE-232")));
      }
      else if (oldName.compareToIgnoreCase(newName) == 0)
      {
        // The comparison ignores case, so renaming "abc" to "ABC" is refused with CHE-233 instead
        // of being passed to setName.
        ret.setObject(new SvFailure("CHE-233", ivPFHErrors.getString("CHE-233")));
      }
      else
      {
        String uiOldUserName = cu.getUIName();
        // setName returns the accepted name or null when the ChannelUser rejects it; the accepted
        // name becomes the result object.
        String n = cu.setName(newName);
        if (n == null)
        {
          ret.setObject(new SvFailure("CHE-234", ivPFHErrors.getString("CHE-234")));
        }
        else
        {
          fireChannelEvent(createChannelEvent(ChannelEvent.USER_RENAMED, cu.getName(), cu.getUIName(), uiOldUserName, null, null));
          ret.setState(true);
          ret.setObject(n);
        }
      }
    }
    catch (Exception e)
    {
      ivLogger.log(e, getClass(), 8);
    }
    return ret;
  }

  public BOOLEAN setVoice(final User auth, final String userToVoice) throws RemoteException
  {
    if (ivLogger.log()) ivLogger.log("ChannelImpl.setVoice(" + getUserName(auth) + "," + userToVoice + ")", 3);

    BOOLEAN ret = new BOOLEAN(false);
    try
    {
      ChannelUser cu = getChannelUser(auth);
      ChannelUser cuToVoice = getChannelUser(userToVoice);
      if (auth == null)
      {
        ret.setObject(new SvFailure("CHE-051", ivPFHErrors.getString("CHE-051")));
      }
      else if (cu == null)
      {
        String text = StringUtility.replaceVariable(ivPFHErrors.getString("CHE-052"), getUserName(auth));
        ret.setObject(new SvFailure("CHE-052", text));
      }
      else if (cuToVoice == null)
      {
        ret.setObject(new SvFailure("CHE-400", ivPFHErrors.getString("CHE-400")));
      }
      else if (cu.getLevel() < VOICE)
      {
        ret.setObject(new SvFailure("CHE-050", ivPFHErrors.getString("CHE-050")));
      }
      else
      {
        // The UI name is read before and after the change, so the event carries the old and the
        // new display form and clients can replace the entry.
        String uiOldUserName = cuToVoice.getUIName();
        cuToVoice.setVoice(true);
        fireChannelEvent(ChannelEvent.VOICE, cuToVoice.getUIName(), uiOldUserName, cu.getUIName(), null);
        ret.setState(true);
      }
    }
    catch (Exception e)
    {
      ivLogger.log(e, getClass(), 8);
      ret.setObject(e);
    }
    return ret;
  }

  public BOOLEAN setDeVoice(final User auth, final String userToDeVoice) throws RemoteException
  {
    if (ivLogger.log()) ivLogger.log("ChannelImpl.setDeVoice(" + getUserName(auth) + "," + userToDeVoice + ")", 3);

    BOOLEAN ret = new BOOLEAN(false);
    try
    {
      ChannelUser cu = getChannelUser(auth);
      ChannelUser cuToDeVoice = getChannelUser(userToDeVoice);
      if (auth == null)
      {
        ret.setObject(new SvFailure("CHE-051", ivPFHErrors.getString("CHE-051")));
      }
      else if (cu == null)
      {
        String text = StringUtility.replaceVariable(ivPFHErrors.getString("CHE-052"), getUserName(auth));
        ret.setObject(new SvFailure("CHE-052", text));
      }
      else if (cuToDeVoice == null)
      {
        ret.setObject(new SvFailure("CHE-430", ivPFHErrors.getString("CHE-430")));
      }
      else if (cu.getLevel() < DEVOICE)
      {
        ret.setObject(new SvFailure("CHE-050", ivPFHErrors.getString("CHE-050")));
      }
      else
      {
        String uiOldUserName = cuToDeVoice.getUIName();
        cuToDeVoice.setVoice(false);
        fireChannelEvent(ChannelEvent.DEVOICE, cuToDeVoice.getUIName(), uiOldUserName, cu.getUIName(), null);
        ret.setState(true);
      }
    }
    catch (Exception e)
    {
      ivLogger.log(e, getClass(), 8);
      ret.setObject(e);
    }
    return ret;
  }

  public BOOLEAN doBan(final User auth, final String mask, final int what) throws RemoteException
  {
    if (ivLogger.log()) ivLogger.log("ChannelImpl.doBan(" + getUserName(auth) + "," + mask + "," + what + ")", 3);

    BOOLEAN ret = new BOOLEAN(false);
    try
    {
      // Ban modes by "what": 1 bans the target's email under any name, 2 bans the exact name and
      // email, 3 bans the shortened ID, 4 bans the target's current IP, and 5 bans the mask as an
      // IP value. Modes 1 to 4 read the mask as a channel user name. The caller needs level BAN or
      // higher.
      ChannelUser cuAuth = getChannelUser(auth);
      if (auth == null)
      {
        ret.setObject(new SvFailure("CHE-051", ivPFHErrors.getString("CHE-051")));
      }
      else if (mask == null)
      {
        ret.setObject(new SvFailure("CHE-460", ivPFHErrors.getString("CHE-460")));
      }
      else if (cuAuth == null)
      {
        String text = StringUtility.replaceVariable(ivPFHErrors.getString("CHE-052"), getUserName(auth));
        ret.setObject(new SvFailure("CHE-052", text));
      }
      else if (cuAuth.getLevel() < BAN)
      {
        ret.setObject(new SvFailure("CHE-050", ivPFHErrors.getString("CHE-050")));
      }
      else if (what == 1 || what == 2)
      {
        ChannelUser cu = getChannelUser(mask);
        User u = getUser(cu);
        if (cu != null && u != null)
        {
          String name = null;
          String eMail = null;
          // With name "*" the key becomes "*!" followed by the email, which isBanName checks
          // first, so the ban holds whatever name that user picks later.
          if (what == 1) name = "*";
          else name = cu.getName();
          eMail = u.getEMailAddress();
          if (name != null && name.length() > 0 && eMail != null && eMail.length() > 0)
          {
            // The key "name!email" matches the second form tested by isBanName; the ban also
            // stores the shortened ID, and addBan saves the file.
            ChannelBan ban = new ChannelBan(ChannelBan.BAN_NAME, name, eMail, getShortedIDFromUser(u), null, System.currentTimeMillis());
            addBan(name + "!" + eMail, ban);
            ret.setState(true);
          }
          else if (name == null || name.length() == 0)
          {
            ret.setObject(new SvFailure("CHE-462", ivPFHErrors.getString("CHE-462")));
          }
          else if (eMail == null || eMail.length() == 0)
          {
            ret.setObject(new SvFailure("CHE-463", ivPFHErrors.getString("CHE-463")));
          }
        }
        else
        {
          ret.setObject(new SvFailure("CHE-461", ivPFHErrors.getString("CHE-461")));
        }
      }
      else if (what == 3)
      {
        ChannelUser cu = getChannelUser(mask);
        User u = getUser(cu);
        if (cu != null && u != null)
        {
          // The key is the ID truncated by getShortedIDFromUser, the same form isBanID builds at
          // join time.
          String id = getShortedIDFromUser(u);
          ChannelBan ban = new ChannelBan(ChannelBan.BAN_ID, cu.getName(), u.getEMailAddress(), id, null, System.currentTimeMillis());
          addBan(id, ban);
          ret.setState(true);
        }
        else
        {
          ret.setObject(new SvFailure("CHE-461", ivPFHErrors.getString("CHE-461")));
        }
      }
      else if (what == 4)
      {
        String ip = null;
        ChannelUser cu = getChannelUser(mask);
        User u = getUser(cu);
        if (cu != null && u != null)
        {
          // Bans the address the target is connected from right now; an empty host address gives
          // CHE-464.
          ip = u.getInetAddress().getHostAddress();
          if (ip != null && ip.length() > 0)
          {
            ChannelBan ban = new ChannelBan(ChannelBan.BAN_IP, null, null, null, ip, System.currentTimeMillis());
            addBan(ip, ban);
            ret.setState(true);
          }
          else
          {
            ret.setObject(new SvFailure("CHE-464", ivPFHErrors.getString("CHE-464")));
          }
        }
        else
        {
          ret.setObject(new SvFailure("CHE-461", ivPFHErrors.getString("CHE-461")));
        }
      }
      else if (what == 5)
      {
        // Mode 5 does not need the target to be in the channel; the mask itself becomes the key
        // and stored value when looksLikeIP accepts it, and otherwise the mask is put into the
        // CHE-465 text.
        IP ip = new IP(mask);
        if (ip.looksLikeIP())
        {
          ChannelBan ban = new ChannelBan(ChannelBan.BAN_IP, null, null, null, mask, System.currentTimeMillis());
          addBan(mask, ban);
          ret.setState(true);
        }
        else
        {
          String text = StringUtility.replaceVariable(ivPFHErrors.getString("CHE-465"), mask);
          ret.setObject(new SvFailure("CHE-465", text));
        }
      }
    }
    catch (RemoteException re)
    {
      ivLogger.log(re, getClass(), 6);
      ret.setObject(re);
    }
    catch (Exception e)
    {
      ivLogger.log(e, getClass(), 8);
      ret.setObject(e);
    }
    // A "what" value outside 1 to 5 matches no branch and returns false with no failure object.
    return ret;
  }

  public BOOLEAN doUnban(final User auth, final String mask, final int what) throws RemoteException
  {
    if (ivLogger.log()) ivLogger.log("ChannelImpl.doUnban(" + getUserName(auth) + "," + mask + "," + what + ")", 3);

    BOOLEAN ret = new BOOLEAN(false);
    try
    {
      ChannelUser cuAuth = getChannelUser(auth);
      if (auth == null)
      {
        ret.setObject(new SvFailure("CHE-051", ivPFHErrors.getString("CHE-051")));
      }
      else if (mask == null)
      {
        ret.setObject(new SvFailure("CHE-500", ivPFHErrors.getString("CHE-500")));
      }
      else if (cuAuth == null)
      {
        String text = StringUtility.replaceVariable(ivPFHErrors.getString("CHE-052"), getUserName(auth));
        ret.setObject(new SvFailure("CHE-052", text));
      }
      else if (cuAuth.getLevel() < UNBAN)
      {
        ret.setObject(new SvFailure("CHE-050", ivPFHErrors.getString("CHE-050")));
      }
      else
      {
        // Every branch removes the same key, the mask as given; the branches only decide whether
        // removal is attempted. An explicit "what" forces the attempt, and otherwise the shape of
        // the mask must fit.
        boolean unban = false;
        // Masks with "!" are name bans ("*!email" or "name!email") and are always tried.
        if (mask.indexOf("!") > -1 || what == 1)
        {
          unban = removeBan(mask) != null;
        }
        else if (mask.indexOf("/") > -1 || what == 3)
        {
          if (what == 3) unban = removeBan(mask) != null;
          else
          {
            // Without what == 3, a slash mask needs at least two slashes: "a/b" finds one slash at
            // 1, the second search gives -1, so nothing is removed and CHE-501 is returned.
            int idx_1 = mask.indexOf("/");
            int idx_2 = mask.indexOf("/", idx_1+1);
            if (idx_1 > -1 && idx_2 > -1)
            {
              unban = removeBan(mask) != null;
            }
          }
        }
        else if (mask.indexOf(".") > -1 || what == 2)
        {
          if (what == 2) unban = removeBan(mask) != null;
          else
          {
            int idx_1 = mask.indexOf(".");
            int idx_2 = mask.indexOf(".", idx_1+1);
            int idx_3 = mask.indexOf(".", idx_2+1);
            if (idx_1 > -1 && idx_2 > -1 && idx_3 > -1)
            {
              unban = removeBan(mask) != null;
            }
          }
        }
        else
        {
          // Masks with no "!", "/" or "." are tried as they are.
          unban = removeBan(mask) != null;
        }
        if (unban)
        {
          ret.setState(true);
        }
        else
        {
          String text = StringUtility.replaceVariable(ivPFHErrors.getString("CHE-501"), mask);
          ret.setObject(new SvFailure("CHE-501", text));
        }
      }
    }
    catch (Exception e)
    {
      ivLogger.log(e, getClass(), 8);
      ret.setObject(e);
    }
    return ret;
  }

  public BOOLEAN listBans(final User u) throws RemoteException
  {
    if (ivLogger.log()) ivLogger.log("ChannelImpl.listBans(" + getUserName(u) + ")", 3);

    // Starts with an empty array as the object, so a caller with enough rights gets state true and
    // an empty array when no bans exist.
    String[][] unbanData = new String[0][];
    BOOLEAN ret = new BOOLEAN(false, unbanData);
    try
    {
      ChannelUser cu = getChannelUser(u);
      if (u == null)
      {
        ret.setObject(new SvFailure("CHE-051", ivPFHErrors.getString("CHE-051")));
      }
      else if (cu == null)
      {
        String text = StringUtility.replaceVariable(ivPFHErrors.getString("CHE-052"), getUserName(u));
        ret.setObject(new SvFailure("CHE-052", text));
      }
      else if (cu.getLevel() < BAN)
      {
        ret.setObject(new SvFailure("CHE-050", ivPFHErrors.getString("CHE-050")));
      }
      else
      {
        if (ivChannelBans.size() > 0)
        {
          ChannelBan cb = null;
          // One row per ban: the key form shown for unbanning, then the ban date and time
          // formatted by Util; unknown ban types show "<Unknown>".
          unbanData = new String[ivChannelBans.size()][3];
          int index = 0;
          Enumeration enumeration = ivChannelBans.elements();
          while (enumeration.hasMoreElements())
          {
            cb = (ChannelBan) enumeration.nextElement();
            if (cb.getTyp() == ChannelBan.BAN_NAME)
            {
              unbanData[index][0] = cb.getName() + "!" + cb.getEMail();
            }
            else if (cb.getTyp() == ChannelBan.BAN_ID)
            {
              unbanData[index][0] = cb.getID();
            }
            else if (cb.getTyp() == ChannelBan.BAN_IP)
            {
              unbanData[index][0] = cb.getIP();
            }
            else
            {
              unbanData[index][0] = "<Unknown>";
            }

            unbanData[index][1] = Util.getDate(cb.getBanTime());
            unbanData[index][2] = Util.getTime(cb.getBanTime());
            index++;
          }
          ret.setObject(unbanData);
        }
        // Success is set after the list is built; an exception while building leaves state false
        // and puts the exception in the result object.
        ret.setState(true);
      }
    }
    catch (Exception e)
    {
      ivLogger.log(e, getClass(), 8);
      ret.setObject(e);
    }
    return ret;
  }

  public BOOLEAN kickUser(final User auth, final String userToKick) throws RemoteException
  {
    return kickUser(auth, userToKick, null);
  }

  public BOOLEAN kickUser(final User auth, final String userToKick, final String message) throws RemoteException
  {
    if (ivLogger.log()) ivLogger.log("ChannelImpl.kickUser(" + getUserName(auth) + "," + userToKick + "," + message + ")", 3);

    BOOLEAN ret = new BOOLEAN(false);
    try
    {
      ChannelUser cuAuth = getChannelUser(auth);
      ChannelUser cuToKick = getChannelUser(userToKick);
      // The target is resolved by name before the checks; a name that exists without a User object
      // counts as not found.
      User uToKick = getUser(cuToKick);
      if (auth == null)
      {
        ret.setObject(new SvFailure("CHE-051", ivPFHErrors.getString("CHE-051")));
      }
      else if (cuAuth == null)
      {
        String text = StringUtility.replaceVariable(ivPFHErrors.getString("CHE-052"), getUserName(auth));
        ret.setObject(new SvFailure("CHE-052", text));
      }
      else if (cuToKick == null || uToKick == null)
      {
        ret.setObject(new SvFailure("CHE-560", ivPFHErrors.getString("CHE-560")));
      }
      else if (cuAuth.getLevel() < KICK)
      {
        ret.setObject(new SvFailure("CHE-050", ivPFHErrors.getString("CHE-050")));
      }
      else
      {
        // The target's listener is removed before the broadcast, so it receives only the direct
        // USER_KICKED_YOU event sent next, with the kicker's UI name and the message.
        ChannelUser ru = removeChannelUser(uToKick);
        removeChannelListener(uToKick);
        fireChannelEvent(createChannelEvent(ChannelEvent.USER_KICKED, ru.getName(), ru.getUIName(), null, cuAuth.getUIName(), message));
        uToKick.channelUpdate(createChannelEvent(ChannelEvent.USER_KICKED_YOU, cuToKick.getName(), cuToKick.getUIName(), null, cuAuth.getUIName(), message));
        ret.setState(true);
      }
    }
    catch (Exception e)
    {
      ivLogger.log(e, getClass(), 8);
    }
    return ret;
  }

  public BOOLEAN opUser(final User auth, final String authName, final int authPWHash) throws RemoteException
  {
    if (ivLogger.log()) ivLogger.log("ChannelImpl.opUser(" + getUserName(auth) + "," + authName + "," + "***" + ")", 3);

    BOOLEAN ret = new BOOLEAN(false);
    try
    {
      // Self-op with registered credentials: the caller must be in the channel and match the
      // entry's name hash, password hash and auth model ("*!" plus the caller's email, ignoring
      // case).
      ChannelUser cuAuth = getChannelUser(auth);
      User uAuth = getUser(cuAuth);
      RegisteredChannelUser rcu = getRegisteredUser(authName);
      if (auth == null)
      {
        ret.setObject(new SvFailure("CHE-051", ivPFHErrors.getString("CHE-051")));
      }
      else if (cuAuth == null || uAuth == null)
      {
        String text = StringUtility.replaceVariable(ivPFHErrors.getString("CHE-052"), getUserName(auth));
        ret.setObject(new SvFailure("CHE-052", text));
      }
      else if (rcu == null)
      {
        ret.setObject(new SvFailure("CHE-570", ivPFHErrors.getString("CHE-570")));
      }
      else if (rcu.getAuthName().hashCode() != authName.hashCode())
      {
        ret.setObject(new SvFailure("CHE-570", ivPFHErrors.getString("CHE-570")));
      }
      else if (rcu.getAuthPW() != authPWHash)
      {
        ret.setObject(new SvFailure("CHE-570", ivPFHErrors.getString("CHE-570")));
      }
      else if (rcu.getAuthModel().compareToIgnoreCase("*!" + getEMailAddress(uAuth)) != 0)
      {
        ret.setObject(new SvFailure("CHE-571", ivPFHErrors.getString("CHE-571")));
      }
      else
      {
        String uiOldName = cuAuth.getUIName();
        cuAuth.setOp(true);
        // The level comes from the registered entry, so later checks such as BAN, KICK or
        // OP_REGISTER follow what was stored at registration.
        cuAuth.setLevel(rcu.getAuthLevel());
        fireChannelEvent(createChannelEvent(ChannelEvent.OP, cuAuth.getName(), cuAuth.getUIName(), uiOldName, cuAuth.getUIName(), null));
        ret.setState(true);
      }
    }
    catch (Exception e)
    {
      ivLogger.log(e, getClass(), 8);
    }
    return ret;
  }

  public BOOLEAN opUser(final User auth, final String userToOp) throws RemoteException
  {
    if (ivLogger.log()) ivLogger.log("ChannelImpl.opUser(" + getUserName(auth) + "," + userToOp + ")", 3);

    // Bootstrap case: while count(OP) is zero and nobody is registered, any channel member may op
    // any other without a level check, so a fresh channel can get its first operator.
    if (count(OP) == 0 && countRegisteredUser() == 0)
    {
      BOOLEAN ret = new BOOLEAN(false);
      try
      {
        ChannelUser cuAuth = getChannelUser(auth);
        ChannelUser cu = getChannelUser(userToOp);
        if (auth == null)
        {
          ret.setObject(new SvFailure("CHE-051", ivPFHErrors.getString("CHE-051")));
        }
        else if (cuAuth == null)
        {
          String text = StringUtility.replaceVariable(ivPFHErrors.getString("CHE-052"), getUserName(auth));
          ret.setObject(new SvFailure("CHE-052", text));
        }
        else if (cu == null)
        {
          ret.setObject(new SvFailure("CHE-590", ivPFHErrors.getString("CHE-590")));
        }
        else
        {
          String uiOldUserName = cu.getUIName();
          cu.setOp(true);
          fireChannelEvent(createChannelEvent(ChannelEvent.OP, cu.getName(), cu.getUIName(), uiOldUserName, cuAuth.getName(), null));
          ret.setState(true);
        }
      }
      catch (Exception e)
      {
        ivLogger.log(e, getClass(), 8);
      }
      return ret;
    }
    else
    {
      BOOLEAN ret = new BOOLEAN(false);
      try
      {
        ChannelUser cuAuth = getChannelUser(auth);
        ChannelUser cuToOp = getChannelUser(userToOp);
        if (auth == null)
        {
          ret.setObject(new SvFailure("CHE-051", ivPFHErrors.getString("CHE-051")));
        }
        else if (cuAuth == null)
        {
          String text = StringUtility.replaceVariable(ivPFHErrors.getString("CHE-052"), getUserName(auth));
          ret.setObject(new SvFailure("CHE-052", text));
        }
        else if (cuToOp == null)
        {
          ret.setObject(new SvFailure("CHE-590", ivPFHErrors.getString("CHE-590")));
        }
        else if (cuAuth.getLevel() < OP)
        {
          ret.setObject(new SvFailure("CHE-050", ivPFHErrors.getString("CHE-050")));
        }
        else
        {
          String uiOldUserName = cuToOp.getUIName();
          cuToOp.setOp(true);
          fireChannelEvent(ChannelEvent.OP, cuToOp.getUIName(), uiOldUserName, cuAuth.getUIName(), null);
          ret.setState(true);
        }
      }
      catch (Exception e)
      {
        ivLogger.log(e, getClass(), 8);
        ret.setObject(e);
      }
      return ret;
    }
  }

  public BOOLEAN deopUser(final User auth, final String userToDeOp) throws RemoteException
  {
    if (ivLogger.log()) ivLogger.log("ChannelImpl.deopUser(" + getUserName(auth) + "," + userToDeOp + ")", 3);

    BOOLEAN ret = new BOOLEAN(false);
    try
    {
      ChannelUser cu = getChannelUser(auth);
      ChannelUser cuToDeOp = getChannelUser(userToDeOp);
      if (auth == null)
      {
        ret.setObject(new SvFailure("CHE-051", ivPFHErrors.getString("CHE-051")));
      }
      else if (cu == null)
      {
        String text = StringUtility.replaceVariable(ivPFHErrors.getString("CHE-052"), getUserName(auth));
        ret.setObject(new SvFailure("CHE-052", text));
      }
      else if (cuToDeOp == null)
      {
        ret.setObject(new SvFailure("CHE-610", ivPFHErrors.getString("CHE-610")));
      }
      else if (cu.getLevel() < DEOP)
      {
        ret.setObject(new SvFailure("CHE-050", ivPFHErrors.getString("CHE-050")));
      }
      else
      {
        String uiOldUserName = cuToDeOp.getUIName();
        cuToDeOp.setOp(false);
        fireChannelEvent(ChannelEvent.DEOP, cuToDeOp.getUIName(), uiOldUserName, cu.getUIName(), null);
        ret.setState(true);
      }
    }
    catch (Exception e)
    {
      ivLogger.log(e, getClass(), 8);
      ret.setObject(e);
    }
    return ret;
  }

  public BOOLEAN addRegisteredUser(final User auth, final String userToRegister, final String authName, final int authPWHash, final int authLevel) throws RemoteException
  {
    if (ivLogger.log()) ivLogger.log("ChannelImpl.addRegisteredUser(" + getUserName(auth) + "," + userToRegister + "," + authName + "," + "***" + "," + authLevel + ")", 3);

    // The first registration in a channel only needs the caller to have op status; the new account
    // always gets level MASTER and is bound to "*!" plus the target's email.
    if (countRegisteredUser() == 0)
    {
      BOOLEAN ret = new BOOLEAN(false);
      try
      {
        ChannelUser cuAuth = getChannelUser(auth);
        ChannelUser cuToRegister = getChannelUser(userToRegister);
        User uToRegister = getUser(cuToRegister);
        if (auth == null)
        {
          ret.setObject(new SvFailure("CHE-051", ivPFHErrors.getString("CHE-051")));
        }
        else if (cuAuth == null)
        {
          String text = StringUtility.replaceVariable(ivPFHErrors.getString("CHE-052"), getUserName(auth));
          ret.setObject(new SvFailure("CHE-052", text));
        }
        else if (cuToRegister == null || uToRegister == null)
        {
          ret.setObject(new SvFailure("CHE-630", ivPFHErrors.getString("CHE-630")));
        }
        else if (!cuAuth.isOp())
        {
          ret.setObject(new SvFailure("CHE-050", ivPFHErrors.getString("CHE-050")));
        }
        else if (authName == null || authName.trim().length() == 0)
        {
          ret.setObject(new SvFailure("CHE-631", ivPFHErrors.getString("CHE-631")));
        }
        else if (authPWHash == 0)
        {
          ret.setObject(new SvFailure("CHE-631", ivPFHErrors.getString("CHE-631")));
        }
        else if (getEMailAddress(uToRegister) == null || getEMailAddress(uToRegister).length() == 0)
        {
          ret.setObject(new SvFailure("CHE-632", ivPFHErrors.getString("CHE-632")));
        }
        else
        {
          String uiOldUserName = cuToRegister.getUIName();
          // The auth model ties the account to an email; later joins, ops and password changes
          // compare it with "*!" plus the caller's current email.
          RegisteredChannelUser rcu = new RegisteredChannelUser(getName(), authName, authPWHash, MASTER, "*!" + uToRegister.getEMailAddress());
          addRegisteredUser(authName, rcu);
          cuToRegister.setOp(true);
          cuToRegister.setLevel(MASTER);
          fireChannelEvent(createChannelEvent(ChannelEvent.OP, cuToRegister.getName(), cuToRegister.getUIName(), uiOldUserName, cuAuth.getUIName(), null));
          ret.setState(true);
        }
      }
      catch (Exception e)
      {
        ivLogger.log(e, getClass(), 8);
        ret.setObject(e);
      }
      return ret;
    }
    else
    {
      BOOLEAN ret = new BOOLEAN(false);
      try
      {
        ChannelUser cuAuth = getChannelUser(auth);
        ChannelUser cuToRegister = getChannelUser(userToRegister);
        User uToRegister = getUser(cuToRegister);
        RegisteredChannelUser rcu = getRegisteredUser(authName);
        if (auth == null)
        {
          ret.setObject(new SvFailure("CHE-051", ivPFHErrors.getString("CHE-051")));
        }
        else if (cuAuth == null)
        {
          String text = StringUtility.replaceVariable(ivPFHErrors.getString("CHE-052"), getUserName(auth));
          ret.setObject(new SvFailure("CHE-052", text));
        }
        else if (cuAuth.getLevel() < OP_REGISTER)
        {
          // Later registrations need level OP_REGISTER, and the granted authLevel may not be above
          // the caller's own level; for example, a caller at level 5 asking for 6 gets CHE-633.
          ret.setObject(new SvFailure("CHE-050", ivPFHErrors.getString("CHE-050")));
        }
        else if (cuAuth.getLevel() < authLevel)
        {
          ret.setObject(new SvFailure("CHE-633", ivPFHErrors.getString("CHE-633")));
        }
        else if (cuToRegister == null)
        {
          ret.setObject(new SvFailure("CHE-630", ivPFHErrors.getString("CHE-630")));
        }
        else if (rcu != null)
        {
          String text = StringUtility.replaceVariable(ivPFHErrors.getString("CHE-635"), userToRegister);
          ret.setObject(new SvFailure("CHE-635", text));
        }
        else if (authName == null || authName.trim().length() == 0)
        {
          ret.setObject(new SvFailure("CHE-636", ivPFHErrors.getString("CHE-636")));
        }
        else if (authPWHash == 0)
        {
          ret.setObject(new SvFailure("CHE-638", ivPFHErrors.getString("CHE-638")));
        }
        else if (authLevel < OP)
        {
          ret.setObject(new SvFailure("CHE-639", ivPFHErrors.getString("CHE-639")));
        }
        else if (getEMailAddress(uToRegister) == null || getEMailAddress(uToRegister).length() == 0)
        {
          ret.setObject(new SvFailure("CHE-632", ivPFHErrors.getString("CHE-632")));
        }
        else
        {
          try
          {
            // The remote getID call runs before anything changes; if the target cannot be reached,
            // the inner catch returns the exception and nothing is registered.
            User u = getUser(cuToRegister);
            u.getID();
            rcu = new RegisteredChannelUser(getName(), authName, authPWHash, authLevel, "*!" + u.getEMailAddress());
            addRegisteredUser(authName, rcu);
            ret.setState(true);
            String uiOldUserName = cuToRegister.getUIName();
            cuToRegister.setOp(true);
            cuToRegister.setLevel(authLevel);
            fireChannelEvent(createChannelEvent(ChannelEvent.OP, cuToRegister.getName(), cuToRegister.getUIName(), uiOldUserName, cuAuth.getUIName(), null));
          }
          catch (Exception e)
          {
            ivLogger.log(e, getClass(), 8);
            ret.setObject(e);
          }
        }
      }
      catch (Exception e)
      {
        ivLogger.log(e, getClass(), 8);
        ret.setObject(e);
      }
      return ret;
    }
  }

  public BOOLEAN removeRegisteredUser(final User auth, final String name) throws RemoteException
  {
    if (ivLogger.log()) ivLogger.log("ChannelImpl.removeRegisteredUser(" + getUserName(auth) + "," + name + ")", 3);

    BOOLEAN ret = new BOOLEAN(false);
    try
    {
      ChannelUser cuAuth = getChannelUser(auth);
      if (auth == null)
      {
        ret.setObject(new SvFailure("CHE-051", ivPFHErrors.getString("CHE-051")));
      }
      else if (cuAuth == null)
      {
        String text = StringUtility.replaceVariable(ivPFHErrors.getString("CHE-052"), getUserName(auth));
        ret.setObject(new SvFailure("CHE-052", text));
      }
      else if (cuAuth.getLevel() < OP_DEREGISTER)
      {
        ret.setObject(new SvFailure("CHE-050", ivPFHErrors.getString("CHE-050")));
      }
      else if (name == null || name.length() == 0)
      {
        ret.setObject(new SvFailure("CHE-660", ivPFHErrors.getString("CHE-660")));
      }
      else
      {
        try
        {
          // The name is tried first as an auth name; if no entry has that key, the entries are
          // scanned for one whose unregister ID equals it, and only the first match is removed.
          if (ivRegisteredUsers.size() > 0)
          {
            RegisteredChannelUser rcu = null;
            rcu = removeRegisteredUser(name);
            if (rcu == null)
            {
              // not an auth name: look it up as unregister id
              String unregisterID = name;
              Enumeration values = ivRegisteredUsers.elements();
              while (values.hasMoreElements())
              {
                rcu = (RegisteredChannelUser) values.nextElement();
                if (rcu.getUnregisterID().compareTo(unregisterID) == 0)
                {
                  // Removes by the entry's auth name, which is the table key; removeRegisteredUser
                  // saves after the removal.
                  Object removed = removeRegisteredUser(rcu.getAuthName());
                  if (removed != null)
                  {
                    ret.setState(true);
                  }
                  break;
                }
              }
            }
            else
            {
              ret.setState(true);
            }
          }
          // Any path that did not remove an entry, including an empty table, ends with CHE-661.
          if (!ret.getState()) ret.setObject(new SvFailure("CHE-661", ivPFHErrors.getString("CHE-661")));
        }
        catch (Exception e)
        {
          ivLogger.log(e, getClass(), 8);
          ret.setObject(e);
        }
      }
    }
    catch (Exception e)
    {
      ivLogger.log(e, getClass(), 8);
      ret.setObject(e);
    }
    return ret;
  }

  public BOOLEAN listRegisteredUsers(final User u) throws RemoteException
  {
    if (ivLogger.log()) ivLogger.log("ChannelImpl.listRegisteredUsers(" + getUserName(u) + ")", 3);

    // Each row has five columns: auth name, level as text, unregister ID, then the registration
    // date and time formatted by Util.
    String[][] regData = new String[0][];
    BOOLEAN ret = new BOOLEAN(false, regData);
    try
    {
      ChannelUser cu = getChannelUser(u);
      if (u == null)
      {
        ret.setObject(new SvFailure("CHE-051", ivPFHErrors.getString("CHE-051")));
      }
      else if (cu == null)
      {
        String text = StringUtility.replaceVariable(ivPFHErrors.getString("CHE-052"), getUserName(u));
        ret.setObject(new SvFailure("CHE-052", text));
      }
      else if (cu.getLevel() < OP_REGISTER)
      {
        ret.setObject(new SvFailure("CHE-050", ivPFHErrors.getString("CHE-050")));
      }
      else
      {
        if (ivRegisteredUsers.size() > 0)
        {
          RegisteredChannelUser rcu = null;
          regData = new String[ivRegisteredUsers.size()][5];
          int index = 0;
          Enumeration enumeration = ivRegisteredUsers.elements();
          while (enumeration.hasMoreElements())
          {
            rcu = (RegisteredChannelUser) enumeration.nextElement();
            regData[index][0] = rcu.getAuthName();
            regData[index][1] = Integer.toString(rcu.getAuthLevel());
            regData[index][2] = rcu.getUnregisterID();
            regData[index][3] = Util.getDate(rcu.getTime());
            regData[index][4] = Util.getTime(rcu.getTime());
            index++;
          }
          ret.setObject(regData);
        }
        ret.setState(true);
      }
    }
    catch (Exception e)
    {
      ivLogger.log(e, getClass(), 8);
      ret.setObject(e);
    }
    return ret;
  }

  public BOOLEAN changePWRegisteredUser(User u, String authName, int oldAuthPWHash, int newAuthPWHash) throws RemoteException
  {
    if (ivLogger.log()) ivLogger.log("ChannelImpl.changePWRegisteredUser(" + getUserName(u) + "," + authName + "," + "***" + "," + "***" + ")", 3);
    BOOLEAN ret = new BOOLEAN(false);
    try
    {
      ChannelUser cu = getChannelUser(u);
      User uAuth = getUser(cu);
      RegisteredChannelUser rcu = getRegisteredUser(authName);
      if (u == null)
      {
        ret.setObject(new SvFailure("CHE-051", ivPFHErrors.getString("CHE-051")));
      }
      else if (cu == null || uAuth == null)
      {
        String text = StringUtility.replaceVariable(ivPFHErrors.getString("CHE-052"), getUserName(u));
        ret.setObject(new SvFailure("CHE-052", text));
      }
      else if (rcu == null)
      {
        ret.setObject(new SvFailure("CHE-710", ivPFHErrors.getString("CHE-710")));
      }
      else if (cu.getPrivileg() < OP)
      {
        // This check uses getPrivileg rather than getLevel as the other commands do; the caller
        // must also still match the entry's auth model.
        ret.setObject(new SvFailure("CHE-050", ivPFHErrors.getString("CHE-050")));
      }
      else if (rcu.getAuthPW() != oldAuthPWHash)
      {
        ret.setObject(new SvFailure("CHE-710", ivPFHErrors.getString("CHE-710")));
      }
      else if (oldAuthPWHash == newAuthPWHash)
      {
        ret.setObject(new SvFailure("CHE-710", ivPFHErrors.getString("CHE-710")));
      }
      else if (newAuthPWHash == 0)
      {
        ret.setObject(new SvFailure("CHE-710", ivPFHErrors.getString("CHE-710")));
      }
      else if (rcu.getAuthModel().compareToIgnoreCase("*!" + getEMailAddress(uAuth)) != 0)
      {
        ret.setObject(new SvFailure("CHE-711", ivPFHErrors.getString("CHE-711")));
      }
      else
      {
        // The new hash is set on the shared entry object, and save writes it out; the entry stays
        // under the same key.
        rcu.setAuthPW(newAuthPWHash);
        save();
        ret.setState(true);
      }
    }
    catch (Exception e)
    {
      ivLogger.log(e, getClass(), 8);
      ret.setObject(e);
    }
    return ret;
  }

  public BOOLEAN setInvite(final User u, final boolean invite, final String pw) throws RemoteException
  {
    if (ivLogger.log()) ivLogger.log("ChannelImpl.setInvite(" + getUserName(u) + "," + invite + "," + "***" + ")", 3);

    BOOLEAN ret = new BOOLEAN(false);
    try
    {
      ChannelUser cu = getChannelUser(u);
      if (u == null)
      {
        ret.setObject(new SvFailure("CHE-051", ivPFHErrors.getString("CHE-051")));
      }
      else if (cu == null)
      {
        String text = StringUtility.replaceVariable(ivPFHErrors.getString("CHE-052"), getUserName(u));
        ret.setObject(new SvFailure("CHE-052", text));
      }
      else if (!cu.isOp())
      {
        ret.setObject(new SvFailure("CHE-050", ivPFHErrors.getString("CHE-050")));
      }
      else if (cu.getLevel() < INVITE)
      {
        ret.setObject(new SvFailure("CHE-050", ivPFHErrors.getString("CHE-050")));
      }
      else if (invite && (pw == null || pw.length() == 0))
      {
        // Turning invite on needs a non-empty password; turning it off takes any value, including
        // null.
        ret.setObject(new SvFailure("CHE-730", ivPFHErrors.getString("CHE-730")));
      }
      else
      {
        // The protected overload stores the flag and password and saves the file before listeners
        // are told.
        setInvite(invite, pw);
        int eventtyp = invite ? ChannelEvent.INVITE_ON : ChannelEvent.INVITE_OFF;
        fireChannelEvent(eventtyp, cu.getUIName(), null, cu.getUIName(), null);
        ret.setState(true);
      }
    }
    catch (Exception e)
    {
      ivLogger.log(e, getClass(), 8);
      ret.setObject(e);
    }
    return ret;
  }

  public BOOLEAN setModerate(final User u, final boolean moderate) throws RemoteException
  {
    if (ivLogger.log()) ivLogger.log("ChannelImpl.setModerate(" + getUserName(u) + "," + moderate + ")", 3);

    BOOLEAN ret = new BOOLEAN(false);
    try
    {
      ChannelUser cu = getChannelUser(u);
      if (u == null)
      {
        ret.setObject(new SvFailure("CHE-051", ivPFHErrors.getString("CHE-051")));
      }
      else if (cu == null)
      {
        String text = StringUtility.replaceVariable(ivPFHErrors.getString("CHE-052"), getUserName(u));
        ret.setObject(new SvFailure("CHE-052", text));
      }
      else if (!cu.isOp())
      {
        ret.setObject(new SvFailure("CHE-050", ivPFHErrors.getString("CHE-050")));
      }
      else if (cu.getLevel() < MODERATE)
      {
        ret.setObject(new SvFailure("CHE-050", ivPFHErrors.getString("CHE-050")));
      }
      else
      {
        setModerate(moderate);
        // Moderation mode is checked later by dispatchMessage, where a caller below VOICE is
        // refused.
        if (moderate) fireChannelEvent(ChannelEvent.MODERATE_ON, cu.getUIName(), null, cu.getUIName(), null);
        else fireChannelEvent(ChannelEvent.MODERATE_OFF, cu.getUIName(), null, cu.getUIName(), null);
        ret.setState(true);
      }
    }
    catch (Exception e)
    {
      ivLogger.log(e, getClass(), 8);
    }
    return ret;
  }

  public BOOLEAN setTopic(final User u, final String topic) throws RemoteException
  {
    if (ivLogger.log()) ivLogger.log("ChannelImpl.setTopic(" + getUserName(u) + "," + topic + ")", 3);

    BOOLEAN ret = new BOOLEAN(false);
    try
    {
      ChannelUser cu = getChannelUser(u);
      if (u == null)
      {
        ret.setObject(new SvFailure("CHE-051", ivPFHErrors.getString("CHE-051")));
      }
      else if (cu == null)
      {
        String text = StringUtility.replaceVariable(ivPFHErrors.getString("CHE-052"), getUserName(u));
        ret.setObject(new SvFailure("CHE-052", text));
      }
      else if (!cu.isOp())
      {
        ret.setObject(new SvFailure("CHE-050", ivPFHErrors.getString("CHE-050")));
      }
      else if (cu.getLevel() < TOPIC)
      {
        ret.setObject(new SvFailure("CHE-050", ivPFHErrors.getString("CHE-050")));
      }
      else
      {
        // The topic is saved with the setter's internal name and the current time; a non-empty
        // topic also makes the channel permanent.
        setTopic(topic, cu.getName(), System.currentTimeMillis());
        fireChannelEvent(ChannelEvent.TOPIC, cu.getUIName(), null, cu.getName(), topic);
        ret.setState(true);
      }
    }
    catch (Exception e)
    {
      ivLogger.log(e, getClass(), 8);
      ret.setObject(e);
    }
    return ret;
  }

  public BOOLEAN setSecret(final User u, final boolean secret) throws RemoteException
  {
    if (ivLogger.log()) ivLogger.log("ChannelImpl.setSecret(" + getUserName(u) + "," + secret + ")", 3);

    BOOLEAN ret = new BOOLEAN(false);
    try
    {
      ChannelUser cu = getChannelUser(u);
      if (u == null)
      {
        ret.setObject(new SvFailure("CHE-051", ivPFHErrors.getString("CHE-051")));
      }
      else if (cu == null)
      {
        String text = StringUtility.replaceVariable(ivPFHErrors.getString("CHE-052"), getUserName(u));
        ret.setObject(new SvFailure("CHE-052", text));
      }
      else if (!cu.isOp())
      {
        ret.setObject(new SvFailure("CHE-050", ivPFHErrors.getString("CHE-050")));
      }
      else if (cu.getLevel() < SECRET)
      {
        ret.setObject(new SvFailure("CHE-050", ivPFHErrors.getString("CHE-050")));
      }
      else
      {
        setSecret(secret);
        // Unlike the other mode events, this one has no user name and carries only the setter's
        // internal name as doneByUser.
        fireChannelEvent(secret ? ChannelEvent.SECRET_ON : ChannelEvent.SECRET_OFF, null, null, cu.getName(), null);
        ret.setState(true);
      }
    }
    catch (Exception e)
    {
      ivLogger.log(e, getClass(), 8);
      ret.setObject(e);
    }
    return ret;
  }

  public BOOLEAN getPrivileg(User u) throws RemoteException
  {
    BOOLEAN ret = new BOOLEAN(false);
    try
    {
      ChannelUser cu = getChannelUser(u);
      if (u == null)
      {
        ret.setObject(new SvFailure("CHE-051", ivPFHErrors.getString("CHE-051")));
      }
      else if (cu == null)
      {
        String text = StringUtility.replaceVariable(ivPFHErrors.getString("CHE-052"), getUserName(u));
        ret.setObject(new SvFailure("CHE-052", text));
      }
      else
      {
        int privileg = cu.getPrivileg();
        // Returns the level as display text, not as a number.
        ret.setObject("Your privileg is: " + privileg);
        ret.setState(true);
      }
    }
    catch (Exception e)
    {
      ivLogger.log(e, getClass(), 8);
      ret.setObject(e);
    }
    return ret;
  }

  public BOOLEAN dispatchMessage(User u, String message) throws RemoteException
  {
    if (ivLogger.log()) ivLogger.log("ChannelImpl.dispatchMessage(" + getUserName(u) + "," + message + ")", 3);

    BOOLEAN ret = new BOOLEAN(false);
    try
    {
      ChannelUser cu = getChannelUser(u);
      if (u == null)
      {
        ret.setObject(new SvFailure("CHE-051", ivPFHErrors.getString("CHE-051")));
      }
      else if (cu == null)
      {
        String text = StringUtility.replaceVariable(ivPFHErrors.getString("CHE-052"), getUserName(u));
        ret.setObject(new SvFailure("CHE-052", text));
      }
      else if (ivModerate && cu.getLevel() < VOICE)
      {
        // In a moderated channel only members at level VOICE or higher may speak; without
        // moderation any member may.
        ret.setObject(new SvFailure("CHE-050", ivPFHErrors.getString("CHE-050")));
      }
      else
      {
        fireChannelEvent(createChannelEvent(ChannelEvent.USER_MESSAGE, cu.getName(), cu.getUIName(), null, null, message));
        ret.setState(true);
      }
    }
    catch (Exception e)
    {
      ivLogger.log(e, getClass(), 8);
      ret.setObject(e);
    }
    return ret;
  }

  public String[] getUINames() throws RemoteException
  {
    if (ivLogger.log()) ivLogger.log("getUINames()", 3);

    ChannelUser[] users = getChannelUsers();
    // A failing getUIName leaves null at that index; the array still has one slot per channel
    // user.
    if (users == null || users.length == 0) return new String[0];

    String[] uiUserNames = new String[users.length];
    for (int i = 0; i < uiUserNames.length; i++)
    {
      try
      {
        uiUserNames[i] = users[i].getUIName();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return uiUserNames;
  }

///////////////////////////////////////////////////////////////////////////////

  private String getUserName(User u)
  {
    // Gives "<null>" for a null or failing User, so log lines and error texts never throw while
    // being built.
    String name = "<null>";
    try
    {
      name = u.getName();
    }
    catch (Exception e)
    {
      ;
    }
    return name;
  }

  private String getEMailAddress(User u)
  {
    // Null for a null user or when the remote call fails; callers test for null or use it in the
    // "*!" auth model string.
    String eMail = null;
    if (u != null)
    {
      try
      {
        eMail = u.getEMailAddress();
      }
      catch (RemoteException e)
      {
        ;
      }
    }
    return eMail;
  }

  private String getShortedIDFromUser(User u) throws RemoteException
  {
    // Cuts the ID before its third slash: "x/y/z/w" gives slashes at 1, 3 and 5 and returns
    // "x/y/z"; an ID without a slash comes back whole. doBan and isBanID use this same form as the
    // ID ban key.
    String id = u.getID();
    int idx = id.indexOf("/");
    idx = id.indexOf("/", idx+1);
    idx = id.indexOf("/", idx+1);
    if (idx > -1) id = id.substring(0, idx);
    return id;
  }

///////////////////////////////////////////////////////////////////////////////

  public void addChannelListener(ChannelListener listener)
  {
    // Listeners are stored under the ChannelListener class; both joinUser methods register the
    // User itself here, so DeadCleaner can find users among the listeners.
    ivListenerList.add(ChannelListener.class, listener);
  }
  public void removeChannelListener(ChannelListener listener)
  {
    ivListenerList.remove(ChannelListener.class, listener);
  }

  private ChannelEvent createChannelEvent(int typ, String uiUserName)
  {
    // These overloads stamp the event with the current time and fill the missing fields with null
    // before the full constructor call.
    return createChannelEvent(typ, System.currentTimeMillis(), null, uiUserName, null, null, null);
  }

  private ChannelEvent createChannelEvent(int typ, String uiUserName, String message)
  {
    return createChannelEvent(typ, System.currentTimeMillis(), null, uiUserName, null, null, message);
  }

  private ChannelEvent createChannelEvent(int typ, String userName, String uiUserName, String uiOldUserName, String doneByUser, String message)
  {
    return createChannelEvent(typ, System.currentTimeMillis(), userName, uiUserName, uiOldUserName, doneByUser, message);
  }

  private ChannelEvent createChannelEvent(int typ, long when, String userName, String uiUserName, String uiOldUserName, String doneByUser, String message)
  {
    return new ChannelEvent(this, ivName, typ, when, userName, uiUserName, uiOldUserName, doneByUser, message);
  }

  private void fireChannelEvent(int typ, String uiUserName, String uiOldUserName, String doneByUser, String message)
  {
    // The internal user name is null for events fired through this overload, for example voice, op
    // and mode changes.
    fireChannelEvent(createChannelEvent(typ, null, uiUserName, uiOldUserName, doneByUser, message));
  }

  protected void fireChannelEvent(ChannelEvent event)
  {
    ivLogger.log("ChannelImpl.fireChannelEvent(" + event + ")", 3);
    Object[] listeners = ivListenerList.getListenerList();
    // The listener list holds class and listener in pairs, so the index steps by two from the last
    // pair, with the listener at i+1.
    for (int i = listeners.length - 2; i >= 0; i -= 2)
    {
      if (listeners[i] == ChannelListener.class)
      {
        try
        {
          ((ChannelListener) listeners[i+1]).channelUpdate(event);
        }
        catch (RemoteException re)
        {
          // A listener whose remote call fails is removed right away and queued so its channel
          // user can be removed too.
          ivDeadUser.put(listeners[i+1], listeners[i+1]);
          removeChannelListener((ChannelListener) listeners[i+1]);
        }
      }
    }
    // Runs after every broadcast, so failures found here are processed before the caller
    // continues.
    dispatchDeadUser();
  }

  private synchronized void dispatchDeadUser()
  {
    // Each dead User gets a part event marked as done by "Channel Thread" if it is still a channel
    // user, and is then removed; plain listeners are only unregistered. The flag stops the nested
    // fireChannelEvent from entering here again.
    if (ivDeadUser.size() > 0 && !ivRemovingDeadListener)
    {
      ivRemovingDeadListener = true;
      ChannelUser cu = null;
      User u = null;
      Enumeration enumeration = ivDeadUser.keys();
      while (enumeration.hasMoreElements())
      {
        Object o = enumeration.nextElement();
        // A User is tested first because Users are also registered as ChannelListeners; this order
        // makes sure its channel user is removed as well.
        if (o instanceof User)
        {
          u = (User) o;

          cu = getChannelUser(u);
          // This nested broadcast can find further dead listeners; they go into ivDeadUser and are
          // handled on a later dispatch because of the guard flag.
          if (cu != null) fireChannelEvent(createChannelEvent(ChannelEvent.USER_PARTED, cu.getName(), cu.getUIName(), null, "Channel Thread", null));

          removeChannelUser(u);
        }
        else if (o instanceof ChannelListener)
        {
          ChannelListener l = (ChannelListener) o;
          removeChannelListener(l);
        }
        // Each entry is dropped once handled, so the table is empty after a full pass.
        ivDeadUser.remove(o);
      }

      ivRemovingDeadListener = false;
    }
  }

  /**
   * Background loop started by openChannel: wait, ping each User listener, purge the unreachable,
   * and repeat until no listener is left or the channel is closed; then run closeChannelFinal on
   * this thread.
   */
  private class DeadCleaner implements Runnable
  {
    public void run()
    {
      long wait = ivPFH.getLong(INI_CHANNEL_WAIT);
      // A missing or zero setting gives a 120000 ms wait between sweeps.
      if (wait == 0) wait = 120000;
      do
      {
        // The wait locks this Runnable; closeChannel ends it early by interrupting the thread, and
        // the empty catch lets the loop go on to the sweep and its exit check.
        synchronized (this)
        {
          try
          {
            wait(wait);
          }
          catch (InterruptedException e)
          {
          }
          catch (Exception ex)
          {
            ivLogger.log(ex, getClass(), 8);
          }
        }

        try
        {
          Object[] listeners = ivListenerList.getListenerList();
          User u = null;
          // Only listeners that are Users can be pinged; a RemoteException from isAlive marks the
          // user dead and removes its listener.
          for (int i = listeners.length - 2; i >= 0; i -= 2)
          {
            if (listeners[i] == ChannelListener.class && listeners[i+1] instanceof User)
            {
              u = (User) listeners[i+1];
              try
              {
                u.isAlive();
              }
              catch (RemoteException re)
              {
                ivDeadUser.put(u, u);
                removeChannelListener(u);
              }
            }
          }
          dispatchDeadUser();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      while (ivListenerList.getListenerCount(ChannelListener.class) > 0 && !ivClosed);
      // Reached once the loop ends, so the file and registry cleanup happen only after the last
      // listener has gone or closeChannel was called.
      closeChannelFinal();
    }
  }

///////////////////////////////////////////////////////////////////////////////

  public void addRegisteredUser(String name, RegisteredChannelUser chop)
  {
    // Public add always saves; load uses the three-argument form with save false so the file is
    // not rewritten for each entry it reads.
    addRegisteredUser(name, chop, true);
  }

  protected final void addRegisteredUser(String name, RegisteredChannelUser rcu, boolean save)
  {
    if (name != null && rcu != null)
    {
      // Putting a name that already exists replaces that entry; a null name or entry is ignored
      // without saving.
      ivRegisteredUsers.put(name, rcu);
      if (save) save();
    }
  }

  public RegisteredChannelUser removeRegisteredUser(String name)
  {
    return removeRegisteredUser(name, true);
  }

  protected final RegisteredChannelUser removeRegisteredUser(String name, boolean save)
  {
    RegisteredChannelUser rcu = null;
    if (name != null)
    {
      // Saves whenever the name is non-null, even if no entry was removed; returns the removed
      // entry or null.
      rcu = (RegisteredChannelUser) ivRegisteredUsers.remove(name);
      if (save) save();
    }
    return rcu;
  }

  public RegisteredChannelUser getRegisteredUser(String name)
  {
    RegisteredChannelUser rcu = null;
    // Exact, case-sensitive lookup by auth name; a null name gives null.
    if (name != null) rcu = (RegisteredChannelUser) ivRegisteredUsers.get(name);
    return rcu;
  }

  public void removeAllRegisteredUser()
  {
    // Clears memory only, with no save; load calls it before reading the entries from the file.
    ivRegisteredUsers.clear();
  }

  public int countRegisteredUser()
  {
    return ivRegisteredUsers.size();
  }

  final RegisteredChannelUser[] getRegisteredUsers()
  {
    // Snapshot array in the table's enumeration order; an empty table gives a zero-length array,
    // never null.
    int size = ivRegisteredUsers.size();
    RegisteredChannelUser[] rcu = null;
    if (size == 0) rcu = new RegisteredChannelUser[0];
    else
    {
      rcu = new RegisteredChannelUser[size];
      int index = 0;
      Enumeration enumeration = ivRegisteredUsers.elements();
      while (enumeration.hasMoreElements())
      {
        rcu[index++] = (RegisteredChannelUser) enumeration.nextElement();
      }
    }
    return rcu;
  }

  private void showRegisteredUser()
  {
    // Debug output to standard out of every registered-user key and entry.
    System.out.println("----[Start]show RegisteredUser ----");
    Enumeration enumeration = ivRegisteredUsers.keys();
    String key = null;
    while (enumeration.hasMoreElements())
    {
      key = (String) enumeration.nextElement();
      System.out.println("key=" + key);
      System.out.println("value=" + getRegisteredUser(key));
    }
    System.out.println("----[Ende] show RegisteredUser ----");
  }

///////////////////////////////////////////////////////////////////////////////

  public void addBan(String id, ChannelBan ban)
  {
    // A ban with the same key replaces the existing one; the public form always saves.
    addBan(id, ban, true);
  }

  protected final void addBan(String id, ChannelBan ban, boolean save)
  {
    ivChannelBans.put(id, ban);
    if (save) save();
  }

  public ChannelBan removeBan(String id)
  {
    ivLogger.log("ChannelImpl.removeBan(" + id + ")", 3);
    return removeBan(id, true);
  }

  protected final ChannelBan removeBan(String id, boolean save)
  {
    ivLogger.log("ChannelImpl.removeBan(" + id + "," + save + ")", 3);
    // Returns null when no ban has this key; the file is saved only when something was actually
    // removed, so doUnban can tell a miss by the null.
    ChannelBan removedBan = (ChannelBan) ivChannelBans.get(id);
    ivChannelBans.remove(id);
    if (removedBan != null && save) save();
    return removedBan;
  }

  public boolean containsBan(String id)
  {
    return ivChannelBans.containsKey(id);
  }

  protected boolean isBanName(User u) throws RemoteException
  {
    ivLogger.log("isBanName()", 3);
    boolean isBanned = false;
    // Tries "*!email" first, which doBan mode 1 creates, then "name!email" from mode 2; both use
    // the user's current values.
    String key = "*!" + u.getEMailAddress();
    if (containsBan(key))
    {
      isBanned = true;
    }
    else
    {
      key = u.getName() + "!" + u.getEMailAddress();
      if (containsBan(key)) isBanned = true;
    }
    return isBanned;
  }

  final ChannelBan[] getChannelBans()
  {
    // Snapshot of all bans in enumeration order; zero-length when empty.
    ChannelBan[] bans = null;
    int size = ivChannelBans.size();
    if (size == 0) bans = new ChannelBan[0];
    else
    {
      bans = new ChannelBan[size];
      int index = 0;
      Enumeration enumeration = ivChannelBans.elements();
      while (enumeration.hasMoreElements())
      {
        bans[index++] = (ChannelBan) enumeration.nextElement();
      }
    }
    return bans;
  }

  protected boolean isBanID(User u) throws RemoteException
  {
    ivLogger.log("isBanID()", 3);
    boolean isBanned = false;
    // Looks up the same truncated ID that doBan mode 3 stores as the key.
    String key = getShortedIDFromUser(u);
    if (containsBan(key)) isBanned = true;
    return isBanned;
  }

  protected boolean isBanIP(User u) throws RemoteException
  {
    ivLogger.log("isBanIP()", 3);
    boolean isBanned = false;
    // An exact key match on the current host address bans at once; otherwise each IP ban is
    // checked in turn.
    String realIP = u.getInetAddress().getHostAddress();
    if (!containsBan(realIP))
    {
      IP theIP = new IP(realIP);
      Enumeration enumeration = ivChannelBans.elements();
      ChannelBan ban = null;
      String mutateIP = null;
      while (enumeration.hasMoreElements())
      {
        ban = (ChannelBan) enumeration.nextElement();
        if (ban.getTyp() == ChannelBan.BAN_IP)
        {
          // theIP.transform is given the ban's stored value, and a result equal to that stored
          // value (ignoring case) counts as a ban; the first match ends the scan.
          mutateIP = theIP.transform(ban.getIP());
          if (mutateIP.compareToIgnoreCase(ban.getIP()) == 0)
          {
            isBanned = true;
            break;
          }
        }
      }
    }
    else isBanned = true;
    return isBanned;
  }

  void showBans()
  {
    // Debug output of each ban key with its entry and unban ID.
    System.out.println("----[Start]show Bans ----");
    Enumeration enumeration = ivChannelBans.keys();
    String key = null;
    ChannelBan ban = null;
    while (enumeration.hasMoreElements())
    {
      key = (String) enumeration.nextElement();
      System.out.println("key=" + key);
      ban = (ChannelBan) ivChannelBans.get(key);
      System.out.println("value=" + ban + ", unbanID=" + ban.getUnbanID());
    }
    System.out.println("----[Ende] show Bans ----");
  }

///////////////////////////////////////////////////////////////////////////////

  public boolean isPermanent()
  {
    boolean permanent = false;
    // A channel counts as permanent when it has registered users or bans, a non-empty topic,
    // invite on, or moderation on; closeChannelFinal keeps the file only in that case.
    if (ivRegisteredUsers.size() > 0 || ivChannelBans.size() > 0 || (ivTopic != null && ivTopic.length() > 0) || ivInvite || ivModerate)
    {
      permanent = true;
    }
    return permanent;
  }

  protected void save()
  {
    // Writes the general data through the base class, then rewrites the registered-user and ban
    // sections, refreshes the checksum, saves the file, and tells listeners of SvChannelEvent.
    // Errors in the write are logged and do not stop that notification.
    ivLogger.log("ChannelImpl.save()", 3);
    // The base save runs first so its rows are already in ivPFH when the checksum is computed
    // below.
    super.save();

    try
    {
      int size = ivRegisteredUsers.size();
      if (size > 0)
      {
        Enumeration enumOp = ivRegisteredUsers.elements();
        RegisteredChannelUser rcu = null;

        // Parallel arrays, one index per registered user, filled in one enumeration pass so every
        // column lines up.
        String[] rcu_channel = new String[size];
        String[] rcu_name = new String[size];
        int[] rcu_pw = new int[size];
        int[] rcu_privileg = new int[size];
        long[] rcu_time = new long[size];
        String[] rcu_model = new String[size];

        int index = 0;
        while (enumOp.hasMoreElements())
        {
          rcu = (RegisteredChannelUser) enumOp.nextElement();
          rcu_channel[index] = rcu.getChannel();
          rcu_name[index] = rcu.getAuthName();
          rcu_pw[index] = rcu.getAuthPW();
          rcu_privileg[index] = rcu.getAuthLevel();

          rcu_time[index] = rcu.getTime();
          rcu_model[index] = rcu.getAuthModel();
          index++;
        }

        // Old entries are removed before the new arrays are added, so a user removed since the
        // last save does not stay in the file.
        ivPFH.removePropertiesStartsWith(CH_OP_GROUP);
        ivPFH.addHeader(CH_HEADER_OP);
        ivPFH.addProperties(CH_HEADER_OP, CH_OP_CHANNEL, rcu_channel);
        ivPFH.addProperties(CH_HEADER_OP, CH_OP_NAME, rcu_name);
        ivPFH.addProperties(CH_HEADER_OP, CH_OP_PW, rcu_pw);
        ivPFH.addProperties(CH_HEADER_OP, CH_OP_PRIVILEG, rcu_privileg);
        ivPFH.addProperties(CH_HEADER_OP, CH_OP_TIME, rcu_time);
        ivPFH.addProperties(CH_HEADER_OP, CH_OP_MODEL, rcu_model);
      }
      else
      {
        // With no registered users only the empty header is kept, and load then finds no names.
        ivPFH.removePropertiesStartsWith(CH_OP_GROUP);
        ivPFH.addHeader(CH_HEADER_OP);
      }

      size = ivChannelBans.size();
      if (size > 0)
      {
        Enumeration enumeration = ivChannelBans.elements();
        int[] ban_typ = new int[size];
        String[] ban_name = new String[size];
        String[] ban_id = new String[size];
        String[] ban_email = new String[size];
        String[] ban_ip = new String[size];
        long[] ban_time = new long[size];
        ChannelBan b = null;
        int index = 0;
        while (enumeration.hasMoreElements())
        {
          b = (ChannelBan) enumeration.nextElement();
          ban_typ[index] = b.getTyp();
          ban_name[index] = b.getName();
          ban_id[index] = b.getID();
          ban_email[index] = b.getEMail();
          ban_ip[index] = b.getIP();
          ban_time[index] = b.getBanTime();
          index++;
        }

        // Same replace-all pattern for bans: every index across the six arrays describes one ban,
        // and load rebuilds keys from them by type.
        ivPFH.removePropertiesStartsWith(CH_BAN_GROUP);
        ivPFH.addHeader(CH_HEADER_BAN);
        ivPFH.addProperties(CH_HEADER_BAN, CH_BAN_TYP, ban_typ);
        ivPFH.addProperties(CH_HEADER_BAN, CH_BAN_NAME, ban_name);
        ivPFH.addProperties(CH_HEADER_BAN, CH_BAN_EMAIL, ban_email);
        ivPFH.addProperties(CH_HEADER_BAN, CH_BAN_ID, ban_id);
        ivPFH.addProperties(CH_HEADER_BAN, CH_BAN_IP, ban_ip);
        ivPFH.addProperties(CH_HEADER_BAN, CH_BAN_TIME, ban_time);
      }
      else
      {
        ivPFH.removePropertiesStartsWith(CH_BAN_GROUP);
        ivPFH.addHeader(CH_HEADER_BAN);
      }

     // The checksum is computed after every section is written, so it covers exactly the rows
     // being saved.
     ivPFH.setLong(CH_CHECKSUM, getDataHash());
     ivPFH.saveFile();
    }
    catch (Exception e)
    {
      ivLogger.log(e, getClass(), 8);
    }

    try
    {
      // Sent after each save attempt with all file rows, even if the write above failed and was
      // logged.
      super.fireSvChannelEvent(new SvChannelEvent(this, ivName, getChannelData()));
    }
    catch (Exception e)
    {
      ivLogger.log(e, getClass(), 8);
    }
  }

  protected boolean load() throws Exception
  {
    ivLogger.log("ChannelImpl.load()", 3);
    // True from the base load means the file is new; it then gets the checksum key, empty
    // sections, a fresh checksum, and is saved before the sections are read.
    boolean newFile = super.load();
    if (newFile)
    {
      // The checksum row is added with 0 first so the key exists; setLong then stores the real
      // hash, which skips this row.
      ivPFH.addProperty(CH_HEADER_GENERAL, CH_CHECKSUM, 0L);
      ivPFH.addHeader(CH_HEADER_OP);
      ivPFH.addHeader(CH_HEADER_BAN);
      ivPFH.setLong(CH_CHECKSUM, getDataHash());
      ivPFH.saveFile();
    }

    // Memory is cleared so a reload replaces the entries instead of merging them.
    removeAllRegisteredUser();

    String[] rcu_name = ivPFH.getStringArray(CH_OP_NAME);
    int[] rcu_pw = ivPFH.getIntArray(CH_OP_PW);
    int[] rcu_level = ivPFH.getIntArray(CH_OP_PRIVILEG);
    long[] rcu_time = ivPFH.getLongArray(CH_OP_TIME);
    String[] rcu_model = ivPFH.getStringArray(CH_OP_MODEL);
    // Arrays are read in parallel over the length of the name array; a shorter companion array
    // throws, and initialize logs and rethrows that.
    if (rcu_name != null && rcu_name.length > 0)
    {
      RegisteredChannelUser rcu = null;
      for (int i = 0; i < rcu_name.length; i++)
      {
        rcu = new RegisteredChannelUser(ivName, rcu_name[i], rcu_pw[i], rcu_level[i], rcu_model[i]);
        rcu.setTime(rcu_time[i]);
        addRegisteredUser(rcu_name[i], rcu, false);
      }
    }

    ivChannelBans.clear();
    int[] ban_typ = ivPFH.getIntArray(CH_BAN_TYP);
    String[] ban_name = ivPFH.getStringArray(CH_BAN_NAME);
    String[] ban_id = ivPFH.getStringArray(CH_BAN_ID);
    String[] ban_email = ivPFH.getStringArray(CH_BAN_EMAIL);
    String[] ban_ip = ivPFH.getStringArray(CH_BAN_IP);
    long[] ban_time = ivPFH.getLongArray(CH_BAN_TIME);
    // Bans are rebuilt under the same keys doBan uses: "name!email" for name bans, the ID for ID
    // bans, and the IP for IP bans; unknown types are logged and skipped.
    if (ban_name != null && ban_name.length > 0)
    {
      ChannelBan ban = null;
      for (int i = 0; i < ban_name.length; i++)
      {
        ban = new ChannelBan(ban_typ[i], ban_name[i], ban_email[i], ban_id[i], ban_ip[i], ban_time[i]);
        // For a mode-1 ban the stored name is "*", so this rebuilds the "*!email" key.
        if (ban_typ[i] == ChannelBan.BAN_NAME) addBan(ban_name[i] +"!"+ ban_email[i], ban, false);
        else if (ban_typ[i] == ChannelBan.BAN_ID) addBan(ban_id[i], ban, false);
        else if (ban_typ[i] == ChannelBan.BAN_IP) addBan(ban_ip[i], ban, false);
        else ivLogger.log("Unbekannter Typ beim Laden eines ChannelBan-Satzes.Gelesener Typ war " + ban_typ[i] + ".", 9);
      }
    }

    // For an existing file the stored checksum must match the hash of the rows just loaded; any
    // hand edit of a counted row makes the sums differ and the channel is refused with an
    // exception.
    if (!newFile && ivPFH.getInt(CH_CHECKSUM) != getDataHash())
    {
      String name = ivPFH.getFile() != null ? ivPFH.getFile().toString() : ivName;
      ivLogger.log("Checksum error in channel file '" + name + "'", 9);
      ivLogger.log("Checksum from file is: " + ivPFH.getInt(CH_CHECKSUM), 9);
      ivLogger.log("Expected checksum was: " + getDataHash(), 9);
      throw new SvException("Unable to create channel: " + ivName);
    }
    return newFile;
  }

  private int getDataHash()
  {
    // Sums the hashCode of every row except those starting with "checksum", with int overflow
    // wrapping; each null or empty row adds 1. For example, rows "", "" and "checksum=5" give 2.
    int hashCode = 0;
    String[] rows = ivPFH.getRows();
    if (rows != null && rows.length > 0)
    {
      for (int i = 0; i < rows.length; i++)
      {
        // Empty rows still count, so adding or removing blank lines changes the hash.
        if (rows[i] == null || rows[i].length() == 0) ++hashCode;
        else
        {
          // Skipping the checksum row lets save store the hash in the file without changing the
          // value it was computed from.
          if (!rows[i].startsWith(CH_CHECKSUM)) hashCode += rows[i].hashCode();
        }
      }
    }
    return hashCode;
  }

  public String toString()
  {
    // Lists the main channel fields and then the base class's toString in one bracketed string; it
    // includes the invite password as it is.
    return getClass().getName()+"["
    +"timestamp="+ivTimestamp
    +",name="+ivName
    +",created="+ivCreated
    +",invite="+ivInvite
    +",invitePW="+ivInvitePW
    +",topic="+ivTopic
    +",moderate="+ivModerate
    +super.toString()+"]";
  }
}
