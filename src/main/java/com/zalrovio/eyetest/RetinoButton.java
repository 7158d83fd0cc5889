/*
 * Switches retinoscopy from the tools menu on a touch-up while the menu is open. Turning it on
 * sets frame 1, resumes the fragment's static status message, opens the retinoscopy popup on the
 * static left wheel, and posts a toast asking for an area. Turning it off sets frame 0. Each
 * branch closes the tools menu, and then the Options flag and its button frame are flipped.
 */
package com.zalrovio.eyetest;

import android.widget.Toast;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class RetinoButton extends AnimatedSprite {
	final VX55ManFragment fragment;
	RetinoButton(final VX55ManFragment fragment,
			final float pX, final float pY,
			final ITiledTextureRegion pTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.fragment=fragment;
	}

	/**
	 * Acts only while the options menu is open. The touch is then consumed whether or not isActionUp() holds.
	 * Otherwise it returns false.
	 */
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// only if they are on to begin with
		if (fragment.optionsMenuOpen==true) {
			// Every branch below flips optionsMenuOpen, so the menu is always closed after such a touch.
			if (pSceneTouchEvent.isActionUp()) {
		    	fragment.settingSound.stop();
		    	fragment.settingSound.play();
		    	
				// While retinoscopy is on, the frame decides what happens. Frame 0 means it is on
				// with no area chosen, so the popup is offered again; any other frame switches it
				// off. For example: starting off, a tap gives frame 1 and the popup, and
				// RetinoPopupListener sets frame 0 when the popup closes. The next tap then shows
				// the popup again instead of switching off.
				if (VX55Settings.getInstance(null).isRetino()) {
					if (fragment.retinoSprite.getCurrentTileIndex()==0) {
						// retinoscopy selected - no areas - flip back
						fragment.retinoSprite.setCurrentTileIndex(1);
						// The setting is already true here, so this call keeps it unchanged.
						VX55Settings.getInstance(null).setRetino(true);
						fragment.optionsMenuOpen=!fragment.optionsMenuOpen;
				    	fragment.toolsMenuSprite.setVisible(fragment.optionsMenuOpen);
						VX55ManFragment.statusMessage.resume();
						VX55ManFragment.leftWheel.showRetinoscopyPopup();
						// The toast is built inside a runnable passed to runOnUiThread, so it is
						// shown on the activity's UI thread.
						fragment.getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(fragment.getActivity(), "No area selected, please select an area !", Toast.LENGTH_LONG).show();
							}
						});						
					}
					else {
						fragment.retinoSprite.setCurrentTileIndex(0);
						VX55Settings.getInstance(null).setRetino(false);
						fragment.optionsMenuOpen=!fragment.optionsMenuOpen;
				    	fragment.toolsMenuSprite.setVisible(fragment.optionsMenuOpen);
					}
				}
				else {				
					fragment.retinoSprite.setCurrentTileIndex(1);
					VX55Settings.getInstance(null).setRetino(true);
					fragment.optionsMenuOpen=!fragment.optionsMenuOpen;
			    	fragment.toolsMenuSprite.setVisible(fragment.optionsMenuOpen);
					VX55ManFragment.statusMessage.resume();
					VX55ManFragment.leftWheel.showRetinoscopyPopup();
					fragment.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(fragment.getActivity(), "No area selected, please select an area !", Toast.LENGTH_LONG).show();
						}
					});
				}

				// toggle the options setting
				if (VX55Settings.getInstance(null).isOptions()) {
					fragment.optionsButton.setCurrentTileIndex(0);		
					VX55Settings.getInstance(null).setOptions(false);
				}
				else {
					fragment.optionsButton.setCurrentTileIndex(1);
					VX55Settings.getInstance(null).setOptions(true);
				}
			}	
			return true;
		}
		return false;
		
	}
}
