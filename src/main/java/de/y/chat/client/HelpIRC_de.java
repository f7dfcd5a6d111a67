/*
 * Builds German help text for the chat client's slash commands as styled Paragraph objects.
 * getHelp(String) lowercases what the user typed and tests it against a fixed sequence of "/help
 * <topic>" patterns. The first match picks one builder method, and anything unmatched gets the
 * general topic list. Each builder assembles a new Paragraph from an array of Line segments, each
 * tagged with one of the inherited text styles or with the blue style this class adds.
 * initializeStyles creates the red and blue styles after the superclass setup, and the builders
 * read those style fields at the moment they are called.
 */
package de.y.chat.client;

import de.y.swing.text.Line;
import de.y.swing.text.Paragraph;

import java.awt.Color;

import javax.swing.text.Style;
import javax.swing.text.StyleContext;

/**
 * Text styles such as help, help_bold, help_cmd, help_parameter, help_example, help_italic and
 * help_underline, and the getStyle factory, are not declared here and are inherited through
 * HelpAbstract. Each builder below passes them into Line, so they must be set before any help page
 * is built.
 */
public class HelpIRC_de extends HelpAbstract 
{
	/**
	 * Red style created in initializeStyles. It stays null until that method has run.
	 */
	protected Style help_red = null;
	/**
	 * Blue style created in initializeStyles. The register and CHE-304 pages use it to mark what
	 * the user should type. Those builders read the field when called, so before initializeStyles
	 * runs they pass null to Line.
	 */
	protected Style help_blue = null;

	/**
	 * Does no setup of its own. Both colored style fields stay null until initializeStyles is
	 * called.
	 */
	public HelpIRC_de() 
	{
	}

	public void initialize(StyleContext sc) 
	{
        // Only forwards the StyleContext to the superclass. Everything this subclass adds to the
        // styles happens in initializeStyles, not here.
        super.initialize(sc);
	}

	protected void initializeStyles() 
	{
        // The superclass style setup runs first. Without this call, the base setup would be
        // skipped whenever this override is the one invoked, and the builders below would get
        // whatever the inherited style fields held before.
        super.initializeStyles();

		// The two getStyle calls differ only in the color. Both pass null and three false flags
		// for the remaining arguments.
		help_red = getStyle(Color.red, null, false, false, false);
		help_blue = getStyle(Color.blue, null, false, false, false);
	}

	/**
	 * Entry point that maps a typed help command to a page. The tests run top to bottom and the
	 * first true one wins, so order and the kind of test both matter. For example, "/help banlist"
	 * must not be caught by a broader earlier pattern. Input matching no pattern, including a bare
	 * "/help" or an unknown topic, gets the general overview from getHelp().
	 */
	public Paragraph getHelp(String command) {
		// Assigned on every path of the chain below, because the final else covers all remaining
		// input. That means p is never left unset when it is returned.
		Paragraph p;
		// Lowercasing means "/HELP JOIN" and "/Help Join" reach the same branch as "/help join". A
		// null command throws NullPointerException here, before any test runs.
		command = command.toLowerCase();
		
			 // Most topics use startsWith, so trailing text is ignored: "/help join #x" still
			 // reaches the join page. The same test also accepts longer words, so "/help operator"
			 // matches "/help op". The ban, unban and banlist topics use exact equality (compareTo
			 // == 0) instead. With startsWith, "/help banlist" would stop at the "/help ban" test
			 // and never reach its own branch. As a result, "/help ban extra" matches none of the
			 // three and falls through to the general list. The CHE-304 error topic accepts both
			 // the hyphenated and the plain spelling.
			 if (command.startsWith("/help commands")) { p = getHelp_commands(); }
		else if (command.startsWith("/help exit")) { p = getHelp_exit(); }
		else if (command.startsWith("/help status")) { p = getHelp_status(); }
		else if (command.startsWith("/help clear")) { p = getHelp_clear(); }

		else if (command.startsWith("/help connect")) { p = getHelp_connect(); }
		else if (command.startsWith("/help disconnect")) { p = getHelp_disconnect(); }
		else if (command.startsWith("/help join")) { p = getHelp_join(); }
		else if (command.startsWith("/help part")) { p = getHelp_part(); }
		else if (command.startsWith("/help kick")) { p = getHelp_kick(); }
		else if (command.startsWith("/help nick")) { p = getHelp_nick(); }
		else if (command.startsWith("/help topic")) { p = getHelp_topic(); }

		else if (command.startsWith("/help list")) { p = getHelp_list(); }
		else if (command.startsWith("/help voice")) { p = getHelp_voice(); }
		else if (command.startsWith("/help devoice")) { p = getHelp_devoice(); }
		else if (command.startsWith("/help op")) { p = getHelp_op(); }
		else if (command.startsWith("/help deop")) { p = getHelp_deop(); }
		else if (command.compareTo("/help ban") == 0) { p = getHelp_ban(); }
		else if (command.compareTo("/help unban") == 0) { p = getHelp_unban(); }
		else if (command.compareTo("/help banlist") == 0) { p = getHelp_banlist(); }
		else if (command.startsWith("/help invite")) { p = getHelp_invite(); }
		else if (command.startsWith("/help uninvite")) { p = getHelp_uninvite(); }
		else if (command.startsWith("/help moderate")) { p = getHelp_moderate(); }
		else if (command.startsWith("/help unmoderate")) { p = getHelp_unmoderate(); }
		
		else if (command.startsWith("/help register")) { p = getHelp_register(); }
		else if (command.startsWith("/help unregister")) { p = getHelp_unregister(); }
		else if (command.startsWith("/help rlist")) { p = getHelp_rlist(); }
		else if (command.startsWith("/help rpwc")) { p = getHelp_rpwc(); }
		else if (command.startsWith("/help privileg")) { p = getHelp_privileg(); }
		else if (command.startsWith("/help admin")) { p = getHelp_admin(); }
		else if ((command.startsWith("/help che-304"))||(command.startsWith("/help che304"))) { p = getHelp_CHE304(); }
		
		else { p = getHelp(); }
		
		// Returns the page chosen above. A new Paragraph is built on every call, so the caller
		// gets its own object each time.
		return p;
	}
	
	/*** **************************************************************************************** **/
	/*** *                                H E L P                                               * **/
	/*** **************************************************************************************** **/

