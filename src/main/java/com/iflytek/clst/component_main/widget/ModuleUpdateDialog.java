/*
 * Shows an update prompt as a styled dialog with a title, body text, a close icon and an update
 * button, and hands both taps to listeners the caller registers. The constructor inflates the
 * layout and caches the views, so the setters can run before showDialog. showDialog slides the
 * rocket image in, offsets the window and shows it. setCancelShow or setCancelBtnVisible decides
 * whether the close icon shows and whether back or outside taps dismiss.
 */
package com.iflytek.clst.component_main.widget;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.clst.component_main.R;

@SuppressLint("NonConstantResourceId")
public class ModuleUpdateDialog extends Dialog {

  private ImageView cancelIv;
  private ImageView rocketIv;
  private TextView updateTitleTv;
  private TextView updateContentTv;
  /**
   * Null until the matching setter runs. The click lambdas call these without a check, so each
   * listener must be set before the user can tap.
   */
  private OnCancelClickListener onCancelClickListener;
  private OnUpdateClickListener onUpdateClickListener;

  public ModuleUpdateDialog(@NonNull Context context) {
    super(context, R.style.main_update_dialog);
    initUI();
  }

  private void initUI() {
    // Must come before the findViewById calls, which search this content view.
    setContentView(R.layout.main_dialog_update);
    //获取控件

    //获取取消按钮，放入接口回调，用以可以在外部设置监听事件
    cancelIv = findViewById(R.id.update_cancel_iv);

    rocketIv = findViewById(R.id.update_rocket_iv);
    updateTitleTv = findViewById(R.id.update_title_tv);
    updateContentTv = findViewById(R.id.update_content_tv);
    TextView updateBtn = findViewById(R.id.update_btn);

    //点击事件监听回调
    cancelIv.setOnClickListener(v -> {
      //取消事件回调结果
      onCancelClickListener.onCancelClick(this);

    });
    //更新按钮，放入接口回调，用以可以在外部设置监听事件
    updateBtn.setOnClickListener(v -> {
      //更新事件回调结果
      onUpdateClickListener.onUpdateClick(this);
    });

  }

  public void showDialog() {
    // A new animator is built on every call, so each show replays the slide.
    initAnimation();
    // Moves the window 13 along x and 0 along y through its layout params before it is shown.
    windowDeploy(13, 0);//设置窗口位置
    show();
  }

  /**
   * 设置窗口位置
   */
  private void windowDeploy(int x, int y) {
    Window window = getWindow(); //获取窗口对象
    if (window != null) {
      //获取对话框当前的参数值
      WindowManager.LayoutParams p = window.getAttributes();
      p.x = x; //设置窗口位置的X坐标
      p.y = y; //设置窗口位置的Y坐标
      //设置生效
      window.setAttributes(p);
    }
  }

  public void hideDialog() {
    dismiss();
  }

  private void initAnimation() {
    // Starts the rocket 400 px below its laid-out place and brings it up to 0 over 1000 ms.
    ObjectAnimator rocketIvAnimation = ObjectAnimator.ofFloat(rocketIv, "translationY",
        400f, 0f);
    rocketIvAnimation.setDuration(1000);
    rocketIvAnimation.start();
  }

  public void setUpdateTitleAndContent(String title, String content) {
    updateTitleTv.setText(title);
    updateContentTv.setText(content);
  }

  public void setCancelShow(boolean show) {
    // Cancelable is turned off whatever show is, so the flag only changes the icon's visibility.
    setCancelable(false);
    if (show) {
      //显示关闭按钮
      cancelIv.setVisibility(View.VISIBLE);
    } else {
      //隐藏关闭按钮
      cancelIv.setVisibility(View.GONE);
    }
  }

  /**
   * 根据版本设置弹框按钮的显示
   * @param forceVersion 更新类型，2为强制更新
   */
  public void setCancelBtnVisible(int forceVersion) {
    // Only the value 2 hides the close icon and blocks back or outside dismissal. Any other value,
    // such as 0 or 1, shows the icon and allows dismissal.
    if (forceVersion == 2) {
      //强制更新
      cancelIv.setVisibility(View.GONE);
      setCancelable(false);
    } else {
      //非强制更新
      cancelIv.setVisibility(View.VISIBLE);
      setCancelable(true);
    }
  }

  /*
   * 设置关闭按钮的监听器回调，用以在外部设置该控件的监听事件
   */
  public void setOnCancelClickListener(
      OnCancelClickListener onCancelClickListener) {
    this.onCancelClickListener = onCancelClickListener;
  }
  public interface OnCancelClickListener {
    /*
     * 点击关闭按钮时回调，参数为当前弹框
     */
    void onCancelClick(ModuleUpdateDialog dialog);
  }

  /*
   * 设置更新按钮的监听器回调，用以在外部设置该控件的监听事件
   */
  public void setOnUpdateClickListener(
      OnUpdateClickListener onUpdateClickListener) {
    this.onUpdateClickListener = onUpdateClickListener;
  }
  public interface OnUpdateClickListener {
    /*
     * 点击更新按钮时回调，参数为当前弹框
     */
    void onUpdateClick(ModuleUpdateDialog dialog);
  }
}
