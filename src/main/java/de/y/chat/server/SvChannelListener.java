package de.y.chat.server;

import java.util.EventListener;

/** Ein SvChannelListener-Methode muss von Channel-Abhaengigen implementiert werden. */
interface SvChannelListener extends EventListener {

    /**
     * Called once per event; the channel is identified only by event.getName().
     */
    public void svChannelUpdate(SvChannelEvent event);
    
}
