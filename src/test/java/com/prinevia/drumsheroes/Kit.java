/*
 * Describes each of the twelve kit screens as test data: the activity, its mirrored partner,
 * whether it has double-bass pads, and the raw samples and drawables its pads should produce.
 * all() builds the rows for the parameterized runner, with one dry, room and hall array per sound
 * set shared by every screen of that set, while pads() expands the fixed pad table with the
 * screen's hi-hat, chinese and double-bass pads. KitScreenTest reads these fields to know which
 * sample and volume each touch must yield.
 */
package com.prinevia.drumsheroes;

import android.app.Activity;

import com.prinevia.drumsheroes.activities.HiphopDbActivity;
import com.prinevia.drumsheroes.activities.HiphopDbLeftActivity;
import com.prinevia.drumsheroes.activities.JazzActivity;
import com.prinevia.drumsheroes.activities.JazzLeftActivity;
import com.prinevia.drumsheroes.activities.MetalActivity;
import com.prinevia.drumsheroes.activities.MetalDBActivity;
import com.prinevia.drumsheroes.activities.MetalDbLeftActivity;
import com.prinevia.drumsheroes.activities.MetalLeftActivity;
import com.prinevia.drumsheroes.activities.RockActivity;
import com.prinevia.drumsheroes.activities.RockDbActivity;
import com.prinevia.drumsheroes.activities.RockDbLeftActivity;
import com.prinevia.drumsheroes.activities.RockLeftActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What each kit screen is meant to play: its samples by slider index, and its mirrored screen. */
final class Kit {
	/** Slider indices of the pads that have room and hall samples: snare, rimshot, bass, toms. */
	static final int[] REVERB_INDICES = { 1, 2, 4, 5, 6, 7 };

	/** Pad view ids, and the slider index (1 snare ... 16 chinese) whose volume each pad plays at. */
	private static final int[][] PADS = {
			{ R.id.imageView5, 1 }, { R.id.imageView10, 2 }, { R.id.imageView11, 2 }, { R.id.imageView12, 3 },
			{ R.id.imageView1, 4 }, { R.id.imageView17, 4 }, { R.id.imageView3, 5 }, { R.id.imageView4, 6 },
			{ R.id.imageView2, 7 }, { R.id.imageView13, 8 }, { R.id.imageView7, 10 }, { R.id.imageView14, 11 },
			{ R.id.imageView15, 12 }, { R.id.imageView8, 14 }, { R.id.imageView9, 15 } };

	/**
	 * The activity each test launches; its simple name is also the parameterized test's name and
	 * part of every pad-volume key the test writes.
	 */
	final Class<? extends Activity> screen;
	/**
	 * The screen the switch-hand menu item must start. It has its own volume keys, so the test
	 * expects it to ignore sliders changed on screen.
	 */
	final Class<? extends Activity> mirror;
	/**
	 * When true, pads() adds the two extra bass pads, imageView01 and imageView07, both at slider
	 * index 4.
	 */
	final boolean doubleBass;
	/** The closed hi-hat's pad: imageView6 in the right-handed code, imageView16 in the left-handed. */
	final int hihatPad;
	/** Indexed 1 to 16 like the sliders: snare, rimshot, sidestick, bass, toms 1-3, open hi-hat, hi-hat, crash, crash 3, crash 4, splash, ride, bell, chinese. */
	final int[] dry;
	/** Room and hall samples of snare, rimshot, bass and toms 1-3, in REVERB_INDICES order. */
	final int[] room;
	/**
	 * Hall samples in the same order as room, one per REVERB_INDICES entry.
	 */
	final int[] hall;
	/**
	 * Drawable the crash pad imageView14 must show once the crash option is chosen.
	 */
	final int crashImage;
	/**
	 * Drawable the same pad must show once the splash option is chosen.
	 */
	final int splashImage;

	private Kit(Class<? extends Activity> screen, Class<? extends Activity> mirror, boolean doubleBass, int hihatPad, int[] dry,
			int[] room, int[] hall, int crashImage, int splashImage) {
		this.screen = screen;
		this.mirror = mirror;
		this.doubleBass = doubleBass;
		this.hihatPad = hihatPad;
		this.dry = dry;
		this.room = room;
		this.hall = hall;
		this.crashImage = crashImage;
		this.splashImage = splashImage;
	}