	protected Paragraph getHelp() {
		// General help: a short usage note followed by one row per topic, grouped by blank lines.
		// Each row is a command name segment with the false flag followed by a description segment
		// with the true flag, and every listed row ends on a true segment. The list includes
		// "dialog", but getHelp(String) has no branch for it, so "/help dialog" returns this same
		// page. Conversely, privileg, admin and che-304 are reachable through the dispatcher but
		// not listed here.
		Paragraph p = new Paragraph (new Line[] {
            new Line("", true),
            new Line("HELP",true,help_bold),
            new Line("Um Hilfe zu einem bestimmten Command zu erhalten, muss man",true,help),
            new Line("/help <thema>",true,help_bold),
            new Line("eingeben, wobei <thema> eines der folgenden Commands sein sollte:",true,help),

            new Line("",true),
            new Line("commands",false,help_cmd), new Line(" - zeigt eine komplette Befehls\u00fcbersicht",true,help),

            new Line("",true),
            new Line("exit",false,help_cmd), new Line(" - Beendet den Client",true,help),
            new Line("status",false,help_cmd), new Line(" - Anzeige einiger Statusinformationen",true,help),
            new Line("clear",false,help_cmd), new Line(" - L\u00f6scht den Ausgabebereich des Channels",true,help),
            new Line("dialog",false,help_cmd), new Line(" - Zeigt den Dialog zur Eingabe der pers\u00f6nlichen Daten an",true,help),

            new Line("",true),
            new Line("connect",false,help_cmd), new Line(" - anmelden am Chat-Server",true,help),
            new Line("disconnect",false,help_cmd), new Line(" - abmelden vom Chat-Server",true,help),
            new Line("join",false,help_cmd), new Line(" - einen Channel betreten",true,help),
            new Line("part",false,help_cmd), new Line(" - einen Channel verlassen",true,help),
            new Line("kick",false,help_cmd), new Line(" - entfernt einen Benutzer aus dem Channel",true,help),
            new Line("nick",false,help_cmd), new Line(" - \u00c4nderung des Namens",true,help),
            new Line("topic",false,help_cmd), new Line(" - den Topic des Channels \u00e4ndern",true,help),
            new Line("list",false,help_cmd), new Line(" - Listet die vom Server verwalteten Channels",true,help),

            new Line("",true),
            new Line("voice",false,help_cmd), new Line(" - eine Stimme geben",true,help),
            new Line("devoice",false,help_cmd), new Line(" - Stimme entziehen",true,help),
            new Line("op",false,help_cmd), new Line(" - einen Operator festlegen",true,help),
            new Line("deop",false,help_cmd), new Line(" - Operator Status entfernen",true,help),
            new Line("ban",false,help_cmd), new Line(" - einen Benutzer bannen",true,help),
            new Line("unban",false,help_cmd), new Line(" - einen Ban aufheben",true,help),
            new Line("banlist",false,help_cmd), new Line(" - Liste der gebannten Benutzer",true,help),
            new Line("invite",false,help_cmd), new Line(" - Channel in Einladungsmodus setzen",true,help),
            new Line("uninvite",false,help_cmd), new Line(" - Einladungsmodus aufheben",true,help),
            new Line("moderate",false,help_cmd), new Line(" - Moderierter Channel",true,help),
            new Line("unmoderate",false,help_cmd), new Line(" - Nicht-Moderierter Channel",true,help),

            new Line("register",false,help_cmd), new Line(" - einen Operator f\u00fcr einen Channel registrieren",true,help),
            new Line("unregister",false,help_cmd), new Line(" - ein registrierten Operator entfernen",true,help),
            new Line("rlist",false,help_cmd), new Line(" - Liste der registrierten Benutzer",true,help),
            new Line("rpwc",false,help_cmd), new Line(" - \u00c4ndert das Passworts eines registrierten Benutzers",true,help),
            new Line("",true) } );
		// Returns a freshly built page, so changing one caller's copy cannot affect later calls.
		return p;
	}

	/*** **************************************************************************************** **/
	/*** *                                C O M M A N D S                                       * **/
	/*** **************************************************************************************** **/

	protected Paragraph getHelp_commands() 
	{
		// Full command reference in three sections: client commands, general server commands, and
		// channel/user MODE commands. Each entry is a command segment, optional parameter
		// segments, then an indented description on its own row. Parameter segments styled with
		// help_parameter show optional parts in angle brackets and alternatives separated by "|".
		// For example, /JOIN accepts either a channel password or an authName plus authPW. The
		// MODE entries pair each flag (+v, -v, +o, -o, +b, -b, +i, -i, +m, -m, +r, -r) or keyword
		// (banlist, rlist, rpwc) with the help_cmd style.
		Paragraph p = new Paragraph (new Line[] {
            new Line("",true),
            new Line("A. CLIENT BEFEHLE",true,help_bold),
            new Line("/EXIT",true,help_cmd), new Line("   Beendet den Client",true,help),
            new Line("/STATUS",true,help_cmd), new Line("   Anzeige einiger Statusinformationen",true,help),
            new Line("/CLEAR",true,help_cmd), new Line("   L\u00f6scht den Ausgabebereich des Channels",true,help),
            new Line("/DIALOG",true,help_cmd), new Line("   Zeigt den Dialog zur Eingabe der pers\u00f6nlichen Daten an",true,help),
            new Line("/PRIVILEG",true,help_cmd), new Line("   Privilegien",true,help),
            new Line("",true),

            new Line("B. ALLGEMEINE BEFEHLE",true,help_bold),
            new Line("",true),

            new Line("/CONNECT ",false,help_cmd), new Line("<password> <host> <port>",true,help_parameter), new Line("    Stellt die Verbindung zum Chat-Server her",true,help),
            new Line("",true),
            new Line("/DISCONNECT",true,help_cmd), new Line("    Abmelden vom Chat-Server",true,help),
            new Line("",true),
            new Line("/LIST",false,help_cmd), new Line(" <minUsers> | <minUsers> <maxUsers>",true,help_parameter), new Line("    Listet die vom Server verwalteten Channels",true,help),
            new Line("",true),
            new Line("/JOIN",false,help_cmd), new Line(" #channel",false,help_parameter), new Line(" <password> | <authName> <authPW>",true,help_parameter), new Line("    Einen Channel betreten",true,help),
            new Line("",true),
            new Line("/PART",false,help_cmd), new Line(" #channel",true,help_parameter), new Line("    Einen Channel verlassen",true,help),
            new Line("",true),
            new Line("/KICK",false,help_cmd), new Line(" #channel username <reason>",true,help_parameter), new Line("    entfernt den Benutzer aus dem Channel",true,help),
            new Line("",true),
            new Line("/NICK",false,help_cmd), new Line(" nickname",true,help_parameter), new Line("    \u00c4nderung des Namens",true,help),
            new Line("",true),
            new Line("/TOPIC",false,help_cmd), new Line(" #channel",false,help_parameter), new Line(" <channel topic>",true,help_parameter), new Line("    Den Topic des Channels \u00e4ndern",true,help),
            new Line("",true),
            new Line("",true),
            new Line("C. CHANNEL UND BENUTZER BEFEHLE",true,help_bold),
            new Line("",true),

            new Line("/MODE ",false,help_cmd), new Line(" #channel",false,help_parameter), new Line(" +v",false,help_cmd), new Line(" username",true,help_parameter), new Line("    einem Benutzer eine Stimme geben",true,help),
            new Line("",true),
            new Line("/MODE ",false,help_cmd), new Line(" #channel",false,help_parameter), new Line(" -v",false,help_cmd), new Line(" username",true,help_parameter), new Line("    dem Benutzer die Stimme entziehen",true,help),
            new Line("",true),
            new Line("/MODE ",false,help_cmd), new Line(" #channel",false,help_parameter), new Line(" +o",false,help_cmd), new Line(" username | authName authPW",true,help_parameter), new Line("    dem Benutzer den Operator Status geben",true,help),
            new Line("",true),
            new Line("/MODE ",false,help_cmd), new Line(" #channel",false,help_parameter), new Line(" -o",false,help_cmd), new Line(" username",true,help_parameter), new Line("    dem Benutzer den Operator-Status entziehen",true,help),

            new Line("",true),
            new Line("/MODE ",false,help_cmd), new Line(" #channel",false,help_parameter), new Line(" +b",false,help_cmd), new Line(" username <DEFAULT> | <NAME> | <ID> | <IP>",true,help_parameter), new Line("    den Benutzer aus dem Channel bannen",true,help),
            new Line("/MODE ",false,help_cmd), new Line(" #channel",false,help_parameter), new Line(" +b",false,help_cmd), new Line(" ip-address IP",true,help_parameter), new Line("    die IP-Adresse sperren",true,help),

            new Line("",true),
            new Line("/MODE ",false,help_cmd), new Line(" #channel",false,help_parameter), new Line(" -b",false,help_cmd), new Line(" unban <DEFAULT> | <ID> | <IP>",true,help_parameter), new Line("   hebt den Bann im Channel auf",true,help),
            new Line("",true),

            new Line("/MODE ",false,help_cmd), new Line(" #channel",false,help_parameter), new Line(" banlist",true,help_cmd), new Line("   gibt eine Liste der aktuellen Banns aus",true,help),
            new Line("",true),
            new Line("/MODE ",false,help_cmd), new Line(" #channel",false,help_parameter), new Line(" +i",false,help_cmd), new Line(" password",true,help_parameter), new Line("    Channel in Einladungsmodus setzen",true,help),
            new Line("",true),
            new Line("/MODE ",false,help_cmd), new Line(" #channel",false,help_parameter), new Line(" -i",true,help_cmd), new Line("    Einladungsmodus aufheben",true,help),
            new Line("",true),
            new Line("/MODE ",false,help_cmd), new Line(" #channel",false,help_parameter), new Line(" +m",true,help_cmd), new Line("    Moderierter Channel",true,help),
            new Line("",true),
            new Line("/MODE ",false,help_cmd), new Line(" #channel",false,help_parameter), new Line(" -m",true,help_cmd), new Line("    Nicht-Moderierter Channel",true,help),

            new Line("",true),
            new Line("/MODE ",false,help_cmd), new Line(" #channel",false,help_parameter), new Line(" +r",false,help_cmd), new Line(" username authName authPW authLevel",true,help_parameter), new Line("    einen Operator f\u00fcr einen Channel registrieren",true,help),
            new Line("",true),
            new Line("/MODE ",false,help_cmd), new Line(" #channel",false,help_parameter), new Line(" -r",false,help_cmd), new Line(" unregisterID",true,help_parameter), new Line("    einen registrierten Operator entfernen",true,help),
            new Line("",true),
            new Line("/MODE ",false,help_cmd), new Line(" #channel",false,help_parameter), new Line(" rlist",true,help_cmd), new Line("    Liste der registrierten Benutzer anzeigen",true,help),
            new Line("",true),
            new Line("/MODE ",false,help_cmd), new Line(" #channel",false,help_parameter), new Line(" rpwc",false,help_cmd), new Line(" authName oldAuthPw newAuthPw",true,help_parameter), new Line("   \u00c4ndert das Passworts eines registrierten Benutzers",true,help),

            new Line("",true) } );

		// Returns the reference page. At the end of the array it contains no topic beyond those
		// with their own builders, apart from /DIALOG and /PRIVILEG in the client section.
		return p;
	}

