/*
 * A thread-safe map from key to a Reference the subclass makes. get yields null both when the key
 * is absent and when its referent was cleared, and cleared entries stay until they are overwritten
 * or cleared.
 */
package cn.daltevex.lib.loader;

import java.lang.ref.Reference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Memory cache that holds each value through a reference the subclass makes.
 */
public abstract class ReferenceCache {

    private final Map<String, Reference> map = Collections.synchronizedMap(new HashMap<String, Reference>());

    public Object get(String key) {
        Reference reference = map.get(key);
        return reference != null ? reference.get() : null;
    }

    public void put(String key, Object value) {
        map.put(key, createReference(value));
    }

    void clear() {
        map.clear();
    }

    abstract protected Reference createReference(Object value);
}
