// Stand-in for KAdapter's extension functions (com.zfy.kadapter.extensions), not served by Maven
// Central: making models, data sets, view types and layout managers, and submitting new lists.
package com.zfy.kadapter.extensions

import android.content.Context
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zfy.kadapter.KAdapterSetup
import com.zfy.kadapter.KDataSet
import com.zfy.kadapter.KModel
import java.util.concurrent.atomic.AtomicInteger

private val viewTypes = AtomicInteger(1 shl 20)

/** A new view type, unique in the process (above the small numbers models may name themselves). */
fun viewTypeOf() = viewTypes.incrementAndGet()

fun setupAdapter(block: KAdapterSetup.() -> Unit) = KAdapterSetup().apply(block)

fun dataSetOf(models: List<KModel> = emptyList()) = KDataSet(models)

fun asDataSet(models: List<KModel>) = KDataSet(models)

fun Any.asModel(viewType: Int? = null) = KModel(this, viewType)

fun List<Any>.asModels(viewType: Int? = null) = map { it.asModel(viewType) }

@JvmName("modelsOf")
fun asModels(list: List<Any>, viewType: Int? = null) = list.asModels(viewType)

/**
 * [block] edits a copy of the current models, which is then shown; if it returns another list of
 * models, that list is shown instead.
 */
fun KDataSet.submit(block: ArrayList<KModel>.() -> Any?) {
    val list = snapshot()
    val result = list.block()
    submitList(if (result is List<*> && result !== list) result.filterIsInstance<KModel>() else list)
}

fun linearLayoutManagerOf(context: Context? = null, orientation: Int = RecyclerView.VERTICAL, reverse: Boolean = false) =
    LinearLayoutManager(context, orientation, reverse)

fun gridLayoutManagerOf(context: Context?, spanCount: Int) = GridLayoutManager(context, spanCount)

fun TextView.textRes(@StringRes res: Int) = setText(res)
