/*
 * Sprite touch handler that can flip near vision on a press, then on every touch event recomputes
 * both eyes' powers and sends them to the device. Powers come from the static wheels, with
 * leftWheel feeding Eye.R and rightWheel feeding Eye.L. Each power is converted to hundredths. In
 * near vision the addition parsed from additionText is added before sendValue is called for Eye.R,
 * then Eye.L.
 */
package com.zalrovio.eyetest;

import android.util.Log;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class LeftFarNearTouchHandler extends AnimatedSprite {
	final VX55ManFragment fragment;
	
	LeftFarNearTouchHandler(VX55ManFragment fragment, float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		this.fragment = fragment;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {

		// Calls toggleNearVision only when isActionDown() is true and the hold delay has passed since the last
		// power send. Everything below runs on every event.
		long holdDelay = fragment.device.getHoldDelay();
		long lastPowerSendTime = fragment.device.getLastPowerSendTime();
		if (pSceneTouchEvent.isActionDown()) {
			if (System.currentTimeMillis() - lastPowerSendTime >= holdDelay) {
				fragment.toggleNearVision();
			}
		}

		// additionText must hold a sign character followed by a number. The first character is
		// dropped and a comma decimal becomes a dot, so "-1,25" parses as 1.25, becomes 125, and
		// turns into -125 at the sign check. Empty or non-numeric text makes substring or
		// Float.valueOf throw.
		String addText = fragment.additionText.getText().toString().substring(1);
		addText = addText.replace(',', '.');
		Log.i("DEBUG", "String s : " + addText);
		float addValue = Float.valueOf(addText);
		int add = Math.round((addValue * 100));
		if (fragment.additionText.getText().toString().startsWith("-")) {
			add = add * -1;

		}
		Log.i("DEBUG", "String add : " + add);

		float rightPower;
		float leftPower;

		// In positive-cylinder mode the sent power is sphere plus cylinder, e.g. -2.00 + 0.75 =
		// -1.25, sent as -125. Otherwise the sphere alone is sent.
		if (!VX55Settings.getInstance(null).isPositiveCyl()) {
			rightPower = VX55ManFragment.leftWheel.getSphere().getValue();
			leftPower = VX55ManFragment.rightWheel.getSphere().getValue();

		} else {
			float rightSphr = VX55ManFragment.leftWheel.getSphere().getValue();
			float rightCyln = VX55ManFragment.leftWheel.getCylinder().getValue();

			float leftSphr = VX55ManFragment.rightWheel.getSphere().getValue();
			float leftCyln = VX55ManFragment.rightWheel.getCylinder().getValue();

			rightPower = rightSphr + rightCyln;
			leftPower = leftSphr + leftCyln;
		}

		// Powers are sent in hundredths of a diopter
		Log.i("DEBUG", "right :" + rightPower);
		int right = Math.round((rightPower * 100));
		Log.i("DEBUG", "left :" + leftPower);
		int left = Math.round((leftPower * 100));

		// nearVision is read after any toggle above. With it on, the addition is added to both
		// eyes, e.g. -125 + 125 = 0, and the addition text turns white. With it off, the text
		// greys and plain powers go out.
		if (fragment.nearVision) {
			fragment.additionText.setColor(1.0f, 1.0f, 1.0f);
			right = right + add;
			left = left + add;
			fragment.device.sendValue(fragment.device.sphereLimits, right, right, Eye.R);
			fragment.device.sendValue(fragment.device.sphereLimits, left, left, Eye.L);
		} else {
			fragment.additionText.setColor(0.5f, 0.5f, 0.5f);
			fragment.device.sendValue(fragment.device.sphereLimits, right, right, Eye.R);
			fragment.device.sendValue(fragment.device.sphereLimits, left, left, Eye.L);
		}

		return true;
	}
}
