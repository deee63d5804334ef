/*
 * Collects the views of a navigation layout rooted at a ConstraintLayout into final, typed fields.
 * inflate builds R.layout.main_layout_content_navigation and delegates to bind, which looks up
 * every child by id in a fixed order and only then calls the private constructor, so a binding
 * object exists only when all 27 children were found. If any lookup fails, bind stops at that
 * child and throws a NullPointerException carrying its resource name. Because every field is
 * final, none changes after construction.
 */
package com.iflytek.clst.component_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.iflytek.clst.component_main.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class MainLayoutContentNavigationBinding implements ViewBinding {
  /**
   * Top-level view of the layout, cast from the view given to bind; getRoot returns it, while the
   * public fields below are views found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names are the layout ids in camelCase: R.id.tv_age_status becomes tvAgeStatus and
   * R.id.privacy_policy_tv becomes privacyPolicyTv, while ids already in camelCase, such as
   * ageStatusRoot, keep their form.
   */
  @NonNull
  public final LinearLayout ageStatusRoot;

  /**
   * FlexboxLayout from the Google flexbox library; the lookup in bind requires this class or a
   * subclass.
   */
  @NonNull
  public final FlexboxLayout bottomRoot;

  @NonNull
  public final ScrollView contentRoot;

  @NonNull
  public final LinearLayout deactivateAccountRoot;

  @NonNull
  public final LinearLayout loginOutRoot;

  @NonNull
  public final TextView privacyPolicyTv;

  @NonNull
  public final LinearLayout resetPwdRoot;

  @NonNull
  public final TextView tvAgeStatus;

  @NonNull
  public final TextView tvBindEmail;

  @NonNull
  public final TextView tvClearCache;

  @NonNull
  public final TextView tvDeactivateAccount;

  @NonNull
  public final TextView tvEditName;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvLoginOut;

  @NonNull
  public final TextView tvMyCard;

  @NonNull
  public final TextView tvMyClass;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvResetPsw;

  @NonNull
  public final TextView tvSysLanuage;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView userAgreementTv;

  /**
   * Typed as CircleImageView from the hdodenhof circleimageview library, so the layout must
   * declare that class for user_icon_civ.
   */
  @NonNull
  public final CircleImageView userIconCiv;

  @NonNull
  public final TextView userInfoCollectTv;

  @NonNull
  public final TextView userPermissionTv;

  @NonNull
  public final TextView userSdkTv;

  @NonNull
  public final LinearLayout verifyEmailLl;

  @NonNull
  public final TextView vipTv;

  /**
   * Private so a binding can only come from bind, which passes the root and every child in
   * field-declaration order; the arguments are stored without checks because bind has already
   * rejected nulls.
   */
  private MainLayoutContentNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout ageStatusRoot, @NonNull FlexboxLayout bottomRoot,
      @NonNull ScrollView contentRoot, @NonNull LinearLayout deactivateAccountRoot,
      @NonNull LinearLayout loginOutRoot, @NonNull TextView privacyPolicyTv,
      @NonNull LinearLayout resetPwdRoot, @NonNull TextView tvAgeStatus,
      @NonNull TextView tvBindEmail, @NonNull TextView tvClearCache,
      @NonNull TextView tvDeactivateAccount, @NonNull TextView tvEditName,
      @NonNull TextView tvFeedback, @NonNull TextView tvLoginOut, @NonNull TextView tvMyCard,
      @NonNull TextView tvMyClass, @NonNull TextView tvNickName, @NonNull TextView tvResetPsw,
      @NonNull TextView tvSysLanuage, @NonNull TextView tvVersion,
      @NonNull TextView userAgreementTv, @NonNull CircleImageView userIconCiv,
      @NonNull TextView userInfoCollectTv, @NonNull TextView userPermissionTv,
      @NonNull TextView userSdkTv, @NonNull LinearLayout verifyEmailLl, @NonNull TextView vipTv) {
    this.rootView = rootView;
    this.ageStatusRoot = ageStatusRoot;
    this.bottomRoot = bottomRoot;
    this.contentRoot = contentRoot;
    this.deactivateAccountRoot = deactivateAccountRoot;
    this.loginOutRoot = loginOutRoot;
    this.privacyPolicyTv = privacyPolicyTv;
    this.resetPwdRoot = resetPwdRoot;
    this.tvAgeStatus = tvAgeStatus;
    this.tvBindEmail = tvBindEmail;
    this.tvClearCache = tvClearCache;
    this.tvDeactivateAccount = tvDeactivateAccount;
    this.tvEditName = tvEditName;
    this.tvFeedback = tvFeedback;
    this.tvLoginOut = tvLoginOut;
    this.tvMyCard = tvMyCard;
    this.tvMyClass = tvMyClass;
    this.tvNickName = tvNickName;
    this.tvResetPsw = tvResetPsw;
    this.tvSysLanuage = tvSysLanuage;
    this.tvVersion = tvVersion;
    this.userAgreementTv = userAgreementTv;
    this.userIconCiv = userIconCiv;
    this.userInfoCollectTv = userInfoCollectTv;
    this.userPermissionTv = userPermissionTv;
    this.userSdkTv = userSdkTv;
    this.verifyEmailLl = verifyEmailLl;
    this.vipTv = vipTv;
  }

  /**
   * Returns the narrowed ConstraintLayout type rather than View, so callers can use its API
   * without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static MainLayoutContentNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainLayoutContentNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so layout params can be generated from it, but attachment is always
    // left to the addView below, and bind runs on the root either way. With attachToParent true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.main_layout_content_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the 27 ids one after another with ViewBindings.findChildViewById, which searches
   * beneath rootView rather than matching rootView itself. Each result's class comes from the
   * variable it is assigned to, so a view of the wrong class throws ClassCastException at that
   * assignment instead of being reported as missing.
   */
  @NonNull
  public static MainLayoutContentNavigationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Labeled block: any failed lookup jumps past the return with break, leaving id set to the
    // first missing child. For example, if tv_feedback is absent but every earlier id is found, id
    // holds R.id.tv_feedback and the later ids are never looked up.
    missingId: {
      id = R.id.ageStatusRoot;
      // A null result means no view under rootView has this id, which is the only condition that
      // leads to the missing-id path.
      LinearLayout ageStatusRoot = ViewBindings.findChildViewById(rootView, id);
      if (ageStatusRoot == null) {
        break missingId;
      }

      id = R.id.bottomRoot;
      FlexboxLayout bottomRoot = ViewBindings.findChildViewById(rootView, id);
      if (bottomRoot == null) {
        break missingId;
      }

      id = R.id.contentRoot;
      ScrollView contentRoot = ViewBindings.findChildViewById(rootView, id);
      if (contentRoot == null) {
        break missingId;
      }

      id = R.id.deactivateAccountRoot;
      LinearLayout deactivateAccountRoot = ViewBindings.findChildViewById(rootView, id);
      if (deactivateAccountRoot == null) {
        break missingId;
      }

      id = R.id.loginOutRoot;
      LinearLayout loginOutRoot = ViewBindings.findChildViewById(rootView, id);
      if (loginOutRoot == null) {
        break missingId;
      }

      id = R.id.privacy_policy_tv;
      TextView privacyPolicyTv = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyTv == null) {
        break missingId;
      }

      id = R.id.resetPwdRoot;
      LinearLayout resetPwdRoot = ViewBindings.findChildViewById(rootView, id);
      if (resetPwdRoot == null) {
        break missingId;
      }

      id = R.id.tv_age_status;
      TextView tvAgeStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAgeStatus == null) {
        break missingId;
      }

      id = R.id.tv_bind_email;
      TextView tvBindEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvBindEmail == null) {
        break missingId;
      }

      id = R.id.tv_clear_cache;
      TextView tvClearCache = ViewBindings.findChildViewById(rootView, id);
      if (tvClearCache == null) {
        break missingId;
      }

      id = R.id.tv_deactivate_account;
      TextView tvDeactivateAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvDeactivateAccount == null) {
        break missingId;
      }

      id = R.id.tv_edit_name;
      TextView tvEditName = ViewBindings.findChildViewById(rootView, id);
      if (tvEditName == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tv_login_out;
      TextView tvLoginOut = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginOut == null) {
        break missingId;
      }

      id = R.id.tv_my_card;
      TextView tvMyCard = ViewBindings.findChildViewById(rootView, id);
      if (tvMyCard == null) {
        break missingId;
      }

      id = R.id.tv_my_class;
      TextView tvMyClass = ViewBindings.findChildViewById(rootView, id);
      if (tvMyClass == null) {
        break missingId;
      }

      id = R.id.tv_nick_name;
      TextView tvNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tv_reset_psw;
      TextView tvResetPsw = ViewBindings.findChildViewById(rootView, id);
      if (tvResetPsw == null) {
        break missingId;
      }

      id = R.id.tv_sys_lanuage;
      TextView tvSysLanuage = ViewBindings.findChildViewById(rootView, id);
      if (tvSysLanuage == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.user_agreement_tv;
      TextView userAgreementTv = ViewBindings.findChildViewById(rootView, id);
      if (userAgreementTv == null) {
        break missingId;
      }

      id = R.id.user_icon_civ;
      CircleImageView userIconCiv = ViewBindings.findChildViewById(rootView, id);
      if (userIconCiv == null) {
        break missingId;
      }

      id = R.id.user_info_collect_tv;
      TextView userInfoCollectTv = ViewBindings.findChildViewById(rootView, id);
      if (userInfoCollectTv == null) {
        break missingId;
      }

      id = R.id.user_permission_tv;
      TextView userPermissionTv = ViewBindings.findChildViewById(rootView, id);
      if (userPermissionTv == null) {
        break missingId;
      }

      id = R.id.user_sdk_tv;
      TextView userSdkTv = ViewBindings.findChildViewById(rootView, id);
      if (userSdkTv == null) {
        break missingId;
      }

      id = R.id.verify_email_ll;
      LinearLayout verifyEmailLl = ViewBindings.findChildViewById(rootView, id);
      if (verifyEmailLl == null) {
        break missingId;
      }

      id = R.id.vip_tv;
      TextView vipTv = ViewBindings.findChildViewById(rootView, id);
      if (vipTv == null) {
        break missingId;
      }

      // Reached only after all 27 checks pass; the root is cast to ConstraintLayout here, so a
      // root of another class fails with ClassCastException even when every child exists.
      return new MainLayoutContentNavigationBinding((ConstraintLayout) rootView, ageStatusRoot,
          bottomRoot, contentRoot, deactivateAccountRoot, loginOutRoot, privacyPolicyTv,
          resetPwdRoot, tvAgeStatus, tvBindEmail, tvClearCache, tvDeactivateAccount, tvEditName,
          tvFeedback, tvLoginOut, tvMyCard, tvMyClass, tvNickName, tvResetPsw, tvSysLanuage,
          tvVersion, userAgreementTv, userIconCiv, userInfoCollectTv, userPermissionTv, userSdkTv,
          verifyEmailLl, vipTv);
    }
    // getResourceName turns the stored numeric id into its package:type/entry name, giving a
    // readable message such as one ending in id/tv_feedback.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown, not returned, so callers of bind and inflate either get a fully
    // populated binding or none.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
