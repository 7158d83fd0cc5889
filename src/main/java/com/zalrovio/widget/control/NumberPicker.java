/*
 * Numeric spinner built from a minus button, an editable text field and a plus button, holding a
 * float value clamped to [minValue, maxValue]. Buttons and setters route through applyValue, which
 * clamps, records the previous value, tells the ValueChangeListener and then rewrites the text.
 * setCmdAndValue copies step and bounds from a ScaleRange, and the orientation read in the
 * constructor decides the order of the child views.
 */
package com.zalrovio.widget.control;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalrovio.eyetest.ScaleRange;

public class NumberPicker extends LinearLayout {
    /**
     * Scale from the last setCmdAndValue call, cut to an int; 0 until then.
     */
    int factor;

    final long repeatDelay = 50;

    private final int firstRepeatDelay = 50;
    private final int repeatPeriod = 50;
    private final int touchDelay = 30;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the widget.
     */
    Handler handler = new Handler();

    boolean repeatingPlus = false;
    boolean repeatingMinus = false;

    Button incrementButton;
    Button decrementButton;

    private ScaleRange cmd;
    private EditText valueField;
    private float current;
    private float previous;
    private float incrementValue;

    private float minValue;
    private float maxValue;

    protected ValueChangeListener changeListener;

    public NumberPicker(Context context, AttributeSet attr) {
        super(context, attr);

        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Sizes are raw pixels: a 100 by 50 field between two 50 by 50 buttons.
        LinearLayout.LayoutParams fieldLP = new LinearLayout.LayoutParams(100, 50);
        LinearLayout.LayoutParams buttonLP = new LinearLayout.LayoutParams(50, 50);

        GradientDrawable border = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                0xfff0f0f0, 0xff808080});
        border.setCornerRadius(0);

        setBackground(border);

        createMinusButton(context);
        createValueField(context);
        createPlusButton(context);

        // Only an orientation already set from attributes by the LinearLayout constructor counts
        // here; vertical puts plus on top and minus at the bottom.
        if (getOrientation() == LinearLayout.VERTICAL) {
            addView(incrementButton, buttonLP);
            addView(valueField, fieldLP);
            addView(decrementButton, buttonLP);
        } else {
            addView(decrementButton, buttonLP);
            addView(valueField, fieldLP);
            addView(incrementButton, buttonLP);
        }
    }

    private void createPlusButton(Context context) {
        incrementButton = new Button(context);
        incrementButton.setTextSize(30);
        incrementButton.setText("+");
        incrementButton.setOnClickListener(new IncrementClickListener(this));
        incrementButton.setOnLongClickListener(new IncrementLongClickListener(this));
        incrementButton.setOnTouchListener(new IncrementTouchListener(this));
    }

    private void createValueField(Context context) {
        // Runs from the constructor while both bounds are still 0, so the value starts at 0.0.
        if (minValue > 0)
            current = minValue;
        else if (maxValue < 0)
            current = maxValue;
        else
            current = 0.0f;

        // Default step until setIncrementValue or setCmdAndValue replaces it.
        incrementValue = 0.1f;

        valueField = new EditText(context);
        valueField.setTextSize(30);
        valueField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        valueField.setOnFocusChangeListener(new PickerFocusListener(this));
        valueField.setGravity(Gravity.CENTER);
        valueField.setText(String.valueOf(current));
        valueField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
    }

    private void createMinusButton(Context context) {
        decrementButton = new Button(context);
        decrementButton.setTextSize(30);
        decrementButton.setText("-");
        decrementButton.setOnClickListener(new DecrementClickListener(this));
        decrementButton.setOnLongClickListener(new DecrementLongClickListener(this));
        decrementButton.setOnTouchListener(new DecrementTouchListener(this));
    }

    protected void notifyChanged() {
        if (changeListener != null)
            changeListener.onValueChanged(NumberPicker.this, previous, current);
    }

    protected void applyValue(float newValue) {
        // Values above max become max, otherwise values below min become min; with min 0, max 1,
        // current 0.95 and step 0.1, increment gives 1.05, stored as 1.0 with previous 0.95.
        if (newValue > maxValue)
            newValue = maxValue;
        else if (newValue < minValue)
            newValue = minValue;

        previous = current;
        current = newValue;

        // Runs on every call, even when clamping leaves the value unchanged, and before the text
        // updates, so a listener that reads valueField sees the old text.
        notifyChanged();

        updateText();
    }

    protected void updateText() {
        valueField.setText(String.valueOf(current));
        // Puts the cursor after the last character.
        valueField.setSelection(valueField.getText().length());
    }

    public void increment() {
        applyValue(current + incrementValue);
    }

    public void decrement() {
        applyValue(current - incrementValue);
    }

    public ScaleRange getCmd() {
        return cmd;
    }

    public float getCurrent() {
        return current;
    }

    public int getFactor(){ return factor;}
    public float getIncrementValue() {
        return incrementValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getMinValue() {
        return minValue;
    }

    public void setCmd(ScaleRange cmd) {
        this.cmd = cmd;
    }

    /**
     * The step comes from getIncrement, not getScale. The scale only feeds factor,
     * truncated toward zero, so 2.7 becomes 2.
     */
    public void setCmdAndValue(ScaleRange cmd){
        this.cmd = cmd;
        // Max is set before min, and each setter may call applyValue and so fire the listener.
        setIncrementValue(cmd.getIncrement());
        setMaxValue(cmd.getMax());
        setMinValue(cmd.getMin());
        factor = (int) cmd.getScale();
    }


    /**
     * Goes through applyValue, so the value is clamped and the listener notified.
     */
    public void setCurrent(float current) {
        applyValue(current);
    }

    public void setIncrementValue(float incrementValue) {
        this.incrementValue = incrementValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        // Pulls the current value down to the new bound and fires the listener; setMinValue does
        // the same upward.
        if (current > maxValue)
            applyValue(maxValue);
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
        if (current < minValue)
            applyValue(minValue);
    }

    public void setOnChangedListener(ValueChangeListener changeListener) {
        this.changeListener = changeListener;
    }
}