	/*** **************************************************************************************** **/
	/*** *                                E X I T                                               * **/
	/*** **************************************************************************************** **/

	protected Paragraph getHelp_exit() 
	{
		// Short page for the client exit command: a title row, an example row in the help_example
		// style, a one-line description, and blank rows around it. The same four-part layout of
		// heading, example, text and padding is reused by most single-command pages below.
		Paragraph p = new Paragraph (new Line[] {
            new Line("",true),
            new Line("/EXIT",true,help_cmd),
            new Line("  /exit",true,help_example),
            new Line("Beendet den Client",true,help),
            new Line("",true) } );

		// Returns the exit page.
		return p;
	}

	/*** **************************************************************************************** **/
	/*** *                                S T A T U S                                           * **/
	/*** **************************************************************************************** **/

	protected Paragraph getHelp_status() 
	{
		// Page for the client status command, laid out like the exit page: heading, example and
		// one descriptive sentence, padded with empty rows.
		Paragraph p = new Paragraph (new Line[] {
            new Line("",true),
            new Line("/STATUS",true,help_cmd),
            new Line("  /status",true,help_example),
            new Line("Zeigt einige Statusinformationen des Clients an",true,help),
            new Line("",true) } );

		// Returns the status page.
		return p;
	}

	/*** **************************************************************************************** **/
	/*** *                                C L E A R                                             * **/
	/*** **************************************************************************************** **/

	protected Paragraph getHelp_clear() 
	{
		// Page for clearing a channel's output area. The heading is split into a help_cmd segment
		// with the false flag and a #channel parameter segment with the true flag, so the command
		// and its argument share one row.
		Paragraph p = new Paragraph (new Line[] {
            new Line("",true),
            new Line("/CLEAR",false,help_cmd), new Line(" #channel",true,help_parameter),
            new Line("  /clear #blubb",true,help_example),
            new Line("L\u00f6scht den Ausgabebereich des angegebenen Channels.",true,help),
            new Line("",true) } );

		// Returns the clear page.
		return p;
	}

	/*** **************************************************************************************** **/
	/*** *                                P R I V I L E G                                       * **/
	/*** **************************************************************************************** **/

	protected Paragraph getHelp_privileg() 
	{
		// Table of privilege names and their numeric weights: no privilege 10, voice and devoice
		// 100, kick 200, op and deop 300, ban/unban/banlist 350, topic/moderate/invite 400,
		// register/unregister/rlist/rpwc 450, channel master 500. The closing text states the
		// rule: a holder of a weight may act at that weight and all lower ones. Worked through
		// with the page's own example, op at 300 covers deop at 300 and voice/devoice at 100, but
		// not ban at 350.
		Paragraph p = new Paragraph (new Line[] {
            new Line("",true),
            new Line("Privilegien und ihre Wertigkeit",true,help_bold),
            new Line("Privileg - Wert",true,help),
            new Line("----------------------",true,help),

            new Line("kein Privileg",false,help_bold), new Line(" - 10",true,help),
            new Line("voice",false,help_bold), new Line(" - 100",true,help),
            new Line("devoice",false,help_bold), new Line(" - 100",true,help),
            new Line("kick",false,help_bold), new Line(" - 200",true,help),
            new Line("op",false,help_bold), new Line(" - 300",true,help),
            new Line("deop",false,help_bold), new Line(" - 300",true,help),
            new Line("",true,help),
            new Line("ban",false,help_bold), new Line(" - 350",true,help),
            new Line("unban",false,help_bold), new Line(" - 350",true,help),
            new Line("banlist",false,help_bold), new Line(" - 350",true,help),
            new Line("topic",false,help_bold), new Line(" - 400",true,help),
            new Line("moderate",false,help_bold), new Line(" - 400",true,help),
            new Line("invite",false,help_bold), new Line(" - 400",true,help),
            new Line("",true,help),
            new Line("register",false,help_bold), new Line(" - 450",true,help),
            new Line("unregister",false,help_bold), new Line(" - 450",true,help),
            new Line("rlist",false,help_bold), new Line(" - 450",true,help),
            new Line("rpwc",false,help_bold), new Line(" - 450",true,help),
            new Line("channel master",false,help_bold), new Line(" - 500",true,help),
            new Line("",true),

            new Line("Besitzt der Benutzer ein entsprechendes Privileg, kann er Aktionen f\u00fcr das Privileg selbst und die niederwertigeren Privilegien  ausf\u00fchren.",true,help),
            new Line("",true),

            new Line("Beispiel: ", false,help_bold),
            new Line("besitzt der Benutzer das Privileg ", false,help), new Line("OP", false,help_bold),
            new Line(" kann er andere Benutzer ebenfalls zu OP's machen. " +
                      "Da  DEOP den selben Privilegienwert besitzt, kann er diesen den OP-Status auch wieder entziehen. " +
                      "Ebenso, kann er anderen Benutzern eine Stimme geben oder auch wieder entziehen (VOICE und DEVOICE).", true,help) } 
                );

		// Returns the privilege page. Unlike most pages, its array ends with the example sentence
		// rather than an empty padding row.
		return p;
	}

	/*** **************************************************************************************** **/
	/*** *                                C O N N E C T                                         * **/
	/*** **************************************************************************************** **/

