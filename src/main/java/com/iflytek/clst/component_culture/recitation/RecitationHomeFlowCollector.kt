/*
 * Turns the home response into the ordered section rows shown on the recitation page and pushes
 * them downstream. emit reads up to three groups of items, classical, traditional and Chinese, in
 * that order. It maps each non-empty group to one CrosswiseCoverData row appended to the shared
 * dataList, then emits the whole list once to the wrapped collector. The caller owns dataList, so
 * it must pass a fresh list per load, or rows from earlier calls stay in front of the new ones.
 */
package com.iflytek.clst.component_culture.recitation

import com.iflytek.clst.component_culture.R
import com.iflytek.clst.component_culture.api.RecitationHomeEntity
import com.iflytek.clst.component_culture.common.list.CultureCommonListActivity
import com.iflytek.ksf.component.getString
import kotlinx.coroutines.flow.FlowCollector

class RecitationHomeFlowCollector<T>(
    private val collector: FlowCollector<List<CrosswiseCoverData>>,
    private val dataList: MutableList<CrosswiseCoverData>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {

        // The cast is unchecked: any value that is not a RecitationHomeEntity fails here with
        // ClassCastException, so callers must pass that entity whatever T is.
        val home = value as RecitationHomeEntity
        // A mutable copy is taken so removing the head below leaves the entity's own list
        // untouched; a null group becomes an empty list.
        val classicalReadHome =
            home.classicalReadHome?.toMutableList() ?: mutableListOf()
        var head: CrosswiseCoverContentEntity? = null
        // The classical row is built only when there are classical items; the other sections are
        // built whether or not there are.
        if (classicalReadHome.isNotEmpty()) {
            // 取第一个背诵
            val remove = classicalReadHome.removeAt(0)
            // Example: with four classical items, item 0 becomes the large head cover and items 1
            // to 3 fill the horizontal content strip, so the strip is empty when there is only one
            // item.
            head = CrosswiseCoverContentEntity(
                remove.id.toString(),
                remove.coverUrl ?: "",
                remove.title,
                remove.playCount,
                remove.praiseCount
            )
            // 剩下的全部放入content
            val content = mutableListOf<CrosswiseCoverContentEntity>()
            classicalReadHome.forEach {
                content.add(
                    CrosswiseCoverContentEntity(
                        it.id.toString(),
                        it.coverUrl ?: "",
                        it.title,
                        it.playCount,
                        it.praiseCount
                    )
                )
            }
            dataList.add(
                CrosswiseCoverData(
                    getString(R.string.bus_recitation),
                    true,
                    head,
                    content,
                    CultureCommonListActivity.TYPE_CLASSICAL_RECITATION
                )
            )
        }

        // Traditional items keep their id as it is, while the other two groups convert theirs with
        // toString; this row shows no see-all link and has no head.
        val traditionalReadHome = home.traditionalReadHome ?: mutableListOf()
        if (traditionalReadHome.isNotEmpty()) {
            val content = mutableListOf<CrosswiseCoverContentEntity>()
            traditionalReadHome.forEach {
                content.add(
                    CrosswiseCoverContentEntity(
                        it.id,
                        it.coverUrl ?: "",
                        it.title,
                        it.playCount,
                        it.praiseCount
                    )
                )
            }
            dataList.add(
                CrosswiseCoverData(
                    getString(R.string.cu_chinese_traditional_recitation),
                    false,
                    null,
                    content,
                    CultureCommonListActivity.TYPE_TRADITIONAL_RECITATION
                )
            )
        }


        val chineseReadHome = home.chineseReadHome ?: mutableListOf()
        if (chineseReadHome.isNotEmpty()) {
            val content = mutableListOf<CrosswiseCoverContentEntity>()
            chineseReadHome.forEach {
                content.add(
                    CrosswiseCoverContentEntity(
                        it.id.toString(),
                        it.coverUrl ?: "",
                        it.title,
                        it.playCount,
                        it.praiseCount
                    )
                )
            }
            // Uses the same title and see-all flag as the classical row, so the two rows differ
            // only by the missing head and the list type constant.
            dataList.add(
                CrosswiseCoverData(
                    getString(R.string.bus_recitation),
                    true,
                    null,
                    content,
                    CultureCommonListActivity.TYPE_NORMAL_RECITATION
                )
            )
        }

        // Emits the full accumulated list, which is empty when all three groups are empty or null,
        // leaving the empty-state decision to the collector.
        collector.emit(dataList)
    }
}
