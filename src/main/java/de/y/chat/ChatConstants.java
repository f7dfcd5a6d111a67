package de.y.chat;

/** Gemeinsame Konstanten des Chats (bisher ohne Einträge). */
public interface ChatConstants {
}
