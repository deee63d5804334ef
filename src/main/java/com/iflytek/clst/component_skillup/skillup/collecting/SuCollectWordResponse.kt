/*
 * Holds the collected-word list, each Item carrying word_id, word_name, word_ph and
 * word_explanation.
 */
package com.iflytek.clst.component_skillup.skillup.collecting

data class SuCollectWordResponse(
    var list: MutableList<Item>
){
    data class Item (
        var word_explanation: String,

        var word_id: Int,

        var word_name: String,

        var word_ph: String

    )
}
