package cn.daltevex.lib.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import cn.daltevex.lib.config.AppConfig;

import java.util.HashMap;

/**
 * Sound Player
 * 
 */
 public class SoundPlayer {
	/**
	 * volatile makes the double-checked creation in getInstance publish a fully built object.
	 */
	private static volatile SoundPlayer instance;
	/**
	 * the sound pool
	 */
	private SoundPool soundPool;
	/**
	 * the buffered sound id
	 */
	private HashMap soundIds;

	/**
	 * private constructor
	 */
	@SuppressLint("UseSparseArrays")
	private SoundPlayer() {
		soundPool = new SoundPool(AppConfig.getInstance().getMaxStreams(), AudioManager.STREAM_MUSIC, 0);
		soundIds = new HashMap();
	}

	/**
	 * get the sound player
	 * 
	 * @return the sound player
	 */
	public static SoundPlayer getInstance() {
		if (null == instance)
			synchronized (SoundPlayer.class) {
				if (null == instance)
					instance = new SoundPlayer();
			}
		return instance;
	}

	/**
	 * play the specific audio
	 * 
	 * @param soundID
	 *            the sound's 1-based place in the ids given to loadSounds
	 * @param loop
	 *            the loop count
	 */
	public void playSound(int soundID, int loop) {
		// Keys are 1-based positions. An id that was never loaded returns null, and the unboxing
		// throws.
		int soundPoolID = (Integer) soundIds.get(soundID);
		soundPool.play(soundPoolID, 1, 1, 1, loop, 1.0f);
	}

	/**
	 * load audios
	 * 
	 * @param context
	 *            the context
	 * @param soundIDs
	 *            the sound resources id
	 */
	public void loadSounds(Context context, int[] soundIDs) {
		for (int i = 0; i < soundIDs.length; i++) {
			int soundPoolID = soundPool.load(context, soundIDs[i], 1);
			// Positions restart at 1 on every call, so a later loadSounds replaces earlier entries
			// at the same positions.
			soundIds.put(i + 1, soundPoolID);
		}
	}
}
