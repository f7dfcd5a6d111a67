package de.y.rmi;

import de.y.util.PropertyFileHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.InetAddress;
import java.net.UnknownHostException;

/** Repraesentiert einen Standort */
public class Location {

    /**
     * Null protocol makes getBindForNaming start with "//".
     */
    public static final String DEFAULT_PROTOCOL = null;
    public static final String DEFAULT_HOST = "127.0.0.1";
    public static final int DEFAULT_PORT    = 1280;

    private String ivProtocol = null;
    private int    ivPort     = -1;
    private String ivHost     = null;
    private String ivBind     = null;


    public Location(String host, int port, String bind) {
        this(null, host, port, bind);
    }

    
    public Location(String protocol, String host, int port, String bind) {
        initialize0(protocol, host, port, bind);
    }
    
    /**
     * If the file is missing, falls back to the local address, DEFAULT_PORT and a null bind name.
     */
    public Location(File file ) {
        try {
            load(file);
        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace(System.out);
            initialize0(null, null, 0, null);
        }
    }
    
    /** Default-Values auf Location setzen. */
    private void initialize0(String protocol, String host, int port, String bind) {
        // A null protocol leaves the field null.
        if (protocol!=null) {            
            ivProtocol = protocol;
        }
        // Null or empty host: local host address, or DEFAULT_HOST if the lookup fails.
        if ((host==null) || (host.length()==0)) {
            try {
                ivHost = InetAddress.getLocalHost().getHostAddress();
            } catch (UnknownHostException uhe) {
                //Dann eben default
                ivHost = DEFAULT_HOST;
            }
        } else {
            ivHost = host;
        }
        // Zero or negative port becomes 1280.
        if (port <= 0) {
            ivPort = DEFAULT_PORT;
        } else {
            ivPort = port;
        }
        
        // Bind may stay null; the naming string then ends in "/null".
        ivBind = bind;
    }
    
    /** Liefert das Protokoll. */
    public String getProtocol() {
        return ivProtocol;
    }

    /** Setzt das Protokoll auf den angegebene Wert. */
    public void setProtocol(String protocol) {
        ivProtocol = protocol;
    }
    
    /** Liefert den Namen des Rechners auf dem sich das Objekt befindet. */
    public String getHost() {
        return ivHost;
    }

    /** Setzt den Namen des Rechners auf den angegebene Name. */
    public void setHost(String host) {
        ivHost = host;
    }

    /** Liefert den Port. */
    public int getPort() {
        return ivPort;
    }

    /** Setzt den Port. */
    public void setPort(int Port) {
        // Setters apply no defaults, unlike the constructors.
        ivPort = Port;
    }
    
    /** Liefert den Namen unter dem das Object gebunden wurde. */
    public String getBind() {
        return ivBind;
    }

    /** Setzt den Namen unter dem das Object gebunden werden soll. */
    public void setBind(String bind) {
        ivBind = bind;
    }
    
    /** Liefert den fuer das Naming zusammengebauten String. */
    public String getBindForNaming() {
        String bindname = "";
        if (ivProtocol != null) {
            bindname += ivProtocol;
        }
        bindname += ("//" + getHost() + ":" + (new Integer(ivPort)).toString() + "/" + ivBind);
        
        return bindname;
    }
    
    /** Zum String. */
    public String toString() {
        return this.getClass().getName() + 
                    "[" +
                        "protocol=" + ivProtocol + "," +
                        "host=" + ivHost + "," +
                        "port=" + ivPort + "," +
                        "bind=" + ivBind + "," +
                        "bindname=" + getBindForNaming() +
                    "]";
    }

    /** Laedt die Location-Daten aus der Property-Datei. */
    private void load(File file) throws FileNotFoundException {
        PropertyFileHandler pfh = new PropertyFileHandler(file);
        pfh.readFile();
        // Values are taken as read; no default for host or port is applied here.
        ivProtocol = pfh.getString("server.protocol");
        ivHost     = pfh.getString("server.host");
        ivPort     = pfh.getInt("server.port");
        ivBind     = pfh.getString("server.bind");
    }

}
