package com.zalrovio.eyetest;

/**
 * A mutable box for a float, shared by the screen and the controls that read or change it.
 */
public class FloatHolder {
    private float value;

    public FloatHolder(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
