/*
 * Implements the image-loading interface on top of Glide as one process-wide instance. Each
 * asynchronous load gets a RequestManager from the caller (context, activity or fragment) and
 * builds a request from whichever source the ImageRequest carries. If needed it switches to the
 * main thread, then hands the builder to a wrapper chosen by the builder's type, which applies
 * settings and starts a display, preload or download. Synchronous loads build an unencoded request
 * and block until it yields a Bitmap or compressed bytes. For byte, resource and file sources the
 * first bytes are read to spot JPEG data, which is then forced through a Bitmap path with a PNG
 * encoder; URLs are judged by their text instead.
 */
package com.lorvonix.lib.loader.impl.glide;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;
import com.lorvonix.lib.imageloader.impl.glide.R;
import com.lorvonix.lib.loader.IImageFramework;
import com.lorvonix.lib.loader.ImageRequest;
import com.lorvonix.lib.loader.Transformation;
import com.lorvonix.lib.util.ThreadPoolUtils;
import com.lorvonix.lib.util.logger.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

@SuppressWarnings({"rawTypes", "unchecked"})
public class ImageFrameworkGlide implements IImageFramework {

    // Published through volatile so that the double-checked locking in getInstance never gives
    // another thread a half-built object.
    private static volatile ImageFrameworkGlide instance;

    private ImageFrameworkGlide() {
    }

    public static ImageFrameworkGlide getInstance() {

        // Checked once without the lock for speed and again inside it, so two threads racing here
        // still create only one instance.
        if (instance == null) {
            synchronized (ImageFrameworkGlide.class) {
                if (instance == null) {
                    instance = new ImageFrameworkGlide();
                }
            }
        }

        return instance;
    }

    private final String TAG = "ImageFrameworkGlide";
    // Holds the wrapper for the current load. initRequest replaces it on each load and
    // doGlideImage reads it right after. Because the instance is a singleton, every caller shares
    // this one field. When a builder is neither a DrawableTypeRequest nor a BitmapRequestBuilder,
    // the field keeps whatever the previous load set, or stays null before the first load.
    private IRequest request;

    // Builds a table from hex header strings to extension names and looks up the header read from
    // the stream. A header that is unread or has no entry gives null, and getFileHeader closes the
    // stream either way.
    private static String getFileType(InputStream is) {
        HashMap<String, String> mFileTypes = new HashMap<String, String>();

        // images
        mFileTypes.put("FFD8FF", "jpg");
        mFileTypes.put("89504E47", "png");
        mFileTypes.put("47494638", "gif");
        mFileTypes.put("49492A00", "tif");
        mFileTypes.put("424D", "bmp");

        //JPEG (jpg)，文件头：FFD8FFE1
        //PNG (png)，文件头：89504E47
        //GIF (gif)，文件头：47494638
        //16进制

        return mFileTypes.get(getFileHeader(is));
    }

