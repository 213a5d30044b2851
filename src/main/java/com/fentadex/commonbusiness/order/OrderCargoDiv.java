/*
 * Shows one order's cargo summary with an expandable detail area. setCargoInfo fills the route,
 * then a formatted line of truck length, truck type, weight, capacity and fee. It also fills the
 * optional remark, other-info and load-time rows. It then sets the spacers between those rows,
 * collapses the detail, and decides whether a click on the whole view toggles it. isDetailOpen is
 * the state that setCargoInfo, toggleDetail, openDetail and closeDetail share.
 */
package com.fentadex.commonbusiness.order;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.commonbusiness.cargo.CargoFormatter;
import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.logistics.util.SplitSpanBuilder;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.StartEndView;

public class OrderCargoDiv extends FrameLayout {

    private StartEndView tvPlace;
    private TextView tvCargoInfo;
    private View btnShowDetail;
    private View layoutDetail;
    private ImageView ivDetailToggle;
    private TextView tvRemark;
    private TextView tvOtherInfo;
    private TextView tvLoadInfo;

    /**
     * True while layoutDetail is shown. Every setCargoInfo call resets it to false through
     * closeDetail.
     */
    private boolean isDetailOpen = false;

    public OrderCargoDiv(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.div_order_cargo, this);
        tvPlace = findViewById(R.id.tv_place);
        tvCargoInfo = findViewById(R.id.tv_cargo_info);
        btnShowDetail = findViewById(R.id.btn_detail);
        layoutDetail = findViewById(R.id.layout_detail);
        ivDetailToggle = findViewById(R.id.iv_detail_toggle);
        tvRemark = findViewById(R.id.tv_remark);
        tvOtherInfo = findViewById(R.id.tv_other_info);
        tvLoadInfo = findViewById(R.id.tv_load_info);
    }

    /**
     * Expects a non-null model, because its getters are called without a null check.
     */
    public void setCargoInfo(ICargoInfoModel cargoInfoModel) {
        tvPlace
                .start(cargoInfoModel.getStartName())
                .end(cargoInfoModel.getEndName());
        CharSequence cargoContent = CargoFormatter.make()
                .setTruckLengthSet(cargoInfoModel.getTruckLengths())
                .setTruckTypeSet(cargoInfoModel.getTruckTypeSet())
                .setWeight(cargoInfoModel.getWeight())
                .setCapacity(cargoInfoModel.getCapacity())
                .setFee(cargoInfoModel.getFreight(), cargoInfoModel.getFreightUnit())
                .build();
        tvCargoInfo.setText(cargoContent);
        // The expand button is shown first and hidden again further down if no detail row has
        // content.
        btnShowDetail.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(cargoInfoModel.getRemark())) {
            tvRemark.setVisibility(VISIBLE);
            tvRemark.setText(cargoInfoModel.getRemark());
        } else {
            tvRemark.setVisibility(GONE);
        }
        // Other info is hidden only when cargo name, load type and pay method are all empty.
        // Otherwise composeLoadInfo joins the non-empty ones.
        if(TextUtils.isEmpty(cargoInfoModel.getCargoName())&&TextUtils.isEmpty(cargoInfoModel.getLoadType())&&TextUtils.isEmpty(cargoInfoModel.getPayMethod())){
            tvOtherInfo.setVisibility(GONE);
        }else{
            tvOtherInfo.setVisibility(VISIBLE);
            tvOtherInfo.setText(composeLoadInfo(cargoInfoModel.getCargoName(), cargoInfoModel.getLoadType(), cargoInfoModel.getPayMethod()).build());
        }
        if(!TextUtils.isEmpty(cargoInfoModel.getLoadTime())){
            tvLoadInfo.setVisibility(VISIBLE);
            tvLoadInfo.setText(String.format("%s装货", cargoInfoModel.getLoadTime()));
        }else{
            tvLoadInfo.setVisibility(GONE);
        }

        //处理 装货信息上间距
        if( isViewVisible(tvLoadInfo) && (isViewVisible(tvOtherInfo) || isViewVisible(tvRemark))){
            findViewById(R.id.space_load_info).setVisibility(VISIBLE);
        }else{
            findViewById(R.id.space_load_info).setVisibility(GONE);
        }

        //处理 其他信息和 备注下间距
        if(isViewVisible(tvOtherInfo) && isViewVisible(tvRemark)){
            findViewById(R.id.space_other).setVisibility(VISIBLE);
        }else{
            findViewById(R.id.space_other).setVisibility(GONE);
        }


        // Collapsing here makes new data always start folded, even if the previous data was left
        // open.
        closeDetail(false);

        //详情内容均不可见时隐藏详情区域和展开按钮
        if(tvLoadInfo.getVisibility()!= VISIBLE && tvOtherInfo.getVisibility()!= VISIBLE && tvRemark.getVisibility()!= VISIBLE){
            layoutDetail.setVisibility(GONE);
            btnShowDetail.setVisibility(GONE);
            // The listener and clickability are removed so a reused view cannot toggle an empty
            // detail area.
            setOnClickListener(null);
            setClickable(false);
        }else{
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleDetail();
                }
            });
        }
    }

    private void toggleDetail() {
        if (isDetailOpen) {
            closeDetail(true);
        } else {
            openDetail();
        }
    }

    private void closeDetail(boolean needAnimation) {
        isDetailOpen = false;
        layoutDetail.setVisibility(GONE);
        // Rotation 0 marks the collapsed arrow; openDetail turns it to 180.
        ivDetailToggle.setRotation(0);
    }

    private void openDetail() {
        isDetailOpen = true;
        ivDetailToggle.setRotation(180);
        layoutDetail.setVisibility(VISIBLE);
    }

    private SplitSpanBuilder composeLoadInfo(String cargoName, String loadType, String payMethod) {
        // Gets the string " / " and the ARGB color 0xFFCECECE. Only non-empty values are appended,
        // always in the order cargo name, load type, pay method.
        SplitSpanBuilder ssb = new SplitSpanBuilder(" / ", 0xFFCECECE);
        if (!TextUtils.isEmpty(cargoName)) {
            ssb.append(cargoName);
        }
        if (!TextUtils.isEmpty(loadType)) {
            ssb.append(loadType);
        }
        if (!TextUtils.isEmpty(payMethod)) {
            ssb.append(payMethod);
        }
        return ssb;
    }
    private boolean isViewVisible(View view){
        return view.getVisibility() ==  VISIBLE;
    }
}
