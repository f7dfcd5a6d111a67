/*
 * Keeps the state shared by command parsers: the last command text, its action code and the values
 * taken from it, each handed out through the Parser getters. Subclasses fill the values with the
 * protected setters and can split a command into whitespace tokens with getTokens. resetVariables
 * clears every value except ivCmd, so one instance can be reused from one command to the next.
 * Numeric values go through toInt, which turns anything it cannot parse into -1.
 */
package de.y.chat;

import java.util.StringTokenizer;

/** Gemeinsame Felder und Hilfsmethoden der Parser. */
public abstract class AbstractParser implements Parser {

  /** Der zuletzt geparste Befehl */
  protected String ivCmd = null;

  /** Der Aktionscode des zuletzt geparsten Befehls */
  protected int ivAction = 0;

  /**
   * Each of these is null until a setter stores a value, and null again after resetVariables.
   */
  private String ivChannel = null;
  private String ivUsername = null;
  private String ivAuthName = null;
  private String ivAuthPW = null;
  private String ivOldAuthPW = null;
  /**
   * -1 marks a missing or unparsable level, the same value that resetVariables restores.
   */
  private int ivAuthLevel = -1;
  private String ivPW = null;
  private String ivTopic = null;
  private String ivMessage = null;
  private String ivID = null;
  private String ivHost = null;
  private int ivPort = -1;
  private String ivIP = null;

  /** Setzt alle geparsten Werte zurück (ivCmd bleibt). */
  protected void resetVariables() {
    ivAction = 0;
    ivChannel = null;
    ivUsername = null;
    ivAuthName = null;
    ivAuthPW = null;
    ivOldAuthPW = null;
    ivAuthLevel = -1;
    ivPW = null;
    ivTopic = null;
    ivMessage = null;
    ivID = null;
    ivHost = null;
    ivPort = -1;
    ivIP = null;
  }

  /** Zerlegt den Befehl an Leerzeichen in seine Teile. */
  protected String[] getTokens(String cmd) {
    // A null command yields an empty array rather than an exception.
    if (cmd == null) return new String[0];
    // Without a delimiter argument StringTokenizer splits on spaces, tabs, newlines, carriage
    // returns and form feeds, and a run of them gives no empty token: "join  #x" becomes ["join",
    // "#x"].
    StringTokenizer st = new StringTokenizer(cmd);
    // countTokens is read before any token is taken, so the array has exactly one slot per token.
    String[] tokens = new String[st.countTokens()];
    for (int i = 0; i < tokens.length; i++) {
      tokens[i] = st.nextToken();
    }
    return tokens;
  }

  /** Liefert die Zahl oder -1, wenn s keine Zahl ist. */
  private static int toInt(String s) {
    try {
      return Integer.parseInt(s);
    }
    catch (NumberFormatException nfe) {
      // Null, empty or non-numeric text all end up here, so the text "-1" and the text "abc" give
      // the same result.
      return -1;
    }
  }

  protected void setAction(int action) { ivAction = action; }
  protected void setChannel(String channel) { ivChannel = channel; }
  protected void setUsername(String username) { ivUsername = username; }
  protected void setAuthName(String authName) { ivAuthName = authName; }
  protected void setAuthPW(String authPW) { ivAuthPW = authPW; }
  protected void setOldAuthPW(String oldAuthPW) { ivOldAuthPW = oldAuthPW; }
  protected void setAuthLevel(String authLevel) { ivAuthLevel = toInt(authLevel); }
  protected void setPW(String pw) { ivPW = pw; }
  protected void setTopic(String topic) { ivTopic = topic; }
  protected void setMessage(String message) { ivMessage = message; }
  protected void setID(String id) { ivID = id; }
  protected void setHost(String host) { ivHost = host; }
  /**
   * setPort("6667") stores 6667, while setPort("x") or setPort(null) stores -1.
   */
  protected void setPort(String port) { ivPort = toInt(port); }
  protected void setIP(String ip) { ivIP = ip; }

  public String getChannel() { return ivChannel; }
  public String getUsername() { return ivUsername; }
  public String getAuthName() { return ivAuthName; }
  public String getAuthPW() { return ivAuthPW; }
  public String getOldAuthPW() { return ivOldAuthPW; }
  public int getAuthLevel() { return ivAuthLevel; }
  public String getPW() { return ivPW; }
  public String getTopic() { return ivTopic; }
  public String getMessage() { return ivMessage; }
  public String getID() { return ivID; }
  public String getHost() { return ivHost; }
  public int getPort() { return ivPort; }
  public String getIP() { return ivIP; }

  public String toString() {
    // The password fields are left out of this text.
    return getClass().getName() + "[cmd=" + ivCmd + ",action=" + ivAction + ",channel=" + ivChannel
        + ",username=" + ivUsername + ",authName=" + ivAuthName + ",authLevel=" + ivAuthLevel
        + ",topic=" + ivTopic + ",message=" + ivMessage + ",id=" + ivID + ",host=" + ivHost
        + ",port=" + ivPort + ",ip=" + ivIP + "]";
  }

}
