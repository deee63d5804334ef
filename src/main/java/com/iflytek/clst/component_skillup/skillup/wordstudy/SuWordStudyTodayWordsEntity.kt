package com.iflytek.clst.component_skillup.skillup.wordstudy

/**
 * 列表数据
 */
data class SuWordStudyTodayWordsEntity(
    var audio_file1: String,//string //示范音频 url
    var category: String,//string //类型
    var evaluate_html: String,//string //结果评价html
    var evaluate_text: String,//string //结果评价text
    var is_collected: Int,//int //是否已收藏
    var is_learned: Int,//int //是否已掌握
    var part_of_speech_en: String,//string //词性en
    var part_of_speech_ja: String,//string //词性ja
    var part_of_speech_ko: String,//string //词性ko
    var part_of_speech_ru: String,//string //词性ru
    var part_of_speech_th: String,//string //词性th
    var part_of_speech_zh: String,//string //词性zh
    var pinyin: String,//string //拼音
    var plan_id: Int,//int
    var record_max_time: Int,//int
    var screen_cn_text: String,//string //屏显中文
    var sound_file: String,// string//录音保存
    var total_score: Int,//int //总分
    var translation_en: String,//string //翻译en
    var translation_ja: String,//string //翻译ja
    var translation_ko: String,//string //翻译ko
    var translation_ru: String,//string //翻译ru
    var translation_th: String,//string //翻译th
    var translation_zh: String,//string //翻译zh
    var word: String,//string //单词
    var word_id: Int,//int
    var question_id: Int=0,//int

    ) {
}
