/*
 * Full-screen pager that previews a list of pictures passed in the launching intent, starting at a
 * given index. Two static launchers build the intent: one takes any list, the other wraps a single
 * URL in a ReceiptBean. The remote-URL flag decides in onCreate whether the pager uses the show
 * adapter or the upload adapter. The flag is set by the single-URL launcher, or when the first
 * list element is a ReceiptBean.
 */
package com.fentadex.commonbusiness.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.commonbusiness.order.ReceiptBean;
import com.fentadex.commonbusiness.order.adapter.BasePictureAdapter;
import com.fentadex.commonbusiness.order.adapter.ShowPictureAdapter;
import com.fentadex.commonbusiness.order.adapter.UploadPictureAdapter;
import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;

import java.util.ArrayList;

public class ImagePreviewActivity extends CommonActivity {
	public static final String DATA = "data";
	public static final String INDEX = "currentIndex";
	public static final String REMOTE_URL = "remoteUrl";
	private BasePictureAdapter adapter;
	private ArrayList data;
	private int initIndex;
	private ViewPager picContainer;
	private boolean isShowRemoteUrl;

	public static void goImagePreview(Context context, ArrayList data, int index) {
		Intent intent = new Intent(context, ImagePreviewActivity.class);
		// The list goes in as a Serializable extra, so its elements must be serializable to
		// survive the intent.
		intent.putExtra(DATA, data);
		intent.putExtra(INDEX, index);
		// Only the first element is checked; an empty or null list leaves the flag unset, so the
		// upload adapter is used.
		if (CollectionUtil.isNotEmpty(data) && data.get(0) instanceof ReceiptBean) {
			intent.putExtra(REMOTE_URL, true);
		}
		context.startActivity(intent);
	}

	public static void goImagePreview(Context context, String url) {
		// An empty or null URL launches nothing.
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(context, ImagePreviewActivity.class);
			ArrayList<ReceiptBean> data = new ArrayList<>();
			data.add(new ReceiptBean(null, url));
			intent.putExtra(DATA, data);
			intent.putExtra(INDEX, 0);
			intent.putExtra(REMOTE_URL, true);
			context.startActivity(intent);
		}

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_preview);
		picContainer = (ViewPager) findViewById(R.id.viewpager);
		data = (ArrayList) getIntent().getSerializableExtra(DATA);
		// A missing index starts on the first page.
		initIndex = getIntent().getIntExtra(INDEX, 0);
		isShowRemoteUrl = getIntent().getBooleanExtra(REMOTE_URL, false);
		initAdapter(initIndex);
	}

	private void initAdapter(int initIndex) {
		// Without a data extra, no adapter is set and the pager stays empty.
		if(data!=null){
			if(isShowRemoteUrl){
				adapter = new ShowPictureAdapter(getApplicationContext(), data);
			} else {
				adapter = new UploadPictureAdapter(getApplicationContext(), data);
			}
			picContainer.setAdapter(adapter);
			// The current item is set after the adapter, so the pager has pages to move to.
			picContainer.setCurrentItem(initIndex);
		}
	}
}
