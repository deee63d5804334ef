// Stand-in for Android-PickerView's ArrayWheelAdapter (com.bigkoo.pickerview.adapter), not served
// by Maven Central: a wheel's items from a list.
package com.bigkoo.pickerview.adapter

import com.contrarywind.adapter.WheelAdapter

class ArrayWheelAdapter<T>(private val items: List<T>) : WheelAdapter<T> {
    override fun getItemsCount() = items.size
    override fun getItem(index: Int) = items[index]
}
