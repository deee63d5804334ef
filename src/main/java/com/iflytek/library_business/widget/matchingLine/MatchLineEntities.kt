package com.iflytek.library_business.widget.matchingLine

/**
 * An item of the left column of a matching-lines question: its [index] in the resource, its
 * [type] and [content], and [rightIndex], the index of the right item it belongs with. While the
 * user links it, [linkedEntity] is the right item chosen.
 *
 * The textbook transforms name the same values leftType / leftContent / answer.
 */
class LeftItemEntity(
    index: Long = 0L,
    type: Int = 0,
    content: String = "",
    rightIndex: Long = 0L,
    leftType: Int = type,
    leftContent: String = content,
    answer: Long = rightIndex
) {
    var index: Long = index
    var type: Int = leftType
    var content: String = leftContent
    var rightIndex: Long = answer
    var linkedEntity: RightItemEntity? = null
}

/**
 * An item of the right column: its [index], [type], letter ([flag]) and [content], and
 * [leftColumnIndex], the index of the left item it belongs with. [linkedEntity] is the left item
 * the user linked to it.
 *
 * The textbook transforms name the same values rightType / rightFlag / rightContent / answer.
 */
class RightItemEntity(
    index: Long = 0L,
    type: Int = 0,
    flag: String = "",
    content: String = "",
    leftColumnIndex: Long = 0L,
    rightType: Int = type,
    rightFlag: String = flag,
    rightContent: String = content,
    answer: Long = leftColumnIndex
) {
    var index: Long = index
    var type: Int = rightType
    var flag: String = rightFlag
    var content: String = rightContent
    var leftColumnIndex: Long = answer
    var linkedEntity: LeftItemEntity? = null
}

/** One row of the two columns: the left item and the right item shown beside it. */
class MatchLineEntity(
    var leftEntity: LeftItemEntity,
    var rightEntity: RightItemEntity
)
