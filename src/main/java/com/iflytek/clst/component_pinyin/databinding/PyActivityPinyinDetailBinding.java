package com.iflytek.clst.component_pinyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.iflytek.clst.component_pinyin.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/** Binds py_activity_pinyin_detail.xml: its root LinearLayout and the views the code looks up by id. */
public final class PyActivityPinyinDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager vpPinyin;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final TextView btnExercise;

  @NonNull
  public final TextView btnChallenge;

  private PyActivityPinyinDetailBinding(@NonNull LinearLayout rootView, @NonNull ViewPager vpPinyin, @NonNull MagicIndicator indicator, @NonNull TextView btnExercise, @NonNull TextView btnChallenge) {
    this.rootView = rootView;
    this.vpPinyin = vpPinyin;
    this.indicator = indicator;
    this.btnExercise = btnExercise;
    this.btnChallenge = btnChallenge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PyActivityPinyinDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PyActivityPinyinDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.py_activity_pinyin_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first id the view does not hold. */
  @NonNull
  public static PyActivityPinyinDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vpPinyin;
      ViewPager vpPinyin = ViewBindings.findChildViewById(rootView, id);
      if (vpPinyin == null) {
        break missingId;
      }
      id = R.id.indicator;
      MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }
      id = R.id.btnExercise;
      TextView btnExercise = ViewBindings.findChildViewById(rootView, id);
      if (btnExercise == null) {
        break missingId;
      }
      id = R.id.btnChallenge;
      TextView btnChallenge = ViewBindings.findChildViewById(rootView, id);
      if (btnChallenge == null) {
        break missingId;
      }
      return new PyActivityPinyinDetailBinding((LinearLayout) rootView, vpPinyin, indicator, btnExercise, btnChallenge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
