package com.zalrovio.widget.control;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zalrovio.eyetest.R;
import com.zalrovio.eyetest.VX55Settings;

import java.util.ArrayList;

/**
 * Dialog to present to user when a long-running operation encounters an error
 */
public class ErrorReportDialog extends Dialog implements View.OnClickListener {

	/**
	 * Activity on which we display
	 */
	private Activity activity;
	/**
	 * Displays title
	 */
	private TextView titleView;

	/**
	 * Displays error to user
	 */
	private TextView errorView;
	/**
	 * Exit button
	 */
	private Button okButton;

	/**
	 * Retry button
	 */
	private Button retryButton;

	/**
	 * Source of events
	 */
	private ArrayList errors;

	/**
	 * Listener that will receive the onRetry() messages
	 */
	private RetryListener retryListener;

	/**
	 * @param context
	 */
	public ErrorReportDialog(final Context context) {
		super(context);
		// The context must be an Activity, or this cast throws ClassCastException.
		this.activity = (Activity) context;
	}

	/**
	 * Must be set before retry is pressed; onClick calls it unconditionally.
	 */
	public void setRetryListener(RetryListener listener) {
		this.retryListener = listener;
	}

	/**
	 * Must be set before the dialog is created; onCreate reads errors.size().
	 */
	public void setErrors(ArrayList errors) {
		this.errors = errors;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(final View v) {
		int id = v.getId();
		if (id == R.id.bt_ok) {
			this.dismiss();
		} else if (id == R.id.bt_retry) {
			// The dialog is dismissed before the listener runs.
			this.dismiss();
			retryListener.onRetry();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Set content view
		this.setContentView(R.layout.error_report_dialog);
		this.setCancelable(false);
		titleView = (TextView) findViewById(R.id.text_title);
		errorView = (TextView) this.findViewById(R.id.text_error);
		
		// The title follows the connection type in the settings.
		if (VX55Settings.getInstance(null).isUseAkr()) {
			titleView.setText("CONNECTION TO LAN BOX");
		} else {
			titleView.setText("CONNECTION TO VXBOX");
		}
		
		// Save reference to the OK button
		okButton = (Button) findViewById(R.id.bt_ok);
		// Register the click listener
		okButton.setOnClickListener(this);
		// Same for retry
		retryButton = (Button) findViewById(R.id.bt_retry);
		retryButton.setOnClickListener(this);
		// One line per error, each cast to String and followed by a newline. For example, two
		// errors give "a\nb\n". An empty list gives empty text.
		errorView.setMaxLines(errors.size());
		String error = "";
		for (int i = 0; i < errors.size(); i++) {
			error += (String) errors.get(i) + "\n";
		}
		errorView.setText(error);
	}

}
