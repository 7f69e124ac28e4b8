/*
 * Mutable search parameters: keyword, page, page size, sort field and sort order, plus a result
 * count.
 */
package cn.quarivex.supers.yqtree.model;

/**
 * 搜索查询
 */
public class SearchQuery
{
    private String keyword;
    /**
     * page and pageSize are plain ints with no range checks, and both default to 0.
     */
    private int page;
    private int pageSize;
    private String sortField;
    private String sortOrder;
    /**
     * Has a setter but no getter in this class.
     */
    private int resultCount;

    public int getPage()
    {
        return page;
    }

    public void setKeyword(String keyword)
    {
        this.keyword = keyword;
    }

    public void setPage(int page)
    {
        this.page = page;
    }

    public String getKeyword()
    {
        return keyword;
    }

    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }

    public void setSortField(String sortField)
    {
        this.sortField = sortField;
    }

    public int getPageSize()
    {
        return pageSize;
    }

    public void setResultCount(int resultCount)
    {
        this.resultCount = resultCount;
    }

    public void setSortOrder(String sortOrder)
    {
        this.sortOrder = sortOrder;
    }

    public String getSortField()
    {
        return sortField;
    }

    public String getSortOrder()
    {
        return sortOrder;
    }
}
