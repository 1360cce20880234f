/*
 * Builds RemoteButtons from attribute sets and checks what each attribute drives: repeating while
 * held, the repeat interval, long press and minimum width. Touches are dispatched by hand, and
 * time moves only when the paused main looper is advanced.
 */
package com.welbenix.android.xplaneremote.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.welbenix.android.xplaneremote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * RemoteButton reads its attributes by index: each must land on its own setting.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteButtonTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private void touch(RemoteButton button, int action) {
        long now = SystemClock.uptimeMillis();
        // One event whose down time and event time are both now, so the button treats it as a new
        // touch.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    private void idle(long millis) {
        // idleFor moves the looper clock forward and runs each message as it comes due, so delayed
        // repeat callbacks fire at their scheduled times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void repeatingButtonClicksAtItsIntervalWhileHeld() {
        RemoteButton button = new RemoteButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.repeating, "true").addAttribute(R.attr.repeatingInterval, "100").build());
        AtomicInteger clicks = new AtomicInteger();
        button.setOnClickListener(v -> clicks.incrementAndGet());

        touch(button, MotionEvent.ACTION_DOWN);
        // The click on ACTION_DOWN comes at once, before any time passes.
        assertEquals(1, clicks.get());
        idle(350);
        assertEquals(1, clicks.get());
        // Repeats from 400 ms on, every 100 ms.
        idle(100);
        // 350 + 100 = 450 ms held passes the 400 ms start, which gives one repeat; at 550 ms the
        // repeat due at 500 adds the third click.
        assertEquals(2, clicks.get());
        idle(100);
        assertEquals(3, clicks.get());
        touch(button, MotionEvent.ACTION_UP);
        idle(1000);
        // A full second after ACTION_UP brings no clicks, so releasing the button cancels the
        // pending repeats.
        assertEquals(3, clicks.get());
    }

    @Test
    public void handlerNameGivesALongPressAndMinimumWidthIsInDp() {
        RemoteButton plain = new RemoteButton(activity, Robolectric.buildAttributeSet().build());
        assertFalse(plain.isLongClickable());
        float density = activity.getResources().getDisplayMetrics().density;
        // With no minButtonWidth the minimum is 85 dp, converted to pixels with the display
        // density and truncated to an int.
        assertEquals((int) (85 * density), plain.getMinimumWidth());

        RemoteButton sync = new RemoteButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.handlerName, "onHeadingSyncPressed").addAttribute(R.attr.minButtonWidth, "120").build());
        assertEquals((int) (120 * density), sync.getMinimumWidth());
        // The long press itself is tried on the real page (AutopilotPageTest).
        assertTrue(sync.isLongClickable());
    }
}
