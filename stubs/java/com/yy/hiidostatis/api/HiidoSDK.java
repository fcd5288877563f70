/* Stand-in for the Hiido analytics SDK (HiidoSDK) written for this plug-in; it only logs and records calls, it sends nothing. */
package com.yy.hiidostatis.api;

import android.util.Log;

import com.yy.hiidostatis.defs.obj.Property;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each report call becomes a Sent entry in the shared sent list, oldest first, for tests to read.
 * reportTimesEvent stores a read-only copy of the Property fields.
 */
public class HiidoSDK {
    private static final String TAG = "HiidoSDK";
    private static final HiidoSDK INSTANCE = new HiidoSDK();

    public enum PageActionReportOption {
        REPORT_ON_FUTURE_RESUME
    }

    /** One recorded call. */
    public static final class Sent {
        public final long uid;
        public final String event;
        public final String label;
        public final Map<String, String> properties;

        private Sent(long uid, String event, String label, Map<String, String> properties) {
            this.uid = uid;
            this.event = event;
            this.label = label;
            this.properties = properties;
        }

        @Override
        public String toString() {
            return "Sent{uid=" + uid + ", event=" + event + ", label=" + label + ", properties=" + properties + "}";
        }
    }

    /** Every call made so far, oldest first. */
    public final List<Sent> sent = new CopyOnWriteArrayList<>();

    public static HiidoSDK instance() {
        return INSTANCE;
    }

    public void reportTimesEvent(long uid, String eventId, String label, Property property) {
        Map<String, String> copy = new LinkedHashMap<>();
        if (property != null) {
            copy.putAll(property.getProperties());
        }
        record(new Sent(uid, eventId, label, Collections.unmodifiableMap(copy)));
    }

    public void onResume(long uid, String pageId) {
        record(new Sent(uid, "onResume", pageId, Collections.<String, String>emptyMap()));
    }

    public void onPause(String pageId, PageActionReportOption option) {
        record(new Sent(0, "onPause", pageId, Collections.<String, String>emptyMap()));
    }

    private void record(Sent s) {
        Log.i(TAG, s.toString());
        sent.add(s);
    }
}
