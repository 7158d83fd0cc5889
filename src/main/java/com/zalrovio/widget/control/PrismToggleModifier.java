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
	 * @param pFromAlpha
	 * @param pToAlpha
	 * @param pFromScale
	 * @param pToScale
	 */
	PrismToggleModifier(final CcPrismControl controller, final float pDuration, final float pFromAlpha, final float pToAlpha, final float pFromScale, final float pToScale) {
		super(pDuration, pFromAlpha, pToAlpha, pFromScale, pToScale);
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
		final ScaleModifier alphaRevealModifier = new ScaleModifier(0.25f, 1f, 1f, 0f, 1f);
		if (VX55Settings.getInstance(null)
				.isPositiveCyl()) {
			controller.ring1Lit.registerEntityModifier(alphaRevealModifier);
			controller.ring2Lit.registerEntityModifier(alphaRevealModifier);
		} else {
			controller.ring1.registerEntityModifier(alphaRevealModifier);
			controller.ring2.registerEntityModifier(alphaRevealModifier);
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