	protected Paragraph getHelp_connect() 
	{
		// Page for connecting to the server. The examples show the argument combinations: nothing,
		// host, host and port, password only, password and host, or all three. The text says a
		// host given once becomes the new default and is written to client.ini. It also says a
		// password must be supplied to reach a protected server. The note after that shows passing
		// any placeholder word as the password when only host or port needs to change, because the
		// password slot comes first.
		Paragraph p = new Paragraph (new Line[] {
            new Line("",true),
            new Line("/CONNECT ",false,help_cmd), new Line("<password> <host> <port>",true,help_parameter),
            new Line("  /connect 192.168.0.200",false,help_example), new Line(" (ohne Angabe eines Passworts)",true,help_italic),
            new Line("  /connect 192.168.0.200 1280",false,help_example), new Line(" (ohne Angabe eines Passworts)",true,help_italic),
            new Line("  /connect geheim",false,help_example), new Line(" (nur die Angabe eines Passworts)",true,help_italic),
            new Line("  /connect geheim 192.168.0.200",false,help_example), new Line(" (mit Angabe eines Passworts)",true,help_italic),
            new Line("  /connect geheim 192.168.0.200 1280",false,help_example), new Line(" (mit Angabe eines Passworts)",true,help_italic),
            new Line("Stellt die Verbindung zum Server her. " +
                      "Wird keine IP-Adresse angegeben, wird die in der ",false,help),
            new Line("client.ini",false,help_bold), new Line(" angegebene Adresse benutzt. " +
                                       "Wurde einmal eine IP-Adresse angegeben, ist diese die neue Default Adresse. Die Eintragung in der client.ini wird ge\u00e4ndert.",true,help), 

            new Line("Um eine Vebindung zu einem mit Password gesch\u00fctzten Server herzustellen, ist das ",false,help),
            new Line("password",false,help_bold), new Line(" anzugeben.",true,help),                                   
            new Line("",true),

            new Line("Hinweis: ",false,help_bold), new Line("Um eine Verbindung zu einem anderen Server " +
                                             "(oder zum selben Server an einem anderen Port) herzustellen, f\u00fcr den die Angabe eines Passworts ",false,help),
            new Line("nicht",false,help_underline), new Line(" erforderlich ist, kann man ein ",false,help),
            new Line("beliebiges",false,help_italic), new Line(" Passwort angeben. Beispiel:",true,help),
            new Line("  /connect null 192.168.0.201 ",false,help_example), new Line("(Verbindung zu einer anderen IP-Adresse)",true,help_italic),
            new Line("  /connect beliebig 192.168.0.200 1285 ",false,help_example), new Line("(Verbindung zu einem anderen Port (und ggfs. auch eine andere IP-Adresse))",true,help_italic),
            new Line("  /connect password 192.168.0.201 ",false,help_example), new Line("(Verbindung mit Passwort zu einem anderen Server)",true,help_italic),

            new Line("",true) } );

		// Returns the connect page.
		return p;
	}

	/*** **************************************************************************************** **/
	/*** *                                D I S C O N N E C T                                   * **/
	/*** **************************************************************************************** **/

	protected Paragraph getHelp_disconnect() 
	{
		// Page for disconnecting. Its text says any channels the user is still in are left before
		// the connection closes.
		Paragraph p = new Paragraph (new Line[] {
            new Line("",true),
            new Line("/DISCONNECT",true,help_cmd),
            new Line("  /disconnect",true,help_example),
            new Line("Trennt die Verbindung vom Server. " +
                      "Vor dem Trennen werden die Channels, in denen sich der User eventuell noch befindet, verlassen.",true,help),
            new Line("",true) } );

		// Returns the disconnect page.
		return p;
	}

	/*** **************************************************************************************** **/
	/*** *                                L I S T                                               * **/
	/*** **************************************************************************************** **/

	protected Paragraph getHelp_list() 
	{
		// Page for listing channels, with examples using no filter, a minimum only, and a minimum
		// plus maximum user count. The two parameter names are highlighted inline in help_bold
		// inside the running sentence.
		Paragraph p = new Paragraph (new Line[] {
            new Line("",true),
            new Line("/LIST",false,help_cmd), new Line(" <minUser> <maxUser>",true,help_parameter),
            new Line("  /list",true,help_example),
            new Line("  /list 3",true,help_example),
            new Line("  /list 5 20",true,help_example),
            new Line("Listet die Channels des Servers auf. " +
                     "Mit dem Parameter ",false,help), new Line("minUser",false,help_bold), 
                     new Line(" kann die Mindestanzahl an Benutzern angegeben werden. " +
                     "Mit ",false,help), new Line("maxUser",false,help_bold), 
                     new Line(" kann die maximale Anzahl an Benutzern angegeben werden.",true,help),
            new Line("",true) } );

		// Returns the list page.
		return p;
	}

	/*** **************************************************************************************** **/
	/*** *                                J O I N                                               * **/
	/*** **************************************************************************************** **/

	protected Paragraph getHelp_join() 
	{
		// Page for joining a channel, showing two forms on separate heading rows: a channel
		// password, or an authName and authPw pair for registered users. The text explains that
		// the password is needed for invite-only channels. It also says the auth pair lets a
		// registered user enter even in invite mode or while banned.
		Paragraph p = new Paragraph (new Line[] {
            new Line("",true),
            new Line("/JOIN #channel ",false,help_cmd), new Line("<password> ",false,help_parameter), new Line("oder",true,help),
            new Line("/JOIN #channel ",false,help_cmd), new Line("<authName> <authPw>",true,help_parameter),
            new Line("  /join #blubb",true,help_example),
            new Line("  /join #blubb secret",true,help_example),
            new Line("  /join #blubb zephyrName zephyrPw",true,help_example),
            new Line("Mit diesem Command kann ein Channel betreten werden. " +
                      "F\u00fcr Channels, die nur eingeladene Benutzer zulassen, ist die Angabe des ",false,help),
            new Line("Passworts",false,help_bold), new Line(" erforderlich.",true,help),
            new Line("Durch die Angabe von ",true,help), new Line("authName",false,help_bold), new Line(" und ",false,help), new Line("authPw",false,help_bold), new Line(" (siehe registrierte Benutzer) ",false,help_italic),
            new Line(" kann der Channel auch dann betreten werden, wenn der Channel sich im \"Einladungsmodus\" befindet, oder der Benutzer aus dem Channel gebant wurde.",true,help),
            new Line("",true) } );

		// Returns the join page.
		return p;
	}

	/*** **************************************************************************************** **/
	/*** *                                P A R T                                               * **/
	/*** **************************************************************************************** **/

	protected Paragraph getHelp_part() 
	{
		// Page for leaving a channel, listing /PART and /LEAVE as equivalent spellings on one
		// heading. It notes that the server connection remains open afterwards.
		Paragraph p = new Paragraph (new Line[] {
            new Line("",true),
            new Line("/PART #channel ",false,help_cmd), new Line("oder",true,help), new Line("/LEAVE #channel",true,help_cmd),
            new Line("  /part #blubb",true,help_example),
            new Line("  /leave #blubb",true,help_example),
            new Line("Dieses Command dient zum Verlassen des angegebenen Channels. " +
                      "Die Verbindung zum Server wird nicht getrennt.",true,help),
            new Line("",true) } );

		// Returns the part page.
		return p;
	}

	/*** **************************************************************************************** **/
	/*** *                                K I C K                                               * **/
	/*** **************************************************************************************** **/

	protected Paragraph getHelp_kick() 
	{
		// Page for removing a user from a channel, with examples without and with a trailing
		// reason. The reason parameter is shown in angle brackets as optional.
		Paragraph p = new Paragraph (new Line[] {
            new Line("",true),
            new Line("/KICK #channel",false,help_cmd), new Line(" nickname <reason>",true,help_parameter),
            new Line("  /kick #blubb Zephyr",true,help_example),
            new Line("  /kick #blubb Zephyr excess flood",true,help_example),
            new Line("Entfernt den Benutzer aus dem Channel.",true,help),
            new Line("",true) } );

		// Returns the kick page.
		return p;
	}

	/*** **************************************************************************************** **/
	/*** *                                N I C K                                               * **/
	/*** **************************************************************************************** **/

	protected Paragraph getHelp_nick() 
	{
		// Page for changing the nickname. It states the change only succeeds when the name is
		// unused, and that the name must be between 3 and 16 characters long.
		Paragraph p = new Paragraph (new Line[] {
            new Line("",true),
            new Line("/NICK",false,help_cmd), new Line(" nickname",true,help_parameter),
            new Line("  /nick Zephyr",true,help_example),

            new Line("\u00c4ndert den Nickname des Benutzers. Das \u00e4ndern ist erfolgreich wenn der Name noch nicht in Benutzung ist.",true,help),
            new Line("Der Nickname muss mindestens aus 3 Zeichen bestehen und darf h\u00f6chstens 16 Zeichen lang sein.",true,help),
            new Line("",true) } );

		// Returns the nick page.
		return p;
	}

	/*** **************************************************************************************** **/
	/*** *                                T O P I C                                             * **/
	/*** **************************************************************************************** **/

