/*
 * Privilege level thresholds as int constants, ascending from NONE at 10 to MASTER at 500. Paired
 * actions share one value, e.g. VOICE and DEVOICE at 100, and several channel settings share 400.
 */
package de.y.chat;

/**
 *  Konstanten zu den Stufen in den Privilegien.
 */

public interface Privileg {
  public static final int NONE            = 10;
  //
  public static final int VOICE           = 100;
  public static final int DEVOICE         = 100;
  //
  public static final int KICK            = 200;
  //
  public static final int OP              = 300;
  public static final int DEOP            = 300;
  //
  public static final int BAN             = 350;
  public static final int UNBAN           = 350;
  //
  public static final int TOPIC           = 400;
  public static final int INVITE          = 400;
  public static final int MODERATE        = 400;
  public static final int SECRET          = 400;
  /**
   * JOIN_AUTH sits between the 400 channel settings and the 450 registration levels.
   */
  public static final int JOIN_AUTH       = 420;
  //
  public static final int OP_REGISTER     = 450;
  public static final int OP_DEREGISTER   = 450;  //gleiche stufe
  //
  public static final int MASTER          = 500;
}
