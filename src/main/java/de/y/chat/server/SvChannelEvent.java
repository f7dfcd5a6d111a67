package de.y.chat.server;

import java.util.EventObject;

/** 
 * Repraesentiert ein Server Event fuer den Channel. 
 * Ein channel Object wird nicht mit uebergeben, 
 * da dieser durch den Namen eindeutig identifiziert wird.
 */
class SvChannelEvent extends EventObject 
{

    /** Channel Name. */
    private String ivName = null;

    /** Channel Datum, dies kann zur Abbildung von events unterschiedlicher Struktur verwendet werden. */
    private String[] ivData = null;

     /** 
      * @param source Objekt der Source (Server).
      */
    public SvChannelEvent(Object source) {
        // Name and data stay null; toString then shows "name=null".
        super(source);
    }

     /** 
      * @param pSource Objekt der Source (Server).
      * @param pChannelName Name des Channels an den das Event gehen soll.
      * @param pData Channel Daten fuer das Event.
      */
    public SvChannelEvent(Object pSource, String pChannelName, String[] pData) {
        super(pSource);
        // The array is stored by reference, so later changes by the caller show through getData.
        ivName = pChannelName;
        ivData = pData;
    }

    /** Liefert den Channelnamen an den das Event gehen soll. */
    public String getName() {
        return ivName;
    }

    /** Liefert die Channeldaten fuer das Event. */
    public String[] getData() {
        // Returns the stored array itself, not a copy.
        return ivData;
    }

    /** Zum String. */
    public String toString() {
        // Example: data {"a","b"} gives "...,name=x,a,b]"; null or empty data leaves nothing after
        // "name=x,".
        String array = "";
        if ((ivData!=null) && (ivData.length > 0)) {
            for (int i=0; i < ivData.length;i++) {
                array += ivData[i];
                if (i < ivData.length-1) {
                    array += ",";
                }
            }
        }
        return this.getClass().getName() +
                "[" +
                    "source=" + super.getSource() + "," +
                    "name=" + ivName + "," +
                    array +
                "]";
    }

}
