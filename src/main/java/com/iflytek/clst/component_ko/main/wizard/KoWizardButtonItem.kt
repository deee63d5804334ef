/*
 * A list row of type 4 whose invoke runs its action, so the adapter can call the item directly.
 */
package com.iflytek.clst.component_ko.main.wizard

import com.chad.library.adapter.base.entity.MultiItemEntity

data class KoWizardButtonItem constructor(
    override val itemType: Int = 4,
    val action: () -> Unit = {}
) : MultiItemEntity {
    operator fun invoke() {
        action()
    }
}
