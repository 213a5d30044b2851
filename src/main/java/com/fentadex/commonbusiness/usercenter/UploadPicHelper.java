/*
 * Compresses pictures and uploads them through the uploader from UploaderFactory.
 * getPicUploadResultObservable compresses each picture's original file and points cropPicUri at
 * the result. It then collects all the pictures and makes one upload call that returns its result
 * directly. The callback form of upload reports through the callback instead and copies the
 * returned keys into the pictures. compress waits on Glide's result, so it must run off the main
 * thread.
 */
package com.fentadex.commonbusiness.usercenter;

import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.signature.StringSignature;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ActivityStack;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ExifInterfaceUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.FileUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;
import com.lorvonix.lib.lib_oss_service.IUploader;
import com.lorvonix.lib.lib_oss_service.UploaderFactory;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class UploadPicHelper {
    /**
     * Width and height given to Glide as the target size in compress.
     */
    public final static int WIDTH_SIZE = 720;
    public final static int HEIGHT_SIZE = 1080;
    /**
     * JPEG quality on the 0 to 100 scale used by compress.
     */
    private final static int IMAGE_QUALITY = 50;


    public interface Callback {
        void onResult(boolean isSuc, List<PictureItemBean> picList);
    }

    public static void upload(final List<PictureItemBean> picList, final Callback callback) {
        IUploader uploader = UploaderFactory.getUploader();
        uploader.upload(picList, new IUploader.UploadCallback() {
            @Override
            public void onResult(List<IUploader.SuccessFile> successList,
                                 List<IUploader.FailedFile> failedList) {
                // Success needs at least one uploaded file and no failed ones. For example, two
                // successes and one failure give onResult(false, picList) with the two keys
                // already set.
                if (successList != null && successList.size() > 0) {
                    //设置新图片的key
                    setUploadPicKey(picList, successList);
                    if (callback != null) {
                        callback.onResult(CollectionUtil.isEmpty(failedList), picList);
                    }
                } else {
                    // No successes at all, including a null list, reports false with the pictures
                    // unchanged.
                    if (callback != null) {
                        callback.onResult(false, picList);
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (callback != null) {
                    callback.onResult(false, picList);
                }
            }
        });
    }

    /**
     * Returns the uploader's result as is; unlike the callback form, it copies no keys into the
     * pictures.
     */
    public static IUploader.UploadResult upload(List<PictureItemBean> picList) {
        IUploader uploader = UploaderFactory.getUploader();
        return uploader.upload(picList);
    }

    private static void setUploadPicKey(List<PictureItemBean> picList, List<IUploader.SuccessFile> successList) {
        if (CollectionUtil.isEmpty(picList) || CollectionUtil.isEmpty(successList)) {
            return;
        }
        for (IUploader.SuccessFile success : successList) {
            for (PictureItemBean pictureItem : picList) {
                // Matching is by type, so a success with file id "3" writes its key into every
                // picture whose picType is 3 and clears that picture's Uris.
                if (pictureItem.picType == Integer.valueOf(success.bizFile.getFileId())) {
                    pictureItem.picContent = success.key;
                    pictureItem.cropPicUri = null;
                    pictureItem.originPicUri = null;
                }
            }
        }
    }

    public static String compress(File file) throws ExecutionException, InterruptedException {
        LogUtil.d("Receipt", "compress :" + file.getPath());
        // The current activity from ActivityStack serves as Glide's context. The timestamp
        // signature gives each call a new cache key, and skipping the memory cache forces a fresh
        // decode.
        FutureTarget<byte[]> target = Glide.with(ActivityStack.getInstance().getCurrent())
                .load(file)
                .asBitmap()
                .toBytes(Bitmap.CompressFormat.JPEG, IMAGE_QUALITY)
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .skipMemoryCache(true)
                .into(WIDTH_SIZE, HEIGHT_SIZE);

        // Blocks until Glide has decoded and re-encoded the image, or throws ExecutionException if
        // loading failed.
        byte[] bytes = target.get();
        // The name comes from the source File's hashCode, so compressing the same path again
        // reuses one temp file, deleting the old copy first.
        String temPath = FileUtils.getTempFilePath() + file.hashCode() + "_Verify_Exif" + ".jpg";
        File oldFile = new File(temPath);
        if (oldFile.exists() && oldFile.isFile()) {
            oldFile.delete();
        }
        FileUtils.byte2File(bytes, temPath);
        // Bytes encoded from a Bitmap carry no Exif, so it is copied from the source file onto the
        // temp file.
        ExifInterfaceUtil.copyExifInfoByFilePath(file.getPath(), temPath);
        //通过ExifInterface读取到的图片信息
        ExifInterfaceUtil.logExifInfoByFilePath(temPath);
        return temPath;
    }

    public static Observable<IUploader.UploadResult> getPicUploadResultObservable(List<PictureItemBean> list) {
        return Observable.fromIterable(list)
                .map(new Function<PictureItemBean, PictureItemBean>() {
                    @Override
                    public PictureItemBean apply(PictureItemBean pictureItemBean) throws
                            Exception {
                        // An empty path means there was no original picture; cropPicUri then stays
                        // as it was, and getFilePath returns null for the item if it is null.
                        String compressPath = "";
                        if (pictureItemBean.originPicUri != null) {
                            compressPath = UploadPicHelper.compress(new File(pictureItemBean
                                    .originPicUri.getPath()));
                        }
                        if (!StringUtil.isEmpty(compressPath)) {
                            pictureItemBean.cropPicUri = Uri.fromFile(new File(compressPath));
                        }
                        return pictureItemBean;
                    }
                })
                .toList()
                .toObservable()
                .map(new Function<List<PictureItemBean>, IUploader.UploadResult>() {
                    @Override
                    public IUploader.UploadResult apply(List<PictureItemBean> list) throws
                            Exception {
                        // toList waits for every picture to be compressed, so this receives the
                        // whole list in one upload call.
                        return UploadPicHelper.upload(list);
                    }
                });
    }
}
