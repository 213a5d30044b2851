/*
 * Lets a caller pick images through PickPic and turns each returned file into a Base64 JPEG string
 * held in SimpCache, handing back only the cache keys. Files arrive in Base64Receiver, which
 * starts a DecodeTask only if a listener is set at that moment. The task decodes each file at a
 * reduced sample size, lowers JPEG quality until the bytes fit the limit or quality reaches 50,
 * stores the Base64 text and then reports the keys. Keys come from the file index alone, so every
 * pick reuses "image64_0", "image64_1" and so on.
 */
package com.ixdetor.lib_common.ui.imagepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;

import com.fentadex.logistics.pic.IPicDataReceiver;
import com.fentadex.logistics.pic.PickParam;
import com.fentadex.logistics.pic.PickPic;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.ParallelAsyncTask;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.GS_IO;
import com.lorvonix.lib.lib_simpcache.SimpCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Base64ImagePicker {
    private static final String TAG = "Base64ImagePicker";
    /**
     * The file index is appended to this, so the third file gets the key "image64_2".
     */
    private static final String IMG_PREFIX = "image64_";


    public interface OnPickedListener {

        /**
         * Keys follow file order; an empty file list gives an empty list, and if the context is
         * collected mid-run the list holds only the keys made so far.
         */
        void onPickFinished(List<String> cacheKeys);

    }

    /**
     * Read when the files arrive, not when pick starts, so it must be set before the picker
     * returns.
     */
    private OnPickedListener onPickedListener;

    public void setOnPickedListener(OnPickedListener onPickedListener) {
        this.onPickedListener = onPickedListener;
    }

    /**
     * Each call builds a new receiver holding this context and param, so different picks do not
     * share settings.
     */
    public void pick(Context context,PickParam param) {
        PickPic pickPic = new PickPic(new Base64Receiver(context, param));
        pickPic.pick(context,param);
    }

    /**
     * Not static, so it can read the enclosing picker's listener when the data comes back.
     */
    private class Base64Receiver implements IPicDataReceiver{

        private Context context;
        private PickParam pickParam;


        public Base64Receiver(Context context,PickParam pickParam) {
            this.context = context;
            this.pickParam = pickParam;
        }

        @Override
        public void onDataReceived(int code, List<? extends File> fileList) {
            if (onPickedListener != null) {
                // The listener is handed to the task as it is now, and the result code is not
                // examined; with no listener nothing is decoded or cached.
                new DecodeTask(context, pickParam, onPickedListener).executeParallel(fileList);
            }
        }


        @Override
        public void onCanceled() {
            // Cancelling only logs, and the listener gets no call.
            Log.e(TAG, "Canceled");
        }
    }


    /**
     * The sample size comes from the smaller rounded ratio of actual to requested size; for a
     * 4000x3000 image and a 1000x1000 request, widthRatio is 4 and heightRatio is 3, so 3 is
     * returned.
     */
    private static int calculateInSampleSize(@Nullable BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
            // A zero width or height in the request turns off downscaling.
            if (reqWidth == 0 || reqHeight == 0) {
                inSampleSize = 1;
            } else if (height > reqHeight || width > reqWidth) {

                // Calculate ratios of height and width to requested height and width
                final int heightRatio = Math.round((float) height / (float) reqHeight);
                final int widthRatio = Math.round((float) width / (float) reqWidth);

                // Choose the smallest ratio as inSampleSize value, this will guarantee
                // a final image with both dimensions larger than or equal to the
                // requested height and width.
                inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            }
        return inSampleSize;
    }





    /**
     * Static and holding the context weakly, so a running task does not keep an Activity alive.
     */
    private static class DecodeTask extends ParallelAsyncTask<List<? extends File>, Void, List<String>> {

        private WeakReference<Context> contextWeakReference;
        private PickParam pickParam;
        private OnPickedListener onPickedListener;


        public DecodeTask(Context context,PickParam param, @Nullable OnPickedListener onPickedListener) {
            this.contextWeakReference = new WeakReference<>(context);
            this.pickParam = param;
            this.onPickedListener = onPickedListener;
        }

        @Override
        protected List<String> doInBackground(List<? extends File>... params) {
            List<? extends  File> fileList = params[0];
            List<String> cacheKeys = new ArrayList<>();
            if (CollectionUtil.isNotEmpty(fileList)) {
                // The context is rechecked on every pass, so once it is collected the remaining
                // files are skipped.
                for (int i = 0, len = fileList.size(); i < len && contextWeakReference.get() != null; i++) {
                    File file = fileList.get(i);
                    Uri uri = Uri.fromFile(file);
                    // doDecode works out the sampling from pickParam's width and height itself.
                    Bitmap bitmap = doDecode(contextWeakReference.get(), uri, Math.max(pickParam.getWidth(), pickParam.getHeight()));
                    // A null bitmap yields an empty array, which is still encoded and cached, so
                    // each processed file keeps its key.
                    byte[] bytes = doCompress(bitmap, pickParam.getTopSizeInByte());
                    // save bytes to cache
                    String key = createKey(i);
                    // The synchronous save runs here on the background thread, so the entry is
                    // written before the key is reported.
                    SimpCache.getInstance().saveCacheSync(key, Base64.encodeToString(bytes, Base64.DEFAULT));
                    cacheKeys.add(key);
                    // The bytes are already extracted, so the pixels can be freed before the next
                    // file loads.
                    if (bitmap != null)
                        bitmap.recycle();
                }
            }
            return cacheKeys;
        }

        private String createKey(int offset) {
            return IMG_PREFIX + offset;
        }

        @Override
        protected void onPostExecute(List<String> cacheKeys) {
            // Gets exactly the list that doInBackground returned.
            if (onPickedListener != null) onPickedListener.onPickFinished(cacheKeys);
        }


        /**
         * Decodes in two passes: the first reads only the dimensions into option, the second
         * decodes pixels using the computed sample size. The stream is opened twice because the
         * first pass consumes it. A null context returns null.
         */
        private Bitmap doDecode(Context context, Uri uri, int maxSize) {
            Bitmap bitmap = null;
            if (context != null) {
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inJustDecodeBounds = true;
                InputStream boundsStream = null;
                InputStream pixelStream = null;
                try {
                    boundsStream = context.getContentResolver().openInputStream(uri);
                    BitmapFactory.decodeStream(boundsStream, null, option);
                    int sampleSize = Base64ImagePicker.calculateInSampleSize(option, pickParam.getWidth(), pickParam.getHeight());
                    option.inJustDecodeBounds = false;
                    option.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    option.inSampleSize = sampleSize;
                    pixelStream = context.getContentResolver().openInputStream(uri);
                    bitmap = BitmapFactory.decodeStream(pixelStream, null, option);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    // Both streams are closed here even when the second was never opened.
                    GS_IO.close(boundsStream);
                    GS_IO.close(pixelStream);
                }
            }
            return bitmap;
        }


        /**
         * Quality falls by 5 from 100 while the output is over limitSize, so there are at most 10
         * re-encodes down to quality 50; output at 50 is returned even if it is still over the
         * limit.
         */
        private byte[] doCompress(Bitmap bitmap, int limitSize) {
            if (bitmap == null) return new byte[0];

            int quality = 100;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);

            while (byteArrayOutputStream.size() > limitSize && quality > 50) {
                quality = quality - 5;
                // Cleared so each attempt measures only its own JPEG bytes.
                byteArrayOutputStream.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
            }

            return byteArrayOutputStream.toByteArray();
        }
    }


}