	protected Paragraph getHelp_topic() 
	{
		// Page for changing a channel topic. The example shows the topic as free text following
		// the channel name.
		Paragraph p = new Paragraph (new Line[] {
            new Line("",true),
            new Line("/TOPIC #channel ",false,help_cmd), new Line("channeltopic",true,help_parameter),
            new Line("  /topic #blubb Das neue Topic des Channels",true,help_example),
            new Line("\u00c4ndert das Topic des Channels.",true,help),
            new Line("",true) } );

		// Returns the topic page.
		return p;
	}

	/*** **************************************************************************************** **/
	/*** *                                V O I C E                                             * **/
	/*** **************************************************************************************** **/

	protected Paragraph getHelp_voice() 
	{
		// Page for granting a voice with MODE +v. The text explains that a voice only matters in
		// moderated channels, where only operators and voiced users may speak and everyone else
		// can only listen.
		Paragraph p = new Paragraph (new Line[] {
            new Line("",true),
            new Line("/MODE #channel +v ",false,help_cmd), new Line("username",true,help_parameter),
            new Line("  /mode #blubb +v Zephyr",true,help_example),
            new Line("Verleiht dem Benutzer ",false,help), new Line("username",false,help_bold), new Line(" eine Stimme.",true,help),
            new Line("Eine Stimme zu besitzen ist nur in den Channels, die sich im Zustand ",false,help), new Line("moderate",false,help_bold), new Line(" (moderiert) befinden " +
                      "wichtig, da in diesen Channels nur die Operatoren und die Benutzer mit einer Stimme sich unterhalten k\u00f6nnen. " +
                      "Die anderen Benutzer k\u00f6nnen in solchen Channels nur zuh\u00f6ren.",true,help),
            new Line("",true) } );

		// Returns the voice page.
		return p;
	}

	/*** **************************************************************************************** **/
	/*** *                                D E V O I C E                                         * **/
	/*** **************************************************************************************** **/

	protected Paragraph getHelp_devoice() 
	{
		// Page for removing a voice with MODE -v. It is the counterpart of the voice page and
		// takes the same username parameter.
		Paragraph p = new Paragraph (new Line[] {
            new Line("",true),
            new Line("/MODE #channel -v ",false,help_cmd), new Line("username",true,help_parameter),
            new Line("  /mode #blubb -v Zephyr",true,help_example),
            new Line("Entzieht dem Benutzer ",false,help), new Line("username",false,help_bold), new Line(" die Stimme.",true,help),
            new Line("",true) } );

		// Returns the devoice page.
		return p;
	}

	/*** **************************************************************************************** **/
	/*** *                                O P                                                   * **/
	/*** **************************************************************************************** **/

	protected Paragraph getHelp_op() 
	{
		// Page for granting operator status with MODE +o. Two forms are shown: naming another
		// user, which requires being an operator already, or giving authName and authPw to grant
		// oneself operator status as a registered user. The closing note says operator status is
		// required before registering as channel master in a new channel.
		Paragraph p = new Paragraph (new Line[] {
            new Line("",true),
            new Line("/MODE #channel +o ",false,help_cmd), new Line("username",false,help_parameter), new Line(" oder",true,help),
            new Line("/MODE #channel +o ",false,help_cmd), new Line("authName authPw",true,help_parameter),
            new Line("  /mode #blubb +o Zephyr",true,help_example),
            new Line("  /mode #blubb +o zephyrName zephyrPw",true,help_example),
            new Line("Verleiht dem angegebenen Benutzer ",false,help), new Line("username",false,help_bold), new Line(" den Operator Status. " +
                      "Dies kann man nur ausf\u00fchren, wenn man selbst Operator in dem Channel ist. Nicht-Operatoren k\u00f6nnen den Befehl nicht ausf\u00fchren.",true,help),
            new Line("Registrierte Benutzer",false,help_bold), new Line(" k\u00f6nnen sich durch die Angabe von ",false,help), new Line("authName",false,help_bold), new Line(" und ",false,help), new Line("authPw",false,help_bold), 
                      new Line(" selbst den Operator-Status verleihen.",true,help),

            new Line("Hinweis: ",false,help_bold), new Line("Um sich bei neu angelegten Channels als Channel-Master anmelden (registrieren) zu k\u00f6nnen, muss man den Operator-Status besitzen.",true,help),
            new Line("",true) } );
 
		// Returns the op page.
		return p;
	}

	/*** **************************************************************************************** **/
	/*** *                                D E O P                                               * **/
	/*** **************************************************************************************** **/

	protected Paragraph getHelp_deop() 
	{
		// Page for removing operator status with MODE -o from a named user.
		Paragraph p = new Paragraph (new Line[] {
            new Line("",true),
            new Line("/MODE #channel -o ",false,help_cmd), new Line("username",true,help_parameter),
            new Line("  /mode #blubb -o Zephyr",true,help_example),
            new Line("Entzieht dem angegebenen Benutzer ",false,help), new Line("username",false,help_bold), new Line(" den Operator Status.",true,help),
            new Line("",true) } );

		// Returns the deop page.
		return p;
	}

	/*** **************************************************************************************** **/
	/*** *                                B A N                                                 * **/
	/*** **************************************************************************************** **/

	protected Paragraph getHelp_ban() 
	{
		// Page for banning with MODE +b. It explains the DEFAULT, NAME, ID and IP variants and
		// that banned users are not kicked automatically. The explanation covers which identifier
		// each variant blocks. NAME stops working once the user renames, while ID cannot be
		// changed by the user. IP accepts either a user in the channel or an address, and a
		// trailing '*' wildcard covers the whole last octet, 0 through 255. The final note says IP
		// bans are of little use where clients can change their address.
		Paragraph p = new Paragraph (new Line[] {
            new Line("",true),
            new Line("/MODE #channel +b ",false,help_cmd), new Line("username <DEFAULT> | <NAME> | <ID> | <IP>",false,help_parameter), new Line(" oder",true,help),
            new Line("/MODE #channel +b ",false,help_cmd), new Line("ip-address IP",true,help_parameter),
            new Line("  /MODE #blubb +b Zephyr",true,help_example),
            new Line("  /MODE #blubb +b Zephyr DEFAULT",true,help_example),
            new Line("  /MODE #blubb +b Zephyr ID",true,help_example),
            new Line("  /MODE #blubb +b Zephyr IP",true,help_example),
            new Line("  /MODE #blubb +b 192.168.0.99",true,help_example),
            new Line("  /MODE #blubb +b 192.168.0.99 IP",true,help_example),
            new Line("Bannt den User aus dem angegebenen Channel. Gebannte User werden ",false,help), new Line("nicht",false,help_underline), 
                     new Line(" automatisch aus dem Channel gekicked, aber sie k\u00f6nnen sich nach dem Verlassen des Channels nicht erneut anmelden.",true,help),
            new Line("",true),

            new Line("Erl\u00e4uterung der einzelnen M\u00f6glichkeiten:",true,help),
            new Line("* ohne Angabe (oder mit dem Parameter DEFAULT) wird die e-Mailadresse des Benutzers gesperrt (",false,help),
            new Line("*!name@mail.com",false,help_bold),
            new Line(")",true,help),
            new Line("* mit NAME kann der aktuelle Name des Benutzers gesperrt werden (",false,help), 
                     new Line("username!name@mail.com",false,help_bold),
                     new Line("). \u00c4ndert der Benutzer seinen Namen, wirkt der Bann ",false,help),
                     new Line("nicht",false,help_underline), new Line(" mehr.",true,help),
            new Line("* mit ID wird die interne Client-ID des Benutzers gesperrt. Diese Methode ist sehr effektiv, da der Benutzer die ID des Clients nicht \u00e4ndern kann.",true,help), 
            new Line("* mit IP wird die IP-Addresse gesperrt. Ist der vorangehende Parameter ein Benutzername im angegebenen Channel, wird dessen IP-Adresse gesperrt. Ist der vorangehende Parameter eine IP-Adresse, wird diese gesperrt. " +
                      "Die Benutzung des Wildcards '*' ist m\u00f6glich, z.B. werden bei 192.168.0.* alle IP-Adressen von 192.168.0.0 bis 192.168.0.255 gesperrt.",true,help),

            new Line("Die IP-Adresse zu sperren ist nur in Bereichen sinnvoll, in denen der Benutzer die IP des Clients ",false,help), new Line("nicht",false,help_underline), 
                     new Line(" \u00e4ndern kann. Deshalb kann diese Art des Banns im Internet nicht sinnvoll eingesetzt werden.",true,help),
            new Line("",true) } );

		// Returns the ban page.
		return p;
	}

