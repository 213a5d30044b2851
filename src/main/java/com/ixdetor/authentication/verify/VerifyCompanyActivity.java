/*
 * Collects the pictures for company verification: a business licence, a store photo (its panel is
 * shown only when the package name is the express one) and an optional business card. On start it
 * asks the server for the last submitted pictures and preloads them as already-uploaded URLs.
 * Pictures the user then picks through Base64ImagePicker are recorded in the shared mCompanyInfo
 * by setSubmitData, and updateSubmitClickable recomputes whether submitting is allowed. Submitting
 * first uploads every picture that has no uploaded counterpart and stores the results back into
 * mCompanyInfo. Only then does it send the verification request and show a result dialog that
 * routes to a home tab.
 */
package com.ixdetor.authentication.verify;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.commonbusiness.servicecall.ServiceCall;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.pic.PickParam;
import com.fentadex.logistics.ui.DialogHelper;
import com.fentadex.logistics.verify.PictureTypes;
import com.fentadex.logistics.verify.data.PictureItem;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.lib_simpcache.CacheEntry;
import com.lorvonix.lib.lib_simpcache.SimpCache;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Response;
import com.lorvonix.lib.util.ResourceUtils;
import com.ixdetor.authentication.verify.data.CompanyInfo;
import com.ixdetor.authentication.verify.data.VerifyModel;
import com.ixdetor.authentication.verify.helper.VerifyHelper;
import com.ixdetor.authentication.verify.network.VerifyCompanyRequest;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.account.network.api.AccountApi;
import com.ixdetor.lib_common.account.network.model.LastcastComResponse;
import com.ixdetor.lib_common.account.tools.PackageTool;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.scheme.RouterManager;
import com.ixdetor.lib_common.scheme.factory.ConsignorUriFactory;
import com.ixdetor.lib_common.scheme.factory.ExpressUriFactory;
import com.ixdetor.lib_common.ui.imagepicker.Base64ImagePicker;
import com.ixdetor.lib_common.ui.view.SubmitResultDialog;
import com.ixdetor.lib_common.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业认证 page
 */
public class VerifyCompanyActivity extends CommonActivity implements View.OnClickListener {
    /**
     * Only its background colour shows the enabled state; it always receives clicks, so onClick
     * gates on isSubmitClick.
     */
    private Button mSubmit;
    private ImageView mAddComCorporation;
    private ImageView mAddPersonalCard;
    private ImageView mDeletePersonalCard;
    private ImageView mAddComInfo;
    /**
     * Holds the store-photo picker; visible only when isExpress.
     */
    private LinearLayout mLLCompanyInfo;
    private Base64ImagePicker mBase64ImagePicker;
    /**
     * Performs the picture upload and the verification request.
     */
    private VerifyModel mVerifyModel;
    /**
     * For each of the three picture types it keeps a local item (picUrl is a Base64 string or a
     * server URL) and an uploaded item; a null uploaded item marks the picture as still to upload.
     */
    private CompanyInfo mCompanyInfo;
    /**
     * Set to true only by updateSubmitClickable, and checked before any upload or submit starts.
     */
    private boolean isSubmitClick = false;
    /**
     * Set by getLastInfo or setSubmitData and never cleared in this class, so once a licence is
     * set it stays true.
     */
    private boolean isHasLicense = false;
    private boolean isHasComInfo = false;
    // 来自 intent 的 "type"
    private int isPersonalVerify = 0;
    // 是否为快递端
    private boolean isExpress;

