package com.iflytek.clst.question

/**
 * A question as the server sends it in a list (the smart recommendation's answer). Nothing reads
 * its fields yet.
 */
class QuestionJEntity
