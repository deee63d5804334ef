/*
 * Shows an arena avatar as a ViewGroup that stacks a circular, blue-bordered avatar under a level
 * badge. Init adds both children and then sets their images from the pk_avatarSrc and pk_levelSrc
 * attributes. Measuring asks for 50×65 dp within the parent's limits. Layout makes the avatar a
 * square as wide as the view and lets the badge overlap its bottom edge. Public setters replace
 * the avatar or badge later.
 */
package com.iflytek.clst.component_pk.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import com.iflytek.clst.component_pk.R
import com.iflytek.ksf.view.AppContext
import com.iflytek.library_business.extensions.dp2px
import com.iflytek.library_business.utils.loadImageWithUrl
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 竞技场头像
 */
class ArenaAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ViewGroup(context, attrs, defStyle) {

    // 整个View的宽高，宽高比为50:65
    private var defaultWidth = dp2px(50F).toInt()
    /**
     * The extra 15 dp of height below the square avatar leaves room for the badge that hangs past
     * its bottom edge.
     */
    private var defaultHeight = dp2px(65F).toInt()

    // 头像四周和级别的图片
    private var mAvatarSrc = R.drawable.bus_sample_avatar
    private var mLevelSrc = R.drawable.pk_ic_level_1

    // 头像View，z轴下方的View
    private val mAvatarView: CircleImageView = CircleImageView(context)

    // 级别View，z轴上方的View
    private val mLevelView: ImageView = ImageView(context)

    init {
        addSubView()
        val arr = context.obtainStyledAttributes(attrs, R.styleable.pk_ArenaAvatarView)
        // 获取资源id
        mAvatarSrc = arr.getResourceId(
            R.styleable.pk_ArenaAvatarView_pk_avatarSrc,
            R.drawable.bus_sample_avatar
        )
        // The badge drawable is set as the level view's background, not as its image, here and in
        // setLevelBg.
        mLevelSrc =
            arr.getResourceId(R.styleable.pk_ArenaAvatarView_pk_levelSrc, R.drawable.pk_ic_level_1)

        // 给View设置具体值
        mAvatarView.setImageResource(mAvatarSrc)
        mAvatarView.borderWidth = dp2px(2F).toInt()
        mAvatarView.borderColor = Color.parseColor("#72AEDB")
        mLevelView.setBackgroundResource(mLevelSrc)
        // The TypedArray is released only after both resource ids have been read from it.
        arr.recycle()
    }

    /**
     * The badge is added last and brought to front, so it draws over the avatar where they
     * overlap.
     */
    private fun addSubView() {
        addView(mAvatarView)
        addView(mLevelView)
        // 默认最上方绘制的是级别图片
        mLevelView.bringToFront()
    }

    /**
     * 以默认宽高为基准，结合父容器的约束测量自身
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // onLayout places the children with explicit bounds, and this method does not measure
        // them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val resultWidth = defaultWidth
        val resultHeight = defaultHeight
        // resolveSize keeps the default unless the parent limits it: EXACTLY 120 px gives 120,
        // AT_MOST 100 px against a 130 px default gives 100, and UNSPECIFIED gives the default.
        setMeasuredDimension(
            resolveSize(resultWidth, widthMeasureSpec),
            resolveSize(resultHeight, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        // 测量自己的宽度，进行布局
        val width = r - l
        // 先布局头部，头部宽高均为View的宽度
        mAvatarView.layout(0, 0, width, width)

        // 然后再布局级别的标签,宽度占据整体的0.8，高度为0.3
        val textTop = (width - width * 0.8) / 2
        // Precedence subtracts only width*0.3/2, so the badge top sits at 0.85 of the width. At
        // width 100 the badge spans x 10–90 and y 85–115, centred on the avatar's bottom edge.
        val levelTop = width - width * 0.3 / 2
        mLevelView.layout(
            textTop.toInt(),
            levelTop.toInt(),
            (textTop + width * 0.8).toInt(),
            (levelTop + width * 0.3).toInt()
        )
    }

    /////////////////////////////////
    //公共方法
    ////////////////////////////////
    fun setAvatar(imageUrl: String) {
        // The image is loaded from the URL into the avatar with the application context.
        loadImageWithUrl(AppContext.application, imageUrl, mAvatarView)
    }

    fun setAvatar(resId: Int) {
        mAvatarView.setImageResource(resId)
    }

    fun setLevelBg(resId: Int) {
        mLevelView.setBackgroundResource(resId)
    }
}
