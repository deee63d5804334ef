/*
 * Holds the string resource id of one section heading.
 */
package com.iflytek.clst.user.vip

data class Section(val titleRes: Int)
