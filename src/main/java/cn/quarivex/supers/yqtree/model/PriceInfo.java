/*
 * Record of one price entry: duration, price, coupon text, sequence and currency.
 */
package cn.quarivex.supers.yqtree.model;

/**
 * 分期价格
 */
public class PriceInfo
{
    private int duration;
    /**
     * Kept as a double, so amounts are binary floating-point values.
     */
    private double price;
    /**
     * Can be set but has no getter in this class.
     */
    private String coupon;
    private int sequence;
    private String currency;

    public int getSequence()
    {
        return sequence;
    }

    public void setPrice(double price)
    {
        this.price = price;
    }

    public void setSequence(int sequence)
    {
        this.sequence = sequence;
    }

    public void setCoupon(String coupon)
    {
        this.coupon = coupon;
    }

    public int getDuration()
    {
        return duration;
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
    }

    public void setCurrency(String currency)
    {
        this.currency = currency;
    }

    public double getPrice()
    {
        return price;
    }

    public String getCurrency()
    {
        return currency;
    }
}
