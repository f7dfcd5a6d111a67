/*
 * Checks that the IRC-style and MSG-style parsers return the expected action code for sample
 * commands, and that the parsed values can be read through the getters afterwards.
 */
package de.y.chat;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ParserTest {

  @Test
  void ircSyntax() {
    Parser p = new ParserIRC();
    assertEquals(3, p.parse("/connect 127.0.0.1 1280"));
    assertEquals("127.0.0.1", p.getHost());
    assertEquals(1280, p.getPort());
    assertEquals(55, p.parse("/mode #a +b 1.2.3.4"));
    assertEquals("#a", p.getChannel());
    assertEquals("1.2.3.4", p.getIP());
    // The host set by the earlier connect is null now, so each parse clears the values of the
    // command before it.
    assertNull(p.getHost(), "values of the previous command are reset");
    // The double space between bob and op is tolerated, and the last token is read as the auth
    // level.
    assertEquals(80, p.parse("/mode #a +r bob  op secret 450"));
    assertEquals(450, p.getAuthLevel());
    assertEquals("secret", p.getAuthPW());
    assertEquals(130, p.parse("/connect pw localhost"), "host without dots is refused");
    assertEquals(0, p.parse("   "));
  }

  @Test
  void msgSyntax() {
    Parser p = new ParserMSG();
    assertEquals(71, p.parse("/msg -i #a"));
    assertEquals("#a", p.getChannel());
    assertEquals(8, p.parse("/msg join #b pw"));
    assertEquals("pw", p.getPW());
    assertEquals(198, p.parse("/msg +i #a"), "invite without password yields its error code");
    assertEquals(2, p.parse("/connect"));
    // A bare connect gives no port, so any value up to zero passes.
    assertTrue(p.getPort() <= 0);
  }
}
