package com.prinevia.drumsheroes;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseIntArray;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Plays a kit screen's samples and keeps its recorded takes. A take is a list of hits, each with
 * its time from the start of the take, its raw sample and its volume; takes are stored in a
 * preferences file of the kit screen's own, named by when they were made.
 */
public class SoundPlayer {
	private static final int MAX_STREAMS = 16;

	private final Context context;
	private final SoundPool soundPool;
	private final SharedPreferences records;
	private final float maxVolume;
	private final Handler handler = new Handler(Looper.getMainLooper());
	// sound id to raw resource, and back, so that a take names samples that outlive the pool
	private final SparseIntArray soundResources = new SparseIntArray();
	private final SparseIntArray resourceSounds = new SparseIntArray();

	private StringBuilder take;
	private long takeStart;

	public SoundPlayer(Context context) {
		this.context = context;
		soundPool = new SoundPool.Builder().setMaxStreams(MAX_STREAMS)
				.setAudioAttributes(new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_GAME)
						.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
				.build();
		// The file name carries the screen's full class name, so each kit screen, left or right
		// handed, keeps and lists only its own takes.
		records = context.getSharedPreferences("records_" + context.getClass().getName(), Context.MODE_PRIVATE);
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Volumes arrive in music-stream steps. Dividing by this maximum turns them into
		// SoundPool's 0..1 scale.
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	/** Loads a raw sample and returns its sound id, which is never 0. */
	public int loadSound(int resId) {
		int soundId = soundPool.load(context, resId, 1);
		soundResources.put(soundId, resId);
		resourceSounds.put(resId, soundId);
		return soundId;
	}

	/** Plays a sample at a volume in music-stream steps, from 0 to the stream's maximum. */
	public void playSound(int soundId, float volume) {
		// With a maximum of 15, a volume of 3 plays at 0.2, and a volume of 15 plays at 1.0.
		float level = volume / maxVolume;
		soundPool.play(soundId, level, level, 1, 0, 1f);
		// Each hit is appended as "ms:raw id:volume;". For example, a hit at 250 ms with volume 3
		// is written as "250:<raw id>:3.0;". Playing a take back while recording records those
		// hits again.
		if (take != null) {
			take.append(SystemClock.uptimeMillis() - takeStart).append(':')
					.append(soundResources.get(soundId)).append(':').append(volume).append(';');
		}
	}

	public void pause() {
		soundPool.autoPause();
		// Dropping the queued callbacks stops a take that is being played back. Otherwise its hits
		// would sound after the screen leaves.
		handler.removeCallbacksAndMessages(null);
	}

	public void release() {
		handler.removeCallbacksAndMessages(null);
		soundPool.release();
	}

	public void startRecording() {
		take = new StringBuilder();
		takeStart = SystemClock.uptimeMillis();
	}

	/** Keeps the running take, if there is one. */
	public void stopRecording() {
		if (take == null) {
			return;
		}
		// The fields are fixed-width, so the names sort in time order. Two takes stopped in the
		// same millisecond share a name, and the later one replaces the earlier.
		String name = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
		records.edit().putString(name, take.toString()).apply();
		take = null;
	}

	/** This kit screen's takes, oldest first. */
	public List<String> getRecordings() {
		List<String> names = new ArrayList<String>(records.getAll().keySet());
		// Sorting by string gives oldest first, because of the name format used in stopRecording.
		Collections.sort(names);
		return names;
	}

	/** Plays a take back: each hit at its time, with its sample and volume. */
	public void playRecording(String name) {
		// An unknown name yields "", which splits to one empty piece and is skipped. A stored take
		// ends with ';', which leaves no empty piece after it.
		for (String hit : records.getString(name, "").split(";")) {
			if (hit.isEmpty()) {
				continue;
			}
			String[] parts = hit.split(":");
			// A raw id with no sample loaded in this player gives 0, which loadSound never
			// returns.
			final int soundId = resourceSounds.get(Integer.parseInt(parts[1]));
			final float volume = Float.parseFloat(parts[2]);
			// Every hit is posted with its delay counted from now, so the spacing between hits is
			// kept. pause() and release() drop the hits that are still pending.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					playSound(soundId, volume);
				}
			}, Long.parseLong(parts[0]));
		}
	}

	public void deleteRecording(String name) {
		records.edit().remove(name).apply();
	}
}
