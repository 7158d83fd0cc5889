/*
 * Builds a NumberPicker from an empty attribute set, adds it to the running main activity and
 * gives it the Bluetooth link's pdLimits. It then works the minus, field and plus children by
 * taps, held touches and typed text. A listener records every value reported, and the main
 * looper's clock is advanced by hand so the repeats of a held key can be measured.
 */
package com.zalrovio.eyetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalrovio.widget.control.NumberPicker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The NumberPicker control as XML inflates it, placed on the app's screen and worked by touch. */
@RunWith(RobolectricTestRunner.class)
public class NumberPickerTest {

    @Test
    public void stepsRepeatsAndTypedValuesReachTheListenerWithinTheRange() throws Exception {
        TestApp.reset();
        MainActivity activity = TestApp.start();
        NumberPicker picker = new NumberPicker(activity,
                Robolectric.buildAttributeSet().build());
        List<Float> values = new ArrayList<>();
        picker.setOnChangedListener((p, oldValue, newValue) -> values.add(newValue));
        activity.addContentView(picker, new LinearLayout.LayoutParams(200, 50));
        picker.setCmdAndValue(BluetoothLink.getInstance(activity).pdLimits); // 25..38 by 0.5
        // Children 0, 1 and 2 are taken as minus, text field and plus, so this depends on the
        // picker's layout order.
        View minus = picker.getChildAt(0);
        EditText field = (EditText) picker.getChildAt(1);
        View plus = picker.getChildAt(2);
        TestApp.idle();

        TestApp.tap(plus);
        TestApp.tap(minus);
        TestApp.tap(minus);
        // One 25 is reported before any tap. Plus then gives 25.5, and minus twice gives 25 and 25
        // again, since the value cannot go below 25.
        assertEquals(List.of(25f, 25.5f, 25f, 25f), values);
        assertEquals("25.0", field.getText().toString());

        // A held key repeats until it is released (with no click after the repeats) or cancelled.
        touch(plus, MotionEvent.ACTION_DOWN);
        // idleFor moves the paused looper's clock on by 1 s, running the repeats due in that time.
        // Reaching 27 from 25 needs at least four steps of 0.5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        float held = picker.getCurrent();
        touch(plus, MotionEvent.ACTION_UP);
        TestApp.idle();
        assertTrue(held >= 27f);
        // Half a second after release the value has not moved, so no repeat or click followed the
        // release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(held, picker.getCurrent(), 0f);
        touch(minus, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // ACTION_CANCEL stops the repeats just as release does, and the value must not have fallen
        // back to 38, the ceiling.
        touch(minus, MotionEvent.ACTION_CANCEL);
        held = picker.getCurrent();
        assertTrue(held < 38f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(held, picker.getCurrent(), 0f);

        field.requestFocus();
        field.setText("99");
        // Moving focus away commits the typed text: 99 is clamped to the ceiling, 38, and reported
        // to the listener.
        activity.findViewById(R.id.finalKey).requestFocus();
        assertEquals(38f, values.get(values.size() - 1), 0f);
        assertEquals("38.0", field.getText().toString());
        field.requestFocus();
        // Empty text on focus loss keeps the last value, 38.0.
        field.setText("");
        activity.findViewById(R.id.finalKey).requestFocus();
        assertEquals("38.0", field.getText().toString());
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }
}
