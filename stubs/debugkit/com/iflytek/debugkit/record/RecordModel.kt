// Stand-in for the in-house DebugKit SDK's call record (com.iflytek.debugkit.record.RecordModel),
// which is not served: one AI engine call, its params, error, result and times.
package com.iflytek.debugkit.record

class RecordModel(val type: String, val startTime: Long) {
    var params: Any? = null
    var error: Any? = null
    var result: Any? = null

    /** When the result came; 0 while the call is still running. */
    var endTime: Long = 0L

    override fun toString(): String =
        "RecordModel(type=$type, startTime=$startTime, endTime=$endTime, params=$params, error=$error, result=$result)"
}
