/*
 * Fixed integer ids, one per name, numbered consecutively from zero.
 */
package com.iflytek.clst.component_main;

public class BR {
  public static final int _all = 0;

  public static final int opponentData = 1;

  public static final int userData = 2;

  public static final int viewModel = 3;
}
