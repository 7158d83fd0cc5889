/*
 * Sends the memorised exam session from the exam menu. If a session is stored, it leaves exam mode
 * and exports the previous manager. If not, a short toast is shown and exam mode stays on.
 */
package com.zalrovio.eyetest;

import android.widget.Toast;

import com.zalrovio.widget.control.BlendedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Control element sending the memorised exam session
 *
 */
class PreExamButton extends BlendedSprite {
	final VX55ManFragment fragment;
	PreExamButton(final VX55ManFragment fragment, final float pX, final float pY,
			final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.fragment=fragment;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// Runs on every touch, even outside exam mode, so after any touch here the previous
		// manager is the current one.
		fragment.previousDataSetManager=fragment.dataSetManager;
		if (fragment.examMode &&
				VX55Settings.getInstance(null).isPreviousSession()) {
			fragment.examMode=!fragment.examMode;
			fragment.examMenuSprite.setVisible(fragment.examMode);
			// true marks this as the memorised-session export, as opposed to the false passed by
			// EndExamButton.
			fragment.previousDataSetManager.startExport(fragment, true);
			return true;
		}
		else {
			if (fragment.examMode &&
					!VX55Settings.getInstance(null).isPreviousSession()) {
				fragment.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(fragment.getActivity(), 
								"No exam memorised.", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
		// Reached outside exam mode or when no session is stored; in both cases the touch is not
		// consumed.
		return false;
		
	}
}
