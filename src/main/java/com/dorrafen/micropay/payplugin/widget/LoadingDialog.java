/*
 * Shows a progress dialog whose content is a custom box: a background image with the message
 * centred in it and a rotating LoadingSpinner below the message. The views are built in onCreate,
 * which Dialog.show runs on the first show, so show calls super.show before starting the spinner.
 * The message is kept in a field so updateMessage works both before and after the views exist.
 */
package com.dorrafen.micropay.payplugin.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrafen.micropay.payplugin.R;
import com.dorrafen.micropay.payplugin.resource.ColorPalette;
import com.dorrafen.micropay.payplugin.resource.Dimens;
import com.dorrafen.micropay.payplugin.resource.DrawableLoader;

/**
 * 居中的读取等待对话框
 */
public final class LoadingDialog extends ProgressDialog {

  private LoadingSpinner spinner;

  private TextView messageView;

  private String message;

  public LoadingDialog(final Context context, final String message) {
    super(context);

    this.message = message;
  }

  /**
   * Before onCreate there is no view yet, so only the field changes, and onCreate applies it
   * later.
   */
  public void updateMessage(final String message) {
    if (messageView != null) {
      messageView.setText(message);
    }

    this.message = message;
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    RelativeLayout bgRight = new RelativeLayout(getContext());
    bgRight.setBackgroundDrawable(DrawableLoader.loadAssetDrawable("yjf_welcome_bg.png"));

    RelativeLayout.LayoutParams blp =
        new RelativeLayout.LayoutParams(Dimens.dialogSize,
                                                  Dimens.dialogSize);
    bgRight.setLayoutParams(blp);

    // 转圈提示

    messageView = new TextView(getContext());
    messageView.setText(message);
    // The id is needed so the spinner's BELOW rule can refer to this view.
    messageView.setId(R.id.yjf_text_banner_tips);
    messageView.setTextSize(Dimens.textSizeMedium);
    messageView.setTextColor(ColorPalette.colorWhite);

    RelativeLayout.LayoutParams tlp =
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                              RelativeLayout.LayoutParams.WRAP_CONTENT);
    tlp.addRule(RelativeLayout.CENTER_IN_PARENT);
    bgRight.addView(messageView, tlp);

    spinner = new LoadingSpinner(getContext());
    RelativeLayout.LayoutParams slp =
        new RelativeLayout.LayoutParams(Dimens.iconBoxSize,
                                              Dimens.iconBoxSize);
    slp.addRule(RelativeLayout.CENTER_HORIZONTAL);
    slp.topMargin = Dimens.topMargin;
    slp.addRule(RelativeLayout.BELOW, messageView.getId());
    bgRight.addView(spinner, slp);

    RelativeLayout bgLayout = new RelativeLayout(getContext());
    RelativeLayout.LayoutParams llp =
        new RelativeLayout.LayoutParams(Dimens.loadingBoxSize,
                                              Dimens.loadingBoxSize);
    // Centring in the full-window layout places the box in the middle of the dialog.
    llp.addRule(RelativeLayout.CENTER_IN_PARENT);
    bgLayout.addView(bgRight, llp);

    setContentView(bgLayout);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void show() {
    super.show();

    // 禁止点击屏幕关闭
    setCanceledOnTouchOutside(false);
    // spinner is created in onCreate, which super.show has run by this point.
    spinner.start();
  }

  @Override
  public void dismiss() {
    // dismiss can come before the dialog was ever shown, while spinner is still null; stopping
    // also drops its pending rotation step.
    if (spinner != null) {
      spinner.stop();
    }

    super.dismiss();
  }
}
