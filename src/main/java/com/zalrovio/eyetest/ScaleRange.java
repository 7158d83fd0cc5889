/*
 * Holds a numeric range with bounds, increment, scale, initial value and register, order and steps
 * settings. clampToRange reports whether a value lies within min..max and, if not, which bound to
 * use, swapping the bounds when inverted.
 */
package com.zalrovio.eyetest;

public class ScaleRange {
	float min;
	float max;
	float increment;
	float scale;
	float initialValue;
	int steps;
	int register;
	int order;
	boolean inverted;

	public ScaleRange(int register, int steps, float min, float max,
			float increment, float initialValue, float scale, int order) {
		super();
		this.register = register;
		this.order = order;
		this.steps = steps;
		this.min = min;
		this.max = max;
		this.increment = increment;
		this.scale = scale;
		this.initialValue = initialValue;
		this.inverted = false;
	}

	public float getInitialValue() {
		return initialValue;
	}

	public void setInverted(boolean inverted) {
		this.inverted = inverted;
	}

	/*
	 * returns {1, value} inside the range, otherwise {0, bound}
	 */
	public float[] clampToRange(float value) {
		// Example with min 0 and max 10: 12 gives {0, 10}, or {0, 0} when inverted. Values equal
		// to a bound count as inside.
		if (value > max)
			return inverted ? new float[] { 0, min } : new float[] { 0, max };
		else if (value < min) {
			return inverted ? new float[] { 0, max } : new float[] { 0, min };
		} else {
			return new float[] { 1, value };
		}
	}

	public float getMin() {
		return min;
	}

	public float getMax() {
		return max;
	}

	public float getIncrement() {
		return increment;
	}

	public float getScale() {
		return scale;
	}
}
