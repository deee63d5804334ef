/*
 * Models the all-textbooks response as publishers, each holding its textbooks; items is nullable,
 * so callers must handle a missing list.
 */
package com.iflytek.clst.component_textbook.normal.api

data class TextbookAllResApiEntity(
    var items: List<Item>?
) {
    data class Item(
        var publish_id: Int,
        var publish_name: String,
        var textbooks: List<Textbook>
    ) {
        data class Textbook(
            var book_id: Int,
            var book_name: String,
            var book_pic1: String,
            var selected: Int
        )
    }
}
