/*
 * Models a nested response of publishers, each holding its own textbook list.
 */
package com.iflytek.clst.component_ko.entity

/**
 * items is nullable, so callers must handle a missing list.
 */
data class TextbookAllResApiEntity(
    var items: List<Item>?
) {
    data class Item(
        var publish_id: Int,
        var publish_name: String,
        var textbooks: List<Textbook>
    ) {
        /**
         * desc is the only nullable textbook field.
         */
        data class Textbook(
            var book_id: Int,
            var book_name: String,
            var book_pic1: String,
            var selected: Int,
            var desc: String?
        )
    }
}
