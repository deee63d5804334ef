package com.iflytek.library_business.widget.choicer

/** One option of a [CommonChoiceGroupView]: the option's [data] and whether it is picked. */
class ChoiceItemEntity<T>(val data: T, var isSelected: Boolean = false)
