/*
 * Shows and collects a personal verification form: name, ID card number and company name fields,
 * plus avatar, ID card front and ID card back pictures. The starting data comes from fragment
 * arguments and from a server request started in onCreate; both are written into the views.
 * Tapping a picture slot opens a chooser and then an activity; the result comes back through
 * onActivityResult to a picker listener. That listener shows the image and, for ID card pictures,
 * sends it to ImageChecker, whose callback fills the fields and records upload URLs in the shared
 * mPersonalInfo. submit and save read the views back into a PersonalInfo; only submit validates
 * first. The ID number field uses a custom input panel instead of the system keyboard, and the
 * content is shifted up while the panel is open.
 */
package com.ixdetor.authentication.verify;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.util.Property;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.fentadex.logistics.util.CheckGpsSettingUtil;
import com.fentadex.logistics.util.DotInputFilter;
import com.fentadex.logistics.verify.ImageChecker;
import com.fentadex.logistics.verify.PictureTypes;
import com.fentadex.logistics.verify.data.CheckIdCardPicResult;
import com.fentadex.logistics.verify.data.IdCardInfo;
import com.fentadex.logistics.verify.data.PictureInfo_Ref;
import com.fentadex.logistics.verify.data.PictureItem;
import com.fentadex.logistics.verify.toolkit.invoke_old.ActivityInvoke;
import com.fentadex.logistics.verify.toolkit.invoke_old.FaceDetectInvoke;
import com.fentadex.logistics.verify.toolkit.invoke_old.IDCardDetectInvoke;
import com.fentadex.ymm.widget.LoadingView;
import com.lorvonix.lib.commonbusiness.ymmbase.chooser.IChooser;
import com.lorvonix.lib.commonbusiness.ymmbase.chooser.SingleChoiceChooser;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.util.SpecialCharFilter;
import com.ixdetor.authentication.utils.UiTools;
import com.ixdetor.authentication.verify.data.IVerifyForm;
import com.ixdetor.authentication.verify.helper.VerifyHelper;
import com.ixdetor.authentication.verify.widgets.AddPhotoView;
import com.ixdetor.authentication.verify.widgets.UserCheckProtocolDiv;
import com.ixdetor.authentication.widget.InputIdCardNumberHelper;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.account.network.api.AccountApi;
import com.ixdetor.lib_common.account.network.model.LastcastResponse;
import com.ixdetor.lib_common.account.tools.PackageTool;
import com.ixdetor.lib_common.network.callback.YddCallback;

