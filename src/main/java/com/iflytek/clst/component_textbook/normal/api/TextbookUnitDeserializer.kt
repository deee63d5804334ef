/*
 * Converts a textbook unit JSON object into a TextbookUnitEntity as a Gson JsonDeserializer. The
 * show_mode string picks the parsing path. In list mode, section_rows is read as a flat array of
 * items. In matrix mode, it is read as an array of rows, at most three items are kept from each
 * row, and they are flattened in order. Both paths build each item with completed_percent fixed at
 * 0 and return multi_level_chapter as sent, while jal and unknown modes return an empty list with
 * -1 or 0.
 */
package com.iflytek.clst.component_textbook.normal.api

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class TextbookUnitDeserializer : JsonDeserializer<TextbookUnitEntity> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): TextbookUnitEntity {
        val jsonObject = json.asJsonObject

        // This is read before the mode check, so a missing multi_level_chapter field throws even
        // in jal mode, where its value is then dropped.
        val multiLevelChapter = jsonObject["multi_level_chapter"].asInt
        val sectionRows: MutableList<TextbookUnitEntity.CourseUnitItemEntity> = mutableListOf()

        when (jsonObject["show_mode"].asString) {
            SHOW_MODE_LIST -> {
                jsonObject["section_rows"].asJsonArray.forEach { item ->
                    val sectionId = item.asJsonObject["section_id"].asInt
                    val sectionName = item.asJsonObject["section_name"].asString
                    val sectionPic = item.asJsonObject["section_pic"].asString
                    val resourceStatus = item.asJsonObject["resource_status"].asInt

                    sectionRows.add(
                        TextbookUnitEntity.CourseUnitItemEntity(
                            sectionId, sectionName, sectionPic, 0, resource_status = resourceStatus
                        )
                    )
                }
            }

            SHOW_MODE_MATRIX -> {
                jsonObject["section_rows"].asJsonArray.forEach { row ->
                    run {
                        // 每行最多取前三项
                        row.asJsonArray.forEachIndexed { index, item ->

                            val sectionId = item.asJsonObject["section_id"].asInt
                            val sectionName = item.asJsonObject["section_name"].asString
                            val sectionPic = item.asJsonObject["section_pic"].asString
                            val resourceStatus = item.asJsonObject["resource_status"].asInt

                            sectionRows.add(
                                TextbookUnitEntity.CourseUnitItemEntity(
                                    sectionId,
                                    sectionName,
                                    sectionPic,
                                    0,
                                    resource_status = resourceStatus
                                )
                            )

                            // Index counts from 0, so the row stops after its third item: indexes
                            // 0, 1 and 2 are added, then index 2 exits run, so a five-item row
                            // yields three.
                            if (index > 1) {
                                return@run
                            }
                        }
                    }
                }
            }

            SHOW_MODE_JAL -> {
                // jal 模式不解析单元，以 -1 标记
                return TextbookUnitEntity(-1, sectionRows)
            }

            else -> return TextbookUnitEntity(0, sectionRows)
        }


        return TextbookUnitEntity(
            multiLevelChapter, sectionRows
        )
    }


    companion object {
        private const val SHOW_MODE_LIST = "list"
        private const val SHOW_MODE_MATRIX = "matrix"
        private const val SHOW_MODE_JAL = "jal"
    }


}
