/*
 * Turns a typed "/help ..." command line into a styled German help text, returned as a Paragraph
 * built from Line segments. getHelp(String) lowercases the input, tests it against a fixed list of
 * "/help <topic>" strings and calls the builder method for the first topic that fits; if none
 * fits, it returns the general command overview. Most topics match by prefix, but the three ban
 * topics must match exactly. Each builder creates a new Paragraph from a literal Line array on
 * every call, using styles inherited from HelpAbstract plus the red and blue styles added here.
 * Those two styles are created only in initializeStyles, so builders that use help_blue pass null
 * styles if that method has not run yet.
 */
package de.y.chat.client;

import de.y.swing.text.Line;
import de.y.swing.text.Paragraph;

import java.awt.Color;

import javax.swing.text.Style;
import javax.swing.text.StyleContext;

/**
 * German help catalogue on top of HelpAbstract. The base class supplies the shared style fields
 * (help, help_bold, help_cmd, help_example, help_parameter, help_italic, help_underline) and
 * getStyle. This class adds the topic texts and two colour styles. Umlauts in the texts are
 * written as Unicode escapes, so the source file reads the same under any source encoding. Every
 * builder is protected and takes no arguments, so a subclass can override a single topic without
 * copying the dispatcher in getHelp(String).
 */
public class HelpMSG_de extends HelpAbstract {

  /**
   * Red text style, created in initializeStyles and null until then. It is protected, so
   * subclasses can use it in their own paragraphs.
   */
  protected Style help_red = null;
  /**
   * Blue text style, null until initializeStyles runs. The register and CHE-304 paragraphs use it
   * to mark the parts a user types or replaces, so those two builders need the styles to be
   * initialized before they are called.
   */
  protected Style help_blue = null;


  /**
   * Adds nothing of its own: the StyleContext is handed unchanged to HelpAbstract.initialize. The
   * override only makes the entry point visible on this class.
   */
  public void initialize(StyleContext sc) {
    // All setup that depends on the StyleContext happens in the base class.
    super.initialize(sc);
  }


  /**
   * Extends the inherited style setup with the two colour styles. The base version runs first, so
   * the inherited styles are prepared in the same call before help_red and help_blue are assigned.
   */
  protected void initializeStyles() {
    // Leaving this call out would skip the base class's own style creation, so only the two colour
    // fields below would be set.
    super.initializeStyles();

    // Built through the inherited getStyle. The colour is the only argument that is set: the
    // second argument is null and the three flags are false.
    help_red = getStyle(Color.red, null, false,false, false);
    // Same construction as help_red, differing only in colour. The register and CHE-304 texts use
    // this field.
    help_blue = getStyle(Color.blue, null, false,false, false);
  }


  /**
   * Dispatcher for all help topics. Tests run from top to bottom and the first match returns, so
   * the order only matters where one topic string is a prefix of another. The argument must not be
   * null, because toLowerCase is called on it straight away and would throw a
   * NullPointerException. Adding a topic needs a branch here and a row in the overview built by
   * getHelp(), since nothing links the two.
   */
  public Paragraph getHelp(String command) {
    // Makes matching case-insensitive by overwriting the parameter. For example, "/HELP Join"
    // becomes "/help join" and reaches getHelp_join. Every test below compares against lowercase
    // literals only, so an uppercase literal there could never match.
    command = command.toLowerCase();

    // A prefix test ignores whatever follows the topic word. "/help exit now" and "/help exiting"
    // both return the exit text. A bare "/help" matches no branch and reaches the fallback at the
    // end.
    if (command.startsWith("/help exit")) {
      return getHelp_exit();
    }

    // Prefix match: any input beginning "/help status", with or without trailing words, returns
    // the status text.
    if (command.startsWith("/help status")) {
      return getHelp_status();
    }

    // "/help list" cannot catch "/help rlist", because the tested text must start with "/help
    // list". The rlist topic is therefore unaffected by this branch coming first.
    if (command.startsWith("/help list")) {
      return getHelp_list();
    }

    // Prefix match for the clear topic. Trailing text such as a channel name is ignored.
    if (command.startsWith("/help clear")) {
      return getHelp_clear();
    }

    // Selects the privilege value table. The topic word is "privileg", exactly as the overview
    // lists it.
    if (command.startsWith("/help privileg")) {
      return getHelp_privileg();
    }

    // "/help disconnect" does not begin with "/help connect", so this branch cannot take the
    // disconnect topic even though it is tested first.
    if (command.startsWith("/help connect")) {
      return getHelp_connect();
    }

    // Reached for "/help disconnect" and for any longer word starting with it.
    if (command.startsWith("/help disconnect")) {
      return getHelp_disconnect();
    }

    // Prefix match for join. The same text covers both the /join and the /msg join forms.
    if (command.startsWith("/help join")) {
      return getHelp_join();
    }

    // Prefix match for part. Because the test is a prefix test, any longer word that begins with
    // "part" also returns the part text.
    if (command.startsWith("/help part")) {
      return getHelp_part();
    }

    // Prefix match for the nick topic.
    if (command.startsWith("/help nick")) {
      return getHelp_nick();
    }

    // Prefix match for the topic command, which changes a channel's topic text.
    if (command.startsWith("/help topic")) {
      return getHelp_topic();
    }

    // "/help devoice" does not start with "/help voice", so voice and devoice do not shadow each
    // other in either order.
    if (command.startsWith("/help voice")) {
      return getHelp_voice();
    }

    // Returns the text for removing a user's voice.
    if (command.startsWith("/help devoice")) {
      return getHelp_devoice();
    }

    // Tested before deop, which works because "/help deop" does not start with "/help op". Any
    // word beginning with "op" after "/help ", such as "operator", still lands here.
    if (command.startsWith("/help op")) {
      return getHelp_op();
    }

    // Returns the text for removing operator status.
    if (command.startsWith("/help deop")) {
      return getHelp_deop();
    }

    // "/help uninvite" does not start with "/help invite", so the invite branch cannot take the
    // uninvite topic.
    if (command.startsWith("/help invite")) {
      return getHelp_invite();
    }

    // Returns the text for switching a channel back out of invite mode.
    if (command.startsWith("/help uninvite")) {
      return getHelp_uninvite();
    }

    // "/help unmoderate" does not start with "/help moderate", so the two topics stay apart
    // despite sharing the word.
    if (command.startsWith("/help moderate")) {
      return getHelp_moderate();
    }

    // Returns the text for leaving moderated mode.
    if (command.startsWith("/help unmoderate")) {
      return getHelp_unmoderate();
    }

    // exakter Vergleich, damit "/help ban" nicht "/help banlist" abfängt
    if (command.compareTo("/help ban") == 0) {
      // Because the comparison is exact, "/help ban" followed by a space or further words gets the
      // general overview instead of the ban text.
      return getHelp_ban();
    }

    // compareTo returning 0 means the strings are equal. Only the exact text "/help unban" reaches
    // the unban help, and anything longer falls through to the fallback.
    if (command.compareTo("/help unban") == 0) {
      // The unban text refers the reader to the banlist topic to find the value needed.
      return getHelp_unban();
    }

    // Also exact, so "/help banlist #channel" skips this branch and returns the overview.
    if (command.compareTo("/help banlist") == 0) {
      // Returns the banlist text with its worked example.
      return getHelp_banlist();
    }

    // "/help unregister" does not start with "/help register", so this earlier prefix test cannot
    // take the unregister topic.
    if (command.startsWith("/help register")) {
      return getHelp_register();
    }

    // Returns the text for removing a registration entry.
    if (command.startsWith("/help unregister")) {
      return getHelp_unregister();
    }

    // Prefix match for rlist, the listing of registered users.
    if (command.startsWith("/help rlist")) {
      return getHelp_rlist();
    }

    // Prefix match for rpwc, the password change for registered users.
    if (command.startsWith("/help rpwc")) {
      return getHelp_rpwc();
    }

    // Accepts the error code with or without its hyphen. Thanks to the earlier lowercasing, "/help
    // CHE-304" matches too.
    if (command.startsWith("/help che-304") || command.startsWith("/help che304")) {
      // Returns the explanation of the name-in-use login error.
      return getHelp_CHE304();
    }


    // Fallback for everything unmatched: a bare "/help", an unknown topic, an exact-match topic
    // with extra text, or a topic separated from "/help" by two spaces (for example "/help
    // join"), since every test expects exactly one space.
    return getHelp();
  }


