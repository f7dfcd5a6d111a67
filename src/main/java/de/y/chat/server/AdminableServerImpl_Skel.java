/*
 * Dispatches incoming Java RMI calls to an AdminableServerImpl. The dispatcher first resolves
 * which operation is requested, either from a per-method hash or from a numeric index checked
 * against an interface hash. For that operation it reads the arguments from the call's input
 * stream in declared order and always releases the input stream. It then invokes the matching
 * server method and writes the return value to the call's result stream. Stream failures become
 * UnmarshalException or MarshalException, and exceptions thrown by the server method itself pass
 * through unchanged.
 */
package de.y.chat.server;

import de.y.chat.User;
import de.y.lang.BOOLEAN;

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

/**
 * Holds no per-call state; every piece of call data arrives through the RemoteCall passed to
 * dispatch, and the only fields are static constants.
 */
public final class AdminableServerImpl_Skel
implements Skeleton
{
    /**
     * Position in this table is the operation number that dispatch switches on, so index 2 is
     * connect(User, int) and is handled by case 2; reordering or inserting entries without
     * renumbering the cases and the hash mapping would route calls to the wrong server method.
     */
    private static final Operation[] operations = new Operation[] {
        new Operation("de.y.lang.BOOLEAN adminCommand(java.lang.String)"),
        new Operation("de.y.lang.BOOLEAN connect(de.y.chat.User)"),
        new Operation("de.y.lang.BOOLEAN connect(de.y.chat.User, int)"),
        new Operation("de.y.lang.BOOLEAN disconnect(de.y.chat.User)"),
        new Operation("java.lang.String getComment()"),
        new Operation("java.lang.String getEMailAddress()"),
        new Operation("java.lang.String getID()"),
        new Operation("java.net.InetAddress getInetAddress()"),
        new Operation("java.lang.String getName()"),
        new Operation("de.y.lang.BOOLEAN getUserinfo(de.y.chat.User, java.lang.String)"),
        new Operation("int getVersion()[]"),
        new Operation("boolean isAlive()"),
        new Operation("de.y.lang.BOOLEAN joinChannel(de.y.chat.User, java.lang.String, int)"),
        new Operation("de.y.lang.BOOLEAN joinChannel(de.y.chat.User, java.lang.String, java.lang.String, int)"),
        new Operation("java.lang.String listChannels(int, int)[][]"),
        new Operation("de.y.lang.BOOLEAN partChannel(de.y.chat.User, java.lang.String)"),
        new Operation("de.y.lang.BOOLEAN renameUser(de.y.chat.User, java.lang.String)"),
        new Operation("de.y.lang.BOOLEAN sendPrivateMessage(de.y.chat.User, java.lang.String, java.lang.String)")
    };
    /**
     * Same value that dispatch compares against when a caller supplies a non-negative operation
     * number; a caller with a different value is rejected as a skeleton mismatch.
     */
    private static final long interfaceHash = 2937865157093635610L;
    
    /**
     * Returns a copy of the array, so a caller replacing entries cannot alter the shared static
     * table used for every remote call.
     */
    public Operation[] getOperations() {
        return operations.clone();
    }
    
    /**
     * Precondition: obj must be an AdminableServerImpl, otherwise the cast below throws
     * ClassCastException before any argument is read. The meaning of hash depends on opnum: a
     * method hash when opnum is negative, the interface hash otherwise.
     */
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
        throws Exception
    {
        // A negative opnum means the caller identified the method only by its hash, so the index
        // is recovered here; for example hash -12909736583348858L yields opnum 2, which the switch
        // handles as connect(User, int).
        if (opnum < 0) {
            // map the method hash to its operation number
            if (hash == 8372141094802087708L) {
                opnum = 0;
            } else if (hash == -3509680558388170509L) {
                opnum = 1;
            } else if (hash == -12909736583348858L) {
                opnum = 2;
            } else if (hash == 5465088317265858145L) {
                opnum = 3;
            } else if (hash == 5198810320274731595L) {
                opnum = 4;
            } else if (hash == 6417209150315225223L) {
                opnum = 5;
            } else if (hash == -3973066801809333383L) {
                opnum = 6;
            } else if (hash == 1203238464359368274L) {
                opnum = 7;
            } else if (hash == 6317137956467216454L) {
                opnum = 8;
            } else if (hash == 5854331022547286784L) {
                opnum = 9;
            } else if (hash == 4020540864573112151L) {
                opnum = 10;
            } else if (hash == -7806089699036536482L) {
                opnum = 11;
            } else if (hash == 623997592673287212L) {
                opnum = 12;
            } else if (hash == 6955954720390595264L) {
                opnum = 13;
            } else if (hash == 484864861106618573L) {
                opnum = 14;
            } else if (hash == -880498450421414506L) {
                opnum = 15;
            } else if (hash == 7107897187172329247L) {
                opnum = 16;
            } else if (hash == -4868890441489009266L) {
                opnum = 17;
            } else {
                // An unrecognised method hash aborts before the input stream is touched, so no
                // arguments are consumed and the implementation is not called.
                throw new UnmarshalException("invalid method hash");
            }
        } else {
            // With an explicit operation number, the caller's interface hash must equal the
            // constant; any other value means the caller's idea of the operation table may differ,
            // so the call is refused rather than dispatched by index.
            if (hash != 2937865157093635610L)
                throw new SkeletonMismatchException("interface hash mismatch");
            
        }
        // Cast once and shared by every case below.
        AdminableServerImpl admserverimpl = (AdminableServerImpl) obj;
        switch (opnum) {
        case 0:
        {
            String command;
            try {
                // Arguments must be read in exactly the order the caller wrote them; here there is
                // a single String.
                ObjectInput objectinput = call.getInputStream();
                command = (String) objectinput.readObject();
            } catch (IOException ioexception) {
                // IOException and ClassNotFoundException are both reported as UnmarshalException
                // with the original as cause, so the caller sees an argument-decoding failure
                // rather than a server-side error.
                throw new UnmarshalException("error unmarshalling arguments",
                                             ioexception);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException("error unmarshalling arguments",
                                             classnotfoundexception);
            } finally {
                // Runs whether reading succeeded or failed, so the input stream is always released
                // before the result stream is requested or the exception propagates.
                call.releaseInputStream();
            }
            // No catch surrounds the server call, so any exception it throws leaves dispatch
            // directly and nothing is written to the result stream here.
            BOOLEAN result = admserverimpl.adminCommand(command);
            try {
                // Passing true requests the stream for a normal return value.
                ObjectOutput objectoutput = call.getResultStream(true);
                objectoutput.writeObject(result);
            } catch (IOException ioexception) {
                // Only failures while writing the result are mapped to MarshalException; the
                // server method has already run at this point, so its side effects stand.
                throw new MarshalException("error marshalling return",
                                           ioexception);
            }
            break;
        }
        case 1:
        {
            User user;
            try {
                ObjectInput objectinput = call.getInputStream();
                user = (User) objectinput.readObject();
            } catch (IOException ioexception) {
                throw new UnmarshalException("error unmarshalling arguments",
                                             ioexception);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException("error unmarshalling arguments",
                                             classnotfoundexception);
            } finally {
                call.releaseInputStream();
            }
            // Calls the one-argument connect overload; case 2 reads an extra int and calls the
            // two-argument overload.
            BOOLEAN result = admserverimpl.connect(user);
            try {
                ObjectOutput objectoutput = call.getResultStream(true);
                objectoutput.writeObject(result);
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                                           ioexception);
            }
            break;
        }
        case 2:
        {
            User user;
            int pwHash;
            try {
                ObjectInput objectinput = call.getInputStream();
                user = (User) objectinput.readObject();
                // The int follows the User object in the stream; reading it first would
                // misinterpret the serialized object bytes.
                pwHash = objectinput.readInt();
            } catch (IOException ioexception) {
                throw new UnmarshalException("error unmarshalling arguments",
                                             ioexception);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException("error unmarshalling arguments",
                                             classnotfoundexception);
            } finally {
                call.releaseInputStream();
            }
            BOOLEAN result = admserverimpl.connect(user, pwHash);
            try {
                ObjectOutput objectoutput = call.getResultStream(true);
                objectoutput.writeObject(result);
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                                           ioexception);
            }
            break;
        }
        case 3:
        {
            User user;
            try {
                ObjectInput objectinput = call.getInputStream();
                user = (User) objectinput.readObject();
            } catch (IOException ioexception) {
                throw new UnmarshalException("error unmarshalling arguments",
                                             ioexception);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException("error unmarshalling arguments",
                                             classnotfoundexception);
            } finally {
                call.releaseInputStream();
            }
            BOOLEAN result = admserverimpl.disconnect(user);
            try {
                ObjectOutput objectoutput = call.getResultStream(true);
                objectoutput.writeObject(result);
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                                           ioexception);
            }
            break;
        }
        case 4:
            // Operations without parameters still release the input stream before invoking,
            // keeping the same read-then-write order as the other cases.
            call.releaseInputStream();
            String comment = admserverimpl.getComment();
            try {
                ObjectOutput objectoutput = call.getResultStream(true);
                objectoutput.writeObject(comment);
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                                           ioexception);
            }
            break;
        case 5:
            call.releaseInputStream();
            String eMailAddress = admserverimpl.getEMailAddress();
            try {
                ObjectOutput objectoutput = call.getResultStream(true);
                objectoutput.writeObject(eMailAddress);
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                                           ioexception);
            }
            break;
        case 6:
            call.releaseInputStream();
            String id = admserverimpl.getID();
            try {
                ObjectOutput objectoutput = call.getResultStream(true);
                objectoutput.writeObject(id);
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                                           ioexception);
            }
            break;
        case 7:
            call.releaseInputStream();
            InetAddress inetaddress = admserverimpl.getInetAddress();
            try {
                ObjectOutput objectoutput = call.getResultStream(true);
                // The InetAddress is written as a serialized object, so a null return is sent as
                // null.
                objectoutput.writeObject(inetaddress);
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                                           ioexception);
            }
            break;
        case 8:
            call.releaseInputStream();
            String serverName = admserverimpl.getName();
            try {
                ObjectOutput objectoutput = call.getResultStream(true);
                objectoutput.writeObject(serverName);
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                                           ioexception);
            }
            break;
        case 9:
        {
            User user;
            String userName;
            try {
                ObjectInput objectinput = call.getInputStream();
                user = (User) objectinput.readObject();
                userName = (String) objectinput.readObject();
            } catch (IOException ioexception) {
                throw new UnmarshalException("error unmarshalling arguments",
                                             ioexception);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException("error unmarshalling arguments",
                                             classnotfoundexception);
            } finally {
                call.releaseInputStream();
            }
            BOOLEAN result = admserverimpl.getUserinfo(user, userName);
            try {
                ObjectOutput objectoutput = call.getResultStream(true);
                objectoutput.writeObject(result);
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                                           ioexception);
            }
            break;
        }
        case 10:
            call.releaseInputStream();
            // The int array goes out through writeObject as a single serialized object, not
            // element by element.
            int[] version = admserverimpl.getVersion();
            try {
                ObjectOutput objectoutput = call.getResultStream(true);
                objectoutput.writeObject(version);
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                                           ioexception);
            }
            break;
        case 11:
            call.releaseInputStream();
            boolean alive = admserverimpl.isAlive();
            try {
                ObjectOutput objectoutput = call.getResultStream(true);
                // A primitive boolean is written with writeBoolean rather than writeObject, so the
                // receiving side must read a raw boolean for this operation.
                objectoutput.writeBoolean(alive);
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                                           ioexception);
            }
            break;
        case 12:
        {
            User user;
            String channel;
            int pwHash;
            try {
                ObjectInput objectinput = call.getInputStream();
                user = (User) objectinput.readObject();
                // Read order is User, channel String, then an int; this must match the
                // three-argument joinChannel call signature.
                channel = (String) objectinput.readObject();
                pwHash = objectinput.readInt();
            } catch (IOException ioexception) {
                throw new UnmarshalException("error unmarshalling arguments",
                                             ioexception);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException("error unmarshalling arguments",
                                             classnotfoundexception);
            } finally {
                call.releaseInputStream();
            }
            BOOLEAN result = admserverimpl.joinChannel(user, channel,
                                                       pwHash);
            try {
                ObjectOutput objectoutput = call.getResultStream(true);
                objectoutput.writeObject(result);
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                                           ioexception);
            }
            break;
        }
        case 13:
        {
            User user;
            String channel;
            String authName;
            int authPWHash;
            try {
                ObjectInput objectinput = call.getInputStream();
                // Case 13 differs from case 12 by an extra String before the int, selecting the
                // four-argument joinChannel overload.
                user = (User) objectinput.readObject();
                channel = (String) objectinput.readObject();
                authName = (String) objectinput.readObject();
                authPWHash = objectinput.readInt();
            } catch (IOException ioexception) {
                throw new UnmarshalException("error unmarshalling arguments",
                                             ioexception);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException("error unmarshalling arguments",
                                             classnotfoundexception);
            } finally {
                call.releaseInputStream();
            }
            BOOLEAN result = admserverimpl.joinChannel(user, channel,
                                                       authName, authPWHash);
            try {
                ObjectOutput objectoutput = call.getResultStream(true);
                objectoutput.writeObject(result);
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                                           ioexception);
            }
            break;
        }
        case 14:
        {
            int minUsers;
            int maxUsers;
            // Only primitive ints are read, so ClassNotFoundException cannot occur and only
            // IOException is caught.
            try {
                ObjectInput objectinput = call.getInputStream();
                // The first int read becomes minUsers and the second maxUsers; swapped order on
                // the wire would swap the bounds.
                minUsers = objectinput.readInt();
                maxUsers = objectinput.readInt();
            } catch (IOException ioexception) {
                throw new UnmarshalException("error unmarshalling arguments",
                                             ioexception);
            } finally {
                call.releaseInputStream();
            }
            String[][] channels = admserverimpl.listChannels(minUsers, maxUsers);
            try {
                ObjectOutput objectoutput = call.getResultStream(true);
                // The nested String array is written as one object.
                objectoutput.writeObject(channels);
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                                           ioexception);
            }
            break;
        }
        case 15:
        {
            User user;
            String channel;
            try {
                ObjectInput objectinput = call.getInputStream();
                user = (User) objectinput.readObject();
                // The second object is the channel name passed to partChannel.
                channel = (String) objectinput.readObject();
            } catch (IOException ioexception) {
                throw new UnmarshalException("error unmarshalling arguments",
                                             ioexception);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException("error unmarshalling arguments",
                                             classnotfoundexception);
            } finally {
                call.releaseInputStream();
            }
            BOOLEAN result = admserverimpl.partChannel(user, channel);
            try {
                ObjectOutput objectoutput = call.getResultStream(true);
                objectoutput.writeObject(result);
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                                           ioexception);
            }
            break;
        }
        case 16:
        {
            User user;
            String newName;
            try {
                ObjectInput objectinput = call.getInputStream();
                user = (User) objectinput.readObject();
                // The second object is the new name passed to renameUser along with the requesting
                // user.
                newName = (String) objectinput.readObject();
            } catch (IOException ioexception) {
                throw new UnmarshalException("error unmarshalling arguments",
                                             ioexception);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException("error unmarshalling arguments",
                                             classnotfoundexception);
            } finally {
                call.releaseInputStream();
            }
            BOOLEAN result = admserverimpl.renameUser(user, newName);
            try {
                ObjectOutput objectoutput = call.getResultStream(true);
                objectoutput.writeObject(result);
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                                           ioexception);
            }
            break;
        }
        case 17:
        {
            User user;
            String receiver;
            String message;
            try {
                ObjectInput objectinput = call.getInputStream();
                // Three objects in order: the sending User, the receiver name, then the message
                // text.
                user = (User) objectinput.readObject();
                receiver = (String) objectinput.readObject();
                message = (String) objectinput.readObject();
            } catch (IOException ioexception) {
                throw new UnmarshalException("error unmarshalling arguments",
                                             ioexception);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException("error unmarshalling arguments",
                                             classnotfoundexception);
            } finally {
                call.releaseInputStream();
            }
            BOOLEAN result = admserverimpl.sendPrivateMessage(user,
                                                              receiver,
                                                              message);
            try {
                ObjectOutput objectoutput = call.getResultStream(true);
                objectoutput.writeObject(result);
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                                           ioexception);
            }
            break;
        }
        default:
            // Reached only for a non-negative opnum outside 0 to 17 whose interface hash matched;
            // the hash path always assigns a valid index.
            throw new UnmarshalException("invalid method number");
        }
    }
}
