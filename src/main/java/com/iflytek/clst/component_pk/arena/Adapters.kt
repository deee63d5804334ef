/*
 * Data-binding adapters that map an integer status onto a view's visibility, background, text
 * colour or icon, each bound to its own app: attribute in layout XML. They are stateless and
 * independent. Where a when has no else branch, a status outside the listed codes leaves the
 * view's earlier setting unchanged.
 */
package com.iflytek.clst.component_pk.arena

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.BindingAdapter

import com.iflytek.clst.component_pk.R
import com.iflytek.ksf.component.getColor

/**
 * 根据状态显示侧边标记
 */
@BindingAdapter("app:sideMark", requireAll = false)
fun sideMark(
    view: View,
    status: Int,
) {
    // Only status 1 shows the mark. Every other value, including 0, hides it with GONE, so it
    // takes no layout space.
    view.visibility = if (status == 1) VISIBLE else GONE
}

@BindingAdapter("app:centerBg", requireAll = false)
fun centerBg(
    view: View,
    status: Int,
) {
    // Codes 1, 2 and 3 pick pk_bg_game_win, pk_bg_game_loss and pk_bg_game_draw in turn.
    when(status) {
        1 -> {
            view.setBackgroundResource(R.drawable.pk_bg_game_win)
        }
        2 -> {
            view.setBackgroundResource(R.drawable.pk_bg_game_loss)
        }
        3 -> {
            view.setBackgroundResource(R.drawable.pk_bg_game_draw)
        }
    }
}

/**
 * 选项背景
 */
@BindingAdapter("app:selectItemBg", requireAll = false)
fun selectItemBg(
    view: View,
    status: Int,
) {
    // Uses the same 1/2/3 codes documented on SelectItemData.status.
    when(status) {
        1 -> {
            view.setBackgroundResource(R.drawable.common_color_white_rectangle_radius_10)
        }
        2 -> {
            view.setBackgroundResource(R.drawable.pk_bg_arena_shape_radius_10_solid_green_v2)
        }
        3 -> {
            view.setBackgroundResource(R.drawable.pk_bg_arena_shape_radius_10_solid_red_v2)
        }
    }
}

/**
 * 选项文字颜色
 */
@BindingAdapter("app:selectTextColor", requireAll = false)
fun selectTextColor(
    view: TextView,
    status: Int,
) {
    when(status) {
        1 -> {
            view.setTextColor(getColor(R.color.common_title))
        }
        // Both answered states share white text, while 1 uses common_title.
        2, 3 -> {
            view.setTextColor(getColor(R.color.common_white))
        }
    }
}

/**
 * 选项图标
 */
@BindingAdapter("app:selectItemImageStatus", requireAll = false)
fun selectItemImageStatus(
    view: ImageView,
    status: Int,
) {
    view.visibility = when(status) {
        1 -> GONE
        else -> VISIBLE
    }
    // Visibility is set for every status, but the image only for 2 and 3. So status 4 shows the
    // icon with whatever image it already held.
    when(status) {
        2 -> {
            view.setImageResource(R.drawable.pk_bg_answer_right_small)
        }
        3 -> {
            view.setImageResource(R.drawable.pk_bg_answer_error_small)
        }
    }
}