  //----------------------------------------------------------------------------
  protected Paragraph getHelp() {
    // Hilfe Ansicht

    Paragraph p = new Paragraph(
        new Line[]{
            // ----------------------------------------------------------------------
            new Line("",true),
            new Line("HELP",true,help_bold),
            new Line("Um Hilfe zu einem bestimmten Command zu erhalten, muss man",true,help),
            new Line("/help <thema>",true,help_bold),
            new Line("eingeben, wobei <thema> eines der folgenden Commands sein sollte:",
                     true,help),
            new Line("",true),
            new Line("exit",false, help_cmd),new Line(" - Beendet den Client",true, help),
            new Line("status",false, help_cmd),new Line(" - Anzeige einiger Statusinformationen",true, help),
            new Line("list",false, help_cmd),new Line(" - Listet die vom Server verwalteten Channels",true, help),
            new Line("clear",false, help_cmd),new Line(" - L\u00F6scht den Ausgabebereich des Channels",true, help),
            new Line("dialog",false, help_cmd),new Line(" - Zeigt den Dialog zur Eingabe der pers\u00F6nlichen Daten an",true, help),
            new Line("----------------------------------------------",true, help),
            new Line("nick",false,help_cmd),new Line(" - \u00C4nderung des Namens",true,help),
            new Line("connect",false,help_cmd),new Line(" - anmelden am Chat-Server",true,help),
            new Line("disconnect",false,help_cmd),new Line(" - abmelden vom Chat-Server",true,help),
            new Line("join",false,help_cmd),new Line(" - einen Channel betreten",true, help),
            new Line("part",false,help_cmd),new Line(" - einen Channel verlassen",true, help),
            new Line("voice",false, help_cmd),new Line(" - eine Stimme geben",true, help),
            new Line("devoice",false, help_cmd),new Line(" - Stimme entziehen",true, help),
            new Line("ban",false, help_cmd),new Line(" - einen Benutzer bannen",true, help),
            new Line("unban",false,help_cmd),new Line(" - einen Ban aufheben",true,help),
            new Line("banlist",false,help_cmd),new Line(" - Liste der gebannten Benutzer",true,help),
            new Line("op",false,help_cmd),new Line(" - einen Operator festlegen",true, help),
            new Line("deop",false,help_cmd),new Line(" - Operator Status entfernen",true, help),
            new Line("register",false,help_cmd),new Line(" - einen Operator f\u00FCr einen Channel registrieren",true, help),
            new Line("unregister",false,help_cmd),new Line(" - ein registrierten Operator entfernen",true, help),
            new Line("rlist",false,help_cmd),new Line(" - Liste der registrierten Benutzer",true, help),
            new Line("topic",false, help_cmd),new Line(" - den Topic des Channels \u00E4ndern",true, help),
            new Line("invite",false, help_cmd),new Line(" - Channel in Einladungsmodus setzen",true, help),
            new Line("uninvite",false, help_cmd),new Line(" - Einladungsmodus aufheben",true, help),
            new Line("moderate",false, help_cmd),new Line(" - Moderierter Channel",true, help),
            new Line("unmoderate",false, help_cmd),new Line(" - Nicht-Moderierter Channel",true, help),
            new Line("privileg",false, help_cmd),new Line(" - Privilegien",true, help),
            new Line("",true),
        }
    );

    // Overview paragraph. A bold header and a usage line with "/help <thema>" come first. Then
    // each topic is one row made of a help_cmd segment flagged false and a description flagged
    // true: the flag is false on segments followed by more text on the same row and true where a
    // row ends. A dashed rule divides the client-side commands (exit, status, list, clear, dialog)
    // from the server and channel commands. A blank segment opens and closes the block.
    return p;
  }


  //----------------------------------------------------------------------------
  protected Paragraph getHelp_exit() {
    // /exit
    Paragraph p = new Paragraph(
        new Line[]{new Line("",true),
                   new Line("/exit",true,help_cmd),
                   new Line("  /exit",true,help_example),
                   new Line("Beendet den Client",true,help),
                   new Line("",true) }
    );

    // Uses the shortest layout: a blank line, the command in help_cmd, an indented example in
    // help_example, one description line and a closing blank. The status and disconnect texts
    // follow the same five-row pattern.
    return p;
  }


