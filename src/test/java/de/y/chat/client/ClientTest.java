/*
 * Drives the real client window. The test writes a client.ini copy per user, starts ClientMain on
 * it, finds Swing components by walking the frame's component tree, types commands into the text
 * field, and polls the tab text until the expected output appears. A TestUser in the same channel
 * receives the events that the window's commands cause. At the end, a registry serving a dead stub
 * shows how the client reports a server it cannot reach. The second test builds window parts with
 * a template and help class that do not exist.
 */
package de.y.chat.client;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import de.y.chat.ChatServer;
import de.y.util.PropertyFileHandler;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.util.function.Supplier;

import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;

import org.junit.jupiter.api.Test;

/** The real client, ClientMain with UserImpl and its window, against the server (needs a display). */
class ClientTest {

  /** Starts ClientMain on a copy of client.ini and returns its window. */
  static Frame startClient(String name, String parser, String help, String template) throws Exception {
    // Starts from client.ini and overrides user, port, parser, help class, template and the
    // channel to join, then saves everything to a copy under target, so client.ini itself is not
    // written.
    PropertyFileHandler pfh = new PropertyFileHandler("client.ini");
    pfh.readFile();
    pfh.setString("name", name);
    pfh.setString("email", name + "@localhost");
    pfh.setInt("firststartup", 0);
    pfh.setInt("server.port", TestUser.PORT);
    pfh.setString("parser.class", parser);
    pfh.setString("help.class", help);
    pfh.setString("template", template);
    pfh.setString("join.channel[0]", "#gui");
    File ini = new File("target/" + name + "-client.ini");
    pfh.setFile(ini);
    pfh.saveFile();
    ClientMain.main(new String[] {"/ini=" + ini.getAbsolutePath()});
    // The window is recognised by a title ending in Name: plus the user name; the test fails if
    // there is none.
    for (Frame f : Frame.getFrames()) {
      if (f.getTitle().endsWith("Name: " + name)) return f;
    }
    fail("no window titled " + name);
    return null;
  }

