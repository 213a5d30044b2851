/*
 * Adapts an ImageRequest to a Glide drawable request builder whose result is a GlideDrawable.
 * applyConfig copies placeholders, cache rules, one shape transformation, cross-fade and other
 * animation, size, priority and disk strategy onto the builder, and intoTarget, downImage or
 * preLoad then starts the load. Later builder calls can replace earlier ones, so the order inside
 * applyConfig decides which setting wins. downImage writes the finished drawable to a file on a
 * worker thread and reports the saved path.
 */
package com.lorvonix.lib.loader.impl.glide;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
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
 * Has no fields and is shared as one instance, returned by instant().
 */
public class DrawableTypeRequestWrapper implements IRequest<DrawableTypeRequest<?>>{

    /**
     * The holder class, and so the instance, is created on the first call only, and JVM class
     * initialization makes that happen once.
     */
    static DrawableTypeRequestWrapper instant(){
        return DrawableTypeRequestWrapperHolder.INSTANCE;
    }
    
    private static class DrawableTypeRequestWrapperHolder{
        private static final DrawableTypeRequestWrapper INSTANCE = new DrawableTypeRequestWrapper();
    }
    
    @Override
    public void intoTarget(final ImageRequest config, DrawableTypeRequest<?> request) {
        // An ImageView is preferred; a custom Target is used only when no view is set.
        if(config.getImageView() != null){
            request.into(config.getImageView());
        }else{
            if(config.getTarget() != null){
                final  com.lorvonix.lib.loader.Target target = config.getTarget();
                // Binds the load to the target's view, and setResource hands the GlideDrawable to
                // onBitmapLoaded as it is.
                request.into(new YmmViewTarget<View, GlideDrawable>(target.getView()){
                    @Override
                    protected void setResource(GlideDrawable resource) {
                        target.onBitmapLoaded(resource);
                    }

                });
            }else{
                // With neither a view nor a target set, this fails before any load starts.
                throw new ImageConfigException("no imageView specified.");
            }
        }

    }

