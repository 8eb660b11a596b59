/*
 * Wraps a SoundPool on the music stream to play short sounds by numbers the caller chooses.
 * LoadRaw must run for a number before Play uses it, because Play looks up the pool's sample id in
 * the map that LoadRaw fills.
 */
package com.ixrirel.wjdsalesmanmodel.base.pub.utility;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class AudioUtil {
	private SoundPool mSoundPool = null;
	private HashMap<Integer, Integer> soundPoolMap = new HashMap<Integer, Integer>();
	private AudioManager mAudioManager = null;
	private Context mContext;

	public AudioUtil(Context context) {
		
		this.mContext = context;
		// Up to 4 sounds can play at the same time on the music stream.
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		mAudioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
	}

	// 加载声音
	// index 声音的编号，同时用作优先级
	// resId 声音的资源id
	public void LoadRaw(int index, int resId) {

		if (this.mSoundPool != null && this.soundPoolMap != null) {
			// Maps the caller's number to the sample id returned by load; SoundPool loads
			// asynchronously, so a sound played right after loading may be silent.
			this.soundPoolMap.put(index,
					this.mSoundPool.load(this.mContext, resId, index));
		}

	}

	/**
	 * 
	 * @param sound : 声音编号
	 * @param loop : 循环次数
	 * @param volume  音量
	 */
	public void Play(int sound, int loop, float volume) {
		if (mAudioManager != null) {
			float streamVolumeCurrent = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			float streamVolumeMax = mAudioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			System.out.print("streamVolumeCurrent:" + streamVolumeCurrent);
			System.out.print("streamVolumeMax:" + streamVolumeMax);

			// The resulting level depends only on the device volume unless volume exceeds the max
			// index: with current 6 and max 15, both 0.5 and -1 give 0.4, while 20 gives 1.
			float mVolume = 0;
			if (volume<0) {
				mVolume = streamVolumeCurrent / streamVolumeMax;
			} else if (volume>streamVolumeMax) {
				mVolume = 1;
			} else {
				mVolume = streamVolumeCurrent / streamVolumeMax;
			}
			// A number never passed to LoadRaw gives null from the map, which cannot unbox to an
			// int; loop 0 plays once and -1 repeats forever, at priority 1 and normal rate.
			mSoundPool.play(this.soundPoolMap.get(sound), mVolume, mVolume, 1,
					loop, 1f);
		}

	}

}
