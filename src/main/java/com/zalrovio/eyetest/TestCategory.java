/*
 * Groups test items into visual acuity, special functions and several kinds of special test.
 */
package com.zalrovio.eyetest;

public enum TestCategory {
    VISUAL_ACUITY,
    SPECIAL_TEST_NC,
    SPECIAL_TEST_ITYN,
    SPECIAL_TEST_ETDRS,
    SPECIAL_TEST_PIC,
    SPECIAL_TEST_IC,
            SPECIAL_TEST_ISH,
    SPECIAL_TEST_WOR,
    SPECIAL_FUNCTION,
    SPECIAL_TEST_HALO,
    SPECIAL_TEST_3D
}
