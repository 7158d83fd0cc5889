package com.zalrovio.eyetest;

import android.content.Context;
import android.widget.Toast;

class RetinoButton extends org.andengine.c.e.a_2 {
	final VX55ManFragment fragment;
	RetinoButton(final VX55ManFragment fragment,
			final float pX, final float pY,
			final org.andengine.opengl.c.c.c pTextureRegion,
			final org.andengine.opengl.d.e pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.fragment=fragment;
	}

	/**
	 * Acts only while the options menu is open. The touch is then consumed whether or not g() holds.
	 * Otherwise it returns false.
	 */
	@Override
	public boolean a(final org.andengine.d.b.a_2 pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// only if they are on to begin with
		if (fragment.optionsMenuOpen==true) {
			// Every branch below flips optionsMenuOpen, so the menu is always closed after such a touch.
			if (pSceneTouchEvent.g()) {
		    	fragment.settingSound.e();
		    	fragment.settingSound.d();
		    	
				// Retino and options settings are each toggled, and their buttons get 1 with true
				// and 0 with false.
				if (VX55Settings.getInstance((Context) null).isRetino()) {
					// The setting says retino but the button reads 0, so retino is forced back on
					// and the user is asked to pick an area.
					if (fragment.retinoSprite.c()==0) {
						// retinoscopy selected - no areas - flip back
						fragment.retinoSprite.a(1);
						VX55Settings.getInstance((Context) null).setRetino(true);
						fragment.optionsMenuOpen=!fragment.optionsMenuOpen;
				    	fragment.menuBackground1Sprite.e(fragment.optionsMenuOpen);
						VX55ManFragment.statusMessage.f();
						VX55ManFragment.leftWheel.updateOnUiThread();
						fragment.getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(fragment.getActivity(), "No area selected, please select an area !", Toast.LENGTH_LONG).show();
							}
						});						
					}
					else {
						fragment.retinoSprite.a(0);
						VX55Settings.getInstance((Context) null).setRetino(false);
						fragment.optionsMenuOpen=!fragment.optionsMenuOpen;
				    	fragment.menuBackground1Sprite.e(fragment.optionsMenuOpen);
					}
				}
				else {				
					fragment.retinoSprite.a(1);
					VX55Settings.getInstance((Context) null).setRetino(true);
					fragment.optionsMenuOpen=!fragment.optionsMenuOpen;
			    	fragment.menuBackground1Sprite.e(fragment.optionsMenuOpen);
					VX55ManFragment.statusMessage.f();
					VX55ManFragment.leftWheel.updateOnUiThread();
					fragment.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(fragment.getActivity(), "No area selected, please select an area !", Toast.LENGTH_LONG).show();
						}
					});
				}

				// toggle the options setting
				if (VX55Settings.getInstance((Context) null).isOptions()) {
					fragment.optionsButton.a(0);		
					VX55Settings.getInstance((Context) null).setOptions(false);
				}
				else {
					fragment.optionsButton.a(1);
					VX55Settings.getInstance((Context) null).setOptions(true);
				}
			}	
			return true;
		}
		return false;
		
	}
}
