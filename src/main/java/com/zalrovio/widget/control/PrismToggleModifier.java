package com.zalrovio.widget.control;


import com.zalrovio.eyetest.VX55Settings;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.ScaleModifier;

/**
 * This class defines an animation event: it toggles CC Prism ring visual state
 * when it finishes
 */
class PrismToggleModifier extends ScaleModifier {

	/**
	 * Constructor.<br>
	 * Needs an instance of {@link CcPrismControl} to fetch all of the components it
	 * operates on.
	 * 
	 * @param controller
	 * @param pDuration
	 * @param pFromScaleX
	 * @param pToScaleX
	 * @param pFromScaleY
	 * @param pToScaleY
	 */
	PrismToggleModifier(final CcPrismControl controller, final float pDuration, final float pFromScaleX, final float pToScaleX, final float pFromScaleY, final float pToScaleY) {
		super(pDuration, pFromScaleX, pToScaleX, pFromScaleY, pToScaleY);
		// Keep a reference to the controller
		this.controller = controller;
	}

	/**
	 * Runs when the animation finishes. The rings are set from the old inverted value before it is
	 * flipped.
	 */
	@Override
	protected void onModifierFinished(final Entity pItem) {
		super.onModifierFinished(pItem);
		if (VX55Settings.getInstance(null)
				.isPositiveCyl()) {
			// The lit rings are used when the cylinder is positive; ring1 gets the old value and
			// ring2 its negation.
			controller.ring1Lit.setVisible(controller.inverted);
			controller.ring2Lit.setVisible(!controller.inverted);
		} else {
			controller.ring1.setVisible(controller.inverted);
			controller.ring2.setVisible(!controller.inverted);
		}
		// Flipped after the rings, so the device below receives the new value.
		controller.inverted = !controller.inverted;

		// Register a new modifier on the visible rings
		final ScaleModifier revealModifier = new ScaleModifier(0.25f, 1f, 1f, 0f, 1f);
		if (VX55Settings.getInstance(null)
				.isPositiveCyl()) {
			controller.ring1Lit.registerEntityModifier(revealModifier);
			controller.ring2Lit.registerEntityModifier(revealModifier);
		} else {
			controller.ring1.registerEntityModifier(revealModifier);
			controller.ring2.registerEntityModifier(revealModifier);
		}

		// Update the device
		controller.device.sendCrossCylinderState(controller.rightSide, controller.inverted, controller.changed, controller.armed, true, (byte) controller.leftSelector.getValue(), (byte) controller.rightSelector.getValue());
		// Log time of trigger to throttle further clicks
		controller.lastTriggerTime = System.currentTimeMillis();
	}

	/**
	 * The Prism control this modifier operates on
	 */
	final CcPrismControl controller;

}
