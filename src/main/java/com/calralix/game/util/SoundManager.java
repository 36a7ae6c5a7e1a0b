/*
 * Plays short effects from a SoundPool and one background track from a MediaPlayer. Effects are
 * cached by path: the first request for a path only starts loading and queues its volumes and loop
 * count, and onLoadComplete plays it once ready; later requests play the cached id directly. One
 * MediaPlayer is kept at a time, and pause and resume track whether the music was paused here, so
 * resume restarts only what pause stopped.
 */
package com.calralix.game.util;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * 音效(SoundPool，按路径缓存)和背景音乐(MediaPlayer)
 */
public class SoundManager implements SoundPool.OnLoadCompleteListener {

	private SoundPool soundPool;
	private HashMap<String, Integer> soundIds = new HashMap<String, Integer>();
	// 加载完成后才能播放：soundId -> {left, right, loop}
	private HashMap<Integer, float[]> pendingPlays = new HashMap<Integer, float[]>();

	private MediaPlayer music = null;
	private boolean musicPaused = false;

	public SoundManager() {
		// At most 16 effect streams at once, on the music stream.
		soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
		soundPool.setOnLoadCompleteListener(this);
	}

	public boolean playSound(AssetFileDescriptor afd, String soundPath, float left, float right, int loop) {
		Integer id = soundIds.get(soundPath);
		if (id == null) {
			int newId = soundPool.load(afd, 1);
			// 0 from load means the load did not start; nothing is cached, so the next call tries
			// again.
			if (newId == 0)
				return false;
			soundIds.put(soundPath, newId);
			// The loop count is stored as a float in the same array and cast back to int on play.
			pendingPlays.put(newId, new float[] { left, right, loop });
			return true;
		}
		// play returns 0 on failure, which becomes false.
		return soundPool.play(id, left, right, 1, loop, 1.0f) != 0;
	}

	@Override
	public void onLoadComplete(SoundPool pool, int sampleId, int status) {
		// Removed before the status check so a failed load leaves no queued play behind.
		float[] p = pendingPlays.remove(sampleId);
		if (status != 0) {
			// Drops the path's cache entry by value, so the next request for that path loads it
			// again.
			soundIds.values().remove(sampleId);
			return;
		}
		if (p != null)
			pool.play(sampleId, p[0], p[1], 1, (int) p[2], 1.0f);
	}

	public boolean playMusic(AssetFileDescriptor afd, float left, float right, boolean loop) {
		// Any previous track is stopped and released first, so only one player exists.
		stopMusic();
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			player.setLooping(loop);
			player.setVolume(left, right);
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the new player is released and music stays null, since stopMusic has
			// already cleared it.
			player.release();
			return false;
		}
		music = player;
		musicPaused = false;
		return true;
	}

	public boolean stopMusic() {
		if (music == null)
			return false;
		music.stop();
		music.release();
		music = null;
		return true;
	}

	public void pauseAllSound() {
		soundPool.autoPause();
		if (music != null && music.isPlaying()) {
			music.pause();
			// Set only when music was playing, so resume does not restart a track that was already
			// paused or stopped.
			musicPaused = true;
		}
	}

	public void resumeAllSound() {
		soundPool.autoResume();
		if (music != null && musicPaused) {
			music.start();
			musicPaused = false;
		}
	}

	public void destroy() {
		stopMusic();
		// A released SoundPool cannot be used again; further effects need a new SoundManager.
		soundPool.release();
	}
}
