// Stand-in for the support library's FragmentActivity (obfuscated as a.a.a.a.i): hands on to android.app.Activity.
package a.a.a.a;

import android.app.Activity;

public class i extends Activity {

    /** getSupportFragmentManager */
    public n e() {
        return new n(getFragmentManager());
    }
}
