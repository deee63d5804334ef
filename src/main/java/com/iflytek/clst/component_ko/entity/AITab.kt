/*
 * Defines a fixed set of course tabs, each pairing a display name and level name with a numeric
 * id, a level number and a writing flag. The companion's from maps a numeric id back to its tab
 * object.
 */
package com.iflytek.clst.component_ko.entity

/**
 * hasWriting defaults to true, so only the tabs that pass false (Pinyin, HSK1 and HSK2) lack
 * writing.
 */
sealed class AITab(val tabName: String, val levelName: String, val tabId: Int, val levelNumber: Int, val hasWriting: Boolean = true) {
    object Pinyin : AITab(tabName = "拼音", levelName = "Pinyin", tabId = 5, levelNumber = 0, hasWriting = false)
    object HSK1 : AITab(tabName = "HSK 1", levelName = "HSK1", tabId = 6, levelNumber = 1, hasWriting = false)
    object HSK2 : AITab(tabName = "HSK 2", levelName = "HSK2", tabId = 7, levelNumber = 2, hasWriting = false)
    object HSK3 : AITab(tabName = "HSK 3", levelName = "HSK3", tabId = 8, levelNumber = 3)
    object HSK4 : AITab(tabName = "HSK 4", levelName = "HSK4", tabId = 9, levelNumber = 4)
    object HSK5 : AITab(tabName = "HSK 5", levelName = "HSK5", tabId = 10, levelNumber = 5)
    object HSK6 : AITab(tabName = "HSK 6", levelName = "HSK6", tabId = 11, levelNumber = 6)

    companion object {
        /**
         * Any unknown id returns HSK1.
         */
        fun from(tabId: Int): AITab {
            // Ids run from 5 to 11 in level order, so for example 8 yields HSK3.
            return when (tabId) {
                Pinyin.tabId -> Pinyin
                HSK1.tabId -> HSK1
                HSK2.tabId -> HSK2
                HSK3.tabId -> HSK3
                HSK4.tabId -> HSK4
                HSK5.tabId -> HSK5
                HSK6.tabId -> HSK6
                else -> HSK1
            }
        }
    }
}
