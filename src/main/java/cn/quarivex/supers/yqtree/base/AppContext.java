/*
 * Application object that holds process-wide state: the current user account, login flags, shake
 * sound and vibration settings and the screen size. It also owns the one connection that
 * activities use for requests. Settings setters write through to PreferenceStore, while the
 * getters read fields filled at startup. A user rebuilt from saved settings has uid -1, so
 * isLoggedIn stays false until saveUser stores an account with a positive uid.
 */
package cn.quarivex.supers.yqtree.base;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import cn.daltevex.lib.config.AppConfig;
import cn.daltevex.lib.config.LoaderOptions;
import cn.daltevex.lib.config.Builder;
import cn.daltevex.lib.util.DesCipher;
import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.model.UserAccount;

import com.baidu.frontia.FrontiaApplication;
import com.app.sdk.net.api.connection.AbstractConnection;
import com.app.sdk.net.api.exception.ConnectionException;
import com.welvatra.sdk.client.impl.config.NetConfig;
import com.welvatra.sdk.client.impl.config.ServerAddress;
import com.app.sdk.net.client.connection.ConnectionFactory;

public class AppContext extends FrontiaApplication
{
    public final String appVersion = "0";
    /** The aiid/type value that every request of the home screen sends as "0". */
    public final String MOR = "0";

    /**
     * Null until loadSettings finds auto_login set or getUserAccount creates an empty account;
     * while it is null, the getters below return null or -1.
     */
    private UserAccount user;
    private AbstractConnection imClient;
    /**
     * Read and written only through setLoggingIn and isAutoLoggingIn; nothing in this class sets
     * it to true.
     */
    private boolean loggingIn = false;
    private int screenWidth;
    private int screenHeight;
    private int screenDensity;
    private boolean shakeVoice;
    private boolean shakeVibrator;
    /**
     * Set by saveUser and cleared by logout; isLoggedIn also needs a positive uid.
     */
    private boolean loggedIn;