public class VerifyPersonInfoFragment extends Fragment implements View.OnClickListener,
        IVerifyForm<IVerifyForm.PersonalInfo>
{

    /**
     * Bundle key for the PersonalInfo that get stores and onCreate reads back.
     */
    private static final String ARG_VERIFY_DATA = "verify_bean";
    /**
     * Request codes passed to startActivityForResult by the two picker listeners. onActivityResult
     * routes results by these values, so the three must stay distinct.
     */
    private static final int REQ_PICK_AVATAR = 35;
    private static final int REQ_PICK_IDCARD = 33;
    private static final int REQ_PICK_IDCARD_BACK = 34;
    /**
     * Used in initViews as the max length in each field's LengthFilter.
     */
    private static final int MAX_NAME_LENGTH = 20;
    private static final int MAX_ID_CARD_LENGTH = 18;
    private static final int MAX_COMPANY_NAME_LENGTH = 60;
    private AddPhotoView mAvatarPicker;
    private AddPhotoView mIDCardPicker;
    private AddPhotoView mIDCardBackPicker;
    private EditText mEtName;
    private EditText mEtIdCardNumber;
    private EditText mEtCompanyName;
    private View mContentView;

    /**
     * Form state shared by fillForm, checkL and personInfo. It is null when no argument was given,
     * until checkL or a caller creates one.
     */
    private PersonalInfo mPersonalInfo;
    private IChooser<ActivityInvoke<Uri>> mAvatarChooser;
    private IChooser<ActivityInvoke<Uri>> mIDCardChooser;
    private IChooser<ActivityInvoke<Uri>> mIDCardBackChooser;
    private AvatarImagePickerListener avatarImagePickerListener = new AvatarImagePickerListener();
    private IDCardImagePickerListener idCardImagePickerListener = new IDCardImagePickerListener();
    private Context mContext;
    private UserCheckProtocolDiv mUserProtocolDiv;

    private View delete_user_name;

    private View delete_idcard_num;

    private View delete_company_name;
    private LoadingView loading;

    /**
     * Receives ImageChecker results for the ID card pictures started in
     * IDCardImagePickerListener.fromPick and applies them according to the picture's type.
     */
    private ImageChecker.CheckPicCallback checkL = new ImageChecker.CheckPicCallback()
    {
        @Override
        public void onCheckPic(PictureInfo_Ref info, CheckIdCardPicResult result)
        {
            switch (info.getPicType())
            {
            case PictureTypes.TYPE_ID_CARD:
                IdCardInfo idcardInfo = result.getIdCardInfo();
                // A front-side result can arrive with no argument data, so an empty PersonalInfo
                // is created to hold the recognized fields.
                if (mPersonalInfo==null)
                {
                    mPersonalInfo = new PersonalInfo();
                }
                mPersonalInfo.setEthnicGroup(idcardInfo.getRace());
                // The two recognized gender strings map to 1 and 2. Any other value, including
                // null, gives 0, because equals on a literal returns false for null.
                final int gender;
                if ("男".equals(idcardInfo.getGender()))
                {
                    gender = 1;
                }else if ("女".equals(idcardInfo.getGender()))
                {
                    gender = 2;
                }else{
                    gender = 0;
                }
                mPersonalInfo.setGender(gender);
                mPersonalInfo.setAddress(idcardInfo.getAddress());
                mEtName.setText(idcardInfo.getName());
                mEtIdCardNumber.setText(idcardInfo.getIdCardNumber());

                // setText above fires the afterTextChanged watchers, which make the clear buttons
                // VISIBLE. They are hidden again here, so this must come after the setText calls.
                delete_user_name.setVisibility(View.INVISIBLE);
                delete_idcard_num.setVisibility(View.INVISIBLE);
                // The returned URLs are kept only when an uploaded front picture object already
                // exists; otherwise they are dropped.
                if (mPersonalInfo.getUploadedIdCardPicture()!=null)
                {
                    mPersonalInfo.getUploadedIdCardPicture().picUrl=info.getPicUrl();
                    mPersonalInfo.getUploadedIdCardPicture().ossUrl=info.getOssUrl();
                }
                break;
            case PictureTypes.TYPE_ID_CARD_BACK:
                // 反面只用到校验时上传的图片：替换之前已上传的反面
                if (mPersonalInfo != null && mPersonalInfo.getUploadedIdCardBackPicture() != null)
                {
                    mPersonalInfo.getUploadedIdCardBackPicture().picUrl=info.getPicUrl();
                    mPersonalInfo.getUploadedIdCardBackPicture().ossUrl=info.getOssUrl();
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * Passes the data through arguments rather than a field, so Fragment restores it with the
     * arguments when it is recreated.
     */
    public static VerifyPersonInfoFragment get(PersonalInfo data)
    {
        final VerifyPersonInfoFragment fragment = new VerifyPersonInfoFragment();
        final Bundle args = new Bundle();
        args.putParcelable(ARG_VERIFY_DATA, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Kept for onCreate, which needs a Context for PackageTool before any view exists;
        // onAttach always runs before onCreate.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null)
        {
            mPersonalInfo = args.getParcelable(ARG_VERIFY_DATA);
        }


        // Asynchronous request whose success callback writes into views assigned in initViews. It
        // therefore depends on onCreateView having run by the time the response is delivered.
        // Failure and completion are ignored, so the form then keeps what fillForm put in.
        AccountApi.lastcase(PackageTool.isExpress(mContext)).enqueue(new YddCallback<LastcastResponse>()
        {
            @Override
            public void onSuccess(LastcastResponse data)
            {
                // This runs after fillForm, so non-empty server values replace the argument
                // values. For example, a stored name with an empty data.name keeps the stored
                // name, because setEditText skips empty strings.
                if(data != null){
                    VerifyHelper.showLocalPicture(mAvatarPicker, data.avatarUrl);
                    VerifyHelper.showLocalPicture(mIDCardPicker, data.idCardFrontUrl);
                    VerifyHelper.showLocalPicture(mIDCardBackPicker, data.idCardBackUrl);
                    setEditText(mEtName, data.name);
                    setEditText(mEtIdCardNumber, data.idNo);
                    setEditText(mEtCompanyName, data.companyNickName);
                }
            }

            @Override
            public void onFail(String errorMsg, int errorCode)
            {

            }

            @Override
            public void onComplete()
            {

            }
        });
    }

    /**
     * Writes only non-empty text, so a null or "" value never clears what a field already holds.
     */
    private void setEditText(EditText editText, String str)
    {
        if(str!=null && !str.isEmpty())
            editText.setText(str);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        // initViews must run before fillForm, because fillForm writes into the views it looks up.
        View rootView = layoutInflater.inflate(R.layout.fragment_personal_info, viewGroup, false);
        initViews(rootView);
        fillForm();
        return rootView;
    }

    private void initViews(View rootView)
    {

        mUserProtocolDiv = (UserCheckProtocolDiv) rootView.findViewById(R.id.div_user_protocol);
        delete_user_name = rootView.findViewById(R.id.delete_user_name);
        delete_idcard_num = rootView.findViewById(R.id.delete_idcard_num);
        delete_company_name = rootView.findViewById(R.id.delete_company_name);

        // All three clear buttons go to onClick, which empties the matching field.
        delete_user_name.setOnClickListener(VerifyPersonInfoFragment.this);
        delete_idcard_num.setOnClickListener(VerifyPersonInfoFragment.this);
        delete_company_name.setOnClickListener(VerifyPersonInfoFragment.this);
        loading = (LoadingView) rootView.findViewById(R.id.loading);
        mContentView = rootView.findViewById(R.id.content);

        mEtName = (EditText) rootView.findViewById(R.id.et_name);
        // Filters apply in order: the length cap of 20, then SpecialCharFilter, then
        // DotInputFilter. Text set in code passes through them as well.
        mEtName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_NAME_LENGTH) ,new SpecialCharFilter(), new DotInputFilter()});

        mEtName.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The clear button is shown only while the field has text. Unlike the focus
                // listener below, this watcher does not check focus.
                if (s.toString().length() > 0){
                    delete_user_name.setVisibility(View.VISIBLE);
                }else{
                    delete_user_name.setVisibility(View.GONE);
                }
            }
        });

        mEtName.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus){
                    delete_user_name.setVisibility(View.GONE);
                }else{
                    if (mEtName.getText().length()>0)
                    {
                        delete_user_name.setVisibility(View.VISIBLE);
                    }else
                    {
                        delete_user_name.setVisibility(View.GONE);
                    }
                }
            }
        });

        mEtIdCardNumber = (EditText) rootView.findViewById(R.id.et_id_number);
        mEtIdCardNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_ID_CARD_LENGTH), new SpecialCharFilter()});
        // TYPE_NULL keeps the system keyboard from opening. IDInputHelper then handles focus and
        // clicks on this field and shows its own number panel.
        mEtIdCardNumber.setInputType(InputType.TYPE_NULL);
        // The helper is not kept in a field. It stays in use because it registers itself as this
        // field's focus and click listener.
        new IDInputHelper(mEtIdCardNumber, getActivity());

        // There is no separate focus listener here for the ID field; IDInputHelper.onFocusChange
        // sets the clear button visibility on focus changes.
        mEtIdCardNumber.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (s.toString().length() > 0){
                    delete_idcard_num.setVisibility(View.VISIBLE);
                }else{
                    delete_idcard_num.setVisibility(View.GONE);
                }
            }
        });

        mEtCompanyName = (EditText) rootView.findViewById(R.id.et_company_name);
        // Same filter chain as the name field, but the length cap is 60.
        mEtCompanyName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_COMPANY_NAME_LENGTH) ,new SpecialCharFilter(),
                new DotInputFilter()});

        mEtCompanyName.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (s.toString().length() > 0){
                    delete_company_name.setVisibility(View.VISIBLE);
                }else{
                    delete_company_name.setVisibility(View.GONE);
                }
            }
        });

        mEtCompanyName.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus){
                    delete_company_name.setVisibility(View.GONE);
                }else{
                    if (mEtCompanyName.getText().length()>0)
                    {
                        delete_company_name.setVisibility(View.VISIBLE);
                    }else
                    {
                        delete_company_name.setVisibility(View.GONE);
                    }
                }
            }
        });

        mAvatarPicker = (AddPhotoView) rootView.findViewById(R.id.btn_add_avatar);
        mAvatarPicker.setOnClickListener(this);
        mAvatarPicker.setBackground(R.drawable.pic_upload_avatar);
        mIDCardPicker = (AddPhotoView) rootView.findViewById(R.id.btn_add_id_card);
        mIDCardPicker.setOnClickListener(this);
        mIDCardPicker.setBackground(R.drawable.pic_upload_idcard_front);
        mIDCardBackPicker = (AddPhotoView) rootView.findViewById(R.id.btn_add_id_card_back);
        mIDCardBackPicker.setOnClickListener(this);
        mIDCardBackPicker.setBackground(R.drawable.pic_upload_idcard_back);
        // Each picture slot has its own chooser. The ID card front and back choosers are built
        // with different IDCardDetectInvoke arguments.
        mAvatarChooser = new SingleChoiceChooser<>(new FaceDetectInvoke());

        mIDCardChooser = new SingleChoiceChooser<>(new IDCardDetectInvoke(0));

        mIDCardBackChooser = new SingleChoiceChooser<>(new IDCardDetectInvoke(1));
    }

    private void fillForm()
    {
        // Each text field is filled only when the stored value passes the same check that submit
        // applies. An invalid stored value leaves the field empty, so it cannot be submitted
        // unchanged.
        if (mPersonalInfo != null)
        {

            if (StringUtil.checkChineseName(mPersonalInfo.getUserName()))
            {
                mEtName.setText(mPersonalInfo.getUserName());
            }
            if (StringUtil.checkIdentification(mPersonalInfo.getIdCard()))
            {
                mEtIdCardNumber.setText(mPersonalInfo.getIdCard());
            }
            if (StringUtil.isChineseOrParentheses(mPersonalInfo.getCompanyName()))
            {
                mEtCompanyName.setText(mPersonalInfo.getCompanyName());
            }
            if (mPersonalInfo.getAvatarPicture() != null){
                VerifyHelper.showPicture(mAvatarPicker, mPersonalInfo.getAvatarPicture());}
            if (mPersonalInfo.getIdCardPicture() != null){
                VerifyHelper.showPicture(mIDCardPicker, mPersonalInfo.getIdCardPicture());}
            if (mPersonalInfo.getIdCardBackPicture() != null)
                VerifyHelper.showPicture(mIDCardBackPicker, mPersonalInfo.getIdCardBackPicture());
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.btn_add_avatar) // 新增头像
        {
            // The avatar listener always uses REQ_PICK_AVATAR, so no request code needs to be set
            // first.
            mAvatarChooser.show(avatarImagePickerListener);
        }
        else if (id == R.id.btn_add_id_card) // 身份证头像面
        {
            // Front and back share one listener, so its requestCode must be set before show.
            // onChoose reads it when it starts the activity, and the latest tap decides which code
            // is used.
            idCardImagePickerListener.requestCode = REQ_PICK_IDCARD;
            mIDCardChooser.show(idCardImagePickerListener);
        }
        else if (id == R.id.btn_add_id_card_back) // 身份证国徽面
        {
            idCardImagePickerListener.requestCode = REQ_PICK_IDCARD_BACK;
            mIDCardBackChooser.show(idCardImagePickerListener);
        }
        else if (id == R.id.delete_user_name) // 姓名
        {
            mEtName.setText("");
        }
        else if (id == R.id.delete_idcard_num) // 身份证号
        {
            mEtIdCardNumber.setText("");
        }
        else if (id == R.id.delete_company_name) // 公司名称
        {
            mEtCompanyName.setText("");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the slot keeps whatever picture it showed
        // before.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
            case REQ_PICK_AVATAR:
                avatarImagePickerListener.fromPick(resultCode, data);
                break;
            case REQ_PICK_IDCARD:
            case REQ_PICK_IDCARD_BACK:
                // The requestCode argument, not the listener's field, decides whether the front or
                // back slot is updated.
                idCardImagePickerListener.fromPick(resultCode, data,requestCode);
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void submit(IVerifyForm.Callback<PersonalInfo> callback)
    {
        // personInfo writes the current field values into mPersonalInfo before validation, so a
        // rejected submit still leaves the edited values in the shared object.
        PersonalInfo personalInfo = personInfo();

        // Checks run in a fixed order: avatar, name, ID number, company name, then the protocol
        // checkbox. Only the first failure is shown as a toast, and the callback is called only
        // when all checks pass.
        if (!VerifyHelper.isShowingImage(mAvatarPicker.ivPhoto))
            UiTools.showToastCenter(getContext(), getString(R.string.verify_avatar_empty));
        else if(!StringUtil.checkChineseName(personalInfo.getUserName()))
            UiTools.showToastCenter(getContext(), getString(R.string.verify_name_error));
        else if (!StringUtil.checkIdentification(personalInfo.getIdCard()))
            UiTools.showToastCenter(getContext(), getString(R.string.verify_id_error));
        else if(!StringUtil.isChineseOrParentheses(personalInfo.getCompanyName()))
            UiTools.showToastCenter(getContext(), getString(R.string.verify_company_name_error_1));
        else if(!mUserProtocolDiv.isReadRule())
            UiTools.showToastCenter(getContext(), getString(R.string.verify_protocol_read));
        else if (callback!=null)
            callback.formData(personalInfo);
    }

    @Override
    public PersonalInfo save()
    {
        // Same snapshot as submit but without validation, so it can return incomplete or invalid
        // values.
        return personInfo();
    }

    /**
     * Returns mPersonalInfo itself when it exists, so callers get the live object that later calls
     * keep changing. When it is null, a fresh object is built each call and is not stored.
     */
    private PersonalInfo personInfo()
    {
        PersonalInfo personalInfo;
        if (mPersonalInfo == null)
            personalInfo = new PersonalInfo();
        else
            personalInfo = mPersonalInfo;

        // Text values are trimmed, so a name entered as " abc " is stored and validated as "abc".
        String userName = mEtName.getText().toString().trim();
        personalInfo.setIdCard(mEtIdCardNumber.getText().toString().trim());
        personalInfo.setUserName(userName);
        personalInfo.setCompanyName(mEtCompanyName.getText().toString().trim());
        PictureItem avatarPic = personalInfo.getAvatarPicture();
        // A new PictureItem gets the picker URL through its constructor and in url. An existing
        // one gets the URL in both picUrl and url, and its other fields are kept.
        if (avatarPic == null)
        {
            avatarPic = new PictureItem(PictureTypes.TYPE_AVATAR, mAvatarPicker.getUrl());
            avatarPic.url=mAvatarPicker.getUrl();
        }
        else
        {
            avatarPic.picUrl=mAvatarPicker.getUrl();
            avatarPic.url=mAvatarPicker.getUrl();
        }
        personalInfo.setAvatarPicture(avatarPic);

        PictureItem idPic  = personalInfo.getIdCardPicture();
        if (idPic == null)
        {
            idPic = new PictureItem(PictureTypes.TYPE_ID_CARD, mIDCardPicker.getUrl());
            idPic.url=mIDCardPicker.getUrl();
        }
        else
        {
            idPic.picUrl=mIDCardPicker.getUrl();
            idPic.url=mIDCardPicker.getUrl();
        }
        personalInfo.setIdCardPicture(idPic);
        PictureItem idBackPic = personalInfo.getIdCardBackPicture();
        if (idBackPic == null)
        {
            idBackPic = new PictureItem(PictureTypes.TYPE_ID_CARD_BACK, mIDCardBackPicker.getUrl());
            idBackPic.url=mIDCardBackPicker.getUrl();
        }
        else
        {
            idBackPic.picUrl=mIDCardBackPicker.getUrl();
            idBackPic.url=mIDCardBackPicker.getUrl();
        }
        personalInfo.setIdCardBackPicture(idBackPic);
        return personalInfo;
    }


    /**
     * Starts the avatar pick activity and, when the result comes back, shows the chosen image in
     * the avatar slot.
     */
    private class AvatarImagePickerListener implements IChooser.OnChooseListener<ActivityInvoke<Uri>>
    {
        /**
         * The invoke that built the launched request, kept so fromPick can decode the result with
         * the same object. It is not saved with instance state.
         */
        private ActivityInvoke<Uri> pickInvoke;

        @Override
        public void onChoose(IChooser<ActivityInvoke<Uri>> chooser, ActivityInvoke<Uri> chosen)
        {
            if (chosen != null)
            {
                // Stored before starting the activity so fromPick can decode the result.
                pickInvoke = chosen;
                try
                {
                    startActivityForResult(chosen.getRequest(), REQ_PICK_AVATAR);
                } catch (ActivityNotFoundException e)
                {
                    // When no activity can handle the request, a toast with the exception message
                    // is shown and nothing else happens.
                    ToastUtil.showToast(getActivity(), e.getMessage());
                }
            }
        }

        public void fromPick(int resultCode, Intent data)
        {
            // With no pick started from this instance, a returned result is ignored.
            if (pickInvoke != null)
            {
                Uri uri = pickInvoke.getResult(new Pair<>(resultCode, data));
                if (uri != null)
                {
                    VerifyHelper.showLocalPicture(mAvatarPicker, VerifyHelper.getFilePathByUri(getContext(), uri));
                }
            }
        }
    }

    /**
     * Shared by the ID card front and back slots; the requestCode field tells onChoose which code
     * to launch with.
     */
    private class IDCardImagePickerListener implements IChooser.OnChooseListener<ActivityInvoke<Uri>>
    {
        private ActivityInvoke<Uri> pickInvoke;
        /**
         * Set by onClick just before the chooser is shown.
         */
        public int requestCode;

        @Override
        public void onChoose(IChooser<ActivityInvoke<Uri>> chooser, ActivityInvoke<Uri> chosen)
        {
            if (chosen != null)
            {
                pickInvoke = chosen;
                try
                {
                    startActivityForResult(chosen.getRequest(), requestCode);
                } catch (ActivityNotFoundException e)
                {
                    ToastUtil.showToast(getActivity(), e.getMessage());
                }
            }
        }

        public void fromPick(int resultCode, Intent data,int requestCode)
        {
            if (pickInvoke != null)
            {
                Uri uri = pickInvoke.getResult(new Pair<>(resultCode, data));
                if (uri!=null)
                {
                    // Each side shows the local image at once and then sends the Uri to
                    // ImageChecker, which shows the loading view and reports to checkL. The back
                    // side only has its upload URLs updated there; its fields are not filled.
                    if(requestCode == REQ_PICK_IDCARD){
                        VerifyHelper.showLocalPicture(mIDCardPicker, VerifyHelper.getFilePathByUri(getContext(), uri));
                        // Type 102, created here for the front side, fills the form in checkL.
                        final PictureInfo_Ref pic = new PictureInfo_Ref(PictureTypes.TYPE_ID_CARD);
                        pic.setUrl(uri.toString());
                        new ImageChecker(getActivity(),loading).checkPic(pic, checkL);
                    }else if (requestCode == REQ_PICK_IDCARD_BACK){
                        VerifyHelper.showLocalPicture(mIDCardBackPicker, VerifyHelper.getFilePathByUri(getContext(), uri));
                        final PictureInfo_Ref picback = new PictureInfo_Ref(PictureTypes.TYPE_ID_CARD_BACK);
                        picback.setUrl(uri.toString());
                        new ImageChecker(getActivity(),loading).checkPic(picback, checkL);
                    }

                }
            }
        }
    }

    /**
     * Replaces the system keyboard for the ID number field with the InputIdCardNumberHelper panel.
     * It applies the panel's key events to the field and moves the page content so the field stays
     * above the panel.
     */
    private class IDInputHelper implements InputIdCardNumberHelper.InputListener,
            View.OnFocusChangeListener, PopupWindow.OnDismissListener, View.OnClickListener
    {
        /**
         * Animatable shift that moves a view's content by padding it oppositely at top and bottom.
         * For example, set 120 gives top padding -120 and bottom padding 120, and get returns (120
         * - (-120)) / 2 = 120. This replaces any existing vertical padding of the view.
         */
        private final Property<View, Integer> VERTICAL_SHIFT = new Property<View, Integer>(Integer.class, "VERTICAL_SHIFT")
        {
            @Override
            public void set(View object, Integer value)
            {
                object.setPadding(object.getPaddingLeft(), -value, object.getPaddingRight(), value);
            }

            @Override
            public Integer get(View object)
            {
                return (object.getPaddingBottom() - object.getPaddingTop()) / 2;
            }
        };
        private View popAlign;
        private EditText input;
        private InputIdCardNumberHelper helper;

        public IDInputHelper(@NonNull EditText inputRow, Activity activity)
        {
            // popAlign and input are the same field; popShift measures the field's position to
            // place the content.
            this.popAlign = inputRow;
            this.input = inputRow;
            input.setCursorVisible(false);
            input.setOnFocusChangeListener(this);
            input.setOnClickListener(this);
            helper = new InputIdCardNumberHelper(activity, input, this);
            helper.setDismissL(this);
            // The cursor and long-press menu are turned off, so the text changes only through the
            // panel callbacks.
            input.setLongClickable(false);
        }

        @Override
        public void onInputChanged(String s)
        {
            // The panel reports the full new text, so the field's content is replaced rather than
            // appended to.
            this.input.setText(s);
        }

        @Override
        public void onOk()
        {
            this.helper.dissmissPanel();
        }

        @Override
        public void onDelete()
        {
            CharSequence value = this.input.getText();
            if (!TextUtils.isEmpty(value))
            {
                // Removes the last character; on empty text this does nothing.
                this.input.setText(value.subSequence(0, value.length() - 1));
            }
        }

        @Override
        public void onClear()
        {
            // Setting null clears the field; TextView treats null as empty text.
            this.input.setText(null);
        }

        @Override
        public void onDismiss()
        {
            // When the panel closes, the input type is set back to a text type and the content is
            // animated back to no shift.
            this.input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            setVerticalShift(mContentView, 0);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            // Same clear-button rule as the name and company fields, since this listener takes
            // their place for the ID field.
            if (!hasFocus){
                delete_idcard_num.setVisibility(View.GONE);
            }else{
                if (mEtIdCardNumber.getText().length()>0)
                {
                    delete_idcard_num.setVisibility(View.VISIBLE);
                }else
                {
                    delete_idcard_num.setVisibility(View.GONE);
                }
            }
            // isVisible is false while the fragment is hidden or has no attached view, so the
            // panel does not open then. The system keyboard is hidden first so it and the panel
            // are not shown together.
            if (hasFocus && isVisible())
            {
                this.input.setInputType(InputType.TYPE_NULL);
                InputMethodManager imm = (InputMethodManager) this.input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.input.getWindowToken(), 0);
                this.helper.showInputPanel();
                this.helper.setText(this.input.getText().toString());
                popShift();
            }
        }

        /**
         * A tap on a field that already has focus causes no focus change, so the panel is opened
         * here too.
         */
        @Override
        public void onClick(View v)
        {
            if (isVisible())
            {
                this.input.setInputType(InputType.TYPE_NULL);
                InputMethodManager imm = (InputMethodManager) this.input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.input.getWindowToken(), 0);
                this.helper.showInputPanel();
                this.helper.setText(this.input.getText().toString());
                popShift();
            }
        }

        // Shifts the content up when the number panel would cover the input row
        private void popShift()
        {
            // For example, a 1920 px screen, a field bottom at 1500 and a 600 px panel give 600 -
            // (1920 - 1500) = 180, so the content moves up 180 px. When the panel fits below the
            // field, the value is zero or less and nothing moves.
            int totalHeight = mContentView.getResources().getDisplayMetrics().heightPixels;
            Rect r = new Rect();
            this.popAlign.getGlobalVisibleRect(r);
            int value = helper.getContentHeight() - (totalHeight - r.bottom);
            if (value > 0)
            {
                setVerticalShift(mContentView, value);
            }
        }

        private void setVerticalShift(View content, int value)
        {
            // The animation starts from the current shift, so a new shift started before the last
            // one ends continues from its present position over 300 ms.
            ObjectAnimator animator = ObjectAnimator.ofInt(content, VERTICAL_SHIFT, VERTICAL_SHIFT.get(content), value);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(300);
            animator.start();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The GPS settings check runs on every resume, including a return from the picture
        // activities.
        CheckGpsSettingUtil.checkGpsInfo(getActivity());
    }
}
