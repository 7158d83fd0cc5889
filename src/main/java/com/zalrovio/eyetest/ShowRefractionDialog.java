/*
 * Builds and shows the refraction data dialog on its first run, storing the dialog and every
 * looked-up view in fields of the fragment so other code, such as the server poll task, can reach
 * them. Buttons pick one of four stored measurements, pass the fragment's current measurement to
 * copyState with a subjective slot, or start a data retrieval. The fragment's refractionDialog
 * field is the open-dialog flag: run does nothing while it is set, and the cancel and close
 * handlers clear it so the next run rebuilds the dialog from scratch.
 */
package com.zalrovio.eyetest;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalrovio.widget.control.NumberPadDialog;
import com.zalrovio.widget.control.TextFormatter;

class ShowRefractionDialog implements Runnable {
	final VX55ManFragment fragment;
	ShowRefractionDialog(final VX55ManFragment fragment) {
		this.fragment=fragment;
	}
	@Override
	public void run() {
		// A non-null field means the dialog is already open, so a second run leaves it untouched
		// instead of stacking another window.
		if (fragment.refractionDialog==null) {
			fragment.refractionDialog = new Dialog(fragment.getActivity(),android.R.style.Theme_Translucent);
			fragment.refractionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			fragment.refractionDialog.setCancelable(true);
			fragment.refractionDialog.setContentView(R.layout.refraction_data_management);
			// Fixed 800 by 500 window size, independent of the screen size.
			fragment.refractionDialog.getWindow().setLayout(800, 500);
			
			// Initialise dialog data ----------------------------------
			fragment.closeButton = (ImageButton) fragment.refractionDialog.findViewById(R.id.bt_close);
			fragment.arkSideButton = (Button) fragment.refractionDialog.findViewById(R.id.txt_ark);
			fragment.arkButton = (Button) fragment.refractionDialog.findViewById(R.id.bt_ark);
			fragment.lsmSideButton = (Button) fragment.refractionDialog.findViewById(R.id.txt_lsm);
			fragment.lsmButton = (Button) fragment.refractionDialog.findViewById(R.id.bt_lsm);
			
			fragment.rmx1Button = (Button) fragment.refractionDialog.findViewById(R.id.bt_rmx1);
			fragment.rmx1SideButton = (Button) fragment.refractionDialog.findViewById(R.id.txt_rmx1);
			
			fragment.rmx2Button = (Button) fragment.refractionDialog.findViewById(R.id.bt_rmx2);
			fragment.rmx2SideButton = (Button) fragment.refractionDialog.findViewById(R.id.txt_rmx2);
			
			fragment.mrx1Button = (ImageButton) fragment.refractionDialog.findViewById(R.id.bt_mrx1);
			fragment.mrx2Button = (ImageButton) fragment.refractionDialog.findViewById(R.id.bt_mrx2);
			
			fragment.refreshButton = (Button) fragment.refractionDialog.findViewById(R.id.btRefresh);
			
			fragment.arkIdButton= (ImageButton) fragment.refractionDialog.findViewById(R.id.bt_id_ark);
			fragment.lsmIdButton= (ImageButton) fragment.refractionDialog.findViewById(R.id.bt_id_lsm);
			fragment.arkHeaderText= (TextView) fragment.refractionDialog.findViewById(R.id.txtLblARK);
			fragment.lsmHeaderText= (TextView) fragment.refractionDialog.findViewById(R.id.txtLblLSM);
			// When isUseAkr is set, the two column headers take the configured device and LSM
			// labels and the refresh button is relabelled; otherwise the layout's own texts stay.
			if (VX55Settings.getInstance(fragment.getActivity()).isUseAkr()) {
				fragment.arkHeaderText.setText(VX55Settings.getInstance(null).getDeviceLabel());
				fragment.lsmHeaderText.setText(VX55Settings.getInstance(null).getLsmLabel());
				fragment.refreshButton.setText("Reload from Lan Box");
			}
			
			// Initialise data -----------------------
			fragment.refreshRefractionData();
			
			// Setup buttons -----------------------
			fragment.refractionDialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Clearing the field after dismiss is what lets a later run build a new
					// dialog; the close button below does the same.
					fragment.refractionDialog.dismiss();
					fragment.refractionDialog=null;
				}
			});	    		
				
			// Close
			fragment.closeButton.setOnClickListener(new OnClickListener() {    			
				@Override
				public void onClick(View v) {
					fragment.refractionDialog.dismiss();
					fragment.refractionDialog=null;
				}
			});
			
			// Select Ark 
			fragment.arkButton.setOnClickListener(new OnClickListener() {    			
				@Override
				public void onClick(View v) {
					// refresh ark
		    		fragment.lastMeasurement=fragment.dataSetManager.arkData;
		    		// selectData takes a slot index: 0 for ark data, 1 for the LSM measurement, 2
		    		// and 3 for the first and second subjective measurements, matching what each
		    		// select button stores in lastMeasurement.
		    		fragment.selectData(0);
	    			fragment.refreshDisplay();
				}
			});
			
			// Select Lsm 
			fragment.lsmButton.setOnClickListener(new OnClickListener() {    			
				@Override
				public void onClick(View v) {
					// refresh lsm
		    		fragment.lastMeasurement=fragment.dataSetManager.lsmMeasurement;
		    		fragment.selectData(1);
	    			fragment.refreshDisplay();
				}
			});
			
			// Select Rmx 1
			fragment.rmx1Button.setOnClickListener(new OnClickListener() {    			
				@Override
				public void onClick(View v) {
					// refresh rmx 1
		    		fragment.lastMeasurement=fragment.dataSetManager.firstSubjectiveMeasurement;
		    		fragment.selectData(2);
	    			fragment.refreshDisplay();
					
				}
			});
			
			// Select Rmx 2
			fragment.rmx2Button.setOnClickListener(new OnClickListener() {    			
				@Override
				public void onClick(View v) {
					// refresh rmx 2
		    		fragment.lastMeasurement=fragment.dataSetManager.secondSubjectiveMeasurement;
		    		fragment.selectData(3);
	    			fragment.refreshDisplay();
					
				}
			});
			
			// Make Rmx1  Active 
			fragment.mrx1Button.setOnClickListener(new OnClickListener() {    			
				@Override
				public void onClick(View v) {
					// copy over
		    		fragment.dataSetManager.copyState(fragment.dataSetManager.firstSubjectiveMeasurement, fragment.measurement);
		    		// The slot's button text is rewritten right after copyState so it shows the
		    		// slot's current contents, and selectData(2) marks that slot selected; unlike
		    		// the select buttons, refreshDisplay is not called.
		    		fragment.rmx1Button.setText(fragment.dataSetManager.firstSubjectiveMeasurement.toString());
	    			fragment.selectData(2);			
				}
			});
			
			// Make Rmx2 Active 
			fragment.mrx2Button.setOnClickListener(new OnClickListener() {    			
				@Override
				public void onClick(View v) {
					// copy over
		    		fragment.dataSetManager.copyState(fragment.dataSetManager.secondSubjectiveMeasurement, fragment.measurement);
		    		fragment.rmx2Button.setText(fragment.dataSetManager.secondSubjectiveMeasurement.toString());			
	    			fragment.selectData(3);		
				}
			});
			
			// Refresh 
			fragment.refreshButton.setOnClickListener(new OnClickListener() {    			
				@Override
				public void onClick(View v) {
	    			// Retrieval code 0 is used for the plain reload, while the ID pads use 1 and
	    			// 2; refreshRefractionData runs straight after, redrawing from whatever data
	    			// the manager holds at that moment.
	    			DataSetManager.getInstance(fragment.getActivity()).startRetrieve(fragment, 0);
					fragment.refreshRefractionData();
				}
			});
			
			// in multi mode show the ID buttons instead of refresh
			if (VX55Settings.getInstance(null).isMultiMode()) {
				// hide refresh button
				fragment.refreshButton.setVisibility(View.INVISIBLE);
				// Multi mode swaps the refresh button for the two ID buttons, and single mode does
				// the reverse.
				fragment.arkIdButton.setVisibility(View.VISIBLE);
				fragment.lsmIdButton.setVisibility(View.VISIBLE);
			}
			else {
				// show refresh button
				fragment.refreshButton.setVisibility(View.VISIBLE);
				fragment.arkIdButton.setVisibility(View.INVISIBLE);
				fragment.lsmIdButton.setVisibility(View.INVISIBLE);
			}
			// Ark ID change 
			fragment.arkIdButton.setOnClickListener(new OnClickListener() {    			
				@Override
				public void onClick(View v) {
					// The number pad hands the entered text to format, which saves it as the ark
					// number and starts retrieval code 1.
					new NumberPadDialog().showPinDialog(fragment.getActivity(), 
							"Enter "+VX55Settings.getInstance(null).getDeviceLabel()+" #ID",
							NumberPadDialog.MODE_PLAIN, 
							new TextFormatter() {							
								@Override
								public String getText() {
									return null;
								}

								@Override
								public String format(String text) {
									// Force refresh of arkId
									DataSetManager manager = DataSetManager.getInstance(fragment.getActivity());
									manager.setArkNumber(text);
									manager.startRetrieve(fragment,1);
									return null;
								}
					});
				}
			});

			// Lsm ID change 
			fragment.lsmIdButton.setOnClickListener(new OnClickListener() {    			
				@Override
				public void onClick(View v) {
					// Same flow as the ark ID pad, but the text becomes the LSM number and
					// retrieval code 2 is started.
					new NumberPadDialog().showPinDialog(fragment.getActivity(), 
							"Enter "+VX55Settings.getInstance(null).getLsmLabel()+" #ID",
							NumberPadDialog.MODE_PLAIN, 
							new TextFormatter() {							
								@Override
								public String getText() {
									return null;
								}

								@Override
								public String format(String text) {
									// Force refresh of lsmId
									DataSetManager manager = DataSetManager.getInstance(fragment.getActivity());
									manager.setLsmNumber(text);
									manager.startRetrieve(fragment,2);
									return null;
								}
					});
				}
			});

			// if we are connected to server, show this button otherwise hide it
			if (fragment.serverConnected) {				
				// This check comes after the multi-mode block, so the refresh button's visibility
				// at show time depends only on serverConnected; ServerPollTask keeps toggling it
				// while the dialog field is set.
				fragment.refreshButton.setVisibility(View.VISIBLE);
			}				
			else {
				fragment.refreshButton.setVisibility(View.INVISIBLE);
			}

			// Shown only after all views are found, labels set, data filled and listeners
			// attached.
			fragment.refractionDialog.show();	    	
		}
	}
}
