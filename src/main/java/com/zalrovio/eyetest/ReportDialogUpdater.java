/*
 * Fills and shows the exam report dialog from the owner's ARK, LSM and final measurement data. The
 * first run builds the dialog, binds its TextViews and buttons into owner fields, and wires the
 * cancel and validate buttons. Later runs reuse those views. Each run writes the ARK, LSM and
 * final blocks, then shows the dialog. Because it creates and changes views, it has to run on the
 * UI thread.
 */
package com.zalrovio.eyetest;

import android.app.Activity;
import android.app.Dialog;
import android.text.format.DateFormat;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.Date;

class ReportDialogUpdater implements Runnable {
	/**
	 * owner supplies the context, the data and the fromLan flag, and it keeps the dialog and its
	 * views between runs.
	 */
	final DataSetManager owner;

	/**
	 * These flags are consulted only when owner.fromLan is true. Outside LAN mode, the data's own
	 * availability decides.
	 */
	private final boolean showLsm;
	private final boolean showArk;
	
	
/**
 * In LAN mode showArk gates the ARK block and showLsm gates the LSM block.
 */
ReportDialogUpdater(DataSetManager owner, boolean showArk, boolean showLsm){
	this.owner = owner;
	this.showArk = showArk;
	this.showLsm = showLsm;
}
	
	
	@Override
	public void run() {
		// owner.context must be an Activity or the cast throws. The Activity is the dialog's
		// parent.
		final Activity activity = (Activity) owner.context;

		// The dialog is built once and kept on the owner. The cancel and validate paths only
		// dismiss it, so later runs skip this block and only rewrite text.
		if (owner.reportDialog == null) {
			owner.reportDialog = new Dialog(activity, android.R.style.Theme_Translucent);
			// Android requires window features to be requested before setContentView.
			owner.reportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			owner.reportDialog.setCancelable(true);
			owner.reportDialog.setContentView(R.layout.exam_report);
			// setLayout takes pixels, so the size is 800 by 720 pixels regardless of screen
			// density.
			owner.reportDialog.getWindow().setLayout(800, 720);

			owner.textArk11 = (TextView) owner.reportDialog.findViewById(R.id.textArk_1_1);
			owner.textArk12 = (TextView) owner.reportDialog.findViewById(R.id.textArk_1_2);
			owner.textArk13 = (TextView) owner.reportDialog.findViewById(R.id.textArk_1_3);
			owner.textArk14 = (TextView) owner.reportDialog.findViewById(R.id.textArk_1_4);
			owner.textArk15 = (TextView) owner.reportDialog.findViewById(R.id.textArk_1_5);
			owner.textArk21 = (TextView) owner.reportDialog.findViewById(R.id.textArk_2_1);
			owner.textArk22 = (TextView) owner.reportDialog.findViewById(R.id.textArk_2_2);
			owner.textArk23 = (TextView) owner.reportDialog.findViewById(R.id.textArk_2_3);
			// Cells hidden in this block are never given text below. Since the block runs once,
			// they stay invisible on every later run.
			owner.textArk23.setVisibility(TextView.INVISIBLE);
			owner.textArk24 = (TextView) owner.reportDialog.findViewById(R.id.textArk_2_4);
			owner.textArk25 = (TextView) owner.reportDialog.findViewById(R.id.textArk_2_5);
			owner.textArk31 = (TextView) owner.reportDialog.findViewById(R.id.textArk_3_1);
			owner.textArk32 = (TextView) owner.reportDialog.findViewById(R.id.textArk_3_2);
			owner.textArk33 = (TextView) owner.reportDialog.findViewById(R.id.textArk_3_3);
			owner.textArk33.setVisibility(TextView.INVISIBLE);
			owner.textArk34 = (TextView) owner.reportDialog.findViewById(R.id.textArk_3_4);
			owner.textArk35 = (TextView) owner.reportDialog.findViewById(R.id.textArk_3_5);
			owner.textArk41 = (TextView) owner.reportDialog.findViewById(R.id.textArk_4_1);
			owner.textArk42 = (TextView) owner.reportDialog.findViewById(R.id.textArk_4_2);
			owner.textArk43 = (TextView) owner.reportDialog.findViewById(R.id.textArk_4_3);
			owner.textArk43.setVisibility(TextView.INVISIBLE);
			owner.textArk44 = (TextView) owner.reportDialog.findViewById(R.id.textArk_4_4);
			owner.textArk45 = (TextView) owner.reportDialog.findViewById(R.id.textArk_4_5);
			owner.textLsm11 = (TextView) owner.reportDialog.findViewById(R.id.textLsm_1_1);
			owner.textLsm12 = (TextView) owner.reportDialog.findViewById(R.id.textLsm_1_2);
			owner.textLsm13 = (TextView) owner.reportDialog.findViewById(R.id.textLsm_1_3);
			owner.textLsm14 = (TextView) owner.reportDialog.findViewById(R.id.textLsm_1_4);
			owner.textLsm15 = (TextView) owner.reportDialog.findViewById(R.id.textLsm_1_5);
			owner.textLsm21 = (TextView) owner.reportDialog.findViewById(R.id.textLsm_2_1);
			owner.textLsm22 = (TextView) owner.reportDialog.findViewById(R.id.textLsm_2_2);
			owner.textLsm22.setVisibility(TextView.INVISIBLE);
			owner.textLsm23 = (TextView) owner.reportDialog.findViewById(R.id.textLsm_2_3);
			owner.textLsm23.setVisibility(TextView.INVISIBLE);
			owner.textLsm24 = (TextView) owner.reportDialog.findViewById(R.id.textLsm_2_4);
			owner.textLsm24.setVisibility(TextView.INVISIBLE);
			owner.textLsm25 = (TextView) owner.reportDialog.findViewById(R.id.textLsm_2_5);
			owner.textFinal11 = (TextView) owner.reportDialog.findViewById(R.id.textFinal_1_1);
			owner.textFinal12 = (TextView) owner.reportDialog.findViewById(R.id.textFinal_1_2);
			owner.textFinal13 = (TextView) owner.reportDialog.findViewById(R.id.textFinal_1_3);
			owner.textFinal14 = (TextView) owner.reportDialog.findViewById(R.id.textFinal_1_4);
			owner.textFinal15 = (TextView) owner.reportDialog.findViewById(R.id.textFinal_1_5);
			owner.textFinal21 = (TextView) owner.reportDialog.findViewById(R.id.textFinal_2_1);
			owner.textFinal22 = (TextView) owner.reportDialog.findViewById(R.id.textFinal_2_2);
			owner.textFinal22.setVisibility(TextView.INVISIBLE);
			owner.textFinal23 = (TextView) owner.reportDialog.findViewById(R.id.textFinal_2_3);
			owner.textFinal23.setVisibility(TextView.INVISIBLE);
			owner.textFinal24 = (TextView) owner.reportDialog.findViewById(R.id.textFinal_2_4);
			owner.textFinal24.setVisibility(TextView.INVISIBLE);
			owner.textFinal25 = (TextView) owner.reportDialog.findViewById(R.id.textFinal_2_5);
			owner.textFinal31 = (TextView) owner.reportDialog.findViewById(R.id.textFinal_3_1);
			owner.textFinal32 = (TextView) owner.reportDialog.findViewById(R.id.textFinal_3_2);
			owner.textFinal33 = (TextView) owner.reportDialog.findViewById(R.id.textFinal_3_3);
			owner.textFinal33.setVisibility(TextView.INVISIBLE);
			owner.textFinal34 = (TextView) owner.reportDialog.findViewById(R.id.textFinal_3_4);
			owner.textFinal35 = (TextView) owner.reportDialog.findViewById(R.id.textFinal_3_5);
			owner.textFinal41 = (TextView) owner.reportDialog.findViewById(R.id.textFinal_4_1);
			owner.textFinal41.setVisibility(TextView.INVISIBLE);
			owner.textFinal42 = (TextView) owner.reportDialog.findViewById(R.id.textFinal_4_2);
			owner.textFinal43 = (TextView) owner.reportDialog.findViewById(R.id.textFinal_4_3);
			owner.textFinal43.setVisibility(TextView.INVISIBLE);
			owner.textFinal44 = (TextView) owner.reportDialog.findViewById(R.id.textFinal_4_4);
			owner.textFinal44.setVisibility(TextView.INVISIBLE);
			owner.textFinal45 = (TextView) owner.reportDialog.findViewById(R.id.textFinal_4_5);
			owner.textPatient = (TextView) owner.reportDialog.findViewById(R.id.textPatient);
			owner.textDate = (TextView) owner.reportDialog.findViewById(R.id.textDate);

			owner.cancelButton = (Button) owner.reportDialog.findViewById(R.id.cancel);
			// Both listeners receive this updater and reach the owner's dialog, data and fragment
			// through parent.owner.
			owner.cancelButton.setOnClickListener(new CancelClickListener(this));
			owner.validateButton = (Button) owner.reportDialog.findViewById(R.id.validate);
			owner.validateButton.setOnClickListener(new ValidateClickListener(this));
		}

		// ARK data
		if (!owner.fromLan
				&& owner.arkData != null && owner.arkData.isAvailable()
				|| showArk
				&& owner.fromLan) {
			// && binds tighter than ||, so ARK data shows either outside LAN mode when arkData
			// exists and isAvailable(), or in LAN mode when showArk is set. In the LAN case
			// arkData is not null-checked, so it must be set. %+06.2f prints the sign and
			// zero-pads to six characters, so -1.25 prints -01.25 and 0.5 prints +00.50.
			// String.format uses the default locale, so the decimal mark can be a comma.
			owner.textArk11.setText(String.format("%+06.2f  %+05.2f",
					owner.arkData.sphereRight, owner.arkData.cylinderRight));
			// %03.0f pads the axis to three digits, e.g. 5 prints 005°.
			owner.textArk12.setText(String.format("%03.0f°", owner.arkData.axisRight));
			// The PD cell shows right plus left rounded to a whole number and padded to two
			// digits, e.g. 31.6 + 31.7 prints 63.
			owner.textArk13.setText(String.format("%02.0f", owner.arkData.pupilDistanceRight
					+ owner.arkData.pupilDistanceLeft));
			owner.textArk14.setText(String.format("%03.0f°", owner.arkData.axisLeft));
			owner.textArk15.setText(String.format("%+06.2f  %+05.2f",
					owner.arkData.sphereLeft, owner.arkData.cylinderLeft));
			// K rows print the radius signed with two decimals, followed by the unit text, e.g.
			// radius 7.8 prints K1 : +7.80 and then the unit.
			owner.textArk21.setText(String.format("K1 : %+5.2f %s",
					owner.arkData.rightK1Radius, owner.arkData.rightK1Unit));
			owner.textArk22.setText(String.format("%03.0f°", owner.arkData.rightK1Axis));
			owner.textArk24.setText(String.format("%03.0f°", owner.arkData.leftK1Axis));
			owner.textArk25.setText(String.format("K1 : %+5.2f %s",
					owner.arkData.leftK1Radius, owner.arkData.leftK1Unit));
			owner.textArk31.setText(String.format("K2 : %+5.2f %s",
					owner.arkData.rightK2Radius, owner.arkData.rightK2Unit));
			owner.textArk32.setText(String.format("%03.0f°", owner.arkData.rightK2Axis));
			owner.textArk34.setText(String.format("%03.0f°", owner.arkData.leftK2Axis));
			owner.textArk35.setText(String.format("K2 : %+5.2f %s",
					owner.arkData.leftK2Radius, owner.arkData.leftK2Unit));
			owner.textArk41.setText(String.format("Rcyl : %+5.2f",
					owner.arkData.rightCylinderPower));
			owner.textArk42.setText(String.format("%03.0f°", owner.arkData.rightCylinderAxis));
			owner.textArk44.setText(String.format("%03.0f°", owner.arkData.leftCylinderAxis));
			owner.textArk45.setText(String.format("Rcyl : %+5.2f",
					owner.arkData.leftCylinderPower));
			owner.textPatient.setText("PATIENT ID : " + owner.arkData.measurementId + "-"
					+ owner.arkData.patientFirstName);
			// The date is the time this run formats the report, not a time taken from the
			// measurement.
			owner.textDate.setText("DATE : "
					+ DateFormat.format("yyyy/MM/dd HH:mm", new Date())
							.toString());
		} else {
			// Without ARK data, the ARK cells get N/A placeholders or are blanked. The patient
			// shows as UNKNOWN, while the date still uses the current time.
			owner.textArk11.setText("  N/A    N/A ");
			owner.textArk12.setText("N/A");
			owner.textArk13.setText("N/A");
			owner.textArk14.setText("N/A");
			owner.textArk15.setText("  N/A    N/A ");
			owner.textArk21.setText("K1 : N/A");
			owner.textArk22.setText("");
			owner.textArk24.setText("");
			owner.textArk25.setText("K1 : N/A");
			owner.textArk31.setText("K2 : N/A");
			owner.textArk32.setText("");
			owner.textArk34.setText("");
			owner.textArk35.setText("K2 : N/A");
			owner.textArk41.setText("Rcyl : N/A");
			owner.textArk42.setText("");
			owner.textArk44.setText("");
			owner.textArk45.setText("Rcyl : N/A");
			owner.textPatient.setText("PATIENT ID : UNKNOWN");
			owner.textDate.setText("DATE : "
					+ DateFormat.format("yyyy/MM/dd HH:mm", new Date())
							.toString());
		}

		// LSM data
		if (!owner.fromLan
				&& owner.lsmMeasurement != null && owner.lsmMeasurement.isAvailable()
				|| showLsm
				&& owner.fromLan) {
			// This uses the same rule as ARK, with showLsm and lsmMeasurement. In LAN mode it is
			// not null-checked, so it must be set whenever showLsm is true.
			owner.textLsm11.setText(String.format("%+06.2f  %+05.2f",
					owner.lsmMeasurement.sphereRight, owner.lsmMeasurement.cylinderRight));
			owner.textLsm12.setText(String.format("%03.0f°", owner.lsmMeasurement.axisRight));
			owner.textLsm13.setText(String.format("%02.0f", owner.lsmMeasurement.pupilDistanceRight
					+ owner.lsmMeasurement.pupilDistanceLeft));
			owner.textLsm14.setText(String.format("%03.0f°", owner.lsmMeasurement.axisLeft));
			owner.textLsm15.setText(String.format("%+06.2f  %+05.2f",
					owner.lsmMeasurement.sphereLeft, owner.lsmMeasurement.cylinderLeft));
			// The single addition value fills both the right and left addition cells.
			owner.textLsm21.setText(String.format("Add : %+5.2f",
					owner.lsmMeasurement.addition));
			owner.textLsm25.setText(String.format("Add : %+5.2f",
					owner.lsmMeasurement.addition));
		} else {
			// Without LSM data the same cells fall back to N/A placeholders.
			owner.textLsm11.setText("  N/A    N/A ");
			owner.textLsm12.setText("N/A");
			owner.textLsm13.setText("N/A");
			owner.textLsm14.setText("N/A");
			owner.textLsm15.setText("  N/A    N/A ");
			owner.textLsm21.setText("Add : N/A");
			owner.textLsm25.setText("Add : N/A");
		}

		// Final data
		if (owner.fromLan) {
			// finalData is read without a null check in both modes, so it must be set before this
			// runs. In LAN mode, left-eye sphere, cylinder and axis fill columns 1 and 2 and
			// right-eye values fill columns 4 and 5. The prism cells take right values in column 2
			// and left values in column 5.
			owner.textFinal11.setText(String.format("%+06.2f  %+05.2f", owner.finalData.sphereLeft, owner.finalData.cylinderLeft));
			owner.textFinal12.setText(String.format("%03.0f°", owner.finalData.axisLeft));
			owner.textFinal13.setText(String.format("%02.0f", owner.finalData.pupilDistanceRight + owner.finalData.pupilDistanceLeft));
			owner.textFinal14.setText(String.format("%03.0f°", owner.finalData.axisRight));
			owner.textFinal15.setText(String.format("%+06.2f  %+05.2f", owner.finalData.sphereRight, owner.finalData.cylinderRight));
			owner.textFinal21.setText(String.format("Add : %+5.2f", owner.finalData.addition));
			owner.textFinal25.setText(String.format("Add : %+5.2f", owner.finalData.addition));
			owner.textFinal31.setText("P:");
			owner.textFinal32.setText(String.format("Rho : %+5.2f", owner.finalData.rightPrismBase));
			owner.textFinal34.setText("P:");
			owner.textFinal35.setText(String.format("Rho : %+5.2f", owner.finalData.leftPrismBase));
			// %+3.0f prints a signed whole number padded to three characters, e.g. 2 prints " +2".
			owner.textFinal42.setText(String.format("The : %+3.0f", owner.finalData.rightPrismResult));
			owner.textFinal45.setText(String.format("The : %+3.0f", owner.finalData.leftPrismResult));
		} else {
			// Outside LAN mode the lens columns are the other way round: right eye in columns 1
			// and 2, left eye in columns 4 and 5. The prism cells put left values in column 2 and
			// right values in column 5.
			owner.textFinal11.setText(String.format("%+06.2f  %+05.2f",
					owner.finalData.sphereRight,
					owner.finalData.cylinderRight));
			owner.textFinal12.setText(String.format("%03.0f°", owner.finalData.axisRight));
			owner.textFinal13.setText(String.format("%02.0f", owner.finalData.pupilDistanceRight
					+ owner.finalData.pupilDistanceLeft));
			owner.textFinal14.setText(String.format("%03.0f°", owner.finalData.axisLeft));
			owner.textFinal15.setText(String.format("%+06.2f  %+05.2f",
					owner.finalData.sphereLeft,
					owner.finalData.cylinderLeft));
			owner.textFinal21.setText(String.format("Add : %+5.2f",
					owner.finalData.addition));
			owner.textFinal25.setText(String.format("Add : %+5.2f",
					owner.finalData.addition));
			owner.textFinal31.setText("P:");
			owner.textFinal32.setText(String.format("Rho : %+5.2f",
					owner.finalData.leftPrismBase));
			owner.textFinal34.setText("P:");
			owner.textFinal35.setText(String.format("Rho : %+5.2f",
					owner.finalData.rightPrismBase));
			owner.textFinal42.setText(String.format("The : %+3.0f",
					owner.finalData.leftPrismResult));
			owner.textFinal45.setText(String.format("The : %+3.0f",
					owner.finalData.rightPrismResult));
		}

		// Showing comes last, so the dialog appears with all three blocks already filled.
		owner.reportDialog.show();
	}
}
