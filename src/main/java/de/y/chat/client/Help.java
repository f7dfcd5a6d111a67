package de.y.chat.client;

import de.y.swing.text.Paragraph;

import javax.swing.text.StyleContext;

/**
 * Interface to be used for communication to the help provider.
 */

public interface Help
{

    /** Iniitalizes the help providers with the existing Stylecontext.
     * @param sc The stylecontext.
     */
    public void initialize(StyleContext sc);

    /** Returns a Paragraph for inserting into a JTextPane with the help for the command
     * submitted over the parameter.
     * @param cmd The command (e.g. /join).
     * @return The help for the command as Paragraph
     */
    public Paragraph getHelp(String cmd);
}