    /**
     * Builds the server address from the system property supers.host, or a built-in host when it
     * is unset, followed by four colon-separated ports. Then it connects. The connection stays in
     * imClient even when connect throws, because the exception is only printed.
     */
    private void initImClient(Context context)
    {
        imClient = ConnectionFactory.getInstance();
        imClient.setServerAddress(new ServerAddress(System.getProperty("supers.host", "203.0.113.10") + ":7001:7002:7003:7004"));
        // Passes the application context, so the network config holds no reference to any one
        // screen.
        NetConfig.getInstance().setContext(context.getApplicationContext());
        try
        {
            // Despite its name, setConnectTimeout selects the connection type: 1 is the socket.
            imClient.setConnectTimeout(1);
            imClient.connect();
        } catch (ConnectionException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs once at startup. Because readBoolean returns true for a missing key, a fresh install
     * builds a user from empty stored values.
     */
    private void loadSettings()
    {
        PreferenceStore store = PreferenceStore.getInstance(this.getApplicationContext());
        if (store.readBoolean("auto_login"))
        {
            user = buildUser(store);
        }
        shakeVoice = store.readBoolean("shake_voice");
        // Vibration defaults to off, unlike shake_voice, which readBoolean treats as on when the
        // key is absent.
        shakeVibrator = store.readBooleanWithDefault("shake_vibrator", false);
        screenWidth = store.readInt("pwidth");
        screenHeight = store.readInt("pheight");
        screenDensity = store.readInt("pdensity");
        // Any stored dimension of zero or less triggers a fresh read of the display metrics, which
        // are then saved so later launches take them from the store. On first launch pwidth reads
        // as 0 from readInt, so the real width is measured and stored.
        if (screenWidth<=0|| screenHeight<=0|| screenDensity<=0)
        {
            DisplayMetrics dm=this.getApplicationContext().getResources().getDisplayMetrics();
            screenWidth=dm.widthPixels;
            screenHeight=dm.heightPixels;
            screenDensity=dm.densityDpi;
            store.putInt("pwidth",screenWidth);
            store.putInt("pheight",screenHeight);
            store.putInt("pdensity",screenDensity);
        }
    }


    /**
     * Rebuilds the saved user for auto login. The uid is forced to -1, so isLoggedIn stays false
     * until saveUser runs. The phone comes from the store, and the password is decrypted from
     * user.pwd; missing keys read as empty strings. The device id comes from the telephony
     * service, which needs the phone-state permission.
     */
    public UserAccount buildUser(PreferenceStore store)
    {
        UserAccount u = new UserAccount();
        u.setUid(-1l);
        u.setPhone(store.readString("user.phone"));
        u.setPassword(DesCipher.decrypt("YOUR_CIPHER_KEY", store.readString("user.pwd")));
        u.setDeviceId(((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
        return u;
    }

    /**
     * Persists uid, phone, encrypted password and signature, then makes the account current and
     * sets loggedIn; isLoggedIn becomes true only if the account's uid is positive.
     */
    public void saveUser(UserAccount account)
    {
        PreferenceStore store = PreferenceStore.getInstance(this);
        store.putLong("user.uid", account.getUid());
        store.putString("user.phone", account.getPhone());
        store.putString("user.pwd", DesCipher.encrypt("YOUR_CIPHER_KEY", account.getPassword()));
        store.putString("user.signature", account.getSignature());
        user = account;
        loggedIn = true;
    }

    public void setLoggingIn(boolean loggingIn)
    {
        this.loggingIn = loggingIn;
    }

    public boolean isAutoLoggingIn()
    {
        return loggingIn;
    }

    public int getScreenWidth()
    {
        return screenWidth;
    }

    /**
     * Stored only, never cached in a field, so isContactsPermitted reads the current value each
     * time, with false when it was never set.
     */
    public void setContactsPermitted(boolean permitted)
    {
        PreferenceStore.getInstance(this.getApplicationContext()).putBoolean("ispermitReadContacts", permitted);
    }

    public int getScreenHeight()
    {
        return screenHeight;
    }

    /**
     * Updates the field that isShakeVoice returns and persists it, so loadSettings restores it on
     * the next launch.
     */
    public void setShakeVoice(boolean shakeVoice)
    {
        this.shakeVoice = shakeVoice;
        PreferenceStore.getInstance(this).putBoolean("shake_voice", shakeVoice);
    }

    public boolean isContactsPermitted()
    {
        return PreferenceStore.getInstance(this.getApplicationContext()).readBooleanWithDefault("ispermitReadContacts", false);
    }

    public void setShakeVibrator(boolean shakeVibrator)
    {
        this.shakeVibrator = shakeVibrator;
        PreferenceStore.getInstance(this).putBoolean("shake_vibrator", shakeVibrator);
    }

    public String getUserSignature()
    {
        return user != null ? user.getSignature() : null;
    }

    /**
     * True only when a user exists with a uid above 0 and saveUser has run since the last logout.
     * A user built from settings has uid -1 and fails the first check.
     */
    public boolean isLoggedIn()
    {
        return getUid() > 0 && loggedIn;
    }

    public long getUid()
    {
        return user != null ? user.getUid() : -1;
    }

    /**
     * Keeps the user object, and with it the phone and signature, but resets the uid, so getUid
     * returns -1 and isLoggedIn is false; stored keys are left as they are.
     */
    public void logout()
    {
        if (user != null)
        {
            user.setUid(-1l);
        }
        loggedIn = false;
    }


    /**
     * Returns the device id, not the phone number.
     */
    public String getAccountName()
    {
        return user != null ? user.getDeviceId() : null;
    }

    /**
     * Connects lazily when no connection exists yet; onCreate normally creates it first.
     */
    public AbstractConnection getImClient()
    {
        if (imClient == null)
        {
            initImClient(this.getApplicationContext());
        }
        return imClient;
    }

    /**
     * Never returns null. If no account is loaded it creates an empty one and makes it current, so
     * getUid then returns that account's default uid of 0.
     */
    public UserAccount getUserAccount()
    {
        if (user == null)
        {
            user = new UserAccount();
        }
        return user;
    }

    // Screens call these members under other names.
    public String getSignature() { return getUserSignature(); }
    /**
     * Token, session key, session id and account all return the same signature string, or null
     * when there is no user.
     */
    public String getToken() { return getUserSignature(); }
    public String getSessionKey() { return getUserSignature(); }
    public String getSessionId() { return getUserSignature(); }
    public String getAccount() { return getUserSignature(); }
    public void saveUserAccount(UserAccount account) { saveUser(account); }
    public void setAccount(UserAccount account) { saveUser(account); }
    public boolean isLogin() { return isLoggedIn(); }
    public boolean isSoundEnabled() { return isShakeVoice(); }
    public boolean isVibrateEnabled() { return isShakeVibrator(); }

    public boolean isShakeVoice()
    {
        return shakeVoice;
    }

    public boolean isShakeVibrator()
    {
        return shakeVibrator;
    }

    /**
     * The connection is opened first, so getImClient returns it without connecting again. Sounds
     * load only after AppConfig is initialised. Settings load last, filling in the user and screen
     * size after the library setup.
     */
    @Override
    public void onCreate()
    {
        super.onCreate();
        initImClient(this.getApplicationContext());
        // Turns logging and debug mode off, enables crash catching and sound, and routes error
        // reports to AppMessageListener.
        LoaderOptions appConfig = new Builder(this.getApplicationContext())
                .setLogEnabled(false).setErrorReporter(new AppMessageListener(this)).setDebugMode(false)
                .setCrashCatchEnabled(true).setSoundEnabled(true).build();
        AppConfig.getInstance().init(appConfig);
        AppConfig.getInstance().loadSounds(true, new int[]{R.raw.shaking, R.raw.on});
        loadSettings();
    }
}
