package de.y.chat.client;

/**
 * UIClientController (communication in/out) for gui
 */
public interface UIClientController {

  /**
   * Panel commands such as "/connect", "/disconnect", "/join" plus a channel name, and "/exit"
   * arrive here.
   */
  public void cmdAction(String cmd);

  public String getUsername();

  public void setUsername(String username);

  public void exit();
}
