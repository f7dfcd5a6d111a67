/*
 * Writes messages and exception reports to standard output, to a log file, or to both, filtered by
 * a level threshold. getInstance keeps one shared logger per non-empty file name in a static
 * table, so later calls with that name return the same object. A null or empty name gives a new
 * console-only logger on each call. Every logger gets a sequence id from a static counter, and
 * equals compares only that id. File output happens only after openFile succeeds, and it stops
 * after closeFile.
 */
package de.y.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Hashtable;

public final class Logger {

    /**
     * Maps each log file name to the one Logger created for it.
     */
    private static Hashtable ivHash = new Hashtable();
    /**
     * Next id to hand out; it goes up for every logger created, whether cached or not.
     */
    private static int ivCounter = 0;

    public static Logger getInstance(String logfile, boolean logToConsole) {

        Logger log = null;

        if (logfile != null && (logfile.length() != 0)){

            // A cached logger is returned unchanged, so the logToConsole argument is ignored for
            // it.
            log = (Logger)ivHash.get(logfile);

            if (log == null) {
                log = new Logger(logfile);
                log.setLogConsole(logToConsole);
                log.ivID = ivCounter++;
                ivHash.put(logfile,log);
            }

        } else {

            // Not cached, so two calls without a file never share a logger.
            log = new Logger(null);
            log.setLogConsole(logToConsole);
            log.ivID = ivCounter++;

        }

        return log;

    }

    /**
     * File output always ends lines with a bare newline, while console output uses println.
     */
    private final String NEW_LINE = "\n";

    private FileOutputStream ivFosLogfile = null;
    private PrintStream      ivPsLogfile = null;
    private boolean          ivLogConsole = false;
    /**
     * True only between a successful openFile and the next closeFile; every file write checks it.
     */
    private boolean          ivLogToFile = false;
    private File             ivLogFile = null;
    /**
     * A message is written only if its level is strictly greater than this value.
     */
    private int              ivLogLevel = 0;
    int             ivID = 0;

    /**
     * A null name leaves the logger without a file; otherwise the file is opened at once.
     */
    private Logger(String logfile) {

        if (logfile != null){
            ivLogFile = new File(logfile);
            openFile();
        }

    }

    public void setLogConsole(boolean logToConsole) {
        ivLogConsole = logToConsole;
    }

    public boolean getLogConsole(){
        return ivLogConsole;
    }

    public void setLogFile (String name) {
        setLogFile (new File(name));
    }

    public void setLogFile(File logfile) {
        // Closes the previous stream before the new file is opened.
        if (ivLogToFile)
            closeFile();
        ivLogFile = logfile;
        openFile();
    }

    public File getLogFile() {
        return ivLogFile;
    }

    public void setLogLevel(int i) {
        // Clamps to the range 0 to 10: 15 becomes 10 and -3 becomes 0.
        if (i < 0) i = 0;
        else
           if (i > 10) i = 10;
        ivLogLevel = i;
    }

    public int getLogLevel() {
        return ivLogLevel;
    }

    public void openFile() {

        if (ivLogFile == null)
            return;

        // A bare file name has a null parent, so new File(null) throws; the empty catch lets
        // opening go on.
        try {
            String dirstr = ivLogFile.getParent();
            File dir = new File(dirstr);
            dir.mkdirs();
        } catch (Exception ex) { }

        try{

            // Opened without append, so an existing file is emptied.
            ivFosLogfile = new FileOutputStream(ivLogFile);
            ivPsLogfile = new PrintStream(ivFosLogfile);
            ivLogToFile = true;
            // Level ivLogLevel+1 is always above the threshold, so this start banner is always
            // written.
            log("Logfile start on: "+getCurrentTime()+" ("+getCurrentDate()+")",ivLogLevel+1);

        } catch (FileNotFoundException fnfe) {
            // ivLogToFile stays false here, so later file writes are skipped.
            fnfe.printStackTrace();
        }

    }

