/*
 * Shows a dialog in which the user sets heavy- and light-cargo promotional prices and lack-weight
 * and lack-volume values for one line, then submits them. buildIntent packs the values into
 * extras. onCreate copies them into a MyLine and shows DiscountPriceDialog, and any dismissal of
 * the dialog finishes the activity. Each input's watcher updates one change flag and the
 * over-price hints, then calls updateConfirmState, which decides whether a confirm tap sends an
 * UpdatePromotionPriceRequest. A successful send posts RefreshPageEvent and dismisses the dialog.
 */
package com.ixdetor.express.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.ymm.widget.dialog.BaseDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.ixdetor.events.RefreshPageEvent;
import com.ixdetor.express.R;
import com.ixdetor.express.network.api.ExpressApi;
import com.ixdetor.express.network.model.UpdatePromotionPriceRequest;
import com.ixdetor.lib_common.model.EmptyModel;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.ui.model.MyLine;
import com.ixdetor.lib_common.utils.NumberUtil;
import com.ixdetor.lib_common.utils.UmengUtil;

import org.greenrobot.eventbus.EventBus;

public class DiscountPriceActivity extends Activity {

    /**
     * Sent as the page argument of the confirm tracking event; this class only reads it.
     */
    protected String mTrackPageName;
    /**
     * Built in onCreate from the intent extras and handed to the dialog, which treats it as the
     * original values that every edit is compared against.
     */
    private MyLine mMyLine;
    /**
     * The change flags below are set by the field watchers and combined by updateConfirmState. They
     * start false, so confirm starts disabled.
     */
    private boolean isClickConfirm = false;
    private boolean isHeavyChange = false;
    private boolean isLightChange = false;
    private boolean isLackWeightChange = false;
    private boolean isLackVolumeChange = false;

    /**
     * Each argument is stored under an extra key spelled like the parameter, and onCreate reads
     * the values back by the same literal keys, so a key renamed here must be renamed there too.
     */
    public static Intent buildIntent(
            Context context,
            String lineId,
            String heavyPrice,
            String lightPrice,
            int departure,
            int destination,
            int modal,
            String lackWeight,
            String lackVolume,
            String heavyPromotionPrice,
            String lightPromotionPrice) {
        Intent intent = new Intent(context, DiscountPriceActivity.class);
        intent.putExtra("lineId", lineId);
        intent.putExtra("heavyPrice", heavyPrice);
        intent.putExtra("lightPrice", lightPrice);
        intent.putExtra("departure", departure);
        intent.putExtra("destination", destination);
        intent.putExtra("modal", modal);
        intent.putExtra("lackWeight", lackWeight);
        intent.putExtra("lackVolume", lackVolume);
        intent.putExtra("heavyPromotionPrice", heavyPromotionPrice);
        intent.putExtra("lightPromotionPrice", lightPromotionPrice);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_discount_price);


        // Missing int extras fall back to 0 and missing string extras come back null.
        Intent intent = getIntent();
        String lineId = intent.getStringExtra("lineId");
        String heavyPrice = intent.getStringExtra("heavyPrice");
        String lightPrice = intent.getStringExtra("lightPrice");
        int departure = intent.getIntExtra("departure", 0);
        int destination = intent.getIntExtra("destination", 0);
        String lackWeight = intent.getStringExtra("lackWeight");
        String lackVolume = intent.getStringExtra("lackVolume");
        String heavyPromotionPrice = intent.getStringExtra("heavyPromotionPrice");
        String lightPromotionPrice = intent.getStringExtra("lightPromotionPrice");
        mMyLine = new MyLine();

        // Concatenating with an empty string turns an absent extra into the text "null" for the
        // two list prices, while the promotion and lack fields below keep a plain null.
        mMyLine.heavyPrice = "" + heavyPrice;
        mMyLine.lightPrice = "" + lightPrice;
        mMyLine.departure = departure;
        mMyLine.destination = destination;
        mMyLine.heavyPromotionPrice = heavyPromotionPrice;
        mMyLine.lightPromotionPrice = lightPromotionPrice;
        mMyLine.lackWeight = lackWeight;
        mMyLine.lackVolume = lackVolume;
        mMyLine.id = lineId;
        // The dialog may be closed by cancel, by a successful submit or by any other dismissal,
        // and each of these finishes this activity, so the activity lives only as long as the
        // dialog.
        DiscountPriceDialog dialog = new DiscountPriceDialog(this, mMyLine);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * This is an inner class, so its listeners read and write the activity's change flags and call
     * updateConfirmState and setMaxLengh on the activity.
     */
    public class DiscountPriceDialog extends BaseDialog {

