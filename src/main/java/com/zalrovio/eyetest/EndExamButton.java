/*
 * Ends a running exam. It leaves exam mode, resets the exam, collects the final measurement,
 * copies it into the manager, and starts the export.
 */
package com.zalrovio.eyetest;

import com.zalrovio.widget.control.BlendedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class EndExamButton extends BlendedSprite {
	final VX55ManFragment fragment;
	EndExamButton(final VX55ManFragment fragment,
			final float pX, final float pY,
			final ITextureRegion pTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.fragment=fragment;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		/* Reset exam */
		if (fragment.examMode) {
			// There is no event-type check, so the first event of a gesture acts. Clearing
			// examMode then makes the rest of that gesture return false.
			fragment.examMode=!fragment.examMode;
			fragment.examMenuSprite.setVisible(fragment.examMode);
			// The manager is fetched from its singleton here rather than read from the fragment's
			// current field.
			fragment.dataSetManager=DataSetManager.getInstance(fragment.getActivity());
			fragment.resetExam();
			fragment.collectMeasurement();
			// Runs after resetExam. finalData and measurement are passed in that order.
			fragment.dataSetManager.copyState(fragment.dataSetManager.finalData, fragment.measurement);
			// The false flag sets this export apart from PreExamButton, which passes true for the
			// memorised session.
			fragment.dataSetManager.startExport(fragment, false);
			return true;
		}
		else
			return false;
	}
}
