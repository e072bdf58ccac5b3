package com.prinevia.drumsheroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.prinevia.drumsheroes.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	@Test
	public void launcherIntentStartsMainActivity() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.prinevia.drumsheroes");
		assertNotNull(launch);
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		Button rock = (Button) main.findViewById(R.id.rock);
		rock.performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals("com.prinevia.drumsheroes.activities.RockActivity", next.getComponent().getClassName());
		Robolectric.buildActivity(next.getComponent().getClassName().equals("x") ? null : com.prinevia.drumsheroes.activities.RockActivity.class, next).setup();
	}
}
