/*
 * Runs the same behaviour checks on every kit screen, one parameterized run per Kit row from
 * Kit.all(), named by the screen's simple name. Each test launches the screen through launch(),
 * drives it with KitScreens helpers (pad touches, menu and options clicks), and compares what the
 * shadow SoundPool and MediaPlayer recorded against the Kit's expected samples at value /
 * MAX_VOLUME. Several tests destroy and relaunch the screen within one test to show that volumes
 * and takes come from storage, not from the old activity.
 */
package com.prinevia.drumsheroes;

import static com.prinevia.drumsheroes.KitScreens.MAX_VOLUME;
import static com.prinevia.drumsheroes.KitScreens.assertPlays;
import static com.prinevia.drumsheroes.KitScreens.click;
import static com.prinevia.drumsheroes.KitScreens.loop;
import static com.prinevia.drumsheroes.KitScreens.openMenu;
import static com.prinevia.drumsheroes.KitScreens.openOptions;
import static com.prinevia.drumsheroes.KitScreens.played;
import static com.prinevia.drumsheroes.KitScreens.pool;
import static com.prinevia.drumsheroes.KitScreens.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SeekBar;

import com.prinevia.drumsheroes.activities.MainActivity;
import com.prinevia.drumsheroes.media.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

/** The jobs of every kit screen, run on each of the twelve. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class KitScreenTest {
	private final Kit kit;
	private ActivityController<? extends Activity> controller;
	private Activity screen;

	public KitScreenTest(Kit kit) {
		this.kit = kit;
	}

	@Parameters(name = "{0}")
	public static Iterable<Object[]> kits() {
		return Kit.all();
	}

	/**
	 * Every MediaPlayer data source is reported as 1000 ms long with no preparation delay, so the
	 * loop player can be built from any raw loop resource the menu picks.
	 */
	@Before
	public void knowTheMedia() {
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
				return new ShadowMediaPlayer.MediaInfo(1000, 0);
			}
		});
	}

	private Activity launch() throws InterruptedException {
		// setup() drives the activity through create, start and resume; awaitVolumes then waits
		// for the loader thread so stored pad volumes are in place before the first touch.
		controller = Robolectric.buildActivity(kit.screen).setup();
		screen = controller.get();
		KitScreens.awaitVolumes();
		return screen;
	}

	/**
	 * Matches the key SeekBarAdapter builds from getLocalClassName, hence the "activities."
	 * prefix; for RockActivity and index 1 it is "activities.RockActivity_SeekBar_1".
	 */
	private String key(int index) {
		return "activities." + kit.screen.getSimpleName() + "_SeekBar_" + index;
	}

	@Test
	public void eachPadPlaysItsSampleAtItsVolume() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Gives slider index n the stored value n - 1, so every index has a distinct volume and a
		// pad read from the wrong slider fails; a bass pad at index 4, for example, must play at 3
		// / 15 = 0.2.
		for (int index = 1; index <= 16; index++) {
			Preferences.getInstance(app).putInt(key(index), index - 1);
		}
		launch();
		for (int[] pad : kit.pads()) {
			assertPlays(screen, pad[0], kit.dry[pad[1]], pad[1] - 1);
		}
	}

	@Test
	public void soundOptionsChangeWhatThePadsPlay() throws Exception {
		launch();
		// Row i lists the pads whose sample must become room[i] or hall[i], in REVERB_INDICES
		// order; both rimshot pads share row 1.
		int[][] reverbPads = { { R.id.imageView5 }, { R.id.imageView10, R.id.imageView11 }, { R.id.imageView1 },
				{ R.id.imageView3 }, { R.id.imageView4 }, { R.id.imageView2 } };
		// Each options click reopens the popup through the menu, and each setting stays in force
		// for the checks that follow it, so the order of clicks here matters.
		click(openOptions(screen), R.id.button2);
		assertEquals("Room Reverb", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < reverbPads.length; i++) {
			for (int pad : reverbPads[i]) {
				assertPlays(screen, pad, kit.room[i], MAX_VOLUME);
			}
		}
		click(openOptions(screen), R.id.button3);
		for (int i = 0; i < reverbPads.length; i++) {
			for (int pad : reverbPads[i]) {
				assertPlays(screen, pad, kit.hall[i], MAX_VOLUME);
			}
		}
		click(openOptions(screen), R.id.button5);
		assertPlays(screen, R.id.imageView10, kit.hall[0], MAX_VOLUME);
		assertPlays(screen, R.id.imageView11, kit.hall[0], MAX_VOLUME);
		click(openOptions(screen), R.id.button1);
		assertPlays(screen, R.id.imageView10, kit.dry[1], MAX_VOLUME);
		click(openOptions(screen), R.id.button4);
		assertPlays(screen, R.id.imageView11, kit.dry[2], MAX_VOLUME);

		// hihats is indexed by mode with slot 0 unused, so modes 1 to 3 line up with button6 to
		// button8; mode 1 runs last, leaving the screen on the first hi-hat pair.
		int[][] hihats = { {}, { R.raw.hiopen_1, R.raw.hihat_1 }, { R.raw.hiopen_2, R.raw.hihat_2 },
				{ R.raw.hiopen_3, R.raw.hihat_3 } };
		int[] hihatButtons = { 0, R.id.button6, R.id.button7, R.id.button8 };
		for (int mode : new int[] { 2, 3, 1 }) {
			click(openOptions(screen), hihatButtons[mode]);
			assertPlays(screen, R.id.imageView13, hihats[mode][0], MAX_VOLUME);
			assertPlays(screen, kit.hihatPad, hihats[mode][1], MAX_VOLUME);
		}

		// The drawable is identified by the resource it was created from, so the swap to
		// splashImage and back to crashImage is seen on the same ImageView.
		ImageView crashPad = (ImageView) screen.findViewById(R.id.imageView14);
		click(openOptions(screen), R.id.button10);
		assertEquals(kit.splashImage, shadowOf(crashPad.getDrawable()).getCreatedFromResId());
		assertPlays(screen, R.id.imageView14, R.raw.splash_1, MAX_VOLUME);
		click(openOptions(screen), R.id.button9);
		assertEquals(kit.crashImage, shadowOf(crashPad.getDrawable()).getCreatedFromResId());
		assertPlays(screen, R.id.imageView14, R.raw.crash_3, MAX_VOLUME);
	}

	/**
	 * Relies on openOptions having laid the popup out; findViewByPosition returns null for rows
	 * the layout manager has not placed.
	 */
	private SeekBar padSlider(View options, int position) {
		RecyclerView list = (RecyclerView) options.findViewById(R.id.recyclerView);
		View row = list.getLayoutManager().findViewByPosition(position);
		return (SeekBar) row.findViewById(R.id.padVolume);
	}

	@Test
	public void padVolumeSlidersAreKeptPerScreenAndApplyAtOnce() throws Exception {
		launch();
		View options = openOptions(screen);
		// An unset slider shows MAX_VOLUME, the adapter's default; setting progress fires its
		// listener, which stores the value, and the touches that follow show the screen uses it at
		// once.
		assertEquals(MAX_VOLUME, padSlider(options, 0).getProgress());
		padSlider(options, 0).setProgress(3);
		padSlider(options, 15).setProgress(7);
		assertPlays(screen, R.id.imageView5, kit.dry[1], 3);
		// Index 16 sits on the hi-hat pad of the other hand, dry[16] being the chinese sample.
		assertPlays(screen, kit.hihatPad == R.id.imageView6 ? R.id.imageView16 : R.id.imageView6, kit.dry[16], 7);
		click(options, R.id.dismiss);
		assertEquals(3, padSlider(openOptions(screen), 0).getProgress());

		// Destroying and relaunching shows the value now comes from storage, both on the pad and
		// in the reopened slider.
		controller.pause().stop().destroy();
		launch();
		assertPlays(screen, R.id.imageView5, kit.dry[1], 3);
		assertEquals(3, padSlider(openOptions(screen), 0).getProgress());

		// The mirrored screen builds keys from its own class name, so it still shows and plays
		// MAX_VOLUME.
		Activity mirror = Robolectric.buildActivity(kit.mirror).setup().get();
		KitScreens.awaitVolumes();
		assertEquals(MAX_VOLUME, padSlider(openOptions(mirror), 0).getProgress());
		assertPlays(mirror, R.id.imageView5, kit.dry[1], MAX_VOLUME);
	}

	@Test
	public void volumeBarSetsTheMusicStreamVolume() throws Exception {
		launch();
		AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
		// VolBar0 is bounded by the music stream's maximum and sets the stream volume directly,
		// not a stored pad value.
		SeekBar bar = (SeekBar) openOptions(screen).findViewById(R.id.VolBar0);
		assertEquals(MAX_VOLUME, bar.getMax());
		bar.setProgress(4);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	private ListView openRecordList() {
		// With no takes stored, button122 only shows a toast; once one exists it opens a popup
		// whose list is returned here.
		click(openOptions(screen), R.id.button122);
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listViewload1);
	}

	@Test
	public void recordedTakePlaysBackAsPlayedAndCanBeDeleted() throws Exception {
		launch();
		click(openOptions(screen), R.id.button122);
		assertEquals("No Records For This Drum Set", ShadowToast.getTextOfLatestToast());

		// button120 starts a take and button121 stops it; the idle calls advance the clock the
		// take is timed against, so it holds snare at 0 ms, bass at 250 ms and snare again at 350
		// ms.
		click(openOptions(screen), R.id.button120);
		touch(screen, R.id.imageView5);
		ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
		touch(screen, R.id.imageView1);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		touch(screen, R.id.imageView5);
		click(openOptions(screen), R.id.button121);

		ListView list = openRecordList();
		assertEquals(1, list.getAdapter().getCount());
		View load = ((View) list.getParent()).findViewById(R.id.buttonloaded2);
		assertEquals(View.GONE, load.getVisibility());
		shadowOf(list).performItemClick(0);
		assertEquals(View.VISIBLE, load.getVisibility());
		ShadowSoundPool pool = pool(screen);
		pool.clearPlayed();
		load.performClick();
		// Replay posts each hit at its recorded time: at first only the snare has sounded, after
		// 250 ms the bass, after another 100 ms the second snare, both at 1f since the snare
		// slider was left at MAX_VOLUME.
		ShadowLooper.idleMainLooper();
		assertEquals(1, pool.getResourcePlaybacks(kit.dry[1]).size());
		assertEquals(0, pool.getResourcePlaybacks(kit.dry[4]).size());
		ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
		assertEquals(1, pool.getResourcePlaybacks(kit.dry[4]).size());
		assertEquals(1, pool.getResourcePlaybacks(kit.dry[1]).size());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertArrayEquals(new float[] { 1f, 1f }, played(pool, kit.dry[1]), 1e-6f);

		controller.pause().stop().destroy();
		launch();
		list = openRecordList();
		assertEquals(1, list.getAdapter().getCount());
		// After relaunching, the stored take is still listed; selecting it and pressing
		// buttonloaded3 removes it.
		shadowOf(list).performItemClick(0);
		((View) list.getParent()).findViewById(R.id.buttonloaded3).performClick();
		// Clearing earlier toasts means the check below can only pass on a toast shown after the
		// deletion.
		ShadowToast.reset();
		click(openOptions(screen), R.id.button122);
		assertEquals("No Records For This Drum Set", ShadowToast.getTextOfLatestToast());
	}

	private PopupMenu openLoops() {
		openMenu(screen).findViewById(R.id.menu_loops).performClick();
		return ShadowPopupMenu.getLatestPopupMenu();
	}

	@Test
	public void loopMenuPlaysLoopsStopsAndOpensTheMusicPlayer() throws Exception {
		launch();
		// Each row pairs a loop menu item with the raw resource the loop player must then hold;
		// the stop item is expected to switch the player to R.raw.nosound, still looping and
		// playing.
		int[][] loops = { { R.id.loop1_id, R.raw.loop_1r }, { R.id.loop8_id, R.raw.loop_8r },
				{ R.id.loop13_id, R.raw.loop_1m }, { R.id.loop20_id, R.raw.loop_8m }, { R.id.loop25_id, R.raw.loop_1bj },
				{ R.id.loop32_id, R.raw.loop_8bj }, { R.id.loop41_id, R.raw.electro_loop_1 },
				{ R.id.loop48_id, R.raw.electro_loop_8 }, { R.id.stopplay_id, R.raw.nosound } };
		for (int[] item : loops) {
			PopupMenu menu = openLoops();
			// The menu listener must return true, marking the item as handled.
			assertTrue(shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item[0])));
			ShadowMediaPlayer player = loop(screen);
			assertEquals(item[1], player.getSourceResId());
			assertTrue(player.isReallyPlaying());
			// Looping is read from the screen's real MediaPlayer field, found by type, rather than
			// from its shadow.
			assertTrue(KitScreens.field(screen, android.media.MediaPlayer.class).isLooping());
		}
		PopupMenu menu = openLoops();
		// mp3_id must start a selector intent whose selector carries the music-app category.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.mp3_id));
		Intent music = shadowOf(screen).getNextStartedActivity();
		assertTrue(music.getSelector().hasCategory(Intent.CATEGORY_APP_MUSIC));
	}

	@Test
	public void menuButtonOpensTheMenuAtOnceWithNoAd() throws Exception {
		launch();
		Dialog menu = openMenu(screen);
		for (int button : new int[] { R.id.menu_loops, R.id.menu_options, R.id.menu_switch_hand, R.id.menu_main_menu }) {
			assertEquals(View.VISIBLE, menu.findViewById(button).getVisibility());
		}
		// Choosing any item must first dismiss the dialog, as MenuDialog does before calling the
		// listener.
		menu.findViewById(R.id.menu_options).performClick();
		assertFalse(menu.isShowing());
	}

	@Test
	public void switchHandOpensTheMirroredScreenAndCloses() throws Exception {
		launch();
		openMenu(screen).findViewById(R.id.menu_switch_hand).performClick();
		assertEquals(kit.mirror.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void mainMenuGoesBackToTheLauncherScreen() throws Exception {
		launch();
		openMenu(screen).findViewById(R.id.menu_main_menu).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void leavingPausesTheLoopAndTheTakeBeingPlayedAndClosingFreesTheLoop() throws Exception {
		launch();
		PopupMenu menu = openLoops();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.loop1_id));
		// The take is made through the SoundPlayer directly: the snare is touched 100 ms after the
		// start, so replay posts it 100 ms ahead on the main handler.
		SoundPlayer player = KitScreens.field(screen, SoundPlayer.class);
		player.startRecording();
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		touch(screen, R.id.imageView5);
		player.stopRecording();
		player.playRecording(player.getRecordings().get(0));
		ShadowSoundPool pool = pool(screen);
		pool.clearPlayed();

		// Pausing must stop the loop and drop the posted replay, so idling a whole second plays
		// nothing; stop and destroy must then release the loop player, leaving it in END.
		controller.pause();
		assertFalse(loop(screen).isReallyPlaying());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(pool.wasResourcePlayed(kit.dry[1]));
		controller.stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, loop(screen).getState());
	}
}
