/* Stand-in for the SmartRefreshLayout 1.0 API written for this plug-in; not the library itself (no gestures or animations). */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * A FrameLayout around the content (e.g. a RecyclerView). Refresh and load-more are started only
 * by autoRefresh() / autoLoadmore(); only one of them runs at a time.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean enableRefresh = true;
    private boolean refreshing;
    private boolean loading;
    private RefreshHeader header;
    private OnRefreshLoadmoreListener listener;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    /** Puts the header's view over the content at the top, hidden until a refresh; replaces an earlier header. */
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (this.header != null) {
            removeView(this.header.getView());
        }
        this.header = header;
        if (header != null) {
            View view = header.getView();
            view.setVisibility(View.GONE);
            addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        return this;
    }

    public RefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shows the header and calls onRefresh, unless refresh is disabled or a refresh/load-more is running. */
    public RefreshLayout autoRefresh() {
        if (!enableRefresh || refreshing || loading) {
            return this;
        }
        refreshing = true;
        if (header != null) {
            header.getView().setVisibility(View.VISIBLE);
        }
        // The listener runs inside this call; the library calls onRefresh later, after its header
        // animation.
        if (listener != null) {
            listener.onRefresh(this);
        }
        return this;
    }

    /** Ends the refresh and hides the header after delayed ms. */
    public RefreshLayout finishRefresh(int delayed) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
                if (header != null) {
                    header.getView().setVisibility(View.GONE);
                }
            }
        }, delayed);
        return this;
    }

    /** Calls onLoadmore, unless a refresh/load-more is running. */
    public RefreshLayout autoLoadmore() {
        if (refreshing || loading) {
            return this;
        }
        loading = true;
        // Also called inline here, unlike the library, which starts load-more after its footer
        // animation.
        if (listener != null) {
            listener.onLoadmore(this);
        }
        return this;
    }

    /** Ends the load-more after delayed ms. */
    public RefreshLayout finishLoadmore(int delayed) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
            }
        }, delayed);
        return this;
    }
}
