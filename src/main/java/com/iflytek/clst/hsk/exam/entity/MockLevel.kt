/*
 * Defines a closed set of exam levels. Each level ties a type string to a display-name resource,
 * an exam family from MockTypes and a number within that family. from maps a type string back to
 * its singleton, so from(level.type) returns that same object for every level. Any other string
 * yields None.
 */
package com.iflytek.clst.hsk.exam.entity

import com.iflytek.clst.hsk.R
import com.iflytek.clst.question.MockTypes

// 等级
sealed class MockLevel(
    val type: String,
    /**
     * 对应 strings.hsk_xxx_level_xxx_name 中有的名字
     */
    nameResId: Int,
    val mockType: MockTypes, val number: Int,
) {
    /**
     * The YCT levels reuse the HSK level-name resources, so nameRes alone does not tell the
     * families apart.
     */
    val nameRes = nameResId

    /**
     * None shares HSK1's name resource and the HSK family and takes number 1, so HSK numbers run 1
     * to 7 with HSK1 at 2.
     */
    object None : MockLevel("none", R.string.hsk_level_1_name, MockTypes.HSK, 1)
    object HSK1 : MockLevel("HSK1", R.string.hsk_level_1_name, MockTypes.HSK, 2)

    object HSK2 : MockLevel("HSK2", R.string.hsk_level_2_name, MockTypes.HSK, 3)

    object HSK3 : MockLevel("HSK3", R.string.hsk_level_3_name, MockTypes.HSK, 4)

    object HSK4 : MockLevel("HSK4", R.string.hsk_level_4_name, MockTypes.HSK, 5)

    object HSK5 : MockLevel("HSK5", R.string.hsk_level_5_name, MockTypes.HSK, 6)

    object HSK6 : MockLevel("HSK6", R.string.hsk_level_6_name, MockTypes.HSK, 7)

    object HSKK1 : MockLevel("HSKK初级", R.string.hsk_hskk_level_1_name, MockTypes.HSKK, 1)

    object HSKK2 : MockLevel("HSKK中级", R.string.hsk_hskk_level_2_name, MockTypes.HSKK, 2)

    object HSKK3 : MockLevel("HSKK高级", R.string.hsk_hskk_level_3_name, MockTypes.HSKK, 3)

    object YCT1 : MockLevel("YCT1", R.string.hsk_level_1_name, MockTypes.YCT, 1)

    object YCT2 : MockLevel("YCT2", R.string.hsk_level_2_name, MockTypes.YCT, 2)

    object YCT3 : MockLevel("YCT3", R.string.hsk_level_3_name, MockTypes.YCT, 3)

    object YCT4 : MockLevel("YCT4", R.string.hsk_level_4_name, MockTypes.YCT, 4)


    companion object {
        /**
         * Matching is exact and case-sensitive, so "hsk1" and "none" both fall through to else and
         * return None.
         */
        fun from(type: String): MockLevel = when (type) {
            HSK1.type -> HSK1
            HSK2.type -> HSK2
            HSK3.type -> HSK3
            HSK4.type -> HSK4
            HSK5.type -> HSK5
            HSK6.type -> HSK6
            HSKK1.type -> HSKK1
            HSKK2.type -> HSKK2
            HSKK3.type -> HSKK3

            YCT1.type -> YCT1
            YCT2.type -> YCT2
            YCT3.type -> YCT3
            YCT4.type -> YCT4
            else -> None
        }
    }
}
