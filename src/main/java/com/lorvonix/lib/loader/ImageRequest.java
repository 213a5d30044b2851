/*
 * Holds every option of one image load, plus the fluent Builder that fills it. A Builder is bound
 * to one of a Context, a platform Fragment or a support Fragment; its setters write straight into
 * one ImageRequest, and the terminal calls (into, preload, down, loadBitmapSync, loadAsBytesSync)
 * hand that same object to ImageLoader. Fields are package-private so the Builder can write them
 * directly, while frameworks read them through the public getters. Unset options keep Java
 * defaults: 0 for ids and numbers, false for flags, null for objects.
 */
package com.lorvonix.lib.loader;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;

/**
 * 图片加载请求参数配置
 */
public class ImageRequest {

    /**
     * Set by load(String) or loadNetOpposite, either of which may prepend the domain from
     * InitCall.
     */
    String url;
    ImageView imageView;
    File file;
    Uri uri;
    /**
     * 0 when unset, so 0 cannot be told apart from "no resource id".
     */
    int resourceId;
    byte[] resource;
    /**
     * Stored as given by quality(int); no range check is made here.
     */
    int quality;

    boolean centerCrop;
    /**
     * Resource id and Drawable placeholders are kept side by side; the Builder does not clear one
     * when the other is set.
     */
    int placeHolderResId;
    int errorPlaceHolderResId;
    Drawable placeHolderDrawable;
    Drawable errorPlaceHolderDrawable;

    boolean circle;
    boolean border;
    /**
     * Public, unlike most fields, and written only by circleWithBorder; border says whether these
     * two values apply.
     */
    public int borderWidth;
    public int borderColor;
    int roundDp;
    Transformation transformation;

    boolean crossFade;
    int duration;
    /**
     * Private, so unlike the other options it is read only through getAnimation.
     */
    private TargetAnimation animation;
    int animationId;

    /**
     * Size multiplier from thumbnail(float); 0 when never set.
     */
    float thumbnail;

    DiskCacheStrategy diskCacheStrategy;
    Target target;
    Size size;
    BitmapConfig.Config bitmapConfig;
    Priority priority;
    ImageProgressListener imagProgListener;



    /**
     * Written by Builder.down just before the download is dispatched and read back through
     * imageDownPath.
     */
    String saveDownPath;
    boolean skipCache;
    Bitmap.CompressFormat compressFormat;
    /**
     * Set by either preload variant, which dispatch through show without setting an ImageView or a
     * Target.
     */
    boolean isPreload;

    boolean dontAnimate;
    boolean bitmapEncoder;

    /**
     * Passed through to the framework unchanged; the field stays null if no strategy was chosen.
     */
    public static enum DiskCacheStrategy {
        ALL, NONE, SOURCE, RESULT
    }

    public static enum Priority {
        LOW, NORMAL, HIGH
    }

    ImageDownListener imageDownListener;

    /**
     * Package-private, so outside code obtains requests through ImageLoader.with and the Builder.
     */
    ImageRequest() {
    }

