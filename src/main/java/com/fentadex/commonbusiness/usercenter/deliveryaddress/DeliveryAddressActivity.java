/*
 * Shows a form for entering or editing a user's delivery address and posts it to the server. The
 * launching Intent, built by a buildIntent overload, carries a fallback name and telephone and can
 * also carry an existing address; onCreate reads these, and initData prefills the form from them.
 * Region ids come from the stored address or from the AddressSelector shown in a bottom dialog.
 * They stay in int fields until saveAddress copies them, with the text fields and the current user
 * id, into a SaveAddressParam. Saving runs only after checkVerify passes, and the screen closes
 * with RESULT_OK only when the server result is 10000.
 */
package com.fentadex.commonbusiness.usercenter.deliveryaddress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentadex.business.login.LoginCookies;
import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.logistics.widgets.jdaddresselector.AddressSelector;
import com.fentadex.logistics.widgets.jdaddresselector.OnAddressSelectedListener;
import com.fentadex.logistics.widgets.jdaddresselector.model.City;
import com.fentadex.logistics.widgets.jdaddresselector.model.County;
import com.fentadex.logistics.widgets.jdaddresselector.model.Province;
import com.fentadex.logistics.widgets.jdaddresselector.model.Street;
import com.fentadex.ymm.widget.dialog.BottomDialog;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.YmmBizCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class DeliveryAddressActivity extends CommonActivity implements View.OnClickListener,OnAddressSelectedListener {

    /**
     * These extra keys are written by the buildIntent overloads and read back in onCreate, so both
     * sides must use these constants.
     */
    public static final String ADDRESS_INFO = "addressInfo";
    public static final String USER_NAME = "userName";
    public static final String USER_TELEPHONE = "userTelePhone";

    private XwTitlebar titlebar;
    private RelativeLayout rlayoutCity;

    private AddressSelector selector;
    private BottomDialog dialog;
    private TextView editCity;
    private EditText editAddress;

    private EditText editName,editTelephone;
    private Button btnSave;

    private UserDeliveryAddressInfo addressInfo;
    /**
     * Stays 0 unless initData copies the id of an existing address; saveAddress sends it as the
     * SaveAddressParam id.
     */
    private long addressId = 0l;

    /**
     * These region ids are sent on save and are set by initData from the stored address or by
     * onAddressSelected; 0 means that level was not chosen.
     */
    private int provinceId,cityId,countyId;
    private String userName, userTelephone;

    /**
     * Opens an empty form. The name and telephone fallbacks are empty strings and no ADDRESS_INFO
     * extra is set, so onCreate reads null and initData fills nothing.
     */
    public static Intent buildIntent(Context context){
        return buildIntent(context, "", "");
    }

    public static Intent buildIntent(Context context, String userName, String userTelephone){
        Intent intent = new Intent(context, DeliveryAddressActivity.class);
        intent.putExtra(USER_NAME, userName);
        intent.putExtra(USER_TELEPHONE, userTelephone);
        return intent;
    }

    public static Intent buildIntent(Context context, String userName, String userTelephone,UserDeliveryAddressInfo addressInfo){
        Intent intent = new Intent(context, DeliveryAddressActivity.class);
        intent.putExtra(USER_NAME, userName);
        intent.putExtra(USER_TELEPHONE, userTelephone);
        // onCreate reads this extra back with getSerializableExtra and a cast to
        // UserDeliveryAddressInfo.
        intent.putExtra(ADDRESS_INFO,addressInfo);
        return intent;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.layout_deliveryaddress);
        this.addressInfo = (UserDeliveryAddressInfo) getIntent().getSerializableExtra(ADDRESS_INFO);
        this.userName = getIntent().getStringExtra(USER_NAME);
        this.userTelephone = getIntent().getStringExtra(USER_TELEPHONE);
        // Order matters: initViews finds the views that initEvents wires up, and
        // initAddressSelected creates the selector before initData calls selector.setSelectItem on
        // it.
        initViews();
        initEvents();
        initAddressSelected();
        initData();
    }


    private void initData(){
        if(addressInfo != null){
            // Each field uses the stored address value first, then the name or telephone passed in
            // the Intent, then an empty string; e.g. a stored empty name with userName "abc" shows
            // "abc".
            editName.setText(TextUtils.isEmpty(addressInfo.getName())
                    ? TextUtils.isEmpty(userName) ? "" : userName : addressInfo.getName());
            editTelephone.setText(TextUtils.isEmpty(addressInfo.getTelephone())
                    ? TextUtils.isEmpty(userTelephone) ? "" : userTelephone : addressInfo.getTelephone());
            editAddress.setText(addressInfo.getAddress());
            addressId = addressInfo.getId();
            provinceId = addressInfo.getProvinceId();
            cityId = addressInfo.getCityId();
            countyId = addressInfo.getAreaId();
            // getAddress adds each positive province, city and area id to places in that order and
            // returns their joined names, so the selector is preselected to the same levels the
            // text shows.
            List<Integer> places = new ArrayList<>();
            String citys = GetDeliveryAddressApi.getAddress(this, addressInfo, places);
            editCity.setText(citys);
            selector.setSelectItem(places.toArray(new Integer[places.size()]));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void initAddressSelected(){
        selector = new AddressSelector(this);
        selector.setOnAddressSelectedListener(this);
        // The selector's view is the dialog body; onAddressSelected dismisses this dialog after
        // each pick.
        dialog = new BottomDialog.Builder(this)
                .setView(selector.getView())
                .setTitle(getString(R.string.src_address_choose_title))
                .setHight(300)
                .setRightIconResId(R.drawable.icon_close, null).create();
        dialog.setDialogName("deliveryAddressDialog");
    }

    private void initViews(){
        titlebar = (XwTitlebar) findViewById(R.id.xwtitle);
        titlebar.setTitle(getString(R.string.src_delivery_address_title));
        titlebar.setLeftBack(this);

        rlayoutCity = (RelativeLayout) findViewById(R.id.rlayout_city);

        editCity = (TextView) findViewById(R.id.text_city);
        editAddress = (EditText) findViewById(R.id.edit_address);

        editName = (EditText) findViewById(R.id.edit_name);
        editTelephone = (EditText) findViewById(R.id.edit_telephone);
        btnSave = (Button) findViewById(R.id.btn_save);

        // The name field gets a wider left padding (37dp) than the other fields (20dp).
        setEditerPadding(editName, DensityUtil.dip2px(this, 37));
        setEditerPadding(editCity, DensityUtil.dip2px(this, 20));
        setEditerPadding(editAddress, DensityUtil.dip2px(this, 20));
        setEditerPadding(editTelephone, DensityUtil.dip2px(this, 20));
    }

    private void initEvents(){
        rlayoutCity.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    /**
     * Left padding varies per field, the right padding is always 20dp, and the top and bottom
     * padding are 0.
     */
    private void setEditerPadding(TextView editText, int padding_left) {
        editText.setPadding(padding_left, 0, DensityUtil.dip2px(this, 20), 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rlayout_city) {
            // Rebuilds the selector and dialog if they are absent; onCreate normally creates them
            // already.
            if(dialog == null){
                initAddressSelected();
            }
            dialog.show();
        } else if (id == R.id.btn_save) {
            if(checkVerify()){
                saveAddress();
            }
        }
    }


    private void saveAddress(){
        showLoading();
        // The screen finishes only when the response result equals 10000; any other result leaves
        // the form open with its input intact. Loading is hidden in onComplete rather than in the
        // success branch, so hiding it does not depend on that check.
        YmmBizCallback<BaseResponse> callback = new YmmBizCallback<BaseResponse>(this) {
            @Override
            public void onBizSuccess(BaseResponse response) {
                if(response.getResult() == 10000){
                    ToastUtil.showToast(DeliveryAddressActivity.this.getActivity(),
                            DeliveryAddressActivity.this.getString(R.string.src_save_address_success));
                    DeliveryAddressActivity.this.setResult(RESULT_OK);
                    DeliveryAddressActivity.this.finish();
                }
            }

            @Override
            public void onComplete(Call<BaseResponse> call) {
                super.onComplete(call);
                DeliveryAddressActivity.this.hideLoading();
            }
        };

        // This local SaveAddressParam shadows the addressInfo field, which is left unchanged.
        // Values are read from the current text fields and id fields at the moment the user taps
        // save.
        GetDeliveryAddressApi.SaveAddressParam addressInfo = new GetDeliveryAddressApi.SaveAddressParam(addressId);
        addressInfo.setUserId(LoginCookies.getCurrentUserId());
        addressInfo.setName(editName.getText().toString());
        addressInfo.setTelephone(editTelephone.getText().toString());
        addressInfo.setProvinceId(provinceId);
        addressInfo.setCityId(cityId);
        addressInfo.setAreaId(countyId);
        addressInfo.setAddress(editAddress.getText().toString());

        GetDeliveryAddressApi.saveUserAddress(addressInfo, callback);

    }


    /**
     * Checks run in order and stop at the first failure, which shows its own toast and returns
     * false. The order is: empty name, empty telephone, telephone rejected by
     * StringUtil.checkPhone, empty region text, empty detail address, and detail shorter than 5
     * characters. For example, "abcd" (length 4) fails only the last check.
     */
    private boolean checkVerify(){
        boolean result = false;
        if(TextUtils.isEmpty(editName.getText())){
            ToastUtil.showToast(this, getString(R.string.src_address_check_username));
        }else if (TextUtils.isEmpty(editTelephone.getText())){
            ToastUtil.showToast(this, getString(R.string.src_address_check_telephone));
        }else if(!StringUtil.checkPhone(editTelephone.getText().toString())){
            ToastUtil.showToast(this, R.string.alert_contact_number_invalidate);

        }else if(TextUtils.isEmpty(editCity.getText())){
            ToastUtil.showToast(this, getString(R.string.src_address_check_citys));
        }else if (TextUtils.isEmpty(editAddress.getText())){
            ToastUtil.showToast(this, getString(R.string.src_address_check_detailadd));
        }else if(editAddress.getText().toString().length() < 5){
            ToastUtil.showToast(this, getString(R.string.src_address_check_error));
        }else{
            result = true;
        }
        return result;
    }

    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        // All three ids are reset first, so a level missing from this pick is not kept over from
        // initData or an earlier pick.
        this.provinceId = this.cityId = this.countyId = 0;
        String citys = "";
        if(province != null){
            citys += province.getName();
            provinceId = province.getId();
        }
        if(city != null){
            // Example: with province id 10, a city whose province id is 10 sets cityId to its own
            // id. A city whose province id is 20 leaves cityId at 0 and puts its id in countyId,
            // which a non-null county below then overwrites.
            citys += city.getName();
            // a city outside the selected province is treated as the county level
            if(city.getProvince_id() != provinceId){
                cityId = 0;
                countyId = city.getId();
            }else{
                cityId = city.getId();
            }

        }
        if(county != null){
            citys += county.getName();
            countyId = county.getId();
        }
        if(street != null){
            // Street names are added to the text, but no street id is kept, so the street is not
            // sent on save.
            citys += street.getName();
        }
        // The names are joined with no separator; e.g. province "A" and city "B" show as "AB".
        editCity.setText(citys);
        dialog.dismiss();
    }
}
