/*
 * String-keyed map holding values of any type; get returns null for an absent key.
 */
package com.zalrirel.android.util;

import java.util.HashMap;
import java.util.Map;

public class Registry {

    private Map values = new HashMap();

    public Object get(String key) {
        return values.get(key);
    }

    public Object getAsObject(String key) {
        return get(key);
    }

    public void put(String key, Object value) {
        // Null, empty or whitespace-only keys throw, null values are accepted, and a repeated key
        // overwrites the earlier value.
        if (key == null || key.trim().length() == 0) {
            throw new RuntimeException("invalid key [" + key + "]");
        }
        values.put(key, value);
    }
}
