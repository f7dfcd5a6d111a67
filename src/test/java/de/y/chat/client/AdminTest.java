/*
 * Sends admin commands the way the client does, through the server's adminCommand, to a test
 * server started once for the class. Each check reads the returned BOOLEAN's state and object, the
 * events other users receive, or the server's ini file. The shutdown test launches its own server
 * process on another port, so ending that process leaves the shared server running for the other
 * tests.
 */
package de.y.chat.client;

import static de.y.chat.client.ServerTest.code;
import static org.junit.jupiter.api.Assertions.*;

import de.y.chat.server.AdminableServer;
import de.y.lang.BOOLEAN;
import de.y.util.PropertyFileHandler;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Admin commands, sent as the client sends them: /admin name pw command. */
class AdminTest {

  @BeforeAll
  static void start() throws Exception {
    TestUser.startServer();
  }

  static BOOLEAN admin(TestUser u, String cmd) throws Exception {
    // Prefixes the command with the admin name and password that the test server is expected to
    // accept; a wrong password is tried with the full string further down.
    return ((AdminableServer) u.getServer()).adminCommand("/admin admin adminpw " + cmd);
  }

  static String ini(String key) {
    // Reads the file anew on each call, so the value is what the server wrote to disk rather than
    // anything cached.
    PropertyFileHandler pfh = new PropertyFileHandler("target/test-server.ini");
    pfh.readFile();
    return pfh.getString(key);
  }

  @Test
  void serverCommands() throws Exception {
    TestUser[] u = ChannelTest.channel("#adm", TestUser.PORT, "ada", "ben");
    TestUser ada = u[0], ben = u[1];
    assertTrue(Arrays.asList((String[]) admin(ada, "getusernames").getObject()).containsAll(Arrays.asList("ada", "ben")));
    assertTrue(Arrays.stream((String[]) admin(ada, "getuser").getObject()).anyMatch(l -> l.contains("ben@localhost")));
    String[] status = (String[]) admin(ada, "status").getObject();
    // The status array has 23 entries; this test reads index 3 as the address, 7 as the log
    // switch, 8 as the log level and 22 as the admin e-mail.
    assertEquals(23, status.length);
    assertEquals("127.0.0.1", status[3]);
    assertEquals("admin@localhost", status[22]);

    assertTrue(admin(ada, "loglevel=7").getState());
    assertEquals("7", ((String[]) admin(ada, "status").getObject())[8]);
    assertTrue(admin(ada, "log=off").getState());
    assertEquals("false", ((String[]) admin(ada, "status").getObject())[7]);
    assertTrue(admin(ada, "log=on").getState());
    assertTrue(admin(ada, "LogLevel=6").getState(), "commands are matched in any case");
    assertTrue(admin(ada, "loglevel=5").getState());

    // The finally blocks restore name, comment and user limit, so later tests and the ini file see
    // the defaults again; the name check at the end relies on this.
    try {
      assertTrue(admin(ada, "name=Renamed Server").getState());
      assertEquals("Renamed Server", ada.getServer().getName());
      assertEquals("Renamed Server", ini("server.name"));
      assertTrue(admin(ada, "comment=New comment").getState());
      assertEquals("New comment", ini("server.comment"));
      assertFalse(admin(ada, "name=").getState(), "an empty name is refused");
    } finally {
      admin(ada, "name=YChat Server");
      admin(ada, "comment=Welcome to YChat");
    }
    try {
      assertTrue(admin(ada, "userlimit=2").getState());
      assertEquals("2", ini("server.userlimit"));
      // With the limit at 2 and ada and ben connected, a third user is refused with SE-302; -1
      // removes the limit again.
      assertEquals("SE-302", code(new TestUser("cid").doConnect(null)));
    } finally {
      assertTrue(admin(ada, "userlimit=-1").getState());
    }

    assertTrue(admin(ada, "msg=Hello channels").getState());
    assertEquals("Hello channels", ben.event(64).getMessage());

    // ada bans through her client command, and the admin then reads that ban, the registered
    // operators (ada was registered as adaAuth by ChannelTest.channel) and the two users of the
    // channel.
    ada.cmdAction("/mode #adm +b 10.1.1.1");
    String[] bans = (String[]) admin(ada, "#adm getbans").getObject();
    assertTrue(bans[0].contains("ip=10.1.1.1"));
    assertTrue(((String[]) admin(ada, "#adm getrcu").getObject())[0].contains("authName=adaAuth"));
    assertEquals(2, ((String[]) admin(ada, "#adm getuser").getObject()).length);
    Object[] chStatus = (Object[]) admin(ada, "#adm status").getObject();
    assertEquals("#adm", chStatus[0]);
    assertTrue(admin(ada, "#adm LogLevel=6").getState());
    assertFalse(admin(ada, "#adm unknown").getState());
    assertTrue(admin(ada, "#adm log=on").getState());
    assertTrue(admin(ada, "#adm log=off").getState());

    // The command is written out in full so that a wrong password can be sent; it must fail, and
    // the name must stay as it was.
    assertFalse(((AdminableServer) ada.getServer()).adminCommand("/admin admin wrong name=Hacked").getState());
    assertFalse(admin(ada, "unknown").getState());
    assertEquals("YChat Server", ada.getServer().getName());
    ChannelTest.disconnect(u);
  }

  @Test
  void shutdownCountsDownAndEndsTheServer() throws Exception {
    int port = TestUser.PORT + 2;
    // Own port and ini, so that the shutdown ends only this server process.
    Process server = TestUser.launchServer(TestUser.writeServerIni("shutdown", port), port);
    try {
      TestUser sam = new TestUser("sam", port);
      assertTrue(sam.doConnect(null).getState());
      assertTrue(sam.joinChannel("#end", null).getState());
      assertTrue(admin(sam, "shutdown=2").getState());
      assertEquals("Server shutdown in 2 seconds", sam.event(65).getMessage());
      // While the countdown is running, a second shutdown is refused, and a new connection gets
      // SE-300.
      assertFalse(admin(sam, "shutdown=1").getState(), "a second shutdown is not started");
      assertEquals("SE-300", code(new TestUser("tim", port).doConnect(null)));
      assertNotNull(sam.event(66));
      // After the two-second countdown, the process must exit with status 0 within ten seconds.
      assertTrue(server.waitFor(10, TimeUnit.SECONDS));
      assertEquals(0, server.exitValue());
    } finally {
      server.destroy();
    }
  }
}
