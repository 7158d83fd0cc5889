package com.zalrovio.widget.control;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrovio.eyetest.R;

/**
 * Dialog to present to user when a long-running operation is under way
 */
public class ProgressDialog extends Dialog {

	/**
	 * Activity on which we display
	 */
	private Activity activity;
	/**
	 * Displays title
	 */
	private TextView titleView;
	private TextView detailText;
	/**
	 * Progress of the operation
	 */
	private ProgressBar progressBar;

	private String title;

	/**
	 * @param context
	 */
	public ProgressDialog(final Context context) {
		super(context);
		// The context must be an Activity, or this cast throws ClassCastException.
		this.activity = (Activity) context;
	}

	/**
	 * Valid only after onCreate has assigned progressBar; the same holds for detailText in
	 * setDetail.
	 */
	public void setProgress(final int progress) {
		progressBar.setProgress(progress);
	}

	/**
	 * Only stored here; onCreate applies it, so a call after creation leaves the shown title
	 * unchanged.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public void showProgress(final String detail, final int progress) {
		setDetail(detail);
		setProgress(progress);
	}

	public void setDetail(final String detail) {
		detailText.setText(detail);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested after content
		// is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Set content view
		this.setContentView(R.layout.progress_dialog);
		// Set size by hand
		this.getWindow()
				.setLayout(500, 175);
		// Get references to the views so that we can update them
		progressBar = (ProgressBar) this.findViewById(R.id.progress_bar);
		titleView = (TextView) this.findViewById(R.id.text_title);
		detailText = (TextView) this.findViewById(R.id.text_detail);
		titleView.setText(title);
		// Progress values run from 0 to 100.
		progressBar.setProgress(0);
		progressBar.setMax(100);
		// Back and outside touches do not dismiss it.
		setCancelable(false);
	}

}
