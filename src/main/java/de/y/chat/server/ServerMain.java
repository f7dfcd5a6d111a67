package de.y.chat.server;

import de.y.util.Logger;
import de.y.util.PropertyFileHandler;

/** 
 * Dies ist die Hauptklasse die eine Instanz des Server-Kerns 
 * enthält oder besser est ein Wrapper. 
 */
public final class ServerMain 
{

    /** Hält den Namen der Properties-Datei. */
    private static String ivPFHLocation = null;
    
    /** Hält die Properties des Servers. */
    private static PropertyFileHandler ivPFH = null;
    
    /** Fehler Meldungen */
    private static PropertyFileHandler ivPFHError = null;

    /** Wird auf true gesetzt sobald die Initialisierung stattgefunden hat. */
    private static boolean ivInitialized = false;

    /** Log */
    private static Logger ivLogger = null;
    private static String ivLogFile = null;
    private static boolean ivLogConsole = false;


    /** 
      * Main. Prueft die Java-Version, liest Komandozeilenargumente
      * und Properties ein und startet anschliessend den Server.
      */
    public static void main(String args[]) 
    {
        String vers = System.getProperty("java.version");
        // Compares version strings character by character, not numerically: "1.4.2" passes,
        // "1.3.0" ends the program.
        if ( vers.compareTo("1.3.1") < 0 )
        {
            System.out.println("!!!WARNING: ServerMain must be run with a " + "1.3.1 or higher version VM!!!");
            System.exit(-1);
        }

        // Default-Werte setzen
        initialize();
    
        // Komandozeilenargumente werden abgearbeitet 
        parseArguments(args);    
            
        // Properties, Fehlermeldungen und Logger initialisieren.
        initializeValues();
        
        // Jetzt wird der Server gestartet...
        try 
        {
            // Any exception during startup is printed and ends the process with -1.
            ServerHandler svHandler = ServerHandler.getInstance(); // Instance starten
            svHandler.startup(); // Eigentliches startup des Servers.
        }
        catch (Exception e) 
        {
            e.printStackTrace();
            System.exit(-1);
        }
    }
    
    /** Diese Methode sollte benutzt werden um den Server ordentlich zu beenden.*/
    public static void exit(int exitCode)
    {
        // Expects initializeValues to have set up the logger; the log file is closed before
        // exiting.
        ivLogger.log("Server exit(" + exitCode + ")", 3);
        ivLogger.closeFile();
        System.exit(exitCode);
    }
    
    /** 
      * Liefert die PropertyFileHandler Instanz mit den Properties des Servers zurueck.
      */
    public static PropertyFileHandler getPropertyFileHandler() {
        // Getter called before main has set things up: loads the defaults and reads server.ini
        // from the working directory, so no "/ini=" argument applies.
        if (!ivInitialized) {
            initialize();
            initializeValues();
        }
        return ivPFH;
    }

    public static String getPropertyFileHandlerLocation() {
        if (!ivInitialized) {
            initialize();
            initializeValues();
        }
        return ivPFHLocation;
    }
    

    /** Liefer die PropertyFileHandler Instanz fuer die Fehlermeldungen zurueck. */
    public static PropertyFileHandler getPFHError() {
        if (!ivInitialized) {
            initialize();
            initializeValues();
        }
        return ivPFHError;
    }

    /** Liefer des Namen des LogFiles zurueck. */
    public static String getLogFile() {
        if (!ivInitialized) {
            initialize();
            initializeValues();
        }
        return ivLogFile;
    }
    
    /** Liefert true wenn die Logs auf der Konsole ausgegeben werden sollen sonst false. */
    public static boolean getLogConsole() {
        if (!ivInitialized) {
            initialize();
            initializeValues();
        }
        return ivLogConsole;
    }
    
    /** Logger */
    public static Logger getLogger()
    {
        if (!ivInitialized) {
            initialize();
            initializeValues();
        }
        return ivLogger;
        
    }

    /** 
     * Gibt die Syntax der Komandozeilenparamter aus und beendet
     * anschliessend den Server.
     */
    public static void help() {
        System.out.println("ServerMain");
        System.out.println("");
        System.out.println("arguments:");
        System.out.println("    /help   ");
        System.out.println("            Shows this help");
        System.out.println("    /ini=<Path for server.ini>");
        System.out.println("            Defines the path to the server.ini which should be used. Default");
        System.out.println("            is the server.ini in the root folder of the program. The path");
        System.out.println("            should be full qualified including the 'server.ini'");
        // Always ends the process with 0, so "/help" stops any further argument handling.
        System.exit(0);
    }
    