  //----------------------------------------------------------------------------
  protected Paragraph getHelp_status() {
    // /status
    Paragraph p = new Paragraph(
        new Line[]{new Line("",true),
                   new Line("/status",true,help_cmd),
                   new Line("  /status",true,help_example),
                   new Line("Zeigt einige Statusinformationen des Clients an",true,help),
                   new Line("",true) }
    );

    // Same five-row layout as the exit text. Only the command and its description differ.
    return p;
  }


  //----------------------------------------------------------------------------
  protected Paragraph getHelp_list() {
    // /list
    Paragraph p = new Paragraph(
        new Line[]{new Line("",true),
                   new Line("/list",false,help_cmd),
                   new Line(" <minUser> <maxUser>",true,help_parameter),
                   new Line("  /list",true,help_example),
                   new Line("  /list 3",true,help_example),
                   new Line("  /list 5 20",true,help_example),
                   new Line("Listet die Channels des Servers auf. Mit dem Parameter ",false,help),
                   new Line("minUser",false,help_bold),
                   new Line(" kann die Mindestanzahl an Benutzern angegeben werden. Mit ",false,help),
                   new Line("maxUser",false,help_bold),
                   new Line(" kann die maximale Anzahl an Benutzern angegeben werden.",true,help),
                   new Line("",true) }
    );

    // Here the command segment is flagged false, so the parameter list " <minUser> <maxUser>"
    // finishes the same row. The three examples show zero, one and two arguments. The description
    // alternates help and help_bold segments so the parameter names stand out inside the sentence,
    // and only the last segment ends the row.
    return p;
  }


  //----------------------------------------------------------------------------
  protected Paragraph getHelp_clear() {
    // /clear
    Paragraph p = new Paragraph(
        new Line[]{new Line("",true),
                   new Line("/clear ",false,help_cmd),
                   new Line("  /clear #blubb",true,help_example),
                   new Line("channel",true,help_parameter),
                   new Line("L\u00f6scht den Ausgabebereich des angegebenen Channels.",true,help),
                   new Line("",true) }
    );

    // Describes clearing the output area of a named channel. The example uses a channel name with
    // a leading '#', the convention that all channel examples in this class follow.
    return p;
  }


  //----------------------------------------------------------------------------
  protected Paragraph getHelp_privileg() {
    // Privilegien
    Paragraph p = new Paragraph(
        new Line[]{new Line("",true),
                   new Line("Privilegien und ihre Wertigkeit",true,help_bold),
                   new Line("Privileg - Wert",true,help),
                   new Line("----------------------",true,help),
                   new Line("kein Privileg",false,help_bold),new Line(" - 10",true,help),
                   new Line("voice",false,help_bold),new Line(" - 100",true,help),
                   new Line("devoice",false,help_bold),new Line(" - 100",true,help),
                   new Line("kick",false,help_bold),new Line(" - 200",true,help),
                   new Line("op",false,help_bold),new Line(" - 300",true,help),
                   new Line("deop",false,help_bold),new Line(" - 300",true,help),
                   new Line("",true,help),
                   new Line("ban",false,help_bold),new Line(" - 350",true,help),
                   new Line("unban",false,help_bold),new Line(" - 350",true,help),
                   new Line("topic",false,help_bold),new Line(" - 400",true,help),
                   new Line("moderate",false,help_bold),new Line(" - 400",true,help),
                   new Line("invite",false,help_bold),new Line(" - 400",true,help),
                   new Line("",true,help),
                   new Line("register",false,help_bold),new Line(" - 450",true,help),
                   new Line("unregister",false,help_bold),new Line(" - 450",true,help),
                   new Line("channel master",false,help_bold),new Line(" - 500",true,help),
                   new Line("",true),
                   new Line("Besitzt der Benutzer ein entsprechendes Privileg, kann er Aktionen f\u00FCr das Privileg selbst und die niederwertigeren Privilegien  ausf\u00FChren.",true,help),
                   new Line("",true),
            new Line("Beispiel: ",false,help_bold),
            new Line("besitzt der Benutzer das Privileg ",false,help),
            new Line("OP",false,help_bold),
            new Line(" kann er andere Benutzer ebenfalls zu OP's machen. Da " +
             " DEOP den selben Privilegienwert besitzt, kann er diesen den OP-Status auch wieder entziehen. Ebenso, kann er anderen Benutzern eine Stimme geben oder auch wieder entziehen (VOICE und DEVOICE).",
             true,help) }
    );

    // Privilege table rendered as text pairs of a bold name and a " - value" segment, with blank
    // rows grouping the tiers. The values are display text only and nothing in this class checks
    // them. In the explanation's example, a user holding OP (300) may also use DEOP, which has the
    // same value, and VOICE and DEVOICE (100), which rank lower. Unlike the other topics, this
    // paragraph ends on a text row, not a blank one.
    return p;
  }


  //----------------------------------------------------------------------------
  protected Paragraph getHelp_connect(){
    // /connect
    Paragraph p = new Paragraph(
        new Line[]{new Line("",true),
                   new Line("/connect ",false,help_cmd),
                   new Line("<password> <host> <port>",true,help_parameter),
                   new Line("  /connect 192.168.0.200",false,help_example),
                   new Line(" (ohne Angabe eines Passworts)",true,help_italic),
                   new Line("  /connect 192.168.0.200 1280",false,help_example),
                   new Line(" (ohne Angabe eines Passworts)",true,help_italic),
                   new Line("  /connect geheim",false,help_example),
                   new Line(" (nur die Angabe eines Passworts)",true,help_italic),
                   new Line("  /connect geheim 192.168.0.200",false,help_example),
                   new Line(" (mit Angabe eines Passworts)",true,help_italic),
                   new Line("  /connect geheim 192.168.0.200 1280",false,help_example),
                   new Line(" (mit Angabe eines Passworts)",true,help_italic),
                   new Line("Stellt die Verbindung zum Server her. Wird keine IP-Adresse angegeben, " +
                            "wird die in der ",false,help),
                   new Line("client.ini",false,help_bold),
                   new Line(" angegebene Adresse benutzt. Wurde einmal eine IP-Adresse " +
                            "angegeben, ist diese die neue Default Adresse. Die Eintragung in der " +
                            "client.ini wird ge\u00E4ndert.",true,help),
                   new Line("Um eine Vebindung zu einem mit Password gesch\u00FCtzten Server herzustellen, " +
                            "ist das ",false,help),
                   new Line("password",false,help_bold),
                   new Line(" anzugeben.",true,help),
                   new Line("",true),
                   new Line("Hinweis: ",false,help_bold),
                   new Line("Um eine Verbindung zu einem anderen Server (oder zum selben Server an einem " +
                            "anderen Port) herzustellen, f\u00FCr den die Angabe eines Passworts ",false,help),
                   new Line("nicht",false,help_underline),
                   new Line(" erforderlich ist, kann man ein ",false,help),
                   new Line("beliebiges",false,help_italic),
                   new Line(" Passwort angeben. Beispiel:",true,help),
                   new Line("  /connect null 192.168.0.201 ",false,help_example),
                   new Line("(Verbindung zu einer anderen IP-Adresse)",true,help_italic),
                   new Line("  /connect beliebig 192.168.0.200 1285 ",false,help_example),
                   new Line("(Verbindung zu einem anderen Port (und ggfs. auch eine andere IP-Adresse))",true,help_italic),
                   new Line("  /connect password 192.168.0.201 ",false,help_example),
                   new Line("(Verbindung mit Passwort zu einem anderen Server)",true,help_italic),
                   new Line("",true)
        }
     );

    // Parameters go in the order password, host, port. Each of the five examples pairs a
    // help_example segment (flag false) with an italic remark on the same row, saying whether a
    // password was given. The text states that an address typed here replaces the default taken
    // from client.ini. The closing hint explains that a dummy password is needed to give a host or
    // port when the server needs no password, because password is the first positional parameter.
    return p;
  }


