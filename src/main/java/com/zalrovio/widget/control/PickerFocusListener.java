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
    // Both gaining and losing focus apply the text. parseFloat throws NumberFormatException on
    // empty or non-numeric text.
    if (hasFocus) {
      ((EditText)v).selectAll();

      Float newValue = Float.parseFloat(((EditText)v).getText().toString());
      picker.applyValue(newValue);
    } else {
		Float newValue = Float.parseFloat(((EditText)v).getText().toString());
		picker.applyValue(newValue);
    }
  }

}
