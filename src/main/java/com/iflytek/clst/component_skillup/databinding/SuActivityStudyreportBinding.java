/*
 * Binds su_activity_studyreport's twelve views and also renders four observable view-model fields
 * onto two tiles. setViewModel hooks one shared callback onto those fields and renders at once.
 * Each later change posts executeBindings to the root view, which reads the fields and applies the
 * adapter functions. setLifecycleOwner registers an observer that unhooks the callback when the
 * owner is destroyed, so the view model's fields stop referring to this binding.
 */
package com.iflytek.clst.component_skillup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.haibin.calendarview.CalendarView;
import com.iflytek.clst.component_skillup.R;
import com.iflytek.clst.component_skillup.skillup.studyreport.SuStudyReportAdaptersKt;
import com.iflytek.clst.component_skillup.skillup.studyreport.SuStudyReportViewModel;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds su_activity_studyreport and, like the data binding it stands for, keeps the day's
 * exercise and homework tiles in step with the view model's observable fields.
 * a ConstraintLayout root and its 12 views looked up by id. */
public final class SuActivityStudyreportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout srReturnRoot;

  @NonNull
  public final CircleImageView srUserAvatar;

  @NonNull
  public final TextView finishTrainCountTv;

  @NonNull
  public final TextView finishTaskCountTv;

  @NonNull
  public final TextView totalStudyTv;

  @NonNull
  public final LinearLayout daPickLl;

  @NonNull
  public final TextView currentDateTv;

  @NonNull
  public final CalendarView calendarCv;

  @NonNull
  public final ConstraintLayout studyReportExeCl;

  @NonNull
  public final TextView exeCountTv;

  @NonNull
  public final ConstraintLayout studyReportHwCl;

  @NonNull
  public final TextView hwCountTv;

  private SuActivityStudyreportBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout srReturnRoot, @NonNull CircleImageView srUserAvatar, @NonNull TextView finishTrainCountTv, @NonNull TextView finishTaskCountTv, @NonNull TextView totalStudyTv, @NonNull LinearLayout daPickLl, @NonNull TextView currentDateTv, @NonNull CalendarView calendarCv, @NonNull ConstraintLayout studyReportExeCl, @NonNull TextView exeCountTv, @NonNull ConstraintLayout studyReportHwCl, @NonNull TextView hwCountTv) {
    this.rootView = rootView;
    this.srReturnRoot = srReturnRoot;
    this.srUserAvatar = srUserAvatar;
    this.finishTrainCountTv = finishTrainCountTv;
    this.finishTaskCountTv = finishTaskCountTv;
    this.totalStudyTv = totalStudyTv;
    this.daPickLl = daPickLl;
    this.currentDateTv = currentDateTv;
    this.calendarCv = calendarCv;
    this.studyReportExeCl = studyReportExeCl;
    this.exeCountTv = exeCountTv;
    this.studyReportHwCl = studyReportHwCl;
    this.hwCountTv = hwCountTv;
  }


  /**
   * The one owner currently observed; setLifecycleOwner unregisters the previous one before
   * replacing it.
   */
  @Nullable
  private LifecycleOwner lifecycleOwner;

  /**
   * Source of the tile state. executeBindings reads it and does nothing while it is null.
   */
  @Nullable
  private SuStudyReportViewModel viewModel;

  /**
   * One shared instance, so the exact object added to each field can later be removed from it. It
   * ignores sender and propertyId and re-renders both tiles on any change.
   */
  private final Observable.OnPropertyChangedCallback onFieldChanged = new Observable.OnPropertyChangedCallback() {
    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
      // Posting queues the render through the root's message queue onto the UI thread, even when a
      // field is set from another thread. Each change posts its own run.
      rootView.post(SuActivityStudyreportBinding.this::executeBindings);
    }
  };

  private final LifecycleEventObserver onOwnerEvent = new LifecycleEventObserver() {
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
      // Reacts only to ON_DESTROY. The viewModel reference is kept, so the fields are unhooked
      // while the binding still knows which view model they belong to.
      if (event == Lifecycle.Event.ON_DESTROY && viewModel != null) {
        for (ObservableField<?> f : fields(viewModel)) {
          f.removeOnPropertyChangedCallback(onFieldChanged);
        }
      }
    }
  };

  public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
    // Unregistering first keeps at most one lifecycle holding onOwnerEvent. With no owner set,
    // nothing unhooks the fields on destroy.
    if (this.lifecycleOwner != null) {
      this.lifecycleOwner.getLifecycle().removeObserver(onOwnerEvent);
    }
    this.lifecycleOwner = owner;
    if (owner != null) {
      owner.getLifecycle().addObserver(onOwnerEvent);
    }
  }

  @Nullable
  public LifecycleOwner getLifecycleOwner() {
    return lifecycleOwner;
  }

  /** Shows the view model's tile fields now and again whenever one changes. */
  public void setViewModel(@Nullable SuStudyReportViewModel viewModel) {
    // Unhooks the previous view model before switching, so its fields stop scheduling renders of
    // this binding.
    if (this.viewModel != null) {
      for (ObservableField<?> f : fields(this.viewModel)) {
        f.removeOnPropertyChangedCallback(onFieldChanged);
      }
    }
    this.viewModel = viewModel;
    if (viewModel != null) {
      for (ObservableField<?> f : fields(viewModel)) {
        f.addOnPropertyChangedCallback(onFieldChanged);
      }
    }
    // Renders now instead of waiting for a field change. With a null view model it returns at
    // once, and the tiles keep whatever they last showed.
    executeBindings();
  }

  @Nullable
  public SuStudyReportViewModel getViewModel() {
    return viewModel;
  }

  /**
   * The same four fields are used for adding and removing the callback. A field read by
   * executeBindings but left out of this array would never trigger a re-render.
   */
  private static ObservableField<?>[] fields(SuStudyReportViewModel vm) {
    return new ObservableField<?>[] {vm.getExeRootVisible(), vm.getExeCountStr(), vm.getHwRootVisible(), vm.getHwCountStr()};
  }

  private void executeBindings() {
    if (viewModel == null) {
      return;
    }
    // Boolean.TRUE.equals maps both null and false to false. For example, an unset exeRootVisible
    // gives exe false, and false is then passed to both exercise adapter calls.
    boolean exe = Boolean.TRUE.equals(viewModel.getExeRootVisible().get());
    boolean hw = Boolean.TRUE.equals(viewModel.getHwRootVisible().get());
    // Each tile's background check and its count's visibility come from the same flag, so the two
    // always agree.
    SuStudyReportAdaptersKt.bindRrExeTabBgCheck(studyReportExeCl, exe);
    SuStudyReportAdaptersKt.bindSRVisible(exeCountTv, exe);
    // Sets the field's text as it is; a null value leaves the TextView showing empty text.
    exeCountTv.setText(viewModel.getExeCountStr().get());
    SuStudyReportAdaptersKt.bindRrTaskTabBgCheck(studyReportHwCl, hw);
    SuStudyReportAdaptersKt.bindSRVisible(hwCountTv, hw);
    hwCountTv.setText(viewModel.getHwCountStr().get());
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuActivityStudyreportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuActivityStudyreportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.su_activity_studyreport, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the field bindings above, bind only resolves views; the view model and lifecycle owner
   * are set afterwards through their setters.
   */
  @NonNull
  public static SuActivityStudyreportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.srReturnRoot;
      FrameLayout srReturnRoot = ViewBindings.findChildViewById(rootView, id);
      if (srReturnRoot == null) {
        break missingId;
      }

      id = R.id.srUserAvatar;
      CircleImageView srUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (srUserAvatar == null) {
        break missingId;
      }

      id = R.id.finishTrainCountTv;
      TextView finishTrainCountTv = ViewBindings.findChildViewById(rootView, id);
      if (finishTrainCountTv == null) {
        break missingId;
      }

      id = R.id.finishTaskCountTv;
      TextView finishTaskCountTv = ViewBindings.findChildViewById(rootView, id);
      if (finishTaskCountTv == null) {
        break missingId;
      }

      id = R.id.totalStudyTv;
      TextView totalStudyTv = ViewBindings.findChildViewById(rootView, id);
      if (totalStudyTv == null) {
        break missingId;
      }

      id = R.id.daPickLl;
      LinearLayout daPickLl = ViewBindings.findChildViewById(rootView, id);
      if (daPickLl == null) {
        break missingId;
      }

      id = R.id.currentDateTv;
      TextView currentDateTv = ViewBindings.findChildViewById(rootView, id);
      if (currentDateTv == null) {
        break missingId;
      }

      id = R.id.calendarCv;
      CalendarView calendarCv = ViewBindings.findChildViewById(rootView, id);
      if (calendarCv == null) {
        break missingId;
      }

      id = R.id.studyReportExeCl;
      ConstraintLayout studyReportExeCl = ViewBindings.findChildViewById(rootView, id);
      if (studyReportExeCl == null) {
        break missingId;
      }

      id = R.id.exeCountTv;
      TextView exeCountTv = ViewBindings.findChildViewById(rootView, id);
      if (exeCountTv == null) {
        break missingId;
      }

      id = R.id.studyReportHwCl;
      ConstraintLayout studyReportHwCl = ViewBindings.findChildViewById(rootView, id);
      if (studyReportHwCl == null) {
        break missingId;
      }

      id = R.id.hwCountTv;
      TextView hwCountTv = ViewBindings.findChildViewById(rootView, id);
      if (hwCountTv == null) {
        break missingId;
      }

      // Runs only after all twelve lookups succeed; the cast requires a ConstraintLayout root.
      return new SuActivityStudyreportBinding((ConstraintLayout) rootView, srReturnRoot, srUserAvatar, finishTrainCountTv, finishTaskCountTv, totalStudyTv, daPickLl, currentDateTv, calendarCv, studyReportExeCl, exeCountTv, studyReportHwCl, hwCountTv);
    }
    // Names the first missing view; every lookup after it was skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