  //----------------------------------------------------------------------------
  protected Paragraph getHelp_disconnect() {
    // /disconnect
    Paragraph p = new Paragraph(
        new Line[]{new Line("",true),
                   new Line("/disconnect",true,help_cmd),
                   new Line("  /disconnect",true,help_example),
                   new Line("Trennt die Verbindung vom Server. Vor dem Trennen werden die Channels, " +
                            "in denen sich der User eventuell noch befindet, verlassen.",true,help),
                   new Line("",true)
                   }
     );

    // Five-row layout like exit. The description says any channels still joined are left before
    // the connection is closed.
    return p;
  }


  //----------------------------------------------------------------------------
  protected Paragraph getHelp_join() {
    // /join
    Paragraph p = new Paragraph(
        new Line[]{new Line("",true),
                   new Line("/join ",false,help_cmd),
                   new Line("#channel <password> ",false,help_parameter),
                   new Line("oder",true,help),
                   new Line("/msg join ",false,help_cmd),
                   new Line("#channel <password>",true,help_parameter),
                   new Line("  /join #blubb",true,help_example),
                   new Line("  /join #blubb secret",true,help_example),
                   new Line("  /msg join #blubb",true,help_example),
                   new Line("  /msg join #blubb secret",true,help_example),
                   new Line("Mit diesem Command kann ein Channel betreten werden. F\u00FCr Channels, " +
                            "die nur eingeladene Benutzer zulassen, ist die Angabe " +
                            "des ",false,help),
                   new Line("Passworts",false,help_bold),
                   new Line(" erforderlich.",true,help),
                   new Line("",true)
        }
    );

    // Two equivalent syntaxes are shown: "/join" and "/msg join". The first row ends on the "oder"
    // segment so the alternative starts a new row. The password requirement mentioned for
    // invite-only channels matches the mode set by the invite topic.
    return p;
  }


  //----------------------------------------------------------------------------
  protected Paragraph getHelp_part() {
    // /part
    Paragraph p = new Paragraph(
        new Line[]{new Line("",true),
                   new Line("/part ",false,help_cmd),
                   new Line("#channel ",false,help_parameter),
                   new Line("oder",true,help),
                   new Line("/msg part ",false,help_cmd),
                   new Line("#channel",true,help_parameter),
                   new Line("  /msg part #blubb",true,help_example),
                   new Line("  /part #blubb",true,help_example),
                   new Line("Dieses Command dient zum Verlassen des angegebenen Channels. " +
                            "Die Verbindung zum Server wird nicht getrennt.",true,help),
                   new Line("",true)
        }
    );
    
    // Same two-syntax layout as join, with the channel name as the only parameter. The text
    // stresses that the server connection stays open after leaving the channel.
    return p;
  }


  //----------------------------------------------------------------------------
  protected Paragraph getHelp_nick() {
    // /nick
    Paragraph p = new Paragraph(
        new Line[]{new Line("",true),
                   new Line("/nick",false,help_cmd),
                   new Line(" name",true,help_parameter),
                   new Line("  /nick VoiD",true,help_example),
                   new Line("\u00C4ndert den Nickname des Benutzers. Das \u00E4ndern ist erfolgreich wenn " +
                            "der Name noch nicht in Benutzung ist.",true,help),
                   new Line("Der Nickname muss mindestens aus 3 Zeichen bestehen und darf h\u00F6chstens 16 Zeichen lang sein.",
                            true,help),
                   new Line("",true)
                   }
    );

    // The 3 to 16 character limit and the rule that the name must be unused appear only as text
    // here. This method checks nothing.
    return p;
  }


  //----------------------------------------------------------------------------
  protected Paragraph getHelp_topic() {
    // /topic
    Paragraph p = new Paragraph(
        new Line[]{new Line("",true),
                   new Line("/topic ",false,help_cmd),
                   new Line("#channel <channeltopic>",false,help_parameter),
                   new Line(" oder",true,help),
                   new Line("/msg topic ",false,help_cmd),
                   new Line("#channel <channeltopic>",true,help_parameter),
                   new Line("  /topic #blubb",true,help_example),
                   new Line("  /topic #blubb Das neue Topic des Channels",true,help_example),
                   new Line("  /msg topic #blubb",true,help_example),
                   new Line("  /msg topic #blubb Das neue Topic des Channels",true,help_example),
                   new Line("\u00C4ndert das Topic des Channels.",true,help),
                   new Line("",true)
                   }
      );

    // Four examples cover both syntaxes, each with and without a new topic text. The form without
    // a topic text is listed as a valid call.
    return p;
  }


  //----------------------------------------------------------------------------
  protected Paragraph getHelp_voice() {
    // /msg +v
    Paragraph p = new Paragraph(
        new Line[]{new Line("",true),
                   new Line("/msg +v ",false,help_cmd),
                   new Line("#channel username",true,help_parameter),
                   new Line("  /msg +v #blubb VoiD",true,help_example),
                   new Line("Verleiht dem Benutzer ",false,help),
                   new Line("username",false,help_bold),
                   new Line(" eine Stimme.",true,help),
                   new Line("Eine Stimme zu besitzen ist nur in den Channels, die sich im Zustand ",
                            false,help),
                   new Line("moderate",false,help_bold),
                   new Line(" (moderiert) befinden wichtig, da in diesen Channels nur die Operatoren " +
                            "und die Benutzer mit einer Stimme sich unterhalten k\u00F6nnen. Die "+
                            "anderen Benutzer k\u00F6nnen in solchen Channels nur zuh\u00F6ren.",
                            true,help),
                   new Line("",true)
                   }
      );

    // The second part ties voice to moderated channels, where only operators and users with a
    // voice may speak. The moderate topic states the same rule, so a change to one text may need
    // the same change in the other.
    return p;
  }


