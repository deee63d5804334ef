package com.iflytek.clst.component_aicourse.api

/** The AI course's level tabs (children of one directory), in the server's order. */
class AICourseTabList : ArrayList<AICourseTab>()
