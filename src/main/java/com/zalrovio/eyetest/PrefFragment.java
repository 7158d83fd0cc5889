/*
 * Builds the settings screen: a Bluetooth device list with the saved address, license key entry
 * with its activation state, and switches and fields bound to VX55Settings values. Each control
 * has a listener that writes changes back. It reads the same preferences file the license manager
 * uses for the activation key, and shows the manager's device id. A timer polls connection state
 * every 500 ms while the view exists, and onDestroyView cancels it. Lan box use and multi mode
 * decide which controls are enabled.
 */
package com.zalrovio.eyetest;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class PrefFragment extends Fragment {

	/**
	 * Preference key under which the chosen Bluetooth device address is stored.
	 */
	private final String btDeviceIdKey = "com.zalrovio.vx55.btdeviceid";

	TextView vx35Label;
	private Switch   vsxSwitch;
	Switch   arkDataSwitch;
	Switch   lsmDataSwitch;
	private Switch   halfPdSwitch;
	private Switch   vaSwitch;
	private Switch   posCylSwitch;
	private Switch   circularPolarizedSwitch;
	Switch   modeSwitch;

	private TextView modelNameText;
	EditText vx55IdField;
	EditText chartIdField;

	private Switch   prismSwitch;

	EditText baseLeftField;
	private Spinner  axisLeftSpinner;
	EditText baseRightField;
	private Spinner  axisRightSpinner;
	EditText finalKeyField;

	/**
	 * Angles in the same order as the entries of both axis spinners.
	 */
	String[] axisAngles = {
			"0",
			"90",
			"180",
			"270"
	};

	LicenseManager licenseManager;
	int themeColor;
	int accentColor;

	RelativeLayout modeBox;
	RelativeLayout dataBox;
	RelativeLayout backConnectBox;

	private ImageView checkIcon;

	private Timer refreshTimer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Fetched with a null context, so it relies on the instance MainActivity created earlier.
		VX55Settings s = VX55Settings.getInstance(null);

		this.licenseManager = LicenseManager.getInstance(this.getActivity());

		View rootView;

		rootView = this.getActivity().getLayoutInflater().inflate(R.layout.pref_fragment, null);

		if (s.isUseAkr()) {
			((TextView) rootView.findViewById(R.id.textPhoropter)).setText("APH 400 PHOROPTER");
			((Switch) rootView.findViewById(R.id.swVSX)).setText("Use Lan Box   ");
		}

		// ARGB colors picked by the isUseAkr setting; other code in this file does not read them.
		this.themeColor   = (VX55Settings.getInstance(null).isUseAkr()? 0xff008ac9 : 0xff44a3d5);
		this.accentColor  = (VX55Settings.getInstance(null).isUseAkr()? 0xffbababa : 0xffffffff);

		final ListView listview = (ListView) rootView.findViewById(R.id.listview);
		BluetoothLink link = BluetoothLink.getInstance(this.getActivity());

		final List<String> list = link.getDeviceList();
		// With a null device list the list view is left without an adapter.
		if (list != null) {
			final ArrayAdapter adapter = new ArrayAdapter(
					this.getActivity(),
					R.layout.list_view_bt,
					R.id.list_content,
					list
			);

			listview.setAdapter(adapter);
		}

		this.vx35Label = (TextView) rootView.findViewById(R.id.textVX35);
		listview.setOnItemClickListener(new DeviceSelectListener(this));

		SharedPreferences prefs = this.getActivity().getSharedPreferences("com.zalrovio.vx55", Context.MODE_PRIVATE);
		String btDeviceID = prefs.getString(this.btDeviceIdKey, "");

		// An empty stored address means no device has been chosen yet.
		if(btDeviceID.equals("")) {
			vx35Label.setText("Selected Device adress : Please Select a device");
		} else {
			vx35Label.setText("Selected Device adress : " + btDeviceID);
		}
		final Button connectionTestButton = (Button) rootView.findViewById(R.id.reset);
		connectionTestButton.setOnClickListener(new ConnectionTestClickListener(this));

		this.checkIcon = (ImageView) rootView.findViewById(R.id.check);

		this.finalKeyField = ((EditText) rootView.findViewById(R.id.finalKey));
		String str = prefs.getString("com.zalrovio.vx55.activationKey", "");
		this.finalKeyField.setText(str);

		final Button activationKeyButton = (Button) rootView.findViewById(R.id.activate);
		final ActivationClickListener activaListener = new ActivationClickListener(this, finalKeyField, checkIcon);
		activationKeyButton.setOnClickListener(activaListener);
		// A stored key is checked again. Success locks the field and hides the activate button;
		// failure reopens both. With no stored key the widgets keep their layout defaults. The
		// check also updates the manager's activated flag and can show its format toast.
		if(!(str.equals(""))) {//The user has already enter the key
			if(this.licenseManager.checkActivationKey(str)) {
				checkIcon.setVisibility(View.VISIBLE);
				this.finalKeyField.setEnabled(false);
				this.finalKeyField.setClickable(false);
				this.finalKeyField.setFocusable(false);
				activationKeyButton.setVisibility(View.INVISIBLE);
			} else {
				checkIcon.setVisibility(View.INVISIBLE);
				this.finalKeyField.setEnabled(true);
				this.finalKeyField.setClickable(true);
				this.finalKeyField.setFocusable(true);
				activationKeyButton.setVisibility(View.VISIBLE);
			}
		}

		TextView deviceKeyTitle = (TextView) rootView.findViewById(R.id.deviceKey);
		// Shown in upper case; it is empty when no MAC could be read.
		deviceKeyTitle.setText(this.licenseManager.getDeviceId().toUpperCase());


		this. halfPdSwitch = ((Switch) rootView.findViewById(R.id.swHalfPD));
		this. halfPdSwitch.setChecked(s.isHalfPD());
		this.	halfPdSwitch.setOnCheckedChangeListener(new HalfPdCheckListener(this));

		this. circularPolarizedSwitch = ((Switch) rootView.findViewById(R.id.swCircularPolarized));
		this. circularPolarizedSwitch.setChecked(s.isCircularPolarized());
		this.	circularPolarizedSwitch.setOnCheckedChangeListener(new CircularPolarizedCheckListener(this));

		this. vaSwitch = ((Switch) rootView.findViewById(R.id.swVA));
		this. vaSwitch.setChecked(s.isVA());
		this. vaSwitch.setOnCheckedChangeListener(new VaCheckListener(this));

		this. vsxSwitch = ((Switch) rootView.findViewById(R.id.swVSX));
		this. vsxSwitch.setChecked(s.isVsxLanBoxUsed());
		this.vsxSwitch.setOnCheckedChangeListener(new EnableCheckListener(this));

		this.arkDataSwitch = ((Switch) rootView.findViewById(R.id.swUseARKData));
		this.arkDataSwitch.setChecked(s.isArkDataUsed());
		this.arkDataSwitch.setText("Use " + VX55Settings.getInstance(null).getDeviceLabel() + " Data   ");
		this.arkDataSwitch.setOnCheckedChangeListener(new ArkDataCheckListener(this));

		this.lsmDataSwitch = ((Switch) rootView.findViewById(R.id.swUseLSMData));
		this.lsmDataSwitch.setChecked(s.isLsmDataUsed());
		this.lsmDataSwitch.setText("Use " + VX55Settings.getInstance(null).getLsmLabel() + " Data   ");
		this.lsmDataSwitch.setOnCheckedChangeListener(new LsmDataCheckListener(this));

		this.posCylSwitch = ((Switch) rootView.findViewById(R.id.swPosCyl));
		this.posCylSwitch.setChecked(s.isPositiveCyl());
		this.posCylSwitch.setOnCheckedChangeListener(new PositiveCylCheckListener(this));

		this.modelNameText = (TextView) rootView.findViewById(R.id.textView1);
		this.modelNameText.setText(VX55Settings.getInstance(null).getIdLabel());

		this.vx55IdField = (EditText) rootView.findViewById(R.id.vx55Id);
		this.vx55IdField.setText(s.getVx55Id());
		// Both id fields are editable only in multi mode with the lan box in use; disabled fields
		// are dimmed to 30% alpha.
		boolean enabled = (s.isMultiMode() && s.isVsxLanBoxUsed());

		this.vx55IdField.setEnabled(enabled);
		this.vx55IdField.setAlpha(enabled? 1.0f : 0.3f);

		this.vx55IdField.addTextChangedListener(new Range1To4TextWatcher(this));

		this.chartIdField = (EditText) rootView.findViewById(R.id.ChartId);
		this.chartIdField.setText(s.getChartId());
		enabled = (s.isMultiMode() && s.isVsxLanBoxUsed());
		this.chartIdField.setEnabled(enabled);
		this.chartIdField.setAlpha(enabled? 1.0f : 0.3f);
		this.chartIdField.addTextChangedListener(new Range1To9TextWatcher(this));

    	this.prismSwitch  = ((Switch) rootView.findViewById(R.id.swPrism));
    	this.prismSwitch.setChecked(s.isPrism());
    	this.prismSwitch.setOnCheckedChangeListener(new PrismCheckListener(this));

		this.baseLeftField = (EditText) rootView.findViewById(R.id.swBaseLeft);
		// "%.00f" prints no decimals, so a stored 2.6 shows as "3"; the default locale applies.
		this.baseLeftField.setText(String.format("%.00f", s.getPrismBaseLeft()));

    	this.baseLeftField.addTextChangedListener(new PrismBaseLeftWatcher(this));

    	this.axisLeftSpinner = (Spinner) rootView.findViewById(R.id.swAxisLeft);

    	List<String> axisLeftLabels = new ArrayList<String>();
    	// Left-eye labels mark 0 as OUT and 180 as IN; the right-eye list further down reverses
    	// them.
    	axisLeftLabels.add("0     (OUT)");
    	axisLeftLabels.add("90    (UP)");
    	axisLeftLabels.add("180   (IN)");
    	axisLeftLabels.add("270   (DOWN)");

    	// Creating adapter for spinner
    	ArrayAdapter<String> axisLeftAdapter = new ArrayAdapter<String>(
    			this.getActivity(),
    			R.layout.spinner_item,
    			axisLeftLabels
    	);

    	axisLeftAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	this.axisLeftSpinner.setAdapter(axisLeftAdapter);

		// select the stored prism axis
	    if(VX55Settings.getInstance(null).getPrismAxisLeft() == (float)0)
		this.axisLeftSpinner.setSelection(0);
	    else if(VX55Settings.getInstance(null).getPrismAxisLeft() == (float)90 )
	    	this.axisLeftSpinner.setSelection(1);
	    else if(VX55Settings.getInstance(null).getPrismAxisLeft() == (float)180)
	    	this.axisLeftSpinner.setSelection(2);
	    else if(VX55Settings.getInstance(null).getPrismAxisLeft() == (float)270)
	    	this.axisLeftSpinner.setSelection(3);
	    else
	    	this.axisLeftSpinner.setSelection(0);

    	this.axisLeftSpinner.setOnItemSelectedListener(new AxisLeftSelectListener(this));

    	this.baseRightField = (EditText) rootView.findViewById(R.id.swBaseRight);
    	this.baseRightField.setText(String.format("%.00f", s.getPrismBaseRight()));
    	this.baseRightField.addTextChangedListener(new PrismBaseRightWatcher(this));

    	this.axisRightSpinner = (Spinner) rootView.findViewById(R.id.swAxisRight);

        List<String> axisRightLabels = new ArrayList<String>();
    	axisRightLabels.add("0     (IN)");
    	axisRightLabels.add("90    (UP)");
    	axisRightLabels.add("180   (OUT)");
    	axisRightLabels.add("270   (DOWN)");

        // Creating adapter for spinner
        ArrayAdapter<String> axisRightAdapter;
        axisRightAdapter = new ArrayAdapter<String>(
        		this.getActivity(),
        		R.layout.spinner_item,
        		axisRightLabels
        );

        axisRightAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	this.axisRightSpinner.setAdapter(axisRightAdapter);

		// select the stored prism axis
	    if(VX55Settings.getInstance(null).getPrismAxisRight() == (float)0) {
	    	this.axisRightSpinner.setSelection(0);
	    } else if(VX55Settings.getInstance(null).getPrismAxisRight() == (float)90) {
				this.axisRightSpinner.setSelection(1);
	    } else if(VX55Settings.getInstance(null).getPrismAxisRight() == (float)180) {
				this.axisRightSpinner.setSelection(2);
	    } else if(VX55Settings.getInstance(null).getPrismAxisRight() == (float)270){
				this.axisRightSpinner.setSelection(3);
	    } else
				this.axisRightSpinner.setSelection(0);

    	this.axisRightSpinner.setOnItemSelectedListener(new AxisRightSelectListener(this));

    	// The timer is created only when none exists; the poll starts at once and repeats every
    	// 500 ms.
    	if (this.refreshTimer == null) {
    		this.refreshTimer = new Timer();
    	}

		this.refreshTimer.scheduleAtFixedRate(new ConnectionPollTask(this), 0, 500);

    	this.modeSwitch  = ((Switch) rootView.findViewById(R.id.swMode));
    	this.modeSwitch.setChecked(s.isMultiMode());
    	this.modeSwitch.setOnCheckedChangeListener(new ModeCheckListener(this));

    	TextView modeLabel = ((TextView) rootView.findViewById(R.id.mode_text));

    	this.modeBox = (RelativeLayout) rootView.findViewById(R.id.mode_box);
    	// Mode and data controls are enabled and fully opaque only while the lan box is used.
    	this.modeBox.setEnabled(s.isVsxLanBoxUsed());
    	this.modeSwitch.setEnabled(s.isVsxLanBoxUsed());
    	this.modeBox.setAlpha(s.isVsxLanBoxUsed()? 1.0f : 0.3f);

    	this.dataBox = (RelativeLayout) rootView.findViewById(R.id.dataBox);
    	this.dataBox.setEnabled(s.isVsxLanBoxUsed());
    	this.arkDataSwitch.setEnabled(s.isVsxLanBoxUsed());
    	this.lsmDataSwitch.setEnabled(s.isVsxLanBoxUsed());
    	this.dataBox.setAlpha(s.isVsxLanBoxUsed()? 1.0f : 0.3f);

    	this.backConnectBox = (RelativeLayout) rootView.findViewById(R.id.backConnect);

    	return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The connection poll lives as long as the view; the next view schedules a new one.
		this.refreshTimer.cancel();
		this.refreshTimer = null;
	}

}