    /**
     * 根据文件流的头部信息来获取文件的类型
     */
    private static String getFileHeader(InputStream is) {
        // Stays null if reading throws, so the caller's table lookup then misses.
        String value = null;
        try {
            // Three bytes become a six-character hex string, so only a six-character key in the
            // table can equal it; isBitmapencode asks only whether the result is jpg.
            byte[] b = new byte[3];
            /*
             * int read() 从此输入流中读取一个数据字节。 int read(byte[] b) 从此输入流中将最多 b.length
             * 个字节的数据读入一个 byte 数组中。 int read(byte[] b, int off, int len)
             * 从此输入流中将最多 len 个字节的数据读入一个 byte 数组中。
             */
            is.read(b, 0, b.length);
            value = bytesToHexString(b);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the stream it was handed on every path, so callers must not reuse a stream
            // after sniffing its header.
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    /**
     * 字节数组转换成16进制的字符串
     */
    private static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        // Null or empty input returns null rather than an empty string.
        if (null == src || src.length <= 0) {
            return null;
        }
        for (byte aSrc : src) {
            // 首先取16进制,跟11110000（0xF0）做&运算，得到的其实是高4位，也就是0xF
            //java里面用int表示4个字节，由于是大端模式，所以最后1个字节才是我们真正的
            //数据，所以要 & 0xFF,而0x00到0x0F在有些图片文件只有一个0，而我们要的是两个字符的16进制，所以会在加0
            //再把2进制的 v0,v1,v2拼成一个字符串
            String hv = Integer.toHexString(aSrc & 0xFF).toUpperCase();
            // Keeps each byte at two characters. For example, the byte 0x0A masks to 10, prints as
            // "a", upper-cases to "A" and gets a leading 0 to become "0A". A negative byte such as
            // -1 masks to 255 and gives "FF".
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    // Exposes Glide's shared bitmap pool for the given context so other code can draw from it.
    public static BitmapPool getBitmapPool(Context mContext) {
        return Glide.get(mContext).getBitmapPool();
    }

    @Override
    public void load(Context context, ImageRequest config) {
        RequestManager manager = Glide.with(context);
        // 如果是activity、fragment对应的context加载图片可以使用下面的方法。
        // 下面的可以使用生命周期管理memory request

        glideImage(manager, config, context);
    }

    @Override
    public void load(Activity activity, ImageRequest config) {
        RequestManager manager = Glide.with(activity);
        glideImage(manager, config, activity);
    }

    @Override
    public void load(FragmentActivity activity, ImageRequest config) {
        RequestManager manager = Glide.with(activity);
        glideImage(manager, config, activity);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void load(Fragment fragment, ImageRequest config) {
        // The fragment's activity becomes the context used for the placeholder drawable and for
        // applying request settings.
        RequestManager manager = Glide.with(fragment);
        glideImage(manager, config, fragment.getActivity());
    }

    @Override
    public void load(android.support.v4.app.Fragment fragment, ImageRequest config) {
        RequestManager manager = Glide.with(fragment);
        glideImage(manager, config, fragment.getActivity());
    }

    @Override
    public Bitmap loadSync(Context context, ImageRequest config) {
        Bitmap bitmap = null;
        // Integer.MIN_VALUE is Glide's marker for loading at the original size, and it is used
        // when the request gives no size.
        int w = Integer.MIN_VALUE;
        int h = Integer.MIN_VALUE;
        if (config.getSize() != null) {
            w = config.getSize().width;
            h = config.getSize().height;
        }

        try {
            // Built with isEncode false, so no header is sniffed and every source branch returns a
            // plain load(...) result; that is what the DrawableTypeRequest cast relies on.
            DrawableTypeRequest requestBuilder = (DrawableTypeRequest) createRequest(Glide.with(context), config, context, false);
            if (requestBuilder == null) {
                bitmap = null;
            } else {
                // get() blocks the calling thread until the bitmap is ready. Any failure,
                // including a failed cast or a load error, lands in the catch and yields null.
                bitmap = (Bitmap) requestBuilder.asBitmap()
                        .into(w, h).get();
            }
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    @Override
    public byte[] loadBytesSync(Context context, ImageRequest config) {
        byte[] bytes = null;
        Bitmap.CompressFormat compressFormat = config.getCompressFormat();
        int quality = config.getQuality();
        int w = Integer.MIN_VALUE;
        int h = Integer.MIN_VALUE;
        // Applies defaults: JPEG when no format is set, and 100 when quality is 0. For example, a
        // request that sets neither is compressed as JPEG at quality 100.
        if (compressFormat == null) {
            compressFormat = Bitmap.CompressFormat.JPEG;
        }

        if (quality == 0) {
            quality = 100;
        }

        if (config.getSize() != null) {
            w = config.getSize().width;
            h = config.getSize().height;
        }

        try {
            DrawableTypeRequest requestBuilder = (DrawableTypeRequest) createRequest(Glide.with(context), config, context, false);
            if (requestBuilder == null) {
                // A missing source or any failure gives an empty array rather than null, unlike
                // loadSync.
                bytes = new byte[0];
            } else {
                bytes = (byte[]) requestBuilder.asBitmap()
                        .toBytes(compressFormat, quality)
                        .into(w, h).get();
            }
        } catch (Exception e) {
            e.printStackTrace();
            bytes = new byte[0];
        }
        return bytes;
    }

    @Override
    public void down(Context context, ImageRequest config) {
        RequestManager manager = Glide.with(context);
        // The true flag makes doGlideImage call the wrapper's downImage instead of displaying into
        // a view.
        glideImage(manager, config, context, true);
    }

    @Override
    public void pause(Context context, Object tag) {
        // The tag is ignored; pausing applies to every request of the manager tied to this
        // context.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resume(Context context, Object tag) {
        // The tag is ignored; resuming applies to every request of the manager tied to this
        // context.
        Glide.with(context).resumeRequests();
    }

    @Override
    public void cancel(Context context, Object tag) {
        // The tag is ignored; onDestroy on the manager stops and clears every request it tracks,
        // not just one.
        Glide.with(context).onDestroy();
    }

    @Override
    public void clearDiskCache(final Context context) {
        try {
            // Glide clears its disk cache only off the main thread. On the main looper the work
            // moves to the thread pool; on any other thread it runs directly and blocks the
            // caller.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ThreadPoolUtils.executeNewTask(new ClearDiskCacheTask(context));
            } else {
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Keeps the context until the pool runs the task; with a null context the task only logs.
    private static class ClearDiskCacheTask implements Runnable {
        private final Context context;

        ClearDiskCacheTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            Log.i("clearDiskCache", "clearing");
            if (context != null) {
                Glide.get(context).clearDiskCache();
            }
        }
    }

    @Override
    public void clearMemoryCache(final Context context) {
        try {
            // Glide clears its memory cache only on the main thread, so a call from any other
            // thread does nothing.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void glideImage(final RequestManager manager, final ImageRequest config, final Context context) {
        glideImage(manager, config, context, false);
    }

    // Requests are set up on the main thread. A call from a background thread is therefore posted
    // to the main looper and runs after this method has returned.
    private void glideImage(final RequestManager manager, final ImageRequest config, final Context context, final boolean isDownImage) {
        if (Util.isOnBackgroundThread()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    doGlideImage(manager, config, context, isDownImage);
                }
            });
        } else {
            doGlideImage(manager, config, context, isDownImage);
        }
    }

    private void doGlideImage(final RequestManager manager, final ImageRequest config, final Context context, final boolean isDownImage) {
        // Built with encoding checks on, so a JPEG source can come back as a BitmapRequestBuilder
        // instead of a DrawableTypeRequest.
        GenericRequestBuilder<?, ImageVideoWrapper, ?, ?> requestBuilder = createRequest(manager, config, context);
        if (requestBuilder == null) {
            // No source was given, so Glide is bypassed. The configured placeholder is set
            // straight on the ImageView, or the library default when the configured id is 0 or
            // negative.
            int placeHolderResId = (config.getPlaceHolderResId() > 0) ? config.getPlaceHolderResId() : R.mipmap.common_default_express_avator;
            config.getImageView().setImageDrawable(ContextCompat.getDrawable(context, placeHolderResId));
        } else {
            // Must run before request is used below, because it selects the wrapper that matches
            // this builder's type.
            initRequest(requestBuilder);
            if (request != null) {
                request.applyConfig(config, requestBuilder, context);   //设置配置信息

                if (isDownImage) {
                    request.downImage(config, requestBuilder);  //下载图片
                } else {   //普通加载
                    // Choice order: download first, then preload, then a normal display into the
                    // configured target.
                    if (config.isPreload()) {
                        request.preLoad(config, requestBuilder);
                    } else {
                        request.intoTarget(config, requestBuilder);
                    }
                }
            }
        }
    }

    private void initRequest(GenericRequestBuilder<?, ImageVideoWrapper, ?, ?> requestBuilder) {
        if (requestBuilder instanceof DrawableTypeRequest) {
            request = DrawableTypeRequestWrapper.instant();
        } else if (requestBuilder instanceof BitmapRequestBuilder) {
            request = BitmapRequestBuilderWrapper.instant();
        }
    }

    private GenericRequestBuilder<?, ImageVideoWrapper, ?, ?> createRequest(RequestManager manager, ImageRequest config, Context context) {
        return createRequest(manager, config, context, true);
    }

    private GenericRequestBuilder<?, ImageVideoWrapper, ?, ?> createRequest(RequestManager manager, ImageRequest config, Context context, boolean isEncode) {
        GenericRequestBuilder requestBuilder;
        // Sources are tried in a fixed order and the first one present wins: URL, URI, file,
        // resource id above 0, then raw bytes. For example, a request with both a URL and a file
        // loads the URL. With no source it logs and returns null.
        if (config.getUrl() != null) {
            requestBuilder = createUrlRequst(manager, config, isEncode);
        } else if (config.getUri() != null) {
            // URIs never go through the JPEG check.
            requestBuilder = manager.load(config.getUri());
        } else if (config.getFile() != null) {
            requestBuilder = createFileRequest(manager, config, isEncode);
        } else if (config.getResourceId() > 0) {
            requestBuilder = createResouceidRequest(manager, config, context, isEncode);
        } else if (config.getResource() != null) {
            requestBuilder = createResourceRequest(manager, config, isEncode);
        } else {
            LogUtils.e("load has not specified");
            requestBuilder = null;
        }
        return requestBuilder;
    }

    private GenericRequestBuilder<?, ImageVideoWrapper, ?, ?> createResourceRequest(RequestManager manager, ImageRequest config, boolean isEncode) {
        GenericRequestBuilder requestBuilder;
        if (isEncode) {
            InputStream is = new ByteArrayInputStream(config.getResource());
            // The bitmapEncoder flag forces the bitmap path without sniffing. Otherwise the bytes
            // are sniffed through a throwaway stream, which getFileHeader closes.
            if (config.bitmapEncoder() || isBitmapencode(is)) {
                // Decodes as a Bitmap and sets a PNG encoder at quality 100 for the bitmaps Glide
                // encodes from this request.
                requestBuilder = manager.fromBytes().asBitmap().encoder(new BitmapEncoder(Bitmap.CompressFormat.PNG, 100)).load(config.getResource());
            } else {
                requestBuilder = manager.load(config.getResource());
            }
        } else {
            requestBuilder = manager.load(config.getResource());
        }
        return requestBuilder;
    }

    private GenericRequestBuilder<?, ImageVideoWrapper, ?, ?> createResouceidRequest(RequestManager manager, ImageRequest config, Context context, boolean isEncode) {
        GenericRequestBuilder requestBuilder;
        if (isEncode) {
            // Opened only to read the header; getFileHeader closes it.
            InputStream is = context.getResources().openRawResource(config.getResourceId());
            if (config.bitmapEncoder() || isBitmapencode(is)) {
                requestBuilder = manager.fromResource().asBitmap().encoder(new BitmapEncoder(Bitmap.CompressFormat.PNG, 100)).load(Integer.valueOf(config.getResourceId()));
            } else {
                requestBuilder = manager.load(Integer.valueOf(config.getResourceId()));
            }
        } else {
            requestBuilder = manager.load(Integer.valueOf(config.getResourceId()));
        }
        return requestBuilder;
    }

    private GenericRequestBuilder<?, ImageVideoWrapper, ?, ?> createFileRequest(RequestManager manager, ImageRequest config, boolean isEncode) {
        GenericRequestBuilder requestBuilder;
        if (isEncode) {
            try {
                // The stream opened here is closed by getFileHeader once the header is read.
                if (config.bitmapEncoder() || isBitmapencode(new FileInputStream(config.getFile()))) {
                    requestBuilder = manager.fromFile().asBitmap().encoder(new BitmapEncoder(Bitmap.CompressFormat.PNG, 100)).load(config.getFile());
                } else {
                    requestBuilder = manager.load(config.getFile());
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // If the file cannot be opened, it falls back to a plain load of the same file.
                requestBuilder = manager.load(config.getFile());
            }
        } else {
            requestBuilder = manager.load(config.getFile());
        }
        return requestBuilder;
    }

    private GenericRequestBuilder<?, ImageVideoWrapper, ?, ?> createUrlRequst(RequestManager manager, ImageRequest config, boolean isEncode) {
        GenericRequestBuilder requestBuilder;
        if (isEncode) {
            // URLs are not read ahead; the check is a substring match on the lower-cased text. A
            // URL ending in .JPG therefore matches, as does any URL containing jpg or jpeg
            // anywhere.
            if (config.bitmapEncoder() || config.getUrl().toLowerCase().contains("jpg") || config.getUrl().toLowerCase().contains("jpeg")) {
                requestBuilder = manager.load(config.getUrl()).asBitmap().encoder(new BitmapEncoder(Bitmap.CompressFormat.PNG, 100));
            } else {
                requestBuilder = manager.load(config.getUrl());
            }
        } else {
            requestBuilder = manager.load(config.getUrl());
        }
        return requestBuilder;
    }

    private boolean isBitmapencode(InputStream is) {
        boolean isBitmapencode = false;
        try {
            String type = getFileType(is);
            // True only for a header that maps to jpg; any exception while reading gives false.
            isBitmapencode = "jpg".equals(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isBitmapencode;
    }


    // Adapts the library's Transformation to Glide's BitmapTransformation so that it can be set on
    // Glide requests.
    public static class TransformationWrapper extends BitmapTransformation {

        private final Transformation mActual;

        public TransformationWrapper(Context context, Transformation transformation) {
            super(context);
            this.mActual = transformation;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            System.out.println("TransformationWrapper:transform bitmap");
            return mActual.transform(toTransform, outWidth, outHeight);
        }

        @Override
        public String getId() {
            // getId is Glide's cache key for the transformed result. Wrapped objects that are not
            // BitmapTransformation are keyed by their toString, which by default names the
            // instance, so two instances with other parameters never share a cached result.
            return mActual instanceof BitmapTransformation
                    ? ((BitmapTransformation) mActual).getId()
                    : mActual.toString();
        }
    }
}
