package de.y.chat.client;

import de.y.chat.ParserIRC;
import de.y.chat.event.ChannelEvent;
import de.y.chat.server.ServerMain;
import de.y.rmi.Location;
import de.y.util.PropertyFileHandler;

import java.io.File;
import java.rmi.Naming;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The client's UserFunctionImpl without its window: it keeps the channel
 * events and private messages that the server sends it.
 */
class TestUser extends UserFunctionImpl {

  /**
   * This is the port of the shared server; the tests also use PORT+1 to PORT+3 for their own
   * servers.
   */
  static final int PORT = 12800;
  private static boolean ivServerStarted = false;

  final LinkedBlockingQueue<ChannelEvent> ivEvents = new LinkedBlockingQueue<>();
  final LinkedBlockingQueue<String> ivPrivate = new LinkedBlockingQueue<>();

  /** Starts the server once per JVM as ServerMain does, on a copy of server.ini. */
  static synchronized void startServer() throws Exception {
    // Every test class calls this; the flag and synchronized make the server start only once per
    // JVM.
    if (ivServerStarted) return;
    ServerMain.main(new String[] {"/ini=" + writeServerIni("test", PORT)});
    ivServerStarted = true;
  }

  /** Writes target/NAME-server.ini: server.ini on another port with an empty channel folder. */
  static String writeServerIni(String name, int port) {
    File channels = new File("target/" + name + "-channels");
    File[] files = channels.listFiles();
    // The channel folder is emptied so that no saved channels of an earlier run are loaded.
    for (int i = 0; files != null && i < files.length; i++) files[i].delete();
    PropertyFileHandler pfh = new PropertyFileHandler("server.ini");
    pfh.readFile();
    pfh.setInt("server.port", port);
    pfh.setString("channel.path", channels.getPath());
    File ini = new File("target/" + name + "-server.ini");
    pfh.setFile(ini);
    pfh.saveFile();
    return ini.getAbsolutePath();
  }

  /** Starts ServerMain in a JVM of its own on the ini file and waits until it is bound. */
  static Process launchServer(String ini, int port) throws Exception {
    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
        "-Djava.rmi.server.hostname=127.0.0.1", "-cp", "target/classes", "de.y.chat.server.ServerMain", "/ini=" + ini)
        .redirectErrorStream(true).redirectOutput(new File(ini + ".log")).start();
    // The loop waits for the binding for up to 10 seconds (100 x 100 ms) and ends the process if
    // none appears.
    for (int i = 0; i < 100; i++) {
      try {
        Naming.lookup("//127.0.0.1:" + port + "/YChat2002");
        return p;
      } catch (Exception e) {
        Thread.sleep(100);
      }
    }
    p.destroy();
    throw new IllegalStateException("server did not start");
  }

  TestUser(String name) throws Exception {
    this(name, PORT);
  }

  TestUser(String name, int port) throws Exception {
    // The nanoTime suffix makes the ID differ for each instance, even for the same name.
    setID(getRawID() + "/User/" + System.nanoTime());
    ivPFH = new PropertyFileHandler("target/" + name + "-client.ini");
    ivLocation = new Location(null, "127.0.0.1", port, "YChat2002");
    setParser(new ParserIRC());
    ivName = name;
    ivEMail = name + "@localhost";
  }

  public void channelUpdate(ChannelEvent event) throws java.rmi.RemoteException {
    // The client's own handling runs before the event is queued.
    super.channelUpdate(event);
    ivEvents.add(event);
  }

  public void privateMessage(String from, long when, String message) {
    ivPrivate.add(from + ": " + message);
  }

  /** The next event of the given type, or null after 5 seconds. */
  ChannelEvent event(int typ) throws InterruptedException {
    // Events of other types are taken and dropped; one deadline covers all polls, so the whole
    // wait is at most 5 seconds.
    long end = System.currentTimeMillis() + 5000;
    ChannelEvent e;
    while ((e = ivEvents.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
      if (e.getTyp() == typ) return e;
    }
    return null;
  }
}
