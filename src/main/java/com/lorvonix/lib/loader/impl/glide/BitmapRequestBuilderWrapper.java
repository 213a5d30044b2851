/*
 * Translates a library-neutral ImageRequest into calls on a Glide bitmap request builder, then
 * starts the load. applyConfig prepares the builder, setting placeholders, caching, one shape
 * transformation, animation, size, priority and disk strategy, in a fixed order in which later
 * builder calls can replace earlier ones. intoTarget, downImage or preLoad then starts the load,
 * so configuration has to come first. downImage writes the decoded bitmap to a file on a worker
 * thread and reports the path to the request's listener.
 */
package com.lorvonix.lib.loader.impl.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.animation.ViewPropertyAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.lorvonix.lib.loader.ImageConfigException;
import com.lorvonix.lib.loader.ImageRequest;
import com.lorvonix.lib.loader.Size;
import com.lorvonix.lib.loader.TargetAnimation;
import com.lorvonix.lib.util.BitmapUtils;
import com.lorvonix.lib.util.ThreadPoolUtils;

import java.io.File;

/**
 * Has no fields and is shared as one instance through instant(), so calls share nothing but the
 * configs and builders passed in.
 */
public class BitmapRequestBuilderWrapper implements IRequest<BitmapRequestBuilder<?,Bitmap>>{

    /**
     * The holder class, and with it the instance, is loaded only on the first call, and JVM class
     * initialization makes that happen once.
     */
    static BitmapRequestBuilderWrapper instant(){
        return BitmapRequestBuilderWrapperHolder.INSTANCE;
    }

    private static class BitmapRequestBuilderWrapperHolder{
        private static final BitmapRequestBuilderWrapper INSTANCE = new BitmapRequestBuilderWrapper();
    }

