/*
 * Holds application identity and environment values as a mutable bean: key, name, numeric and
 * display version, device model, channel, OS version and a debug flag. Setters store values
 * without validation, so until they are set, strings read as null, versionCode as 0 and debugMode
 * as false.
 */
package cn.daltevex.lib.image;

public class AppInfo {

    private String appKey;

    private boolean debugMode;

    private String appName;

    private int versionCode;

    private String versionName;

    private String deviceModel;

    private String channel;

    private String osVersion;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getChannel() {
        return channel;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * The boolean accessor uses the is- prefix, which JavaBeans-style tools map to the property
     * debugMode.
     */
    public boolean isDebugMode() {
        return debugMode;
    }
}
