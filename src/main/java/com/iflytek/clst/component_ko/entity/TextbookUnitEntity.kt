/*
 * Holds a multi-level chapter value plus a list of section rows, each carrying its own completion
 * percent.
 */
package com.iflytek.clst.component_ko.entity

data class TextbookUnitEntity(
     var multi_level_chapter: Int,
     var section_rows:List<CourseUnitItemEntity>
){
     data class CourseUnitItemEntity(
          var section_id: Int,
          var section_name: String,
          var section_pic: String,
          var completed_percent:Int
     )
}
