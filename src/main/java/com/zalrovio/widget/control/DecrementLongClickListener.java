package com.zalrovio.widget.control;

import android.view.View;

/**
 * Long-click listener that starts repeating decrements of the picker's value.
 */
class DecrementLongClickListener implements View.OnLongClickListener {

  final NumberPicker picker;

  DecrementLongClickListener(NumberPicker picker) {
    this.picker = picker;
  }

  @Override
  public boolean onLongClick(View v) {
    // The flag must be set before posting, or the first run finds it false and stops.
    picker.repeatingMinus = true;
    picker.handler.post(new RepeatRunnable(picker));
    // Returning true handles the long click, so the view delivers no click on release.
    return true;
  }

}
