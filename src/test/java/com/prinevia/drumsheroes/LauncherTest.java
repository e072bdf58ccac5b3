/*
 * Checks that the app's launch entry opens a screen with six labelled buttons, and that clicking
 * each one starts the expected kit screen, which is then itself set up. The main screen's class
 * comes from the package manager's launch intent rather than being named here.
 */
package com.prinevia.drumsheroes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.prinevia.drumsheroes.activities.HiphopDbActivity;
import com.prinevia.drumsheroes.activities.JazzActivity;
import com.prinevia.drumsheroes.activities.MetalActivity;
import com.prinevia.drumsheroes.activities.MetalDBActivity;
import com.prinevia.drumsheroes.activities.RockActivity;
import com.prinevia.drumsheroes.activities.RockDbActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as its launcher does, and opens each kit from the launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	@Test
	public void launcherScreenListsTheSixKitsAndOpensEach() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.prinevia.drumsheroes");
		// setup() takes the screen through create, start and resume, so its buttons exist for
		// findViewById.
		Activity main = Robolectric.buildActivity(loadClass(launch.getComponent().getClassName()), launch).setup().get();
		// Three parallel arrays: index i pairs a button id, its expected label and the kit screen
		// it must open.
		int[] buttons = { R.id.rock, R.id.metal, R.id.jazz, R.id.rock_db, R.id.metal_db, R.id.hiphop_db };
		String[] names = { "Rock", "Metal", "Jazz", "Rock Double Bass", "Metal Double Bass", "Hip-Hop Double Bass" };
		Class<?>[] kits = { RockActivity.class, MetalActivity.class, JazzActivity.class, RockDbActivity.class,
				MetalDBActivity.class, HiphopDbActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			Button button = (Button) main.findViewById(buttons[i]);
			assertEquals(names[i], button.getText().toString());
			button.performClick();
			Intent kit = shadowOf(main).getNextStartedActivity();
			assertEquals(kits[i].getName(), kit.getComponent().getClassName());
			Robolectric.buildActivity(loadClass(kit.getComponent().getClassName()), kit).setup();
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> loadClass(String name) {
		try {
			return (Class<? extends Activity>) Class.forName(name);
		} catch (ClassNotFoundException e) {
			// A missing class fails the test as an assertion.
			throw new AssertionError(e);
		}
	}
}
