/*
 * Window listener that terminates the whole application with exit status 0 when its window is
 * closing.
 */
package de.y.chat.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class UINameListClosure extends WindowAdapter
{
    public void windowClosing(WindowEvent e)
    {
        System.exit(0);
    }
}
