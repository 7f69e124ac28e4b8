/*
 * Resolves bank icons by bank name. It prefers files cached on disk for banks supplied through
 * updateBankConfigs, and falls back to images bundled in the assets for the fixed list built by
 * initBankList. updateBankConfigs rebuilds the configured list and queues one download task for
 * every icon file not yet on disk. A cached file that exists but fails to decode is deleted and
 * downloaded again, while the lookup goes on to the bundled list. All state is static and shared,
 * and every download reports to the single iconCallback.
 */
package com.dorrafen.micropay.payplugin.network;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.dorrafen.micropay.payplugin.model.BankEntry;
import com.dorrafen.micropay.payplugin.resource.DrawableLoader;

import java.util.ArrayList;

public final class BankIconCache {

  /**
   * Guards initBankList so the bundled list is filled only on its first call.
   */
  private static boolean initialized = false;

  private static ArrayList bankList = new ArrayList();

  /**
   * Banks from the latest updateBankConfigs call; the list is cleared and refilled on each call.
   */
  private static ArrayList configuredList = new ArrayList();

  static ArrayList watchers = new ArrayList();

  private static DownloadListener iconCallback =
      new DownloadListener() {

        @Override
        public void onFinished() {

          for (Object watcher : watchers) {

          }
        }
      };

  /**
   * Name matching ignores case. A configured bank whose small icon file exists and decodes returns
   * that drawable at once. If the file decodes to null, it is deleted, a fresh download is
   * started, and the search moves on so the bundled asset can stand in for now. A configured file
   * that does not exist yet also falls through to the bundled list. Returns null when neither list
   * has the name.
   */
  public static Drawable loadBankIcon(final String bankName) {

    for (BankInfo bi : (ArrayList<BankInfo>) configuredList) {

      if (bi.bankName.equalsIgnoreCase(bankName)) {
        if (bi.iconFile.exists()) {
          Drawable result = DrawableLoader.loadDrawableFromFile(bi.iconFile);
          if (result != null) {
            return result;
          } else {
            bi.iconFile.delete();
            DownloadManager.getInstance().download(bi.iconFileName, bi.iconFile.getAbsolutePath(), iconCallback);
          }
        }
      }
    }

    for (BankInfo bi : (ArrayList<BankInfo>) bankList) {

      if (bi.bankName.equalsIgnoreCase(bankName)) {
        return DrawableLoader.loadAssetDrawable(bi.iconFileName);
      }
    }

    return null;
  }

  /**
   * Same lookup as loadBankIcon, but using the large icon files and large asset names.
   */
  public static Drawable loadBigBankIcon(final String bankName) {

    for (BankInfo bi : (ArrayList<BankInfo>) configuredList) {

      if (bi.bankName.equalsIgnoreCase(bankName)) {
        if (bi.bigIconFile.exists()) {
          Drawable result = DrawableLoader.loadDrawableFromFile(bi.bigIconFile);
          if (result != null) {
            return result;
          } else {
            bi.bigIconFile.delete();
            DownloadManager.getInstance().download(bi.bigIconFileName, bi.bigIconFile.getAbsolutePath(), iconCallback);
          }
        }
      }
    }

    for (BankInfo bi : (ArrayList<BankInfo>) bankList) {

      if (bi.bankName.equalsIgnoreCase(bankName)) {
        return DrawableLoader.loadAssetDrawable(bi.bigIconFileName);
      }
    }

    return null;
  }

  /**
   * A second call leaves the list untouched. Two names can point at the same asset pair, so either
   * spelling of that bank matches.
   */
  public static void initBankList() {

    if (!initialized) {
      bankList.clear();

      bankList.add(new BankInfo("建设银行", "yjf_bank_cbc.png", "yjf_bank_cbc_big.png"));
      bankList.add(new BankInfo("中国建设银行", "yjf_bank_cbc.png", "yjf_bank_cbc_big.png"));
      bankList.add(new BankInfo("招商银行", "yjf_bank_cmbc.png", "yjf_bank_cmbc_big.png"));
      bankList.add(new BankInfo("农业银行", "yjf_bank_abc.png", "yjf_bank_abc_big.png"));
      bankList.add(new BankInfo("中国银行", "yjf_bank_bc.png", "yjf_bank_bc_big.png"));
      bankList.add(new BankInfo("兴业银行", "yjf_bank_cib.png", "yjf_bank_cib_big.png"));
      bankList.add(new BankInfo("交通银行", "yjf_bank_hsbc.png", "yjf_bank_hsbc_big.png"));
      bankList.add(new BankInfo("工商银行", "yjf_bank_icbc.png", "yjf_bank_icbc_big.png"));
      bankList.add(new BankInfo("银联", "yjf_bank_cup.png", "null"));

      initialized = true;
    }
  }

  /**
   * Null watchers are skipped. A watcher added twice is held twice, and removeWatcher takes out
   * one copy per call because ArrayList.remove drops only the first match.
   */
  public static void addWatcher(final BankIconWatcher watcher) {

    if (watcher != null) {
      watchers.add(watcher);
    }

    Log.i("YijixPayerTag", "addBankIconWatcher");
  }

  public static void removeWatcher(final BankIconWatcher watcher) {

    if (watcher != null) {
      watchers.remove(watcher);
    }

    Log.i("YijixPayerTag", "remvoeBankIconWatcher");
  }

  /**
   * The parameter hides the static bankList, so inside this method the name means the supplied
   * entries, not the bundled list. Each entry's instName, smallIcon and horizonImage become the
   * BankInfo name and its two icon names.
   */
  public static void updateBankConfigs(final ArrayList bankList) {

    configuredList.clear();
    // One task collects every missing file so they download together; it is started only when at
    // least one file was queued.
    DownloadTask task = new DownloadTask(iconCallback);

    for (BankEntry be : (ArrayList<BankEntry>) bankList) {

      BankInfo bi = new BankInfo(be.instName, be.smallIcon, be.horizonImage);
      configuredList.add(bi);

      if (!bi.iconFile.exists()) {
        task.addEntry(bi.iconFileName, bi.iconFile.getAbsolutePath());
      }

      if (!bi.bigIconFile.exists()) {
        task.addEntry(bi.bigIconFileName, bi.bigIconFile.getAbsolutePath());
      }
    }

    if (task.size() > 0) {
      DownloadManager.getInstance().startDownload(task);
    }
  }
}
