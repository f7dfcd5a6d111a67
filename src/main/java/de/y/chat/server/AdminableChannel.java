package de.y.chat.server;

/**
 * Interface fuer den Typ AdminableChannel
 */
public interface AdminableChannel extends SvChannel
{
}
