/*
 * Carries one thing that happened in a channel to that channel's listeners. The int type code says
 * what happened, and the string fields name the channel, the users involved and any text. The full
 * constructor sets every field once and the getters only read them, so the same event can be
 * handed to many listeners in turn. Fields that are not given keep their defaults: typ stays
 * UNKNOWN, and the rest stay null or 0.
 */
package de.y.chat.event;

import java.util.EventObject;

/**
 * Ein Ereignis, fuer alles, was in einem Channel
 * passiert.
 *
 */
public class ChannelEvent extends EventObject
{
   /**
    * Type codes are distinct ints with gaps between groups, so values that fall between them, such
    * as 5 or 8, match no constant.
    */
   public static final int UNKNOWN = -1;

   public static final int USER_JOINED = 0;

   public static final int USER_PARTED = 1;

   public static final int USER_RENAMED = 2;

   public static final int USER_KICKED = 3;

   public static final int USER_KICKED_YOU = 4;

   public static final int TOPIC = 7;

   public static final int VOICE = 10;

   public static final int DEVOICE = 11;

   public static final int OP = 20;

   public static final int DEOP = 21;

   public static final int INVITE_ON = 30;

   public static final int INVITE_OFF = 31;

   public static final int MODERATE_ON = 32;

   public static final int MODERATE_OFF = 33;

   public static final int SECRET_ON = 40;

   public static final int SECRET_OFF = 41;

   public static final int USER_MESSAGE = 45;

   public static final int HINT_REFRESH_NAMES = 50;

   public static final int SERVER_MESSAGE = 64;

   public static final int SERVER_SHUTDOWN_MESSAGE = 65;

   public static final int SERVER_SHUTDOWN = 66;

   /**
    * Stays UNKNOWN when only the one-argument constructor is used, since nothing else writes it.
    */
   int ivTyp = UNKNOWN;

   String ivChannel = null;

   /**
    * Timestamp as the creator supplies it; the admin code shown passes System.currentTimeMillis().
    */
   long ivWhen = 0;

   String ivUserName = null;

   String ivUIUserName = null;

   String ivUIOldUserName = null;

   String ivDoneByUser = null;

   String ivMessage = null;

   public ChannelEvent(Object source)
   {
      super(source);
   }

   /**
    * Chains to the one-argument constructor so EventObject records the source, which must not be
    * null, then stores each value as given without checks, so null strings stay null.
    */
   public ChannelEvent(Object source, // Objekt das ereignis ausloeste
         String channel, // Channelname, fuer den das Ereignis bestimmt ist
         int typ, long when, String userName, String uiUserName,
         String uiOldUserName, String doneByUser, String message)
   {
      this(source);
      ivChannel = channel;
      ivTyp = typ;
      ivWhen = when;
      ivUserName = userName;
      ivUIUserName = uiUserName;
      ivUIOldUserName = uiOldUserName;
      ivDoneByUser = doneByUser;
      ivMessage = message;
   }

   public String getChannel()
   {
      return ivChannel;
   }

   public int getTyp()
   {
      return ivTyp;
   }

   public long getWhen()
   {
      return ivWhen;
   }

   public String getUserName()
   {
      return ivUserName;
   }

   public String getUIUserName()
   {
      return ivUIUserName;
   }

   public String getUIOldUserName()
   {
      return ivUIOldUserName;
   }

   public String getDoneByUser()
   {
      return ivDoneByUser;
   }

   public String getMessage()
   {
      return ivMessage;
   }

   /**
    * Appends the fields to EventObject's own text; null fields print as "null".
    */
   public String toString()
   {
      return super.toString() + "[channel=" + getChannel() + ",typ=" + getTyp()
            + ",when=" + getWhen() + ",uiUserName=" + getUIUserName()
            + ",uiOldUserName=" + getUIOldUserName() + ",doneByUser="
            + getDoneByUser() + ",message=" + getMessage() + "]";
   }
}