    /**
     * Fills only url, view and placeholder id; the Builder uses the no-argument constructor
     * instead.
     */
    ImageRequest(String url, ImageView imageView, int placeHolderResId) {
        this.url = url;
        this.imageView = imageView;
        this.placeHolderResId = placeHolderResId;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public boolean isCircle() {
        return circle;
    }

    public boolean hasBorder() {
        return border;
    }

    public boolean isCrossFade() {
        return crossFade;
    }

    public int getDuration() {
        return duration;
    }

    public int getAnimationId() {
        return animationId;
    }

    public TargetAnimation getAnimation() {
        return animation;
    }

    public File getFile() {
        return file;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public Drawable getPlaceHolderDrawable() {
        return placeHolderDrawable;
    }

    public int getPlaceHolderResId() {
        return placeHolderResId;
    }

    public int getRoundDp() {
        return roundDp;
    }

    public float getThumbnail() {
        return thumbnail;
    }

    public Uri getUri() {
        return uri;
    }

    public String getUrl() {
        return url;
    }

    public Drawable getErrorPlaceHolderDrawable() {
        return errorPlaceHolderDrawable;
    }

    public int getErrorPlaceHolderResId() {
        return errorPlaceHolderResId;
    }

    public Target getTarget() {
        return target;
    }

    public Transformation getTransformation() {
        return transformation;
    }

    public BitmapConfig.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public Size getSize() {
        return size;
    }

    public Priority getPriority() {
        return priority;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public int getResourceId() {
        return resourceId;
    }

    public byte[] getResource() {
        return resource;
    }

    public String imageDownPath(){return saveDownPath;}

    public ImageProgressListener getImagProgListener(){
        return imagProgListener;
    }

    public Bitmap.CompressFormat getCompressFormat(){
        return compressFormat;
    }

    public int getQuality(){
        return quality;
    }

    public boolean isSkipCache(){
        return skipCache;
    }

    public boolean isPreload(){
        return isPreload;
    }

    public boolean isDontAnimate(){
        return dontAnimate;
    }

    public boolean bitmapEncoder(){return bitmapEncoder;}

    public ImageDownListener getImageDownListener(){
        return imageDownListener;
    }

    /**
     * One Builder holds one ImageRequest for its whole life; every setter mutates that object and
     * returns the Builder for chaining.
     */
    public static class Builder {
        ImageRequest imageRequest;
        Context context;
        Fragment fragment;
        android.support.v4.app.Fragment supfragment;

        /**
         * Each constructor sets only one of context, fragment and supfragment, and show tests them
         * in that order to pick the ImageLoader route.
         */
        Builder(Context context) {
            this.context = context;
            imageRequest = new ImageRequest();
        }

        Builder(Fragment fragment) {
            this.fragment = fragment;
            imageRequest = new ImageRequest();
        }

        Builder(android.support.v4.app.Fragment fragment) {
            this.supfragment = fragment;
            imageRequest = new ImageRequest();
        }

        static Builder obtain(Context context) {
            return new Builder(context);
        }

        static Builder obtain(Fragment fragment) {
            return new Builder(fragment);
        }

        static Builder obtain(android.support.v4.app.Fragment fragment) {
            return new Builder(fragment);
        }

        public Builder thumbnail(float sizeMultiplier) {
            imageRequest.thumbnail = sizeMultiplier;
            return this;
        }

        /**
         * Leaves duration at 0; use crossFade(int) to set one.
         */
        public Builder crossFade() {
            imageRequest.crossFade = true;
            return this;
        }

        public Builder crossFade(int duration) {
            imageRequest.duration = duration;
            imageRequest.crossFade = true;
            return this;
        }

        public Builder animationId(int id) {
            imageRequest.animationId = id;
            return this;
        }

        public Builder animation(TargetAnimation animation) {
            imageRequest.animation = animation;
            return this;
        }

        public Builder circle() {
            imageRequest.circle = true;
            return this;
        }

        /**
         * Also sets circle, so a border only comes together with a circular crop.
         */
        public Builder circleWithBorder(int width, int color) {
            imageRequest.circle = true;
            imageRequest.border = true;
            imageRequest.borderWidth = width;
            imageRequest.borderColor = color;
            return this;
        }

        /**
         * Stored as given; no unit conversion happens here.
         */
        public Builder round(int roundDp) {
            imageRequest.roundDp = roundDp;
            return this;
        }

        public Builder transform(Transformation transform) {
            imageRequest.transformation = transform;
            return this;
        }

        /**
         * 兼容老接口
         * 
         * @return 这里已经改名成transform
         */
        @Deprecated
        public Builder transformation(Transformation transform) {
            imageRequest.transformation = transform;
            return this;
        }

        public Builder load(String url) {

            // A null or empty url leaves any earlier url in place.
            if (!TextUtils.isEmpty(url)) {
                // Only these two relative prefixes get the domain prepended, e.g. "yddfile/a.png"
                // becomes the InitCall domain followed by "yddfile/a.png"; the lookup reads
                // SimpCache on the calling thread.
                if (url.startsWith("yddfile/") || url.startsWith("ymmfile/")) {
                    imageRequest.url = InitCall.getOssDomain() + url;
                } else {
                    imageRequest.url = url;
                }
            }
            return this;
        }
        /**
         * 加载网络地址  可以选择是否需要拼接域名
         * @param url 图片下载地址
         */
        public Builder loadNetOpposite(String url) {

            if (!TextUtils.isEmpty(url)) {
                // Any url starting with "http", which includes "https", is kept; everything else,
                // e.g. "img/a.png", gets the InitCall domain prepended, unlike load(String), which
                // prefixes only two known forms.
                if (url.startsWith("http") || url.startsWith("https")) {
                    imageRequest.url = url;
                } else {
                    imageRequest.url = InitCall.getOssDomain() + url;
                }
            }
            return this;
        }

        /**
         * Each load overload fills its own field and none clears the others, so several sources
         * can be set on one request.
         */
        public Builder load(Uri uri) {
            imageRequest.uri = uri;
            return this;
        }

        public Builder quality(int quality){
            imageRequest.quality = quality;
            return this;
        }

        public Builder load(File file) {
            imageRequest.file = file;
            return this;
        }

        /**
         * Passing 0 has the same effect as never calling this.
         */
        public Builder load(int resourceId) {
            imageRequest.resourceId = resourceId;
            return this;
        }

        public Builder load(byte[] resource) {
            imageRequest.resource = resource;
            return this;
        }

        public Builder centerCrop() {
            imageRequest.centerCrop = true;
            return this;
        }

        /**
         * Set placeholder drawable. The placeholder drawable will be drawn when the target request is started until the
         * resource is successfully loaded and then it will be replaced with the loaded resource if the resource is
         * loaded successfully or the error drawable if the load failed.
         *
         * @param drawable A new drawable to use as placeholder image.
         * @return this object for call chaining.
         */
        public Builder placeHolder(Drawable drawable) {
            imageRequest.placeHolderDrawable = drawable;
            return this;
        }

        /**
         * Set placeholder id. The placeholder id will be the resource id of the placeholder drawable.
         *
         * @param resourceId A new resource id of the placeholder drawable.
         * @return this object for call chaining.
         */
        public Builder placeHolder(int resourceId) {
            imageRequest.placeHolderResId = resourceId;
            return this;
        }

        /**
         * Set display drawable. The error drawable will be drawn if the load failed.
         *
         * @param drawable A new drawable to use as error image.
         * @return this object for call chaining.
         */
        public Builder errorPlaceHolder(Drawable drawable) {
            imageRequest.errorPlaceHolderDrawable = drawable;
            return this;
        }

        /**
         * Set error id. The error id will be the resource id of the error drawable.
         *
         * @param resourceId A new resource id of the error drawable.
         * @return this object for call chaining.
         */
        public Builder errorPlaceHolder(int resourceId) {
            imageRequest.errorPlaceHolderResId = resourceId;
            return this;
        }

        public Builder bitmapConfig(BitmapConfig.Config bitmapConfig) {
            imageRequest.bitmapConfig = bitmapConfig;
            return this;
        }

        public Builder size(Size size) {
            imageRequest.size = size;
            return this;
        }

        /**
         * Replaces any Size set before, including one from size(Size).
         */
        public Builder size(int width, int height) {
            imageRequest.size = new Size(width, height);
            return this;
        }

        public Builder priority(Priority priority) {
            imageRequest.priority = priority;
            return this;
        }

        public Builder diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
            imageRequest.diskCacheStrategy = diskCacheStrategy;
            return this;
        }

        public Builder setImagProgListener(ImageProgressListener imagProgListener){
            imageRequest.imagProgListener = imagProgListener;
            return this;
        }
        public Builder skipCache(){
            imageRequest.skipCache = true;
            return this;
        }

        public Builder dontAnimate(){
            imageRequest.dontAnimate = true;
            return this;
        }

        /**
         * Terminal call: stores the view, then dispatches at once through show.
         */
        public void into(ImageView imageView) {
            imageRequest.imageView = imageView;
            show();
        }

        /**
         * Terminal call like into(ImageView), but the result goes to the given Target.
         */
        public void into(Target target) {
            imageRequest.target = target;
            show();
        }
        //预加载方法
        public void preload(){
            imageRequest.isPreload = true;
            show();
        }
        //预加载固定宽高的图片的方法
        public void preload(int width, int height){
            // Overwrites any size set earlier on this Builder before dispatching.
            imageRequest.isPreload = true;
            imageRequest.size = new Size(width, height);
            show();
        }

        public Builder bitmapEncoder(){
            imageRequest.bitmapEncoder = true;
            return this;
        }

        public Builder setImageDownListener(ImageDownListener downListener){
            imageRequest.imageDownListener = downListener;
            return this;
        }

        public Builder compressFormat(Bitmap.CompressFormat compressFormat){
            imageRequest.compressFormat = compressFormat;
            return this;
        }

        /**
         * Only Context-bound builders can load synchronously; a Fragment-bound builder gets null.
         * The application context is passed, so no Activity lifecycle check applies.
         */
        public Bitmap loadBitmapSync(){
            return context != null ? ImageLoader.getInstance().loadSync(context.getApplicationContext(), build()) : null;
        }

        public byte[] loadAsBytesSync(){
            // Fragment-bound builders get an empty array here rather than null.
            return context != null ? ImageLoader.getInstance().loadBytesSync(context.getApplicationContext(), build()): new byte[0];
        }

        /**
         * The path is stored in any case, but only a Context-bound builder dispatches the
         * download; for Fragment-bound builders nothing else happens.
         */
        public void down(String downPath){
            this.imageRequest.saveDownPath = downPath;
            if (context != null) {
                ImageLoader.getInstance().down(context.getApplicationContext(),this.build());
            }

        }

        private void show(){
            if (context != null) {
                // FragmentActivity is tested before Activity because it is a subclass, so the more
                // specific overload is picked; any other Context uses the generic overload.
                if (context instanceof FragmentActivity)
                    ImageLoader.getInstance().load((FragmentActivity) context, build());
                else if (context instanceof Activity)
                    ImageLoader.getInstance().load((Activity) context, build());
                else
                    ImageLoader.getInstance().load(context, build());
            } else if (fragment != null) {
                ImageLoader.getInstance().load(fragment, build());
            } else if (supfragment != null) {
                ImageLoader.getInstance().load(supfragment, build());
            }
        }

        /**
         * Returns the live request, not a copy, so setter calls made later on this Builder still
         * change it.
         */
        public ImageRequest build() {
            return imageRequest;
        }

    }
}