	/** Every pad of this screen, with its slider index. */
	List<int[]> pads() {
		// PADS is copied into a new ArrayList because the list from Arrays.asList is fixed-size
		// and would throw on add, and so that adding this screen's pads never touches the shared
		// static table.
		List<int[]> pads = new ArrayList<int[]>(Arrays.asList(PADS));
		// Index 9 goes on hihatPad and index 16 on whichever of imageView6 and imageView16 is left
		// over; for hihatPad imageView6 that gives imageView16 at 16.
		pads.add(new int[] { hihatPad, 9 });
		pads.add(new int[] { hihatPad == R.id.imageView6 ? R.id.imageView16 : R.id.imageView6, 16 });
		// Only double-bass screens have these two pads, so they are added last and only here.
		if (doubleBass) {
			pads.add(new int[] { R.id.imageView01, 4 });
			pads.add(new int[] { R.id.imageView07, 4 });
		}
		return pads;
	}

	@Override
	public String toString() {
		return screen.getSimpleName();
	}

	/**
	 * Fills the 17-slot table that the dry field documents, so slider index n reads dry[n] and
	 * slot 0 is never read by the tests. The samples common to every kit (sidestick, open and
	 * closed hi-hat, crash 1 and 3, splash) are fixed here; parameter order differs from slot
	 * order, so ride, passed seventh, lands in slot 14 and crash4 in slot 12.
	 */
	private static int[] dry(int snare, int rimshot, int bass, int tom1, int tom2, int tom3, int ride, int crash4,
			int bell, int chinese) {
		return new int[] { 0, snare, rimshot, R.raw.sidestick_1, bass, tom1, tom2, tom3, R.raw.hiopen_1, R.raw.hihat_1,
				R.raw.crash_1, R.raw.crash_3, crash4, R.raw.splash_1, ride, bell, chinese };
	}