    public void closeFile() {

        if (ivLogToFile) {

            try{
                if (ivPsLogfile != null) {

                    // Runs while ivLogToFile is still true, so the closing banner reaches the file
                    // before finally clears it.
                    log("Logfile closed on: "+getCurrentTime()+" ("+getCurrentDate()+")",ivLogLevel+1);
                    ivPsLogfile.flush();
                    ivPsLogfile.close();
                    ivFosLogfile.close();

                }
            } catch (Exception e ) {
                
                // Tries closing again after a failure; any second failure is ignored.
                try {
                   
                    ivPsLogfile.flush();
                    ivPsLogfile.close();
                    ivFosLogfile.close();
                    
                } catch (Exception ex) {}
                
            } finally {
            
                // Reset in every case, so no file output happens until openFile runs again.
                ivLogToFile = false;
                ivFosLogfile = null;
                ivPsLogfile = null;
            }

        }

    }

    public boolean log() {
        // True when a file name is set, even if opening it failed.
        return ivLogFile != null || ivLogConsole;
    }

    public void log(String logMessage, int logLevel) {

        log(logMessage,true,logLevel);

    }

    public void log(String logMessage, boolean newline, int logLevel) {

        // The console and the file are checked separately, so a message goes to both when both are
        // enabled.
        if (ivLogConsole &&
            (logLevel > ivLogLevel))
            if (newline)
                System.out.println(logMessage);
            else
                System.out.print(logMessage);

        if ( ivLogToFile &&
             (logLevel > ivLogLevel))

            try{
                if (newline)
                  ivFosLogfile.write((logMessage+NEW_LINE).getBytes());
                else
                  ivFosLogfile.write((logMessage).getBytes());
                ivPsLogfile.flush();

            } catch (Exception e ) {
                e.printStackTrace();
            }

    }


    public void log(Throwable t, int logLevel) {

        log(t,null,logLevel);

    }

    public void log(Throwable t,Class source,int logLevel) {

        // A null throwable writes nothing; the file block runs before the console block.
        if ( ivLogToFile &&
             (logLevel > ivLogLevel) &&
             (t != null))
            try {

                String sExBeg = "************************** CATCHED EXCEPTION ************************";
                String sETxt1 = "Exception caused in Class "+((source != null)?source.getName():"<Unknown>");
                // If the message is null, the text null is written.
                String sETxt2 = t.getMessage();
                String sExEnd = "*********************** END OF CATCHED EXCEPTION ********************";

                ivFosLogfile.write((sExBeg+NEW_LINE).getBytes());
                ivFosLogfile.write((sETxt1+NEW_LINE).getBytes());
                ivFosLogfile.write((sETxt2+NEW_LINE).getBytes());
                // Goes through the PrintStream that wraps the same file stream, so the trace lands
                // between the banner lines.
                t.printStackTrace(ivPsLogfile);
                ivFosLogfile.write((sExEnd+NEW_LINE).getBytes());
                ivPsLogfile.flush();

            } catch (Exception e) {
                e.printStackTrace();
            }

        if ( ivLogConsole &&
             (t != null) &&
             (logLevel > ivLogLevel)) {

            System.out.println("************************** CATCHED EXCEPTION ************************");
            System.out.println("Exception caused in Class "+((source != null)?source.getName():"<Unknown>"));
            // Only the console output puts a label before the message.
            System.out.println("Exception message: "+t.getMessage());
            t.printStackTrace(System.out);
            System.out.println("*********************** END OF CATCHED EXCEPTION ********************");

        }


    }

    private String getCurrentDate() {
        return (new Date()).toString();
    }

    private long getCurrentTime() {
        // Raw milliseconds since the epoch, shown next to Date.toString() in the banners.
        return System.currentTimeMillis();
    }

    /**
     * Overloads equals(Object) instead of overriding it, so code that calls equals(Object) still
     * compares by identity.
     */
    public boolean equals(Logger l) {
        if (l.ivID == this.ivID)
            return true;
        return false;
    }

    public String toString() {
        // logFile shows the configured file even if opening it failed.
        return this.getClass().getName()+"[logToFile="+ivLogToFile+
                                                      ",logFile="+((ivLogFile != null)?ivLogFile.toString():"null")+
                                                      ",logToConsole="+ivLogConsole+
                                                      ",logLevel="+ivLogLevel+
                                                      ",id="+ivID+"]";
    }

}
