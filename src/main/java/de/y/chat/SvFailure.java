package de.y.chat;

import java.io.Serializable;

/**
 * Fehlerobjekt für den AlertListener, realisiert Fehlercode und zugehörigen Fehlertext
 */
public class SvFailure implements Serializable {
  private String ivCode=null;
  private String ivText=null;

  public SvFailure(String code, String text) {
    ivCode=code;
    ivText=text;
  }

  public String getCode() { return ivCode; }
  public String getText() { return ivText; }

  /** für DebugDialog */
  public String toString() {
    // A null code or text is printed as "null".
    return getClass().getName()+
          "[code="+ivCode+",text="+ivText+"]";
  }
}