  static <T> T find(Component c, Class<T> type) {
    // Depth-first search that returns the first component of the given type, or null.
    if (type.isInstance(c)) return type.cast(c);
    if (c instanceof Container) {
      for (Component child : ((Container) c).getComponents()) {
        T found = find(child, type);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The text shown in the tab with the title. */
  static String tab(Frame f, String title) {
    JTabbedPane tabs = find(f, JTabbedPane.class);
    int index = tabs.indexOfTab(title);
    // A tab that does not exist yet gives an empty string, so await keeps polling instead of
    // failing.
    if (index < 0) return "";
    return text(tabs.getComponentAt(index));
  }

  static String text(Component c) {
    javax.swing.text.Document doc = find(c, JTextPane.class).getDocument();
    try {
      return doc.getText(0, doc.getLength());
    } catch (javax.swing.text.BadLocationException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Types the command into the text field and presses Enter. */
  static void type(Frame f, String cmd) {
    UITextField field = find(f, UITextField.class);
    field.setText(cmd);
    // An Enter key press built here and dispatched straight to the field runs the same handling as
    // real typing.
    KeyEvent enter = new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n');
    field.dispatchEvent(enter);
    assertTrue(enter.isConsumed(), "Enter goes no further than the command");
  }

  static void await(Supplier<String> text, String part) throws InterruptedException {
    // Polls for up to five seconds (50 × 100 ms), then asserts with the full text in the message.
    for (int i = 0; i < 50 && !text.get().contains(part); i++) Thread.sleep(100);
    assertTrue(text.get().contains(part), "missing '" + part + "' in: " + text.get());
  }

  @Test
  void clientJoinsAndRunsCommandsInBothSyntaxes() throws Exception {
    // Skipped on a headless JVM, since windows cannot be created there.
    assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
    TestUser.startServer();
    TestUser tess = new TestUser("tess");
    assertTrue(tess.doConnect(null).getState());
    assertTrue(tess.joinChannel("#gui", null).getState());
    tess.ivEvents.clear();

    Frame gus = startClient("gus", "de.y.chat.ParserIRC", "de.y.chat.client.HelpIRC_de", "template_irc.ini");
    await(() -> tab(gus, "#gui"), "Now talking in #gui");
    await(() -> tab(gus, "#gui"), "Topic is:");
    assertEquals("gus", tess.event(0).getUIUserName());

    type(gus, "/mode #gui +o gus");
    await(() -> tab(gus, "#gui"), "sets mode: +o gus");
    assertEquals("@gus", tess.event(20).getUIUserName());
    type(gus, "hello from the window");
    assertEquals("hello from the window", tess.event(45).getMessage());
    type(gus, "/help");
    await(() -> tab(gus, "#device"), "einen Channel betreten");
    // A kick without a user is rejected by the client, so only the second kick reaches the server;
    // splitting on the message and subtracting one counts how often it appears, which must be
    // once.
    type(gus, "/kick #gui");
    type(gus, "/kick #gui nobody");
    await(() -> tab(gus, "#gui"), "The user to kick is not in the channel.");
    assertEquals(1, tab(gus, "#gui").split("The user to kick").length - 1, "the malformed kick is not sent");

    Frame mo = startClient("mo", "de.y.chat.ParserMSG", "de.y.chat.client.HelpMSG_de", "template_msg.ini");
    await(() -> tab(mo, "#gui"), "Now talking in #gui");
    // mo has too little privilege to give voice; once gus has voiced mo, the same command
    // succeeds.
    type(mo, "/msg +v #gui tess");
    await(() -> tab(mo, "#gui"), "Your privilege is too low.");
    type(gus, "/mode #gui +v mo");
    assertEquals("+mo", tess.event(10).getUIUserName());
    type(mo, "/msg +v #gui tess");
    assertEquals("+tess", tess.event(10).getUIUserName());
    await(() -> tab(mo, "#gui"), "sets mode: +v tess");
    type(mo, "/admin admin wrong status");
    await(() -> tab(mo, "#device"), "Admin command failed.");
    tess.doDisconnect();

    // A proxy implementing ChatServer is exported to obtain a stub and then unexported at once.
    // The stub bound in a fresh registry therefore leads nowhere, and the reconnect must report
    // that the server is not available.
    Remote gone = (Remote) Proxy.newProxyInstance(ChatServer.class.getClassLoader(), new Class<?>[] {ChatServer.class}, (p, m, a) -> null);
    Remote stub = UnicastRemoteObject.exportObject(gone, 0);
    UnicastRemoteObject.unexportObject(gone, true);
    LocateRegistry.createRegistry(TestUser.PORT + 3).rebind("YChat2002", stub);
    type(gus, "/disconnect");
    type(gus, "/connect 127.0.0.1 " + (TestUser.PORT + 3));
    await(() -> tab(gus, "#device"), "Connecting to server...\nServer not available.");
  }

  @Test
  void windowPartsWorkWithoutTheirTemplateAndHelpClass() {
    // Replaces the template and help class with ones that do not exist, and restores them in
    // finally because the client's property handler is shared.
    PropertyFileHandler pfh = ClientMain.getPropertyFileHandler();
    String template = pfh.getString("template");
    String help = pfh.getString("help.class");
    pfh.setString("template", "target/missing.ini");
    pfh.setString("help.class", "de.y.chat.client.NoHelp");
    try {
      assertTrue(text(new UIDevice(null, "#device")).contains("Willkommen"));
      UIChannel channel = new UIChannel(null, "#parts");
      channel.userJoined(0, "bob");
      assertTrue(text(channel).contains("bob"));
      // Adding @bob after bob has joined must not list him a second time.
      channel.addNames(new String[] {"@bob"});
      assertEquals(1, find(channel, JList.class).getModel().getSize(), "bob is listed once");
    } finally {
      pfh.setString("template", template);
      pfh.setString("help.class", help);
    }
  }
}
