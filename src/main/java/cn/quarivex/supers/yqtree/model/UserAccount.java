/*
 * Account record that AppContext rebuilds from saved settings, persists in saveUser and checks to
 * decide whether the user is logged in.
 */
package cn.quarivex.supers.yqtree.model;

/**
 * 用户账号
 */
public class UserAccount
{
    /**
     * Defaults to 0. AppContext uses -1 for a user who is not logged in and counts only positive
     * values as logged in.
     */
    private long uid;
    private String phone;
    /**
     * Held as plain text in memory; AppContext encrypts it only when writing it to the preference
     * store.
     */
    private String password;
    private String deviceId;
    private String signature;

    public String getSignature()
    {
        return signature;
    }

    public void setUid(long uid)
    {
        this.uid = uid;
    }

    public void setSignature(String signature)
    {
        this.signature = signature;
    }

    public long getUid()
    {
        return uid;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getPassword()
    {
        return password;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public String getDeviceId()
    {
        return deviceId;
    }
}
