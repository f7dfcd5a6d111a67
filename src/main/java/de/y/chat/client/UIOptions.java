/*
 * Holds the client's font name and size in a single lazily created instance, which loads them from
 * the main property file when first requested. Each setter stores the new value, writes both
 * values back to the file and then notifies every registered OptionListener with an OptionEvent
 * that names the changed setting, so listeners such as UINameList can rebuild their fonts.
 */
package de.y.chat.client;

import de.y.util.PropertyFileHandler;

import javax.swing.event.EventListenerList;

class UIOptions
{
    private static UIOptions ivOptions = null;

    private static final String INI_FONT_NAME = "font.name";
    private static final String INI_FONT_SIZE = "font.size";

    private EventListenerList ivListenerList = new EventListenerList();
    private PropertyFileHandler ivPFH = null;

    /**
     * These defaults are replaced in the constructor by load with the values stored under
     * font.name and font.size.
     */
    private int ivFontsize = 12;
    private String ivFontname = "dialog";

    public static UIOptions getInstance()
    {
        if (ivOptions == null)
        {
            ivOptions = new UIOptions();
        }
        return ivOptions;
    }


    private UIOptions()
    {
        ivPFH = ClientMain.getPropertyFileHandler();
        load();
    }

    public void addOptionListener(OptionListener listener)
    {
        ivListenerList.add(OptionListener.class, listener);
    }

    public void removeOptionListener(OptionListener listener)
    {
        ivListenerList.remove(OptionListener.class, listener);
    }

    protected void fireOptionEvent(OptionEvent anEvent)
    {
        Object[] listeners = ivListenerList.getListenerList();

        // EventListenerList keeps classes and listeners in alternating slots, so the loop steps by
        // two from the end and the most recently added listener is notified first.
        for (int i = listeners.length-2; i>=0; i-=2)
        {
            if (listeners[i] == OptionListener.class)
            {
                ((OptionListener)listeners[i+1]).optionChanged(anEvent);
            }
        }
    }




    public void setFontsize(int aSize)
    {
        ivFontsize = aSize;
        // Saving comes before firing, so when listeners react the file already holds both current
        // values.
        save();
        fireOptionEvent(new OptionEvent(this, OptionEvent.FONT_SIZE));
    }

    public int getFontsize()
    {
        return ivFontsize;
    }

    public void setFontname(String aName)
    {
        ivFontname = aName;
        save();
        fireOptionEvent(new OptionEvent(this, OptionEvent.FONT_NAME));
    }

    public String getFontname()
    {
        return ivFontname;
    }


    protected void load()
    {
        ivFontname = ivPFH.getString(INI_FONT_NAME);
        ivFontsize = ivPFH.getInt(INI_FONT_SIZE);
    }

    protected void save()
    {
        ivPFH.setString(INI_FONT_NAME, ivFontname);
        ivPFH.setInt(INI_FONT_SIZE, ivFontsize);
        ivPFH.saveFile();
    }
}