    @Override
    public void applyConfig(final ImageRequest config, BitmapRequestBuilder<?,Bitmap> request, final Context context) {
        // A null builder means there is nothing to configure, so the config is ignored without an
        // error.
        if(request == null){
            return;
        }
        // A placeholder drawable takes precedence over a placeholder resource id, and the id is
        // used only when it is positive.
        if (config.getPlaceHolderDrawable() != null) {
            if (config.getRoundDp() > 0) {
                // The radius in pixels is the system display density times roundDp, so the
                // placeholder has the same corners as the image; for example, density 2.0 and
                // roundDp 8 give a 16 px radius.
                float radius = Resources.getSystem().getDisplayMetrics().density * config.getRoundDp();
                Drawable drawable = BitmapUtils.getRoundedCornerBitmap(config.getPlaceHolderDrawable(), radius);
                request.placeholder(drawable);
            } else {
                request.placeholder(config.getPlaceHolderDrawable());
            }
        } else {
            if (config.getPlaceHolderResId() > 0) {
                if (config.getRoundDp() > 0) {
                    float radius = Resources.getSystem().getDisplayMetrics().density * config.getRoundDp();
                    // The resource is decoded to a bitmap here because rounding works on pixels,
                    // not on an id.
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), config.getPlaceHolderResId());
                    Drawable drawable = BitmapUtils.getDrawableFromBitmap(BitmapUtils.getRoundedCornerBitmap(bitmap, radius));
                    request.placeholder(drawable);
                } else {
                    request.placeholder(config.getPlaceHolderResId());
                }
            }
        }

        // The error drawable wins over the error resource id; unlike the placeholder, it is never
        // rounded.
        if (config.getErrorPlaceHolderDrawable() != null) {
            request.error(config.getErrorPlaceHolderDrawable());
        } else {
            if (config.getErrorPlaceHolderResId() > 0) {
                request.error(config.getErrorPlaceHolderResId());
            }
        }

        // A signature taken from the current time gives a new cache key on each call, and with
        // both caches off the image is fetched again. A non-null disk strategy further down
        // replaces the NONE set here.
        if(config.isSkipCache()){
            request.signature(new StringSignature(String.valueOf(System.currentTimeMillis())));
            request.skipMemoryCache(true);
            request.diskCacheStrategy(DiskCacheStrategy.NONE);
        }

        // Records that CenterCrop already went into a combined transform, so the plain centerCrop
        // call below is not made on top of it.
        boolean isOtherTransform = false;
        BitmapPool mBitmapPoll = ImageFrameworkGlide.getBitmapPool(context);
        // Only one shape applies, checked in the order circle, roundDp, then custom
        // transformation. With centerCrop, CenterCrop comes first, so the shape is cut from an
        // image that already fills its bounds.
        if (config.isCircle()) {
            if (config.isCenterCrop()) {
                request.transform(new CenterCrop(mBitmapPoll),config.hasBorder()?
                        new GlideCircleTransform(context, config.borderWidth, config.borderColor)
                        :  new GlideCircleTransform(context));
                isOtherTransform = true;
            } else {
                request.transform(config.hasBorder()?
                        new GlideCircleTransform(context, config.borderWidth, config.borderColor)
                        : new GlideCircleTransform(context));
            }
        } else {
            if (config.getRoundDp() > 0) {
                if (config.isCenterCrop()) {
                    request.transform(new CenterCrop(mBitmapPoll), new GlideRoundTransform(context,
                            config.getRoundDp()));
                    isOtherTransform = true;
                } else {
                    request.transform(new GlideRoundTransform(context, config.getRoundDp()));
                }
            } else {
                if (config.getTransformation() != null) {
                    if (config.isCenterCrop()) {
                        request.transform(new CenterCrop(mBitmapPoll), new ImageFrameworkGlide.TransformationWrapper(context,
                                config.getTransformation()));
                        isOtherTransform = true;
                    } else {
                        request.transform( new ImageFrameworkGlide.TransformationWrapper(context,
                                config.getTransformation()));
                    }
                }
            }
        }

        // Each transform call on a Glide builder replaces the previous one, so centerCrop runs
        // here only when no combined transform was set; otherwise it would drop the shape.
        if(!isOtherTransform && config.isCenterCrop()){
            request.centerCrop();
        }

        // When both an animation resource and a view animator are set, the later animate call
        // replaces the earlier one, and dontAnimate below overrides both.
        if (config.getAnimationId() > 0) {
            request.animate(config.getAnimationId());
        }

        if (config.getAnimation() != null) {
            final TargetAnimation targetAnimation = config.getAnimation();
            request.animate(new ViewPropertyAnimation.Animator() {
                @Override
                public void animate(View view) {
                    targetAnimation.animate(view);
                }
            });
        }

        if (config.isDontAnimate()){
            request.dontAnimate();
        }

        // A positive value is passed as Glide's thumbnail size multiplier, so a scaled-down copy
        // loads first.
        if (config.getThumbnail() > 0) {
            request.thumbnail(config.getThumbnail());
        }

        // Skipped for preload requests because preLoad passes the size to preload instead.
        if (config.getSize() != null && !config.isPreload()) {
            Size size = config.getSize();
            request.override(size.width, size.height);
        }

        ImageRequest.Priority priority = config.getPriority();
        if (priority != null) {
            // LOW, NORMAL and HIGH map by name, and any other value falls to IMMEDIATE.
            switch (priority) {
                case LOW:
                    request.priority(Priority.LOW);
                    break;
                case NORMAL:
                    request.priority(Priority.NORMAL);
                    break;
                case HIGH:
                    request.priority(Priority.HIGH);
                    break;
                default:
                    request.priority(Priority.IMMEDIATE);
                    break;
            }
        }

        // Null keeps whatever strategy is already on the builder, including the NONE from
        // skipCache; a value not listed in the switch changes nothing.
        ImageRequest.DiskCacheStrategy diskCacheStrategy = config.getDiskCacheStrategy();
        if(null!=diskCacheStrategy){
            switch (diskCacheStrategy){
                case ALL:
                    request.diskCacheStrategy(DiskCacheStrategy.ALL);
                    break;
                case NONE:
                    request.diskCacheStrategy(DiskCacheStrategy.NONE);
                    break;
                case SOURCE:
                    request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                    break;
                case RESULT:
                    request.diskCacheStrategy(DiskCacheStrategy.RESULT);
                    break;
            }
        }

    }

    /**
     * Prefers the ImageView. Otherwise it wraps the config's Target in a view target tied to the
     * target's view, whose setResource passes the bitmap to onBitmapLoaded. With neither one set,
     * it throws ImageConfigException before any load starts.
     */
    @Override
    public void intoTarget(final ImageRequest config, BitmapRequestBuilder<?,Bitmap> request) {
        if(config.getImageView() != null){
            request.into(config.getImageView());
        }else{
            if(config.getTarget() != null){
              final  com.lorvonix.lib.loader.Target target = config.getTarget();
                request.into(new YmmViewTarget<View, Bitmap>(target.getView()){

                    @Override
                    protected void setResource(Bitmap resource) {
                        target.onBitmapLoaded(resource);
                    }
                });
            }else{
                throw new ImageConfigException("no imageView specified.");
            }
        }
    }

    @Override
    public void downImage(final ImageRequest config,BitmapRequestBuilder<?,Bitmap> request) {
        // SOURCE replaces any disk strategy set by applyConfig, so the original data is what goes
        // to the disk cache.
        request.diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<Object, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, Object model,
                                               com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                        // Tells the download listener about the failure, if one is set; returning
                        // false lets Glide handle the failure as usual.
                        if(config.getImageDownListener()!=null)
                        config.getImageDownListener().onError();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model,
                                                   com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFromMemoryCache,
                                                   boolean isFirstResource) {
                        // Returning false lets the bitmap go on to the SimpleTarget below, which
                        // does the saving.
                        return false;
                    }
                })
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(final Bitmap resource,
                                                GlideAnimation<? super Bitmap> glideAnimation) {
                        // Glide calls this on the main thread, so compressing and writing the file
                        // is done in a pool task.
                        ThreadPoolUtils.executeNewTask(new Runnable() {

                            @Override
                            public void run() {
                                String url = config.getUrl();
                                // The file name is the text after the last '/', without any query
                                // or fragment. The format comes from the lowercased extension. For
                                // example, a url ending in /img/photo.JPG gives the name photo.JPG,
                                // suffix .jpg, and JPEG.
                                String path = url.replaceFirst("[?#].*", "");
                                // With no '/' in the path, lastIndexOf returns -1 and the whole
                                // path becomes the name; a path that ends in '/' gives an empty
                                // name.
                                String imagName = path.substring(path.lastIndexOf("/") + 1);
                                String imageSuffix = imagName.lastIndexOf(".") >= 0
                                        ? imagName.substring(imagName.lastIndexOf(".")).toLowerCase() : "";
                                Bitmap.CompressFormat format;
                                // A missing or unrecognized extension, such as .gif or none at
                                // all, falls back to WEBP, and the file keeps its original name.
                                if(imageSuffix.equals(".jpg")||imageSuffix.equals(".jpeg")){
                                    format = Bitmap.CompressFormat.JPEG;
                                }else if(imageSuffix.equals(".png")){
                                    format = Bitmap.CompressFormat.PNG;
                                }else{
                                    format = Bitmap.CompressFormat.WEBP;
                                }
                                BitmapUtils.saveBitmap(resource, config.imageDownPath(), imagName, format);
                                // Once saveBitmap returns, the listener gets the absolute path of
                                // imageDownPath joined with the same name used for saving.
                                if(config.getImageDownListener()!=null){
                                    File file  = new File(config.imageDownPath(),imagName);
                                    config.getImageDownListener().onCompleted(file.getAbsolutePath());
                                }
                            }
                        });
                    }

                });
    }

    /**
     * Applies fitCenter, then loads into the cache without any view, at the configured size or at
     * Glide's default size when none is given.
     */
    @Override
    public void preLoad(ImageRequest config, BitmapRequestBuilder<?, Bitmap> request) {
        request.fitCenter();
        if(config.getSize()!=null){
            Size mSize = config.getSize();
            request.preload(mSize.width, mSize.height);
        }else{
            request.preload();
        }
    }
}
