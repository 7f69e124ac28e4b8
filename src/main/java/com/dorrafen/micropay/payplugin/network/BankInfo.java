/*
 * Holds one bank's display name, its two icon names, and the cache-directory files for those
 * icons, so one record serves asset lookup, download naming and on-disk caching.
 */
package com.dorrafen.micropay.payplugin.network;

import com.dorrafen.micropay.payplugin.adapter.AccountItem;

import java.io.File;

public final class BankInfo {

  public String bankName;
  public String iconFileName;
  public String bigIconFileName;
  public File iconFile;
  public File bigIconFile;

  public BankInfo(final String bankName, final String iconResId, final String bigIconResId) {
    this.bankName = bankName;
    this.iconFileName = iconResId;
    this.bigIconFileName = bigIconResId;

    // The stored file name goes through AccountItem.sanitizeFileName, while the raw name is kept
    // for downloads and asset paths.
    this.iconFile = new File(PayerSession.getCacheFile(), AccountItem.sanitizeFileName(this.iconFileName));
    this.bigIconFile = new File(PayerSession.getCacheFile(), AccountItem.sanitizeFileName(this.bigIconFileName));
  }
}
