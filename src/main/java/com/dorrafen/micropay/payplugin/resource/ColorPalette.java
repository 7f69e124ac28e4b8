/*
 * Shared ARGB color values for the plugin's views, each with full alpha, kept as mutable statics.
 */
package com.dorrafen.micropay.payplugin.resource;

public final class ColorPalette {
  public static int colorBlack       = 0xff000000;
  public static int colorWhite       = 0xffffffff;
  public static int colorGray        = 0xff3a424a;

  public static int colorLightGray   = 0xfff6f3ea;   // light gray
  public static int colorSlate       = 0xff7b7b81;

  public static int colorDarkGray    = 0xffbb4718;

  public static int colorStone       = 0xffa18f70;
  public static int colorSilver      = 0xffbcae97;
  public static int colorMist        = 0xffdcdcdc;
  public static int colorCloud       = 0xfff6e8e8;

  public static int colorNavy        = 0xff336699;
  public static int colorCharcoal    = 0xff666666;

  public static int colorPeach       = 0xffeead0e;

  /**
   * These copy the int values when the class loads, so later assignments to colorDarkGray or
   * colorSilver do not reach them.
   */
  public static int colorTextDark    = colorDarkGray;
  public static int colorTextLight   = colorSilver;
  public static int colorSteel       = 0xff669933;
}
