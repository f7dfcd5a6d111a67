package de.y.chat.server;

import de.y.chat.User;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Verwaltet die mit dem Server verbundenen User und ihre Namen.
 */
final class UserVerwalter
{

   private static UserVerwalter ivInstance = null;

   /** User -&gt; Name des Users auf dem Server */
   private Hashtable ivUsers = new Hashtable();

   private UserVerwalter()
   {
   }

   static synchronized UserVerwalter getInstance()
   {
      if (ivInstance == null)
      {
         ivInstance = new UserVerwalter();
      }
      return ivInstance;
   }

   /** Nimmt den User auf oder setzt seinen neuen Namen. */
   synchronized void putUser(User u, String name)
   {
      ivUsers.put(u, name);
   }

   synchronized void removeUser(User u)
   {
      ivUsers.remove(u);
   }

   /** Liefert den Namen des Users oder null, wenn er nicht verbunden ist. */
   synchronized String getName(User u)
   {
      return u == null ? null : (String) ivUsers.get(u);
   }

   /** Liefert den User mit dem Namen (ohne Gross-/Kleinschreibung) oder null. */
   synchronized User getUser(String name)
   {
      for (Enumeration e = ivUsers.keys(); e.hasMoreElements();)
      {
         User u = (User) e.nextElement();
         if (((String) ivUsers.get(u)).compareToIgnoreCase(name) == 0)
         {
            return u;
         }
      }
      return null;
   }

   /** Eine Zeile je verbundenem User. */
   synchronized String[] getUser()
   {
      Vector lines = new Vector();
      for (Enumeration e = ivUsers.keys(); e.hasMoreElements();)
      {
         User u = (User) e.nextElement();
         String line = "name=" + ivUsers.get(u);
         try
         {
            line += ",eMail=" + u.getEMailAddress() + ",id=" + u.getID() + ",ip="
                  + u.getInetAddress().getHostAddress();
         } catch (Exception ex)
         {
            line += ",<not reachable>";
         }
         lines.addElement(line);
      }
      String[] data = new String[lines.size()];
      lines.copyInto(data);
      return data;
   }

   synchronized String[] getUsernames()
   {
      String[] names = new String[ivUsers.size()];
      ivUsers.values().toArray(names);
      return names;
   }

   synchronized int countUser()
   {
      return ivUsers.size();
   }

}
