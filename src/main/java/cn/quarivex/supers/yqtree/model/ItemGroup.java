/*
 * Named group of items with a code. The items are a raw List, so element types are unchecked and
 * callers must cast; groupCode can be set but has no getter here.
 */
package cn.quarivex.supers.yqtree.model;

import java.util.List;

public class ItemGroup
{
    private String groupName;
    private String groupCode;
    private List items;

    public String getGroupName()
    {
        return groupName;
    }

    public void setItems(List items)
    {
        this.items = items;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    public List getItems()
    {
        return items;
    }

    public void setGroupCode(String groupCode)
    {
        this.groupCode = groupCode;
    }
}
