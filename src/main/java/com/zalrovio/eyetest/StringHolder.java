/*
 * Wraps one mutable String reference, stored without checks, so null is kept as given.
 */
package com.zalrovio.eyetest;

class StringHolder {
    private String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Replaces the held reference, so every caller sharing this holder sees the new value.
     */
    public void setValue(String value) {
        this.value = value;
    }
}
