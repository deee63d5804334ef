package com.iflytek.library_business.helper

/** The grade band of a score (0-100). */
sealed class GradeLevel

/** 90 and above. */
object GoodGrade : GradeLevel()

/** 60 to below 90. */
object StandardGrade : GradeLevel()

/** Below 60. */
object BadGrade : GradeLevel()

object GradeUtils {
    fun checkGradeLevel(score: Number): GradeLevel {
        val value = score.toDouble()
        return when {
            value >= 90 -> GoodGrade
            value >= 60 -> StandardGrade
            else -> BadGrade
        }
    }
}
