/*
 * Mutable profile record: name and nickname, avatar address, city, province and country, email and
 * phone number, plus age, balance, a verified flag, rank, sort index and order state. Each field
 * has a getter and a setter that store and return it unchanged, with no validation or conversion.
 */
package cn.quarivex.supers.yqtree.model;

/**
 * 用户基本信息
 */
public class UserProfile
{
    private String name;
    private String nickname;
    private String avatarUrl;
    private String city;
    private String province;
    private String country;
    private String email;
    private String phoneNumber;
    /**
     * age, rank, sortIndex and orderState are ints that default to 0 and have no range checks.
     */
    private int age;
    /**
     * A boxed Double, unlike the other numbers, so it stays null until set, and unboxing it before
     * then throws a NullPointerException.
     */
    private Double balance;
    /**
     * Defaults to false until setVerified is called.
     */
    private boolean verified;
    private int rank;
    private int sortIndex;
    private int orderState;

    public int getOrderState()
    {
        return orderState;
    }

    public void setOrderState(int orderState)
    {
        this.orderState = orderState;
    }

    public void setBalance(Double balance)
    {
        this.balance = balance;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setVerified(boolean verified)
    {
        this.verified = verified;
    }

    public int getSortIndex()
    {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex)
    {
        this.sortIndex = sortIndex;
    }

    public void setAvatarUrl(String avatarUrl)
    {
        this.avatarUrl = avatarUrl;
    }

    public String getName()
    {
        return name;
    }

    public void setAge(int age)
    {
        this.age = age;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public String getAvatarUrl()
    {
        return avatarUrl;
    }

    public void setRank(int rank)
    {
        this.rank = rank;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public String getNickname()
    {
        return nickname;
    }

    public void setProvince(String province)
    {
        this.province = province;
    }

    public String getCity()
    {
        return city;
    }

    public void setCountry(String country)
    {
        this.country = country;
    }

    public String getProvince()
    {
        return province;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getCountry()
    {
        return country;
    }

    public void setPhoneNumber(String phoneNumber)
    {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail()
    {
        return email;
    }

    public String getPhoneNumber()
    {
        return phoneNumber;
    }

    public int getAge()
    {
        return age;
    }

    /**
     * May return null if setBalance has not run, so assign the result to a Double rather than a
     * double.
     */
    public Double getBalance()
    {
        return balance;
    }

    public boolean isVerified() {
        return verified;
    }

    public int getRank()
    {
        return rank;
    }
}
