/*
 * Shows images too large to decode at full resolution by pairing a downsampled whole-image bitmap
 * with sharper tiles decoded on demand. Touches go to a Gesture4Image whose SimpleImageLocator
 * reports a matrix through LOCATE_CALLBACK. That matrix becomes the ImageView's image matrix and
 * is handed to the BitmapRegionDrawable, which maps the view area back into image coordinates.
 * RegionDecoder picks a DecodeLevel for that zoom, returns tiles whose bitmaps are still reachable
 * and queues the rest on one background thread, whose results come back through a main-thread
 * Handler and trigger a redraw. The drawable and the decoder share one map of shown tiles.
 */
package com.fentadex.ymm.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.fentadex.ymm.widget.toolkit.Gesture4Image;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 显示大图像的ImageView
 */
public class LargeImageView extends AppCompatImageView {
    /**
     * Reuses one Matrix across callbacks. It calls LargeImageView.super.setImageMatrix because
     * this class's own override ignores calls, which leaves the locator as the only source of the
     * matrix. The drawable then gets the same matrix so it can pick the tiles for the new view.
     */
    private final Gesture4Image.ImageLocateCallback LOCATE_CALLBACK = new Gesture4Image.ImageLocateCallback() {
        private Matrix matrix = new Matrix();
        private Rect location = new Rect();

        @Override
        public void onLocation(Gesture4Image.ImageLocator locator) {
            locator.getLocation(location);
            locator.getMatrix(matrix);
            LargeImageView.super.setImageMatrix(matrix);
            if (getDrawable() != null && getDrawable() instanceof BitmapRegionDrawable) {
                ((BitmapRegionDrawable) getDrawable()).setDisplayMatrix(matrix);
            }
        }
    };

    private Gesture4Image.SimpleImageLocator locator;
    private Gesture4Image gesture;

    /**
     * Last intrinsic size handed to the locator; it starts empty, so a missing drawable (0×0)
     * counts as unchanged.
     */
    private Rect image = new Rect();
    /**
     * Content area of the view in local coordinates (origin 0,0, padding removed), refreshed in
     * onLayout; each new drawable copies it.
     */
    private RectF viewRect = new RectF();