  //----------------------------------------------------------------------------
  protected Paragraph getHelp_devoice() {
    // /msg -v
    Paragraph p = new Paragraph(
        new Line[]{new Line("",true),
                   new Line("/msg -v ",false,help_cmd),
                   new Line("#channel username",true,help_parameter),
                   new Line("  /msg -v #blubb VoiD",true,help_example),
                   new Line("Entzieht dem Benutzer ",false,help),
                   new Line("username",false,help_bold),
                   new Line(" die Stimme.",true,help),
                   new Line("",true)
        }
     );

    // Mirror of the voice text with "-v" in place of "+v". It uses the same channel and user
    // parameters.
    return p;
  }


  //----------------------------------------------------------------------------
  protected Paragraph getHelp_op() {
    // /msg +o
    Paragraph p = new Paragraph(
        new Line[]{new Line("",true),
                   new Line("/msg +o ",false,help_cmd),
                   new Line("#channel username",false,help_parameter),
                   new Line(" oder",true,help),
                   new Line("/msg +o ",false,help_cmd),
                   new Line("#channel authName authPw",true,help_parameter),
                   new Line("  /msg +o #blubb VoiD",true,help_example),
                   new Line("  /msg +o #blubb voidName voidPW",true,help_example),
                   new Line("Verleiht dem angegebenen Benutzer ",false,help),
                   new Line("username",false,help_bold),
                   new Line(" den Operator Status. Dies kann man nur " +
                            "ausf\u00FChren, wenn man selbst Operator in dem Channel ist. Nicht-Operatoren " +
                            "k\u00F6nnen den Befehl nicht ausf\u00FChren.",true,help),
                   new Line("Registrierte Benutzer",false,help_bold),
                   new Line(" k\u00F6nnen sich durch die Angabe von ",false,help),
                   new Line("authName",false,help_bold),
                   new Line(" und ",false,help),
                   new Line("authPw",false,help_bold),
                   new Line(" selbst den Operator-Status verleihen.",true,help),
                   new Line("Hinweis: ",true,help_bold),
                   new Line("Um sich bei neu angelegten Channels als Channel-Master anmelden " +
                            "(registrieren) zu k\u00F6nnen, muss man den Operator-Status besitzen.",
                            true,help),
                   new Line("",true)
                   }
      );

    // Two forms of "+o" are listed: granting operator status to another user by name, or
    // registered users granting it to themselves with authName and authPw. These credentials come
    // from the register topic, and the final hint says operator status is needed before
    // registering as channel master in a new channel.
    return p;
  }


  //----------------------------------------------------------------------------
  protected Paragraph getHelp_deop() {
    // /msg -o
    Paragraph p = new Paragraph(
        new Line[]{new Line("",true),
                   new Line("/msg -o ",false,help_cmd),
                   new Line("#channel username",true,help_parameter),
                   new Line("  /msg -o #blubb VoiD",true,help_example),
                   new Line("Entzieht dem angegebenen Benutzer ",false,help),
                   new Line("username",false,help_bold),
                   new Line(" den Operator Status.",true,help),
                   new Line("",true)
                   }
      );

    // Mirror of the op text for "-o", with only the channel and username form.
    return p;
  }


  //----------------------------------------------------------------------------
  protected Paragraph getHelp_ban() {
    // /msg +b
    Paragraph p = new Paragraph(
        new Line[]{new Line("",true),
                   new Line("/msg +b",false,help_cmd),
                   new Line(" #channel username [<DEFAULT>] | <NAME> | <ID> | <IP>",false,help_parameter),
                   new Line(" oder",true,help),
                   new Line("/msg +b",false,help_cmd),
                   new Line(" #channel ip-adresse IP",true,help_parameter),
                   new Line("  /msg +b #blubb  VoiD",true,help_example),
                   new Line("  /msg +b #blubb  VoiD DEFAULT",true,help_example),
                   new Line("  /msg +b #blubb  VoiD ID",true,help_example),
                   new Line("  /msg +b #blubb  VoiD IP",true,help_example),
                   new Line("  /msg +b #blubb  192.168.0.99",true,help_example),
                   new Line("  /msg +b #blubb  192.168.0.99 IP",true,help_example),
                   new Line("Bannt den User aus dem angegebenen Channel. " +
                            "Gebannte User werden ",false,help),
                   new Line("nicht",false,help_underline),
                   new Line(" automatisch aus dem Channel gekicked, " +
                            "aber sie k\u00F6nnen sich nach dem Verlassen des Channels nicht erneut anmelden.",
                            true,help),
                   new Line("",true),
                   new Line("Erl\u00E4uterung der einzelnen M\u00F6glichkeiten:",
                            true,help_underline),
                   new Line("* ohne Angabe (oder mit dem Parameter DEFAULT) wird die " +
                            "e-Mailadresse des Benutzers gesperrt (",false,help),
                   new Line("*!name@mail.com",false,help_bold),
                   new Line(")",true,help),
                   new Line("* mit NAME kann der aktuelle Name des Benutzers gesperrt werden (",
                            false,help),
                   new Line("username!name@mail.com",false,help_bold),
                   new Line("). \u00C4ndert der Benutzer seinen Namen, wirkt der Bann ",
                            false,help),
                   new Line("nicht",false,help_underline),
                   new Line(" mehr.",true,help),
                   new Line("* mit ID wird die interne Client-ID des Benutzers gesperrt. " +
                            "Diese Methode ist sehr effektiv, da der Benutzer die ID des Clients nicht \u00E4ndern kann.",
                            true,help),
                   new Line("* mit IP wird die IP-Addresse gesperrt. Ist der vorangehende " +
                            "Parameter ein Benutzername im angegebenen Channel, wird dessen " +
                            "IP-Adresse gesperrt. Ist der vorangehende Parameter eine IP-Adresse, wird " +
                            "diese gesperrt. Die Benutzung des Wildcards '*' ist m\u00F6glich, z.B. werden " +
                            "bei 192.168.0.* alle IP-Adressen von 192.168.0.0 bis 192.168.0.255 " +
                            "gesperrt.",true,help),
                   new Line("Die IP-Adresse zu sperren ist nur in Bereichen sinnvoll, in denen " +
                            "der Benutzer die IP des Clients ",false,help),
                   new Line("nicht",false,help_underline),
                   new Line(" \u00E4ndern kann. Deshalb kann diese Art des Banns " +
                            "im Internet nicht sinnvoll eingesetzt werden.",true,help),
                   new Line("",true)
                   }
     );

    // Lists the four ban targets: DEFAULT (the mail address with any name), NAME (name plus
    // address, void after a rename), ID (the client id) and IP. The text notes that a banned user
    // is not removed from the channel automatically, and that a '*' in the last part of an address
    // blocks the whole range 0 to 255 of that last part.
    return p;
  }


