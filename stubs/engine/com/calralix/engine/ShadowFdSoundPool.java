// Stand-in for SoundPool's native loading from a file descriptor (Robolectric's SoundPool only loads paths) and its native autoPause/autoResume.
package com.calralix.engine;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Stands in for SoundPool's native loader on the host (Robolectric's SoundPool only loads paths):
 * a sound from an AssetFileDescriptor is kept under "fd:OFFSET+LENGTH" and reported loaded on the
 * looper, as Android does once it has decoded it; autoPause holds the pool's streams (paused) until autoResume.
 */
@Implements(SoundPool.class)
public class ShadowFdSoundPool extends ShadowSoundPool {

	@Implementation
	protected int load(AssetFileDescriptor afd, int priority) {
		if (afd == null)
			return 0;
		final String path = "fd:" + afd.getStartOffset() + "+" + afd.getLength();
		int id = load(path, priority);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				notifyPathLoaded(path, true);
			}
		});
		return id;
	}

	public boolean paused;

	@Implementation
	protected void autoPause() {
		paused = true;
	}

	@Implementation
	protected void autoResume() {
		paused = false;
	}
}
