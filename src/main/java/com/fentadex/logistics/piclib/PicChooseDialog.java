/*
 * A dialog pinned to the bottom of the screen that offers two image sources, the album and the
 * camera. A tap on either one hands the owning activity to the PictureHelper singleton, which
 * starts the picker for a result in that activity. Pressing back closes the dialog and also
 * finishes the owner activity.
 */
package com.fentadex.logistics.piclib;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fentadex.logistics.getpic.R;
import com.fentadex.ymm.widget.dialog.BaseDialog;

public class PicChooseDialog extends BaseDialog implements View.OnClickListener {
	private Activity mAty;

	private TextView tvAlbum;
	private TextView tvTakePhoto;

	public PicChooseDialog(Activity context) {
		super(context, R.style.NobackDialog);
		mAty = context;
		setOwnerActivity(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pichoose);
		setCanceledOnTouchOutside(false);

		// The window spans the full screen width, sits at the bottom, and dims what is behind it
		// to 30%, because FLAG_DIM_BEHIND is added.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = UIUtil.getScreenWidth(getContext());
		lp.gravity = Gravity.BOTTOM;
		lp.dimAmount = 0.3f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setWindowAnimations(R.style.PopUpAnimation);

		tvAlbum = (TextView) findViewById(R.id.tv_album);
		tvTakePhoto = (TextView) findViewById(R.id.tv_takephoto);

		tvAlbum.setOnClickListener(this);
		tvTakePhoto.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Each branch starts the picker from mAty, so the picked image arrives in that activity's
		// onActivityResult.
		if (id == R.id.tv_album) {
			PictureHelper.getInstance().getPicFromAlbum(mAty);

		} else if (id == R.id.tv_takephoto) {
			PictureHelper.getInstance().getPicFromCamera(mAty);
		}

	}

	@Override
	public void onBackPressed() {
		// Finishing the owner means backing out without choosing closes the host activity as well
		// as the dialog.
		super.onBackPressed();
		dismiss();
		if (getOwnerActivity() != null) {
			getOwnerActivity().finish();
		}
	}
}
