/*
 * Builds the HSK answer-card list, with cards grouped under segment and part headers and optional
 * per-part correct counts or percentages, and configures the adapter that renders those three item
 * kinds. addAnswerCardList appends to a copy of the data set's current items and submits the
 * result. setupAnswerCardAdapter registers segmentViewType, the same view type used to wrap
 * segment headers, so the two must stay in step.
 */
package com.iflytek.clst.hsk.exam

import com.iflytek.clst.hsk.R
import com.iflytek.clst.hsk.databinding.HskAnswerCardItemBinding
import com.iflytek.clst.hsk.databinding.HskAnswerCardPartSectionItemBinding
import com.iflytek.clst.hsk.databinding.HskAnswerCardSectionItemBinding
import com.iflytek.clst.hsk.exam.entity.CardItemEntity
import com.iflytek.clst.hsk.exam.entity.PartSection
import com.iflytek.clst.question.PartTypes
import com.iflytek.clst.question.SegmentTypes
import com.iflytek.ksf.component.getString
import com.iflytek.ksf.component.string
import com.zfy.kadapter.AdapterItem
import com.zfy.kadapter.KAdapterSetup
import com.zfy.kadapter.KDataSet
import com.zfy.kadapter.extensions.asModel
import com.zfy.kadapter.extensions.setupAdapter
import com.zfy.kadapter.extensions.submit
import com.zfy.kadapter.extensions.viewTypeOf

/**
 * 答题情况答案卡片，数据处理
 *
 */

object AnswerCardUtil {

    data class Count(var correctCount: Int, var totalCount: Int)

    private val segmentViewType = viewTypeOf()

    /**
     * 通过 CardItemEntity 集合，计算正确率，展示小结
     */
    private fun calcQuestionCount(entityList: List<CardItemEntity>): HashMap<String, Count> {
        val countMap: HashMap<String, Count> = hashMapOf()
        entityList.forEach {
            // Cards are tallied per segment-and-part pair, so the same part code under two
            // segments gets separate counts. addAnswerCardList rebuilds the key the same way to
            // look it up.
            val key = "${it.segmentType.segmentCode}-${it.partCode}"
            val countData = countMap[key] ?: Count(0, 0)
            countData.totalCount += 1
            if (it.corrected) {
                countData.correctCount += 1
            }
            countMap[key] = countData
        }
        return countMap
    }

    /**
     * 合并更新 DataSet 数据，并提交
     */
    fun addAnswerCardList(dataSet: KDataSet, list: List<CardItemEntity>, showPercent: Boolean = false, showCount: Boolean = false) {
        // 统计正确率
        val countMap: Map<String, Count> = if (showPercent) {
            // Counts are computed only when showPercent is set; with showCount alone the map stays
            // empty.
            calcQuestionCount(list)
        } else {
            emptyMap()
        }
        // 大题
        var segmentInUsed: SegmentTypes = SegmentTypes.None
        // 分段
        var partInUsed: PartTypes = PartTypes.None
        // 合并数据源
        val modelMList = dataSet.snapshot()
        // Cards must arrive in display order, because a header is emitted only when the segment or
        // part differs from the previous card; interleaved cards would repeat headers. Tracking
        // restarts from None on every call even though the existing items are kept.
        list.forEach { card ->
            // 口语部分不添加大题标题
            if (segmentInUsed != card.segmentType && card.segmentType != SegmentTypes.Spoken) {
                segmentInUsed = card.segmentType
                // Resetting the part gives the first card of a new segment its own part header,
                // even when its part type matches the previous segment's last part.
                partInUsed = PartTypes.None
                modelMList.add(card.segmentType.asModel(segmentViewType))
            }
            if (partInUsed.type != card.partCode.type) {
                partInUsed = card.partCode
                if (showPercent || showCount) {
                    val key = "${card.segmentType.segmentCode}-${card.partCode}"
                    val countData = countMap[key]
                    // An empty map, as when only showCount is set, lands here, so the header shows
                    // the part name without any figures.
                    if (countData == null || countData.totalCount == 0) {
                        modelMList.add(PartSection(card.partCode).asModel())
                    } else {
                        var sectionContent = ""
                        if (showCount) {
                            sectionContent = "${string(R.string.hsk_report_section_title, countData.correctCount, countData.totalCount)}"
                        } else if (showPercent) {
                            // For example, 3 correct out of 4 gives 3 / 4 * 100 = 75, while 2 out
                            // of 3 gives 66.67, which toInt truncates to 66.
                            sectionContent = "${string(R.string.hsk_correct_percent, (countData.correctCount * 1f / countData.totalCount * 100).toInt())}"
                        }
                        // Only the marking flag of the part's first card is checked; when set, it
                        // replaces any count or percent with a "--" percent plus the not-corrected
                        // label.
                        if (card.marking) {
                            sectionContent = "${string(R.string.hsk_correct_percent, "--")}" + "（${getString(R.string.qu_not_correct)}）"
                        }
                        modelMList.add(PartSection(card.partCode, sectionContent = sectionContent).asModel())
                    }
                } else {
                    modelMList.add(PartSection(card.partCode).asModel())
                }
            }
            modelMList.add(card.asModel())
        }
        // The whole merged list replaces the data set's contents in one submit.
        dataSet.submit { modelMList }
    }

    /**
     * 答题情况答案卡片，适配器配置
     */
    fun setupAnswerCardAdapter(needSectionContent: Boolean,itemClick:(item: AdapterItem<CardItemEntity, HskAnswerCardItemBinding>)->Unit): KAdapterSetup {
        return setupAdapter {
            kItemAdapter(segmentViewType) {
                config { }
                bind<SegmentTypes, HskAnswerCardSectionItemBinding> {
                    it.binding.contentTv.text = getString(it.item.nameStringRes)
                }
            }
            kItemAdapter<PartSection, HskAnswerCardPartSectionItemBinding>(viewTypeOf()) {
                config { }
                bind {
                    // Section text is shown only when it is non-blank and needSectionContent is
                    // true.
                    if (!it.item.sectionContent.isBlank() && needSectionContent) {
                        it.binding.contentTv.text = "${getString(it.item.partType.nameStringRes)} ${it.item.sectionContent}"
                    } else {
                        it.binding.contentTv.text = getString(it.item.partType.nameStringRes)
                    }
                }
            }
            // Card items bind nothing here; the adapter only forwards their clicks to itemClick.
            kItemAdapter<CardItemEntity, HskAnswerCardItemBinding>(viewTypeOf()) {
                config { }
                bind { }
                onClick(itemClick)
            }
        }
    }


}
