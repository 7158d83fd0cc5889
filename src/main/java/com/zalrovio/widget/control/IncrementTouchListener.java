package com.zalrovio.widget.control;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that stops repeating increments when the touch is released.
 */
class IncrementTouchListener implements View.OnTouchListener {

  final NumberPicker picker;

  IncrementTouchListener(NumberPicker picker) {
    this.picker = picker;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // ACTION_UP or ACTION_CANCEL ends repetition. Returning false still lets click and long-click
    // detection see the event.
    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
      if (picker.repeatingPlus) {
        picker.repeatingPlus = false;
      }
    }
    return false;
  }

}
