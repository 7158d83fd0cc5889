package com.zalrovio.widget.control;

/**
 * Interface used to format text values.
 */
public interface TextFormatter {

  /**
   * Formats a string representing a value. For example, you could
   * format an integer {@code 5} as the string "05".
   *
   * @param value the value to format
   * @return a formatted string representation
   */
  public String format(String value);
  
  /**
   * Takes no input, unlike format, so implementations supply the text themselves.
   */
  public String getText();

}
