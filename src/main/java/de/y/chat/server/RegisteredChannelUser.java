/*
 * Holds one registered operator entry of a channel: channel name, auth name, password hash, level,
 * model and the time of registration. The time is set at construction and can be replaced with
 * setTime. Together with the channel and auth name, that time yields the unregister ID, so
 * changing the time changes the ID.
 */
package de.y.chat.server;

//==========================================================================
/**
 * Registrierter Operator eines Channels: meldet sich mit authName und
 * Passwort-Hash an und muss zum Modell "*!email" passen.
 */
final class RegisteredChannelUser
{
  String ivChannel = null;
  String ivAuthName = null;
  /**
   * Holds a hash of the password, not the password itself.
   */
  int ivAuthPW = 0;
  int ivAuthLevel = 0;
  String ivAuthModel = null;
  long ivTime = 0;

//==========================================================================
  RegisteredChannelUser(String channel, String authName, int authPW, int authLevel, String authModel)
  {
    ivChannel = channel;
    ivAuthName = authName;
    ivAuthPW = authPW;
    ivAuthLevel = authLevel;
    ivAuthModel = authModel;
    // The registration time defaults to the moment the entry is created.
    ivTime = System.currentTimeMillis();
  }

//==========================================================================
  public String getChannel()
  {
    return ivChannel;
  }

//==========================================================================
  public String getAuthName()
  {
    return ivAuthName;
  }

//==========================================================================
  public void setAuthPW(int authPW)
  {
    ivAuthPW = authPW;
  }

//==========================================================================
  public int getAuthPW()
  {
    return ivAuthPW;
  }

//==========================================================================
  public int getAuthLevel()
  {
    return ivAuthLevel;
  }

//==========================================================================
  public String getAuthModel()
  {
    return ivAuthModel;
  }

//==========================================================================
  public void setTime(long time)
  {
    ivTime = time;
  }

//==========================================================================
  public long getTime()
  {
    return ivTime;
  }

//==========================================================================
  /** Kennung, unter der der Eintrag auch wieder entfernt werden kann (-r). */
  public String getUnregisterID()
  {
    // The ID is the decimal String.hashCode of channel, authName and time joined without
    // separators. It can therefore be negative, and two different entries can share one ID.
    return Integer.toString((ivChannel + ivAuthName + Long.toString(ivTime)).hashCode());
  }

//==========================================================================
  public String toString()
  {
    // The password hash is not part of this text.
    return getClass().getName()+"[channel="+getChannel()+",authName="+getAuthName()+",authLevel="+getAuthLevel()+",authModel="+getAuthModel()+",time="+getTime()+",*unregisterID*="+getUnregisterID()+"]";
  }

}/* end RegisteredChannelUser */