    /** 
     * Setzt die Default-Werte.
     */
    private static void initialize() {
        // Default: server.ini in the working directory.
        ivPFHLocation = System.getProperty("user.dir") + "/server.ini";
        ivLogFile = null;
        ivLogConsole = false;
    }
    
    /** 
     * Initialisiert die Property-Werte, dies muss immer nach
     * dem Einlesner der Komandozeilenargumente sein, sonst
     * werden diese nicht beruecksichtigt.
     */
    private static void initializeValues()
    {
        //
        // Server-Properties einlesen
        //
        ivPFH = new PropertyFileHandler(ivPFHLocation);
        // A missing or unreadable ini ends the process with -1 before anything is logged.
        if (!ivPFH.readFile())
        {
            System.out.println("Error: Unable to locate 'server.ini' file at '" + ivPFHLocation + "'.");
            System.exit(-1);
        }

        // Fehlerdatei erst relativ zum Anwendungspfad, dann direkt versuchen
        String errorfile = System.getProperty("user.dir") + "/" + ivPFH.getString("errorfile");
        // First tried relative to the working directory, then as given; if both fail the process
        // ends with -1.
        ivPFHError = new PropertyFileHandler(errorfile);
        if (!ivPFHError.readFile())
        {
            errorfile = ivPFH.getString("errorfile");
            ivPFHError = new PropertyFileHandler(errorfile);
            if (!ivPFHError.readFile())
            {
                System.out.println("Error: Unable to locate errorfile");
                System.out.println("       Errorfile is located at '" + errorfile + "'");
                System.exit(-1);
            }
        }

        // Log-File aus der ini auslesen - man beachte das es nur Server relevant hinsichtlich console output ist
        String iniLogFile = ivPFH.getString("log.server.file");
        ivLogConsole = ivPFH.getBoolean("log.server.console");
        int loglevel = ivPFH.getInt("log.server.level");
        
        // Log Behandlung - wenn kein ':' vorhanden annehmen
        // das die Angabe relativ zum Pfad der Anwendung ist
        ivLogFile = iniLogFile;
        // Example: "/logs/s.log" becomes "logs/s.log", then working dir + "/logs/s.log";
        // "C:\logs\s.log" contains ':' and is kept. Missing or empty gives null.
        if ((ivLogFile != null) && (ivLogFile.length() != 0)) {
            // Fuehrendes '/' entfernen
            if ((ivLogFile.startsWith("/") == true) ||
                (ivLogFile.startsWith("\\") == true))
            {
                // Only one leading separator is removed.
                ivLogFile = ivLogFile.substring(1, ivLogFile.length());
            }
            // Wenn kein ':' vorhanden, nehme an das es relativ ist
            if (ivLogFile.indexOf(":") == -1) {
                ivLogFile = System.getProperty("user.dir") + "/" + ivLogFile;
            }
        } else {
            ivLogFile = null;
        }
        ivLogger = Logger.getInstance(ivLogFile,ivLogConsole); //Instance    anfordern
        ivLogger.setLogLevel(loglevel); // Loglevel setzen

        // Logged at level 6, so only shown if the configured level allows it.
        ivLogger.log("Einglesener Logfile Eintrag=" + iniLogFile, 6);
        ivLogger.log("Tatsächliches Logfile ist=" + ivLogFile, 6);

        // Set last; every failure above exits before this point.
        ivInitialized = true;
    }

    /**
     * Liest die Komandozeilen parameter ein.
     */
    private static void parseArguments(String args[])
    {
        if ((args != null) && (args.length > 0))
        {
            for (int i = 0; i < args.length; i++)
            {
                // Prefix match, so "/helpme" also shows the help.
                if (args[i].startsWith("/help"))
                {
                    help();
                }
                else if (args[i].startsWith("/ini="))
                {
                    // "/ini=" with nothing after it is rejected.
                    if (args[i].length() > "/ini=".length())
                    {
                        // A later "/ini=" overrides an earlier one.
                        ivPFHLocation = args[i].substring("/ini=".length(), args[i].length());
                    }
                    else
                    {
                        invalidArgument(args[i]);
                    }
                }
                else
                {
                    invalidArgument(args[i]);
                }
            }
        }
    }

    /** 
     * Informiert und beendet das Programm.
     */
    private static void invalidArgument(String arg) {
        System.out.println("Invalid parameter: " + arg);
        System.out.println("");
        // Ends through help(), so the exit code is 0 even for a wrong argument.
        help();
    }

}
