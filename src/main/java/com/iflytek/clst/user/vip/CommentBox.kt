/*
 * Wraps a list of comment entities so they travel as one value.
 */
package com.iflytek.clst.user.vip

import com.iflytek.clst.user.CommEntity

data class CommentBox(val comments: List<CommEntity>)
