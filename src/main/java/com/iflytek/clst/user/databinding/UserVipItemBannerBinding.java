/*
 * Binds the VIP banner item layout: seventeen required children under a LinearLayout root. inflate
 * builds R.layout.user_vip_item_banner and passes the root to bind, which resolves each id in
 * alphabetical order of id name. The private constructor is called only when all seventeen are
 * present. There is no nested binding, so any NullPointerException from bind comes from one of
 * these seventeen lookups.
 */
package com.iflytek.clst.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iflytek.clst.user.R;
import com.iflytek.clst.user.vip.NoticeTextView;

/**
 * Binds user_vip_item_banner.xml: a LinearLayout root and the child views its callers use, each looked up by id in bind().
 */
public final class UserVipItemBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buyAndGiveBtn;

  @NonNull
  public final ImageView buyAndGiveCloseBtn;

  @NonNull
  public final TextView buyAndGiveText;

  @NonNull
  public final Button buyBtn;

  @NonNull
  public final TextView buyTv;

  @NonNull
  public final LinearLayout giveCl;

  @NonNull
  public final TextView giveText;

  @NonNull
  public final TextView giveYearTv;

  @NonNull
  public final TextView memberPriceUnitTv;

  /**
   * Typed as NoticeTextView, so the view under noticeTv must be that class or a subclass; a plain
   * TextView there would throw ClassCastException in bind.
   */
  @NonNull
  public final NoticeTextView noticeTv;

  @NonNull
  public final TextView originPriceTv;

  /**
   * This class only stores the RecyclerView; no adapter or layout manager is set here.
   */
  @NonNull
  public final RecyclerView pkgRv;

  @NonNull
  public final TextView policyMsgTv;

  @NonNull
  public final LinearLayout topCl;

  /**
   * Typed as View, so any view class under topClEmpty satisfies bind.
   */
  @NonNull
  public final View topClEmpty;

  @NonNull
  public final CheckBox vipCb;

  @NonNull
  public final TextView vipTimeTv;

  /**
   * Takes the root plus seventeen views in alphabetical order of id name. Eight are TextView and
   * two are Button, so exchanging two of the same type in the call from bind compiles and silently
   * binds the wrong views.
   */
  private UserVipItemBannerBinding(@NonNull LinearLayout rootView,
      @NonNull Button buyAndGiveBtn,
      @NonNull ImageView buyAndGiveCloseBtn,
      @NonNull TextView buyAndGiveText,
      @NonNull Button buyBtn,
      @NonNull TextView buyTv,
      @NonNull LinearLayout giveCl,
      @NonNull TextView giveText,
      @NonNull TextView giveYearTv,
      @NonNull TextView memberPriceUnitTv,
      @NonNull NoticeTextView noticeTv,
      @NonNull TextView originPriceTv,
      @NonNull RecyclerView pkgRv,
      @NonNull TextView policyMsgTv,
      @NonNull LinearLayout topCl,
      @NonNull View topClEmpty,
      @NonNull CheckBox vipCb,
      @NonNull TextView vipTimeTv) {
    this.rootView = rootView;
    this.buyAndGiveBtn = buyAndGiveBtn;
    this.buyAndGiveCloseBtn = buyAndGiveCloseBtn;
    this.buyAndGiveText = buyAndGiveText;
    this.buyBtn = buyBtn;
    this.buyTv = buyTv;
    this.giveCl = giveCl;
    this.giveText = giveText;
    this.giveYearTv = giveYearTv;
    this.memberPriceUnitTv = memberPriceUnitTv;
    this.noticeTv = noticeTv;
    this.originPriceTv = originPriceTv;
    this.pkgRv = pkgRv;
    this.policyMsgTv = policyMsgTv;
    this.topCl = topCl;
    this.topClEmpty = topClEmpty;
    this.vipCb = vipCb;
    this.vipTimeTv = vipTimeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserVipItemBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no parent to derive layout params from. When the root's layout_
    // attributes must apply, use the three-argument form with the intended parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserVipItemBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the root is added below only when asked, which with a null parent
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.user_vip_item_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserVipItemBannerBinding bind(@NonNull View rootView) {
    // Outside the labeled block so that after a break it still names the lookup that returned
    // null.
    int id;
    missingId: {
      // Order matters for the report: with buyTv and vipTimeTv both missing, buyTv fails first and
      // is the id named in the message.
      id = R.id.buyAndGiveBtn;
      Button buyAndGiveBtn = ViewBindings.findChildViewById(rootView, id);
      if (buyAndGiveBtn == null) {
        break missingId;
      }

      id = R.id.buyAndGiveCloseBtn;
      ImageView buyAndGiveCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (buyAndGiveCloseBtn == null) {
        break missingId;
      }

      id = R.id.buyAndGiveText;
      TextView buyAndGiveText = ViewBindings.findChildViewById(rootView, id);
      if (buyAndGiveText == null) {
        break missingId;
      }

      id = R.id.buyBtn;
      Button buyBtn = ViewBindings.findChildViewById(rootView, id);
      if (buyBtn == null) {
        break missingId;
      }

      id = R.id.buyTv;
      TextView buyTv = ViewBindings.findChildViewById(rootView, id);
      if (buyTv == null) {
        break missingId;
      }

      id = R.id.giveCl;
      LinearLayout giveCl = ViewBindings.findChildViewById(rootView, id);
      if (giveCl == null) {
        break missingId;
      }

      id = R.id.giveText;
      TextView giveText = ViewBindings.findChildViewById(rootView, id);
      if (giveText == null) {
        break missingId;
      }

      id = R.id.giveYearTv;
      TextView giveYearTv = ViewBindings.findChildViewById(rootView, id);
      if (giveYearTv == null) {
        break missingId;
      }

      id = R.id.memberPriceUnitTv;
      TextView memberPriceUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (memberPriceUnitTv == null) {
        break missingId;
      }

      id = R.id.noticeTv;
      NoticeTextView noticeTv = ViewBindings.findChildViewById(rootView, id);
      if (noticeTv == null) {
        break missingId;
      }

      id = R.id.originPriceTv;
      TextView originPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (originPriceTv == null) {
        break missingId;
      }

      id = R.id.pkgRv;
      RecyclerView pkgRv = ViewBindings.findChildViewById(rootView, id);
      if (pkgRv == null) {
        break missingId;
      }

      id = R.id.policyMsgTv;
      TextView policyMsgTv = ViewBindings.findChildViewById(rootView, id);
      if (policyMsgTv == null) {
        break missingId;
      }

      id = R.id.topCl;
      LinearLayout topCl = ViewBindings.findChildViewById(rootView, id);
      if (topCl == null) {
        break missingId;
      }

      id = R.id.topClEmpty;
      View topClEmpty = ViewBindings.findChildViewById(rootView, id);
      if (topClEmpty == null) {
        break missingId;
      }

      id = R.id.vipCb;
      CheckBox vipCb = ViewBindings.findChildViewById(rootView, id);
      if (vipCb == null) {
        break missingId;
      }

      id = R.id.vipTimeTv;
      TextView vipTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (vipTimeTv == null) {
        break missingId;
      }

      // All seventeen lookups succeeded; the root must itself be a LinearLayout, or this cast
      // throws ClassCastException.
      return new UserVipItemBannerBinding((LinearLayout) rootView, buyAndGiveBtn, buyAndGiveCloseBtn, buyAndGiveText, buyBtn, buyTv, giveCl, giveText, giveYearTv, memberPriceUnitTv, noticeTv, originPriceTv, pkgRv, policyMsgTv, topCl, topClEmpty, vipCb, vipTimeTv);
    }
    // For a missing pkgRv, id equals R.id.pkgRv here and the message ends in id/pkgRv, the entry
    // part of the resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