    /**
     * @param context
     * @param type     0：普通认证；1：返回首页
     */
    public static Intent buildIntent(Context context, int type) {
        // The type extra is read back in initViews with a default of 0.
        Intent intent = new Intent(context, VerifyCompanyActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up its views.
        setContentView(R.layout.activity_verify_company);
        initViews();
    }

    private void initViews() {
        // Skip opens showSkipDialog, and the right-hand text starts a call to customer service.
        XwTitlebar titlebar = (XwTitlebar) findViewById(R.id.xwtitle);
        titlebar.setTitle(getResources().getString(R.string.common_company_auth));
        titlebar.setRightText(getResources().getString(R.string.contact_client_service), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServiceCall.callServiceNumber(VerifyCompanyActivity.this);
            }
        });
        titlebar.setLeftText(getResources().getString(R.string.common_skip), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSkipDialog();
            }
        });
        // Receives a colour resource id, not a resolved colour.
        titlebar.setLeftTextColor(R.color.titleBarLeftBtnColor);
        mAddComCorporation = (ImageView) findViewById(R.id.btn_com_corporation);
        mAddComCorporation.setOnClickListener(this);

        mAddPersonalCard = (ImageView) findViewById(R.id.btn_personal_card);
        mAddPersonalCard.setOnClickListener(this);
        mAddComInfo = (ImageView) findViewById(R.id.btn_com_info);
        mAddComInfo.setOnClickListener(this);

        mLLCompanyInfo = (LinearLayout) findViewById(R.id.ll_company_head);
        mDeletePersonalCard = (ImageView) findViewById(R.id.iv_personal_card_delete);
        mDeletePersonalCard.setOnClickListener(this);
        //set visibile
        isExpress = getPackageName().equals("com.ixdetor.express");
        if (isExpress) {
            mLLCompanyInfo.setVisibility(View.VISIBLE);
        } else {
            mLLCompanyInfo.setVisibility(View.GONE);
        }
        // 1 selects the success message and its home tab in showAuthResult and is passed to the
        // skip dialog; any other value takes the other branch.
        isPersonalVerify = getIntent().getIntExtra("type", 0);

        mSubmit = (Button) findViewById(R.id.btn_next);
        mSubmit.setOnClickListener(this);
        mVerifyModel = new VerifyModel();
        mBase64ImagePicker = new Base64ImagePicker();

        // 初始化企业认证的数据
        mCompanyInfo = companyInfo();
        isSubmitClick = false;
        // The button starts greyed out and isSubmitClick is false. It is enabled only by
        // updateSubmitClickable() once the required pictures are set.
        mSubmit.setBackgroundColor(getResources().getColor(R.color.btn_color_disabled));


        // Runs after mCompanyInfo and the flags are initialised, because its callback writes into
        // them.
        getLastInfo();
    }

    /**
     * 接口获取最后一次提交的认证信息
     */
    private void getLastInfo() {
        // Preloads the previous submission. setSubmitData with hasData true fills both local and
        // uploaded slots with the server URL, so these pictures are not uploaded again. A failure
        // is ignored and the form stays empty with the button disabled.
        AccountApi.lastcaseCompany(PackageTool.isExpress(this)).enqueue(new YddCallback<LastcastComResponse>() {

            @Override
            public void onSuccess(LastcastComResponse data) {
                if (data != null) {
                    if (!TextUtils.isEmpty(data.businessLicenceUrl)) {
                        // The third argument is the delete icon; only the card passes one, so only
                        // the card can be removed.
                        VerifyHelper.showCompanyPicture(mAddComCorporation, data.businessLicenceUrl, null);
                        isHasLicense = true;
                        setSubmitData(0, data.businessLicenceUrl, true);
                    }
                    // The store photo is taken only when isExpress, matching the visible panel.
                    if (!TextUtils.isEmpty(data.storeFrontUrl) && isExpress) {
                        VerifyHelper.showCompanyPicture(mAddComInfo, data.storeFrontUrl, null);
                        isHasComInfo = true;
                        setSubmitData(1, data.storeFrontUrl, true);
                    }
                    if (!TextUtils.isEmpty(data.businessCardUrl)) {
                        VerifyHelper.showCompanyPicture(mAddPersonalCard, data.businessCardUrl, mDeletePersonalCard);
                        // The card sets no has-flag because it is not required for submitting.
                        setSubmitData(2, data.businessCardUrl, true);
                    }
                    // One refresh after all three fields, since the flags alone do not recolour
                    // the button.
                    updateSubmitClickable();
                }
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {

            }

            @Override
            public void onComplete() {

            }
        });

    }


    /**
     * 开始上传图片
     *
     * @param isSubmit 是否继续提交认证(是:重传完图片提交认证)
     */
    private void uploadImages(final boolean isSubmit) {
        // Stays visible until an upload callback or, on the no-upload path, the submit callback
        // hides it.
        showUncancelableLoading(getResources().getString(R.string.submiting));
        //上传图片至OSS,上传完图片再做提交操作
        List<PictureItem> pictureItemList = getPictureNeedUpload();
        if (!CollectionUtil.isEmpty(pictureItemList)) {
            // The list is computed again here from the same mCompanyInfo state.
            mVerifyModel.uploadCompanyPicture(getPictureNeedUpload(), new VerifyModel.UploadCallback() {
                @Override
                public void onFailed(final String message) {
                    // Dialogs and toasts are posted with runOnUiThread, because these callbacks
                    // may not run on the main thread.
                    VerifyCompanyActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideUncancelableLoading();
                            ToastUtil.showToastShort(message);
                            showRetryUploadDialog(isSubmit);
                        }
                    });
                }

                @Override
                public void onResult(List<PictureItem> successList, List<PictureItem> failedList) {
                    // Stored before checking failures, so partial success is kept. For example, if
                    // the licence succeeds and the card fails, the licence's uploaded slot is
                    // filled and a retry uploads only the card.
                    setUploadedPicture(successList);
                    if (CollectionUtil.isEmpty(failedList)) {
                        //上传成功
                        VerifyCompanyActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideUncancelableLoading();
                                // The request is sent only after every picture has an uploaded
                                // URL.
                                if (isSubmit) {
                                    submit();
                                }
                            }
                        });
                    } else {
                        VerifyCompanyActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideUncancelableLoading();
                                showRetryUploadDialog(isSubmit);
                            }
                        });
                    }
                }
            });
        } else {
            //没有图片要上传
            if (isSubmit) {
                // Happens when every picture already has an uploaded slot, for example all
                // preloaded from the last submission.
                submit();
            }
        }
    }


    /**
     * 认证结果提示框
     *
     */
    private void showAuthResult() {
        // isPersonalVerify: 1 与其他值跳转到首页的不同标签
        if (isPersonalVerify == 1) {
            // Type 1 shows a side-specific success text and opens home with tab 5 (express) or tab
            // 6 (consignor). Other types show common_auth_no and open tab 3 on either side.
            DialogHelper.show(VerifyCompanyActivity.this, showAlertDialog(isExpress ? getResources().getString(R.string.common_auth_express_yes) : getResources().getString(R.string.common_auth_cargo_yes), "verifyCodeAlertDialog",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent;
                            // RouterManager turns the home URI into an Intent; this activity is
                            // not finished here.
                            intent = RouterManager.route(
                                    VerifyCompanyActivity.this,
                                    isExpress ? ExpressUriFactory.home("?tab=5") : ConsignorUriFactory.home("?tab=6"));
                            VerifyCompanyActivity.this.startActivity(intent);
                        }
                    }));
        } else {
            DialogHelper.show(VerifyCompanyActivity.this, showAlertDialog(getResources().getString(R.string.common_auth_no), "verifyCodeAlertDialog",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent;
                            intent = RouterManager.route(
                                    VerifyCompanyActivity.this,
                                    isExpress ? ExpressUriFactory.home("?tab=3") : ConsignorUriFactory.home("?tab=3"));
                            VerifyCompanyActivity.this.startActivity(intent);
                        }
                    }));
        }
    }

    /**
     * Builds the dialog without showing it; DialogHelper.show displays it.
     */
    private XWAlertDialog showAlertDialog(CharSequence message, String dialogName, DialogInterface.OnClickListener listener) {
        return new XWAlertDialog.Builder(this)
                .setMessageGravity(Gravity.LEFT)
                .setMessage(message)
                .setPositiveButton(getResources().getString(com.lorvonix.lib.commonbusiness.ymmbase.R.string.dlg_ok), listener)
                .setDialogName(dialogName)
                .create();
    }

    private void showRetryUploadDialog(final boolean isSubmit) {
        // Not cancelable, so the user must choose. Abort closes the page only when a submit was in
        // progress. Retry calls uploadImages again, which collects only pictures still lacking an
        // uploaded slot.
        new XWAlertDialog.Builder(this).setMessage(getString(R.string.hint_retry_upload))
                .setCancelable(false)
                .setDialogName("showRetryUploadDialog")
                .setNegativeButton(getString(R.string.abort), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isSubmit) {
                            finish();
                        }
                    }
                })
                .setPositiveButton(getString(R.string.verify_btn_retry_upload), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        uploadImages(isSubmit);
                    }
                })
                .show();
    }

    /**
     * 执行提交认证，返回服务器执行结果
     *
     */
    private void submit() {
        // The request is built from mCompanyInfo after uploading, so it reads the uploaded slots
        // filled by setUploadedPicture or preloaded by getLastInfo.
        mVerifyModel.submitCompanyVerify(isExpress, VerifyCompanyRequest.makeRequest(mCompanyInfo), new com.lorvonix.lib.network.core.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> data) {
                // The loading is hidden only while the page is alive, since the response can
                // arrive after it has gone.
                if (LifecycleUtils.isActive(VerifyCompanyActivity.this)) {
                    hideUncancelableLoading();
                }

                // An inactive page or an empty body ends handling with no message.
                if (!LifecycleUtils.isActive(VerifyCompanyActivity.this) || data == null || data.body() == null) {
                    return;
                }

                int statusCode = data.body().getResult();
                // 10000 opens the result dialog, 210102 and 210103 open the single sign-on dialog,
                // and any other code toasts the server message if it is not empty.
                if (statusCode == 10000) {
                    showAuthResult();
                } else if (statusCode == 210102 || statusCode == 210103) {
                    //单点登录
                    DialogUtil.showSSODialog(VerifyCompanyActivity.this, data.body().getErrorMsg(), statusCode);
                } else if (!TextUtils.isEmpty(data.body().getErrorMsg())) {
                    ToastUtil.showToast(VerifyCompanyActivity.this, data.body().getErrorMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A network failure only hides the loading; the user gets no message and can tap
                // submit again.
                if (LifecycleUtils.isActive(VerifyCompanyActivity.this)) {
                    hideUncancelableLoading();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_next) {
            // The button is never disabled, so this flag is what stops an incomplete submit.
            if (isSubmitClick) {
                //开始上传图片,上传完后提交
                uploadImages(true);
            }

        } else if (id == R.id.btn_com_corporation) {
            // The argument is the picType index used by setSubmitData: 0 licence, 1 store photo, 2
            // card.
            selectPics(0);

        } else if (id == R.id.btn_com_info) {
            selectPics(1);

        } else if (id == R.id.btn_personal_card) {
            selectPics(2);

        } else if (id == R.id.iv_personal_card_delete) {
            //点击删除名片
            mAddPersonalCard.setImageResource(ResourceUtils.getMipmapResId(this, "add_personal_card"));
            // Clearing both card slots makes getPictureNeedUpload skip the card. The button state
            // is left alone because the card is optional.
            mCompanyInfo.setBuCardPicture(null);
            mCompanyInfo.setUploadedBuCardPicture(null);
            mDeletePersonalCard.setVisibility(View.GONE);

        }
    }

    /**
     * 0 ： 营业执照
     * 1 ： 车头与门店合影
     * 2 ： 联系人名片
     */
    private void selectPics(final int picType) {
        //拍照或者选图
        mBase64ImagePicker.pick(this, new PickParam.Builder()
                .setWidth(1500)
                .setHeight(1500)
                .setTopSizeInByte(1024000)
                .setIsCrop(false)
                .setCount(1)
                .setFrom(0)
                .createPickParam());
        // Each call replaces the listener, so a pick result goes to the picType of the latest
        // selectPics call.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //拍完图片之后设置至UI界面
                mBase64ImagePicker.setOnPickedListener(new Base64ImagePicker.OnPickedListener() {
                    @Override
                    public void onPickFinished(List<String> cacheKeys) {

                        if (cacheKeys != null) {
                            for (int i = 0; i < cacheKeys.size(); i++) {
                                // cache.data is the Base64 image. It is stored with hasData false,
                                // which clears any uploaded slot so the new picture is uploaded on
                                // submit; it is decoded only for the preview.
                                CacheEntry cache = SimpCache.getInstance().getCache(cacheKeys.get(i));
                                byte[] bytes = Base64.decode(cache.data, Base64.DEFAULT);
                                setSubmitData(picType, cache.data, false);
                                Bitmap bitmapImage = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                // If decoding fails, the data is still recorded and the flags are
                                // set; only the preview stays unchanged.
                                if (bitmapImage != null) {
                                    if (picType == 0) {
                                        mAddComCorporation.setImageBitmap(bitmapImage);
                                    } else if (picType == 1) {
                                        mAddComInfo.setImageBitmap(bitmapImage);
                                    } else if (picType == 2) {
                                        mAddPersonalCard.setImageBitmap(bitmapImage);
                                        //设置名片删除功能
                                        mDeletePersonalCard.setVisibility(View.VISIBLE);
                                    }

                                }
                                // Runs once per cache key; with a count of 1 that is normally a
                                // single refresh.
                                updateSubmitClickable();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * picType is 0 for the licence, 1 for the store photo and 2 for the business card; any other
     * value is ignored. cacheData is either a Base64 string from the picker or a URL from the last
     * submission. Only types 0 and 1 set a has-flag, because the card is optional. Callers must
     * run updateSubmitClickable() afterwards to refresh the button.
     */
    private void setSubmitData(int picType, String cacheData, boolean hasData) {
        //设置提交数据
        if (picType == 0) {
            //营业执照
            PictureItem picItem;
            // An existing item is reused so that its other fields are kept.
            if (mCompanyInfo.getLiscensePicture() == null) {
                picItem = new PictureItem();
            } else {
                picItem = mCompanyInfo.getLiscensePicture();
            }
            picItem.picType = PictureTypes.TYPE_BUSINESS_LICENSE;
            picItem.picUrl = cacheData;
            mCompanyInfo.setLiscensePicture(picItem);

            // A server URL counts as already uploaded, so ossUrl and picUrl both hold it and
            // getPictureNeedUpload skips it.
            if (hasData) {
                PictureItem item;
                if (mCompanyInfo.getUploadedLiscensePicture() == null) {
                    item = new PictureItem();
                } else {
                    item = mCompanyInfo.getUploadedLiscensePicture();
                }
                item.picUrl = cacheData;
                item.ossUrl = cacheData;
                mCompanyInfo.setUploadedLiscensePicture(item);
            } else if (mCompanyInfo.getUploadedLiscensePicture() != null) {
                mCompanyInfo.setUploadedLiscensePicture(null);
            }
            isHasLicense = true;

        } else if (picType == 1) {
            //车头与门店合影
            PictureItem picItem;
            if (mCompanyInfo.getComInfoPicture() == null) {
                picItem = new PictureItem();
            } else {
                picItem = mCompanyInfo.getComInfoPicture();
            }
            picItem.picType = PictureTypes.TYPE_COMPANY_PHOTO;
            picItem.picUrl = cacheData;
            mCompanyInfo.setComInfoPicture(picItem);

            if (hasData) {
                PictureItem item;
                if (mCompanyInfo.getUploadedComInfoPicture() == null) {
                    item = new PictureItem();
                } else {
                    item = mCompanyInfo.getUploadedComInfoPicture();
                }
                item.picUrl = cacheData;
                item.ossUrl = cacheData;
                mCompanyInfo.setUploadedComInfoPicture(item);
            } else if (mCompanyInfo.getUploadedComInfoPicture() != null) {
                mCompanyInfo.setUploadedComInfoPicture(null);
            }
            // The flag is set whether or not the store-photo panel is shown; updateSubmitClickable
            // reads it only for express.
            isHasComInfo = true;

        } else if (picType == 2) {
            //联系人名片
            PictureItem picItem;
            if (mCompanyInfo.getBuCardPicture() == null) {
                picItem = new PictureItem();
            } else {
                picItem = mCompanyInfo.getBuCardPicture();
            }
            picItem.picType = PictureTypes.TYPE_CALLING_CARD;
            picItem.picUrl = cacheData;
            mCompanyInfo.setBuCardPicture(picItem);
            // The same local and uploaded handling as the other two types, but it sets no flag.
            if (hasData) {
                PictureItem item;
                if (mCompanyInfo.getUploadedBuCardPicture() == null) {
                    item = new PictureItem();
                } else {
                    item = mCompanyInfo.getUploadedBuCardPicture();
                }
                item.picUrl = cacheData;
                item.ossUrl = cacheData;
                mCompanyInfo.setUploadedBuCardPicture(item);
            } else if (mCompanyInfo.getUploadedBuCardPicture() != null) {
                mCompanyInfo.setUploadedBuCardPicture(null);
            }
        }
    }


    /**
     * A picture is queued when it has a local item, no uploaded item and a non-empty URL. Clones
     * are queued, and setUploadedPicture stores the returned items in the uploaded slots, leaving
     * the local items unchanged. Example: on a fresh page with only a licence picked, the list
     * holds just the licence; the empty store and card items are skipped.
     */
    private List<PictureItem> getPictureNeedUpload() {
        List<PictureItem> pictureItemList = new ArrayList<>();
        //营业执照
        if (mCompanyInfo.getLiscensePicture() != null &&
                mCompanyInfo.getUploadedLiscensePicture() == null
                && !TextUtils.isEmpty(mCompanyInfo.getLiscensePicture().getPictureUrl())) {
            pictureItemList.add(mCompanyInfo.getLiscensePicture().clone());
        }
        //门店合影(快递端有)
        if (isExpress) {
            // Only express uploads the store photo, matching the only place that shows it.
            if (mCompanyInfo.getComInfoPicture() != null &&
                    mCompanyInfo.getUploadedComInfoPicture() == null
                    && !TextUtils.isEmpty(mCompanyInfo.getComInfoPicture().getPictureUrl())) {
                pictureItemList.add(mCompanyInfo.getComInfoPicture().clone());
            }
        }
        //名片
        if (mCompanyInfo.getBuCardPicture() != null &&
                mCompanyInfo.getUploadedBuCardPicture() == null
                && !TextUtils.isEmpty(mCompanyInfo.getBuCardPicture().getPictureUrl())) {
            pictureItemList.add(mCompanyInfo.getBuCardPicture().clone());
        }
        return pictureItemList;
    }

    /**
     * 设置上传成功后的oss图片路径
     */
    private void setUploadedPicture(List<PictureItem> successList) {
        // Results are routed by picType, not by list order, into the uploaded slots that submit
        // sends.
        if (!CollectionUtil.isEmpty(successList)) {
            for (PictureItem pictureItem : successList) {
                if (pictureItem.getPicType() == PictureTypes.TYPE_BUSINESS_LICENSE) {
                    //营业执照
                    mCompanyInfo.setUploadedLiscensePicture(pictureItem);
                }
                if (pictureItem.getPicType() == PictureTypes.TYPE_COMPANY_PHOTO) {
                    //公司店铺照片
                    mCompanyInfo.setUploadedComInfoPicture(pictureItem);
                }
                if (pictureItem.getPicType() == PictureTypes.TYPE_CALLING_CARD) {
                    //商务名片
                    mCompanyInfo.setUploadedBuCardPicture(pictureItem);
                }
            }

        }
    }

    /**
     * 更新认证提交按钮的可点击状态
     */
    private void updateSubmitClickable() {
        // 如果是快递模块，名片不必选，其他必选
        if (isExpress) {
            if (isHasLicense && isHasComInfo) {
                mSubmit.setBackgroundColor(getResources().getColor(R.color.btn_color_enabled_pressed));
                isSubmitClick = true;
            } else {
                mSubmit.setBackgroundColor(getResources().getColor(R.color.btn_color_disabled));
                isSubmitClick = false;
            }
        } else {
            // 如果是货主，只有营业执照是必选
            if (isHasLicense) {
                mSubmit.setBackgroundColor(getResources().getColor(R.color.btn_color_enabled_pressed));
                isSubmitClick = true;
            } else {
                mSubmit.setBackgroundColor(getResources().getColor(R.color.btn_color_disabled));
                isSubmitClick = false;
            }
        }
    }

    /**
     * 跳过按钮
     */
    private void showSkipDialog() {

        // Passes whether type is 1 and which side this is; the dialog decides what follows.
        SubmitResultDialog dialog = new SubmitResultDialog(this);
        dialog.setAuthenResult(isPersonalVerify == 1, isExpress);
        dialog.show();
    }

    /**
     * 构建公司认证数据
     */
    private CompanyInfo companyInfo() {
        // Each item carries its picType from the start, so setSubmitData only has to fill in the
        // URL later.
        CompanyInfo comPanyInfo = new CompanyInfo();
        // 营业执照
        PictureItem comPic = new PictureItem(PictureTypes.TYPE_BUSINESS_LICENSE, "");
        comPanyInfo.setLiscensePicture(comPic);
        // 公司店铺照片
        PictureItem comInfoPic = new PictureItem(PictureTypes.TYPE_COMPANY_PHOTO, "");
        comPanyInfo.setComInfoPicture(comInfoPic);
        // 商务名片
        PictureItem buPic = new PictureItem(PictureTypes.TYPE_CALLING_CARD, "");
        comPanyInfo.setBuCardPicture(buPic);

        return comPanyInfo;
    }


    @Override
    protected void onDestroy() {
        // Adds nothing beyond the superclass.
        super.onDestroy();
    }
}