  //----------------------------------------------------------------------------
  protected Paragraph getHelp_unban() {
    // /msg -b
    Paragraph p = new Paragraph(
        new Line[]{new Line("",true),
                   new Line("/msg -b",false,help_cmd),
                   new Line(" #channel unban [<DEFAULT>] | <ID> | <IP>",true,help_parameter),
                   new Line("  /msg -b #blubb -b *!void@mail.com",true,help_example),
                   new Line("  /msg -b #blubb -b void!void@mail.com",true,help_example),
                   new Line("  /msg -b #blubb -b 111/222/666 ID",true,help_example),
                   new Line("  /msg -b #blubb -b 192.168.0.*",true,help_example),
                   new Line("  /msg -b #blubb -b 192.168.0.* IP",true,help_example),
                   new Line("Hebt den Bann f\u00FCr den angegebenen ",false,help),
                   new Line("unban",false,help_bold),
                   new Line(" auf.",true,help),
                   new Line("",true),
                   new Line("Hinweis: ",false,help_bold),
                   new Line("der ",false,help),
                   new Line("unban",false,help_bold),
                   new Line("-Wert kann nur \u00FCber das Command ",false,help),
                   new Line("banlist",false,help_bold),
                   new Line(", das nur den registrierten Benutzern zur Verf\u00FCgung steht, vom " +
                            "Channel erfragt werden.",
                            true,help),
                   new Line("",true)
                   }
      );

    // Describes lifting a ban by the value shown in the ban list. The hint says that value can
    // only be obtained through banlist, so this text and the banlist text form one workflow.
    return p;
  }


  //----------------------------------------------------------------------------
  protected Paragraph getHelp_banlist() {
    // /msg banlist
    Paragraph p = new Paragraph(
        new Line[]{new Line("",true),
                   new Line("/msg banlist",false,help_cmd),
                   new Line(" #channel",true,help_parameter),
                   new Line("  /msg banlist #blubb",true,help_example),
                   new Line("Zeigt eine Tabelle, in der der f\u00FCr einen Unban notwendige ",
                            false,help),
                   new Line("unban",false,help_bold),
                   new Line("-Wert, der Tag und die Uhrzeit des Banns angezeigt werden.",
                            true,help),
                   new Line("",true),
                   new Line("Beispiel:",true,help_underline),
                   new Line("Mit",true,help),
                   new Line("   /msg +b #blubb Astalavista ID",true,help_bold),
                   new Line("bannt ein registrierter Benutzer den Benutzer ",false,help),
                   new Line("Astalavista",false,help_italic),
                   new Line(" aus dem Channel ",false,help),
                   new Line("#blubb",false,help_italic),
                   new Line(". Nach einem",true,help),
                   new Line("   /KICK #blubb Astalavista",true,help_bold),
                   new Line("ist der Benutzer aus dem Channel entfernt und kann sich ",false,help),
                   new Line("nicht",false,help_underline),
                   new Line(" wieder im Channel anmelden. Der registrierte Benutzer fordert " +
                            "mit ",true,help),
                   new Line("   /msg banlist #blubb",true,help_bold),
                   new Line("eine Liste der aktiven Banns f\u00FCr den Channel ",false,help),
                   new Line("#blubb",false,help_italic),
                   new Line(" an. In dieser ist auch die gesperrte ID des Benutzers ",false,help),
                   new Line("Astalavista",false,help_italic),
                   new Line(" enthalten:",true,help),
                   new Line("...",true,help_italic),
                   new Line("1111/2222/6666  [22.10.2002 10:15]",true,help_italic),
                   new Line("...",true,help_italic),
                   new Line("",true),
                   new Line("Der Bann f\u00FCr den Benutzer kann mit:",true,help),
                   new Line("   /msg -b #blubb 1111/2222/6666",true,help_bold),
                   new Line("aufgehoben werden.",true,help),
                   new Line("",true)
                   }
      );

    // Worked example spread over italic, bold and underline segments: a registered user bans
    // someone by ID, removes them with /KICK, requests the ban list, finds the ID with its
    // timestamp among the entries, and lifts the ban with "-b" and that value. The "..." rows
    // stand for further list entries.
    return p;
  }


  //----------------------------------------------------------------------------
  protected Paragraph getHelp_invite() {
    // /msg +i
    Paragraph p = new Paragraph(
        new Line[]{new Line("",true),
                   new Line("/msg +i",false,help_cmd),
                   new Line(" #channel password",true,help_parameter),
                   new Line("  /msg +i #blubb geheim",true,help_example),
                   new Line("\u00C4ndert den Modus des Channels in ",false,help),
                   new Line("invite",false,help_bold),
                   new Line(" (Einladungsmodus). Der Channel kann danach nur mit Angabe des " +
                            "Passworts ",false,help),
                   new Line("password",false,help_bold),
                   new Line(" betreten werden.",true,help),
                   new Line("",true)
                   }
      );

    // Invite mode is set together with a password, which is the one the join text asks for when
    // entering such a channel.
    return p;
  }


  //----------------------------------------------------------------------------
  protected Paragraph getHelp_uninvite() {
    // /msg -i
    Paragraph p = new Paragraph(
        new Line[]{new Line("",true),
                   new Line("/msg -i",false,help_cmd),
                   new Line(" #channel",true,help_parameter),
                   new Line("  /msg -i #blubb",true,help_example),
                   new Line("\u00C4ndert den Modus des Channels in dem mormalen Modus. " +
                            "Der Channel kann durch jeden Benutzer betreten werden. Die Angabe " +
                            "eines Passworts ist nicht erforderlich.",
                            true,help),
                   new Line("",true)
                   }
      );

    // The reverse of invite: the channel returns to normal mode and no password is needed any
    // more.
    return p;
  }


