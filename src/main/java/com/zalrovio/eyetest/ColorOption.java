/*
 * Package-private enum with two color choices, green and red.
 */
package com.zalrovio.eyetest;

enum ColorOption {

    GREEN,
    RED

}
