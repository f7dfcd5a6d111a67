/*
 * Tests channel rules the way users reach them with their commands: topic, voice, op, kick,
 * moderation, invite and bans. It also checks that a channel without rules closes together with
 * its file, and that registered operators, bans and the topic survive a server restart. Most tests
 * share the server that is started once. The restart test launches its own process on another
 * port. A refused action is recognised by the error code that ServerTest.code reads from the
 * returned BOOLEAN.
 */
package de.y.chat.client;

import static de.y.chat.client.ServerTest.code;
import static org.junit.jupiter.api.Assertions.*;

import de.y.chat.Channel;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Channel rules as users reach them with their commands. */
class ChannelTest {

  @BeforeAll
  static void start() throws Exception {
    TestUser.startServer();
  }

  /** Connects and joins the users; the first becomes op and channel master. */
  static TestUser[] channel(String channel, int port, String... names) throws Exception {
    TestUser[] users = new TestUser[names.length];
    // Each user must connect and join successfully, otherwise the setup itself fails.
    for (int i = 0; i < names.length; i++) {
      users[i] = new TestUser(names[i], port);
      assertTrue(users[i].doConnect(null).getState());
      assertTrue(users[i].joinChannel(channel, null).getState());
    }
    // The first user ops itself and then registers as name plus Auth, with password pw and level
    // 500; opMyself and the admin tests later use this account.
    users[0].cmdAction("/mode " + channel + " +o " + names[0]);
    assertTrue(users[0].registerUser(channel, names[0], names[0] + "Auth", "pw", 500).getState());
    // Drops the events collected during setup, so each test sees only the events its own steps
    // cause.
    for (TestUser u : users) u.ivEvents.clear();
    return users;
  }

  static void disconnect(TestUser... users) {
    for (TestUser u : users) u.doDisconnect();
  }

  @Test
  void topicVoiceOpKickAndPrivileg() throws Exception {
    TestUser[] u = channel("#rules", TestUser.PORT, "mia", "vic", "wes");
    TestUser mia = u[0], vic = u[1], wes = u[2];
    // Plain users get CHE-050 here, and the same code answers their later attempts to voice, kick,
    // moderate, ban or register.
    assertEquals("CHE-050", code(vic.setTopic("#rules", "mine")));
    mia.cmdAction("/topic #rules Welcome here");
    assertEquals("Welcome here", vic.event(7).getMessage());

    assertEquals("CHE-050", code(vic.setVoice("#rules", "wes")));
    assertEquals("CHE-400", code(mia.setVoice("#rules", "nobody")));
    mia.cmdAction("/mode #rules +v vic");
    assertEquals("+vic", wes.event(10).getUIUserName());
    mia.cmdAction("/mode #rules -v vic");
    assertEquals("vic", wes.event(11).getUIUserName());

    assertEquals("CHE-050", code(vic.kickUser("#rules", "wes", null)));
    mia.cmdAction("/mode #rules +o vic");
    assertEquals("@vic", wes.event(20).getUIUserName());
    // As op, vic reports privilege 300; after losing op it falls back to 10.
    assertEquals("Your privileg is: 300", vic.getPrivileg("#rules").getObject());
    vic.cmdAction("/kick #rules wes");
    assertNotNull(wes.event(4));
    // wes joins again so that mia can see the reason given with the second kick; the third kick
    // fails with CHE-560 because wes has already left.
    assertTrue(wes.joinChannel("#rules", null).getState());
    mia.ivEvents.clear();
    vic.cmdAction("/kick #rules wes off you go");
    assertEquals("off you go", mia.event(3).getMessage());
    assertEquals("CHE-560", code(vic.kickUser("#rules", "wes", null)));

    mia.cmdAction("/mode #rules -o vic");
    assertEquals("vic", mia.event(21).getUIUserName());
    assertEquals("Your privileg is: 10", vic.getPrivileg("#rules").getObject());
    disconnect(u);
  }

