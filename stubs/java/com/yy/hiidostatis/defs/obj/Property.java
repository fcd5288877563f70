/* Stand-in for the Hiido analytics SDK (HiidoSDK) written for this plug-in; it only logs and records calls, it sends nothing. */
package com.yy.hiidostatis.defs.obj;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** String fields attached to one event, kept in insertion order. */
public class Property {
    private final Map<String, String> properties = new LinkedHashMap<>();

    public void putString(String key, String value) {
        properties.put(key, value);
    }

    /** A read-only view of the fields, in insertion order. */
    public Map<String, String> getProperties() {
        return Collections.unmodifiableMap(properties);
    }
}
