/*
 * Dispatches incoming Java RMI calls to a UserImpl object. dispatch resolves a call to one of
 * thirteen operation numbers, either from a method hash or from a caller-supplied index that is
 * checked against the interface hash. For each operation it reads any arguments from the call's
 * input stream and then releases that stream. It then invokes the matching UserImpl method and
 * writes any result to the call's result stream. getOperations exposes the descriptor table, whose
 * positions match the case numbers used in dispatch.
 */
package de.y.chat.client;

import de.y.chat.ChatServer;
import de.y.chat.event.ChannelEvent;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.InetAddress;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class UserImpl_Skel implements Skeleton {

   /**
    * Returns a copy of the shared static table, so callers cannot reorder or replace the entries
    * whose positions define the operation numbers.
    */
   @Override
   public Operation[] getOperations() {
      return UserImpl_Skel.operations.clone();
   }

   @Override
   public void dispatch(final Remote obj, final RemoteCall call, int opnum, final long hash) throws Exception {
      // A negative opnum means the caller identified the method by its 64-bit method hash rather
      // than by index. Each known hash is translated to the index of the matching entry in
      // operations; for example, 6991442731965140258L becomes 0, which is channelCount. Any other
      // hash is rejected before the target object is touched.
      if (opnum < 0) {
         if (hash == 6991442731965140258L) {
            opnum = 0;
         } else if (hash == -1619385990372489339L) {
            opnum = 1;
         } else if (hash == -7283120525638417821L) {
            opnum = 2;
         } else if (hash == 6417209150315225223L) {
            opnum = 3;
         } else if (hash == -3973066801809333383L) {
            opnum = 4;
         } else if (hash == 1203238464359368274L) {
            opnum = 5;
         } else if (hash == 6317137956467216454L) {
            opnum = 6;
         } else if (hash == -2402543221451253750L) {
            opnum = 7;
         } else if (hash == 6676085097661632551L) {
            opnum = 8;
         } else if (hash == 4020540864573112151L) {
            opnum = 9;
         } else if (hash == -7806089699036536482L) {
            opnum = 10;
         } else if (hash == -5562585568790739829L) {
            opnum = 11;
         } else if (hash == 1344297395548290975L) {
            opnum = 12;
         } else {
            throw new UnmarshalException("invalid method hash");
         }
      } else {
         // A non-negative opnum is used directly as an index, but only after the caller's hash
         // matches interfaceHash. This keeps a caller built against a different method list from
         // invoking the wrong method.
         if (hash != UserImpl_Skel.interfaceHash) {
            throw new SkeletonMismatchException("interface hash mismatch");
         }

      }

      // The cast throws ClassCastException if the exported object is not a UserImpl, before any
      // operation runs.
      final UserImpl server = (UserImpl) obj;
      switch (opnum) {
         // This operation takes no arguments, so the input stream is released at once. The method
         // is invoked, then getResultStream(true) opens a normal-return stream and the int is
         // written as a primitive. Cases 2 to 10 follow the same order.
         case 0: {
            call.releaseInputStream();
            final int $result = server.channelCount();
            try {
               final ObjectOutput out = call.getResultStream(true);
               out.writeInt($result);
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
            break;
         }
         case 1: {
            // Arguments are read before the call. The finally block releases the input stream even
            // when reading fails. Both IOException and ClassNotFoundException are reported as
            // UnmarshalException. An exception thrown by the invoked method itself is not caught
            // here and leaves dispatch unchanged.
            ChannelEvent event;
            try {
               final ObjectInput in = call.getInputStream();
               event = (ChannelEvent) in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }
            server.channelUpdate(event);
            try {
               // For a void method the result stream is still opened with true, which signals a
               // normal return to the caller even though nothing is written to it.
               call.getResultStream(true);
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
            break;
         }
         case 2: {
            call.releaseInputStream();
            // Object and array results such as this String[] go through writeObject, while the int
            // and boolean results use writeInt and writeBoolean.
            final String[] $result = server.getChannelNames();
            try {
               final ObjectOutput out = call.getResultStream(true);
               out.writeObject($result);
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
            break;
         }
         case 3: {
            call.releaseInputStream();
            final String $result = server.getEMailAddress();
            try {
               final ObjectOutput out = call.getResultStream(true);
               out.writeObject($result);
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
            break;
         }
         case 4: {
            call.releaseInputStream();
            final String $result = server.getID();
            try {
               final ObjectOutput out = call.getResultStream(true);
               out.writeObject($result);
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
            break;
         }
         case 5: {
            call.releaseInputStream();
            final InetAddress $result = server.getInetAddress();
            try {
               final ObjectOutput out = call.getResultStream(true);
               out.writeObject($result);
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
            break;
         }
         case 6: {
            call.releaseInputStream();
            final String $result = server.getName();
            try {
               final ObjectOutput out = call.getResultStream(true);
               out.writeObject($result);
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
            break;
         }
         case 7: {
            call.releaseInputStream();
            final String $result = server.getRealName();
            try {
               final ObjectOutput out = call.getResultStream(true);
               out.writeObject($result);
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
            break;
         }
         case 8: {
            call.releaseInputStream();
            // The ChatServer result is marshalled with writeObject like the other object results.
            final ChatServer $result = server.getServer();
            try {
               final ObjectOutput out = call.getResultStream(true);
               out.writeObject($result);
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
            break;
         }
         case 9: {
            call.releaseInputStream();
            // getVersion returns int[], which is an object and therefore goes through writeObject,
            // unlike channelCount's plain int.
            final int[] $result = server.getVersion();
            try {
               final ObjectOutput out = call.getResultStream(true);
               out.writeObject($result);
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
            break;
         }
         case 10: {
            call.releaseInputStream();
            // The boolean from isAlive is written with writeBoolean, so the caller must read it
            // back as a primitive boolean.
            final boolean $result = server.isAlive();
            try {
               final ObjectOutput out = call.getResultStream(true);
               out.writeBoolean($result);
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
            break;
         }
         case 11: {
            // The three arguments are read in the exact order the caller writes them: target as an
            // object, time as a raw long, then message as an object. Reading them in any other
            // order would misparse the stream.
            String target;
            long time;
            String message;
            try {
               final ObjectInput in = call.getInputStream();
               target = (String) in.readObject();
               time = in.readLong();
               message = (String) in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }
            // privateMessage runs only after all three arguments are read and the input stream is
            // released.
            server.privateMessage(target, time, message);
            try {
               call.getResultStream(true);
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
            break;
         }
         case 12: {
            String name;
            try {
               final ObjectInput in = call.getInputStream();
               name = (String) in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }
            // setName receives whatever String was read, including null if the caller sent null.
            server.setName(name);
            try {
               call.getResultStream(true);
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
            break;
         }
         // Reached only through the index path, for an opnum of 13 or more that matched the
         // interface hash, because the hash path assigns only values 0 to 12.
         default:
            throw new UnmarshalException("invalid method number");
      }
   }

   /** indicates compatibility with JDK 1.1.x version of stub class */
   private static final long interfaceHash = -6902864291274662116L;

   /**
    * The position of each descriptor is its operation number. For example, index 9 is "int
    * getVersion()[]", matching case 9. Array return types carry their brackets after the parameter
    * list, as in getChannelNames. Adding, removing or reordering entries changes the numbering
    * that both dispatch and callers rely on.
    */
   private static final Operation[] operations = { new Operation("int channelCount()"),
            new Operation("void channelUpdate(de.y.chat.event.ChannelEvent)"),
            new Operation("java.lang.String getChannelNames()[]"), new Operation("java.lang.String getEMailAddress()"),
            new Operation("java.lang.String getID()"), new Operation("java.net.InetAddress getInetAddress()"),
            new Operation("java.lang.String getName()"), new Operation("java.lang.String getRealName()"),
            new Operation("de.y.chat.ChatServer getServer()"), new Operation("int getVersion()[]"),
            new Operation("boolean isAlive()"),
            new Operation("void privateMessage(java.lang.String, long, java.lang.String)"),
            new Operation("void setName(java.lang.String)") };
}
