/*
 * Memory cache on top of ReferenceCache that holds each value through a WeakReference, so the
 * garbage collector can reclaim bitmaps nothing else references.
 */
package cn.daltevex.lib.loader;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class WeakMemoryCache extends ReferenceCache {


    protected Reference createWeakReference(Bitmap bitmap) {
        return new WeakReference<Bitmap>(bitmap);
    }

    @Override
    protected Reference createReference(Object value) {
        return createWeakReference((Bitmap)value);
    }
}
