/*
 * Starts whichever app handles the music category through a main selector intent; when none is
 * installed, the ActivityNotFoundException is caught and a short toast is shown instead of letting
 * the screen crash.
 */
package com.prinevia.drumsheroes.media;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.prinevia.drumsheroes.R;

/** Opens the device's music player from a kit screen's loop menu. */
public class MusicPlayerLauncher {
	private MusicPlayerLauncher() {
	}

	public static void openMusicPlayer(Activity activity) {
		try {
			activity.startActivity(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MUSIC));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, R.string.no_music_player, Toast.LENGTH_SHORT).show();
		}
	}
}
