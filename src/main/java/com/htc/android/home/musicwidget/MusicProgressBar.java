/*
 * Displays a playback position as a progress button that can be driven through RemoteViews.
 * setProgress(Bundle) reads position, duration and isPlaying, and if they are consistent it sets
 * the maximum and the progress. It then replaces any earlier Timer with a new one that adds 1000
 * to a local position once per second, stopping at duration. Timer is a Handler-based repeater:
 * start posts a delegate after one interval, and the delegate runs the tick and reposts itself
 * while its ticking flag is set. stop removes pending posts and clears that flag.
 */
package com.htc.android.home.musicwidget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.RemotableViewMethod;
import android.widget.RemoteViews.RemoteView;

import com.htc.widget.HtcProgressButton;

@RemoteView
public class MusicProgressBar extends HtcProgressButton {
    private static final String TAG = "com.htc.home.musicwidget.MusicProgressBar";
    /**
     * The same number is both the tick period in ms and the amount added to the position per tick.
     */
    private static final int UPDATE_INTERVAL = 1000;
    /**
     * Locally advanced position between Bundle updates.
     */
    private float mNowProcess;
    private Timer mTmrProgress;
    public MusicProgressBar(Context context) {
        super(context);
    }
    public MusicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MusicProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public MusicProgressBar(Context context, boolean rings, int defStyle) {
        super(context, rings, defStyle);
    }

    @RemotableViewMethod
    public void setProgress(Bundle args) {
        Log.d(TAG,"setProgress: start+");
        long position = args.getLong("position",0);
        long duration = args.getLong("duration",0);
        boolean isPlaying = args.getBoolean("isPlaying",false);
        Log.d(TAG,"setProgress: position = "+position+", duration = "+duration+", isPlaying = "+isPlaying);
        // Rejects negative values and a position beyond duration; for example, position 5000 with
        // duration 3000 only logs a warning and leaves any earlier timer running.
        if(duration>=0&&position>=0&&position<=duration){
            setMax(duration);
            setProgress(position);
            mNowProcess=position;
            setProgress(mNowProcess);
    		// Stopping the earlier timer before replacing it keeps a single timer advancing
    		// mNowProcess.
    		if (mTmrProgress != null) {
    			mTmrProgress.stop();
    			mTmrProgress = null;
    		}
    		mTmrProgress = new Timer();
            mTmrProgress.setInterval(UPDATE_INTERVAL);
            mTmrProgress.setOnTickHandler(new Runnable() {
                @Override
                public void run() {
                    // Example, duration 3500 and position 2000: ticks give 3000, then 4000, which
                    // exceeds 3500, so the value is clamped to 3500 and the timer stops.
                    mNowProcess = mNowProcess + UPDATE_INTERVAL;
                    if(mNowProcess>duration){
                        Log.d(TAG,"setProgress: timer stop");
                        mNowProcess=duration;
                        mTmrProgress.stop();
                    }
                    setProgress(mNowProcess);
                }
            });
    		// When paused the timer is built but never posted, so the bar stays at position until
    		// the next call.
    		if (isPlaying) {
    			mTmrProgress.start();
    		} else {
    			mTmrProgress.stop();
    		}
    		Log.d(TAG,"setProgress: start-");
        }else{
            Log.w(TAG,"setProgress: start- arguments are wrong.");
        }
    }
    private static class Timer {

        private Handler mHandler;
        private Runnable mDelegate;
        private Runnable mTickHandler;
        private int mInterval;
        private boolean mTicking;

        public int getInterval() {
            return mInterval;
        }

        public boolean getIsTicking() {
            return mTicking;
        }

        public void setInterval(int value) {
            mInterval = value;
        }

        /**
         * A null handler is ignored and the previous one kept.
         */
        public void setOnTickHandler(Runnable value) {
            if (value == null) {
                return;
            }
            mTickHandler = value;
            mDelegate = new Runnable() {
                public void run() {
                    if (mTickHandler == null) {
                        return;
                    }
                    if (mTicking) {
                        mTickHandler.run();
                        // Reposts after every tick; if the tick called stop, this post still runs
                        // once more but returns at once because mTicking is false.
                        mHandler.postDelayed(mDelegate, mInterval);
                    }
                }
            };
        }

        public Timer() {
            // The no-argument Handler is bound to the looper of the thread that creates the Timer.
            mHandler = new Handler();
        }

        public Timer(int interval) {
            mInterval = interval;
            mHandler = new Handler();
        }

        public Timer(int interval, Runnable tickHandler) {
            mInterval = interval;
            setOnTickHandler(tickHandler);
            mHandler = new Handler();
        }

        /**
         * The first tick comes one interval after start, not immediately; a start while already
         * ticking is ignored.
         */
        public void start() {
            if (mTicking) {
                return;
            }
            mHandler.postDelayed(mDelegate, mInterval);
            mTicking = true;
        }

        public void start(int interval, Runnable tickHandler) {
            if (mTicking) {
                return;
            }
            mInterval = interval;
            setOnTickHandler(tickHandler);
            mHandler.postDelayed(mDelegate, mInterval);
            mTicking = true;
        }

        /**
         * Can be called while not ticking; it just clears the flag.
         */
        public void stop() {
            mHandler.removeCallbacks(mDelegate);
            mTicking = false;
        }

    }    
}
