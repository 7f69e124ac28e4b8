/*
 * Feeds a ViewPager with one page per URL in the array. Each page is inflated from the image item
 * layout, and its ImageView is handed to the shared image loader. The page is added to the
 * container when created and removed when destroyed. The page view itself is the key object, which
 * is why the view-to-object check is plain equality.
 */
package cn.quarivex.supers.yqtree.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.daltevex.lib.loader.ImageLoader;
import cn.daltevex.lib.loader.ImageOptions;
import cn.quarivex.supers.R;

/**
 * 说明：图片轮播适配器
 */
public class BannerPagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private String[] imageUrls;
    private ImageLoader imageLoader;
    private ImageOptions imageOptions;

    public BannerPagerAdapter(Context context, String[] images) {
        super();
        imageUrls = images;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        // The second argument is fixed to false here, while BusinessGroupAdapter fills the same
        // argument from the stored "memoryCache" flag.
        imageOptions = new ImageOptions(new int[]{R.drawable.banner, R.drawable.banner, R.drawable.banner}, false);
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        view.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The page count is the array length; the array is held by reference, so later changes to
        // it show up here.
        return imageUrls.length;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // attachToRoot is false, so the view is added explicitly below at index 0; the returned
        // view is the key later passed to destroyItem.
        View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
        assert imageLayout != null;
        ImageView imageView = imageLayout.findViewById(R.id.image);
        imageLoader.displayImage(imageUrls[position], imageView, imageOptions);
        view.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

}
