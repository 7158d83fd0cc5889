/*
 * Button that carries a TestItem command and swaps its background drawable when it is enabled or
 * disabled. Outside the layout editor it fetches the ClickSound and ChartRenderer instances and
 * installs a ButtonTouchListener. A single L40Fragment reference is shared by every instance.
 */
package com.zalrovio.widget.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.zalrovio.eyetest.ChartRenderer;
import com.zalrovio.eyetest.ClickSound;
import com.zalrovio.eyetest.L40Fragment;
import com.zalrovio.eyetest.TestItem;

public class ButtonCmdL40 extends Button {

    TestItem cmd;

    ClickSound clickSound;

    ChartRenderer chartRenderer;

    /**
     * -1 means no resource was given, and setEnabled then leaves the current background as it is.
     */
    int enabledBackgroundRes = -1;
    int pressedBackgroundRes = -1;
    int disabledBackgroundRes = -1;

    /**
     * Static, so the most recent setFragCB call applies to all buttons at once.
     */
    static L40Fragment fragment;

    public ButtonCmdL40(Context context, AttributeSet attr) {
        super(context, attr);
        // isInEditMode is true in the layout editor preview, where these lookups and the touch
        // listener are skipped.
        if (!isInEditMode()) {
            clickSound = ClickSound.getInstance(null);
            chartRenderer = ChartRenderer.getInstance(context);
            setOnTouchListener(new ButtonTouchListener(this));
        }
    }

    public static void setFragCB(L40Fragment l40Fragment)
    {
        fragment = l40Fragment;
    }

    public void setBackgroundResources(int enabled, int pressed, int disabled) {
        this.enabledBackgroundRes = enabled;
        this.pressedBackgroundRes = pressed;
        this.disabledBackgroundRes = disabled;
    }

    public TestItem getCmd() {
        return cmd;
    }

    public void setCmd(TestItem cmd) {
        this.cmd = cmd;
    }

    @Override
    public void setEnabled(boolean enabled) {

        super.setEnabled(enabled);

        if (enabled) {
            if (enabledBackgroundRes >= 0)
                setBackgroundResource(enabledBackgroundRes);
        } else {
            if (disabledBackgroundRes >= 0)
                setBackgroundResource(disabledBackgroundRes);
        }
    }
}
