// Stand-in for XPopup's PopupPosition (com.lxj.xpopup.enums), not served by Maven Central.
package com.lxj.xpopup.enums

enum class PopupPosition { Left, Right, Top, Bottom }
