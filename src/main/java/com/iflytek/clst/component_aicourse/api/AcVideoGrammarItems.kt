package com.iflytek.clst.component_aicourse.api

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.iflytek.clst.component_aicourse.main.fragment.AcVideoGrammarAdapter
import com.iflytek.library_business.widget.exoplayer.VideoParams

/** A grammar point's name in the grammar list. */
data class AcVideoGrammarTitleItem(val title: String) : MultiItemEntity {
    override val itemType: Int get() = AcVideoGrammarAdapter.ITEM_TYPE_TITLE
}

/** A line of plain text in the grammar list (interpretation, structure, example). */
data class AcVideoGrammarTextItem(val text: String) : MultiItemEntity {
    override val itemType: Int get() = AcVideoGrammarAdapter.ITEM_TYPE_TEXT
}

/** An example shown with pinyin. */
data class AcVideoGrammarPinyinItem(val pinyin: String) : MultiItemEntity {
    override val itemType: Int get() = AcVideoGrammarAdapter.ITEM_TYPE_PINYIN
}

/** What a lesson video shows beside the picture: the grammar list and the caption files. */
data class CommonVideoPartDataWrapper(
    val grammarPointList: List<MultiItemEntity>,
    val videoCaptions: VideoParams.Captions
)

/** The grammar of a lesson read from its zip: [success], or [errorMsg] when it is not there. */
data class AcGrammarPointDataStatus(
    val success: CommonVideoPartDataWrapper? = null,
    val errorMsg: String? = null
)
