package de.y.chat.server;

import de.y.rmi.Location;

import java.io.File;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;

/**
 * Startet den Server in einer eigenen RMI-Registry und faehrt ihn wieder
 * herunter.
 */
public final class ServerHandler
{

   private static ServerHandler ivInstance = null;

   /** Standort des Servers aus der server.ini */
   private Location ivLocation = null;

   private AdminableServerImpl ivServer = null;

   private ServerHandler()
   {
   }

   public static synchronized ServerHandler getInstance()
   {
      if (ivInstance == null)
      {
         ivInstance = new ServerHandler();
      }
      return ivInstance;
   }

   /**
    * Legt die Registry auf dem Port der server.ini an, erzeugt den Server
    * und bindet ihn unter seinem Namen.
    */
   public void startup() throws Exception
   {
      ivLocation = new Location(new File(ServerMain.getPropertyFileHandlerLocation()));
      if (System.getProperty("java.rmi.server.hostname") == null)
      {
         System.setProperty("java.rmi.server.hostname", ivLocation.getHost());
      }
      LocateRegistry.createRegistry(ivLocation.getPort());
      ivServer = new AdminableServerImpl();
      ivServer.initialize();
      Naming.rebind(ivLocation.getBindForNaming(), ivServer);
      ServerMain.getLogger().log("Server running at " + ivLocation.getBindForNaming(), 9);
   }

   public Location getLocation()
   {
      return ivLocation;
   }

   /**
    * Faehrt den Server nach "seconds" Sekunden herunter (0 = sofort). Die
    * Channels kuendigen den Shutdown zu Beginn und jede volle Minute an.
    */
   public void uninstallServer(final long seconds)
   {
      new Thread(new Runnable()
      {
         public void run()
         {
            for (long remaining = seconds; remaining > 0; remaining--)
            {
               ivServer.setShutdown(remaining);
               if (remaining == seconds || remaining % 60 == 0)
               {
                  shutdownChannels(remaining);
               }
               try
               {
                  Thread.sleep(1000);
               } catch (InterruptedException ie)
               {
                  // weiter zaehlen
               }
            }
            ivServer.setShutdown(0);
            shutdownChannels(0);
            try
            {
               Naming.unbind(ivLocation.getBindForNaming());
               UnicastRemoteObject.unexportObject(ivServer, true);
            } catch (Exception e)
            {
               ServerMain.getLogger().log(e, getClass(), 8);
            }
            ServerMain.exit(0);
         }
      }).start();
   }

   private void shutdownChannels(long remaining)
   {
      SvChannel[] channels = ChannelVerwalter.getInstance().getChannels();
      for (int i = 0; i < channels.length; i++)
      {
         ((AdminableChannelImpl) channels[i]).shutdown(remaining);
      }
   }

}