  //----------------------------------------------------------------------------
  protected Paragraph getHelp_moderate() {
    // /msg +m
    Paragraph p = new Paragraph(
        new Line[]{new Line("",true),
                   new Line("/msg +m",false,help_cmd),
                   new Line(" #channel",true,help_parameter),
                   new Line("  /msg +m #blubb",true,help_example),
                   new Line("\u00C4ndert den Modus des Channels in ",false,help),
                   new Line("moderate",false,help_bold),
                   new Line(" (moderiert). In moderierten Channels haben nur Channel-Operatoren " +
                            "und Benutzer mit einer Stimme das Sprechrecht. Andere Benutzer k\u00F6nnen " +
                            "nur zusehen.",true,help),
                   new Line("",true)
                   }
      );

    // Explains moderated mode with the same speaking rule the voice text gives: operators and
    // users with a voice may speak, all others only watch.
    return p;
  }


  //----------------------------------------------------------------------------
  protected Paragraph getHelp_unmoderate() {
    // /msg -m
    Paragraph p = new Paragraph(
        new Line[]{new Line("",true),
                   new Line("/msg -m",false,help_cmd),
                   new Line(" #channel",true,help_parameter),
                   new Line("  /msg -m #blubb",true,help_example),
                   new Line("\u00C4ndert den Modus des Channels in dem mormalen Modus. " +
                            "Im Channel hat jeder Benutzer das Sprachrecht.",
                            true,help),
                   new Line("",true)
                   }
      );

    // Reverse of the moderate text: in normal mode every user may speak.
    return p;
  }


  //----------------------------------------------------------------------------
  protected Paragraph getHelp_register() {
    // /msg +r
    Paragraph p = new Paragraph(
        new Line[]{new Line("",true),
                   new Line("/msg +r",false,help_cmd),
                   new Line(" #channel username authName authPW authLevel",true,help_parameter),
                   new Line("  /msg +r #blubb VoiD voidName voidPW 300",true,help_example),
                   new Line("Registriert den angegebenen Benutzer ",false,help),
                   new Line("username",false,help_bold),
                   new Line(" als dauerhaften Channel Operator. Registrierte Benutzer k\u00F6nnen sich " +
                            "mittels des ",false,help),
                   new Line("+o",false,help_bold),
                   new Line(" Commands selbst als Channel Operator am Channel anmelden." +
                            "F\u00FCr die ordnungsgem\u00E4\u00DFe Anmeldung sind die Angaben ",false,help),
                   new Line("authName",false,help_bold),
                   new Line(" und ",false,help),
                   new Line("authPW",false,help_bold),
                   new Line(" notwendig. Der Parameter ",false,help),
                   new Line("authLevel",false,help_bold),
                   new Line(" legt das Privileg des Users fest. Der Wert muss mindestens 300 sein und kann " +
                            "nicht h\u00F6her als der eigene Privilegienwert angegeben werden. " +
                            "Im Regelfall sollte der Wert 350 angegeben werden.",true,help),
                   new Line("",true),
                   new Line("Erl\u00E4uterung der Parameter:",true,help_bold),
                   new Line("username : ist der Name des Benutzers, f\u00FCr den die " +
                            "Registrierungsdaten angelegt werden sollen. Der Benutzer muss sich im " +
                            "Channel befinden",true,help),
                   new Line("authName : ist der Name f\u00FCr das Anmelden als Channel-Operator",true,help),
                   new Line("authPW : ist das Passwort f\u00FCr das Anmelden als Channel-Operator",true,help),
                   new Line("authLevel : der Privilegienwert (mindestens 300, maximal 450)",true,help),
                   new Line("",true,help),
                   new Line("Hinweis 1: ",false,help_bold),
                   new Line("nicht vergessen dem Benutzer den man registriert hat auch 'seinen' ",false,help),
                   new Line("authNamen",false,help_bold),
                   new Line(" und das Passwort ",false,help),
                   new Line("authPW",false,help_bold),
                   new Line(" mitzuteilen. Der neu registrierte Benutzer kann das Passwort anschliessend \u00E4ndern.",true,help),
                   new Line("",true),
                   new Line("Hinweis 2: ",false,help_bold),
                   new Line("Der vergebene Privilegienwert kann nachtr\u00E4glich nicht mehr ge\u00E4ndert werden.",true,help),
                   new Line("",true),
                   // -----------------
                   new Line("Wie werde ich Channel Master in meinem neuen Channel?" , true,help_bold),
                   new Line("1. ",false,help),
                   new Line("/msg join #MyChannel",false,help_blue),
                   new Line(" um den Channel zu betreten",true,help),
                   new Line("2. ",false,help),
                   new Line("/msg +o #MyChannel myName",false,help_blue),
                   new Line(" um sich als Operator anzumelden",true,help),
                   new Line("3. ",false,help),
                   new Line("/msg +r #MyChannel myName id pw 350 ",false,help_blue),
                   new Line(" um sich als Operator zu registrieren",true,help),
                   new Line("4. nach verlassen und neu betreten des Channels kann man sich mit",false,help),
                   new Line(" /msg +o #MyChannel id pw ",false,help_blue),
                   new Line("als Operator am Channel anmelden. Damit ist man der sogenannte " ,false,help),
                   new Line("Channel Master." ,true,help_italic),
                   new Line("Weitere Benutzer k\u00F6nnen ab jetzt nur noch durch den Channel Master" +
                            " registriert werden.",true,help),
                   new Line("",true)
                   }
     );

    // Longest topic. It gives the five parameters, with authLevel stated as at least 300, at most
    // 450 and not above one's own value, 350 being the usual choice. Two hints follow, then a
    // four-step guide to becoming channel master in which the typed commands use help_blue. The
    // guide chains join, "+o" by name, "+r" with credentials, and "+o" with those credentials
    // after rejoining, so it depends on the op and register syntax staying as described.
    return p;
  }


