/*
 * Checked exception with no-argument and message constructors.
 */
package de.y.util;

public class PropertyException extends Exception {
  public PropertyException() {
    super();
  }

  public PropertyException(String msg) {
    super(msg);
  }


}
