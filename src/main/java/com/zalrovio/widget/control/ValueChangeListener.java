package com.zalrovio.widget.control;

/**
 * Listener interface that lets you know when a {@link NumberPicker}'s value has
 * changed.
 */
public interface ValueChangeListener {
  /**
   * Receives the value from before the change and the value after it, in that order.
   */
  void onValueChanged(NumberPicker picker, float oldValue, float newValue);
}
