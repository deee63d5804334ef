package com.iflytek.library_business.widget.result.passage

import com.iflytek.ksf.component.getString
import com.iflytek.library_business.R

fun List<String>.toToneAccuracyString(): String {
    // Whole numbers are shown without decimals, others with two
    fun Double.toDisplayValue(): String {
        val i = toInt()
        // 85.0 shows as "85", 85.5 as "85.50".
        return if(this - i == 0.0) i.toString() else String.format("%.2f", this)
    }

    return try {
        // Expects exactly four values, one per tone in order; any other size gives "".
        if(this.size != 4) {
            return ""
        }
        val map = sortedMapOf<String, Double>()
        map[getString(R.string.bus_tone1)] = this[0].toDouble()
        map[getString(R.string.bus_tone2)] = this[1].toDouble()
        map[getString(R.string.bus_tone3)] = this[2].toDouble()
        map[getString(R.string.bus_tone4)] = this[3].toDouble()
        // Ascending by accuracy, so the weakest tone is listed first.
        val list = map.entries.toList().sortedBy { it.value }
        list.joinToString(separator = "，", postfix = "。") {
            "${it.key} ${String.format(getString(R.string.bus_correct_percent), it.value.toDisplayValue())}"
        }
    } catch(e : Exception) {
        e.printStackTrace()
        ""
    }
}