        /**
         * Holds the line's original values. The dialog never writes to it, so the watchers always
         * compare against the values the activity was started with.
         */
        private MyLine mData;

        public DiscountPriceDialog(@NonNull Context context, MyLine data) {

            super(context, R.style.NobackDialog);

            mData = data;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_discount_price);
            TextView tvCancel = (TextView) findViewById(R.id.tv_cancel); //取消
            final TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm); //确定
            TextView tvStartCity = (TextView) findViewById(R.id.tv_start_city); //发货城市
            TextView tvEndCity = (TextView) findViewById(R.id.tv_end_city);  //目的城市
            TextView tvStartDistinct = (TextView) findViewById(R.id.tv_start_distinct); //发货区
            TextView tvEndDistinct = (TextView) findViewById(R.id.tv_end_distinct); //目的区
            final TextView tvHeavySuggest = (TextView) findViewById(R.id.tv_heavy_suggest); //上方提示语
            final TextView tvLightSuggest = (TextView) findViewById(R.id.tv_light_suggest); //下方提示语
            TextView tvHeavyTitle = (TextView) findViewById(R.id.tv_heavy_title); //重货标题
            TextView tvLightTitle = (TextView) findViewById(R.id.tv_light_title); //轻货标题
            final EditText etHeavyDiscount = (EditText) findViewById(R.id.et_heavy_discount); //重货输入框
            final ImageView deleteHeavyDiscount = (ImageView) findViewById(R.id.iv_delete_heavy_discount); //重货输入框删除按钮
            final EditText etLackWeight = (EditText) findViewById(R.id.et_lack_weight);  //缺量输入框
            final ImageView deleteLackWeight = (ImageView) findViewById(R.id.iv_delete_lack_weight); //缺量输入框删除按钮
            final EditText etLightDiscount = (EditText) findViewById(R.id.et_light_discount); //轻货输入框
            final ImageView deleteLightDiscount = (ImageView) findViewById(R.id.iv_delete_light_discount); //轻货输入框删除按钮
            final EditText etLackVolume = (EditText) findViewById(R.id.et_lack_volume); //亏方输入框
            final ImageView deleteLackVolume = (ImageView) findViewById(R.id.iv_delete_lack_volume); //亏方输入框删除按钮
            // Each title shows the whole-number list price. The watchers compare input against
            // this same getInteger(getPrice(...)) value to decide whether to show the over-price
            // hint.
            String heavyTitle = String.format(DiscountPriceActivity.this.getResources().getString(R.string.heavy_cargo_noti), NumberUtil.getInteger(NumberUtil.getPrice(mData.heavyPrice)));
            tvHeavyTitle.setText(heavyTitle);
            String lightTitle = String.format(DiscountPriceActivity.this.getResources().getString(R.string.light_cargo_noti), NumberUtil.getInteger(NumberUtil.getPrice(mData.lightPrice)));
            tvLightTitle.setText(lightTitle);
            tvStartCity.setText(mData.getDepartureCity());
            tvEndCity.setText(mData.getDestinationCity());
            tvStartDistinct.setText(mData.getDepartureDistrict());
            tvEndDistinct.setText(mData.getDestinationDistrict());
            // These fields are prefilled before any watcher is attached, so prefilling sets no
            // change flag and confirm stays disabled until the user edits. A lack field is enabled
            // here only when its matching promotion exists.
            if (mData.hasHeavyPromotion()) {
                etHeavyDiscount.setText(NumberUtil.getPrice(mData.heavyPromotionPrice));
                etLackWeight.setEnabled(true);
            }
            if (mData.hasLightPromotion()) {
                etLightDiscount.setText(NumberUtil.getPrice(mData.lightPromotionPrice));
                etLackVolume.setEnabled(true);
            }
            // The lack value is shown as String.valueOf of the parsed number, and the lack
            // watchers later compare against that same parse of the original.
            if (mData.hasLackWeight()) {
                etLackWeight.setText(String.valueOf(NumberUtil.getFloat(mData.lackWeight)));
            }
            if (mData.hasLackVolume()) {
                etLackVolume.setText(String.valueOf(NumberUtil.getFloat(mData.lackVolume)));
            }
            etHeavyDiscount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // If the entered discount's integer is above the list price, the hint is
                    // shown. While it is visible, updateConfirmState keeps confirm disabled.
                    if (NumberUtil.getInteger(s.toString()) > NumberUtil.getInteger(NumberUtil.getPrice(mData.heavyPrice))) {
                        tvHeavySuggest.setVisibility(View.VISIBLE);
                    } else {
                        tvHeavySuggest.setVisibility(View.INVISIBLE);
                    }
                    // Without an existing promotion, any number other than 0 counts as a change,
                    // so typing 0 or clearing the field leaves nothing to submit. With a
                    // promotion, only a different whole number counts, so retyping the prefilled
                    // value resets the flag to false.
                    if (!mData.hasHeavyPromotion()) {
                        if (NumberUtil.getInteger(s.toString()) != -1 && NumberUtil.getInteger(s.toString()) != 0) {
                            isHeavyChange = true;
                        } else {
                            isHeavyChange = false;
                        }
                    } else {
                        if (NumberUtil.getInteger(s.toString()) == NumberUtil.getInteger(NumberUtil.getPrice(mData.heavyPromotionPrice))) {
                            isHeavyChange = false;
                        } else {
                            isHeavyChange = true;
                        }
                    }
                    // A result of -1 is treated as no number. The lack-weight field is then
                    // disabled and cleared, and that setText runs the lack-weight watcher,
                    // updating its flag, before this watcher reaches updateConfirmState.
                    if (NumberUtil.getInteger(s.toString()) != -1) {
                        etLackWeight.setEnabled(true);
                        deleteHeavyDiscount.setVisibility(View.VISIBLE);
                    } else {
                        etLackWeight.setEnabled(false);
                        etLackWeight.setText("");
                        deleteHeavyDiscount.setVisibility(View.GONE);
                    }
                    updateConfirmState(etHeavyDiscount, etLightDiscount, etLackWeight, etLackVolume, tvHeavySuggest, tvLightSuggest, tvConfirm);

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Leaving the field while the over-price hint shows wipes the entry. That setText
            // reruns the watcher above, which recomputes the hint, the flag, the lack-weight state
            // and confirm.
            etHeavyDiscount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        if (tvHeavySuggest.getVisibility() == View.VISIBLE) {
                            etHeavyDiscount.setText("");
                        }
                        deleteHeavyDiscount.setVisibility(View.GONE);
                    } else {

                        if (!TextUtils.isEmpty(String.valueOf(etHeavyDiscount.getText()))) {
                            deleteHeavyDiscount.setVisibility(View.VISIBLE);
                        }

                    }
                }
            });
            // Clears through setText so the watcher sees the empty text and updates the flag, the
            // lack field and confirm.
            deleteHeavyDiscount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etHeavyDiscount.setText("");
                }
            });



            //缺量输入框改变监听
            etLackWeight.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A change means the parsed input differs from the parsed original lackWeight,
                    // so re-entering the original value turns the flag back off.
                    if (NumberUtil.getFloat(s.toString()) == NumberUtil.getFloat(mData.lackWeight)) {
                        isLackWeightChange = false;
                    } else {
                        isLackWeightChange = true;
                    }
                    // The length filter is reset as the user types, so the whole part keeps at
                    // most three digits and the fraction at most two. For example, "12." sets the
                    // limit to 5, allowing "12.34", and "123." falls to the length-4 branch and
                    // sets 6, allowing "123.45". When a dot is present but not last, the current
                    // limit is kept.
                    if (NumberUtil.getFloat(s.toString()) != -1) {
                        deleteLackWeight.setVisibility(View.VISIBLE);
                        if (s.toString().contains(".") && !(s.toString().length() == 4 && s.toString().endsWith("."))) {
                            if (s.toString().indexOf(".") == s.toString().length() - 1) {
                                setMaxLengh(etLackWeight, s.toString().length() + 2);
                            }
                        } else if (s.toString().length() == 4) {
                            if (s.toString().endsWith(".")) {
                                setMaxLengh(etLackWeight, 6);
                            } else {
                                // A fourth digit with no dot lowers the limit to 3 and re-sets the
                                // text, which the length filter cuts to three characters, so
                                // "1234" becomes "123". That nested setText reruns this watcher,
                                // which takes the last branch and restores the limit to 4. The
                                // cursor is then moved to the end.
                                setMaxLengh(etLackWeight, 3);
                                etLackWeight.setText(s.toString());
                                etLackWeight.setSelection(3);
                            }

                        } else {
                            // With no dot and fewer than four characters, a limit of 4 leaves room
                            // for a fourth character, either a dot or a digit that the branch
                            // above trims.
                            setMaxLengh(etLackWeight, 4);
                        }

                    } else {
                        // When there is no number, only the clear icon is hidden and the length
                        // filter is left as it was.
                        deleteLackWeight.setVisibility(View.GONE);
                    }
                    updateConfirmState(etHeavyDiscount, etLightDiscount, etLackWeight, etLackVolume, tvHeavySuggest, tvLightSuggest, tvConfirm);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Unlike the price fields, losing focus here never clears the entry; it only hides the
            // clear icon.
            etLackWeight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        deleteLackWeight.setVisibility(View.GONE);
                    } else {

                        if (!TextUtils.isEmpty(String.valueOf(etLackWeight.getText()))) {
                            deleteLackWeight.setVisibility(View.VISIBLE);
                        }

                    }
                }
            });
            deleteLackWeight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etLackWeight.setText("");
                }
            });
            // Mirrors the heavy watcher for the light price. It drives the light hint,
            // isLightChange and the lack-volume field in the same way.
            etLightDiscount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (NumberUtil.getInteger(s.toString()) > NumberUtil.getInteger(NumberUtil.getPrice(mData.lightPrice))) {
                        tvLightSuggest.setVisibility(View.VISIBLE);
                    } else {
                        tvLightSuggest.setVisibility(View.INVISIBLE);
                    }
                    if (!mData.hasLightPromotion()) {
                        if (NumberUtil.getInteger(s.toString()) != -1 && NumberUtil.getInteger(s.toString()) != 0) {
                            isLightChange = true;
                        } else {
                            isLightChange = false;
                        }
                    } else {
                        if (NumberUtil.getInteger(s.toString()) == NumberUtil.getInteger(NumberUtil.getPrice(mData.lightPromotionPrice))) {
                            isLightChange = false;
                        } else {
                            isLightChange = true;
                        }
                    }
                    if (NumberUtil.getInteger(s.toString()) != -1) {
                        etLackVolume.setEnabled(true);
                        deleteLightDiscount.setVisibility(View.VISIBLE);
                    } else {
                        // Clearing lack volume here fires its own watcher first, so
                        // isLackVolumeChange is recomputed against the original lackVolume before
                        // this watcher updates confirm.
                        etLackVolume.setEnabled(false);
                        etLackVolume.setText("");
                        deleteLightDiscount.setVisibility(View.GONE);
                    }
                    updateConfirmState(etHeavyDiscount, etLightDiscount, etLackWeight, etLackVolume, tvHeavySuggest, tvLightSuggest, tvConfirm);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Follows the same rule as the heavy field: an entry above the list price is wiped
            // when focus leaves.
            etLightDiscount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        if (tvLightSuggest.getVisibility() == View.VISIBLE) {
                            etLightDiscount.setText("");
                        }
                        deleteLightDiscount.setVisibility(View.GONE);
                    } else {

                        if (!TextUtils.isEmpty(String.valueOf(etLightDiscount.getText()))) {
                            deleteLightDiscount.setVisibility(View.VISIBLE);
                        }

                    }
                }
            });
            deleteLightDiscount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etLightDiscount.setText("");
                }
            });

            //亏方输入框改变监听
            etLackVolume.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (NumberUtil.getFloat(s.toString()) == NumberUtil.getFloat(mData.lackVolume)) {
                        isLackVolumeChange = false;
                    } else {
                        isLackVolumeChange = true;
                    }
                    if (NumberUtil.getFloat(s.toString()) != -1) {
                        deleteLackVolume.setVisibility(View.VISIBLE);
                        if (s.toString().contains(".") && !(s.toString().length() == 4 && s.toString().endsWith("."))) {
                            if (s.toString().indexOf(".") == s.toString().length() - 1) {
                                setMaxLengh(etLackVolume, s.toString().length() + 2);
                            }
                        } else if (s.toString().length() == 4) {
                            if (s.toString().endsWith(".")) {
                                setMaxLengh(etLackVolume, 6);
                            } else {
                                setMaxLengh(etLackVolume, 3);
                                etLackVolume.setText(s.toString());
                                etLackVolume.setSelection(3);
                            }

                        } else {
                            setMaxLengh(etLackVolume, 4);
                        }

                    } else {
                        deleteLackVolume.setVisibility(View.GONE);
                    }
                    updateConfirmState(etHeavyDiscount, etLightDiscount, etLackWeight, etLackVolume, tvHeavySuggest, tvLightSuggest, tvConfirm);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            etLackVolume.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        deleteLackVolume.setVisibility(View.GONE);
                    } else {

                        if (!TextUtils.isEmpty(String.valueOf(etLackVolume.getText()))) {
                            deleteLackVolume.setVisibility(View.VISIBLE);
                        }

                    }
                }
            });
            deleteLackVolume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etLackVolume.setText("");
                }
            });

            // Dismissing also finishes the activity through the listener set in onCreate, and
            // nothing is sent.
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Taps are ignored unless updateConfirmState last enabled confirm.
                    if (isClickConfirm == true) {

                        // Only non-empty fields are copied, so an emptied field leaves its request
                        // property unset.
                        UpdatePromotionPriceRequest request = new UpdatePromotionPriceRequest();
                        if (!TextUtils.isEmpty(etHeavyDiscount.getEditableText())) {
                            // The whole-number entry is multiplied by 100 before it is sent, so an
                            // entry of 35 goes out as "3500"; the light price below is sent the
                            // same way.
                            request.heavyPromotionPrice = "" + Integer.parseInt(etHeavyDiscount.getEditableText().toString()) * 100;
                        }
                        if (!TextUtils.isEmpty(etLightDiscount.getEditableText())) {
                            request.lightPromotionPrice = "" + Integer.parseInt(etLightDiscount.getEditableText().toString()) * 100;
                        }
                        if (!TextUtils.isEmpty(etLackWeight.getEditableText())) {
                            // Lack values are sent exactly as typed, with no scaling.
                            request.lackWeight = etLackWeight.getEditableText().toString();
                        }
                        if (!TextUtils.isEmpty(etLackVolume.getEditableText())) {
                            request.lackVolume = etLackVolume.getEditableText().toString();
                        }
                        request.lineId = mData.id;
                        UmengUtil.trackEvent("confirmPublishPrice", "我的线路确定发布优惠", mTrackPageName);
                        // The request runs asynchronously. On failure only the server message is
                        // shown and the dialog stays open, so the user can edit and tap confirm
                        // again.
                        ExpressApi.updatePromotionPrice(request).enqueue(new YddCallback<EmptyModel>() {
                            @Override
                            public void onFail(String errorMsg, int errorCode) {
                                ToastUtil.showToast(DiscountPriceActivity.this, errorMsg);
                            }

                            @Override
                            public void onSuccess(EmptyModel model) {
                                ToastUtil.showToast(DiscountPriceActivity.this, DiscountPriceActivity.this.getResources().getString(R.string.price_publish));
                                // Subscribers to RefreshPageEvent are told to reload. The dismiss
                                // that follows also finishes the activity through its dismiss
                                // listener.
                                EventBus.getDefault().post(new RefreshPageEvent());
                                DiscountPriceDialog.this.dismiss();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    }

                }
            });


        }
    }

    /**
     * Confirm is enabled only when neither over-price hint is visible and at least one of the four
     * change flags is set. The text color shows the state, and isClickConfirm gates the tap. For
     * example, a heavy entry above its list price keeps confirm disabled even if lack weight also
     * changed.
     */
    private void updateConfirmState(EditText etHeavyDiscount, EditText etLightDiscount, EditText etLackWeight, EditText etLackVolume, TextView tvHeavySuggest, TextView tvLightSuggest, TextView tvConfirm) {
        if (tvHeavySuggest.getVisibility() != View.VISIBLE && tvLightSuggest.getVisibility() != View.VISIBLE) {
            if (isHeavyChange || isLightChange || isLackWeightChange || isLackVolumeChange) {
                tvConfirm.setTextColor(getResources().getColor(R.color.color_418DF9));
                isClickConfirm = true;
            } else {
                tvConfirm.setTextColor(getResources().getColor(R.color.color_b0b6c5));
                isClickConfirm = false;
            }
        } else {
            tvConfirm.setTextColor(getResources().getColor(R.color.color_b0b6c5));
            isClickConfirm = false;
        }
    }

    /**
     * 设置EditText 输入长度限制
     *
     * @param editText
     * @param maxLength
     */
    public void setMaxLengh(EditText editText, int maxLength) {
        // Replaces the view's whole filter array with one LengthFilter, so any other InputFilter
        // on it is dropped. The new limit applies to later edits and setText calls, not to text
        // already present. A null view, or a limit of 0 or less, leaves the filters unchanged.
        if (editText != null && maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

    }
}
