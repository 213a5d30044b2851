/*
 * Hosts the single preview view made by a CameraHolder and places it so the camera frame keeps its
 * aspect ratio inside the padded area. Callers set a camera, tasks and a display size, then start
 * preview or recording. onLayout reads the holder's preview size and builds the layout-to-camera
 * matrices, which getCameraRect and getLayoutRect reuse afterwards.
 */
package com.lorvonix.lib.camera;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lorvonix.lib.camera.geometry.OrientHelper;
import com.lorvonix.lib.camera.geometry.OrientedSize;
import com.lorvonix.lib.camera.geometry.Size;
import com.lorvonix.lib.camera.util.Logger;

public class CameraView extends ViewGroup {
	
	private CameraHolder holder;
	private View previewView;
	/**
	 * Padded content area, in this view's own coordinates.
	 */
	private Rect layoutR;
	/**
	 * Preview size turned to the window orientation, with its origin at 0,0. It stays empty until
	 * a preview size is known.
	 */
	private Rect cameraR;
	/**
	 * Bounds given to the child; they may extend past layoutR when the aspect ratios differ.
	 */
	private Rect previewR;
	private RectF layoutF;
	private RectF cameraF;
	private RectF previewF;
	/**
	 * Layout-to-camera mapping and its inverse. Both are identity until a layout pass sees a
	 * preview size, and passes without one leave them unchanged.
	 */
	private Matrix layout2CameraMatrix;
	private Matrix camera2LayoutMatrix;
	/**
	 * Desired display size, tagged with the orientation it was given in; once set, its aspect
	 * ratio drives onMeasure.
	 */
	private OrientedSize layoutSize;
	private OrientedSize previewSize;	// 开始预览后才获取到

