/*
 * Shared size values for the plugin's views, written as dp numbers and turned into pixels in place
 * by convertDipToPx through BaseActivity.dip2px. The fields are plain mutable statics, so their
 * meaning depends on call order: before convertDipToPx they hold dp, and after it they hold
 * pixels. Text sizes stay as given, since TextView.setTextSize reads a plain number as scaled
 * pixels.
 */
package com.dorrafen.micropay.payplugin.resource;

import com.dorrafen.micropay.payplugin.activity.BaseActivity;

public final class Dimens {

  // 字体大小
  public static int textSizeSmall = 14; // 小
  public static int textSizeMedium = 16; // 中
  public static int textSizeLarge = 20; // 大

  // view的大小设置（仅作为dp）
  public static int paddingTiny = 8; // 极小
  public static int paddingSmall = 8; // 小
  public static int spacingTiny = 4;
  public static int paddingMedium = 16; // 中
  private static int marginMedium = 16; // 中
  public static int marginSmall = 8; // 小

  public static int strokeWidth = 2;
  private static int strokeWidthThin = 2;
  private static int cornerRadius = 10;
  public static int borderWidth = 1;

  public static int gapLarge = 30;
  public static int gapSmall = 5;

  public static int iconSize = 50;
  public static int dividerHeight = 2;

  public static int spacingSmall = 4;

  public static int lineWidth = 2;
  public static int lineSpacing = 4;

  private static int indicatorWidth = 3;

  public static int buttonHeight = 35;

  /**
   * LoadingDialog uses iconBoxSize for the spinner's square and topMargin for its gap below the
   * message.
   */
  public static int dialogSize = 180;

  public static int iconBoxSize = 48;
  public static int topMargin = 18;

  public static int shadowRadius = 2;

  private static int inputHeight = 85;
  public static int paddingWide = 10;  // 宽

  private static int keyboardHeight = 45;

  private static int panelHeight = 200;

  public static int pageMarginX = 50;
  public static int pageMarginY = 50;

  public static int loadingBoxSize = 200;

  /**
   * Overwrites each field with its converted value, so it must run exactly once; a second call
   * would pass pixel values through dip2px again. Only the three text sizes and dividerHeight are
   * not converted and keep their original numbers.
   */
  public static void convertDipToPx() {

    paddingTiny = BaseActivity.dip2px(paddingTiny);
    paddingSmall = BaseActivity.dip2px(paddingSmall);
    spacingTiny = BaseActivity.dip2px(spacingTiny);
    paddingMedium = BaseActivity.dip2px(paddingMedium);
    marginMedium = BaseActivity.dip2px(marginMedium);
    marginSmall = BaseActivity.dip2px(marginSmall);

    strokeWidth = BaseActivity.dip2px(strokeWidth);
    strokeWidthThin = BaseActivity.dip2px(strokeWidthThin);
    cornerRadius = BaseActivity.dip2px(cornerRadius);
    borderWidth = BaseActivity.dip2px(borderWidth);

    gapLarge = BaseActivity.dip2px(gapLarge);
    gapSmall = BaseActivity.dip2px(gapSmall);

    iconSize = BaseActivity.dip2px(iconSize);

    spacingSmall = BaseActivity.dip2px(spacingSmall);

    buttonHeight = BaseActivity.dip2px(buttonHeight);

    indicatorWidth = BaseActivity.dip2px(indicatorWidth);

    dialogSize = BaseActivity.dip2px(dialogSize);

    topMargin = BaseActivity.dip2px(topMargin);

    iconBoxSize = BaseActivity.dip2px(iconBoxSize);

    lineWidth = BaseActivity.dip2px(lineWidth);
    lineSpacing = BaseActivity.dip2px(lineSpacing);

    shadowRadius = BaseActivity.dip2px(shadowRadius);

    inputHeight = BaseActivity.dip2px(inputHeight);

    paddingWide = BaseActivity.dip2px(paddingWide);

    keyboardHeight = BaseActivity.dip2px(keyboardHeight);

    panelHeight = BaseActivity.dip2px(panelHeight);
    pageMarginX = BaseActivity.dip2px(pageMarginX);
    pageMarginY = BaseActivity.dip2px(pageMarginY);
    loadingBoxSize = BaseActivity.dip2px(loadingBoxSize);
  }
}
