/*
 * Reacts to each rotary control move. When a device is present, the two accessory dials map their
 * position to a chart value, update the VA label, light and shade state on the fragment, rotate
 * their scale sprite and send steps. Any other control with limits sends its scaled value
 * directly. Positions that drive both dials mirror the move onto the opposite dial and send a
 * single both-eyes command. Fragment flags for shade, light and headlight state link successive
 * calls, and after every move the control's sound, if it has one, is restarted.
 */
package com.zalrovio.eyetest;

import android.os.SystemClock;
import com.zalrovio.widget.control.MoveListener;
import com.zalrovio.widget.control.RotactorControl;
import org.andengine.audio.sound.Sound;
import org.andengine.entity.modifier.RotationModifier;

//---------------------------------------------------------------
class DialChangeListener implements MoveListener {
    /**
     * Screen whose rotators, sprites, labels, state flags and device this listener reads and
     * updates.
     */
    final VX55ManFragment fragment;

    DialChangeListener(VX55ManFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * oldValue and value are raw control positions. The mapped values drive decisions and step
     * counts, while the sprite rotations use the raw positions.
     */
    @Override
    public void onMove(RotactorControl control, float oldValue, float value, boolean fromUser, boolean stopped, float velocity) {

        // Without a device nothing is mapped or sent, but the linked sound at the end still
        // runs.
        if (fragment.device != null) {

            // Both values start as the raw value, so controls other than the two dials pass their
            // value through unmapped. oldValue stays the raw old position.
            float valueL = value;
            float valueR = value;
            boolean moveBoth = false;
            if ((control == fragment.leftAccRotator) || (control == fragment.rightAccRotator)) {

                // Map the dial position to the chart values
                switch ((int) value) {

                    // The cast truncates the position, so 2.7 maps like 2. Positions outside 0 to
                    // 10 match no case and keep the raw value on both sides.
                    case 0:
                        valueL = 0;
                        valueR = 0;
                        break;
                    case 1:
                        valueL = 5;
                        valueR = 5;
                        break;
                    // Position 2 is the only split pair (1 left, 2 right), unless circular
                    // polarized gives 12 on both. moveBoth marks the positions that drive both dials
                    // at once.
                    case 2:
                        valueL = 1;
                        valueR = 2;
                        if (VX55Settings.getInstance(null).isCircularPolarized()) {
                            valueL = 12;
                            valueR = 12;
                        }
                        moveBoth = true;
                        break;
                    case 3:
                        valueL = 3;
                        valueR = 3;
                        break;
                    case 4:
                        valueL = 9;
                        valueR = 9;
                        moveBoth = true;
                        break;
                    case 5:
                        valueL = 4;
                        valueR = 4;
                        moveBoth = true;
                        break;
                    // Positions 0 and 6 both map to chart value 0.
                    case 6:
                        valueL = 0;
                        valueR = 0;
                        break;
                    case 7:
                        valueL = 7;
                        valueR = 7;
                        break;
                    case 8:
                        valueL = 8;
                        valueR = 8;
                        break;
                    // Chart value 11 switches off the opposite side's light below.
                    case 9:
                        valueL = 11;
                        valueR = 11;
                        break;
                    // Position 10 maps to -1, the value that triggers shade handling instead of a
                    // step send.
                    case 10:
                        valueL = -1;
                        valueR = -1;
                        break;
                }


                // In VA mode the -1 position hides the opposite side's VA text and writes the
                // active label into this side's text. If several label flags are set, the later
                // checks overwrite the earlier ones, so tertiary wins over secondary, and
                // secondary over primary.
                if (VX55Settings.getInstance(null).isVA()) {
                    if (valueL == -1) {
                        if (control == fragment.leftAccRotator) {
                            fragment.rightVaText.setVisible(false);
                            fragment.rightVaHidden = true;
                            if (fragment.primaryLabelActive) {
                                fragment.leftVaText.setText(String.format("%s", fragment.primaryLabel));
                            }
                            if (fragment.secondaryLabelActive) {
                                fragment.leftVaText.setText(String.format("%s", fragment.secondaryLabel));
                            }
                            if (fragment.tertiaryLabelActive) {
                                fragment.leftVaText.setText(String.format("%s", fragment.tertiaryLabel));
                            }
                        }

                        if (control == fragment.rightAccRotator) {
                            fragment.leftVaText.setVisible(false);
                            fragment.leftVaHidden = true;
                            if (fragment.primaryLabelActive) {
                                fragment.rightVaText.setText(String.format("%s", fragment.primaryLabel));
                            }
                            if (fragment.secondaryLabelActive) {
                                fragment.rightVaText.setText(String.format("%s", fragment.secondaryLabel));
                            }
                            if (fragment.tertiaryLabelActive) {
                                fragment.rightVaText.setText(String.format("%s", fragment.tertiaryLabel));
                            }
                        }
                    } else {
                        // Any other position shows the opposite side's VA text again.
                        if (control == fragment.leftAccRotator) {
                            fragment.rightVaText.setVisible(true);
                            fragment.rightVaHidden = false;
                        }

                        if (control == fragment.rightAccRotator) {
                            fragment.leftVaText.setVisible(true);
                            fragment.leftVaHidden = false;
                        }
                    }
                }

                // A pressed dial never moves both sides together
                if (control.isPressed()) {
                    moveBoth = false;
                }

                // Value 11 marks the opposite side's light as off; every other value clears that
                // same flag.
                if (valueL == 11) {
                    if (control == fragment.leftAccRotator) {
                        fragment.rightLightOff = true;
                    } else {
                        fragment.leftLightOff = true;
                    }

                } else {
                    if (control == fragment.leftAccRotator) {
                        fragment.rightLightOff = false;
                    } else {
                        fragment.leftLightOff = false;
                    }
                }

                // In near vision the headlight button toggles, so it is sent only when the state
                // must change: off on entering value 11 and on again on leaving it, with
                // headlightOn tracking the toggle.
                if (valueL == 11 && fragment.nearVision && fragment.headlightOn) {
                    fragment.device.sendButton(DeviceButton.DIPPED_HEADLIGHT);
                    fragment.headlightOn = false;
                }

                else if (valueL != 11 && fragment.nearVision && !fragment.headlightOn) {
                    fragment.device.sendButton(DeviceButton.DIPPED_HEADLIGHT);
                    fragment.headlightOn = true;
                }

                // Leaving the shade position (raw 10, or -1) sends the opposite side's shade
                // button again and clears its flag, undoing the shade set when that position was
                // entered.
                if (oldValue == -1 || oldValue == 10) {
                    if (control == fragment.leftAccRotator) {
                        fragment.device.sendButton(DeviceButton.RIGHT_SHADE);
                        fragment.rightShadeOn = false;
                    } else if (control == fragment.rightAccRotator) {
                        fragment.device.sendButton(DeviceButton.LEFT_SHADE);
                        fragment.leftShadeOn = false;
                    }
                }

                // The sprite turns from the old to the new position at 360/11 degrees per step, so
                // position 3 lands at about 98.2 degrees; the right scale is offset by 180
                // degrees.
                if (control == fragment.leftAccRotator) {
                    fragment.leftScaleSprite.registerEntityModifier(new RotationModifier(0.3f, oldValue * 360 / 11.0f,
                            value * 360 / 11.0f));
                } else {
                    fragment.rightScaleSprite.registerEntityModifier(new RotationModifier(0.3f, oldValue * 360 / 11.0f + 180,
                            value * 360 / 11.0f + 180));
                }
            }

            // Lenses limits exists ?
            if (control.getLimits() != null) {
                // Chart dials either shade the opposite eye or send steps; other controls with
                // limits go to the plain send at the end.
                if (control == fragment.leftAccRotator || control == fragment.rightAccRotator) {
                    // The -1 position sends no step value; it presses the opposite side's shade
                    // button and records that shade as on.
                    if (valueL == -1) {
                        if (control == fragment.leftAccRotator) {
                            fragment.device.sendButton(DeviceButton.RIGHT_SHADE);
                            fragment.rightShadeOn = true;
                        } else if (control == fragment.rightAccRotator) {
                            fragment.device.sendButton(DeviceButton.LEFT_SHADE);
                            fragment.leftShadeOn = true;
                        }

                    } else {
                        // While the control reports pressed nothing is sent, and moveBoth was already
                        // cleared above.
                        if (!control.isPressed()) {
                            // Step counts are the mapped values times the limit scale, truncated.
                            // With a scale of 2, position 2 gives 1 * 2 = 2 for start and 2 * 2 =
                            // 4 for end.
                            int start = (int) (valueL * control.getLimits().getScale());
                            int end = (int) (valueR * control.getLimits().getScale());

                            // A single-dial move sends start as both range ends to this control's
                            // eye and records it in the opposite side's chart state.
                            if (moveBoth == false) {
                                fragment.device.sendValue(control.getLimits(), start, start, control.getEye());
                                if (control == fragment.leftAccRotator) {
                                    fragment.rightChartState.update(start);
                                } else {
                                    fragment.leftChartState.update(start);
                                }
                            } else {
                                // If the left shade is still on, its button is sent first and the
                                // thread sleeps 50 ms before further commands.
                                if (control == fragment.leftAccRotator) {
                                    if (fragment.leftShadeOn) {
                                        fragment.device.sendButton(DeviceButton.LEFT_SHADE);
                                        fragment.leftShadeOn = false;
                                        SystemClock.sleep(50);
                                    }

                                    // The right dial is set to the same raw position and its scale
                                    // sprite is turned to match, keeping the 180-degree offset.
                                    fragment.rightAccRotator.applyValue(value, false, true, true, 0);
                                    fragment.rightScaleSprite.registerEntityModifier(new RotationModifier(0.3f, oldValue * 360 / 11.0f + 180, value * 360 / 11.0f + 180));
                                    fragment.leftShadeOn = false;
                                } else {
                                    if (fragment.rightShadeOn) {
                                        fragment.device.sendButton(DeviceButton.RIGHT_SHADE);
                                        fragment.rightShadeOn = false;
                                        SystemClock.sleep(50);
                                    }

                                    fragment.leftAccRotator.applyValue(value, false, true, true, 0);
                                    fragment.leftScaleSprite.registerEntityModifier(new RotationModifier(0.3f, oldValue * 360 / 11.0f, value * 360 / 11.0f));
                                    fragment.rightShadeOn = false;
                                }


                                // One both-eyes command carries start and end together; the right
                                // chart state records start (from valueL) and the left records end
                                // (from valueR).
                                fragment.device.sendValue(control.getLimits(), start, end, Eye.B);
                                fragment.rightChartState.update(start);
                                fragment.leftChartState.update(end);
                            }
                        }
                    }

                } else {
                    // Controls other than the two dials send their raw value, scaled and
                    // truncated, as both start and end to their own eye.
                    int start = (int) (control.getLimits().getScale() * valueL);
                    fragment.device.sendValue(control.getLimits(), start, start, control.getEye());
                }
            }
        }
        // The sound is stopped before playing, so a quick series of moves does not stack
        // playbacks.
        Sound sound = control.getSound();
        if (sound != null) {
            sound.stop();
            sound.play();
        }
    }
}
//---------------------------------------------------------------
