package de.y.chat.client;

import java.util.EventObject;

/**
 * Option event class.<br>
 */
public class OptionEvent extends EventObject
{
    /** Constant: Fontsize changed. */
    public static int FONT_SIZE = 1;
    /** Constant: Fontname changed.*/
    public static int FONT_NAME = 2;
    
    /**
     * Stays -1 only until the constructor runs; documented values are FONT_SIZE (1) and FONT_NAME
     * (2).
     */
    private int ivTyp = -1;

    /**
     * Constructor.
     * @param source Source of the event.
     * @param typ Type of the event.
     */
    public OptionEvent(final Object source,final int typ)
    {
        super(source);
        ivTyp = typ;
    }
 
    /**
     * Returns the type of this event, possible values are "FONT_SIZE" or "FONT_NAME".
     * @return The typ of event.
     */
    public int getTyp()
    {
        return ivTyp;   
    }
    
    /**
     * Adds the event type to the EventObject text for logging.
     */
    public String toString()
    {
        return super.toString()+",["+this.getClass().getName()+"[typ="+ivTyp+"]]";
    }
}
