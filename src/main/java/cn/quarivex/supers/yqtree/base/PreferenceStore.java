/*
 * Process-wide wrapper over the private SharedPreferences file userInfo, used by AppContext for
 * login data, settings and screen size. Every write gets its own editor and commits at once. Every
 * read opens the file again, so the store caches no values itself. Defaults differ by method:
 * readBoolean gives true, readInt gives 0 and readString gives an empty string, unless a
 * WithDefault variant is used.
 */
package cn.quarivex.supers.yqtree.base;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore
{
    private Context context;
    /**
     * Created on the first getInstance call and not replaced afterwards.
     */
    private static PreferenceStore instance;

    /**
     * Keeps the first caller's context and ignores every later argument. AppContext passes the
     * application or its application context, which lives as long as the process.
     */
    public static PreferenceStore getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new PreferenceStore();
            instance.context = context;
        }
        return instance;
    }

    /**
     * 保存一个int类型的数据
     *
     * @param key
     * @param param
     */
    public void putInt(String key, int param)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
        editor.putInt(key, param);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    /**
     * 保存一个long类型的数据
     *
     * @param key
     * @param param
     */
    public void putLong(String key, long param)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
        editor.putLong(key, param);
        editor.commit();
    }


    /**
     * 保存一个String类型的数据
     *
     * @param key
     * @param param
     */
    public void putString(String key, String param)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
        editor.putString(key, param);
        editor.commit();
    }

    /**
     * 保存boolean
     *
     * @param key
     * @param bl
     */
    public void putBoolean(String key, boolean bl)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, bl);
        editor.commit();
    }


    /**
     * 读取一个boolean,如果key 不存在，总返回true;(用于读取自动登录等配置)
     *
     * @param key
     * @return
     */
    public boolean readBoolean(String key)
    {
        SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // AppContext relies on this default: auto_login and shake_voice count as on until a false
        // value is stored.
        boolean bl = preferences.getBoolean(key, true);
        return bl;
    }

    /**
     * 读取一个int
     *
     * @param key
     * @return
     */
    public int readInt(String key)
    {
        SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // A missing key reads as 0, which loadSettings takes to mean the screen has not been
        // measured yet.
        int res = preferences.getInt(key, 0);
        return res;
    }

    /**
     * Same as readInt, but the caller picks the value for a missing key.
     */
    public int readIntWithDefault(String key, int defaultValue)
    {
        SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        int res = preferences.getInt(key, defaultValue);
        return res;
    }

    /**
     * Used where a missing boolean must not read as true, as for shake_vibrator and
     * ispermitReadContacts.
     */
    public boolean readBooleanWithDefault(String key, boolean defaultValue)
    {
        SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        boolean res = preferences.getBoolean(key, defaultValue);
        return res;
    }

    /**
     * 读取一个String
     *
     * @param key
     * @return
     */
    public String readString(String key)
    {
        SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // A missing key reads as an empty string, so on first launch buildUser gets an empty phone
        // and passes an empty ciphertext to decrypt.
        String nick = preferences.getString(key, "");
        return nick;
    }

}
