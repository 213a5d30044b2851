/*
 * Shows an order's payment rows and money rows in two non-scrolling lists. When actions are
 * supplied, it also shows an action text that opens a bottom sheet of action buttons.
 * setPayInfoList and setMoneyInfoList each replace one list's rows and then recompute visibility,
 * so the whole div stays hidden until either list has rows. Each tap on the action text builds a
 * new dialog and view, hands the dialog to the action adapter so a row click can close it, and
 * loads the stored buttons. A refund row reports back through ActionListener.
 */
package com.fentadex.commonbusiness.order;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.commonbusiness.base.BaseDiv;
import com.fentadex.logistics.common.uis.widgets.SimpleListAdapter;
import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.ymm.widget.dialog.BottomDialog;
import com.fentadex.ymm.widget.toolkit.DensityTools;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.NoScrollListView;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class AllOrderPayInfoDiv extends BaseDiv {

  private List<IPayItem> payInfoList = new ArrayList<>();
  private List<IPayItem> payMoneyList = new ArrayList<>();
  /**
   * Set only when a non-empty list is passed, and read each time the bottom view is built.
   */
  private List<ActionButton> payBtnActionList;

  /**
   * buttonType value that makes an action row click call ActionListener.refund.
   */
  private static final int ACTION_TYPE_REFUND = 1;

  private NoScrollListView listPayInfo;
  private NoScrollListView listMoneyInfo;
  private TextView tvAction;
  private PayItemAdapter mAdapter;
  private MoneyItemAdapter mMoneyAdapter;
  /**
   * Created with the div but attached to a list only when a bottom view is built; every dialog
   * reuses it.
   */
  private ActionItemAdapter mActionAdapter;
  private NoScrollListView listPayActions;
  private TextView tvCancel;
  /**
   * Replaced on each tap of the action text; both the cancel row and the action adapter dismiss
   * the latest one.
   */
  private BottomDialog bottomDialog;
  private View layoutFreightDetail;

  public AllOrderPayInfoDiv(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.div_all_order_pay_info, this);
    layoutFreightDetail = findViewById(R.id.layout_freight_detail);
    listPayInfo = findViewById(R.id.list_pay_info);
    listMoneyInfo = findViewById(R.id.list_money_info);
    tvAction = findViewById(R.id.tv_action);

    mAdapter = new PayItemAdapter(getContext());
    listPayInfo.setAdapter(mAdapter);

    mMoneyAdapter = new MoneyItemAdapter(getContext());
    listMoneyInfo.setAdapter(mMoneyAdapter);

    mActionAdapter = new ActionItemAdapter(getContext());
  }

  public interface ActionListener{
    void refund();
  }

  public void setPayBtnActionList(List<ActionButton> info, ActionListener actionListener){
    // A null or empty list only hides the action text; the previously stored buttons and listener
    // stay as they were.
    if (CollectionUtil.isEmpty(info)){
      tvAction.setVisibility(GONE);
    }else{
      mActionAdapter.setActionListener(actionListener);
      this.payBtnActionList = info;
      tvAction.setVisibility(VISIBLE);
      // Each tap builds a fresh dialog and view, so a list stored by a later call shows the next
      // time the sheet opens.
      tvAction.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          bottomDialog = new BottomDialog.Builder(getContext())
              .setView(createBottomView()).create();
          // Set before the dialog is shown so that row clicks dismiss this dialog; the adapter
          // keeps only the latest one.
          mActionAdapter.setBottomDialog(bottomDialog);
          bottomDialog.setDialogName("allOrderPayInfoDivDialog");
          bottomDialog.show();
        }
      });
    }
  }

  /**
   * Stacks the action list above a 46dp cancel row, with an 8dp gap between them, on the
   * background color. listPayActions and tvCancel are replaced on each call.
   */
  private View createBottomView(){
    LinearLayout rootView = new LinearLayout(getContext());
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    rootView.setLayoutParams(params);
    rootView.setOrientation(LinearLayout.VERTICAL);
    rootView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorBg));
    listPayActions = new NoScrollListView(getContext());
    listPayActions.setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    listPayActions.setAdapter(mActionAdapter);
    // Loads the buttons stored by setPayBtnActionList into the shared adapter.
    mActionAdapter.updateData(payBtnActionList);
    rootView.addView(listPayActions);
    tvCancel = new TextView(getContext());
    LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, DensityTools.dip2px(getContext(), 46));
    cancelParams.setMargins(0, DensityTools.dip2px(getContext(), 8), 0, 0);
    tvCancel.setLayoutParams(cancelParams);
    tvCancel.setText("取消");
    tvCancel.setTextColor(ContextCompat.getColor(getContext(),R.color.colorPrimary));
    tvCancel.setBackgroundResource(R.drawable.sel_item_press);
    tvCancel.setGravity(Gravity.CENTER);
    tvCancel.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (bottomDialog != null) {
          bottomDialog.dismiss();
        }
      }
    });
    rootView.addView(tvCancel);
    return rootView;
  }

  public void setPayInfoList(List<IPayItem> info){
    if (info == null){
      info = new ArrayList<>();
    }
    // payInfoList holds only this call's items and only drives visibility. The adapter receives
    // the same items, so a later empty call can hide the div.
    payInfoList.clear();
    payInfoList.addAll(info);
    // Sets the flag to true at the first item with a link and stops. For example, items [no link,
    // link, no link] give false, then true, then break. The adapter pads link-less rows only when
    // the flag is true.
    for (IPayItem payItem : info){
      mAdapter.setRightMargin(false);
      if (!TextUtils.isEmpty(payItem.getUrlLink())){
        mAdapter.setRightMargin(true);
        break;
      }
    }
    mAdapter.updateData(info);
    checkThisDivShow();
  }


  public void setMoneyInfoList(List<IPayItem> info){
    if (info == null){
      info = new ArrayList<>();
    }
    // Like payInfoList, holds only this call's items, which also reach the adapter.
    payMoneyList.clear();
    payMoneyList.addAll(info);
    mMoneyAdapter.updateData(info);
    checkThisDivShow();
  }

  /**
   * Visible when either stored list has at least one item.
   */
  private void checkThisDivShow() {
    if (CollectionUtil.isEmpty(payInfoList) && CollectionUtil.isEmpty(payMoneyList)){
      setVisibility(GONE);
    }else{
      setVisibility(VISIBLE);
    }
  }

  /**
   * Row data for both lists. Pay rows show the title, pay status and desc, and add an arrow when
   * getUrlLink is non-empty. Money rows show the title and amount.
   */
  public interface IPayItem {
    String getUrlLink();
    String getDesc();
    String getAmount();
    String getTitle();
    String getPayStatus();
  }

  /**
   * Rows of title and amount from item_order_money. A recycled view is reused, and only its texts
   * and click listener are replaced.
   */
  static class MoneyItemAdapter extends SimpleListAdapter<IPayItem> {

    public MoneyItemAdapter(Context context) {
      super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = getLayoutInflater().inflate(R.layout.item_order_money, parent, false);
      }
      TextView tvTitle = convertView.findViewById(R.id.tv_item_title);
      TextView tvAmount = convertView.findViewById(R.id.tv_item_amount);

      final IPayItem item = getItem(position);
      tvTitle.setText(item.getTitle());
      tvAmount.setText(item.getAmount());

      convertView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (!TextUtils.isEmpty(item.getUrlLink())){
          }
        }
      });
      return convertView;
    }
  }

  /**
   * Rows built from item_pay_action for the bottom sheet; setBottomDialog must be called before
   * clicks so that each click closes the sheet.
   */
  static class ActionItemAdapter extends SimpleListAdapter<ActionButton> {
    private ActionListener mActionListener;

    private BottomDialog bottomDialog;

    public ActionItemAdapter(Context context) {
      super(context);
    }

    public void setActionListener(ActionListener listener) {
      mActionListener = listener;
    }

    public void setBottomDialog(BottomDialog bottomDialog) {
      this.bottomDialog = bottomDialog;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = getLayoutInflater().inflate(R.layout.item_pay_action, parent, false);
      }
      TextView tvTitle = convertView.findViewById(R.id.tv_item_title);

      final ActionButton item = getItem(position);
      // Shows the text with its description in brackets: buttonTxt "Refund" and buttonDesc "2
      // days" give "Refund(2 days)". String.format writes "null" for a missing part.
      tvTitle.setText(String.format("%s(%s)", item.buttonTxt, item.buttonDesc));
      convertView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // A refund-type button calls refund only when a listener was set; the sheet closes after
          // any click either way.
          if (item.buttonType ==ACTION_TYPE_REFUND && mActionListener != null){
            mActionListener.refund();
          }else if (!TextUtils.isEmpty(item.buttonUrl)){
          }
          if (bottomDialog != null){
            bottomDialog.dismiss();
          }
        }
      });
      return convertView;
    }
  }

  /**
   * Rows of title, pay status and desc from item_order_pay_item. Linked rows get a right arrow,
   * and rightMargin pads link-less rows so they end at the same right edge.
   */
  static class PayItemAdapter extends SimpleListAdapter<IPayItem> {
    /**
     * Set by setPayInfoList before each data update; true when any item in the current list has a
     * link.
     */
    public boolean rightMargin;

    public PayItemAdapter(Context context) {
      super(context);
    }

    public void setRightMargin(boolean rightMargin){
      this.rightMargin = rightMargin;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = getLayoutInflater().inflate(R.layout.item_order_pay_item, parent, false);
      }
      TextView tvTitle = convertView.findViewById(R.id.tv_item_title);
      TextView tvDesc = convertView.findViewById(R.id.tv_item_desc);
      TextView tvAmount = convertView.findViewById(R.id.tv_item_amount);
      final IPayItem item = getItem(position);
      tvTitle.setText(item.getTitle());
      tvDesc.setText(item.getPayStatus());
      tvAmount.setText(item.getDesc());
      // Used in both branches: drawn on linked rows, and measured for padding on the rest.
      Drawable rd = ContextCompat.getDrawable(getContext(), R.drawable.btn_arrow_right);
      if (!TextUtils.isEmpty(item.getUrlLink())){
        // setCompoundDrawables needs explicit bounds, here the drawable's minimum size.
        rd.setBounds(0, 0, rd.getMinimumWidth(), rd.getMinimumHeight());
        tvAmount.setCompoundDrawablePadding(DensityTools.dip2px(getContext(), 10));
        tvAmount.setCompoundDrawables(null,null,rd,null);
        // Clears right padding that a recycled view may carry from a link-less row.
        tvAmount.setPadding(0,0,0,0);
        convertView.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
          }
        });
      }else{
        // Removes an arrow that a recycled view may carry. The padding below then equals the
        // arrow's gap plus its width: a 10dp gap that becomes 20px plus a 24px-wide arrow gives
        // 44px. It is 0 when rightMargin is false.
        tvAmount.setCompoundDrawables(null,null,null,null);
        // keep the amount aligned with rows that show the arrow
        tvAmount.setPadding(0,0,rightMargin ? DensityTools.dip2px(getContext(), 10) + rd
            .getMinimumWidth() : 0,0);
      }
      return convertView;
    }
  }
}
