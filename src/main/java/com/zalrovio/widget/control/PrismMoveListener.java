/*
 * Reacts to moves of one CcPrismControl's two prism dials. It turns the inner ring to follow the
 * power wheel and, while the controller is active, folds the sign of the power into the axis,
 * sends user moves to the device and rewrites the value and direction texts. Nothing happens when
 * the controller has no device.
 */
package com.zalrovio.widget.control;

class PrismMoveListener implements MoveListener {
	final CcPrismControl controller;

	PrismMoveListener(CcPrismControl controller) {
		this.controller = controller;
	}

	@Override
	public void onMove(RotactorControl sender, float oldValue, float newValue, boolean isUser, boolean continuous,
					   float delta) {
		if (controller.device != null) {
			if (sender == controller.moletteSprite) {
				// The ring turns 133 degrees per 20 wheel units: a value of 20 gives 133 and -10
				// gives -66.5.
				controller.prismRing.setRotation(133 * newValue / 20);
			}

			if (sender.getLimits() != null) {
				if (sender == controller.prismSprite || sender == controller.moletteSprite) {

					float angle = controller.prismSprite.getValue();
					float power = controller.moletteSprite.getValue();

					// A negative power is shown as a positive one on the opposite axis, so 0 with
					// power -2 becomes 180; at 90 and 270 the swap happens for non-negative power
					// instead.
					if (angle == 0) {
						if (power < 0) {
							angle = 180;
						}
					} else if (angle == 180) {
						if (power < 0) {
							angle = 0;
						}
					} else if (angle == 90) {
						if (angle == 90) {
							controller.moletteSprite.setSensitivity(-2);
						} else {
							controller.moletteSprite.setSensitivity(2);
						}
						if (power >= 0) {
							angle = 270;
						}
					} else if (angle == 270) {
						if (power >= 0) {
							angle = 90;
						}
					}

					power = Math.abs(power);

					if (controller.active) {
						// Encode int
						int powerCommand = Math.round(controller.moletteSprite.getLimits().getScale() * power);
						int angleCommand = (int) (controller.prismSprite.getLimits().getScale() * controller.normalizeAngle(angle));

						// Only user moves are sent; delayRefresh is then called with 1000 after a
						// wheel move and 2000 after an axis move.
						if (isUser) {
							controller.device.sendValue(controller.moletteSprite.getLimits(), powerCommand, powerCommand,
									controller.moletteSprite.getEye());
							controller.device.sendValue(controller.prismSprite.getLimits(), angleCommand, angleCommand,
									controller.prismSprite.getEye());

							if (sender == controller.moletteSprite) {
								controller.device.delayRefresh(1000);
							} else if (sender == controller.prismSprite) {
								controller.device.delayRefresh(2000);
							}

						}

						String txt = "      ";
						if (angle == 0) {
							if (controller.rightSide) {
								txt = "(IN)";
							} else {
								txt = "(OUT)";
							}
						} else if (angle == 90) {
							txt = "(UP)";
						} else if (angle == 180) {
							if (controller.rightSide) {
								txt = "(OUT)";
							} else {
								txt = "(IN)";
							}
						} else if (angle == 270) {
							txt = "(DOWN)";
						}

						// Power 2.5 at angle 90 prints "+02.50  +090".
						controller.valueText.setText(String.format("%+06.2f  %+04.0f", power, angle));
						controller.directionText.setText(String.format("%s", txt));
					}
				}
			}

			if (sender.getSound() != null) {
				sender.getSound().stop();
				sender.getSound().play();
			}

		}
	}
}
