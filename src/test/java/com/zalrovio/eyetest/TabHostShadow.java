package com.zalrovio.eyetest;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code under Robolectric: the default shadow looks the tab widget up in
 * the activity, where L40Fragment's view is not attached yet when it sets up its tabs.
 */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowViewGroup {

    /** Lets TabSpec build its real indicator view too. */
    @Implements(TabHost.TabSpec.class)
    public static class TabSpecShadow {
    }
}