  //----------------------------------------------------------------------------
  protected Paragraph getHelp_unregister() {
    // /msg -r
    Paragraph p = new Paragraph(
        new Line[]{new Line("",true),
                   new Line("/msg -r",false,help_cmd),
                   new Line(" #channel authName",true,help_parameter),
                   new Line("  /msg -r #blubb voidName",true,help_example),
                   new Line("Entfernt die Eintragung f\u00FCr den Namen ",false,help),
                   new Line("authName",false,help_bold),
                   new Line(" aus der Registrierungsliste. Eine Anmeldung als Operator mit",true,help),
                   new Line("  /mode #channel +o id pw",false,help_bold),
                   new Line(" ist danach nicht mehr m\u00F6glich.",true,help),
                   new Line("",true),
                   new Line("Hinweis:",false,help_bold),
                   new Line(" der Name ",false,help),
                   new Line("authName",false,help_bold),
                   new Line(" kann nur \u00FCber das Command ",false,help),
                   new Line("rlist",false,help_bold),
                   new Line(" vom Channel erfragt werden. Das ",false,help),
                   new Line("rlist",false,help_bold),
                   new Line(" Command steht nur registrierten Benutzern zur Verf\u00FCgung.",
                            true,help),
                   new Line("",true)
                   }
      );

    // Removes a registration by authName. The hint says that name can only be obtained through
    // rlist, which is open only to registered users, so this text and the rlist text belong
    // together.
    return p;
  }


  //----------------------------------------------------------------------------
  protected Paragraph getHelp_rlist() {
    // /msg rlist
    Paragraph p = new Paragraph(
        new Line[]{new Line("",true),
                   new Line("/msg rlist",false,help_cmd),
                   new Line(" #channel",true,help_parameter),
                   new Line("  /msg rlist #blubb",true,help_example),
                   new Line("Zeigt eine Tabelle, in der der Name des registrierten Benutzers, " +
                            "die ",false,help),
                   new Line("unregisterID",false,help_bold),
                   new Line(", der Tag und die Uhrzeit der Registrierung angezeigt werden. Die ",
                            false,help),
                   new Line("unregisterID",false,help_bold),
                   new Line(" ist der f\u00FCr das unregister-Command notwendige Parameter, " +
                            "damit ein registrierter Benutzer aus der Registrierung entfernt werden kann.",
                            true,help),
                   new Line("",true)
                   }
      );

    // Describes the table rlist shows: name, unregister id, and the date and time of registration.
    // The id shown there is the parameter the unregister command needs.
    return p;
  }


  //----------------------------------------------------------------------------
  protected Paragraph getHelp_rpwc() {
    // /msg rpwc
    Paragraph p = new Paragraph(
        new Line[]{new Line("",true),
                   new Line("/msg rpwc",false,help_cmd),
                   new Line(" #channel authName oldAuthPw newAuthPw",true,help_parameter),
                   new Line("  /msg rpwc #blubb voidName voidPw newPw",true,help_example),
                   new Line("\u00C4ndert das Passwort des registrierten Benutzers ",false,help),
                   new Line("authName",false,help_italic),
                   new Line(" von ",false,help),
                   new Line("oldAuthPw",false,help_italic),
                   new Line(" nach ",false,help),
                   new Line("newAuthPw",false,help_italic),
                   new Line(". ",true,help),
                   new Line("",true),
                   new Line("Tipp: ",false,help_bold),
                   new Line(" nachdem man durch einen anderen Benutzer als Channel-Op " +
                            "registriert wurde, und dieser einem den Registrier-Namen (",false,help),
                   new Line("authName",false,help_italic),
                   new Line(") und das Registriert-Passwort (",false,help),
                   new Line("authPw",false,help_italic),
                   new Line(") mitgeteilt hat, sollte man mittels",true,help),
                   new Line("  /msg rpwc #channel authName authPw newAuthPw",true,help_bold),
                   new Line("ein neues Passwort setzen.",true,help),
                   new Line("",true)
                   }
      );

    // Parameters are channel, authName, old and new password. The tip builds on the register text:
    // after someone else has registered you and handed over the credentials, you should replace
    // the password with this command.
    return p;
  }


  //----------------------------------------------------------------------------
  protected Paragraph getHelp_CHE304() {
    // Fehler CHE-304
    Paragraph p = new Paragraph(
        new Line[]{new Line("",true),
                   new Line("Fehler: CHE-304",true,help_bold),
                   new Line("Der Fehler ",false,help),
                   new Line("CHE-304",false,help_bold),
                   new Line(" (Username already in use) bedeutet, " +
                            "dass ein anderer Benutzer den von Ihnen vergebenen Namen bereits " +
                            "benutzt. Da der Benutzername auf dem Server eindeutig " +
                            "sein muss ist die Anmeldung am Server fehlgeschlagen. " +
                            "Um sich am Server anzumelden ist folgendes Vorgehen notwendig:",
                            true,help),
                   new Line("/nick ",false,help_bold),
                   new Line("<nickname>",false,help_blue),
                   new Line(" (um einen anderen Nickname zu w\u00e4hlen)",true,help),
                   new Line("/connect",false,help_bold),
                   new Line(" (um die Verbindung zum Server herzustellen)",true,help),
                   new Line("Ist der gew\u00e4hlte Nickname ",false,help),
                   new Line("<nickname>",false,help_blue),
                   new Line(" am Server noch nicht vergeben, wird die Verbindung zum Server " +
                            "hergestellt.",true,help),
                   new Line("",true,help),
                   new Line("\u00C4ndert man den Benutzernamen mit dem ",false,help),
                   new Line("StartupDialog",false,help_italic),
                   new Line(" wird der ge\u00e4nderte Nickname automatisch " +
                            "\u00fcbernommen. Um sich am Server anzumelden, " +
                            "reicht die Eingabe von:",true,help),
                   new Line("/connect",false,help_bold),
                   new Line(" (um die Verbindung zum Server herzustellen)",true,help),
                   new Line("Wie oben gilt: ist der gew\u00e4hlte Nickname ",false,help),
                   new Line("<nickname>",false,help_blue),
                   new Line(" am Server noch nicht vergeben, wird die Verbindung zum Server " +
                            "hergestellt.",true,help),
                   new Line("Hinweis:",false,help_bold),
                   new Line(" wurde die Verbindung nicht hergestellt, ist die oben beschriebene " +
                            "Vorgehensweise zu wiederholen.",true,help),
                   new Line("",true,help)
                   }
      );

    // Explains error CHE-304: the chosen name is already taken on the server, so the login failed.
    // It gives two ways out, "/nick" followed by "/connect", or changing the name in the startup
    // dialog followed by "/connect", and says to repeat the steps if the connection still fails.
    // The placeholder "<nickname>" is drawn in help_blue, which relies on initializeStyles having
    // run.
    return p;
  }

}
