/*
 * Plain mutable record that carries a title, url and description together with three ints: total,
 * count and level.
 */
package cn.quarivex.supers.yqtree.model;

/**
 * 分页对象
 */
public class PageInfo
{
    private String title;
    private String url;
    private String description;
    /**
     * total and count are set separately and default to 0; no method here derives one from the
     * other or checks count against total.
     */
    private int total;
    private int count;
    /**
     * Defaults to 0 and has no range check.
     */
    private int level;

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public int getTotal()
    {
        return total;
    }

    public void setTotal(int total)
    {
        this.total = total;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getTitle()
    {
        return title;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getUrl()
    {
        return url;
    }

    public String getDescription()
    {
        return description;
    }

    public int getLevel()
    {
        return level;
    }
}
