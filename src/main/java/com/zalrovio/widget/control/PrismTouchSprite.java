package com.zalrovio.widget.control;

import android.util.Log;

import com.zalrovio.eyetest.DeviceButton;
import com.zalrovio.eyetest.VX55ManFragment;
import com.zalrovio.eyetest.VX55Settings;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Touch handler sprite for the prism of a {@link CcPrismControl}
 */
class PrismTouchSprite extends BlendedSprite {
	/**
	 * Constructor.<br>
	 * <nl>
	 * Needs an instance of {@link CcPrismControl} to fetch the
	 * components it controls.
	 * 
	 * @param controller
	 * @param pX
	 * @param pY
	 * @param pTextureRegion
	 * @param pVertexBufferObjectManager
	 */
	PrismTouchSprite(final CcPrismControl controller, final float pX, final float pY, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		// Keep a reference to the controller to be able to fetch components
		this.controller = controller;
	}

	/**
	 * Handles prism-related events
	 * 
	 * @param pSceneTouchEvent
	 * @param pTouchAreaLocalX
	 * @param pTouchAreaLocalY
	 */
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// Both settings are read on every touch, so a mode change applies from the next event on.
		final boolean isCcPrism = VX55Settings.getInstance(null)
				.isCcPrism();
		boolean binocular = VX55Settings.getInstance(null)
				.isBinocular();
		
		// The wait below counts from the device's last command time, so every control that sets
		// that time also delays this one.
		controller.lastChangeTime = controller.device.getLastCommandTime();

		// Handle Binocular
		if (binocular) {
			if (pSceneTouchEvent.isActionUp()) {
				// The toast goes through runOnUiThread because it may not be shown from this
				// thread; handling of the touch continues afterwards.
				controller.activity.runOnUiThread(new BinocularToast(this));
			}
		}

		// prismWait is the wait before a non-CC touch counts: 1000, 1300 or 3000 ms, chosen
		// from the sprites below.
		controller.prismWait = 0;

		controller.cylinderAxis = controller.rightSide ? VX55ManFragment.leftWheel.axisIndicator.getValue() : VX55ManFragment.rightWheel.axisIndicator.getValue();

		if (0 == controller.moletteSprite.getValue()) {
			controller.prismWait = 1000;
		} else if (0 == controller.prismSprite.getValue()) {
			if (((int) (controller.moletteSprite.getLimits()
					.getScale() * controller.moletteSprite.getValue())) < 0) {
				if (0 == controller.prismSprite.getValue()) {
					controller.prismWait = 3000;
					Log.d("SupportCCPrisme", "time 3000");
				}
			} else {
				controller.prismWait = 1300;
			}
		} else {
			controller.prismWait = 3000;
		}
		// crossCylinderWait is the wait for CC touches: 1500 ms, plus 1500 (angle > 0, inverted), 1300
		// (angle > 0) or 700 (inverted only), plus 300 if changed. For example, a positive angle,
		// inverted and changed gives 1500 + 1500 + 300 = 3300 ms.
		controller.crossCylinderWait = 1500;

		if (controller.cylinderAxis > 0) {
			if (controller.inverted) {
				controller.crossCylinderWait += 1500;
			} else {
				controller.crossCylinderWait += 1300;
			}
		} else if (controller.inverted) {
			controller.crossCylinderWait += 700;
		}

		if (controller.changed) {
			controller.crossCylinderWait += 300;
		}

		// At most one branch runs, chosen by isCcPrism, and each needs its own wait since
		// lastChangeTime.
		if (!isCcPrism
				&& System.currentTimeMillis() - controller.lastChangeTime >= controller.prismWait) {
			if (pSceneTouchEvent.isActionDown()) {
				if (controller.rightSide) {
					if (!controller.active) {
						controller.applyState(true, 0);
						controller.device.setButtonState(DeviceButton.RIGHT_PRISM, true);
					} else {
						controller.applyState(true, 1);
						controller.device.setButtonState(DeviceButton.RIGHT_PRISM, false);
					}
				} else {
					if (!controller.active) {
						controller.applyState(false, 0);
						controller.device.setButtonState(DeviceButton.LEFT_PRISM, true);
					} else {
						controller.applyState(false, 1);
						controller.device.setButtonState(DeviceButton.LEFT_PRISM, false);
					}
				}
				// Recording the time restarts the wait for this and every other control reading
				// it.
				controller.device.setLastCommandTime(System.currentTimeMillis());
			}
		} else if (isCcPrism
				&& System.currentTimeMillis() - controller.lastChangeTime >= controller.crossCylinderWait
				&& pSceneTouchEvent.isActionDown()) {
			if (controller.rightSide) {
				if (!controller.armed) {
					controller.applyState(true, 2);
				} else {
					controller.applyState(true, 1);
				}
			} else {
				if (!controller.armed) {
					controller.applyState(false, 2);
				} else {
					controller.applyState(false, 1);
				}
			}
			controller.device.setLastCommandTime(System.currentTimeMillis());
		}
		// The event is always consumed, even when throttled or ignored.
		return true;
	}

	/**
	 * Reference to CcPrismControl instance to fetch the needed components
	 */
	final CcPrismControl controller;

}
