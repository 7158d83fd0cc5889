package com.zalrovio.widget.control;

import android.view.View;
import android.widget.EditText;

class PickerFocusListener implements View.OnFocusChangeListener {

  final NumberPicker picker;

  PickerFocusListener(NumberPicker picker) {
    this.picker = picker;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // Both gaining and losing focus apply the text. When focus leaves, empty or non-numeric text
    // gives the current value back to the field.
    if (hasFocus) {
      ((EditText)v).selectAll();

      picker.applyValue(Float.parseFloat(((EditText)v).getText().toString()));
    } else {
		try {
			picker.applyValue(Float.parseFloat(((EditText)v).getText().toString()));
		} catch (NumberFormatException e) {
			picker.updateText();
		}
    }
  }

}
