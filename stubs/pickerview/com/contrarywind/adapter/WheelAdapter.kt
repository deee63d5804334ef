// Stand-in for Android-PickerView's wheel adapter interface (com.contrarywind.adapter), not served by Maven Central.
package com.contrarywind.adapter

interface WheelAdapter<T> {
    fun getItemsCount(): Int
    fun getItem(index: Int): T
}