	/*** **************************************************************************************** **/
	/*** *                                U N B A N                                             * **/
	/*** **************************************************************************************** **/

	protected Paragraph getHelp_unban() 
	{
		// Page for lifting a ban with MODE -b. The examples correspond to the ban variants: mail
		// mask, name mask, client ID and wildcard IP. The note says the required unban value is
		// only available from the banlist command, which is limited to registered users.
		Paragraph p = new Paragraph (new Line[] {
            new Line("",true),
            new Line("/MODE #channel -b ",false,help_cmd), new Line("unban <DEFAULT> | <ID> | <IP>",true,help_parameter),
            new Line("  /MODE #blubb -b *!zephyr@mail.com",true,help_example),
            new Line("  /MODE #blubb -b zephyr!zephyr@mail.com",true,help_example),
            new Line("  /MODE #blubb -b 111/222/666 ID",true,help_example),
            new Line("  /MODE #blubb -b 192.168.0.*",true,help_example),
            new Line("Hebt den Bann f\u00fcr den angegebenen ",false,help), new Line("unban",false,help_bold), new Line(" auf.",true,help),
            new Line("",true),

            new Line("Hinweis: ",false,help_bold), 
            new Line("der ",false,help), new Line("unban",false,help_bold), new Line("-Wert kann nur \u00fcber das Command ",false,help), new Line("banlist",false,help_bold), new Line(", das nur den registrierten Benutzern zur Verf\u00fcgung steht, vom Channel erfragt werden.",true,help),
            new Line("",true) } );

		// Returns the unban page.
		return p;
	}

	/*** **************************************************************************************** **/
	/*** *                                B A N L I S T                                         * **/
	/*** **************************************************************************************** **/

	protected Paragraph getHelp_banlist() 
	{
		// Page for listing active bans with a worked walkthrough. A registered user bans a
		// nickname by ID, kicks them so they cannot rejoin, and requests the banlist. The user
		// then reads the ID row in that list and passes that value to MODE -b to lift the ban. The
		// sample table rows are rendered in help_italic to set them apart from instructions.
		Paragraph p = new Paragraph (new Line[] {
            new Line("",true),
            new Line("/MODE #channel banlist",true,help_cmd),
            new Line("  /mode #blubb banlist",true,help_example),
            new Line("Zeigt eine Tabelle, in der der f\u00fcr einen Unban notwendige ",false,help), new Line("unban",false,help_bold), new Line("-Wert, der Tag und die Uhrzeit des Banns angezeigt werden.",true,help),
            new Line("",true),
            new Line("Beispiel:",true,help_underline),
            new Line("Mit",true,help), new Line("   /MODE #blubb +b Astalavista ID",true,help_bold), new Line("bannt ein registrierter Benutzer den Benutzer ",false,help), new Line("Astalavista",false,help_italic), new Line(" aus dem Channel ",false,help), new Line("#blubb",false,help_italic), new Line(". Nach einem",true,help),
            new Line("   /KICK #blubb Astalavista",true,help_bold), new Line("ist der Benutzer aus dem Channel entfernt und kann sich ",false,help), new Line("nicht",false,help_underline), 
                new Line(" wieder im Channel anmelden. Der registrierte Benutzer fordert mit ",true,help),
            new Line("   /MODE #blubb banlist",true,help_bold), new Line("eine Liste der aktiven Banns f\u00fcr den Channel ",false,help), new Line("#blubb",false,help_italic), new Line(" an. In dieser ist auch die gesperrte ID des Benutzers ",false,help), new Line("Astalavista",false,help_italic), new Line(" enthalten:",true,help),
            new Line("...",true,help_italic),
            new Line("1111/2222/6666  [22.10.2002 10:15]",true,help_italic),
            new Line("...",true,help_italic),
            new Line("",true),

            new Line("Der Bann f\u00fcr den Benutzer kann mit:",true,help),
            new Line("   /MODE #blubb -b 1111/2222/6666",true,help_bold),
            new Line("aufgehoben werden.",true,help) } );

		// Returns the banlist page.
		return p;
	}

	/*** **************************************************************************************** **/
	/*** *                                I N V I T E                                           * **/
	/*** **************************************************************************************** **/

	protected Paragraph getHelp_invite() 
	{
		// Page for setting invite mode with MODE +i. The password given here is the one later
		// required by the join command's password form.
		Paragraph p = new Paragraph (new Line[] {
            new Line("",true),
            new Line("/MODE #channel +i ",false,help_cmd), new Line("password",true,help_parameter),
            new Line("  /mode #blubb +i geheim",true,help_example),
            new Line("\u00c4ndert den Modus des Channels in ",false,help), new Line("invite",false,help_bold), new Line(" (Einladungsmodus). Der Channel kann danach nur mit Angabe des Passworts ",false,help), new Line("password",false,help_bold), new Line(" betreten werden.",true,help),
            new Line("",true) } );

		// Returns the invite page.
		return p;
	}

	/*** **************************************************************************************** **/
	/*** *                                U N I N V I T E                                       * **/
	/*** **************************************************************************************** **/

	protected Paragraph getHelp_uninvite() 
	{
		// Page for leaving invite mode with MODE -i. After that, any user can enter the channel
		// without a password.
		Paragraph p = new Paragraph (new Line[] {
            new Line("",true),
            new Line("/MODE #channel -i",true,help_cmd),
            new Line("  /mode #blubb -i",true,help_example),
            new Line("\u00c4ndert den Modus des Channels in dem mormalen Modus. " +
                     "Der Channel kann durch jeden Benutzer betreten werden. Die Angabe eines Passworts ist nicht erforderlich.",true,help),
            new Line("",true) } );

		// Returns the uninvite page.
		return p;
	}

	/*** **************************************************************************************** **/
	/*** *                                M O D E R A T E                                       * **/
	/*** **************************************************************************************** **/

	protected Paragraph getHelp_moderate() 
	{
		// Page for moderated mode with MODE +m. Only channel operators and voiced users may speak,
		// which ties it to the voice and devoice pages.
		Paragraph p = new Paragraph (new Line[] {
            new Line("",true),
            new Line("/MODE #channel +m",true,help_cmd),
            new Line("  /mode #blubb +m",true,help_example),
            new Line("\u00c4ndert den Modus des Channels in ",false,help), new Line("moderate",false,help_bold), new Line(" (moderiert). " +
                     "In moderierten Channels haben nur Channel-Operatoren und Benutzer mit einer Stimme das Sprechrecht. Andere Benutzer k\u00f6nnen nur zusehen.",true,help),
            new Line("",true) } );

		// Returns the moderate page.
		return p;
	}

	/*** **************************************************************************************** **/
	/*** *                                U N M O D E R A T E                                   * **/
	/*** **************************************************************************************** **/

	protected Paragraph getHelp_unmoderate() 
	{
		// Page for leaving moderated mode with MODE -m, after which every user may speak again.
		Paragraph p = new Paragraph (new Line[] {
            new Line("",true),
            new Line("/MODE #channel -m",true,help_cmd),
            new Line("  /mode #blubb -m",true,help_example),
            new Line("\u00c4ndert den Modus des Channels in dem mormalen Modus. " +
                     "Im Channel hat jeder Benutzer das Sprachrecht.",true,help),
            new Line("",true) } );

		// Returns the unmoderate page.
		return p;
	}

	/*** **************************************************************************************** **/
	/*** *                                R E G I S T E R                                       * **/
	/*** **************************************************************************************** **/

