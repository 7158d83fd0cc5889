/*
 * Touch sprite that flips a cross cylinder between two positions. Each accepted touch-down toggles
 * the controller's changed flag, animates a 45-degree rotation relative to the base sprite, and
 * shifts the stored offset. It then replays the rotation sound and sends the full state to the
 * device.
 */
package com.zalrovio.widget.control;

import org.andengine.entity.modifier.RotationModifier;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class CrossCylinderSprite extends BlendedSprite {
	CrossCylinderSprite(final CcPrismControl controller, final float pX, final float pY, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.controller = controller;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// Touches count only while the controller is armed and at least delay ms have passed since
		// lastTriggerTime; both this method and PrismToggleModifier reset that time.
		if (controller.armed && System.currentTimeMillis() - controller.lastTriggerTime >= controller.delay) {
			if (pSceneTouchEvent.isActionDown()) {
				controller.changed = !controller.changed;
				if (controller.changed) {
					this.registerEntityModifier(new RotationModifier(0.3f, controller.offset + controller.baseSprite.getRotation(), controller.offset - 45 + controller.baseSprite.getRotation()));
					// The offset shifts differently by side: the right side moves -45 and then +45
					// on the next tap, the left side +135 and then -135, so two taps return either
					// side to its start.
					if (controller.rightSide) {
						controller.offset -= 45;
					} else {
						controller.offset += 135;
					}
				} else {
					this.registerEntityModifier(new RotationModifier(0.3f, controller.offset + controller.baseSprite.getRotation(), controller.offset + 45 + controller.baseSprite.getRotation()));
					if (controller.rightSide) {
						controller.offset += 45;
					} else {
						controller.offset -= 135;
					}
				}
				controller.rotationSound.stop();
				controller.rotationSound.play();
				// Sends the side, inverted, changed and armed flags, plus both selector values
				// narrowed to bytes.
				controller.device.sendCrossCylinderState(controller.rightSide, controller.inverted, controller.changed, controller.armed, true, (byte) controller.leftSelector.getValue(), (byte) controller.rightSelector.getValue());
				controller.lastTriggerTime = System.currentTimeMillis();
			}
		}
		return true;
	}

	final CcPrismControl controller;
}
