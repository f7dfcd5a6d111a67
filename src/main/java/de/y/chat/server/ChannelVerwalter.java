package de.y.chat.server;

import de.y.chat.SvFailure;
import de.y.lang.BOOLEAN;
import de.y.lang.StringUtility;

import java.io.File;
import java.util.Hashtable;

/**
 * Verwaltet die offenen Channels des Servers.
 */
final class ChannelVerwalter
{

   private static ChannelVerwalter ivInstance = null;

   /** Name (klein) -&gt; AdminableChannelImpl */
   private Hashtable ivChannels = new Hashtable();

   /** Verzeichnis der Channel-Dateien, endet mit '/' */
   private String ivSavepath = null;

   private ChannelVerwalter()
   {
   }

   static synchronized ChannelVerwalter getInstance()
   {
      if (ivInstance == null)
      {
         ivInstance = new ChannelVerwalter();
      }
      return ivInstance;
   }

   /**
    * Liefert das Verzeichnis aus 'channel.path' (relativ zum
    * Anwendungspfad) und legt es bei Bedarf an.
    */
   synchronized String getSavepath()
   {
      if (ivSavepath == null)
      {
         String path = ServerMain.getPropertyFileHandler().getString("channel.path");
         File dir = new File(path == null ? "" : path);
         if (!dir.isAbsolute())
         {
            dir = new File(System.getProperty("user.dir"), dir.getPath());
         }
         dir.mkdirs();
         ivSavepath = dir.getPath() + "/";
      }
      return ivSavepath;
   }

   /**
    * Liefert den Channel im Objekt des BOOLEAN; mit create wird ein
    * fehlender Channel angelegt (bzw. aus seiner Datei geladen).
    */
   synchronized BOOLEAN getChannel(String name, boolean create)
   {
      BOOLEAN ret = new BOOLEAN(false);
      if (name == null) return ret;
      AdminableChannelImpl ch = (AdminableChannelImpl) ivChannels.get(name.toLowerCase());
      if (ch == null && create)
      {
         try
         {
            if (!name.startsWith("#")) throw new IllegalArgumentException("invalid channel name");
            ch = new AdminableChannelImpl();
            ch.initialize(name);
            ivChannels.put(name.toLowerCase(), ch);
         } catch (Exception e)
         {
            ServerMain.getLogger().log(e, getClass(), 6);
            ch = null;
            String text = StringUtility.replaceVariable(ServerMain.getPFHError().getString("SE-420"), name);
            ret.setObject(new SvFailure("SE-420", text));
         }
      }
      if (ch != null)
      {
         ret.setState(true);
         ret.setObject(ch);
      }
      return ret;
   }

   synchronized SvChannel[] getChannels()
   {
      SvChannel[] channels = new SvChannel[ivChannels.size()];
      ivChannels.values().toArray(channels);
      return channels;
   }

   synchronized int countChannels()
   {
      return ivChannels.size();
   }

   /** Entfernt den Channel, sofern er geschlossen ist (ein neuer gleichen Namens bleibt). */
   synchronized void removeChannel(String name)
   {
      AdminableChannelImpl ch = (AdminableChannelImpl) ivChannels.get(name.toLowerCase());
      if (ch != null && ch.isClosed())
      {
         ivChannels.remove(name.toLowerCase());
      }
   }

}