	protected Paragraph getHelp_register() 
	{
		// Page for registering a user with MODE +r. The heading names the parameters username,
		// authName, authPW and authLevel, while the explanation calls the last three opName, opPW
		// and opLevel. The level must be at least 300 and may not exceed the registrar's own
		// value, with 500 as the maximum, so valid values lie in 300..500. The level cannot be
		// changed later. A four-step walkthrough in help_blue shows becoming channel master: join,
		// op oneself by name, register oneself at 350, then rejoin and op with the auth pair.
		Paragraph p = new Paragraph (new Line[] {
            new Line("",true),
            new Line("/MODE #channel +r ",false,help_cmd), new Line("username authName authPW authLevel",true,help_parameter),
            new Line("  /mode #blubb +r Zephyr zephyrName zephyrPW 300",true,help_example),

            new Line("Registriert den angegebenen Benutzer ",false,help), new Line("username",false,help_bold), new Line(" als dauerhaften Channel Operator. " +
                     "Registrierte Benutzer k\u00f6nnen sich mittels des ",false,help), new Line("/MODE #channel +o",false,help_bold), new Line(" Commands selbst als Channel Operator am Channel anmelden. " + 
                     "F\u00fcr die ordnungsgem\u00e4\u00dfe Anmeldung sind die Angaben ",false,help), new Line("opName",false,help_bold), new Line(" und ",false,help), new Line("opPW",false,help_bold), new Line(" notwendig. " +
                     "Der Parameter ",false,help), new Line("opLevel",false,help_bold), new Line(" legt das Privileg des Users fest. " +
                     "Der Wert muss mindestens 300 sein und kann nicht h\u00f6her als der eigene Privilegienwert angegeben werden. Im Regelfall sollte der Wert 350 angegeben werden.",true,help),
                     new Line("",true),

            new Line("Erl\u00e4uterung der Parameter:",true,help_bold),
            new Line("username : ist der Name des Benutzers, f\u00fcr den die Registrierungsdaten angelegt werden sollen. Der Benutzer muss sich im Channel befinden",true,help),
            new Line("opName : ist der Name f\u00fcr das Anmelden als Channel-Operator",true,help),
            new Line("opPW : ist das Passwort f\u00fcr das Anmelden als Channel-Operator",true,help),
            new Line("opLevel : der Privilegienwert (mindestens 300, maximal 500)",true,help),
            new Line("",true,help),

            new Line("Hinweis 1: ",false,help_bold), new Line("nicht vergessen dem Benutzer den man registriert hat auch 'seinen' ",false,help), 
                     new Line("opNamen",false,help_bold), new Line(" und das Passwort ",false,help),
                     new Line("opPW",false,help_bold), new Line(" mitzuteilen. "+"Der neu registrierte Benutzer kann das Passwort anschliessend \u00e4ndern.",true,help),
            new Line("",true),

            new Line("Hinweis 2: ",false,help_bold), new Line("Der vergebene Privilegienwert kann nachtr\u00e4glich nicht mehr ge\u00e4ndert werden.",true,help),
            new Line("",true),

            new Line("Wie werde ich Channel Master in meinem neuen Channel?",true,help_bold),
            new Line("1. ",false,help), new Line("/join #MyChannel",false,help_blue), new Line(" um den Channel zu betreten",true,help),
            new Line("2. ",false,help), new Line("/mode #MyChannel +o myName",false,help_blue), new Line(" um sich als Operator anzumelden",true,help),
            new Line("3. ",false,help), new Line("/mode #MyChannel +r myName id pw 350 ",false,help_blue), new Line(" um sich als Operator zu registrieren",true,help),
            new Line("4. nach verlassen und neu betreten des Channels kann man sich mit",false,help), new Line(" /mode #MyChannel +o id pw ",false,help_blue), new Line("als Operator am Channel anmelden. Damit ist man der sogenannte ",false,help),
            new Line("Channel Master.",true,help_italic), new Line("Weitere Benutzer k\u00f6nnen ab jetzt nur noch durch den Channel Master registriert werden.",true,help),
            new Line("",true) } );

		// Returns the register page. It reads help_blue when built, so its walkthrough rows carry
		// whatever that field held at call time.
		return p;
	}

	/*** **************************************************************************************** **/
	/*** *                                U N R E G I S T E R                                   * **/
	/*** **************************************************************************************** **/

	protected Paragraph getHelp_unregister() 
	{
		// Page for removing a registration with MODE -r. After removal, logging in as operator
		// with the auth pair no longer works. The note says the required name is only available
		// from rlist, which is limited to registered users. The syntax shown here names authName,
		// while the reference page and the rlist page call the value unregisterID.
		Paragraph p = new Paragraph (new Line[] {
            new Line("",true),
            new Line("/MODE #channel -r ",false,help_cmd), new Line("authName",true,help_parameter),
            new Line("  /mode #blubb -r zephyrName",true,help_example),
            new Line("Entfernt die Eintragung f\u00fcr den Namen ",false,help),
            new Line("authName",false,help_bold), new Line(" aus der Registrierungsliste. Eine Anmeldung als Operator mit",true,help),
            new Line("  /mode #channel +o id pw",false,help_bold), new Line(" ist danach nicht mehr m\u00f6glich.",true,help),
            new Line("",true),

            new Line("Hinweis:",false,help_bold),
            new Line(" der Name ",false,help), new Line("authName",false,help_bold), new Line(" kann nur \u00fcber das Command ",false,help), new Line("rlist",false,help_bold), new Line(" vom Channel erfragt werden. Das ",false,help), new Line("rlist",false,help_bold),
            new Line(" Command steht nur registrierten Benutzern zur Verf\u00fcgung.",true,help),
            new Line("",true) } );

		// Returns the unregister page.
		return p;
	}

	/*** **************************************************************************************** **/
	/*** *                                R L I S T                                             * **/
	/*** **************************************************************************************** **/

	protected Paragraph getHelp_rlist() 
	{
		// Page for listing registrations with MODE rlist. The table shows each registered user's
		// name, unregisterID and registration time, and the unregisterID is the value the
		// unregister command expects.
		Paragraph p = new Paragraph (new Line[] {
            new Line("",true),
            new Line("/MODE #channel rlist",true,help_cmd),
            new Line("  /mode #blubb rlist",true,help_example),
            new Line("Zeigt eine Tabelle, in der der Name des registrierten Benutzers, die ",false,help), new Line("unregisterID",false,help_bold), 
                     new Line(", der Tag und die Uhrzeit der Registrierung angezeigt werden. " +
                               "Die ",false,help), new Line("unregisterID",false,help_bold),
                     new Line(" ist der f\u00fcr das unregister-Command notwendige Parameter, damit ein registrierter Benutzer aus der Registrierung entfernt werden kann.",true,help),
            new Line("",true) } );

		// Returns the rlist page.
		return p;
	}

	/*** **************************************************************************************** **/
	/*** *                                R P W C                                               * **/
	/*** **************************************************************************************** **/

	protected Paragraph getHelp_rpwc() 
	{
		// Page for changing a registered user's password with MODE rpwc, which takes the auth
		// name, old password and new password in that order. The tip advises users registered by
		// someone else to replace the password they were given with one of their own.
		Paragraph p = new Paragraph (new Line[] {
            new Line("",true),
            new Line("/MODE #channel rpwc",false,help_cmd), new Line("authName oldAuthPw newAuthPw",true,help_parameter),
            new Line("  /mode #blubb rpwc zephyrName zephyrPw newPw",true,help_example),
            new Line("\u00c4ndert das Passwort des registrierten Benutzers ",false,help), new Line("authName",false,help_italic), new Line(" von ",false,help), new Line("oldAuthPw",false,help_italic), new Line(" nach ",false,help), new Line("newAuthPw",false,help_italic), 
                     new Line(". ",true,help),
            new Line("",true),

            new Line("Tipp: ",false,help_bold), 
            new Line(" nachdem man durch einen anderen Benutzer als Channel-Op registriert wurde, und dieser einem den Registrier-Namen (",false,help), new Line("authName",false,help_italic), 
                     new Line(") und das Registriert-Passwort (",false,help), new Line("authPw",false,help_italic), new Line(") mitgeteilt hat, sollte man mittels",true,help),
            new Line("  /MODE #channel rpwc authName authPw newAuthPw",true,help_bold), new Line("ein neues Passwort setzen.",true,help),
            new Line("",true) } );

		// Returns the rpwc page.
		return p;
	}

