/*
 * Same mutable fields as PinyinItem, but without Parcelable support.
 */
package com.iflytek.clst.component_ko.entity

data class SkillupItem(var type_id:Int,var type_name:String)
