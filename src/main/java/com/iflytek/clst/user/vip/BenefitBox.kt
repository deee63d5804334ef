/*
 * Wraps a list of benefit entities so they travel as one value.
 */
package com.iflytek.clst.user.vip

import com.iflytek.clst.user.BenefitEntity

data class BenefitBox(val benefits: List<BenefitEntity>)