	/*** **************************************************************************************** **/
	/*** *                                A D M I N                                             * **/
	/*** **************************************************************************************** **/

	protected Paragraph getHelp_admin() 
	{
		// Page for server administration, where each command is prefixed by an admin name and
		// password and followed by one setting. Settings include status, log=on|off, loglevel,
		// name, comment, pw, userlimit and shutdown. Loglevel runs from 0, which logs everything,
		// to 10, which logs nothing. An empty pw= removes the password, and userlimit=-1 clears
		// the limit while 0 admits no users. Shutdown takes seconds and announces a countdown
		// every minute: 300 gives 5 minutes and 0 shuts down immediately. Once started, a shutdown
		// cannot be cancelled. The userlimit and shutdown examples show only the admin name before
		// the setting.
		Paragraph p = new Paragraph (new Line[] {
            new Line("",true),
            new Line("/ADMIN ",false,help_cmd), new Line("adminName adminPW cmd",true,help_parameter),

            new Line("Dieses Command dient dem Server-Administrator Commands (",false,help), new Line("cmd",false,help_bold), new Line(") auf dem Server auszuf\u00fchren.",true,help),
            new Line("",true),

            new Line("Zul\u00e4ssige Commands sind:",true,help),

            new Line("status",false,help_parameter), new Line(" zeigt einige Statusinformationen des Servers an.",true,help),
            new Line("  /admin theAdmin theAdminPW status",true,help_example),
            new Line("",true),

            new Line("log=on|off",false,help_parameter), 
            new Line(" schaltet das Logging ein oder aus. Zu beachten ist, dass beilog=off ein bestehendes Logfile nicht geschlossen wird.",true,help),
            new Line("  /admin theAdmin theAdminPW log=on",true,help_example),
            new Line("  /admin theAdmin theAdminPW log=off",true,help_example),
            new Line("", true),

            new Line("loglevel=level",false,help_parameter), new Line(" zum \u00c4ndern des Loglevels. Bei 0 werden alle Ausgaben geloggt, f\u00fcr 10 erfolgt kein Logging.",true,help),
            new Line("  /admin theAdmin theAdminPW loglevel=0",false,help_example), new Line("    (alle Ausgaben loggen)",true,help_italic),
            new Line("  /admin theAdmin theAdminPW loglevel=10",false,help_example), new Line("    (kein Logging)",true,help_italic),
            new Line("  /admin theAdmin theAdminPW loglevel=2",false,help_example), new Line("    (logt die meisten Ausgaben)",true,help_italic),
            new Line("", true),

            new Line("name=<servername>",false,help_parameter), new Line(" zum \u00c4ndern des Servernamens." +
                         " Leere Angaben sind ung\u00fcltig.",true,help),
            new Line("  /admin theAdmin theAdminPW name=Zephyr's Chat Server",true,help_example),
            new Line("", true),

            new Line("comment=<servercomment> ",false,help_parameter), new Line(" zum \u00c4ndern des Serverkommentars." +
                         " Leere Angaben sind ung\u00fcltig.",true,help),
            new Line("  /admin theAdmin theAdminPW comment=Willkommen :)",true,help_example),
            new Line("", true),

            new Line("pw=<passwort> ",false,help_parameter), new Line(" zum Setzen und L\u00f6schen des Serverpassworts.",true,help),
            new Line("  /admin theAdmin theAdminPW pw=",false,help_example), new Line("    (l\u00f6scht das gesetzte Passwort)",true,help_italic),
            new Line("  /admin theAdmin theAdminPW pw=GEHEIM",true,help_example),
            new Line("", true),

            new Line("userlimit=<limit> ",false,help_parameter), new Line(" zum Setzen und L\u00f6schen des Benutzerlimits." +
                         " Das Limit muss mit dem Wert '-1' gel\u00f6scht werden.",true,help),
            new Line("  /admin theAdmin userlimit=256",true,help_example),
            new Line("  /admin theAdmin userlimit=0", false,help_example), new Line("    (Achtung: kein Benutzer zul\u00e4ssig)",true,help_italic),
            new Line("  /admin theAdmin userlimit=-1",false,help_example), new Line("    (l\u00f6scht ein gesetzetes Limit)",true,help_italic),
            new Line("", true),

            new Line("shutdown=<seconds> ",false,help_parameter), new Line(" zum Herunterfahren des Servers." +
                         " Mit dem Wert seconds kann angegeben werden, wie lange das Herunterfahren verz\u00f6gert werden soll." +
                         " Die Benutzer werden jede Minute \u00fcber den Shutdown-Zustand informiert (Countdown im Minutenzyklus).",true,help),
            new Line("  /admin theAdmin shutdown=300", false,help_example), new Line("    (Server Shutdown in 5 Minuten)",true,help_italic),
            new Line("  /admin theAdmin shutdown=85", false,help_example), new Line("    (Server Shutdown in 85 Sekundenn)",true,help_italic),
            new Line("  /admin theAdmin shutdown=0",false,help_example), new Line("    (sofortiger Shutdown)",true,help_italic),
            new Line("BEACHTE:", false,help_bold), new Line(" ein in Gang gesetzter Shutdown kann nicht mehr unterbrochen werden.",true,help),
            new Line("",true) } );

		// Returns the admin page.
		return p;
	}

	/*** **************************************************************************************** **/
	/*** *                                CHE - 304                                             * **/
	/*** **************************************************************************************** **/

	protected Paragraph getHelp_CHE304() 
	{
		// Page for error CHE-304, which means the chosen nickname is already taken on the server,
		// so the login fails. Two recovery paths are given: set a new nickname and connect again,
		// or change the name in the startup dialog and then just connect. In both cases the
		// connection succeeds only if the new name is free, and the steps are repeated otherwise.
		// Placeholders are highlighted with help_blue.
		Paragraph p = new Paragraph (new Line[] {
            new Line("",true),
            new Line("Fehler: CHE-304",true,help_bold),
            new Line("Der Fehler ",false,help), new Line("CHE-304",false,help_bold), new Line(" (Username already in use) bedeutet, " +
                         "dass ein anderer Benutzer den von Ihnen vergebenen Namen bereits benutzt. " +
                         "Da der Benutzername auf dem Server eindeutig sein muss ist die Anmeldung am Server fehlgeschlagen. " +
                         "Um sich am Server anzumelden ist folgendes Vorgehen notwendig:",true,help),
            new Line("/nick ",false,help_bold), new Line("<nickname>",false,help_blue), new Line(" (um einen anderen Nickname zu w\u00e4hlen)",true,help),
            new Line("/connect", false,help_bold), new Line(" (um die Verbindung zum Server herzustellen)",true,help),
            new Line("Ist der gew\u00e4hlte Nickname ",false,help), new Line("<nickname>",false,help_blue), new Line(" am Server noch nicht vergeben, wird die Verbindung zum Server hergestellt.",true,help),
            new Line("",true,help),

            new Line("\u00c4ndert man den Benutzernamen mit dem ",false,help), new Line("StartupDialog",false,help_italic), 
                     new Line(" wird der ge\u00e4nderte Nickname automatisch \u00fcbernommen. " +
                         "Um sich am Server anzumelden, reicht die Eingabe von:",true,help),
            new Line("/connect", false,help_bold), new Line(" (um die Verbindung zum Server herzustellen)",true,help),
            new Line("Wie oben gilt: ist der gew\u00e4hlte Nickname ",false,help), new Line("<nickname>",false,help_blue), 
                     new Line(" am Server noch nicht vergeben, wird die Verbindung zum Server hergestellt.",true,help),

            new Line("Hinweis:",false,help_bold), new Line(" wurde die Verbindung nicht hergestellt, ist die oben beschriebene Vorgehensweise zu wiederholen.",true,help),
           
            new Line("",true,help) } );

		// Returns the CHE-304 page, built fresh like every other page in this class.
		return p;
	}
}
