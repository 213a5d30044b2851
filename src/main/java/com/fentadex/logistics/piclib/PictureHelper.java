/*
 * A singleton that runs an image-picking flow and leaves the result, a Base64 JPEG, in SimpCache
 * under "h5imgb64". getPicture stores the target size, the byte limit and the crop flag on the
 * shared instance, then opens PicDialogActivity. The camera and album methods start external
 * pickers with the REQ_ codes. The host activity must pass its results to onActivityResult: camera
 * and album results go to sendToCrop, and crop results go to doCrop. Each final step finishes the
 * activity and sets RESULT_OK only after caching succeeds.
 */
package com.fentadex.logistics.piclib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Base64;

import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.ParallelAsyncTask;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.cropImage.CropImageActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.util.BitmapUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CleanUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.FileUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;
import com.lorvonix.lib.lib_simpcache.SimpCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class PictureHelper {
	/**
	 * Created eagerly, so size, topByteSize and crop are shared by every caller of getInstance.
	 */
	private static PictureHelper mInstance = new PictureHelper();

	/**
	 * The switch in onActivityResult matches on these request codes.
	 */
	public static final int REQ_FROM_CAMERA = 1;
	public static final int REQ_FROM_ALBUM = 2;
	public static final int REQ_FROM_CROP = 3;

	private PictureHelper() {

	}

	public static PictureHelper getInstance() {
		return mInstance;
	}

	public void getPicFromCamera(Activity aty) {
		// Without external storage, a toast is shown and nothing is launched. The activity stays
		// open.
		if (!FileUtils.hasExternalSdcard(true)) {
			ToastUtil.showToast(aty, "SD卡不可用", 1);
			return;
		}
		Intent i;
		try {
			// The capture target comes from FileUtils.getTempFilePath(). The REQ_FROM_CAMERA
			// branch reads the image back through that same call rather than from the result
			// intent.
			i = UiTools.getCameraIntent(FileUtils.getTempFilePath());
			aty.startActivityForResult(i, REQ_FROM_CAMERA);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			ToastUtil.showToast(aty, "没有安装相机程序", 1);
		}
	}

	public void getPicFromAlbum(Activity aty) {
		if (!FileUtils.hasExternalSdcard(true)) {
			ToastUtil.showToast(aty, "SD卡不可用", 1);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		aty.startActivityForResult(intent, REQ_FROM_ALBUM);
	}

	/**
	 * A value of 0 means it was never set. sendToCrop then falls back to 1000.
	 */
	private int size;      //图片目标像素尺寸
	private int topByteSize;   //图片大小上限(压缩后)
	/**
	 * Only the five-argument getPicture changes this, so the four-argument call keeps whatever
	 * value was last set.
	 */
	private boolean crop = true;

	public void onActivityResult(Activity aty, int requestCode, int resultCode, Intent data) {
		// A cancel or any other result that is not OK finishes the activity without calling
		// setResult.
		if (resultCode != Activity.RESULT_OK) {
			aty.finish();
			return;
		}
		switch (requestCode) {
			case REQ_FROM_CAMERA:
				Uri cameraOut = Uri.fromFile(new File(FileUtils.getTempFilePath()));
				sendToCrop(aty, cameraOut);
				break;
			case REQ_FROM_ALBUM:
				// If the album returns no intent, nothing happens and the activity stays open.
				if (data != null) {
					sendToCrop(aty, data.getData());
				}
				break;
			case REQ_FROM_CROP:
				doCrop(aty, data);
				break;
		}

	}

	/**
	 * 图片压缩
	 */
	private void compressAndReture(Activity aty, Uri file) {
		InputStream input = null;
		try {
			// The image is decoded within size, compressed to JPEG at quality 75, Base64-encoded
			// and cached. Any exception skips setResult, and the activity is finished either way.
			Bitmap photo = BitmapUtil.decodeWithMaxSize(aty, file, size);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.JPEG, 75, baos);
			String tempStr = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
			SimpCache.getInstance().saveCacheSync("h5imgb64", tempStr);
			aty.setResult(Activity.RESULT_OK);
		} catch (Exception e) {
		} finally {
			CleanUtils.closeSilently(input);

		}

		aty.finish();
	}

	private void sendToCrop(Activity aty, Uri uri) {
		// For example, size 0 gives 1000 and size 800 gives 800, used for both width and height.
		int cropSize = size == 0 ? 1000 : size;
		if (crop) {
			// CropImageActivity receives square output dimensions and the temp file path as its
			// output. Its result returns as REQ_FROM_CROP.
			Intent i = new Intent().setClass(aty, CropImageActivity.class)
					.setData(uri)
					.putExtra("output_w", cropSize)
					.putExtra("output_h", cropSize)
					.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FileUtils.getTempFilePath())));
			aty.startActivityForResult(i, REQ_FROM_CROP);
		} else {
			// Without cropping, DecodeTask does the decoding off the main thread. A null uri
			// starts no task.
			if ((uri != null)) {
				DecodeTask task = new DecodeTask(aty, cropSize, topByteSize);
				task.executeParallel(uri);
			}
		}
	}

	private void doCrop(Activity aty, Intent data) {
		try {
			// The cropped image is read from the temp file path that sendToCrop passed to
			// CropImageActivity.
			Bitmap photo = BitmapUtil.decodeWithMaxSize(aty, Uri.fromFile(new File(FileUtils.getTempFilePath())), size);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Quality 100 is used here, and topByteSize is not applied on the crop path.
			photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			String tempStr = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

			SimpCache.getInstance().saveCacheSync("h5imgb64", tempStr);
			// RESULT_OK is set only when decoding and caching succeed.
			aty.setResult(Activity.RESULT_OK);
		} catch (Exception e) {
			e.printStackTrace();
		}
		aty.finish();
	}


	/**
	 * 封装图片来源对话框
	 */
	public void getPicture(Activity aty, int mSize, int topSizeInByte, int requestCode) {
		// These values stay on the singleton until onActivityResult uses them, possibly after the
		// activity has been recreated.
		this.size = mSize;
		this.topByteSize = topSizeInByte;

		// The caller's requestCode is used only for PicDialogActivity, not for the REQ_ codes
		// handled here.
		Intent intent = new Intent(aty, PicDialogActivity.class);
		aty.startActivityForResult(intent, requestCode);
	}


	/**
	 * 封装图片来源对话框，可选是否使用裁剪功能
	 */
	public void getPicture(Activity aty, int mSize, int topSizeInByte, int requestCode, boolean isCrop) {
		this.size = mSize;
		this.topByteSize = topSizeInByte;

		this.crop = isCrop;
		Intent intent = new Intent(aty, PicDialogActivity.class);
		aty.startActivityForResult(intent, requestCode);
	}


	/**
	 * Size and byte limit are copied in at construction, so a later getPicture call does not
	 * change a task already running.
	 */
	private static class DecodeTask extends ParallelAsyncTask<Uri, Void, Void> {

		private Activity activity;
		private int size;
		private int topByteSize;
		private boolean decoded;

		public DecodeTask(Activity aty, int size, int topByteSize) {
			this.activity = aty;
			this.size = size;
			this.topByteSize = topByteSize;
		}

		@Override
		protected Void doInBackground(Uri... params) {
			// A null decode leaves decoded false, so onPostExecute finishes without RESULT_OK.
			Bitmap source = doDecode(this.activity, params[0], size);
			if (source == null) {
				return null;
			}
			String encodeStr = Base64.encodeToString(doCompress(source, topByteSize), Base64.DEFAULT);
			SimpCache.getInstance().saveCacheSync("h5imgb64", encodeStr);
			// This flag is set on the background thread and read in onPostExecute on the main
			// thread after doInBackground returns.
			decoded = true;
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			if (decoded) {
				activity.setResult(Activity.RESULT_OK);
			}
			activity.finish();
		}

		/**
		 * 将{@link Uri}指向的图片文件解码为位图。
		 *
		 * @param uri  图片文件Uri
		 * @param size 解码后的图片长边最大值
		 * @return 图片的位图， 失败返回null
		 */
		private Bitmap doDecode(Context context, Uri uri, int size) {
			Bitmap source = null;

			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the image dimensions and allocates no pixels.
			options.inJustDecodeBounds = true;
			InputStream in = null;
			try {
				in = context.getContentResolver().openInputStream(uri);
				BitmapFactory.decodeStream(in, null, options);
				CleanUtils.closeSilently(in);
				in = null;
				// Example with a 4000x3000 image and size 1000: longSide goes 4000 to 2000 to 1000
				// while scale goes 1 to 2 to 4. inSampleSize 4 then yields about 1000x750.
				int scale = 1;
				int longSide = Math.max(options.outWidth, options.outHeight);
				while (longSide > size) {
					scale *= 2;
					longSide /= 2;
				}
				options.inJustDecodeBounds = false;
				// RGB_565 uses 2 bytes per pixel and has no alpha channel.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inSampleSize = scale;

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					options.inBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
				}
				in = context.getContentResolver().openInputStream(uri);
				source = BitmapFactory.decodeStream(in, null, options);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				CleanUtils.closeSilently(in);
			}
			return source;
		}

		/**
		 * 压缩图片源，并返回字节数组。
		 *
		 * @param source    图片源
		 * @param maxBytes  最大字节
		 */
		private byte[] doCompress(Bitmap source, int maxBytes) {
			if (source == null) {
				return new byte[0];
			}

			// Quality steps through 100, 90, 80, 70, 60 and 50, then the loop stops at 50 even if
			// the data is still above maxBytes. For example, if every quality level stays over the
			// limit, the quality-50 bytes are returned.
			int quality = 100;
			byte[] data;

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			source.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			while (baos.size() > maxBytes) {
				if (quality <= 50) {
					break;
				}
				quality -= 10;
				baos.reset();
				source.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			}
			data = baos.toByteArray();
			return data;
		}


	}
}
