/*
 * Notice with a title, an integer code and detail text. The two-argument constructor sets only
 * code and detail, leaving the title null until setTitle is called.
 */
package cn.quarivex.supers.yqtree.model;

/**
 * 公告
 */
public class Notice
{
    private String title;
    private int code;
    private String detail;

    /**
     * Leaves every field at its default: null strings and code 0.
     */
    public Notice()
    {
    }

    //公告
    public Notice(int code, String detail)
    {
        this.code = code;
        this.detail = detail;
    }

    //标题
    public String getTitle()
    {
        return title;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public int getCode()
    {
        return code;
    }

    public void setDetail(String detail)
    {
        this.detail = detail;
    }

    public String getDetail()
    {
        return detail;
    }
}
