package com.zalrovio.widget.control;

/**
 * Runnable used to repeatedly update the value of the {@link NumberPicker}
 * while a repeat flag is set.
 */
class RepeatRunnable implements Runnable {

  final NumberPicker picker;

  RepeatRunnable(NumberPicker picker) {
    this.picker = picker;
  }

  @Override
  public void run() {
    // Each run posts a fresh runnable 50 ms later, about 20 steps per second. Clearing both flags
    // ends the chain, and plus wins if both are set.
    if (picker.repeatingPlus) {
      picker.increment();

      // Post this to the Handler with a short delay to achieve multiple
      // increments while the flag is set
      picker.handler.postDelayed(new RepeatRunnable(picker), picker.repeatDelay);
    } else if (picker.repeatingMinus) {
      picker.decrement();

      // Post this to the Handler with a short delay to achieve multiple
      // decrements while the flag is set
      picker.handler.postDelayed(new RepeatRunnable(picker), picker.repeatDelay);
    }
  }

}
