/*
 * Drives two SoundPlayer instances, one per kit screen, through record, stop and delete calls and
 * checks the list each keeps.
 */
package com.prinevia.drumsheroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinevia.drumsheroes.activities.MetalActivity;
import com.prinevia.drumsheroes.activities.RockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The rules of the record list that every kit screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class SoundPlayerTest {
	@Test
	public void takesAreKeptPerScreenOldestFirstAndOnlyWhenRecorded() throws Exception {
		SoundPlayer rock = new SoundPlayer(Robolectric.buildActivity(RockActivity.class).get());
		SoundPlayer metal = new SoundPlayer(Robolectric.buildActivity(MetalActivity.class).get());
		// A stop with no start before it records nothing.
		rock.stopRecording();
		assertTrue(rock.getRecordings().isEmpty());

		rock.startRecording();
		rock.stopRecording();
		// The pause keeps the two takes from being made at the same moment, so the order check
		// below compares distinct takes.
		Thread.sleep(5);
		rock.startRecording();
		rock.stopRecording();
		// This extra stop follows no start, so the count stays at two.
		rock.stopRecording();
		List<String> takes = rock.getRecordings();
		assertEquals(2, takes.size());
		assertTrue(takes.get(0).compareTo(takes.get(1)) < 0);
		assertTrue(metal.getRecordings().isEmpty());

		rock.deleteRecording(takes.get(0));
		assertEquals(Arrays.asList(takes.get(1)), rock.getRecordings());
	}
}
