/*
 * Shows a full-screen, bottom-anchored picker that lists all textbooks grouped by publisher and
 * lets the user choose one. setup shows a loading state, wires the list and clicks, then observes
 * the view model's allBooks to fill the list through handleData. A tap on an unselected book
 * writes its id into the view model's textbookId. The dialog reacts to selectBookResult by
 * refreshing home and closing, or by showing a toast. mBooList is shared by handleData and the
 * click listener, so the adapter's positions index it directly.
 */
package com.iflytek.clst.component_ko.main.textbook

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.databinding.KoDialogTextbookSelectBinding
import com.iflytek.clst.component_ko.entity.TextbookAllResApiEntity
import com.iflytek.clst.component_ko.entity.TextbookTypeBookEntity
import com.iflytek.clst.component_ko.entity.TextbookTypeGroupEntity
import com.iflytek.clst.component_ko.main.KoViewModel
import com.iflytek.library_business.extensions.dp2px
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.utils.fail
import com.iflytek.library_business.utils.isFastClick
import com.iflytek.library_business.utils.success
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.SpaceVerticalDecoration
import com.iflytek.ksf.component.onClick
import com.iflytek.ksf.view.KsfDialogFragment
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 教材选择弹窗
 **/
class KoTextbookSelectDialog(private val noBook: Boolean = false) :
    KsfDialogFragment<KoDialogTextbookSelectBinding>() {

    /**
     * Holds group headers and book entries in display order; the adapter receives this same list,
     * so a click position maps straight to an entry here.
     */
    private val mBooList: MutableList<MultiItemEntity> = mutableListOf()
    private val mBookAdapter by lazy { KoTextbookBookItemAdapter() }
    private val mViewModel: KoViewModel by viewModels()

    override fun onCreateViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): KoDialogTextbookSelectBinding {
        return KoDialogTextbookSelectBinding.inflate(inflater)
    }

    override fun setupWindow() {
        setStyle(STYLE_NO_FRAME, R.style.dialog_theme)
        setDialogAttributes(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM
        )
        setAnimationBottomToCenter()
        // The dialog can't be dismissed by back or outside touch, so it closes only through the
        // return icon or a book choice. With noBook the icon is hidden until the book list fails
        // to load, leaving a book choice as the only way out otherwise.
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun setup() {
        bindingView.stateView.isVisible = true
        bindingView.stateView.showLoading()
        initClickEvent()
        //书籍列表-----
        with(bindingView) {
            selectTextbookRv.run {
                adapter = mBookAdapter
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                addItemDecoration(SpaceVerticalDecoration(dp2px(2f).toInt()))
            }
            // The divider starts fully transparent. mutate gives this view its own drawable state,
            // so alpha changes don't reach other users of the same drawable.
            dividerLine.background.mutate().alpha = 0
            selectTextbookRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // The pixel scroll offset is capped at 255, the maximum alpha, so the divider
                    // fades in over the first 255 px of scrolling: offset 100 gives alpha 100, and
                    // offset 400 gives 255.
                    selectTextbookRv.computeVerticalScrollOffset()
                        .coerceAtMost(255)
                        .run {
                            dividerLine.background.mutate().alpha = this
                        }
                }
            })
        }
        //数据----
        mViewModel.allBooks.observe(this) { result ->
            result.success { data ->
                handleData(data)
                // The loading state stays visible until a result arrives.
                bindingView.stateView.isVisible = false
            }
            // On failure the return icon is shown even with noBook, because it is then the only
            // way to close the dialog.
            result.fail {
                bindingView.stateView.isVisible = false
                bindingView.returnIv.isVisible = true
            }
        }
        mViewModel.selectBookResult.observe(this) {
            it.success {
                // The refresh event is posted before dismiss, so listeners on this key update the
                // home list.
                LiveEventBus.get<Any>("tb_msg_key_fresh_home_list").post(NoneParamsMsgEvent)
                dismiss()
            }
            it.fail {
                toast(R.string.ko_textbook_selected_fail)
            }
        }
    }

    private fun initClickEvent() {
        if (noBook){
            bindingView.returnIv.isVisible=false
        }
        bindingView.returnIv.onClick {
            dismiss()
        }
        // 教材列表的点击事件，只处理教材条目
        mBookAdapter.run { setOnItemClickListener { _, _, position ->
            val item: MultiItemEntity = mBooList.getOrNull(position) ?: return@setOnItemClickListener
            if (item !is TextbookTypeBookEntity) return@setOnItemClickListener
            if (isFastClick()) return@setOnItemClickListener
            item.run {
                // Tapping the current book only closes the dialog. Otherwise the dialog stays open
                // until selectBookResult reports success.
                if (bookSelected) dismiss() else {
                    mViewModel.textbookId.value = bookId
                }
            }
        } }
    }

    fun handleData(data: TextbookAllResApiEntity) {
        // Clearing first makes each allBooks emission replace the list rather than append to it.
        // Null items leave the list empty.
        mBooList.clear()
        data.items?.forEach { item ->
            mBooList.add(
                TextbookTypeGroupEntity(
                    groupName = item.publish_name
                )
            )
            // The flag is reset for each publisher, so the first book of each group gets false as
            // the last constructor argument and the books after it get true: a group of three
            // yields false, true, true.
            var selected = false
            val result =
                item.textbooks.map { textbook ->
                    TextbookTypeBookEntity(
                        textbook.book_id,
                        textbook.book_name,
                        textbook.desc ?: "",
                        textbook.book_pic1,
                        textbook.selected == 1,
                        selected
                    ).apply {
                        if (selected.not()) selected = true
                    }
                }
            mBooList.addAll(result)
        }
        // The adapter receives the same mutable list instance the click listener reads.
        mBookAdapter.setNewInstance(mBooList)
    }

}
