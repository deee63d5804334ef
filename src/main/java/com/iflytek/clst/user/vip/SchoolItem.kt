/*
 * Wraps one comment entity that describes a school.
 */
package com.iflytek.clst.user.vip

import com.iflytek.clst.user.CommEntity

data class SchoolItem(val school: CommEntity)
