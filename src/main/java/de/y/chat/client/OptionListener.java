package de.y.chat.client;

import java.util.EventListener;

/**
 * Listener for events which change options.<br>
 */
interface OptionListener extends EventListener
{

    /**
     * An option has changed.
     * @param event The event.
     */
    public void optionChanged(OptionEvent event);
}