	/**
	 * Returns one single-element Object[] per kit because ParameterizedRobolectricTestRunner
	 * passes each array's items as constructor arguments, here to KitScreenTest(Kit).
	 */
	static List<Object[]> all() {
		int[] rock = dry(R.raw.snare_1, R.raw.rimshot_1, R.raw.bass_1r, R.raw.tom_1r, R.raw.tom_2r, R.raw.tom_3r,
				R.raw.ride_1, R.raw.crash_4, R.raw.bell_1, R.raw.chinese_1);
		int[] rockRoom = { R.raw.snare_1_room, R.raw.rimshot_1_room, R.raw.bass_1r_room, R.raw.tom_1r_room,
				R.raw.tom_2r_room, R.raw.tom_3r_room };
		int[] rockHall = { R.raw.snare_1_hall, R.raw.rimshot_1_hall, R.raw.bass_1r_hall, R.raw.tom_1r_hall,
				R.raw.tom_2r_hall, R.raw.tom_3r_hall };
		int[] metal = dry(R.raw.snare_1, R.raw.rimshot_1, R.raw.bass_1m, R.raw.tom_1, R.raw.tom_2, R.raw.tom_3,
				R.raw.ride_1, R.raw.crash_4, R.raw.bell_1, R.raw.chinese_1);
		int[] metalRoom = { R.raw.snare_1_room, R.raw.rimshot_1_room, R.raw.bass_1m_room, R.raw.tom_1_room,
				R.raw.tom_2_room, R.raw.tom_3_room };
		int[] metalHall = { R.raw.snare_1_hall, R.raw.rimshot_1_hall, R.raw.bass_1m_hall, R.raw.tom_1_hall,
				R.raw.tom_2_hall, R.raw.tom_3_hall };
		int[] jazz = dry(R.raw.snare_1jazz, R.raw.rimshot_1j, R.raw.bass_1j, R.raw.tom_1jazz, R.raw.tom_2jazz,
				R.raw.tom_3jazz, R.raw.ride_1, R.raw.crash_4, R.raw.bell_1, R.raw.chinese_1);
		int[] jazzRoom = { R.raw.snare_1jazz_room, R.raw.rimshot_1j_room, R.raw.bass_1j_room, R.raw.tom_1jazz_room,
				R.raw.tom_2jazz_room, R.raw.tom_3jazz_room };
		int[] jazzHall = { R.raw.snare_1jazz_hall, R.raw.rimshot_1j_hall, R.raw.bass_1j_hall, R.raw.tom_1jazz_hall,
				R.raw.tom_2jazz_hall, R.raw.tom_3jazz_hall };
		// The hip-hop set puts electronic samples in the ride, crash 4, bell and chinese slots,
		// while the slots dry() fixes still hold the shared acoustic samples.
		int[] hiphop = dry(R.raw.elc_snare, R.raw.elc_rimshot, R.raw.elc_bass, R.raw.elc_tom_1, R.raw.elc_tom_2,
				R.raw.elc_tom_3, R.raw.elc_cym_3, R.raw.elc_fx_2, R.raw.elc_cym_2, R.raw.elc_fx_4);
		int[] hiphopRoom = { R.raw.elc_snare_room, R.raw.elc_rimshot_room, R.raw.elc_bass_room, R.raw.elc_tom_1_room,
				R.raw.elc_tom_2_room, R.raw.elc_tom_3_room };
		int[] hiphopHall = { R.raw.elc_snare_hall, R.raw.elc_rimshot_hall, R.raw.elc_bass_hall, R.raw.elc_tom_1_hall,
				R.raw.elc_tom_2_hall, R.raw.elc_tom_3_hall };
		// Short names for the two hi-hat pad ids, passed as hihatPad below: R6 for imageView6, L16
		// for imageView16.
		int R6 = R.id.imageView6;
		int L16 = R.id.imageView16;
		// Crash and splash drawables of the acoustic kits; the two hip-hop rows pass their
		// electronic drawables instead.
		int crash = R.drawable.cymcrash_2;
		int splash = R.drawable.cymsplash_2;
		List<Object[]> kits = new ArrayList<Object[]>();
		for (Kit kit : new Kit[] {
				new Kit(RockActivity.class, RockLeftActivity.class, false, R6, rock, rockRoom, rockHall, crash, splash),
				new Kit(RockLeftActivity.class, RockActivity.class, false, L16, rock, rockRoom, rockHall, crash, splash),
				new Kit(MetalActivity.class, MetalLeftActivity.class, false, R6, metal, metalRoom, metalHall, crash, splash),
				new Kit(MetalLeftActivity.class, MetalActivity.class, false, L16, metal, metalRoom, metalHall, crash, splash),
				new Kit(JazzActivity.class, JazzLeftActivity.class, false, L16, jazz, jazzRoom, jazzHall, crash, splash),
				new Kit(JazzLeftActivity.class, JazzActivity.class, false, L16, jazz, jazzRoom, jazzHall, crash, splash),
				new Kit(RockDbActivity.class, RockDbLeftActivity.class, true, R6, rock, rockRoom, rockHall, crash, splash),
				new Kit(RockDbLeftActivity.class, RockDbActivity.class, true, L16, rock, rockRoom, rockHall, crash, splash),
				new Kit(MetalDBActivity.class, MetalDbLeftActivity.class, true, R6, metal, metalRoom, metalHall, crash, splash),
				new Kit(MetalDbLeftActivity.class, MetalDBActivity.class, true, L16, metal, metalRoom, metalHall, crash, splash),
				new Kit(HiphopDbActivity.class, HiphopDbLeftActivity.class, true, R6, hiphop, hiphopRoom, hiphopHall,
						R.drawable.elc_crash_2, R.drawable.elc_splash),
				new Kit(HiphopDbLeftActivity.class, HiphopDbActivity.class, true, R6, hiphop, hiphopRoom, hiphopHall,
						R.drawable.elc_crash_2, R.drawable.elc_splash) }) {
			kits.add(new Object[] { kit });
		}
		return kits;
	}
}
