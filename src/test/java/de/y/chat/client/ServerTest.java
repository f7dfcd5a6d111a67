/*
 * Drives a live chat server over RMI through TestUser clients, checking what one user's actions
 * deliver to another and which requests the server refuses. The server is started once before the
 * tests, and each test then connects its own users on the same port. Refusals are checked by their
 * failure code. Admin settings changed for a check are set back in finally blocks so that later
 * connects are not refused.
 */
package de.y.chat.client;

import static org.junit.jupiter.api.Assertions.*;

import de.y.chat.SvFailure;
import de.y.chat.server.AdminableServer;
import de.y.lang.BOOLEAN;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Server program: users connect, join, talk, rename, whisper and ask who is who. */
class ServerTest {

  @BeforeAll
  static void start() throws Exception {
    TestUser.startServer();
  }

  /**
   * Fails the test if b reports success, and otherwise unwraps the SvFailure code it carries,
   * showing b itself as the assertion message.
   */
  static String code(BOOLEAN b) {
    assertFalse(b.getState(), String.valueOf(b));
    return ((SvFailure) b.getObject()).getCode();
  }

  /**
   * Sends an admin command on the server that u is connected to, with the admin name and password
   * written in front of cmd.
   */
  static boolean admin(TestUser u, String cmd) throws Exception {
    return ((AdminableServer) u.getServer()).adminCommand("/admin admin adminpw " + cmd).getState();
  }

  @Test
  void usersTalkInAChannel() throws Exception {
    TestUser anna = new TestUser("anna");
    TestUser bert = new TestUser("bert");
    assertTrue(anna.doConnect(null).getState());
    assertTrue(bert.doConnect(null).getState());
    assertTrue(anna.joinChannel("#talk", null).getState());
    // Removes anna's own earlier events, so the wait below can only match the event caused by
    // bert's join.
    anna.ivEvents.clear();
    assertTrue(bert.joinChannel("#talk", null).getState());
    assertEquals("bert", anna.event(0).getUIUserName());

    bert.cmdAction("/> #talk hello all");
    // event(45) discards events of other types and waits up to five seconds for one of type 45,
    // returning null on timeout.
    assertEquals("hello all", anna.event(45).getMessage());
    anna.cmdAction("/> bert psst");
    assertEquals("anna: psst", bert.ivPrivate.poll());

    bert.cmdAction("/nick bertram");
    assertEquals("bertram", bert.getName());
    assertEquals("bertram", anna.event(2).getUIUserName());
    Object[] info = (Object[]) anna.showUserInfo("bertram").getObject();
    assertEquals("YChat Server", info[0]);
    assertEquals("bertram", info[2]);
    assertEquals("bert@localhost", info[3]);
    assertArrayEquals(new String[] {"#talk"}, (String[]) info[7]);

    String[][] list = anna.getServer().listChannels(-1, -1);
    assertTrue(Arrays.stream(list).anyMatch(r -> r[0].equals("#talk") && r[1].equals("2")));
    // With a first argument of 3, the two-user #talk is left out of the list.
    assertFalse(Arrays.stream(anna.getServer().listChannels(3, -1)).anyMatch(r -> r[0].equals("#talk")));

    assertTrue(bert.partChannel("#talk").getState());
    assertEquals("bertram", anna.event(1).getUserName());
    assertTrue(bert.doDisconnect().getState());
    assertTrue(anna.doDisconnect().getState());
    TestUser again = new TestUser("bertram");
    assertTrue(again.doConnect(null).getState(), "a disconnected name is free again");
    again.doDisconnect();
  }

  @Test
  void refusals() throws Exception {
    TestUser carl = new TestUser("carl");
    assertEquals("Not connected", carl.sendPrivateMessage("fred", "hi").getObject());
    assertEquals("Not connected", carl.showUserInfo("fred").getObject());
    assertTrue(carl.doConnect(null).getState());
    // "Carl" differs from the connected "carl" only in case and is still refused.
    assertEquals("CHE-304", code(new TestUser("Carl").doConnect(null)));
    TestUser gone = new TestUser("gone");
    assertTrue(gone.doConnect(null).getState());
    // Once gone can no longer be reached, the server gives its name to the next user who connects
    // with it.
    java.rmi.server.UnicastRemoteObject.unexportObject(gone, true);
    assertTrue(new TestUser("gone").doConnect(null).getState(), "the name of an unreachable user is free");

    assertTrue(admin(carl, "pw=secret"));
    try {
      assertEquals("SE-301", code(new TestUser("dora").doConnect("wrong")));
      TestUser dora = new TestUser("dora");
      assertTrue(dora.doConnect("secret").getState());
      dora.doDisconnect();
      TestUser ella = new TestUser("ella");
      ella.cmdAction("/set pw=secret");
      assertTrue(ella.doConnect(null).getState(), "/connect and auto join use the password set before");
      ella.doDisconnect();
    } finally {
      assertTrue(admin(carl, "pw="));
    }

    assertTrue(admin(carl, "userlimit=1"));
    try {
      // carl is still connected, so a limit of one user refuses emil.
      assertEquals("SE-302", code(new TestUser("emil").doConnect(null)));
    } finally {
      assertTrue(admin(carl, "userlimit=-1"));
    }

    TestUser fred = new TestUser("fred");
    assertTrue(fred.doConnect(null).getState());
    assertTrue(carl.joinChannel("#closed", null).getState());
    assertTrue(carl.opUser("#closed", "carl").getState());
    assertTrue(carl.registerUser("#closed", "carl", "master", "pw", 500).getState());
    assertTrue(carl.setInvite("#closed", "key").getState());
    // Once carl has set a key on #closed, fred is refused with a wrong key and let in with the
    // right one.
    assertEquals("CHE-143", code(fred.joinChannel("#closed", "nokey")));
    assertTrue(fred.joinChannel("#closed", "key").getState());
    carl.doDisconnect();
    fred.doDisconnect();
  }
}
