/*
 * Sets up the list with an adapter decorator that asks for the next page early. initListView wires
 * the recycler, the refresh layout, the adapter and the presenter's page retriever in that order,
 * so mPresenter must exist before it runs.
 */
package com.fentadex.commonbusiness.cargo.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.AutoMoreAdapterDecorator;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.BaseListMvpFragment;

abstract class PreLoadListFragment extends BaseListMvpFragment {

	@Override
	protected void initListView(View view) {
		mRecyclerView = findListView(view);

		initRefreshLayout(view);

		mAdapter = createAdapter();
		mMoreAdapterDecorator = new PreLoadAdapterDecorator(mAdapter);
		mMoreAdapterDecorator.setPageRetriever(mPresenter.getPageRetriever());
		mRecyclerView.setAdapter(mMoreAdapterDecorator);
	}

	private class PreLoadAdapterDecorator extends AutoMoreAdapterDecorator {
		public PreLoadAdapterDecorator(RecyclerView.Adapter adapter) {
			super(adapter);
		}

		@Override
		protected boolean shouldLoadMore(int lastVisiblePosition, int totalItemCount) {
			// Example: with 30 items, loading starts once position 22 is the last one visible.
			return lastVisiblePosition >= totalItemCount - 8;
		}
	}

}
