package de.y.chat.client;

import de.y.swing.text.Paragraph;

import java.awt.Color;
import java.util.Hashtable;

import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * Abstract implementation for help providers.<br>
 * This Class serves the styles used to build the help paragraphs, updated when the options change.
 */

public abstract class HelpAbstract implements Help,OptionListener
{
    /** The style context..*/
    protected StyleContext ivStyleContext = null;

    /**
     * Every style field is replaced on each option change, so subclasses should read these fields
     * when they build a paragraph and not keep their own copies.
     */
    protected Style help = null;

    protected Style help_bold = null;

    protected Style help_italic = null;

    protected Style help_underline = null;

    protected Style help_example = null;

    protected Style help_parameter = null;
    
    protected Style help_cmd = null;

    /** Current font name, initialized at initializeStyles. */
    protected String ivFontname = null;
    
    /** Current font size, initialized at initializeStyles. */
    protected int ivFontsize = 0;
    
    /** Hashtable containing the styles. */
    private Hashtable ivStyles = new Hashtable();
    
    /**
     * Registers before the first build so later font changes also rebuild these styles.
     */
    public void initialize(final StyleContext sc)
    {
        ivStyleContext = sc;
        UIOptions.getInstance().addOptionListener(this);
        initializeStyles();
        
    }

    /* (non-Javadoc)
     * @see de.y.chat.client.OptionListener#optionChanged(de.y.chat.client.OptionEvent)
     */
    public void optionChanged(final OptionEvent e)
    {
        initializeStyles();
    }
    
    /**
     * Initializes the styles.
     */
    protected void initializeStyles()
    {
        ivStyles.clear();
        
        ivFontname = UIOptions.getInstance().getFontname();
        ivFontsize = UIOptions.getInstance().getFontsize();
 
        help = getStyle(Color.black, null, false, false, false);
        help_bold = getStyle(Color.black, null, true, false, false);
        help_italic = getStyle(Color.black, null, false, true, false);
        help_underline = getStyle(Color.black, null, false, false, true);
        help_cmd = getStyle(Color.blue, null, false, false, false);
        help_parameter = getStyle(Color.red, null, false, false, false);
        help_example = getStyle(Color.darkGray, null, false, false, false);
          
    }

    /**
     * Gets the Style for the given Form.<br>
     * If not needed, the Blackground can be null and get the default Background.
     * @param foreground Color to set
     * @param background Color to set
     * @param bold true or false
     * @param italic true or false
     * @param underline true or false
     * @return style
     */
    protected Style getStyle(final Color foreground, final Color background,
                                                                    final boolean bold,final boolean italic,final boolean underline)
    {
        Style style = null;
        // Without a style context this returns null, so initialize must be called before any
        // styles exist.
        if (ivStyleContext != null)
        {
            Color fg = foreground;
            if (fg == null)
            {
                fg = Color.black;
            }
            // Channels are in red, blue, green order; help_bold gets the key
            // "[0,0,0][null][true][false][false]".
            final String fgKey = "[" + fg.getRed() + "," +fg.getBlue() + "," + fg.getGreen() + "]";
            String bgKey = null;
            if (background != null)
            {
                bgKey = "[" + background.getRed() + "," +background.getBlue() + "," + background.getGreen() + "]";
            }
            else
            {
                bgKey = "[null]";
            }    
            
            final String key = fgKey + bgKey + "["+new Boolean(bold).toString()+"]" +
                    "["+new Boolean(italic).toString()+"]"+
                    "["+new Boolean(underline).toString()+"]";
            style = (Style)ivStyles.get(key);
        	    
            if (style == null) 
            {
                style = ivStyleContext.addStyle(null, null);
 
                StyleConstants.setItalic(style, italic);
                StyleConstants.setBold(style, bold);
                StyleConstants.setUnderline(style, underline);
                StyleConstants.setForeground(style, fg);
                // A null background sets no background attribute, so the text keeps the pane's
                // default background.
                if (background != null)
                {
                    StyleConstants.setBackground(style, background);
                }
                // Uses the font fields, which initializeStyles sets before it calls this method.
                StyleConstants.setFontFamily(style, ivFontname);
                StyleConstants.setFontSize(style, ivFontsize);	
                    
                ivStyles.put(key, style);
            }
        }
        
        return style;
    }

    public abstract Paragraph getHelp(String cmd);

}
