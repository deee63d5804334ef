/*
 * Integer ids for data-binding variables; _all, 0, means every property.
 */
package com.iflytek.clst.component_aicourse;

public class BR {
  public static final int _all = 0;

  public static final int opponentData = 1;

  public static final int userData = 2;

  public static final int viewModel = 3;
}