    public LargeImageView(Context context) {
        super(context);
        init();
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LargeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Calls the super versions of setScaleType and setOnTouchListener because the overrides below
     * drop every call. MATRIX scale type lets the locator's matrix place the drawable, and the
     * touch listener feeds gestures to the locator. The max scale of 5 can be changed later
     * through setMaxScale.
     */
    private void init() {
        locator = new Gesture4Image.SimpleImageLocator();
        locator.setMaxScale(5.0f);
        locator.setCallback(LOCATE_CALLBACK);
        gesture = new Gesture4Image(getContext(), locator);

        super.setScaleType(ScaleType.MATRIX);
        super.setOnTouchListener(gesture);
    }

    public Gesture4Image.SimpleImageLocator getLocator() {
        return locator;
    }

    public void setMaxScale(float maxScale) {
        locator.setMaxScale(maxScale);
    }

    public void rotate(int degree) {
        locator.rotate(degree);
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // 不允许改变OnTouchListener
    }

    @Override
    @Deprecated
    public void setScaleType(ScaleType scaleType) {
        // 不允许修改ScaleType
    }

    /**
     * Tint, state and level setters are ignored, like the other image setters below.
     */
    @Override
    @Deprecated
    public void setImageTintMode(PorterDuff.Mode tintMode) {
    }

    @Override
    @Deprecated
    public void setImageTintList(ColorStateList tint) {
    }

    @Override
    @Deprecated
    public void setImageState(int[] state, boolean merge) {
    }

    /**
     * Ignored so that only the locator, through LOCATE_CALLBACK, sets the image matrix.
     */
    @Override
    @Deprecated
    public void setImageMatrix(Matrix matrix) {
    }

    @Override
    @Deprecated
    public void setImageDrawable(Drawable drawable) {
        // 不允许直接修改Drawable，请使用setImageURI
    }

    @Override
    @Deprecated
    public void setImageBitmap(Bitmap bm) {
        // 不允许直接修改bitmap，请使用setImageURI
    }

    @Override
    @Deprecated
    public void setImageLevel(int level) {
    }

    @Override
    @Deprecated
    public void setImageResource(int resId) {
        // 不允许直接修改imageId，请使用setImageURI
    }

    /**
     * Builds a tiled drawable for content, file and any other scheme, while android.resource URIs
     * take the plain ImageView path with no tiling. The previous drawable is released only after
     * the new one is in place.
     */
    @Override
    public void setImageURI(Uri uri) {
        Drawable old = getDrawable();
        if (uri == null) {
            super.setImageDrawable(null);
        } else {
            String scheme = uri.getScheme();
            if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
                super.setImageURI(uri);
            } else {
                InputStream inputStream = null;
                // If opening or decoding throws, the exception is swallowed and the old drawable
                // stays installed; releaseRegionDrawable then sees that it is still current and
                // leaves it alone.
                try {
                    if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)) {
                        inputStream = getContext().getContentResolver().openInputStream(uri);
                    } else {
                        // Any other scheme, or a URI with none, is opened as a file path using the
                        // whole URI string.
                        inputStream = new FileInputStream(uri.toString());
                    }
                    RegionDecoder decoder = new RegionDecoder(this, inputStream);
                    BitmapRegionDrawable drawable = new BitmapRegionDrawable(getResources(), decoder);
                    // setViewRect copies the current content size and reruns the tile pick with
                    // the drawable's current matrix.
                    drawable.setViewRect(viewRect);
                    super.setImageDrawable(drawable);
                } catch (Exception e) {

                } finally {
                    // Closed whether or not decoding succeeded.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
                // Reached on success and failure alike; the null and android.resource branches
                // skip it.
                updateImageSize();
            }
        }
        releaseRegionDrawable(old);
    }

    /**
     * Cancels pending decodes and recycles the decoder of a tiled drawable that has been replaced.
     * A drawable that is still shown, or one that is not tiled, is left untouched.
     */
    private void releaseRegionDrawable(Drawable old) {
        if (old instanceof BitmapRegionDrawable && old != getDrawable()) {
            ((BitmapRegionDrawable) old).decoder.release();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Size of the padded content area, with its origin kept at 0,0; the locator uses it as the
        // bound and the drawable as the area whose tiles are needed.
        viewRect.set(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (locator != null) {
            locator.setBound(viewRect);
        }

        if (getDrawable() != null && getDrawable() instanceof BitmapRegionDrawable) {
            ((BitmapRegionDrawable) getDrawable()).setViewRect(viewRect);
        }
    }

    /**
     * Tells the locator the image size only when the intrinsic size has changed; for a tiled
     * drawable that is the full image size, not the base bitmap's. When the size is unchanged the
     * locator is not reset, so the drawable is just given the current matrix again. Returns early
     * if init() has not yet created the locator and gesture.
     */
    private void updateImageSize() {
        if (locator == null || gesture == null) {
            return;
        }

        int width = 0,height = 0;
        Drawable drawable = getDrawable();
        if (drawable != null) {
            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();
        }

        if (width == image.width() && height == image.height()) {
            if (drawable instanceof BitmapRegionDrawable) {
                ((BitmapRegionDrawable) drawable).setDisplayMatrix(getImageMatrix());
            }
            return;
        }
        image.set(0, 0, width, height);

        locator.setImage(new RectF(image));
    }

    /**
     * One fixed tile of a level, in full-resolution image coordinates, with the sample size used
     * to decode it. The bitmap is held weakly, so a tile kept in no shown map may be reclaimed by
     * the garbage collector and decoded again later.
     */
    private static class DecodeRegion {
        private int sampleSize;
        private RectF rect;
        private WeakReference<Bitmap> refBitmap;

        public DecodeRegion(int sampleSize, RectF rect) {
            this.sampleSize = sampleSize;
            // Copied because the caller keeps moving the same RectF while it builds the grid.
            this.rect = new RectF(rect);
        }

        public int getSampleSize() {
            return sampleSize;
        }

        public RectF getRect() {
            return rect;
        }

        public Bitmap getBitmap() {
            return refBitmap == null ? null : refBitmap.get();
        }

        public void setBitmap(Bitmap bitmap) {
            refBitmap = new WeakReference<>(bitmap);
        }

    }

    /**
     * Splits the image into an equal grid so that each tile, decoded at this sample size, is at
     * most maxSize pixels per side. Example: a 4000×3000 image with maxSize 540 and sampleSize 2
     * gives ceil(4000/1080)=4 columns and ceil(3000/1080)=3 rows of 1000×1000 tiles, each decoding
     * to 500×500.
     */
    private static class DecodeLevel {
        private int width;
        private int height;
        private int maxSize;
        private int sampleSize;
        private List<DecodeRegion> regionList = new ArrayList<>();

        public DecodeLevel(int width, int height, int maxSize, int sampleSize) {
            this.width = width;
            this.height = height;
            this.maxSize = maxSize;
            this.sampleSize = sampleSize;

            // 计算像素区域划分大小
            final int countH = (int) Math.ceil((float) width / (sampleSize * maxSize));
            final int countV = (int) Math.ceil((float) height / (sampleSize * maxSize));
            final float regionW = (float) width / countH;
            final float regionH = (float) height / countV;

            if (regionW <= 0 || regionH <= 0) {
                throw new IllegalArgumentException("region width & height can't be negative.");
            }

            // 划分像素区域
            RectF rect = new RectF(0, 0, regionW, regionH);
            // Fills the grid column by column: the inner loop walks down one column, then the rect
            // returns to the top and moves one tile to the right.
            for (int i = 0; i < countH; i++) {
                for (int j = 0; j < countV; j++) {
                    regionList.add(new DecodeRegion(sampleSize, rect));
                    rect.offset(0, regionH);
                }
                rect.offsetTo(rect.left, 0);
                rect.offset(regionW, 0);
            }
        }

        /**
         * Linear scan that replaces the contents of outList with every tile touching rect, so the
         * caller's list can be reused.
         */
        public void getIntersectRegions(@NonNull RectF rect, @NonNull List<DecodeRegion> outList) {
            outList.clear();
            for (DecodeRegion region : regionList) {
                if (RectF.intersects(region.getRect(), rect)) {
                    outList.add(region);
                }
            }
        }
    }

    /**
     * Decodes its tiles one by one on the executor thread and posts each result to the handler's
     * thread. Cancelling takes effect only between tiles, so a tile already being decoded still
     * finishes and is still posted.
     */
    private static class DecodeTask implements Runnable {
        private Handler handler;
        private BitmapRegionDecoder decoder;
        private List<DecodeRegion> regionList;
        private DecodeCallback callback;
        private volatile boolean canceled = false;

        public DecodeTask(Handler handler, BitmapRegionDecoder decoder, List<DecodeRegion> regionList, DecodeCallback callback) {
            this.handler = handler;
            this.decoder = decoder;
            // Copied so the task keeps its own list whatever the caller later does with theirs.
            this.regionList = new ArrayList<>(regionList);
            this.callback = callback;
        }

        public void cancel() {
            canceled = true;
        }

        @Override
        public void run() {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            Rect rect = new Rect();
            for (final DecodeRegion region : regionList) {
                if (canceled) {
                    break;
                }

                // The tile's rect is in full-resolution pixels; inSampleSize shrinks the decoded
                // bitmap by that factor per side.
                opts.inSampleSize = region.getSampleSize();
                region.getRect().round(rect);
                final Bitmap bitmap = decoder.decodeRegion(rect, opts);
                // Stored before posting, so a later decode() pass can reuse the bitmap even if
                // onDecode discards it.
                region.setBitmap(bitmap);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onDecode(region, bitmap);
                        }
                    }
                });
            }
        }

    }

    /**
     * Draws the downsampled base bitmap stretched over the full image size, then the sharper tiles
     * on top at their image-coordinate rects. Its intrinsic size is the decoder's full size, so
     * with MATRIX scale type the ImageView's matrix scales both layers together.
     */
    private static class BitmapRegionDrawable extends BitmapDrawable {
        private RegionDecoder decoder;

        private RectF viewRect = new RectF();
        private RectF focusRect = new RectF();
        private RectF invalidateRect = new RectF();

        private Matrix image2ViewMatrix = new Matrix();
        private Matrix view2ImageMatrix = new Matrix();

        private Map<DecodeRegion, Bitmap> shownRegions;
        private Paint paint = new Paint();

        public BitmapRegionDrawable(Resources res, RegionDecoder decoder) {
            super(res, decoder.getBaseBitmap());
            this.decoder = decoder;

            paint.setColor(Color.BLUE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2.0f);

        }

        public void setViewRect(RectF rectF) {
            viewRect.set(rectF);
            updateLayout();
        }

        /**
         * Keeps the inverse as well, since tiles are chosen by mapping the view area into image
         * space.
         */
        public void setDisplayMatrix(Matrix matrix) {
            image2ViewMatrix.set(matrix);
            image2ViewMatrix.invert(view2ImageMatrix);
            updateLayout();
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            // This is the decoder's live map, which background results keep filling, so each draw
            // shows whatever tiles have arrived so far.
            if (shownRegions != null) {
                for (Map.Entry<DecodeRegion, Bitmap> entry : shownRegions.entrySet()) {
                    RectF rect = entry.getKey().getRect();
                    Bitmap bitmap = entry.getValue();
                    canvas.drawBitmap(bitmap, null, rect, getPaint());
                }
            }
        }

        /**
         * Skipped until layout gives a non-empty view. Example: a 1000×750 view showing a
         * 4000×3000 image at scale 0.25 maps to a 4000×3000 focus rect, four image pixels per view
         * pixel, so no tile level applies and only the base bitmap shows; at scale 0.5 the
         * 2000×1500 focus rect asks for sample size 2.
         */
        private void updateLayout() {
            if (viewRect.width() <= 0 || viewRect.height() <= 0) {
                return;
            }

            // 计算需要显示的区域
            view2ImageMatrix.mapRect(focusRect, viewRect);

            // 根据需要显示的区域解码像素数据
            shownRegions = decoder.decode(viewRect, focusRect);

            // 通知重绘
            invalidateSelf();
        }

        @Override
        public int getIntrinsicWidth() {
            return decoder.width;
        }

        @Override
        public int getIntrinsicHeight() {
            return decoder.height;
        }
    }

    /**
     * Owns the platform decoder, the base bitmap, the tile levels and the single decode thread.
     * Levels exist for sample sizes 1, 2, 4 and so on, each below the base bitmap's sample size,
     * so an image small enough for sample size 1 gets no levels and shows only the base bitmap.
     */
    private static class RegionDecoder implements DecodeCallback {
        private int width;
        private int height;
        private View view;
        private BitmapRegionDecoder decoder;
        private int maxSize;
        private int sampleSize;
        private Bitmap baseBitmap;

        private DecodeLevel shownLevel = null;
        /**
         * The same instance is returned by decode() and then updated by onDecode(), so the
         * drawable sees new tiles without being handed a new map.
         */
        private Map<DecodeRegion, Bitmap> shownRegions = Collections.synchronizedMap(new HashMap<DecodeRegion, Bitmap>());

        private List<DecodeLevel> levelList = new ArrayList<>();
        private List<DecodeRegion> regionList = new ArrayList<>();

        /**
         * Posts decode results to the main thread, where the view is invalidated.
         */
        private Handler handler = new Handler(Looper.getMainLooper());
        /**
         * One worker, so decodes and the final recycle run in submission order.
         */
        private ExecutorService executor = Executors.newSingleThreadExecutor();
        private DecodeTask decodeTask;

        public RegionDecoder(View view, InputStream is) throws IOException {
            this.view = view;
            decoder = BitmapRegionDecoder.newInstance(is, false);
            width = decoder.getWidth();
            height = decoder.getHeight();

            // Tile limit is half the shorter screen side, e.g. 540 on a 1080×1920 screen.
            maxSize = Math.min(view.getResources().getDisplayMetrics().widthPixels,
                    view.getResources().getDisplayMetrics().heightPixels) / 2;

            // Example: a 4000×3000 image gives 3000/540 ≈ 5.56, which rounds to sample size 4, so
            // levels 1 and 2 are built and the base bitmap is about 1000×750.
            sampleSize = nearestPowerOf2((float)Math.min(width, height) / maxSize);
            for (int i = 1; i < sampleSize; i *= 2) {
                levelList.add(new DecodeLevel(width, height, maxSize, i));
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            baseBitmap = decoder.decodeRegion(new Rect(0, 0, width, height), options);
        }

        /**
         * Finds the smallest power of two that is at least n and drops to the power below unless n
         * exceeds 80% of it; n ≤ 1 gives 1. Examples: 3 is checked against 4 × 0.8 = 3.2 and
         * becomes 2, 3.5 stays 4, and 1.5 becomes 1.
         */
        private static int nearestPowerOf2(float n) {
            if (n <= 1) {
                return 1;
            }

            int power = 1;
            while (power < n) {
                power *= 2;
            }
            return n > power * 0.8f ? power : power / 2;
        }

        public Bitmap getBaseBitmap() {
            return baseBitmap;
        }

        /**
         * The recycle is queued behind any running task so the decoder is not recycled mid-decode;
         * shutdown then refuses further tasks.
         */
        public void release() {
            if (decodeTask != null) {
                decodeTask.cancel();
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    decoder.recycle();
                }
            });
            executor.shutdown();
        }

        /**
         * The wanted sample is image pixels per view pixel on the less zoomed axis, rounded by
         * nearestPowerOf2. Walking from the coarsest level down returns the level whose sample
         * equals the wanted one, since levels are consecutive powers of two from 1. It returns
         * null when the wanted sample exceeds every level, meaning the base bitmap suffices.
         */
        public DecodeLevel getLevel(RectF viewRect, RectF focusRect) {
            final float scale = Math.min(focusRect.width() / viewRect.width(), focusRect.height() / viewRect.height());
            final int sampleSize = nearestPowerOf2(scale);
            if (levelList.size() == 0) {
                return null;
            }

            DecodeLevel level = null;
            for (int i = levelList.size() - 1; i >= 0; i--) {
                DecodeLevel current = levelList.get(i);
                if (current.sampleSize < sampleSize) {
                    return level;
                }
                level = current;
            }
            return level;
        }

        /**
         * A level change drops every shown tile. The map is then reset to the tiles in view whose
         * bitmaps are still reachable, and the rest are queued; they appear as onDecode adds them.
         */
        public Map<DecodeRegion, Bitmap> decode(RectF viewRect, RectF focusRect) {
            DecodeLevel level = getLevel(viewRect, focusRect);
            if (level != shownLevel) {
                shownRegions.clear();
            }
            shownLevel = level;

            if (shownLevel == null) {
                return shownRegions;
            }

            // 清理被遮挡的区域
            // Note:DecodeLevel中的DecodeRegion是几个固定位置的Region，在不同的DecodeLevel之间可能有重叠，因此在创建DecodeTask之前需要清理掉所有找不到的区域
            shownLevel.getIntersectRegions(focusRect, regionList);
            Map<DecodeRegion, Bitmap> tmpMap = new HashMap<>();
            List<DecodeRegion> decodeList = new ArrayList<>();
            for (DecodeRegion region : regionList) {
                Bitmap bitmap = region.getBitmap();
                if (bitmap != null) {
                    tmpMap.put(region, bitmap);
                } else {
                    decodeList.add(region);
                }
            }

            // 解码未命中的区域
            if (decodeList.size() != 0) {
                // Cancels the previous task, so tiles it had not reached are dropped unless they
                // are requested again here.
                decode(decodeList, this);
            }
            shownRegions.clear();
            shownRegions.putAll(tmpMap);

            return shownRegions;
        }

        private void decode(List<DecodeRegion> regionList, DecodeCallback callback) {
            if (decodeTask != null) {
                decodeTask.cancel();
            }
            decodeTask = new DecodeTask(handler, decoder, regionList, callback);
            executor.execute(decodeTask);
        }

        /**
         * Runs on the main thread. Results for a level no longer shown are not added, though they
         * stay cached in their region, and the view is invalidated in every case.
         */
        @Override
        public void onDecode(DecodeRegion region, Bitmap bitmap) {
            if (shownLevel != null && shownLevel.sampleSize == region.sampleSize) {
                shownRegions.put(region, bitmap);
            }
            view.invalidate();
        }

    }

    private interface DecodeCallback {
        void onDecode(DecodeRegion region, Bitmap bitmap);
    }
}
