/*
 * Wraps one content view in a FrameLayout and overlays keyed status views on top of it. Builder
 * collects providers, moves the content into a new container and registers each provider by its
 * key. On first use, show creates the status view through its provider, caches it and raises it
 * above the content before calling onShow. hide only forwards to onHide, so a created view stays
 * attached and cached for later calls.
 */
package com.fentadex.ymm.widget.statusview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 包住内容视图的容器，可在内容上方按key显示/隐藏状态视图（如加载中）。
 * 状态视图由{@link ViewProvider}在首次显示时创建。
 */
public class StatusView extends FrameLayout {

    /**
     * 状态视图的提供者
     */
    public interface ViewProvider {
        String getKey();

        View createView(Context context, ViewGroup parent);

        void onShow(View view);

        void onHide(View view);
    }

    /**
     * Providers by key; when two providers share a key, the one added later replaces the earlier
     * one in build.
     */
    private final Map<String, ViewProvider> providers = new HashMap<>();
    /**
     * Holds views that have already been created, by key. Only show fills it.
     */
    private final Map<String, View> statusViews = new HashMap<>();

    private StatusView(Context context) {
        super(context);
    }

    public void show(String key) {
        ViewProvider provider = providers.get(key);
        // Unknown keys are ignored.
        if (provider == null) {
            return;
        }
        View view = statusViews.get(key);
        if (view == null) {
            view = provider.createView(getContext(), this);
            statusViews.put(key, view);
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Raises the view so the most recently shown status view sits above the content and above
        // other status views.
        view.bringToFront();
        provider.onShow(view);
    }

    public void hide(String key) {
        ViewProvider provider = providers.get(key);
        View view = statusViews.get(key);
        // There is nothing to hide if the key is unknown or the view was never shown.
        if (provider != null && view != null) {
            provider.onHide(view);
        }
    }

    public static class Builder {
        private final List<ViewProvider> providerList = new ArrayList<>();

        public Builder addProvider(ViewProvider provider) {
            providerList.add(provider);
            return this;
        }

        /**
         * @param content 内容视图，不能已有父容器
         */
        public StatusView build(View content) {
            StatusView statusView = new StatusView(content.getContext());
            // The content's old layout params are read before addView gives it new MATCH_PARENT
            // params. The container can then take over the size and placement the content had
            // before.
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            statusView.addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (lp != null) {
                statusView.setLayoutParams(lp);
            }
            for (ViewProvider provider : providerList) {
                statusView.providers.put(provider.getKey(), provider);
            }
            return statusView;
        }
    }
}
