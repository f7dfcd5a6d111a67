package de.y.chat.client;

import de.y.util.Logger;
import de.y.util.PropertyFileHandler;

/**
 * Client main class.<br>
 * Reads the arguments and starts the client.
 */
public class ClientMain
{
    // The path to the property file.
    private static String ivPFHLocation = null;
    // The property file handler.
    private static PropertyFileHandler ivPFH = null;

    // Flag set if client is initialized.
    private static boolean ivInitialized = false;

    private static String ivLogFile = null;

    private static boolean ivLogConsole = false;

    /** The logger. */
    private static Logger ivLogger = null;

    /** Parses the arguments and then starts the client.
     * @param args The arguments.
     */
    public static void main(final String[] args)
    {
    	// Test version of JVM - must be 1.3.1 or higher!!!
        final String vers = System.getProperty("java.version");
        // Plain string comparison, character by character: "1.4.2" passes because '4' > '3' at the
        // third character.
        if (vers.compareTo("1.3.1") < 0) 
        {
    		System.out.println("!!!WARNING: ClientMain must be run with a 1.3.1 or higher version VM!!!");
        	System.exit(-1);
        }
        
    	//
        // Initialize the object..
        //
        initialize();
        // Order matters: initialize sets the default path, /ini= may override it, and only then
        // initializeValues reads the chosen file.
        parseArguments(args);
        initializeValues();
                
        // Start client...
        try
        {
        	new UserImpl().initialize();
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        	System.err.println("Error while startup client. Shutdown program.");
            exit(-1);
        }
        
        
    }

    /** Does cleanup and exits with the given return code.  */
    public static void exit(final int exitCode)
    {
     	// Needs initializeValues to have run, because ivLogger is only set there.
     	ivLogger.closeFile();
        System.exit(exitCode);

    }

    /** Returns the propertyfile handler instance.
     * @return The property file handler.
     */
    public static PropertyFileHandler getPropertyFileHandler()
    {
        // Lazy setup for callers that run before main; this reads client.ini from the default path
        // under user.dir and ignores any /ini= argument.
        if (!ivInitialized)
        {
            initialize();
            initializeValues();
        }
        return ivPFH;
    }

    /** Returns the whole pathname of the property file.
     * @return Path to property file.
     */
    public static String getPropertyFileHandlerLocation()
    {
        if (!ivInitialized)
        {
            initialize();
            initializeValues();
        }
        return ivPFHLocation;
    }

    /** Returns the logger instance of the whole program.
     * @return The logger instance.
     */
    public static Logger getLogger()
    {
    	if (!ivInitialized)
    	{
    		initialize();
    		initializeValues();
    	}
    	return ivLogger;
    }

    /** Prints out the help and exits. */
    public static void help()
    {
        System.out.println("ClientMain");
        System.out.println("");
        System.out.println("arguments:");
        System.out.println("    /help   ");
        System.out.println("            Shows this help");
        System.out.println("    /ini=<Path for client.ini>");
        System.out.println("            Defines the path to the client.ini which should be used. Default");
        System.out.println("            is the client.ini in the root folder of the program. The path");
        System.out.println("            should be full qualified including the 'client.ini'");

        // Always ends the program with code 0, also when reached through invalidArgument.
        System.exit(0);
    }

    /** Does the primary initialization. */
    private static void initialize()
    {
        ivPFHLocation = System.getProperty("user.dir") + "/client.ini";
        ivLogFile = null;
        ivLogConsole = true;
    }

    // Does initialization of the variables, if they have been modified.
    private static void initializeValues()
    {
        // The program ends with -1 if the file cannot be read, so later lines can rely on ivPFH.
        ivPFH = new PropertyFileHandler(ivPFHLocation);
        if (!ivPFH.readFile())
        {
            System.out.println("Error: Unable to locate 'client.ini' file at '" + ivPFHLocation + "'.");
            System.exit(-1);
        }
        final String iniLogFile = ivPFH.getString("log.client.file");
        ivLogConsole = ivPFH.getBoolean("log.client.console");
        ivLogFile = iniLogFile;
     	// A missing or empty value means no log file is written.
     	if (ivLogFile == null || ivLogFile.length() == 0)
     	{
     		ivLogFile = null;
     	}
     	else
     	{
    		// One leading slash or backslash is dropped and a path without ':' becomes relative to
    		// user.dir, e.g. "/logs/c.log" becomes user.dir + "/logs/c.log".
    		if ( (ivLogFile.startsWith("/")) || (ivLogFile.startsWith("\\"))  )
			{
    			ivLogFile = ivLogFile.substring(1, ivLogFile.length());
			}
    		if (ivLogFile.indexOf(":") == -1)
    		{
    			ivLogFile = System.getProperty("user.dir") + "/" + ivLogFile;
    		}
     	}
     	ivLogger = Logger.getInstance(ivLogFile, ivLogConsole);
     	final int loglevel = ivPFH.getInt("log.client.level");
     	ivLogger.setLogLevel(loglevel);
     	ivLogger.log("Einglesener Logfile Eintrag="+iniLogFile, 6);
     	ivLogger.log("Tats\u00e4chliches Logfile ist="+ivLogFile, 6);

        // Set last, so the lazy getters run the setup again if anything above failed.
        ivInitialized = true;
    }

    // Parses the arguments.
    private static void parseArguments(final String args[])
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
                    // "/ini=" with no path after it is rejected.
                    if (args[i].length() > "/ini=".length())
                    {
                        ivPFHLocation = args[i].substring("/ini=".length(), args[i].length());
                    }
                    else
                    {
                        invalidArgument(args[i]);
                    }
                }
                else if (args[i].startsWith("-D")) // Das heisst, es war ein VM Parameter..
                {
                }
                else
                {
                    invalidArgument(args[i]);
                }
            }
        }
    }

    private static void invalidArgument(final String arg)
    {
        System.out.println("Invalid parameter: " + arg);
        System.out.println("");
        help();
    }
}
