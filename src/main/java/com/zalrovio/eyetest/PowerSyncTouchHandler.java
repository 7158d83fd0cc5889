package com.zalrovio.eyetest;

import android.util.Log;

class PowerSyncTouchHandler extends org.andengine.c.e.a_2 {
	final VX55ManFragment fragment;
	
	PowerSyncTouchHandler(VX55ManFragment fragment, float pX, float pY, org.andengine.opengl.c.c.c pTiledTextureRegion,
			org.andengine.opengl.d.e pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		this.fragment = fragment;
	}

	@Override
	public boolean a(org.andengine.d.b.a_2 pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {

		// Calls onButtonDown only when f() is true and the hold delay has passed since the last
		// power send. The rest runs on every event.
		long holdreference = fragment.device.getHoldDelay();
		long time = fragment.device.getLastPowerSendTime();
		if (pSceneTouchEvent.f()) {
			if (System.currentTimeMillis() - time >= holdreference) {
				fragment.onButtonDown();
			}
		}

		// The first character is taken as the sign and a comma decimal is accepted: "-0,75" gives
		// 75, then -75 because of the leading "-".
		String s = fragment.addText.c().toString().substring(1);
		s = s.replace(',', '.');
		Log.i("DEBUG", "String s : " + s);
		float f = Float.valueOf(s);
		int add = Math.round((f * 100));
		if (fragment.addText.c().toString().startsWith("-")) {
			add = add * -1;

		}
		Log.i("DEBUG", "String add : " + add);

		float rightPower;
		float leftPower;

		if (!VX55Settings.getInstance(null).isPositiveCyl()) {
			rightPower = VX55ManFragment.rightLens.getSphere().getDiopters();

			leftPower = VX55ManFragment.leftLens.getSphere().getDiopters();

		} else {
			float rightSphr = VX55ManFragment.rightLens.getSphere().getDiopters();
			float rightCyln = VX55ManFragment.rightLens.getCylinder().getDiopters();

			float leftSphr = VX55ManFragment.leftLens.getSphere().getDiopters();
			float leftCyln = VX55ManFragment.leftLens.getCylinder().getDiopters();

			rightPower = rightSphr + rightCyln;
			leftPower = leftSphr + leftCyln;
		}

		// Powers are sent in hundredths of a diopter
		Log.i("DEBUG", "right:" + rightPower);
		// Example: sphere +1.00 alone, with positive cyl off, is sent as 100, or 175 with an add
		// of 75.
		int right = Math.round(rightPower * 100);

		Log.i("DEBUG", "left :" + leftPower);
		int left = Math.round(leftPower * 100);

		// Both eyes always receive the add offset when enabled, and both are resent either way.
		if (fragment.addEnabled) {
			fragment.addText.a(1.0f, 1.0f, 1.0f);
			right = right + add;
			left = left + add;
			fragment.device.send(fragment.device.powerParameter, right, right, Eye.R);
			fragment.device.send(fragment.device.powerParameter, left, left, Eye.L);
		} else {
			fragment.addText.a(0.5f, 0.5f, 0.5f);
			fragment.device.send(fragment.device.powerParameter, right, right, Eye.R);
			fragment.device.send(fragment.device.powerParameter, left, left, Eye.L);
		}
		return true;
	}
}
