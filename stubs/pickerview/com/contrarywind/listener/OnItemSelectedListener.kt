// Stand-in for Android-PickerView's wheel listener (com.contrarywind.listener), not served by Maven Central.
package com.contrarywind.listener

fun interface OnItemSelectedListener {
    fun onItemSelected(index: Int)
}
