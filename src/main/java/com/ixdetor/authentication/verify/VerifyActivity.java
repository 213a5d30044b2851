/*
 * Runs the personal-information verification step: it hosts a form fragment, gathers its data when
 * the next button is pressed, uploads any local pictures not yet uploaded, then submits the
 * request and routes by the result code. mPersonalInfo is the shared state across these steps; it
 * carries the form data and records which pictures have already uploaded, so a retry skips them.
 * initViews must create activityHelper and verifyModel before onClick or onDestroy use them.
 * Upload callbacks are moved to the UI thread before they touch any views.
 */
package com.ixdetor.authentication.verify;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.commonbusiness.servicecall.ServiceCall;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.verify.PictureTypes;
import com.fentadex.logistics.verify.data.PictureItem;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;
import com.ixdetor.authentication.verify.data.IVerifyForm;
import com.ixdetor.authentication.verify.data.VerifyModel;
import com.ixdetor.authentication.verify.helper.ActivityHelper;
import com.ixdetor.authentication.verify.helper.VerifyHelper;
import com.ixdetor.authentication.verify.network.VerifyRequest;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.utils.UmengUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 实名认证
 */
public class VerifyActivity extends CommonActivity implements View.OnClickListener {
    /**
     * The fragment is added under this tag in initViews, and onClick looks it up by the same tag,
     * so both uses must match.
     */
    private static final String VERIFY_PERSON_INFO_FRAGMENT_TAG = "VERIFY_PERSON_INFO_FRAGMEN";

    /**
     * submit compares the result code against these values: 210301 shows the registered-ID dialog,
     * and 210302 opens AuthErrorDialogActivity.
     */
    public static final int ERROR_IDCARD_REGISTERED = 210301;
    public static final int ERROR_AVATAR_INCONSISTENCIES = 210302;

    /**
     * It starts empty when the fragment is created. It is replaced by the form's data on each next
     * click, and setUploadedPicture fills in its uploaded-picture fields.
     */
    private IVerifyForm.PersonalInfo mPersonalInfo = new IVerifyForm.PersonalInfo();
    private VerifyModel verifyModel;
    private boolean isExpress;

    /**
     * The intent carries no extras; the screen builds all of its state itself.
     */
    public static Intent buildIntent(Context context) {
        return new Intent(context, VerifyActivity.class);
    }

