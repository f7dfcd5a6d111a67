package de.y.chat.server;

import de.y.chat.ChatException;

/** 
 * Diese Klasse repraesentiert eine Chat-Server Exception. Sie kann
 * entweder nur eine Nachricht oder ein Code sowie eine Nachricht haben.
 */
public class SvException extends ChatException 
{
    /**
     * Stays null unless the code-and-message constructor is used.
     */
    private String ivCode = null;

    /**
     * Neither message nor code is set.
     */
    public SvException() 
    {
    }

    /** 
     * Konstruktor.
     *
     * @param message Enthält die Nachricht als String.
     */
    public SvException(String message) 
    {
        super(message);
    }

    /** 
     * Konstruktor.
     * @param code Enthält den Fehlercode.
     * @param message Enthält die Nachricht als String.
     */
    public SvException(String code, String message) 
    {
        // Message is handled exactly as in the one-argument constructor.
        this(message);
        ivCode = code;
    }

    /** Liefert den Code zurück. */
    public String getCode() 
    {
        return ivCode;
    }

    /** toString */
    public String toString() 
    {
        // Example: "...SvException[message=x,code=null]".
        return this.getClass().getName() + 
                    "[" + 
                            "message=" + super.getMessage() + "," + 
                            "code=" + getCode() + 
                    "]";
    }
}
