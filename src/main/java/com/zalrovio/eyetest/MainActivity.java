/*
 * Runs the main screen: it creates shared singletons, sets a full-screen window, fills the fly-out
 * menu list and version label, and gates use on the license. If the app is not activated at
 * startup, it hides the vx55 fragment, enables the key field in the preference fragment, opens the
 * menu and shows a warning dialog. Menu toggling is then refused until activation. menuHidden
 * records which fragment is in front and flips on each toggle. When activated and not in multi
 * mode, data retrieval starts on launch.
 */
package com.zalrovio.eyetest;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrovio.widget.control.FlyOutContainer;
import com.zalrovio.widget.control.MenuAdapter;
import com.zalrovio.widget.control.MenuRegistry;

public class MainActivity extends Activity {

	boolean menuHidden;

	FlyOutContainer root;

	ListView listView;
	ImageButton logoButton;
	ImageView splashView;

	public static String getAppLabel(Context ctx) {
		// Resolves the label resource each time; onCreate compares it with a fixed label to switch
		// settings and the logo.
		return ctx.getString(ctx.getApplicationInfo().labelRes);
	}

	public void onSceneReady() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Creating these with the activity context lets later code here and in PrefFragment fetch
		// them with getInstance(null).
		VX55Settings s = VX55Settings.getInstance(this);

		// force early creation
		ClickSound.getInstance(this);
		DataSetManager.getInstance(this);
		ChartRenderer.getInstance(this);

		final String appName = getAppLabel(this);
		if (appName.equals("APH 400"))
			s.setUseAkr(true);

		// Starts true so the first toggle hides the vx55 fragment and unlocks the key field.
		this.menuHidden = true;

		// Window features must be requested before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.root = (FlyOutContainer) this.getLayoutInflater().inflate(R.layout.activity_main, null);
		this.setContentView(this.root);

		MenuRegistry.populate();

		this.listView = (ListView) this.findViewById(R.id.listView);

		// Menu labels are just "1" to "n", one per registry entry, so populate must run before
		// this array is sized.
		final String[] menuItems = new String[MenuRegistry.entries.size()];

		for (int i = 0; i < menuItems.length; i++) {
			menuItems[i] = Integer.toString(i + 1);
		}

		TextView textVersion = (TextView) this.findViewById(R.id.textVersion);
		PackageManager manager = this.getPackageManager();
		String pkgName = this.getPackageName();

		if (appName.equals("APH 400")) { // change logo image on main menu for APH400 software
			ImageView logo = (ImageView) this.findViewById(R.id.logoVisionix);
			ViewManager parent = (ViewManager) logo.getParent();
			parent.removeView(logo);
			this.logoButton = (ImageButton) this.findViewById(R.id.logoButton);
			this.logoButton.setImageResource(R.drawable.mainmenu_logobutton_ess2);
		}

		String versionText = "not available";
		try {
			versionText = manager.getPackageInfo(pkgName, 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		textVersion.setText(appName + " app - version " + versionText);

		// The first getInstance call here builds the license manager, which checks the stored key
		// in its constructor.
		if (!LicenseManager.getInstance(this).isActivated()) {
			final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).create();

			dialog.setTitle("WARNING");
			dialog.setMessage("Application has not been enabled. You need to enter a valid key.");

			dialog.setButton("OK", new DialogClickListener(this));

			Fragment vx55Fragment = getFragmentManager().findFragmentById(R.id.vx55_fragmentContainer);
			Fragment pref = getFragmentManager().findFragmentById(R.id.pref_fragmentContainer);
			// The key field belongs to the preference fragment's view, so that fragment must
			// already have a view at this point.
			EditText txt = (EditText) pref.getView().findViewById(R.id.finalKey);

			FragmentTransaction trans = getFragmentManager().beginTransaction();

			if ((vx55Fragment != null) && vx55Fragment.isAdded()) {
				if (this.menuHidden) {
					trans.hide(vx55Fragment);
					txt.setEnabled(true);
				} else {
					txt.setEnabled(false);
					trans.show(vx55Fragment);
				}
			}

			// Flipped after the hide/show choice, so startup leaves menuHidden false with the key
			// field enabled.
			this.menuHidden = !this.menuHidden;

			trans.commit();

			root.toggleMenu();

			dialog.show();
		}

		final MenuAdapter adapter = new MenuAdapter(this, R.layout.menu_row, menuItems);

		this.listView.setAdapter(adapter);
		this.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		this.listView.setBackgroundColor(Color.argb(0xFF, 0x2f, 0x2e, 0x35));

		this.listView.setOnItemClickListener(new MenuItemClickListener(this));

		this.splashView = (ImageView) this.findViewById(R.id.splash);

		if (LicenseManager.getInstance(this).isActivated()) {
			// fetch data on startup
			if (!s.isMultiMode()) {
				// Runs only for an activated, single-mode setup; multi mode skips the startup
				// fetch.
				DataSetManager.getInstance(null).startRetrieve(null, 0);
			}
		}

	}

	@Override
	public void onBackPressed() {
		// don't perform any action
	}

	public void toggleMenu(View v) {

		// Without activation the menu stays where the startup block left it.
		if (!LicenseManager.getInstance(this).isActivated()) {
			return;
		}

		// If the menu was not hidden, the vx55 fragment is shown again and menuHidden resets to
		// true before the container toggles.
		if (!this.menuHidden) {
			Fragment vx55Fragment = getFragmentManager().findFragmentById(R.id.vx55_fragmentContainer);
			FragmentTransaction trans = getFragmentManager().beginTransaction();
			if ((vx55Fragment != null) && vx55Fragment.isAdded()) {
				trans.show(vx55Fragment);
			}

			this.menuHidden = true;

			trans.commit();
		}

		this.root.toggleMenu();
	}

	public void toggleFragment() {
		// Same hide/show step as at startup, but only once activated. With menuHidden true the
		// fragment is hidden, the key field enabled and menuHidden becomes false.
		if (LicenseManager.getInstance(this).isActivated()) {
			Fragment vx55Fragment = getFragmentManager().findFragmentById(R.id.vx55_fragmentContainer);
			Fragment pref = getFragmentManager().findFragmentById(R.id.pref_fragmentContainer);
			EditText txt = (EditText) pref.getView().findViewById(R.id.finalKey);

			FragmentTransaction trans = getFragmentManager().beginTransaction();

			if ((vx55Fragment != null) && vx55Fragment.isAdded()) {
				if (this.menuHidden) {
					trans.hide(vx55Fragment);
					txt.setEnabled(true);
				} else {
					txt.setEnabled(false);
					trans.show(vx55Fragment);
				}
			}

			this.menuHidden = !this.menuHidden;

			trans.commit();
		}
	}

}