  @Test
  void moderationAndInvite() throws Exception {
    TestUser[] u = channel("#quiet", TestUser.PORT, "max", "ned");
    TestUser max = u[0], ned = u[1];
    assertEquals("CHE-050", code(ned.setModerate("#quiet", true)));
    max.cmdAction("/mode #quiet +m");
    assertNotNull(ned.event(32));
    assertEquals("CHE-050", code(ned.sendMessage("#quiet", "may I?")));
    max.cmdAction("/mode #quiet +v ned");
    assertTrue(ned.sendMessage("#quiet", "now I may").getState());
    max.cmdAction("/mode #quiet -m");
    assertNotNull(ned.event(33));

    max.cmdAction("/mode #quiet +i key");
    assertNotNull(ned.event(30));
    TestUser ola = new TestUser("ola");
    assertTrue(ola.doConnect(null).getState());
    max.cmdAction("/mode #quiet -i");
    assertNotNull(ned.event(31));
    assertTrue(ola.joinChannel("#quiet", null).getState());
    // Calls setInvite on the channel object directly: false switches invite off even though a
    // password is passed along.
    assertTrue(((Channel) max.ivChannels.get("#quiet")).setInvite(max, false, "key").getState());
    assertNotNull(ned.event(31), "invite off, whatever the password");
    disconnect(max, ned, ola);
  }

  @Test
  void bansKeepUsersOutUntilUnbanned() throws Exception {
    TestUser[] u = channel("#ban", TestUser.PORT, "pia", "rob");
    TestUser pia = u[0], rob = u[1];
    String ip = InetAddress.getLocalHost().getHostAddress();
    String id = rob.getID().substring(0, rob.getID().indexOf("/User/"));
    String mask = ip.substring(0, ip.lastIndexOf('.')) + ".*";
    String[][] kinds = {
        {"rob", "", "*!rob@localhost", ""}, {"rob", "NAME", "rob!rob@localhost", ""},
        {"rob", "ID", id, "ID"}, {"rob", "IP", ip, "IP"}, {mask, "IP", mask, "IP"}};
    // For each kind the loop bans, checks the list, kicks rob, expects the rejoin to fail with
    // CHE-146, unbans with the listed mask, and expects the rejoin to succeed.
    for (String[] kind : kinds) {
      pia.cmdAction("/mode #ban +b " + kind[0] + " " + kind[1]);
      assertEquals(kind[2], ((String[][]) pia.listBans("#ban").getObject())[0][0]);
      pia.cmdAction("/kick #ban rob");
      assertEquals("CHE-146", code(rob.joinChannel("#ban", null)), kind[2]);
      pia.cmdAction("/mode #ban -b " + kind[2] + " " + kind[3]);
      assertTrue(rob.joinChannel("#ban", null).getState(), kind[2]);
    }
    assertEquals("CHE-050", code(rob.doBan("#ban", "pia", 1)));
    // An address of only three parts is refused with CHE-465.
    assertEquals("CHE-465", code(pia.doBan("#ban", "1.2.3", 5)));
    assertEquals("CHE-501", code(pia.doUnban("#ban", "nobody!x", 1)));
    disconnect(u);
  }

  @Test
  void channelsWithoutRulesCloseWithTheirFile() throws Exception {
    TestUser tom = new TestUser("tom");
    assertTrue(tom.doConnect(null).getState());
    // tom is the only user and sets no rules, so when he parts, the channel closes and its file
    // goes away.
    assertTrue(tom.joinChannel("#temp", null).getState());
    File file = new File("target/test-channels/#temp.ch");
    assertTrue(file.exists());
    assertTrue(tom.partChannel("#temp").getState());
    // Removal is not immediate, so the file is polled for up to five seconds (50 × 100 ms).
    for (int i = 0; i < 50 && file.exists(); i++) Thread.sleep(100);
    assertFalse(file.exists());
    assertTrue(tom.joinChannel("#temp", null).getState(), "a closed channel opens again");
    disconnect(tom);
  }

