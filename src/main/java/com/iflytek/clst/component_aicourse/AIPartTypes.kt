package com.iflytek.clst.component_aicourse

/**
 * AI课程的环节类型
 * */
sealed class AIPartTypes(val type: Int) {

    /** 没有类型 */
    object None : AIPartTypes(-1)

    /** 视频 */
    object Video : AIPartTypes(1)

    /** 课堂 */
    object KeTangPractice : AIPartTypes(2)

    /** 课后 */
    object KeHouPractice : AIPartTypes(3)

    /** 测评 */
    object Testing : AIPartTypes(4)

    /** 推荐 */
    object Recommend : AIPartTypes(5)
}
