/*
 * Renders a Shipping as a list row: the route with an arrow image between place names, formatted
 * cargo properties, a goods picture, deposit and auth tags, publish time, shipper statistics, a
 * consignor tag, and dimmed styling once read. setData must run before onItemView or a call click
 * can report anything. Reports go through an ItemReporter held weakly, which the adapter sets on
 * every bind. The arrow span is built once and cached in a static field shared by all instances.
 * Subclasses pass their own layout to the View constructor and reuse the whole binding.
 */
package com.fentadex.commonbusiness.cargo.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.commonbusiness.cargo.CargoFormatter;
import com.fentadex.commonbusiness.cargo.Shipping;
import com.fentadex.commonbusiness.deposit.DepositStatus;
import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.commonbusiness.ymmbase.config.UrlReaderAdapter;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.list.RecyclerViewHolder;
import com.lorvonix.lib.commonbusiness.ymmbase.report.list.ItemReporter;
import com.lorvonix.lib.commonbusiness.ymmbase.report.list.OnItemViewObserver;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.VerticalImageSpan;
import com.lorvonix.lib.commonbusiness.ymmbase.util.TimeUtils;
import com.lorvonix.lib.loader.ImageLoader;

import java.lang.ref.WeakReference;

public class CargoHolder extends RecyclerViewHolder<Shipping> implements View.OnClickListener, OnItemViewObserver {

    // consignorTag
    public static final int CONSIGNOR_TAG_AUTHED = 1;
    /**
     * Consignor tag codes checked in setTag; only 10 and 20 show the tag view, and any other
     * value, including CONSIGNOR_TAG_AUTHED, hides it.
     */
    public static final int CONSIGNOR_TAG_FQ_CON = 10;
    public static final int CONSIGNOR_TAG_TRADE = 20;

    protected Shipping mData;

    // views
    private TextView tvStartEnd;
    private TextView tvCargoInfo;
    private TextView tvPublishTime;
    protected ImageView imgShipperAvatar;
    private Button btnCall;
    private TextView tvShipperInfo;
    protected View mDepositStatusIcon;
    protected View mAuthTag;
    protected View mDepositTag;
    private TextView consignorTag;

    /**
     * Held weakly, so the holder does not keep the reporter reachable; each use checks get() for
     * null first.
     */
    protected WeakReference<ItemReporter> reporter;

    protected static final String DEFAULT_START_END_SEPARATOR = "--";
    /**
     * Shared by every holder and built on the first getArrowSpan call, using that holder's
     * context.
     */
    private static SpannableString sSeparatorSpannable;

