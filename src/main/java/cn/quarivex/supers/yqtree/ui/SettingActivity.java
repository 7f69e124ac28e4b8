/*
 * Settings screen built from a preference XML. It moves the preference list into a custom layout,
 * then wires each entry. Cache and feedback entries get click listeners. Six checkboxes are set
 * from stored values and given a summary that matches their state. Each also gets a toggle
 * listener holding the store or application object it was read from. The activity registers with
 * ActivityTracker on create and unregisters on destroy.
 */
package cn.quarivex.supers.yqtree.ui;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import cn.daltevex.lib.ui.ActivityTracker;
import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.base.AppContext;
import cn.quarivex.supers.yqtree.base.PreferenceStore;

public class SettingActivity extends PreferenceActivity {

  /**
   * Kept as fields so the looked-up preferences stay reachable from this activity, which each
   * listener receives.
   */
  Preference discCachePref, memoryCachePref, feedbackPref;
  CheckBoxPreference autoLoginPref, autoCheckupPref, autoLocationPref, shakeVoicePref, shakeVibratorPref,
          memoryCacheEnabledPref;

  @SuppressWarnings("deprecation")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // requestWindowFeature must run before any content is added, hence before super.onCreate and
    // setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    ActivityTracker.getInstance().register(this);

    addPreferencesFromResource(R.xml.preferences);

    ListView lv = this.getListView();
    lv.setDivider(getResources().getDrawable(R.drawable.gray_line1));
    // A transparent background and cache color hint let the custom layout's background show
    // through, also while the list scrolls.
    lv.setBackgroundColor(0x00000000);
    lv.setCacheColorHint(0x00000000);

    ((ViewGroup) lv.getParent()).removeView(lv);

    ViewGroup topContainer = (ViewGroup) getLayoutInflater().inflate(R.layout.setting, null);

    ViewGroup content = (ViewGroup) topContainer.findViewById(R.id.setting_content);

    // The list was detached from its default parent just above; a view can have only one parent,
    // and adding it while still attached throws IllegalStateException.
    content.addView(lv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    // The inflated container, now holding the list, replaces the default content.
    setContentView(topContainer);

    PreferenceStore preferenceStore = PreferenceStore.getInstance(getApplicationContext());

    // Each key must exist in R.xml.preferences; a missing key makes findPreference return null and
    // the next call fails.
    memoryCachePref = findPreference("memory_cache");
    memoryCachePref.setOnPreferenceClickListener(new MemoryCacheClearListener(this));

    discCachePref = findPreference("disc_cache");
    discCachePref.setOnPreferenceClickListener(new DiskCacheClearListener(this));

    feedbackPref = findPreference("feedback");
    feedbackPref.setOnPreferenceClickListener(new FeedbackClickListener(this));

    // Checkbox keys must name CheckBoxPreference entries, or the cast throws ClassCastException.
    autoLoginPref = (CheckBoxPreference) findPreference("auto_login");
    autoLoginPref.setChecked(preferenceStore.readBoolean("auto_login"));
    // The summary is chosen once here from the initial checked state.
    if (autoLoginPref.isChecked()) {
      autoLoginPref.setSummary("已开启自动登陆");
    } else {
      autoLoginPref.setSummary("已关闭自动登陆");
    }

    autoLoginPref.setOnPreferenceClickListener(new AutoLoginToggleListener(this, preferenceStore));

    // Preference keys and stored keys can differ: "checkup" is backed by "auto_checkup".
    autoCheckupPref = (CheckBoxPreference) findPreference("checkup");
    autoCheckupPref.setChecked(preferenceStore.readBoolean("auto_checkup"));
    if (autoCheckupPref.isChecked()) {
      autoCheckupPref.setSummary("启动程序时检查版本更新");
    } else {
      autoCheckupPref.setSummary("启动时不检查版本更新");
    }

    autoCheckupPref.setOnPreferenceClickListener(new AutoCheckupToggleListener(this, preferenceStore));

    autoLocationPref = (CheckBoxPreference) findPreference("auto_location");
    autoLocationPref.setChecked(preferenceStore.readBoolean("auto_location"));
    if (autoLocationPref.isChecked()) {
      autoLocationPref.setSummary("GPS自动定位当前位置。（开启后更便于查找附近商家）");
    } else {
      autoLocationPref.setSummary("关闭自动定位。（开启后更便于查找附近商家）");
    }

    autoLocationPref.setOnPreferenceClickListener(new AutoLocationToggleListener(this, preferenceStore));

    // The two shake options are read from the application object rather than PreferenceStore, so
    // getApplication must return an AppContext.
    AppContext appContext = (AppContext) getApplication();
    shakeVoicePref = (CheckBoxPreference) findPreference("shake_voice");
    shakeVoicePref.setChecked(appContext.isShakeVoice());
    if (shakeVoicePref.isChecked()) {
      shakeVoicePref.setSummary("开启摇奖声音");
    } else {
      shakeVoicePref.setSummary("关闭摇奖声音");
    }

    shakeVoicePref.setOnPreferenceClickListener(new SoundToggleListener(this, appContext));

    shakeVibratorPref = (CheckBoxPreference) findPreference("shake_vibrator");
    shakeVibratorPref.setChecked(appContext.isShakeVibrator());
    if (shakeVibratorPref.isChecked()) {
      shakeVibratorPref.setSummary("开启摇奖振动");
    } else {
      shakeVibratorPref.setSummary("关闭摇奖振动");
    }
    shakeVibratorPref.setOnPreferenceClickListener(new VibrateToggleListener(this, appContext));

    // "is_memory_cache" is backed by the stored key "memoryCache".
    memoryCacheEnabledPref = (CheckBoxPreference) findPreference("is_memory_cache");
    memoryCacheEnabledPref.setChecked(preferenceStore.readBoolean("memoryCache"));
    if (memoryCacheEnabledPref.isChecked()) {
      memoryCacheEnabledPref.setSummary("开启内存缓存");
    } else {
      memoryCacheEnabledPref.setSummary("关闭内存缓存");
    }
    memoryCacheEnabledPref.setOnPreferenceClickListener(new MemoryCacheToggleListener(this, preferenceStore));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with the register call in onCreate.
    ActivityTracker.getInstance().unregister(this);
  }

}
