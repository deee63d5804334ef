/*
 * Integer ids for binding variables, which convertBrIdToString in the mapper turns back into
 * names.
 */
package com.iflytek.clst.component_pk;

/**
 * DataBinding自动生成的静态类
 * 集合了所有使用“data”标签的的变量
 */
public class BR {
  public static final int _all = 0;

  public static final int opponentData = 1;

  public static final int userData = 2;

  public static final int viewModel = 3;
}