    public CargoHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cargo, parent, false));
    }

    public CargoHolder(ViewGroup parent, boolean isBigFont){
        // The flag only picks the layout; both layouts must contain every id looked up in the View
        // constructor.
        this(LayoutInflater.from(parent.getContext()).inflate(isBigFont ? R.layout.item_cargo_big_text : R.layout.item_cargo, parent, false));
    }

    public CargoHolder(View rootView) {
        super(rootView);

        tvStartEnd = (TextView) rootView.findViewById(R.id.tv_start_end);
        tvCargoInfo = (TextView) rootView.findViewById(R.id.tv_goods_properties);
        tvPublishTime = (TextView) rootView.findViewById(R.id.tv_publish_time);
        imgShipperAvatar = (ImageView) rootView.findViewById(R.id.img_avatar);
        btnCall = (Button) rootView.findViewById(R.id.btn_call);
        tvShipperInfo = (TextView) rootView.findViewById(R.id.tv_shipper_info);
        mDepositStatusIcon = rootView.findViewById(R.id.icon_deposit_status);
        mAuthTag = rootView.findViewById(R.id.tag_auth);
        mDepositTag = rootView.findViewById(R.id.tag_deposit);
        consignorTag = (TextView) rootView.findViewById(R.id.consignor_tag);
        // The whole row is the click target, while the call button gets its own listener in
        // setData.
        rootView.setOnClickListener(this);
    }

    /**
     * Example: start "A" and end "B" give "A -- B", where the two dashes are drawn as one arrow
     * image by the cached span.
     */
    protected CharSequence getStartEnd(String start, String end) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(start).append(" ");
        SpannableString ss = getArrowSpan();
        ssb.append(ss);
        ssb.append(" ").append(end);
        return ssb;
    }

    protected SpannableString getArrowSpan() {
        if (sSeparatorSpannable == null) {
            Drawable dw = ContextCompat.getDrawable(getContext(), R.drawable.ic_go);
            // ImageSpan sizes itself from the drawable bounds, so without this call the arrow
            // would be drawn with zero size.
            dw.setBounds(0, 0, dw.getIntrinsicWidth(), dw.getIntrinsicHeight());
            ImageSpan sArrowSpan = new VerticalImageSpan(dw);
            SpannableString separatorSpannableString = new SpannableString(DEFAULT_START_END_SEPARATOR);
            // The span covers both dash characters, so they are replaced by a single image;
            // EXCLUSIVE_EXCLUSIVE keeps text appended at either edge out of the span.
            separatorSpannableString.setSpan(sArrowSpan, 0, separatorSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sSeparatorSpannable = separatorSpannableString;
        }
        return sSeparatorSpannable;
    }

    /**
     * Shows the view in white first, then hides it for unknown codes: tag 20 gives the dealt-with
     * label, tag 10 the in-contact label, and 1 or 0 hides it.
     */
    private void setTag(int tag, TextView textView) {
        textView.setVisibility(View.VISIBLE);
        textView.setTextColor(Color.WHITE);
        if (tag == CONSIGNOR_TAG_TRADE) {
            //已成交
            textView.setText(R.string.cargo_item_tag_consignor_dealt_with);
            textView.setBackgroundResource(R.drawable.icon_consignor_tag_trade);
        } else if (tag == CONSIGNOR_TAG_FQ_CON) {
            //沟通中
            textView.setText(R.string.cargo_item_tag_consignor_in_contact);
            textView.setBackgroundResource(R.drawable.icon_consignor_tag_contact);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public Shipping getData() {
        return mData;
    }

    @Override
    public void setData(Shipping data) {
        // data must not be null, since its start name is read on the next line.
        mData = data;
        CharSequence startEnd = getStartEnd(mData.getStartName(), mData.getEndName());

        tvStartEnd.setText(startEnd);

        String cargoName = data.getCargoName();
        CharSequence cargoInfo = CargoFormatter.make()
                .setTruckLengthSet(data.getTruckLengthSet())
                .setTruckTypeSet(data.getTruckTypeSetStr())
                .setWeight(data.getWeight())
                .setCapacity(data.getCargoCapacity())
                .setCargoName(cargoName)
                .setFee(data.getConveyFee(), data.getFreightUnit())
                .setLclCargo(data.getLclCargo())
                .build();
        // Falls back to empty text when the formatter returns null.
        tvCargoInfo.setText(cargoInfo != null ? cargoInfo : "");

        // With no goods picture the URL stays empty instead of being resolved through
        // UrlReaderAdapter.
        String shipperGoodsUrl = "";
        if (!TextUtils.isEmpty(data.getGoods_picture())) {
            shipperGoodsUrl = UrlReaderAdapter.get().getImageUrl(data.getGoods_picture());
        }
        ImageLoader.with(getContext())
                .load(shipperGoodsUrl)
                .centerCrop()
                .round(4)
                .placeHolder(R.drawable.icon_avatar_default)
                .into(imgShipperAvatar);

        // A valid deposit wins over auth: with a deposit and authFlag 1, only the deposit tag
        // shows; with no deposit and authFlag 1, only the auth tag.
        boolean isDepositStatusValid = DepositStatus.isDeposit(data.getDepositStatus());
        mAuthTag.setVisibility(!isDepositStatusValid && data.getAuthFlag() == 1 ? View.VISIBLE : View.GONE);
        mDepositTag.setVisibility(isDepositStatusValid ? View.VISIBLE : View.GONE);

        tvPublishTime.setText(TimeUtils.getTimeInOneDayString(data.getUpdateTime()));
        // A fresh listener is set on every bind and delegates to onBtnCallClick, so subclasses
        // override that method rather than the listener.
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnCallClick(v);
            }
        });

        // The format string receives the contact name, the deal count and the post count, in that
        // order.
        String strDealMessageCount = getContext().getString(R.string.cargo_item_consignor_info, data.getContactName(), data.getOwnerDealCount(), data.getOwnerPostCount());
        tvShipperInfo.setText(strDealMessageCount);
        mDepositStatusIcon.setVisibility(isDepositStatusValid ? View.VISIBLE : View.GONE);
        // Tag and read state are set on every bind, because holders are reused for other rows.
        setTag(data.getConsignorTag(), consignorTag);
        // 设置读取状态
        setRead(data.isRead());
    }

    /**
     * Both branches set alpha and color, so a reused holder never keeps the previous row's read
     * styling; read rows get half opacity and gray cargo text.
     */
    public void setRead(boolean isRead) {
        if (isRead) {
            tvStartEnd.setAlpha(0.5f);
            tvCargoInfo.setTextColor(ContextCompat.getColor(getContext(), R.color.item_gray));
        } else {
            tvStartEnd.setAlpha(1.0f);
            tvCargoInfo.setTextColor(ContextCompat.getColor(getContext(), R.color.light_black));
        }
    }

    public void setItemReporter(ItemReporter reporter) {
        this.reporter = new WeakReference<>(reporter);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    /**
     * The click is reported only when a reporter was set and is still reachable; otherwise it is
     * ignored.
     */
    protected void onBtnCallClick(View v) {
        if (reporter != null && reporter.get() != null) {
            reporter.get().reportItemClickEvent(this, "call_shipper");
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemView() {
        if (mData == null) {
            return;
        }
        // The flag is set only after a report was sent, so a row seen while no reporter is
        // reachable can still be reported later.
        if (!mData.isViewed()) {
            if (reporter != null && reporter.get() != null) {
                reporter.get().reportItemViewEvent(this, "cargo_view");
                mData.setAsViewed();
            }
        }
    }
}
