/*
 * Client-side proxy that forwards every call on the User, Chat and channel-listener interfaces to
 * a remote object through the inherited RemoteRef. The static initializer picks one of two calling
 * styles once for the whole class: if RemoteRef offers a four-argument invoke, each method passes
 * a reflected Method, its arguments and a per-method hash; otherwise it opens a RemoteCall by its
 * position in the operations table, writes the arguments itself, reads the result and releases the
 * call with done. In each method, RuntimeException and RemoteException pass through unchanged, and
 * any other checked exception is wrapped in UnexpectedException.
 */
package de.y.chat.client;

import de.y.chat.Chat;
import de.y.chat.ChatServer;
import de.y.chat.User;
import de.y.chat.event.ChannelEvent;
import de.y.chat.event.ChannelListener;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Stub entry for the generated RMI interface
 */
public final class UserTestImpl2_Stub extends RemoteStub implements Remote, User, Chat {
    /**
     * Signature table for the fallback path; a method's position here is the operation number it
     * passes to newCall (channelCount is 0, channelUpdate is 1, on through setName at 12), so
     * inserting or reordering entries makes those numbers name the wrong operation on the
     * receiving side.
     */
    private static final java.rmi.server.Operation[] operations = { 
        new java.rmi.server.Operation("int channelCount()"),
        new java.rmi.server.Operation("void channelUpdate(de.y.chat.event.ChannelEvent)"),
        new java.rmi.server.Operation("java.lang.String getChannelNames()[]"),
        new java.rmi.server.Operation("java.lang.String getEMailAddress()"),
        new java.rmi.server.Operation("java.lang.String getID()"),
        new java.rmi.server.Operation("java.net.InetAddress getInetAddress()"),
        new java.rmi.server.Operation("java.lang.String getName()"),
        new java.rmi.server.Operation("java.lang.String getRealName()"),
        new java.rmi.server.Operation("de.y.chat.ChatServer getServer()"),
        new java.rmi.server.Operation("int getVersion()[]"),
        new java.rmi.server.Operation("boolean isAlive()"),
        new java.rmi.server.Operation("void privateMessage(java.lang.String, long, java.lang.String)"),
        new java.rmi.server.Operation("void setName(java.lang.String)")
    };
    
    /**
     * Hash for the whole interface, sent with every fallback call together with the operation
     * number; the reflective path sends a per-method hash instead and never uses this value.
     */
    private static final long interfaceHash = -6902864291274662116L;

    /**
     * Fixed value so that serialized instances of this stub, which travel whenever the stub is
     * passed as an argument or result, stay readable across builds.
     */
    private static final long serialVersionUID = 2L;
    
    /**
     * Written only in the static initializer and read by every method to choose the calling style;
     * true only when the probe and all thirteen lookups succeed.
     */
    private static boolean useNewInvoke;
    /**
     * Reflected methods used only when useNewInvoke is true; if the probe fails they all stay
     * null, and since every method tests the flag first, they are then never read.
     */
    private static java.lang.reflect.Method channelCountMethod;
    private static java.lang.reflect.Method channelUpdateMethod;
    private static java.lang.reflect.Method getChannelNamesMethod;
    private static java.lang.reflect.Method getEMailAddressMethod;
    private static java.lang.reflect.Method getIDMethod;
    private static java.lang.reflect.Method getInetAddressMethod;
    private static java.lang.reflect.Method getNameMethod;
    private static java.lang.reflect.Method getRealNameMethod;
    private static java.lang.reflect.Method getServerMethod;
    private static java.lang.reflect.Method getVersionMethod;
    private static java.lang.reflect.Method isAliveMethod;
    private static java.lang.reflect.Method privateMessageMethod;
    private static java.lang.reflect.Method setNameMethod;

    static {
        try {
            // Probe only: getMethod throws NoSuchMethodException when RemoteRef lacks
            // invoke(Remote, Method, Object[], long), which sends control to the catch and selects
            // the fallback path.
            RemoteRef.class.getMethod("invoke", new Class[] { Remote.class, java.lang.reflect.Method.class, Object[].class, long.class });
            // Set before the lookups, so a later lookup failure still lands in the catch below and
            // resets the flag; a partly filled set of Method fields is therefore never used.
            useNewInvoke = true;

            channelCountMethod = User.class.getMethod("channelCount", new Class[] {});
            // Looked up on ChannelListener rather than User, with the exact parameter type
            // ChannelEvent, because getMethod matches parameter types exactly.
            channelUpdateMethod = ChannelListener.class.getMethod("channelUpdate", new Class[] { ChannelEvent.class });
            getChannelNamesMethod = User.class.getMethod("getChannelNames", new Class[] {});
            getEMailAddressMethod = Chat.class.getMethod("getEMailAddress", new Class[] {});
            getIDMethod = Chat.class.getMethod("getID", new Class[] {});
            getInetAddressMethod = Chat.class.getMethod("getInetAddress", new Class[] {});
            getNameMethod = User.class.getMethod("getName", new Class[] {});
            getRealNameMethod = User.class.getMethod("getRealName", new Class[] {});
            getServerMethod = User.class.getMethod("getServer", new Class[] {});
            getVersionMethod = Chat.class.getMethod("getVersion", new Class[] {});
            isAliveMethod = Chat.class.getMethod("isAlive", new Class[] {});
            privateMessageMethod = User.class.getMethod("privateMessage", new Class[] { String.class, long.class, String.class });
            setNameMethod = User.class.getMethod("setName", new Class[] { String.class });
        } catch (NoSuchMethodException e) {
            // Reached when the probe or any one of the thirteen lookups fails; all methods then
            // take the operations table path.
            useNewInvoke = false;
        }
    }

