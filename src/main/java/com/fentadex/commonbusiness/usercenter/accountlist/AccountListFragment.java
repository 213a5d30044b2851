/*
 * Shows a pull-to-refresh, paged list of account entries under a balance header, with a picker
 * that filters the list by entry type. The base pager fragment calls onCreateDataAdapter to build
 * the header, picker and empty footer, then calls onRequest for each load. onRequest fetches one
 * page with a blocking call and keeps the response in lastResp, so a later load-more can continue
 * from its cursors. Balance figures arrive as events while the fragment is started, and taps,
 * refreshes and the pending-confirmation row are passed outward by posting events.
 */
package com.fentadex.commonbusiness.usercenter.accountlist;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.commonbusiness.usercenter.UCServiceCommon;
import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.logistics.widgets.PtrPagerFragment;
import com.lorvonix.lib.commonbusiness.ymmbase.stat.auto.Loggable;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.XwEmptyLayout;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmStyleMenuPicker;
import com.lorvonix.lib.commonbusiness.ymmbase.util.MoneyUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventManager;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventSubscribe;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Response;
import com.lorvonix.lib.network.core.ServiceManager;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountListFragment extends PtrPagerFragment<AccountListItem, AccountListResp, AccountListAdapter> implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The TYPE_ constants are sent as the request's accountItemType; TYPE_ALL is the starting
     * filter and the picker's first entry.
     */
    public static final int TYPE_ALL = 0;

    /**
     * 提现
     */
    public static final int TYPE_WITHDRAW = 1;

    /**
     * 定金
     */
    public static final int TYPE_PAY = 2;

    /**
     * 货运险
     */
    public static final int TYPE_INSURANCE = 3;

    /**
     * 运费
     */
    public static final int TYPE_FREIGHT = 4;

    /**
     * Filter used by every request; only the picker listener changes it, and it then reloads from
     * the first page.
     */
    private int currentType = TYPE_ALL;
    /**
     * Read from the arguments in onCreateDataAdapter; it picks the header layout and the type
     * list, and decides how onSetBalance fills the header.
     */
    private boolean isDriver = false;

    private TextView tvType, tvBalance;
    /**
     * toBeConfirmLL and mToBeConfirmTxt are only found in the driver header, so they stay null in
     * the other mode.
     */
    private TextView mToBeConfirmTxt;
    private LinearLayout toBeConfirmLL;

    /**
     * Most recent successful page; its ymmEndId, lastItemTime and zfEndId are the cursors for the
     * next load-more. Every successful load overwrites it, a first-page load included, so a reload
     * also resets the cursor.
     */
    private AccountListResp lastResp;
    private View headerView;
    private View emptyFooter;

    private YmmStyleMenuPicker mPicker;

    /**
     * Runs when a picker row is chosen. The row's TypeModel becomes the filter and its title
     * becomes the label, then the list reloads from the first page with the new type.
     */
    private YmmStyleMenuPicker.OnMyItemClickListener typeItemSelListener = new YmmStyleMenuPicker.OnMyItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            TypeModel typeModel = (TypeModel) mPicker.getAdapter().getItem(position);
            AccountListFragment.this.currentType = typeModel.type;
            if (isDriver) {
            }
            tvType.setText(typeModel.toString());
            loadFirstPage();
        }
    };


    /**
     * Builds a non-driver instance. isDriver is not put in the arguments, so getBoolean later
     * returns false and the plain balance header is used; no tip is set.
     */
    public static AccountListFragment getInstance(int withdraw,boolean showSpinner) {
        Bundle bundle = new Bundle();
        bundle.putInt("withdraw", withdraw);
        bundle.putBoolean("showSpinner", showSpinner);
        AccountListFragment fragment = new AccountListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * These arguments are read in onCreateDataAdapter. The tip only appears in the driver header,
     * and only when it is non-empty.
     */
    public static AccountListFragment getInstance(boolean showSpinner, String tip,boolean isDriver) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showSpinner", showSpinner);
        bundle.putBoolean("isDriver", isDriver);
        bundle.putString("tip",tip);
        AccountListFragment fragment = new AccountListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Fetches one page with a blocking execute call. It returns null when the call throws
     * IOException or yields no body, and lastResp is then left unchanged. A first-page request
     * starts from the cursors "0", 0 and "0"; a load-more with no earlier response falls back to
     * those same starting values.
     */
    @Override
    protected AccountListResp onRequest(int requestType, @Nullable AccountListItem firstItem, @Nullable AccountListItem lastItem) {
        UCServiceCommon os = ServiceManager.getService(UCServiceCommon.class);
        final AccountListReq req = new AccountListReq();
        req.ymmEndId = "0";
        req.lastItemTime = 0;
        req.zfEndId = "0";
        req.accountItemType = currentType;
        req.count = AccountListResp.PAGE_COUNT;
        // request type 2 loads the next page, continuing after the previous response
        if (requestType == RequestType.LOAD_MORE) {
            if (lastResp != null) {
                req.ymmEndId = lastResp.ymmEndId;
                req.lastItemTime = lastResp.lastItemTime;
                req.zfEndId = lastResp.zfEndId;
            }
        }
        Call<AccountListResp> accountList = os.getAccountList(req);
        try {
            Response<AccountListResp> res = accountList.execute();
            if (res != null && res.body() != null) {
                lastResp = res.body();
                return lastResp;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected AccountListAdapter onCreateDataAdapter() {
        // Needs the arguments set by getInstance, because getArguments() is dereferenced directly.
        this.isDriver = getArguments().getBoolean("isDriver");
        //是否显示spinner
        boolean showSpinner = getArguments().getBoolean("showSpinner");
        String tip = getArguments().getString("tip");
        ArrayAdapter<TypeModel> adapter;
        // The driver header adds a pending-confirmation row and an optional tip, and its type list
        // leaves out TYPE_INSURANCE. The non-driver header has neither.
        if (isDriver) {
            this.headerView = View.inflate(getActivity(), R.layout.layout_account_balance_driver, null);
            tvType = (TextView) headerView.findViewById(R.id.tv_type);
            this.headerView.findViewById(R.id.type_holder).setOnClickListener(this);
            toBeConfirmLL = (LinearLayout) headerView.findViewById(R.id.ready_confirm_ll);
            toBeConfirmLL.setOnClickListener(this);
            tvBalance = (TextView) headerView.findViewById(R.id.tv_balance);
            mToBeConfirmTxt = (TextView) headerView.findViewById(R.id.confirm_txt);
            if(!TextUtils.isEmpty(tip)) {
                TextView tipTv = (TextView) headerView.findViewById(R.id.account_flowing_tip);
                tipTv.setText(tip);
            }
            adapter = new ArrayAdapter<>(
                    getActivity(), R.layout.item_normal_text, R.id.tv_content,
                    new TypeModel[]{
                            new TypeModel(TYPE_ALL, "全部"),
                            new TypeModel(TYPE_WITHDRAW, "提现"),
                            new TypeModel(TYPE_PAY, "定金"),
                            new TypeModel(TYPE_FREIGHT, "运费"),
                    }
            );
        } else {
            this.headerView = View.inflate(getActivity(), R.layout.layout_account_balance, null);
            tvType = (TextView) headerView.findViewById(R.id.tv_type);
            this.headerView.findViewById(R.id.type_holder).setOnClickListener(this);
            tvBalance = (TextView) headerView.findViewById(R.id.tv_balance);
            adapter = new ArrayAdapter<>(
                    getActivity(), R.layout.item_normal_text, R.id.tv_content,
                    new TypeModel[]{
                            new TypeModel(TYPE_ALL, "全部"),
                            new TypeModel(TYPE_WITHDRAW, "提现"),
                            new TypeModel(TYPE_PAY, "定金"),
                            new TypeModel(TYPE_INSURANCE, "货运险"),
                            new TypeModel(TYPE_FREIGHT, "运费"),
                    }
            );
        }
        mPicker = new YmmStyleMenuPicker(getActivity(), getActivity().getWindow());

        // showSpinner only toggles the label's visibility; the filter starts at TYPE_ALL either
        // way.
        if(showSpinner) {
            tvType.setVisibility(View.VISIBLE);
        } else {
            tvType.setVisibility(View.GONE);
        }
        mPicker.setAdapter(adapter);
        mPicker.setOnItemClickListener(typeItemSelListener);
        // Puts the picker and the label on the first entry, to match the initial TYPE_ALL filter.
        mPicker.setSelection(0);
        tvType.setText("全部");
        // The header shifts every row's list position by getHeaderCount(), which onItemClick
        // subtracts again.
        getRefreshView().addHeaderView(headerView);

        // Footer that stands in for the empty state inside the list; it stays hidden until
        // showEmpty sizes it.
        emptyFooter = View.inflate(getActivity(), R.layout.account_list_empty_footer, null);
        emptyFooter.setVisibility(View.GONE);
        getRefreshView().addFooterView(emptyFooter);
        return new AccountListAdapter(getActivity());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores taps on the header, which give a negative adapter position, and taps past the
        // loaded rows, such as on the empty footer.
        if (!getDataAdapter().inList(position - getRefreshView().getHeaderCount())) {
            return;
        }

        // Example: with one header, list position 3 maps to adapter row 2.
        AccountListItem accountListItem = getDataAdapter().getItem(position - getRefreshView().getHeaderCount());
        if (accountListItem != null) {
            // Hands the row's type and id to whichever subscriber handles the tap.
            EventManager.get().post(new AccountItemClickEvent(accountListItem.getAccountItemType(), accountListItem.getAccountItemId()));
        }
    }

    @Override
    public void beforeViewCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.beforeViewCreated(inflater, container, savedInstanceState);
        setLazyLoad(false);
    }

    @Override
    public void afterViewCreated(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.afterViewCreated(view, inflater, container, savedInstanceState);

        getRefreshView().setDivider(ContextCompat.getDrawable(getContext(), R.color.colorDivider));
        getRefreshView().setDividerHeight(1);
        // Sends row taps to onItemClick in this class.
        getRefreshView().setOnItemClickListener(this);

    }

    @Override
    protected void onFindEmptyLayout(XwEmptyLayout emptyLayout) {
        super.onFindEmptyLayout(emptyLayout);
        emptyLayout.setLabel("暂无账户流水信息");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so onSetBalance and onRefreshList only run
        // while the fragment is started.
        EventManager.get().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventManager.get().unregister(this);
    }

    @Override
    public void showEmpty() {
        emptyFooter.setVisibility(View.VISIBLE);
        // Sizes the footer to fill the list below the header. For example, a 1200px list with a
        // 400px header gives an 800px footer.
        int height = getRefreshView().getMeasuredHeight() - headerView.getMeasuredHeight();
        emptyFooter.getLayoutParams().height = height;
        int paddingTop = emptyFooter.getPaddingTop();
        // Undoes the negative top padding that hideEmpty may have set.
        if (paddingTop != 0) {
            emptyFooter.setPadding(0, 0, 0, 0);
        }
        emptyFooter.requestLayout();
    }

    @Override
    public void hideEmpty() {
        // Skips all of the work while the footer has no layout params yet.
        if (emptyFooter.getLayoutParams() != null) {
            emptyFooter.getLayoutParams().height = 0;
            emptyFooter.requestLayout();
            emptyFooter.setVisibility(View.GONE);
            int paddingTop = emptyFooter.getPaddingTop();
            // Pulls the footer up by its current height with negative top padding. This is applied
            // only while the padding is still 0, and showEmpty resets it.
            if (paddingTop == 0) {
                emptyFooter.setPadding(0, -emptyFooter.getHeight(), 0, 0);
            }
        }
    }

    /**
     * Fills the header from a posted AccountBalance. It does nothing until onCreateDataAdapter has
     * set tvBalance.
     */
    @EventSubscribe
    @Keep
    public void onSetBalance(AccountBalance accountBalance) {
        if (tvBalance != null) {
            tvBalance.setText(accountBalance.balanceStr);
            if (isDriver) {
                String toBeConfirmedBalance = accountBalance.toBeConfirmedBalance;
                // The pending row is shown only for a non-empty value and is hidden on null or
                // empty.
                if (TextUtils.isEmpty(toBeConfirmedBalance)) {
                    toBeConfirmLL.setVisibility(View.GONE);
                } else {
                    toBeConfirmLL.setVisibility(View.VISIBLE);
                    mToBeConfirmTxt.setText(toBeConfirmedBalance);
                }
            } else {
                TextView tvFreeze = (TextView) headerView.findViewById(R.id.tv_freeze);
                // freeze is divided by 100.0 before formatting, so 12345 becomes 123.45 before
                // MoneyUtils formats it. A zero or negative freeze leaves the text as it was.
                if (tvFreeze != null && accountBalance.freeze > 0) {
                    tvFreeze.setText(String.format("冻结金额 %s元", MoneyUtils.getFormatString(accountBalance.freeze / 100.0)));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.type_holder) {
            // Opens the picker anchored to the type label; the choice then arrives in
            // typeItemSelListener.
            mPicker.showMenu(tvType);
        } else if (id == R.id.ready_confirm_ll) {
            // Only the driver header has ready_confirm_ll with this listener, so this branch runs
            // only in driver mode.
            EventManager.get().post(new ToConfirmOrderEvent());
        }
    }

    @Override
    public void onRefresh(View refreshView) {
        super.onRefresh(refreshView);
        // A pull-to-refresh also posts a balance refresh, so the header balance can be renewed
        // along with the list.
        EventManager.get().post(new RefreshBalanceEvent());
    }

    @EventSubscribe
    @Keep
    public void onRefreshList(RefreshListEvent event) {
        // Lets other code reload the list from the first page with the current filter.
        loadFirstPage();
    }

    /**
     * Posted on a row tap, carrying that row's accountItemType and accountItemId.
     */
    public static class AccountItemClickEvent {
        public int type;
        public String itemId;

        public AccountItemClickEvent(int type, String itemId) {
            this.type = type;
            this.itemId = itemId;
        }
    }


    public static class ToConfirmOrderEvent {
    }

    public static class RefreshListEvent {
    }

    public static class RefreshBalanceEvent {
    }


    /**
     * Picker entry. toString supplies the text the ArrayAdapter shows and the label set on tvType.
     * getComposed gives a JSON string of type and title for logging, or null if building the JSON
     * fails.
     */
    static class TypeModel implements Loggable {
        public int type;
        public String title;

        public TypeModel(int type, String title) {
            this.type = type;
            this.title = title;
        }

        @Override
        public String toString() {
            return title;
        }

        @Override
        public Object getComposed() {
            try {
                return new JSONObject()
                        .put("type", type)
                        .put("title", title)
                        .toString();
            } catch (JSONException e) {
                return null;
            }
        }
    }
}
