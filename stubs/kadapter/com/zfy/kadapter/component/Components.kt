// Stand-in for KAdapter's components (com.zfy.kadapter.component), not served by Maven Central:
// a selector (single or multiple choice) and an expander (group rows show or hide their children).
package com.zfy.kadapter.component

import com.zfy.kadapter.KAdapter
import com.zfy.kadapter.KModel
import com.zfy.kadapter.SelectorTypes

/** Something added to a setup; attachTo hands it the adapter it made. */
abstract class KComponent {
    var adapter: KAdapter? = null
    protected val models get() = adapter?.dataSet.orEmpty()
}

/** Selected models, by id; [selectIndex] is the row selected at first (-1: none). */
class KSelectorComponent(val type: SelectorTypes = SelectorTypes.Single, init: KSelectorComponent.() -> Unit = {}) : KComponent() {
    var selectIndex = -1
    private val ids = LinkedHashSet<Long>()
    private var started = false

    init { init() }

    private fun start() {
        if (started || models.isEmpty()) return
        started = true
        models.getOrNull(selectIndex)?.let { ids += it.id }
    }

    fun isSelected(model: KModel): Boolean { start(); return model.id in ids }

    fun current(): KModel? { start(); return models.firstOrNull { it.id in ids } }

    /** Single: [model] becomes the selection; Multi: [model] is added or taken away. Changed rows rebind. */
    fun select(model: KModel) {
        start()
        started = true
        val changed = HashSet(ids) + model.id
        if (type == SelectorTypes.Single) { ids.clear(); ids += model.id } else if (!ids.remove(model.id)) ids += model.id
        adapter?.let { a -> models.forEachIndexed { i, m -> if (m.id in changed) a.notifyItemChanged(i) } }
    }
}

/** Group rows (asExpandGroupModel) show their children below them or hide them again. */
class KExpandComponent : KComponent() {
    private val expanded = HashSet<Long>()

    fun isExpand(model: KModel) = model.id in expanded

    fun toggle(model: KModel, children: List<KModel>) {
        val ds = adapter?.dataSet ?: return
        if (!model.expandGroup) return
        val list = ds.snapshot()
        if (expanded.remove(model.id)) {
            val ids = children.map { it.id }.toSet()
            list.removeAll { it.id in ids }
        } else {
            val i = list.indexOfFirst { it.id == model.id }
            if (i < 0) return
            expanded += model.id
            list.addAll(i + 1, children)
        }
        ds.submitList(list)
    }
}

fun KModel.asExpandGroupModel() = apply { expandGroup = true }

fun KModel.asExpandChildModel() = apply { expandGroup = false }
