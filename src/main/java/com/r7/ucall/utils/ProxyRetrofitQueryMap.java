package com.r7.ucall.utils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A query map for Retrofit's @QueryMap that can hold one key several times: put() with a key that
 * is there already adds the value, and each value goes out as its own "key=value" parameter
 * (e.g. "id=1&id=2").
 */
public class ProxyRetrofitQueryMap extends HashMap<String, Object> {

    @Override
    @SuppressWarnings("unchecked")
    public Object put(String key, Object value) {
        Object old = super.get(key);
        if (old == null) {
            return super.put(key, value);
        }
        List<Object> values;
        if (old instanceof ValueList) {
            values = (ValueList) old;
        } else {
            values = new ValueList();
            values.add(old);
            super.put(key, values);
        }
        values.add(value);
        return old;
    }

    /** Retrofit reads the map through entrySet(): one entry per value. */
    @Override
    public Set<Map.Entry<String, Object>> entrySet() {
        Set<Map.Entry<String, Object>> entries = new LinkedHashSet<>();
        for (Map.Entry<String, Object> entry : super.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof ValueList) {
                for (Object item : (ValueList) value) {
                    if (item != null) entries.add(new AbstractMap.SimpleEntry<>(entry.getKey(), item));
                }
            } else if (value != null) {
                entries.add(new AbstractMap.SimpleEntry<>(entry.getKey(), value));
            }
        }
        return entries;
    }

    /** The values of a key given more than once. */
    private static class ValueList extends ArrayList<Object> {
    }
}