	public CameraView(Context context) {
		super(context);
		holder = CameraHolder.create();
		layoutR = new Rect();
		cameraR = new Rect();
		layoutF = new RectF();
		cameraF = new RectF();
		previewR = new Rect();
		previewF = new RectF();
		layout2CameraMatrix = new Matrix();
		camera2LayoutMatrix = new Matrix();
		// init calls holder.createPreview, so the holder has to exist before it runs.
		init(null, -1, -1);
	}

	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		holder = CameraHolder.create();
		layoutR = new Rect();
		cameraR = new Rect();
		layoutF = new RectF();
		cameraF = new RectF();
		previewR = new Rect();
		previewF = new RectF();
		layout2CameraMatrix = new Matrix();
		camera2LayoutMatrix = new Matrix();
		init(attrs, -1, -1);
	}

	public CameraView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		holder = CameraHolder.create();
		layoutR = new Rect();
		cameraR = new Rect();
		layoutF = new RectF();
		cameraF = new RectF();
		previewR = new Rect();
		previewF = new RectF();
		layout2CameraMatrix = new Matrix();
		camera2LayoutMatrix = new Matrix();
		init(attrs, defStyle, -1);
	}

	@RequiresApi(api = 21) 
	public CameraView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		holder = CameraHolder.create();
		layoutR = new Rect();
		cameraR = new Rect();
		layoutF = new RectF();
		cameraF = new RectF();
		previewR = new Rect();
		previewF = new RectF();
		layout2CameraMatrix = new Matrix();
		camera2LayoutMatrix = new Matrix();
		init(attrs, defStyleAttr, defStyleRes);
	}
	
	private void init(AttributeSet attrs, int defStyle, int defRes) {
		previewView = holder.createPreview(getContext());
		// Placeholder params only; onLayout sets the child's real bounds on every pass.
		previewView.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
		addView(previewView);
		Logger.f("camera view ## init ## " + previewView);
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (previewView != null) {
			previewView.setVisibility(visibility);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Logger.f("camera view ## on measure ## " + layoutSize);
		// Until a layout size is known, or while it is empty and has no aspect ratio, use the
		// default measure. After that, its aspect ratio is kept.
		if (layoutSize == null || layoutSize.width <= 0 || layoutSize.height <= 0) {
			super.setMeasuredDimension(
					getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), 
					getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		} else {
			int displayOri = OrientHelper.getWindowOrient(getContext());
			// ext_w and ext_h are the sizes that keep the layout aspect ratio, given the other
			// spec size. Padding is left out of the ratio and then added back.
			int pre_w = layoutSize.getWidthOn(displayOri);
			int pre_h = layoutSize.getHeightOn(displayOri);
			int mode_w = MeasureSpec.getMode(widthMeasureSpec);
			int size_w = MeasureSpec.getSize(widthMeasureSpec);
			int mode_h = MeasureSpec.getMode(heightMeasureSpec);
			int size_h = MeasureSpec.getSize(heightMeasureSpec);
			int ext_w = pre_w * (size_h - getPaddingTop() - getPaddingBottom()) / pre_h + 
					getPaddingLeft() + getPaddingRight();
			int ext_h = pre_h * (size_w - getPaddingLeft() - getPaddingRight()) / pre_w + 
					getPaddingTop() + getPaddingBottom();
			// An UNSPECIFIED side becomes -1 so the branches below derive it from the other side.
			// When both sides are unknown, the raw layout size is used.
			if (mode_w == MeasureSpec.UNSPECIFIED) {
				size_w = -1;
			}
			if (mode_h == MeasureSpec.UNSPECIFIED) {
				size_h = -1;
			}
			if (size_w < 0 && size_h < 0) {
				size_w = pre_w;
				size_h = pre_h;
			} else if (size_w < 0) {
				size_w = ext_w;
			} else if (size_h < 0) {
				size_h = ext_h;
			} else {
				// 窗口大小有确切值，而且不会完全测量
				if (mode_w == MeasureSpec.AT_MOST) {
					size_w = Math.min(size_w, ext_w);
				}
				// Example: layout 640x480, width EXACTLY 1080, height AT_MOST 1920, no padding.
				// Then ext_h = 480*1080/640 = 810, so the height becomes min(1920, 810) = 810.
				if (mode_h == MeasureSpec.AT_MOST) {
					size_h = Math.min(size_h, ext_h);
				}
			}
			Logger.f("camera view ## on measure ## " + size_w + "x" + size_h);
			super.setMeasuredDimension(size_w, size_h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Logger.f("camera view ## on layout ## " + changed + " # " + l + "-" + r + "*" + t + "-" + b);
		int displayOri = OrientHelper.getWindowOrient(getContext());
		holder.setDisplayOrientation(displayOri);
		layoutR.set(
				getPaddingLeft(), getPaddingTop(), 
				getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		layoutF.set(layoutR);
		// Without a prior setPreviewSize, the first laid-out content size becomes layoutSize.
		// Later passes keep that value even if the view is resized.
		if (layoutSize == null) {
			layoutSize = new OrientedSize(layoutR.width(), layoutR.height(), displayOri);
			holder.setDisplaySize(layoutSize);
		}
		previewSize = holder.getPreviewSize();	// 可能未开始预览时返回空
		Logger.f("camera view ## preview size ## " + layoutSize + " -> " + previewSize);
		// 传入的是窗口大小，需要根据窗口方向进行转换
		if (previewSize != null) {
			cameraR.set(0, 0, previewSize.getWidthOn(displayOri), previewSize.getHeightOn(displayOri));
			cameraF.set(cameraR);
			// 计算下预览尺寸的具体层尺寸
			layout2CameraMatrix.setRectToRect(layoutF, cameraF, Matrix.ScaleToFit.CENTER);
			// CENTER fits the layout inside the camera rect, so the inverse maps the camera rect
			// over the whole layout and overflows on one axis. Example: layout 1080x1920 and
			// camera 480x640 give a scale of 1/3, so the preview maps to 1440x1920 with its left
			// edge at -180.
			layout2CameraMatrix.invert(camera2LayoutMatrix);
			camera2LayoutMatrix.mapRect(previewF, cameraF);
			previewF.round(previewR);
		} else {
			// With no preview size yet, the child simply fills the padded area.
			cameraR.set(0, 0, 0, 0);
			previewR.set(layoutR);
		}
		Logger.f("camera view ## layout preview ## " + cameraR + "->" + layoutR + " = " + previewR);
		previewView.layout(previewR.left, previewR.top, previewR.right, previewR.bottom);
	}
	
	public void setCamera(CameraObj cameraObj) {
		holder.setCameraObj(cameraObj);
	}
	
	public void setRecordTask(RecordTask recordTask) {
		holder.setRecordTask(recordTask);
	}
	
	public void setPhotoTask(PhotoTask photoTask) {
		holder.setPhotoTask(photoTask);
	}
	
	/**
	 * ori is compared with Configuration.orientation, whose portrait and landscape values match
	 * PORTRAIT and LANDSCAPE. On a mismatch, opposite() keeps w and h but tags them a quarter turn
	 * away, so they read swapped on the current display.
	 */
	public void setPreviewSize(int w, int h, int ori) {
		int displayOri = OrientHelper.getWindowOrient(getContext());
		layoutSize = new OrientedSize(w, h, displayOri);
		if (ori != this.getResources().getConfiguration().orientation) {
			layoutSize = layoutSize.opposite();
		}
		holder.setDisplaySize(layoutSize);
	}
	
	public void setPreviewCallback(final PreviewCallback previewCallback) {
		// Wraps the caller's callback to add layoutSize's orientation, read at each frame. A null
		// callback is passed to the holder as null.
		holder.setPreviewCallback(previewCallback == null ? null : new com.lorvonix.lib.camera.PreviewCallback() {
			@Override
			public void onPreviewFrame(byte[] data, OrientedSize size) {
				previewCallback.onPreviewFrame(data, size, layoutSize.orient);
			}
		});
	}
	
	public void startPreview() {
		holder.startPreview();
		// Requests a layout so onLayout reads the holder's new preview size; the other start and
		// stop calls do the same.
		requestLayout();
	}
	
	public void stopPreview() {
		holder.stopPreview();
		requestLayout();
	}
	
	public boolean isPreviewing() {
		return holder.isPreviewStarted();
	}
	
	public void startRecord(RecordCallback callback) {
		holder.startRecord(callback);
		requestLayout();
	}
	
	public void stopRecord() {
		holder.stopRecord();
		requestLayout();
	}
	
	public boolean isRecording() {
		return holder.isRecordStarted();
	}
	
	public void setOopsListener(OopsListener listener) {
		// Only a CameraHolder_11 holder takes a listener; for any other holder the call does
		// nothing.
		if (holder instanceof CameraHolder_11) {
			((CameraHolder_11) holder).setOopsListener(listener);
		}
	}
	
	public void takePhoto(PhotoCallback photoCallback) {
		holder.takePhoto(photoCallback);
	}
	
	/**
	 * Maps a layout rect into camera preview coordinates using the last layout pass. A null
	 * layoutRect yields the whole camera rect, and a null cameraRect makes the call do nothing.
	 */
	public void getCameraRect(RectF layoutRect, RectF cameraRect) {
		if (cameraRect != null) {
			if (layoutRect == null) {
				cameraRect.set(cameraF);
			} else {
				layout2CameraMatrix.mapRect(cameraRect, layoutRect);
			}
		}
	}
	
	/**
	 * Reverse of getCameraRect: a null cameraRect yields the padded layout area.
	 */
	public void getLayoutRect(RectF cameraRect, RectF layoutRect) {
		if (layoutRect != null) {
			if (cameraRect == null) {
				layoutRect.set(layoutF);
			} else {
				camera2LayoutMatrix.mapRect(layoutRect, cameraRect);
			}
		}
	}
	
	/**
	 * Preview size turned to layoutSize's orientation, or null until both sizes are known.
	 */
	public Size getPreviewSize() {
		return previewSize == null || layoutSize == null ? null : 
			previewSize.onOrient(layoutSize.orient);
	}
	
	public void autoFocus() {
		holder.autoFocus();
	}
	
	public interface PreviewCallback {
		void onPreviewFrame(byte[] rawData, OrientedSize size, int orient);
	}
	
}
