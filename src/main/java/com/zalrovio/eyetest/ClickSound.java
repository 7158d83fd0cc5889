/*
 * Plays a short click through a SoundPool that holds one stream on the music audio stream, with
 * the click resource loaded in the constructor.
 */
package com.zalrovio.eyetest;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class ClickSound {
	static ClickSound instance;
	private Context context;
	private SoundPool soundPool;
	private int soundId;
	
	public ClickSound(Context ctx){
		context=ctx;
		if(soundPool==null){
			soundPool = new SoundPool(1,AudioManager.STREAM_MUSIC,0);
			// The context must be an Activity or this cast throws ClassCastException.
			soundId=soundPool.load((Activity) context,R.raw.click,1);
		}
	}
	
	/**
	 * Keeps the context from the first call; later calls return that same instance and ignore ctx.
	 */
	public static ClickSound getInstance(Context ctx){
		if(instance==null)instance= new ClickSound(ctx);
		return instance;
	}
	
	public void playClick(){
		soundPool.play(soundId,100,100,1,0,1f);
	}
}
