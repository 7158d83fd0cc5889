/*
 * Enum of four constants, R, L, B and N, for eyes.
 */
package com.zalrovio.eyetest;

public enum Eye {
	R, L, B, N;

}
