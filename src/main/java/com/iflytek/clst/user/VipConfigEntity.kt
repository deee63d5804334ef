package com.iflytek.clst.user

/**
 * The VIP centre's config (mobile-web/config/vip/config.json on the static resource host).
 * benefits is var: the view model filters it for the region before showing it.
 */
data class VipConfigEntity(
    val buyers: List<CommEntity> = emptyList(),
    var benefits: List<BenefitEntity> = emptyList(),
    val comments: List<CommEntity> = emptyList(),
    val schools: List<CommEntity> = emptyList()
)
