package com.pelnevik.pelnevik.widget.progressbar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Moves a target's percent towards an aim in small steps on the main thread. A percent set on the
 * target from outside, while a smooth run is going, stops the run.
 */
public class SmoothHandler extends Handler {
    private final WeakReference<ISmoothTarget> targetWeakReference;
    private float aimPercent;
    /**
     * 每一步的增量
     */
    private float internalPercent = 0.03f;
    private static final float MIN_INTERNAL_PERCENT = 0.03f;
    private int delayMillis = 1;
    /**
     * True while this handler itself calls setPercent, so commitPercent can tell its own steps
     * from outside changes.
     */
    private boolean isInternal = false;

    public SmoothHandler(WeakReference<ISmoothTarget> targetWeakReference) {
        // The main looper means every step and setPercent call runs on the UI thread, whatever
        // thread creates the handler.
        super(Looper.getMainLooper());
        this.targetWeakReference = targetWeakReference;
        // The target must still be referenced here, because the constructor reads its current
        // percent as the first aim.
        aimPercent = targetWeakReference.get().getPercent();
    }

    /**
     * Called by the target on every setPercent.
     */
    public void commitPercent(float percent) {
        // The handler's own steps are ignored. An outside value drops the pending steps and
        // becomes the new aim.
        if (isInternal) {
            return;
        }
        removeMessages(0);
        aimPercent = percent;
    }

    public void loopSmooth(float percent) {
        loopSmooth(percent, -1);
    }

    /**
     * With a duration, the step is chosen so the run takes about that long at one step per 16 ms;
     * without one, fixed steps of 3% are used.
     */
    public void loopSmooth(float percent, long duration) {
        ISmoothTarget target = targetWeakReference.get();
        if (target == null) {
            return;
        }
        removeMessages(0);
        // The aim is clamped to the range 0 to 1.
        aimPercent = Math.max(0.0f, Math.min(1.0f, percent));
        if (duration > 0) {
            float distance = Math.abs(aimPercent - target.getPercent());
            // This is the step per 16 ms tick. Going from 0.2 to 0.8 over 480 ms gives 30 ticks of
            // 0.02. A distance of 0 gives step 0, and the first message then ends the run.
            internalPercent = distance / (duration / 16f);
            delayMillis = 16;
        } else {
            internalPercent = MIN_INTERNAL_PERCENT;
            delayMillis = 1;
        }
        sendEmptyMessage(0);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ISmoothTarget target = targetWeakReference.get();
        if (target == null) {
            return;
        }
        float current = target.getPercent();
        float next;
        if (current < aimPercent) {
            // Steps are capped at the aim, so the last step lands exactly on it.
            next = Math.min(current + internalPercent, aimPercent);
        } else {
            next = Math.max(current - internalPercent, aimPercent);
        }
        // The flag is set around the call so commitPercent, reached through setPercent, skips this
        // step.
        isInternal = true;
        target.setPercent(next);
        isInternal = false;
        // The exact comparison works because the min and max above make the final value equal to
        // the aim.
        if (next != aimPercent) {
            sendEmptyMessageDelayed(0, delayMillis);
        }
    }
}
