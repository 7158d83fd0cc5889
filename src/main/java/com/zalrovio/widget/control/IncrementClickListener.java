package com.zalrovio.widget.control;

import android.view.View;

/**
 * Click listener that increments the picker's value.
 */
class IncrementClickListener implements View.OnClickListener {

  final NumberPicker picker;

  IncrementClickListener(NumberPicker picker) {
    this.picker = picker;
  }

  @Override
  public void onClick(View v) {
    // Each click applies exactly one increment. Repeats come from the long-click listener.
    picker.increment();
  }

}
