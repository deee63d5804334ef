/*
 * Defines a closed set of twelve singleton exercise categories. Each category carries an Android
 * string resource id for its label and a drawable resource id for its icon. Because the class is
 * sealed and every case is an object, callers can compare cases by identity and write exhaustive
 * when expressions without an else branch. Adding a case means supplying both resource ids and
 * updating any such when expressions.
 */
package com.iflytek.clst.component_ko.entity

import com.iflytek.clst.component_ko.R

/**
 * Both values are R resource ids, not text or images, so they must be resolved through Resources
 * before display.
 */
sealed class SpecializedExercises(
    val itemNameRes: Int,
    val itemIconRes: Int
) {

    object PinYin : SpecializedExercises(
        R.string.ko_specialized_exercises_pinyin,
        R.drawable.ko_icon_home_pinyin
    )

    object Strokes : SpecializedExercises(
        R.string.ko_specialized_exercises_strokes,
        R.drawable.ko_icon_home_stroke
    )

    object Kanji : SpecializedExercises(
        R.string.ko_specialized_exercises_kanji,
        R.drawable.ko_icon_home_kanji
    )

    object Word : SpecializedExercises(
        R.string.ko_specialized_exercises_word,
        R.drawable.ko_icon_home_word
    )

    object Sentence : SpecializedExercises(
        R.string.ko_specialized_exercises_sentence,
        R.drawable.ko_icon_home_sentence
    )

    object Passage : SpecializedExercises(
        R.string.ko_specialized_exercises_passage,
        R.drawable.ko_icon_home_passage
    )

    object Dialog : SpecializedExercises(
        R.string.ko_specialized_exercises_dialog,
        R.drawable.ko_icon_home_dialog
    )

    object Pk : SpecializedExercises(
        R.string.ko_home_pk_match_up,
        R.drawable.ko_icon_pk
    )

    object Vocabulary : SpecializedExercises(
        R.string.ko_specialized_exercises_vocabulary,
        R.drawable.ko_icon_home_vacabulary
    )

    object Listening : SpecializedExercises(
        R.string.ko_specialized_exercises_listening,
        R.drawable.ko_icon_home_listening
    )

    object Reading : SpecializedExercises(
        R.string.ko_specialized_exercises_reading,
        R.drawable.ko_icon_home_reading
    )

    object Writing : SpecializedExercises(
        R.string.ko_specialized_exercises_writing,
        R.drawable.ko_icon_home_writing
    )

}