    @Override
    public void applyConfig(final ImageRequest config, DrawableTypeRequest<?> request, final Context context) {
        // Returns quietly when the builder is null.
        if(request==null){
            return;
        }
        // Placeholders are used unchanged here, because this builder does not round them even when
        // roundDp is set.
        if (config.getPlaceHolderDrawable() != null) {
            request.placeholder(config.getPlaceHolderDrawable());
        } else {
            if (config.getPlaceHolderResId() > 0) {
                request.placeholder(config.getPlaceHolderResId());
            }
        }

        if (config.getErrorPlaceHolderDrawable() != null) {
            request.error(config.getErrorPlaceHolderDrawable());
        } else {
            if (config.getErrorPlaceHolderResId() > 0) {
                request.error(config.getErrorPlaceHolderResId());
            }
        }

        // A time-based signature makes a new cache key on each call, and with both caches off the
        // image loads again. A disk strategy set below overrides this NONE.
        if(config.isSkipCache()){
            request.signature(new StringSignature(String.valueOf(System.currentTimeMillis())));
            request.skipMemoryCache(true);
            request.diskCacheStrategy(DiskCacheStrategy.NONE);
        }

        // Set when CenterCrop is already part of a combined transform, which keeps the later
        // centerCrop call from replacing that transform.
        boolean isOtherTransform = false;
        BitmapPool mBitmapPoll = ImageFrameworkGlide.getBitmapPool(context);
        // Only one shape applies, checked in the order circle, roundDp, then custom
        // transformation. With centerCrop, the crop is applied first, so the shape is cut from an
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

        // Plain centerCrop is used only when no shape already took it into a combined transform.
        if(!isOtherTransform && config.isCenterCrop()){
            request.centerCrop();
        }

        // A non-zero duration is passed to crossFade, and zero uses Glide's default fade. Later
        // animate or dontAnimate calls replace this fade.
        if (config.isCrossFade()) {
            if (config.getDuration() != 0) {
                request.crossFade(config.getDuration());
            } else {
                request.crossFade();
            }
        }

        // When both are set, the view animator set next replaces this resource animation, and
        // dontAnimate below replaces either one.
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

        // A positive value is Glide's thumbnail multiplier, so a smaller copy shows first; for
        // example, 0.1 loads at a tenth of the size.
        if (config.getThumbnail() > 0) {
            request.thumbnail(config.getThumbnail());
        }

        // Not applied when preloading, because preLoad hands the size to preload itself.
        if (config.getSize() != null && !config.isPreload()) {
            Size size = config.getSize();
            request.override(size.width, size.height);
        }

        ImageRequest.Priority priority = config.getPriority();
        if (priority != null) {
            // Any value other than LOW, NORMAL or HIGH maps to IMMEDIATE.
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

        ImageRequest.DiskCacheStrategy diskCacheStrategy = config.getDiskCacheStrategy();
        if(null!=diskCacheStrategy){
            // A value not listed in this switch leaves the strategy unchanged.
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

    @Override
    public void downImage(final ImageRequest config, DrawableTypeRequest<?> request) {
        // Forces the SOURCE disk strategy before attaching a listener and a SimpleTarget that
        // saves the drawable.
        request.diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<Object, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Object model,
                                               com.bumptech.glide.request.target.Target<GlideDrawable> target, boolean isFirstResource) {
                        // Reports the failure to the download listener, if one is set; returning
                        // false lets Glide's normal failure handling continue.
                        if(config.getImageDownListener()!=null)
                        config.getImageDownListener().onError();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Object model,
                                                   com.bumptech.glide.request.target.Target<GlideDrawable> target, boolean isFromMemoryCache,
                                                   boolean isFirstResource) {
                        // Returning false lets the drawable go on to the SimpleTarget.
                        return false;
                    }
                })
                .into(new SimpleTarget<GlideDrawable>() {

                    // Glide calls this on the main thread, so saving is handed to a pool task, and
                    // the drawable is final so that task can use it.
                    @TargetApi(14)
                    @Override
                    public void onResourceReady(final GlideDrawable resource,
                                                GlideAnimation<? super GlideDrawable> glideAnimation) {
                        ThreadPoolUtils.executeNewTask(new Runnable() {

                            @Override
                            public void run() {
                                String url = config.getUrl();
                                // The file name is the text after the last '/', without any query
                                // or fragment. The format comes from the lowercased extension. For
                                // example, photo.PNG gives suffix .png and PNG; other or missing
                                // extensions give WEBP.
                                String path = url.replaceFirst("[?#].*", "");
                                // With no '/' the whole path becomes the name; a trailing '/'
                                // leaves both name and suffix empty, so the format is WEBP.
                                String imagName = path.substring(path.lastIndexOf("/") + 1);
                                String imageSuffix = imagName.lastIndexOf(".") >= 0
                                        ? imagName.substring(imagName.lastIndexOf(".")).toLowerCase() : "";
                                Bitmap.CompressFormat format;
                                if(imageSuffix.equals(".jpg")||imageSuffix.equals(".jpeg")){
                                    format = Bitmap.CompressFormat.JPEG;
                                }else if(imageSuffix.equals(".png")){
                                    format = Bitmap.CompressFormat.PNG;
                                }else{
                                    format = Bitmap.CompressFormat.WEBP;
                                }
                                // The same name is used for the written file and for the path
                                // reported to the listener.
                                BitmapUtils.saveDrawable(resource, config.imageDownPath(), imagName, format);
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
     * Applies fitCenter, then a preload at the configured size or at Glide's default; the result
     * only fills the cache.
     */
    @Override
    public void preLoad(ImageRequest config, DrawableTypeRequest<?> request) {
        request.fitCenter();
        if(config.getSize()!=null){
            Size mSize = config.getSize();
            request.preload(mSize.width, mSize.height);
        }else{
            request.preload();
        }
    }
}
