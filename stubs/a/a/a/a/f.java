// Stand-in for the support library's Fragment (obfuscated as a.a.a.a.f): hands on to android.app.Fragment.
package a.a.a.a;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class f extends android.app.Fragment {

    /** onCreateView under its obfuscated name. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** onActivityCreated under its obfuscated name. */
    public void c(Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        c(savedInstanceState);
    }

    /** getActivity */
    public final Activity b() {
        return getActivity();
    }

    /** isAdded */
    public final boolean d() {
        return isAdded();
    }

    /** getView */
    public final View e() {
        return getView();
    }
}
