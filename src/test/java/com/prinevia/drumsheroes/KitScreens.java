/*
 * Helpers that let KitScreenTest act on a kit screen and inspect its results. Private fields are
 * reached by reflection and type, the SoundPool and MediaPlayer are read through their Robolectric
 * shadows, and views are driven by dispatching touch events or performClick. assertPlays combines
 * these: it clears the pool's history, touches a pad and checks for exactly one playback of the
 * expected sample at slider value / MAX_VOLUME.
 */
package com.prinevia.drumsheroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.List;

/** Drives a kit screen as a person would, and reads what its SoundPlayer and loop player did. */
final class KitScreens {
	/**
	 * The music stream's maximum as the screens see it; slider values are divided by it, so a
	 * value of 3 plays at 0.2. The volume-bar test checks the bar's maximum equals it.
	 */
	static final int MAX_VOLUME = 15;

	private KitScreens() {
	}

	static void touch(Activity activity, int padId) {
		View pad = activity.findViewById(padId);
		// Only ACTION_DOWN is sent, at time 0 and position (0, 0), and no ACTION_UP follows, so
		// pads are expected to sound on the down event alone.
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
		pad.dispatchTouchEvent(down);
		down.recycle();
	}

	/** Waits for the volume loader thread that onCreate starts. */
	static void awaitVolumes() throws InterruptedException {
		// Joins every thread still carrying a default "Thread-" name, waiting up to 2000 ms for
		// each; the loader is only waited for while it keeps such a name.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().startsWith("Thread-")) {
				thread.join(2000);
			}
		}
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, Class<T> type) {
		// Walks up the class chain and returns the first declared field whose type is exactly
		// type, not a subclass; with two fields of that type the first one found wins.
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == type) {
					f.setAccessible(true);
					try {
						return (T) f.get(owner);
					} catch (IllegalAccessException e) {
						throw new AssertionError(e);
					}
				}
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " in " + owner.getClass());
	}

	static ShadowSoundPool pool(Activity activity) {
		// The SoundPool sits inside the screen's SoundPlayer, so two lookups are chained.
		return shadowOf(field(field(activity, SoundPlayer.class), SoundPool.class));
	}

	static ShadowMediaPlayer loop(Activity activity) {
		return shadowOf(field(activity, MediaPlayer.class));
	}

	/** The volumes (0..1) the sample was played at, in order. */
	static float[] played(ShadowSoundPool pool, int rawId) {
		List<ShadowSoundPool.Playback> playbacks = pool.getResourcePlaybacks(rawId);
		float[] volumes = new float[playbacks.size()];
		for (int i = 0; i < volumes.length; i++) {
			// Only the left channel is read; SoundPlayer plays both channels at the same level.
			volumes[i] = playbacks.get(i).leftVolume;
		}
		return volumes;
	}

	/** Touches the pad and checks that it played exactly this sample once, at this slider value. */
	static void assertPlays(Activity activity, int padId, int rawId, int volume) {
		ShadowSoundPool pool = pool(activity);
		pool.clearPlayed();
		touch(activity, padId);
		String pad = activity.getResources().getResourceEntryName(padId);
		String raw = activity.getResources().getResourceEntryName(rawId);
		assertEquals(pad + " plays " + raw, 1, pool.getResourcePlaybacks(rawId).size());
		// The expected slider value is divided by MAX_VOLUME, so volume 3 requires the pool to
		// have seen 0.2, within 1e-6.
		assertEquals(pad + " volume", volume / (float) MAX_VOLUME, played(pool, rawId)[0], 1e-6);
	}

	/** Presses the layout's menu button and returns the menu dialog it opens. */
	static Dialog openMenu(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The first Button found depth-first in the content tree is taken as the menu button; with
		// none, findMenuButton returns null and the click throws.
		Button menu = findMenuButton(content);
		menu.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static Button findMenuButton(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof Button) {
				return (Button) child;
			}
			if (child instanceof ViewGroup) {
				Button found = findMenuButton((ViewGroup) child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Opens the options popup through the menu, and returns its view. */
	static View openOptions(Activity activity) {
		openMenu(activity).findViewById(R.id.menu_options).performClick();
		View options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The popup is measured and laid out at 2000 by 3000 px so that its RecyclerView places
		// its rows and padSlider can find them.
		options.measure(0, 0);
		options.layout(0, 0, 2000, 3000);
		return options;
	}

	static void click(View root, int buttonId) {
		root.findViewById(buttonId).performClick();
	}
}
