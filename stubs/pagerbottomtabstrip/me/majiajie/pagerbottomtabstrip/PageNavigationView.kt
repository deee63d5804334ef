// Stand-in for PagerBottomTabStrip (me.majiajie.pagerbottomtabstrip), a bottom tab bar that Maven
// Central does not serve: custom().addItem(..).build() lays the items out in a row and gives the
// NavigationController that selects them, tells listeners and shows their message badges.
package me.majiajie.pagerbottomtabstrip

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener

class PageNavigationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init { orientation = HORIZONTAL }

    fun custom() = CustomBuilder()

    inner class CustomBuilder {
        private val items = ArrayList<BaseTabItem>()
        fun addItem(item: BaseTabItem) = apply { items += item }
        /** Shows the items (the first one selected) and gives their controller. */
        fun build(): NavigationController {
            removeAllViews()
            return NavigationController(this@PageNavigationView).also { c -> items.forEach { c.addCustomItem(c.itemCount, it) }; c.setSelect(0, false) }
        }
    }
}

class NavigationController internal constructor(private val bar: LinearLayout) {
    private val items = ArrayList<BaseTabItem>()
    private val listeners = ArrayList<OnTabItemSelectedListener>()
    var selected = -1
        private set
    val itemCount get() = items.size

    fun addTabItemSelectedListener(listener: OnTabItemSelectedListener) { listeners += listener }

    /** Selects tab [index]; listeners hear onSelected(index, old), or onRepeat when it already was. */
    @JvmOverloads
    fun setSelect(index: Int, notify: Boolean = true) {
        if (index !in items.indices) return
        val old = selected
        if (old == index) { if (notify) listeners.toList().forEach { it.onRepeat(index) }; return }
        selected = index
        items.forEachIndexed { i, item -> item.setChecked(i == index) }
        if (notify) listeners.toList().forEach { it.onSelected(index, old) }
    }

    fun getItemTitle(index: Int) = items[index].getTitle()
    fun setHasMessage(index: Int, hasMessage: Boolean) = items[index].setHasMessage(hasMessage)
    /** A number above 0 shows on the tab; 0 or less takes it away. */
    fun setMessageNumber(index: Int, number: Int) = items[index].setMessageNumber(number)

    fun addCustomItem(index: Int, item: BaseTabItem) {
        items.add(index, item)
        bar.addView(item, index, LinearLayout.LayoutParams(0, -1, 1f))
        item.setOnClickListener { setSelect(items.indexOf(item)) }
        item.setChecked(false)
        if (selected >= index) selected++
    }

    fun removeItem(index: Int) {
        bar.removeView(items.removeAt(index))
        when {
            selected == index -> { selected = -1; setSelect(minOf(index, items.size - 1), false) }
            selected > index -> selected--
        }
    }
}
