/*
 * Shows a full-screen list of textbooks grouped by publisher and lets the user pick one.
 * showFragment adds the fragment to a container, and hideFragment removes it through the same
 * parent manager. setup shows a loading state, then fills the list when KoViewModel.allBooks
 * reports success. Tapping a book that is not selected writes its id to textbookId. A successful
 * selectBookResult posts a home refresh event and removes the fragment.
 */
package com.iflytek.clst.component_ko.main.textbook

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.iflytek.clst.component_ko.R
import com.iflytek.clst.component_ko.databinding.KoDialogTextbookSelectBinding
import com.iflytek.clst.component_ko.entity.TextbookAllResApiEntity
import com.iflytek.clst.component_ko.entity.TextbookTypeBookEntity
import com.iflytek.clst.component_ko.entity.TextbookTypeGroupEntity
import com.iflytek.clst.component_ko.main.KoViewModel
import com.iflytek.ksf.component.onClick
import com.iflytek.ksf.view.KsfFragment
import com.iflytek.library_business.extensions.dp2px
import com.iflytek.library_business.msg.NoneParamsMsgEvent
import com.iflytek.library_business.utils.fail
import com.iflytek.library_business.utils.isFastClick
import com.iflytek.library_business.utils.success
import com.iflytek.library_business.utils.toast
import com.iflytek.library_business.widget.SpaceVerticalDecoration
import com.jeremyliao.liveeventbus.LiveEventBus

class KoTextbookSelectFragment : KsfFragment<KoDialogTextbookSelectBinding>() {

    companion object {
        /**
         * Bundle key under which showFragment stores the noBook flag and the noBook getter reads
         * it back.
         */
        private const val NO_BOOK = "no_book"

        /**
         * .showFragment
         * 展示fragment
         *
         * @param noBook Boolean 是否还没有教材(true 代表首次添加教材 这时候不能执行dismiss）
         * @param manager FragmentManager
         * @param containerId Int
         * @param withAnimation Boolean
         */
        fun showFragment(noBook: Boolean = false, manager: FragmentManager, containerId: Int, withAnimation: Boolean) {
            // Each call builds a new instance, so calling it twice adds two fragments to the
            // container.
            KoTextbookSelectFragment().apply {
                arguments = Bundle().apply { putBoolean(NO_BOOK, noBook) }
            }.let { dialog ->
                manager.beginTransaction().apply {
                    add(containerId, dialog)
                    // setCustomAnimations applies to operations added after it, so here the enter
                    // animation is attached to the show call that follows.
                    if (withAnimation) {
                        setCustomAnimations(R.anim.anim_dialog_btc, 0)
                    }
                    show(dialog)
                    commit()
                }
            }
        }

    }

    /**
     * Flat list of rows: a group header, then that publisher's books, then the next header. Click
     * positions from the adapter are looked up by index in this list.
     */
    private val mBooList: ArrayList<MultiItemEntity> = arrayListOf()

    private val mBookAdapter by lazy {
        KoTextbookBookItemAdapter()
    }

    private val mViewModel: KoViewModel by viewModels()

    // Kept in the arguments so it survives recreation; the fragment is added through the manager it is shown on.
    private val noBook get() = arguments?.getBoolean(NO_BOOK) ?: false
    private val manager get() = parentFragmentManager

    /**
     * .hideFragment
     * 隐藏 并 移除fragment
     *
     */
    internal fun hideFragment() {
        // The exit animation is set before hide and remove so those operations use it. commit is
        // asynchronous, so the fragment is still attached right after this returns.
        manager.beginTransaction().apply {
            setCustomAnimations(0, R.anim.anim_dialog_ctb)
            hide(this@KoTextbookSelectFragment)
            remove(this@KoTextbookSelectFragment)
            commit()
        }
    }

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): KoDialogTextbookSelectBinding {
        return KoDialogTextbookSelectBinding.inflate(inflater)
    }

    override fun setup() {
        bindingView.stateView.isVisible = true
        bindingView.stateView.showLoading()
        initClickEvent()
        bindingView.selectTextbookRv.apply {
            adapter = mBookAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            addItemDecoration(SpaceVerticalDecoration(2f.dp2px().toInt()))
        }

        // mutate keeps the alpha change from affecting other views that share the same drawable.
        // The divider starts fully transparent.
        bindingView.dividerLine.background.mutate().alpha = 0
        bindingView.selectTextbookRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The alpha follows the scroll distance in pixels and is capped at 255. For
                // example, an offset of 100 gives alpha 100 and an offset of 400 gives 255.
                val offset = bindingView.selectTextbookRv.computeVerticalScrollOffset()
                bindingView.dividerLine.background.mutate().alpha = offset.coerceAtMost(255)
            }
        })

        mViewModel.allBooks.observe(this) {
            it.success {
                handleData(it)
                // The loading state stays visible until the request ends.
                bindingView.stateView.isVisible = false
            }
            it.fail {
                // On failure the return button is shown even when noBook hid it, so the user can
                // still leave.
                bindingView.stateView.isVisible = false
                bindingView.returnIv.isVisible = true
            }
        }
        mViewModel.selectBookResult.observe(this) {
            it.success {
                // Other screens listening on this key reload the home list before this fragment
                // closes.
                LiveEventBus.get<NoneParamsMsgEvent>("tb_msg_key_fresh_home_list").post(NoneParamsMsgEvent)
                hideFragment()
            }
            it.fail {
                R.string.ko_textbook_selected_fail.toast()
            }
        }

    }


    internal fun handleData(data: TextbookAllResApiEntity) {
        mBooList.clear()
        data.items?.forEach {
            mBooList.add(TextbookTypeGroupEntity(it.publish_name))
            // Despite its name, isFirst is false only while the first book of a group is added.
            // For a publisher with three books, showDivider comes out false, true, true.
            var isFirst = false
            it.textbooks.forEach { res ->
                mBooList.add(TextbookTypeBookEntity(
                        bookId = res.book_id,
                        bookName = res.book_name,
                        bookDesc = res.desc ?: "",
                        bookCoverUrl = res.book_pic1,
                        bookSelected = res.selected == 1,
                        showDivider = isFirst
                ))
                isFirst = true
            }
        }
        mBookAdapter.setNewInstance(mBooList)

    }

    private fun initClickEvent() {
        // When no book has been chosen yet, there is no return button, so the user has to select a
        // book or wait for a load failure.
        if (noBook) {
            bindingView.returnIv.isVisible = false
        }
        bindingView.returnIv.onClick {
            hideFragment()
        }
        mBookAdapter.setOnItemClickListener { _, _, position ->
            val item = mBooList.getOrNull(position) ?: return@setOnItemClickListener
            // Header rows are ignored, and isFastClick drops rapid repeat taps on book rows.
            if (item is TextbookTypeBookEntity) {
                if (isFastClick()) return@setOnItemClickListener
                // An already-selected book just closes the list. For any other book, the result
                // comes back through the selectBookResult observer in setup, which toasts on
                // failure and leaves the fragment open.
                if (item.bookSelected.not()) {
                    mViewModel.textbookId.value = item.bookId
                } else {
                    hideFragment()
                }
            }
        }
    }
}