    /**
     * Dummy constructor
     */
    public UserTestImpl2_Stub() {
    }

    /**
     * Constructor
     */
    public UserTestImpl2_Stub(RemoteRef ref) {
        // Stores the remote reference in the inherited ref field, which every forwarding method
        // below dereferences.
        super(ref);
    }

    /**
     * Returns the remote channel count; the reflective path gets a boxed Integer and unboxes it,
     * while the fallback path reads a primitive int straight from the reply stream.
     */
    public int channelCount() throws RemoteException {
        try {
            if (useNewInvoke) {
                // A null argument array stands for a method without parameters.
                Object $result = ref.invoke(this, channelCountMethod, null, 6991442731965140258L);
                return ((Integer) $result).intValue();
            } else {
                // Operation 0 is the first entry of the operations table, "int channelCount()".
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
                // Sends the call and waits for the reply; the result stream is only read after
                // this returns.
                ref.invoke(call);
                int $result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = in.readInt();
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } finally {
                    // In finally so the call is released even when reading the result fails.
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException e) {
            // RuntimeException is caught first so it is rethrown as is and not wrapped by the
            // catch-all below.
            throw e;
        } catch (RemoteException e) {
            // Must come before the Exception clause; otherwise remote failures, including the
            // UnmarshalException thrown above, would be wrapped in UnexpectedException.
            throw e;
        } catch (Exception e) {
            // Only checked exceptions that are not RemoteException reach here, so callers see just
            // the declared RemoteException family.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the event as the single argument; the reply carries no result, so nothing is read
     * back.
     */
    public void channelUpdate(ChannelEvent e) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The event is placed in a one-element argument array, matching the single
                // ChannelEvent parameter looked up in the static block.
                ref.invoke(this, channelUpdateMethod, new Object[] { e}, -1619385990372489339L);
            } else {
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    // The event is serialized into the call's output stream, so it has to be
                    // serializable for the fallback path to work.
                    out.writeObject(e);
                } catch (java.io.IOException ex) {
                    // A failed write becomes MarshalException, a RemoteException, so the outer
                    // handler rethrows it unchanged rather than wrapping it.
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Result is read as an object and cast, so a reply holding some other type fails with
     * ClassCastException, which passes through as a RuntimeException.
     */
    public String[] getChannelNames() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, getChannelNamesMethod, null, -7283120525638417821L);
                return (String[]) $result;
            } else {
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
                ref.invoke(call);
                String[] $result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = (String[]) in.readObject();
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    // readObject can also fail to resolve a class locally; that is reported the
                    // same way as a stream failure.
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same pattern as getChannelNames with operation 3 and a String result.
     */
    public String getEMailAddress() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, getEMailAddressMethod, null, 6417209150315225223L);
                return (String) $result;
            } else {
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
                ref.invoke(call);
                String $result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = (String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 4, String result, read as an object and cast.
     */
    public String getID() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, getIDMethod, null, -3973066801809333383L);
                return (String) $result;
            } else {
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
                ref.invoke(call);
                String $result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = (String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 5; the address comes back as a serialized InetAddress object.
     */
    public java.net.InetAddress getInetAddress() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, getInetAddressMethod, null, 1203238464359368274L);
                return (java.net.InetAddress) $result;
            } else {
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
                ref.invoke(call);
                java.net.InetAddress $result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = (java.net.InetAddress) in.readObject();
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 6, String result.
     */
    public String getName() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, getNameMethod, null, 6317137956467216454L);
                return (String) $result;
            } else {
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
                ref.invoke(call);
                String $result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = (String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 7, String result.
     */
    public String getRealName() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, getRealNameMethod, null, -2402543221451253750L);
                return (String) $result;
            } else {
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
                ref.invoke(call);
                String $result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = (String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 8; the returned ChatServer is whatever object the reply stream deserializes, cast
     * to the interface type.
     */
    public ChatServer getServer() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, getServerMethod, null, 6676085097661632551L);
                return (ChatServer) $result;
            } else {
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
                ref.invoke(call);
                ChatServer $result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = (ChatServer) in.readObject();
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 9; an int array is an object, so it is read with readObject rather than readInt.
     */
    public int[] getVersion() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, getVersionMethod, null, 4020540864573112151L);
                return (int[]) $result;
            } else {
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
                ref.invoke(call);
                int[] $result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = (int[]) in.readObject();
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 10; the reflective path unboxes a Boolean, and the fallback path reads a primitive
     * with readBoolean, so no ClassNotFoundException can arise and only IOException is caught.
     */
    public boolean isAlive() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, isAliveMethod, null, -7806089699036536482L);
                return ((Boolean) $result).booleanValue();
            } else {
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
                ref.invoke(call);
                boolean $result;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = in.readBoolean();
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends three arguments and expects no result.
     */
    public void privateMessage(String target, long time, String text) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The long time is boxed into a Long because the argument array holds objects
                // only.
                ref.invoke(this, privateMessageMethod, new Object[] { target, new Long(time), text}, -5562585568790739829L);
            } else {
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    // The fallback path writes target, time, text in parameter order, and the
                    // receiving side must read them back in the same order; time goes out as a
                    // primitive long, not as an object.
                    out.writeObject(target);
                    out.writeLong(time);
                    out.writeObject(text);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 12; the new name is sent as one serialized String and nothing is read back.
     */
    public void setName(String name) throws RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, setNameMethod, new Object[] { name}, 1344297395548290975L);
            } else {
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject(name);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
