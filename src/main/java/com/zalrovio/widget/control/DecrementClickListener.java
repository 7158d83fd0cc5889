package com.zalrovio.widget.control;

import android.view.View;

/**
 * Click listener that decrements the picker's value.
 */
class DecrementClickListener implements View.OnClickListener {

  final NumberPicker picker;

  DecrementClickListener(NumberPicker picker) {
    this.picker = picker;
  }

  @Override
  public void onClick(View v) {
    // Each click applies exactly one decrement. Repeats come from the long-click listener.
    picker.decrement();
  }

}
