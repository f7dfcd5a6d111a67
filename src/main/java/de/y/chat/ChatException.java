package de.y.chat;

/** Allgemeine Exception des Chats. */
public class ChatException extends Exception {

  public ChatException() {
  }

  public ChatException(String message) {
    super(message);
  }

}
