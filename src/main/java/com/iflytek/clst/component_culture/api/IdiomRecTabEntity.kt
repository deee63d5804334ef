/*
 * The idiom tab response; the list is nullable, so it can be missing from a response.
 */
package com.iflytek.clst.component_culture.api

// 成语tab
data class IdiomRecTabEntity(
    val idiomConferenceTab: List<IdiomConferenceTab>?
) {
    data class IdiomConferenceTab(
        val id: Int,
        val showStatus: Int,
        val year: String
    )
}
