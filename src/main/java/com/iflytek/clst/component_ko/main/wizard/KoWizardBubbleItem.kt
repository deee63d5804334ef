/*
 * Holds one chat bubble row for the wizard list; itemType picks the layout, and the optional
 * pinyin, text, translation and audio path fill it.
 */
package com.iflytek.clst.component_ko.main.wizard

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.iflytek.library_business.evaluate.chinese.CommonPinyinContentEntity

data class KoWizardBubbleItem constructor(
    override val itemType: Int,
    val audioPath: String = "",
    var pyContent: CommonPinyinContentEntity? = null,//汉语拼音
    var content: String = "",//韩语内容
    var translator: String = "",//翻译
) : MultiItemEntity
