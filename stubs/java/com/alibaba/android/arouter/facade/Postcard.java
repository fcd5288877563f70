/* Stand-in for the ARouter API that the generated route files call; not the library itself. */
package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

/** A navigation request for one path; made by ARouter.build(path). */
public final class Postcard {
    private static final String TAG = "ARouter";

    private final String path;
    private final Map<String, RouteMeta> routes;
    private final Bundle extras = new Bundle();

    /** routes is ARouter's (read-only) route table; the path is looked up in it at navigation time. */
    public Postcard(String path, Map<String, RouteMeta> routes) {
        this.path = path;
        this.routes = routes;
    }

    /**
     * Extras from repeated calls are merged here; the library replaces its bundle with the one
     * given.
     */
    public Postcard with(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    /** Starts the registered activity; always returns null. */
    public Object navigation(Context context) {
        RouteMeta meta = path == null ? null : routes.get(path);
        if (meta == null) {
            Log.w(TAG, "No route registered for path " + path);
            return null;
        }
        if (meta.getType() == RouteType.ACTIVITY) {
            Intent intent = new Intent(context, meta.getDestination());
            intent.putExtras(extras);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        return null;
    }
}
