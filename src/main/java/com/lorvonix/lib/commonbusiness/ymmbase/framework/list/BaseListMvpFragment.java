/*
 * Base fragment for paged lists. onCreate obtains the presenter. onViewCreated then builds the
 * list: it finds the RecyclerView, gives it a layout manager if it lacks one, lets subclasses set
 * up refresh, creates the adapter and wraps it in an AutoMoreAdapterDecorator fed by the
 * presenter's PageRetriever.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvonix.lib.commonbusiness.ymmbase.framework.BaseFragment;

/**
 * 分页列表页：Presenter 在 onCreate 创建，视图创建后初始化列表，滑到末尾时由 Presenter 加载下一页
 */
public abstract class BaseListMvpFragment extends BaseFragment {

    /**
     * 列表页的 Presenter，提供分页来源
     */
    public interface ListPresenter {
        AutoMoreAdapterDecorator.PageRetriever getPageRetriever();
    }

    protected RecyclerView mRecyclerView;
    protected RecyclerView.Adapter mAdapter;
    protected AutoMoreAdapterDecorator mMoreAdapterDecorator;
    protected ListPresenter mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createPresenter runs before any view exists, so mPresenter is ready when initListView
        // reads its PageRetriever during onViewCreated.
        mPresenter = createPresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListView(view);
    }

    /**
     * 未设置 LayoutManager 时使用纵向 LinearLayoutManager
     */
    protected void initListView(View view) {
        mRecyclerView = findListView(view);
        if (mRecyclerView.getLayoutManager() == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        }
        initRefreshLayout(view);
        mAdapter = createAdapter();
        // The decorator, not mAdapter, is set on the RecyclerView; subclasses keep notifying
        // mAdapter and the decorator relays those changes.
        mMoreAdapterDecorator = new AutoMoreAdapterDecorator(mAdapter);
        mMoreAdapterDecorator.setPageRetriever(mPresenter.getPageRetriever());
        mRecyclerView.setAdapter(mMoreAdapterDecorator);
    }

    /**
     * 下拉刷新等，默认无
     */
    protected void initRefreshLayout(View view) {
    }

    protected abstract RecyclerView findListView(View view);

    protected abstract RecyclerView.Adapter createAdapter();

    protected abstract ListPresenter createPresenter();
}
