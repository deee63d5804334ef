/*
 * Extends the banner library's image adapter, so each page's holder already has an ImageView;
 * onBindView only loads the item's URL into it, using the item view's context.
 */
package com.iflytek.clst.component_skillup.adapter

import com.iflytek.clst.component_skillup.api.HomeBannerItem
import com.iflytek.library_business.utils.loadImageWithUrl
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/** The home banner: one picture ([HomeBannerItem.pic1]) a page. */
class SkillupMainBannerAdapter(list: List<HomeBannerItem>) : BannerImageAdapter<HomeBannerItem>(list) {
    override fun onBindView(holder: BannerImageHolder, data: HomeBannerItem, position: Int, size: Int) {
        loadImageWithUrl(holder.itemView.context, data.pic1, holder.imageView)
    }
}
