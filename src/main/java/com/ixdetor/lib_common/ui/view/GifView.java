/*
 * Plays an animated image from a raw resource by decoding it into a Movie and redrawing itself on
 * a timer. setResourceId must come first, and setImageWidth then derives the scale and height that
 * onMeasure reports and drawMovieFrame applies. Each onDraw picks the frame from the time since
 * mStartTime and posts the next redraw after mFrameDuration. Pausing freezes on
 * mCurrentAnimationTime, and stop makes drawing fall back to the plain image view.
 */
package com.ixdetor.lib_common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * 播放 GIF 资源的 ImageView，播放结束后的行为见 {@link #setPauseWhenStop(boolean)}
 */
public class GifView extends AppCompatImageView {

    /**
     * Decides what onDraw does once a non-looping play has run one full duration: true holds the
     * last frame, false stops.
     */
    private boolean mPauseWhenStop;
    private InputStream mInputStream;
    private Movie mMovie;
    private int mImageWidth, mImageHeight;
    /**
     * Uptime in ms when playback began; 0 tells onDraw to take the current time as the start.
     */
    private long mStartTime;
    private boolean mAllowShow = true;
    /**
     * True loops forever; false plays one duration and then stops or pauses.
     */
    private boolean mAutoPlay = false;
    private float mScale;
    /**
     * Movie position in ms of the last frame drawn while running, used to hold that frame when
     * paused and to resume from it.
     */
    private int mCurrentAnimationTime = 0;
    private int mFrameDuration = DEFAULT_FRAME_DURATION;
    private volatile boolean mPaused = false;
    private static final int DEFAULT_FRAME_DURATION = 40;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResourceId(int redId) {
        // This stream is closed once the movie has been decoded.
        mInputStream = getResources().openRawResource(redId);
        try {
            mMovie = Movie.decodeStream(mInputStream);
        } finally {
            try {
                mInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mAllowShow = true;
        if (Build.VERSION.SDK_INT >= 11) {
            // Movie 需要软件绘制
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.mAutoPlay = autoPlay;
    }

    public void setImageWidth(int width) {
        mImageWidth = width;
        calculateScale(); // 调整大小
    }

    /**
     * 按目标宽度计算缩放比例和高度
     */
    private void calculateScale() {
        if (mMovie == null) {
            return;
        }
        //用目标的width除以资源的width作为缩放比例
        mScale = mImageWidth / ((float) mMovie.width());
        // E.g. a target width of 300 on a 150 × 100 movie gives scale 2.0 and height 200.
        mImageHeight = (int) (mMovie.height() * mScale);
        // Reaches onMeasure, which takes these fields as the view size whatever specs are passed.
        measure(0, 0);
    }

    /**
     * @param frameDuration 每次刷新的间隔，单位毫秒
     */
    public void setFrameDuration(int frameDuration) {
        this.mFrameDuration = frameDuration;
    }

    public void start() {
        // Clearing mStartTime makes the next onDraw restart from frame 0; mPaused is left
        // unchanged, so a paused view stays on its held frame.
        reset();
        invalidate();
    }

    private void reset() {
        mAllowShow = true;
        mStartTime = 0;
    }

    public boolean isPlaying() {
        // Reports mAllowShow, so a paused view still counts as playing.
        return mAllowShow;
    }

    public boolean isPaused() {
        return this.mPaused;
    }

    /**
     * 暂停/继续播放
     */
    public void setPaused(boolean paused) {
        this.mPaused = paused;
        mAllowShow = true;
        if(!paused){
            // Backdating the start by the held position resumes where play paused, e.g. held at
            // 350 ms and resumed at uptime 10,000 gives a start of 9,650.
            mStartTime = SystemClock.uptimeMillis() - mCurrentAnimationTime;//重新计算 mStartTime
        }
        /**
         * Calling this method forces a call to onDraw() at a later time.
         */
        invalidate();
    }

    public void stop() {
        // Once false, onDraw draws only the plain image view until start, setPaused or
        // setResourceId sets it true again.
        mAllowShow = false;
        try {
            if (mInputStream != null) {
                mInputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null || !mAllowShow) {
            super.onDraw(canvas);
            return;
        }

        long nowTime = SystemClock.uptimeMillis();//系统启动到现在的时间
        // The first frame after start or reset fixes the start time.
        if (mStartTime == 0) {
            mStartTime = nowTime;
        }


        int duration = mMovie.duration();
        // 非自动循环时，播放完一遍后停止或暂停
        if (!mAutoPlay && (nowTime - mStartTime) > duration) {
            // Past one full duration, e.g. more than 1,000 ms into a 1,000 ms movie, stop returns
            // without drawing a frame, while setPaused(true) goes on to draw the held frame.
            if(!mPauseWhenStop){
                stop();
                return;
            }else{
                setPaused(true);
            }
        }
        drawMovieFrame(canvas, nowTime, duration);
    }

    private void drawMovieFrame(Canvas canvas, long nowTime, int duration) {
        if (mMovie == null) {
            return;
        }
        /**
         * 停止播放的时候，mCurrentAnimationTime 保留终止播放时候的时间值
         */
        if(mPaused){
            mMovie.setTime(mCurrentAnimationTime);
        }else if(duration > 0){
            //对时间取余，循环播放
            int relTime = (int) ((nowTime - mStartTime) % duration);
            // Elapsed time wraps around the duration, e.g. 2,350 ms into a 1,000 ms movie shows
            // the frame at 350 ms.
            mCurrentAnimationTime = relTime;

            //时间轴落哪个帧
            mMovie.setTime(relTime);

            // Each running frame schedules the next redraw, so the loop goes on only while not
            // paused and duration is above 0; the default 40 ms gives about 25 redraws a second.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    //由此方法会重新调用 onDraw
                    invalidate();
                }
            }, mFrameDuration);
        }

        canvas.save();
        if (mScale > 0) {
            canvas.scale(mScale, mScale);

            // When the scaled width no longer matches the target, scale and height are recomputed;
            // the current frame is still drawn with the old scale.
            if ((int) (mMovie.width() * mScale) != mImageWidth) {
                // 目标的宽高跟资源比例不一致
                calculateScale();
            }
        }
        //在 (0,0) 处绘制当前帧
        mMovie.draw(canvas, 0, 0);
        canvas.restore();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the measured size with the target width and derived height, both 0 until
        // setImageWidth runs with a movie loaded.
        setMeasuredDimension(mImageWidth, mImageHeight);
    }


    public void setPauseWhenStop(boolean pauseWhenStop) {
        mPauseWhenStop = pauseWhenStop;
    }
}
