/*
 * Serializable record that wraps an ApiResponse with a user id, name, icon, description, ratio,
 * rank and an enabled flag. Serialising it also serialises the wrapped response, which is itself
 * Serializable.
 */
package cn.quarivex.supers.yqtree.model;

import java.io.Serializable;

/**
 * 缓存的结果响应
 */
public class CachedResponse implements Serializable
{
    /**
     * An int here, while UserAccount keeps its uid as a long.
     */
    private int userId;
    private double ratio;
    /**
     * Held by reference; a response that was never set stays null through getResponse.
     */
    private ApiResponse response;
    private String name;
    private String icon;
    private String description;
    /**
     * Defaults to false until setEnabled is called.
     */
    private boolean enabled;
    private int rank;

    public void setRatio(double ratio)
    {
        this.ratio = ratio;
    }

    public void setUserId(int userId)
    {
        this.userId = userId;
    }

    public void setResponse(ApiResponse response)
    {
        this.response = response;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public int getUserId()
    {
        return userId;
    }

    public void setRank(int rank)
    {
        this.rank = rank;
    }

    public void setIcon(String icon)
    {
        this.icon = icon;
    }

    public ApiResponse getResponse()
    {
        return response;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getName()
    {
        return name;
    }

    public String getIcon()
    {
        return icon;
    }

    public String getDescription()
    {
        return description;
    }

    public double getRatio()
    {
        return ratio;
    }

    public int getRank()
    {
        return rank;
    }
}
