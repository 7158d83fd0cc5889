package com.zalrovio.eyetest;

public class ScaleRange {
	float min;
	float max;
	float reference;
	float stepSize;
	float precision;
	int steps;
	int sequence;
	int order;
	boolean inverted;

	public ScaleRange(int sequence, int steps, float min, float max,
			float reference, float precision, float stepSize, int order) {
		super();
		this.sequence = sequence;
		this.order = order;
		this.steps = steps;
		this.min = min;
		this.max = max;
		this.reference = reference;
		this.stepSize = stepSize;
		this.precision = precision;
		this.inverted = false;
	}

	public float getInitialValue() {
		return precision;
	}

	public void setInverted(boolean inverted) {
		this.inverted = inverted;
	}

	/*
	 * returns {1, value} inside the range, otherwise {0, bound}
	 */
	public float[] clampToRange(float degrees) {
		float out;
		if (degrees > max)
			return inverted ? new float[] { 0, min } : new float[] { 0, max };
		else if (degrees < min) {
			return inverted ? new float[] { 0, max } : new float[] { 0, min };
		} else {
			out = degrees;
			return new float[] { 1, out };
		}
	}

	public float getMin() {
		return min;
	}

	public float getMax() {
		return max;
	}

	public float getIncrement() {
		return reference;
	}

	public float getScale() {
		return stepSize;
	}
}
