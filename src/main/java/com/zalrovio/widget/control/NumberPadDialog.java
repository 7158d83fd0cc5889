/*
 * Builds and shows a PIN-style number pad in an AlertDialog and collects up to five digits in
 * entered. showPinDialog inflates the layout, stores its views in static fields, and attaches a
 * separate listener to each key. Digit listeners call appendDigit, Clear resets entered and the
 * static value view, and Ok passes getValue to the TextFormatter. Because the views are static, a
 * newer pad's views replace those of any earlier one.
 */
package com.zalrovio.widget.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalrovio.eyetest.R;

public class NumberPadDialog {

	static TextView promptView;
	static TextView valueView;
	static Button digit1Button;
	static Button digit2Button;
	static Button digit3Button;
	static Button digit4Button;
	static Button digit5Button;
	static Button digit6Button;
	static Button digit7Button;
	static Button digit8Button;
	static Button digit9Button;
	static Button digit0Button;
	static Button clearButton;
	static Button dotButton;
	/**
	 * Set to this in showPinDialog; ConfirmClickListener reads the entered value through it.
	 */
	NumberPadDialog owner;
	// Returns the entered value to class owner on confirm.
	String entered = "";

	private String prompt = "";
	// Bit flags
	public static int MODE_PLAIN = 0;
	/**
	 * Flags combined in showPinDialog's maskAndTitle argument: bit 0 masks the digits and bit 1
	 * hides the title.
	 */
	public static int MODE_MASKED = 1;
	public static int MODE_NO_TITLE = 2;
	private int maskFlag = MODE_PLAIN;
	private int titleFlag = MODE_PLAIN;

	public String getValue() {
		return entered;
	}

	public void showPinDialog(Activity activity, String title, int maskAndTitle, TextFormatter callback) {

		owner = this;
		// Decodes the flags: for example, maskAndTitle 3 gives maskFlag 1 (masked) and titleFlag 1
		// (no title), while 2 gives unmasked digits and no title.
		this.maskFlag = maskAndTitle % 2;
		this.titleFlag = (maskAndTitle / 2) % 2;
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (this.titleFlag == MODE_PLAIN)
			builder.setTitle(title);

		final View view = activity.getLayoutInflater()
				.inflate(R.layout.numb_pad, null, false);
		promptView = (TextView) view.findViewById(R.id.promptText);
		promptView.setText(this.prompt);
		// A blank prompt hides the prompt line entirely.
		if (this.prompt.equals(""))
			promptView.setVisibility(View.GONE);
		valueView = (TextView) view.findViewById(R.id.promptValue);
		// reset output digits
		entered = "";
		// Blanking the display together with entered keeps a reopened pad from showing the
		// previous entry.
		valueView.setText(entered);
		digit1Button = (Button) view.findViewById(R.id.button1);
		digit2Button = (Button) view.findViewById(R.id.button2);
		digit3Button = (Button) view.findViewById(R.id.button3);
		digit4Button = (Button) view.findViewById(R.id.button4);
		digit5Button = (Button) view.findViewById(R.id.button5);
		digit6Button = (Button) view.findViewById(R.id.button6);
		digit7Button = (Button) view.findViewById(R.id.button7);
		digit8Button = (Button) view.findViewById(R.id.button8);
		digit9Button = (Button) view.findViewById(R.id.button9);
		digit0Button = (Button) view.findViewById(R.id.button0);
		clearButton = (Button) view.findViewById(R.id.buttonC);
		dotButton = (Button) view.findViewById(R.id.buttonDot);

		clearButton.setOnClickListener(new ClearClickListener(this));
		digit1Button.setOnClickListener(new OneKeyListener(this));
		digit2Button.setOnClickListener(new TwoKeyListener(this));
		digit3Button.setOnClickListener(new ThreeKeyListener(this));
		digit4Button.setOnClickListener(new FourKeyListener(this));
		digit5Button.setOnClickListener(new FiveKeyListener(this));
		digit6Button.setOnClickListener(new SixKeyListener(this));
		digit7Button.setOnClickListener(new SevenKeyListener(this));
		digit8Button.setOnClickListener(new EightKeyListener(this));
		digit9Button.setOnClickListener(new NineKeyListener(this));
		digit0Button.setOnClickListener(new ZeroKeyListener(this));
		dotButton.setOnClickListener(new DotKeyListener(this));
		builder.setView(view);
		builder.setPositiveButton("Ok", new ConfirmClickListener(this, callback));
		builder.setNegativeButton("Cancel", new CancelClickListener(this, callback));
		builder.show();
	}

	void appendDigit(String digit) {
		// Caps the entry at five characters, so a sixth key press is ignored.
		if (entered.length() != 5) {
			entered = entered + digit;
			// Masked mode appends one asterisk per digit, so the display never shows the digits
			// themselves.
			if (maskFlag == MODE_MASKED)
				valueView.setText(valueView.getText() + "*");
			else
				valueView.setText(valueView.getText() + digit);
		}
	}

}
