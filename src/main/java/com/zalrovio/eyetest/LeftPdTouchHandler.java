/*
 * Drag handler for the PD sprite. A press records the start Y and starting PD. A move turns
 * vertical distance into a clamped PD and repositions texts, axis sprites and the indicator. A
 * release converts the PD to steps and sends them. Each phase is skipped while the hold delay
 * since the last PD send has not elapsed. In full-PD mode pdLeftValue follows pdRightValue and the
 * steps go out as Eye.B.
 */
package com.zalrovio.eyetest;

import android.util.Log;
import com.zalrovio.widget.control.BlendedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Vertical drag sets the PD. Values update live on isActionMove() and are sent to the device only on isActionUp().
 */
class LeftPdTouchHandler extends BlendedSprite {
	final VX55ManFragment fragment;
	
	/**
	 * startY, pdlDelta and startPdl carry state from the press to the move events of the same
	 * drag.
	 */
	float startY;
	float pdlDelta;
	float startPdl;

	LeftPdTouchHandler(VX55ManFragment fragment, float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.fragment = fragment;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {

		long holdDelay = fragment.device.getHoldDelay();
		long lastPdSendTime = fragment.device.getLastPdSendTime();
		
		if (pSceneTouchEvent.isActionDown()
				&& System.currentTimeMillis() - lastPdSendTime >= holdDelay) {
			startY = pSceneTouchEvent.getY();
			startPdl = fragment.pdRightValue.getValue();

			Log.i("DEBUG1", "initalPDL :" + startPdl);
			
			// Both sprites grey during a drag unless half PD is on, in which case only
			// leftPdSprite greys.
			fragment.leftPdSprite.setColor(0.5f, 0.5f, 0.5f);
			if (!VX55Settings.getInstance(fragment.getActivity()).isHalfPD()) {
				fragment.rightPdSprite.setColor(0.5f, 0.5f, 0.5f);
			}
			pdlDelta = (float) 0.0;
		} else if (pSceneTouchEvent.isActionMove()
				&& System.currentTimeMillis() - lastPdSendTime >= holdDelay) {
			// Vertical drag distance changes the PD value, clamped to the parameter range
			pdlDelta = pSceneTouchEvent.getY() - startY;

			// Every 25 pixels of drag change the PD by one unit, e.g. start 32 and a 50 px drag
			// down gives 34, before clamping to the pdLimits range.
			fragment.pdRightValue.setValue(startPdl + pdlDelta / 25.0f);
			if (fragment.pdRightValue.getValue() > fragment.device.pdLimits.getMax()) {
				fragment.pdRightValue.setValue(fragment.device.pdLimits.getMax());
			}
			if (fragment.pdRightValue.getValue() < fragment.device.pdLimits.getMin()) {
				fragment.pdRightValue.setValue(fragment.device.pdLimits.getMin());
			}

			int steps;
			if (!VX55Settings.getInstance(fragment.getActivity()).isHalfPD()) {
				fragment.pdLeftValue.setValue(fragment.pdRightValue.getValue());
				// Steps are scale × PD × 2, truncated toward zero by the int cast, e.g. with scale
				// 1 a PD of 31.7 gives (int)63.4 = 63.
				steps = (int) ((fragment.device.pdLimits.getScale()*fragment.pdRightValue.getValue())*2.0);
				fragment.pdBothSteps = steps;
			} else {
				steps = (int) ((fragment.device.pdLimits.getScale()*fragment.pdRightValue.getValue())*2.0);
				fragment.pdRightSteps = steps;
			}
			// pdlnow holds pdRightValue and pdrnow holds pdLeftValue. Adding 0.5 before the int
			// cast rounds positive values, e.g. 31.6 + 31.6 = 63.2 shows 63.
			float pdlnow = fragment.pdRightValue.getValue();
			float pdrnow = fragment.pdLeftValue.getValue();
			int shownPd = (int) (pdlnow + pdrnow + 0.5f);
			fragment.pdSumText.setText(String.format("%d", shownPd));

			shownPd = (int) (pdlnow + 0.5f);
			fragment.rightPdText.setText(String.format("%d", shownPd));

			shownPd = (int) (pdrnow + 0.5f);
			fragment.leftPdText.setText(String.format("%d", shownPd));

			if (VX55Settings.getInstance(fragment.getActivity()).isHalfPD()) {
				fragment.rightPdText.setVisible(true);
				fragment.leftPdText.setVisible(true);
			} else {
				fragment.rightPdText.setVisible(false);
				fragment.leftPdText.setVisible(false);
			}

			// The axis sprites shift from 242 and 721 by the PD's offset from 32, e.g. pdlnow 34
			// puts the left sprite at 240.
			fragment.leftAxisSprite
					.setX(242 - (pdlnow - 32.0f));
			VX55ManFragment.leftWheel.updateLayout();
			fragment.rightAxisSprite
					.setX(721 + (pdrnow - 32.0f));
			VX55ManFragment.rightWheel.updateLayout();
			// The indicator sits at 401 when the average PD is 26 and moves about 5.93 px left per
			// unit, e.g. an average of 32 gives about 365.43.
			float indicatorX = -5.928571f * (pdlnow + pdrnow) / 2.0f
					+ (401.0f - 26.0f * -5.928571f);
			fragment.pdIndicatorSprite.setX(indicatorX);
		}
		// Only this branch sends to the device. In half-PD mode the step count from pdRightValue goes
		// out as Eye.R.
		if (pSceneTouchEvent.isActionUp()){
			if (System.currentTimeMillis() - lastPdSendTime >= holdDelay) {
				fragment.leftPdSprite.setColor(1, 1, 1);
				fragment.rightPdSprite.setColor(1, 1, 1);
	
				int steps;
				if (!VX55Settings.getInstance(fragment.getActivity()).isHalfPD()) {
					// pdRightValue is copied into pdLeftValue before sending, so both match the
					// single Eye.B step count.
					fragment.pdLeftValue.setValue(fragment.pdRightValue.getValue());
					steps = (int) ((fragment.device.pdLimits.getScale()*fragment.pdRightValue.getValue())*2.0);
					fragment.device.sendValue(fragment.device.pdLimits, steps, steps, Eye.B);
					fragment.pdBothSteps = steps;
				} else {
					steps = (int) ((fragment.device.pdLimits.getScale()*fragment.pdRightValue.getValue())*2.0);
					fragment.device.sendValue(fragment.device.pdLimits, steps, steps, Eye.R);
					fragment.pdRightSteps = steps;
				}
	
			}
		}
		return true;
	}
}
