/*
 * Stores one channel ban: a type code, the banned name, ID, e-mail and IP, and the ban time. It
 * also computes an unban ID from the name, ID and ban time on first request.
 */
package de.y.chat.server;

//==========================================================================
final class ChannelBan
{
  /**
   * Type codes for ivTyp; a freshly declared ivTyp of 0 equals BAN_UNKNOWN.
   */
  public static int BAN_UNKNOWN=0;
  public static int BAN_NAME=1;
  public static int BAN_ID=2;
  public static int BAN_IP=3;

  int ivTyp=0;
  String ivName=null;
  String ivID=null;
  String ivEMail=null;
  String ivIP=null;
  long ivBanTime=0;
  /**
   * Cache for getUnbanID; stays null until that method is first called.
   */
  transient String ivUnbanID=null;

//==========================================================================
  ChannelBan(int typ,String name,String eMail,String id,String ip, long banTime)
  {
    ivTyp=typ;
    ivName=name;
    ivEMail=eMail;
    ivID=id;
    ivIP=ip;
    ivBanTime=banTime;
  }

//==========================================================================
  public void setTyp(int typ)
  {
    ivTyp=typ;
  }

//==========================================================================
  public int getTyp()
  {
    return ivTyp;
  }

//==========================================================================
  public void setName(String name)
  {
    ivName=name;
  }

//==========================================================================
  public String getName()
  {
    return ivName;
  }

//==========================================================================
  public void setID(String id)
  {
    ivID=id;
  }

//==========================================================================
  public String getID()
  {
    return ivID;
  }

//==========================================================================
  public void setEMail(String eMail)
  {
    ivEMail=eMail;
  }

//==========================================================================
  public String getEMail()
  {
    return ivEMail;
  }

//==========================================================================
  public void setIP(String ip)
  {
    ivIP=ip;
  }

//==========================================================================
  public String getIP()
  {
    return ivIP;
  }

//==========================================================================
  void setBanTime(long banTime)
  {
    ivBanTime=banTime;
  }

//==========================================================================
  public long getBanTime()
  {
    return ivBanTime;
  }

//==========================================================================
  public String getUnbanID()
  {
    // Computed once and then reused, so later calls to setName, setID or setBanTime do not change
    // an already-issued unban ID.
    if (ivUnbanID==null)
    {// gen hash
      // Null fields concatenate as the text "null", so name "a", ID null and ban time 5 give the
      // string "anull5", whose hashCode becomes the ID.
      String unbanID=ivName+ivID+new Long(ivBanTime).toString();
      ivUnbanID=Integer.toString(unbanID.hashCode());
    }
    return ivUnbanID;
  }

//==========================================================================
  public String toString()
  {
    // Calling getUnbanID here fills the cache if it was still empty.
    return getClass().getName()+"[name="+getName()+",eMail="+getEMail()+",id="+getID()+",ip="+getIP()+",banTime="+getBanTime()+",*unbanID*="+getUnbanID()+"]";
  }

}/* end ChannelBan */
