package com.zalrovio.eyetest;

import com.zalrovio.widget.control.BlendedSprite;

/**
 * Control element resetting the exam and exporting the default state. It acts only while exam mode
 * is on.
 */
class EndExamButton extends BlendedSprite {
	final VX55ManFragment fragment;
	EndExamButton(final VX55ManFragment fragment,
			final float pX, final float pY,
			final org.andengine.opengl.c.c.b pTextureRegion,
			final org.andengine.opengl.d.e pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.fragment=fragment;
	}

	@Override
	public boolean a(final org.andengine.d.b.a_2 pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		/* Reset exam */
		if (fragment.examMode) {
			fragment.examMode=!fragment.examMode;
			fragment.menuBackground2Sprite.e(fragment.examMode);
			// Reassigned before resetExam, so the copy and export below use this instance.
			fragment.dataSetManager=DataSetManager.getInstance(fragment.getActivity());
			fragment.resetExam();
			fragment.collectMeasurement();
			// Runs after resetExam. finalData and measurement are passed in that order.
			fragment.dataSetManager.copyState(fragment.dataSetManager.finalData, fragment.measurement);
			fragment.dataSetManager.startExport(fragment, false);
			return true;
		}
		else
			return false;
	}
}
