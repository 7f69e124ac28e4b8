package cn.quarivex.supers.yqtree.widgets;

/**
 * call when has wiped area
 */
public interface OnWipeListener {

    /**
     * wipePercent is 1 to 100, the integer share of fully transparent pixels.
     */
    public void onWipe(int wipePercent);
}
