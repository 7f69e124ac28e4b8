package cn.quarivex.supers.yqtree.model;

/**
 * Tag of a category button: its position in the row and the category id.
 */
public class BusinessItemTag
{
    /**
     * Both fields are final, so a tag never changes after its button gets it.
     */
    private final int position;
    private final int id;

    public BusinessItemTag(int position, int id)
    {
        this.position = position;
        this.id = id;
    }

    public int getPosition()
    {
        return position;
    }

    public int getId()
    {
        return id;
    }
}
