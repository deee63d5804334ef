package com.iflytek.library_business.extensions

/** The page number a card shows for item [index] (0-based) of [size], e.g. "3/10". */
fun indexStrWrap(index: Int, size: Int): String = "${index + 1}/$size"
