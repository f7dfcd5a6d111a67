/*
 * Output area for private messages, built on UIOutput. Its constructor walks the inherited popup
 * menu and leaves only the two entries matched by exact label text enabled. addPrivateMessage
 * writes one message as optional time, sender, arrow, recipient and text. A name is coloured blue
 * when it equals the own user name ignoring case, and dark gray otherwise.
 */
package de.y.chat.client;

import de.y.chat.Util;

import java.awt.Color;

import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.text.Style;

/**
 * Ausgabebereich fuer private Nachrichten.
 */
class UIPrivate extends UIOutput
{
    UIPrivate(UIClientController aController, String aTitle)
    {
        super(aController, aTitle);
        try
        {
            jbInit();
        }
        catch (Exception aExc)
        {
            aExc.printStackTrace();
        }
    }

    private void jbInit()
    {
        MenuElement[] elements = ivPopup.getSubElements();
        JMenuItem mi = null;
        for (int i = 0; i < elements.length; i++)
        {
            if (elements[i] instanceof JMenuItem)
            {
                mi = (JMenuItem)elements[i];
                // Matching is by exact label text, so a changed label in UIOutput would leave that
                // entry disabled here.
                if (mi.getText().compareTo("Clear output") == 0)
                    mi.setEnabled(true);
                else if (mi.getText().compareTo("Schriftgröße") == 0)
                    mi.setEnabled(true);
                else
                    mi.setEnabled(false);
            }
        }

    }

    public void addPrivateMessage(long when, String from, String to, String message)
    {
        Style user = getStyle(Color.blue, null, false, false, false);
        Style other = getStyle(Color.darkGray, null, false, false, false);

        String userName = ivController.getUsername();
        // A zero or negative timestamp leaves out the time part.
        if (when > 0)
        {
            String time = "[".concat(Util.getTime(when)).concat("]");
            addMessage(time, false, getStyle(Color.darkGray, null, false, false, false));
        }
        // A null sender or recipient leaves out that part, but the arrow between them is always
        // written.
        if (from != null)
            addMessage("<".concat(from).concat("> "), false, (userName.compareToIgnoreCase(from) == 0) ? user : other);
        addMessage("->", false, getStyle(Color.black, null, false, false, false));
        if (to != null)
            addMessage(" <".concat(to).concat("> "), false, (userName.compareToIgnoreCase(to) == 0) ? user : other);
        // Only the message text is added with true as the second argument; all earlier parts pass
        // false.
        if (message != null)
            addMessage(message, true, getStyle(Color.black, null, false, false, false));
    }
}