  @Test
  void registeredOperatorsSurviveARestart() throws Exception {
    // Own port and ini, so that destroying this process leaves the shared server untouched.
    int port = TestUser.PORT + 1;
    String ini = TestUser.writeServerIni("restart", port);
    Process server = TestUser.launchServer(ini, port);
    try {
      TestUser[] u = channel("#perm", port, "uma", "ivo");
      TestUser uma = u[0], ivo = u[1];
      // Registering ivo as ivoAuth with level 420 also gives him op at once.
      uma.cmdAction("/mode #perm +r ivo ivoAuth ivoPw 420");
      assertEquals("@ivo", ivo.event(20).getUIUserName());
      // Registering at level 600 fails with CHE-633, and ivo may neither register nor list the
      // registered users.
      assertEquals("CHE-633", code(uma.registerUser("#perm", "ivo", "high", "pw", 600)));
      assertEquals("CHE-050", code(ivo.registerUser("#perm", "uma", "x", "pw", 300)));
      assertEquals("CHE-050", code(ivo.listRegisteredUsers("#perm")));
      assertEquals(2, ((String[][]) uma.listRegisteredUsers("#perm").getObject()).length);
      // ivo changes his password from ivoPw to ivoNew; the topic and an IP ban are set as well, so
      // all three can be checked after the restart.
      ivo.cmdAction("/mode #perm rpwc ivoAuth ivoPw ivoNew");
      uma.cmdAction("/topic #perm kept");
      uma.cmdAction("/mode #perm +b 10.9.8.* IP");
      disconnect(u);
      server.destroy();
      // The process must have ended before the same ini and port are used again.
      server.waitFor();

      server = TestUser.launchServer(ini, port);
      TestUser ivo2 = new TestUser("ivo", port);
      assertTrue(ivo2.doConnect(null).getState());
      // The old password fails with CHE-172 and the new one works, which shows that the password
      // change was saved.
      assertEquals("CHE-172", code(ivo2.authjoinChannel("#perm", "ivoAuth", "ivoPw")));
      assertTrue(ivo2.authjoinChannel("#perm", "ivoAuth", "ivoNew").getState());
      assertEquals("kept", ((Channel) ivo2.ivChannels.get("#perm")).getTopic());
      ivo2.cmdAction("/mode #perm +o ivoAuth ivoNew");
      assertEquals("@ivo", ivo2.event(20).getUIUserName());
      TestUser uma2 = new TestUser("uma", port);
      assertTrue(uma2.doConnect(null).getState());
      assertTrue(uma2.joinChannel("#perm", null).getState());
      assertTrue(uma2.opMyself("#perm", "umaAuth", "pw").getState());
      assertEquals("10.9.8.*", ((String[][]) uma2.listBans("#perm").getObject())[0][0]);
      TestUser eve = new TestUser("eve", port);
      assertTrue(eve.doConnect(null).getState());
      // eve gives ivo's valid credentials but is refused with CHE-175.
      assertEquals("CHE-175", code(eve.authjoinChannel("#perm", "ivoAuth", "ivoNew")), "e-mail model check");
      uma2.cmdAction("/mode #perm -r ivoAuth");
      assertEquals(1, ((String[][]) uma2.listRegisteredUsers("#perm").getObject()).length);

      File dir = new File("target/restart-channels");
      // #copy keeps name=#perm inside its file, and #forged changes that name without a matching
      // checksum. Both fail with SE-420, the code ChannelVerwalter.getChannel returns when
      // creating a channel throws.
      String perm = Files.readString(new File(dir, "#perm.ch").toPath());
      Files.writeString(new File(dir, "#copy.ch").toPath(), perm);
      Files.writeString(new File(dir, "#forged.ch").toPath(), perm.replace("name=#perm", "name=#forged"));
      assertEquals("SE-420", code(eve.joinChannel("#copy", null)), "name does not match");
      assertEquals("SE-420", code(eve.joinChannel("#forged", null)), "checksum does not match");
      disconnect(ivo2, uma2, eve);
    } finally {
      server.destroy();
    }
  }
}
