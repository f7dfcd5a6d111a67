/*
 * Receives remote calls for a UserTestImpl2 object through the java.rmi skeleton protocol and
 * turns each one into a local method call. dispatch first works out which method is meant, either
 * from a per-method hash when the operation number is negative or by checking the interface hash
 * when it is not. It then casts the target and runs the matching switch branch. Each branch reads
 * any arguments from the call's input stream, releases that stream, invokes the method and opens
 * the result stream to write the return value. The operations table and the case labels share one
 * order, so positions 0 to 12 name the same method in both.
 */
package de.y.chat.client;

public final
class	UserTestImpl2_Skel
	implements	java.rmi.server.Skeleton
{
	/**
	 * Method descriptors indexed by operation number; the order must stay in step with the case
	 * labels in dispatch, because a caller that sends a number instead of a hash relies on the
	 * same position.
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
	 * Compared with the incoming hash only when an operation number is supplied; a different value
	 * means caller and skeleton disagree on the interface.
	 */
	private static final long interfaceHash = -6902864291274662116L;

	@Override
	public	java.rmi.server.Operation[] getOperations() {
		// Returns a copy so callers cannot reorder or replace entries in the shared static array,
		// though the Operation objects themselves are shared.
		return operations.clone();
	}

	@Override
	@SuppressWarnings({"unchecked", "deprecation", "removal", "deprecation"})
	public	void	dispatch(
			java.rmi.Remote $server,
			java.rmi.server.RemoteCall $call,
			int $opnum,
			long $hash) 
		throws
			Exception
	{
		// A negative operation number means the method is identified by its hash, so the hash is
		// mapped to a case number here; for example, a hash matching the fourth comparison yields
		// 3, which is getEMailAddress.
		if ($opnum < 0) {
			if ($hash == 6991442731965140258L)
				$opnum = 0;
			else if ($hash == -1619385990372489339L)
				$opnum = 1;
			else if ($hash == -7283120525638417821L)
				$opnum = 2;
			else if ($hash == 6417209150315225223L)
				$opnum = 3;
			else if ($hash == -3973066801809333383L)
				$opnum = 4;
			else if ($hash == 1203238464359368274L)
				$opnum = 5;
			else if ($hash == 6317137956467216454L)
				$opnum = 6;
			else if ($hash == -2402543221451253750L)
				$opnum = 7;
			else if ($hash == 6676085097661632551L)
				$opnum = 8;
			else if ($hash == 4020540864573112151L)
				$opnum = 9;
			else if ($hash == -7806089699036536482L)
				$opnum = 10;
			else if ($hash == -5562585568790739829L)
				$opnum = 11;
			else if ($hash == 1344297395548290975L)
				$opnum = 12;
			else
				throw new java.rmi.UnmarshalException("invalid method hash");
		}
		else {
			// With an explicit number only the interface hash is checked, so the number alone
			// selects the method.
			if ($hash != interfaceHash)
				throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
		}
		
		// Throws ClassCastException if the exported object is not a UserTestImpl2; every case
		// below relies on this typed reference.
		de.y.chat.client.UserTestImpl2	$server_ = (de.y.chat.client.UserTestImpl2) $server;
		switch ($opnum) {
		case 0:
		{
			// int channelCount()
			
			$call.releaseInputStream();
			// The input stream is released just above because this method takes no arguments; the
			// call runs before the result stream is opened, so an exception from channelCount
			// leaves dispatch without writing any result.
			int	$result = $server_.channelCount();
			try {
				// Passing true requests a normal-return result stream; the int is written as a
				// primitive, so the caller must read it with readInt.
				java.io.ObjectOutput	$result_out = $call.getResultStream(true);
				
				$result_out.writeInt($result);
			}
			catch (java.io.IOException $ex) {
				// Write failures are wrapped so the caller sees a marshalling error rather than a
				// bare IOException.
				throw new java.rmi.MarshalException("error marshalling return", $ex);
			}
		}
			break;
		case 1:
		{
			// void channelUpdate(de.y.chat.event.ChannelEvent)
			
			de.y.chat.event.ChannelEvent	$args_0_;
			try {
				java.io.ObjectInput	$args_in = $call.getInputStream();
				// Reads the single argument as an object; a stream holding another type fails this
				// cast with ClassCastException, which the catches below do not wrap.
				$args_0_ = (de.y.chat.event.ChannelEvent) $args_in.readObject();
			}
			catch (java.io.IOException $ex) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", $ex);
			}
			catch (ClassNotFoundException $ex) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", $ex);
			}
			finally {
				// Released in finally so the input stream is freed whether or not the argument
				// could be read.
				$call.releaseInputStream();
			}
			$server_.channelUpdate($args_0_);
			try {
				// Opened even though there is no return value, so the caller still receives a
				// normal-return reply.
				$call.getResultStream(true);
			}
			catch (java.io.IOException $ex) {
				throw new java.rmi.MarshalException("error marshalling return", $ex);
			}
		}
			break;
		case 2:
		{
			// java.lang.String[] getChannelNames()
			
			$call.releaseInputStream();
			java.lang.String[]	$result = $server_.getChannelNames();
			try {
				java.io.ObjectOutput	$result_out = $call.getResultStream(true);
				
				// The array is written as a single object, and a null result is sent as null.
				$result_out.writeObject($result);
			}
			catch (java.io.IOException $ex) {
				throw new java.rmi.MarshalException("error marshalling return", $ex);
			}
		}
			break;
		case 3:
		{
			// java.lang.String getEMailAddress()
			
			$call.releaseInputStream();
			java.lang.String	$result = $server_.getEMailAddress();
			try {
				java.io.ObjectOutput	$result_out = $call.getResultStream(true);
				
				$result_out.writeObject($result);
			}
			catch (java.io.IOException $ex) {
				throw new java.rmi.MarshalException("error marshalling return", $ex);
			}
		}
			break;
		case 4:
		{
			// java.lang.String getID()
			
			$call.releaseInputStream();
			java.lang.String	$result = $server_.getID();
			try {
				java.io.ObjectOutput	$result_out = $call.getResultStream(true);
				
				$result_out.writeObject($result);
			}
			catch (java.io.IOException $ex) {
				throw new java.rmi.MarshalException("error marshalling return", $ex);
			}
		}
			break;
		case 5:
		{
			// java.net.InetAddress getInetAddress()
			
			$call.releaseInputStream();
			java.net.InetAddress	$result = $server_.getInetAddress();
			try {
				java.io.ObjectOutput	$result_out = $call.getResultStream(true);
				
				$result_out.writeObject($result);
			}
			catch (java.io.IOException $ex) {
				throw new java.rmi.MarshalException("error marshalling return", $ex);
			}
		}
			break;
		case 6:
		{
			// java.lang.String getName()
			
			$call.releaseInputStream();
			java.lang.String	$result = $server_.getName();
			try {
				java.io.ObjectOutput	$result_out = $call.getResultStream(true);
				
				$result_out.writeObject($result);
			}
			catch (java.io.IOException $ex) {
				throw new java.rmi.MarshalException("error marshalling return", $ex);
			}
		}
			break;
		case 7:
		{
			// java.lang.String getRealName()
			
			$call.releaseInputStream();
			java.lang.String	$result = $server_.getRealName();
			try {
				java.io.ObjectOutput	$result_out = $call.getResultStream(true);
				
				$result_out.writeObject($result);
			}
			catch (java.io.IOException $ex) {
				throw new java.rmi.MarshalException("error marshalling return", $ex);
			}
		}
			break;
		case 8:
		{
			// de.y.chat.ChatServer getServer()
			
			$call.releaseInputStream();
			de.y.chat.ChatServer	$result = $server_.getServer();
			try {
				java.io.ObjectOutput	$result_out = $call.getResultStream(true);
				
				$result_out.writeObject($result);
			}
			catch (java.io.IOException $ex) {
				throw new java.rmi.MarshalException("error marshalling return", $ex);
			}
		}
			break;
		case 9:
		{
			// int[] getVersion()
			
			$call.releaseInputStream();
			int[]	$result = $server_.getVersion();
			try {
				java.io.ObjectOutput	$result_out = $call.getResultStream(true);
				
				$result_out.writeObject($result);
			}
			catch (java.io.IOException $ex) {
				throw new java.rmi.MarshalException("error marshalling return", $ex);
			}
		}
			break;
		case 10:
		{
			// boolean isAlive()
			
			$call.releaseInputStream();
			boolean	$result = $server_.isAlive();
			try {
				java.io.ObjectOutput	$result_out = $call.getResultStream(true);
				
				// Written as a primitive boolean to match the declared return type, unlike the
				// object results of the other getters.
				$result_out.writeBoolean($result);
			}
			catch (java.io.IOException $ex) {
				throw new java.rmi.MarshalException("error marshalling return", $ex);
			}
		}
			break;
		case 11:
		{
			// void privateMessage(java.lang.String, long, java.lang.String)
			
			java.lang.String	$args_0_;
			long $args_1_;
			java.lang.String	$args_2_;
			// Arguments must be read in the order the caller wrote them: a String, then a
			// primitive long read with readLong, then another String; reordering these reads would
			// assign the values to the wrong parameters.
			try {
				java.io.ObjectInput	$args_in = $call.getInputStream();
				$args_0_ = (java.lang.String) $args_in.readObject();
				$args_1_ = $args_in.readLong();
				$args_2_ = (java.lang.String) $args_in.readObject();
			}
			catch (java.io.IOException $ex) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", $ex);
			}
			catch (ClassNotFoundException $ex) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", $ex);
			}
			finally {
				$call.releaseInputStream();
			}
			// Invoked only after the argument stream has been released in the finally block above.
			$server_.privateMessage($args_0_, $args_1_, $args_2_);
			try {
				$call.getResultStream(true);
			}
			catch (java.io.IOException $ex) {
				throw new java.rmi.MarshalException("error marshalling return", $ex);
			}
		}
			break;
		case 12:
		{
			// void setName(java.lang.String)
			
			java.lang.String	$args_0_;
			try {
				java.io.ObjectInput	$args_in = $call.getInputStream();
				// The cast fails with an uncaught ClassCastException if the sent object is not a
				// String, while a null argument passes through to setName.
				$args_0_ = (java.lang.String) $args_in.readObject();
			}
			catch (java.io.IOException $ex) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", $ex);
			}
			catch (ClassNotFoundException $ex) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", $ex);
			}
			finally {
				$call.releaseInputStream();
			}
			$server_.setName($args_0_);
			try {
				$call.getResultStream(true);
			}
			catch (java.io.IOException $ex) {
				throw new java.rmi.MarshalException("error marshalling return", $ex);
			}
		}
			break;
		default:
			// Reached when an explicit operation number lies outside 0 to 12; failed hash lookups
			// have already been rejected above.
			throw new java.rmi.UnmarshalException("invalid method number");
		}
	}
}