    private String mCompanyUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        isExpress = getPackageName().equals("com.ixdetor.express");
        initViews();
    }

    private void initViews() {
        XwTitlebar titlebar = (XwTitlebar) findViewById(R.id.xwtitle);
        titlebar.setTitle("个人信息认证");
        titlebar.setRightText("联系客服", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtil.trackEvent("contactService", "个人信息认证联系客服", mTrackPageName);
                ServiceCall.callServiceNumber(VerifyActivity.this);
            }
        });
        titlebar.setLeftImage(R.drawable.nav_btn_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtil.trackEvent("back", "个人信息认证返回",  mTrackPageName);
                finish();
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(this);
        // Both objects are created here. onClick and onDestroy dereference activityHelper without
        // a null check.
        verifyModel = new VerifyModel();
        activityHelper = new ActivityHelper(this);
        FragmentManager fm = activityHelper.getFragmentManager();
        // If there is no FragmentManager, no form is added, and later next clicks find no fragment
        // and do nothing.
        if (fm != null) {
            // The form is seeded with the still-empty mPersonalInfo. commitAllowingStateLoss
            // avoids an exception if state has already been saved.
            fm.beginTransaction()
                    .replace(R.id.fragment_container, VerifyPersonInfoFragment.get(mPersonalInfo),
                            VERIFY_PERSON_INFO_FRAGMENT_TAG).commitAllowingStateLoss();
        }
    }

    private void uploadImages() {
        // The loading indicator stays up until a failure path or the submit callbacks hide it.
        showUncancelableLoading("提交中...");
        List<PictureItem> pictureItemList = getPictureNeedUpload();
        // When nothing needs uploading, for example when every picture is already uploaded or a
        // network file, the request is submitted at once.
        if (!CollectionUtil.isEmpty(pictureItemList)) {
            verifyModel.uploadPicture(getPictureNeedUpload(), new VerifyModel.UploadCallback() {
                @Override
                public void onFailed(final String message) {
                    // Upload callbacks may come from a worker thread, so all UI work is posted to
                    // the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideUncancelableLoading();
                            ToastUtil.showToastShort(message);
                            showRetryUploadDialog();
                        }
                    });
                }

                @Override
                public void onResult(List<PictureItem> successList, List<PictureItem> failedList) {
                    // Successful pictures are recorded before the branch, so a later retry uploads
                    // only the ones that failed.
                    setUploadedPicture(successList);
                    // All uploads succeeded, so submission begins and the loading indicator stays
                    // visible.
                    if (CollectionUtil.isEmpty(failedList)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                submit();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideUncancelableLoading();
                                showRetryUploadDialog();
                            }
                        });
                    }
                }
            });
        } else {
            submit();
        }
    }

    private void submit() {
        // The request is built from mPersonalInfo, including the uploaded-picture records set
        // earlier.
        verifyModel.submitVerify(VerifyRequest.makeRequest(mPersonalInfo), new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> data) {
                if (LifecycleUtils.isActive(VerifyActivity.this)) {
                    hideUncancelableLoading();
                }
                if (LifecycleUtils.isActive(VerifyActivity.this)) {
                    // If the response or its body is null, nothing further happens and no message
                    // is shown.
                    if (data != null && data.body() != null) {
                        int statusCode = data.body().getResult();
                        // On code 10000 the flow moves to company verification with argument 0 and
                        // this screen closes.
                        if (statusCode == 10000) {
                            Intent intent = VerifyCompanyActivity.buildIntent(VerifyActivity.this, 0);
                            startActivity(intent);
                            finish();
                        } else if (statusCode == ERROR_IDCARD_REGISTERED) {
                            showRegisteredErrorDlg();
                        } else if ((statusCode == ERROR_AVATAR_INCONSISTENCIES)) {
                            showInconsistenciesErrorDlg();
                        } else {
                            // Any other code shows the server's error message.
                            ToastUtil.showToast(VerifyActivity.this, data.body().getErrorMsg());
                        }
                    }
                }
            }


            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (LifecycleUtils.isActive(VerifyActivity.this)) {
                    hideUncancelableLoading();
                }
            }
        });
    }

    private ActivityHelper activityHelper;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_next) {
            UmengUtil.trackEvent("applyAuth", "个人信息认证申请认证", mTrackPageName);
            FragmentManager fragmentManager = activityHelper.getFragmentManager();
            if (fragmentManager != null) {
                // This is an unchecked cast; the fragment under this tag must implement
                // IVerifyForm with PersonalInfo.
                IVerifyForm<IVerifyForm.PersonalInfo> verifyForm = (IVerifyForm<IVerifyForm.PersonalInfo>)
                        fragmentManager.findFragmentByTag(VERIFY_PERSON_INFO_FRAGMENT_TAG);

                if (verifyForm != null) {
                    // The upload starts only when the form calls formData back, and that data then
                    // replaces mPersonalInfo.
                    verifyForm.submit(new IVerifyForm.Callback<IVerifyForm.PersonalInfo>() {
                        @Override
                        public void formData(final IVerifyForm.PersonalInfo data) {
                            mPersonalInfo = data;
                            uploadImages();
                        }
                    });
                }
            }
        }
    }

    /**
     * Each of the three pictures is added only if it is set, has no uploaded record, and its url
     * is not a network file. For example, a local avatar that is not yet uploaded, an ID front
     * that is already uploaded and an ID back given as a network url give a list of one. Clones
     * are added, so the upload works on copies.
     */
    private List<PictureItem> getPictureNeedUpload() {
        List<PictureItem> pictureItemList = new ArrayList<>();
        if (mPersonalInfo.getAvatarPicture() != null
                && mPersonalInfo.getUploadedAvatarPicture() == null
                && !VerifyHelper.isNetworkFile(mPersonalInfo.getAvatarPicture().url)) {
            pictureItemList.add(mPersonalInfo.getAvatarPicture().clone());
        }

        if (mPersonalInfo.getIdCardPicture() != null
                && mPersonalInfo.getUploadedIdCardPicture() == null
                && !VerifyHelper.isNetworkFile(mPersonalInfo.getIdCardPicture().url)) {
            pictureItemList.add(mPersonalInfo.getIdCardPicture().clone());
        }

        if (mPersonalInfo.getIdCardBackPicture() != null
                && mPersonalInfo.getUploadedIdCardBackPicture() == null
                && !VerifyHelper.isNetworkFile(mPersonalInfo.getIdCardBackPicture().url)) {
            pictureItemList.add(mPersonalInfo.getIdCardBackPicture().clone());
        }
        return pictureItemList;
    }

    /**
     * Each successful item is matched by picture type to its uploaded slot. Items of other types
     * are ignored, and a later item of the same type overwrites an earlier one.
     */
    private void setUploadedPicture(List<PictureItem> successList) {
        if (!CollectionUtil.isEmpty(successList)) {
            for (PictureItem pictureItem : successList) {
                if (pictureItem.getPicType() == PictureTypes.TYPE_AVATAR) {
                    mPersonalInfo.setUploadedAvatarPicture(pictureItem);
                }
                if (pictureItem.getPicType() == PictureTypes.TYPE_ID_CARD) {
                    mPersonalInfo.setUploadedIdCardPicture(pictureItem);
                }
                if (pictureItem.getPicType() == PictureTypes.TYPE_ID_CARD_BACK) {
                    mPersonalInfo.setUploadedIdCardBackPicture(pictureItem);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The helper is released before the superclass teardown.
        activityHelper.onDestroy();
        super.onDestroy();
    }


    /**
     * The dialog cannot be cancelled, so the user must choose. Abort calls the superclass
     * onBackPressed directly and skips any override in this class. Retry runs uploadImages again,
     * which recomputes the list and skips pictures already uploaded.
     */
    private void showRetryUploadDialog() {
        new XWAlertDialog.Builder(this).setMessage(getString(R.string.hint_retry_upload))
                .setCancelable(false)
                .setDialogName("showRetryUploadDialog")
                .setNegativeButton(getString(R.string.abort), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VerifyActivity.super.onBackPressed();
                    }
                }).setPositiveButton(getString(R.string.verify_btn_retry_upload), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                uploadImages();
            }
        }).show();
    }

    /**
     * The "好的" button has no listener. "联系客服" starts the customer-service call.
     */
    private void showRegisteredErrorDlg() {
        XWAlertDialog.Builder builder = new XWAlertDialog.Builder(this)
                .setMessage("身份证号已经被注册，请选择其他身份证或联系客服")
                .setNegativeButton("好的", null)
                .setPositiveButton("联系客服", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ServiceCall.callServiceNumber(VerifyActivity.this);
                    }
                });
        builder.create().show();
    }

    /**
     * The error screen opens on top, and this activity stays underneath it.
     */
    private void showInconsistenciesErrorDlg() {
        Intent intent = new Intent(this, AuthErrorDialogActivity.class);
        startActivity(intent);
    }


    /**
     * Besides returning true, this sets mTrackPageName, the page name that the tracking calls in
     * this class pass along.
     */
    @Override
    protected boolean isNeedTrackPage() {
        mTrackPageName = "PersonalAuth";
        return true;
    }
}
