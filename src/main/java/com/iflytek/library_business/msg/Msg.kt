package com.iflytek.library_business.msg

/** An event that carries nothing, posted on LiveEventBus keys where only "it happened" matters. */
object NoneParamsMsgEvent
