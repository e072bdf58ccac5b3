/*
 * Runs a left-handed jazz drum kit screen where each tap on a drum or cymbal image animates it and
 * plays a sample through SoundPlayer at that pad's volume. Pad volumes come from shared
 * Preferences under keys built by seekBarKey: a background thread reads them once in onCreate, and
 * prefsChangeListener keeps them current while the options popup has it registered. The mode
 * fields set in the options popup (reverbMode, rimshotMode, hihatMode, cymbalMode) choose which
 * preloaded sample a tap plays. The menu dialog opened by showPopUp, sometimes after an
 * interstitial ad, calls back through the MenuListener methods to play looping backing tracks,
 * open options, switch screens or leave. onPause, onPostResume and onDestroy pause, reopen and
 * release the shared audio objects.
 */
package com.prinevia.drumsheroes.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.prinevia.drumsheroes.R;
import com.prinevia.drumsheroes.SoundPlayer;
import com.prinevia.drumsheroes.adapters.SeekBarAdapter;
import com.prinevia.drumsheroes.dialogs.MenuDialog;
import com.prinevia.drumsheroes.dialogs.MenuListener;
import com.prinevia.drumsheroes.media.MusicPlayerLauncher;
import com.prinevia.drumsheroes.media.Preferences;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

/**
 * Every pad gets its own anonymous touch listener in onCreate; the class-level onTouch below is
 * separate from those and only satisfies the interface.
 */
public class JazzLeftActivity extends Activity implements OnTouchListener, PopupMenu.OnMenuItemClickListener, MenuListener {

	/**
	 * Same view as cymbalImageTouch in onCreate (both imageView14); the options popup swaps its
	 * drawable so the pad's picture matches the sample that cymbalMode selects.
	 */
	ImageView cymbalImage;
	/**
	 * Assigned in onCreate and assigned again each time buildOptionsMenu runs; both read the
	 * STREAM_MUSIC range.
	 */
	AudioManager audioManager;
	/**
	 * Recordings list popup, kept as a field so the cancel, load and delete buttons and onDestroy
	 * can all dismiss the current one.
	 */
	PopupWindow loadWindow;

	/**
	 * Backing-loop player: created empty at the end of onCreate, replaced on every loop menu
	 * choice, released by the stop-recording button and in onDestroy.
	 */
	private MediaPlayer loopPlayer;
	/**
	 * Highest STREAM_MUSIC index, used as the default for all sixteen pad volumes and passed to
	 * SeekBarAdapter, so an unset key plays at full scale.
	 */
	private int maxVolume;
	/**
	 * The crash pad on imageView7; onPlayClicked also anchors the loop PopupMenu to it.
	 */
	private View anchorView;
	/**
	 * Width of the button passed to showPopUp, stored so the menu dialog can still be sized
	 * correctly when it is shown later from onPostResume.
	 */
	private int popupWidth;
    /**
     * True from the moment an interstitial is shown until showMenuDialog runs, which tells
     * onPostResume to open the deferred menu dialog.
     */
    private boolean pendingPopup;

	/**
	 * 1 plays the dry samples, 2 the room samples and 3 the hall samples for bass, snare, toms and
	 * rimshot; since each pad checks these exact values, any other value would make those pads
	 * silent.
	 */
	int reverbMode = 1;

	/**
	 * 2 makes both rim pads play the snare sample at the snare volume; any other value plays the
	 * rimshot sample at the rimshot volume.
	 */
	int rimshotMode = 1;

	/**
	 * 1, 2 or 3 selects which closed and open hi-hat pair the two hi-hat pads play; both pads
	 * follow the same setting.
	 */
	int hihatMode = 1;

	/**
	 * 1 plays crash_3 and 2 plays splash on the switchable cymbal; the options buttons only ever
	 * set 1 or 2.
	 */
	int cymbalMode = 1;

	/**
	 * Created and first loaded in onCreate; showPopUp reads isLoaded to decide whether to show it
	 * before the menu.
	 */
	private InterstitialAd adInterstitial;
	SoundPlayer soundEngine;

	/**
	 * Sample ids returned by SoundPlayer.loadSound; each starts at 0, and the pads that switch by
	 * mode skip an id of 0, while ride, crashes, chinese, bell and sidestick pass their id
	 * straight to playSound.
	 */
	private int snareSoundId = 0;
	private int bassSoundId = 0;
	private int tom1SoundId = 0;
	private int tom2SoundId = 0;
	private int tom3SoundId = 0;
	private int hihat1SoundId = 0;
	private int hiopen1SoundId = 0;
	private int crash1SoundId = 0;
	private int crash3SoundId = 0;
	private int crash4SoundId = 0;
	private int rideSoundId = 0;
	private int sidestickSoundId = 0;
	private int bellSoundId = 0;
	private int rimshotSoundId = 0;
	private int chineseSoundId = 0;
	private int splashSoundId = 0;

	/**
	 * Room and hall variants for reverbMode 2 and 3, plus the second and third hi-hat sets for
	 * hihatMode 2 and 3.
	 */
	private int snareRoomSoundId = 0;
	private int bassRoomSoundId = 0;
	private int tom1RoomSoundId = 0;
	private int tom2RoomSoundId = 0;
	private int tom3RoomSoundId = 0;
	private int hihat2SoundId = 0;
	private int hiopen2SoundId = 0;
	private int rimshotRoomSoundId = 0;
	private int snareHallSoundId = 0;
	private int bassHallSoundId = 0;
	private int tom1HallSoundId = 0;
	private int tom2HallSoundId = 0;
	private int tom3HallSoundId = 0;
	private int hihat3SoundId = 0;
	private int hiopen3SoundId = 0;
	private int rimshotHallSoundId = 0;
	/**
	 * Position of the last entry tapped in the recordings list; the load and delete buttons use it
	 * to index the records list captured when that popup was built.
	 */
	int selectedIndex = 0;
	/**
	 * Per-pad volumes read from keys 1 to 16: 1 snare, 2 rimshot, 3 sidestick, 4 bass, 5–7 toms
	 * 1–3, 8 open hi-hat, 9 closed hi-hat, 10 crash on imageView7, 11 crash_3 and 13 splash on the
	 * switchable cymbal, 12 crash_4, 14 ride, 15 bell, 16 chinese. They hold the integer seek-bar
	 * steps as floats and stay 0.0 until loadSeekBarVolumes has run.
	 */
	private float seekVolume1, seekVolume2, seekVolume3, seekVolume4, seekVolume5, seekVolume6, seekVolume7, seekVolume8, seekVolume9,
			seekVolume10, seekVolume11, seekVolume12, seekVolume13, seekVolume14, seekVolume15, seekVolume16;

	/**
	 * Compares the changed key against the sixteen keys of this activity and reloads only the
	 * matching volume, defaulting to maxVolume; other keys change nothing. Example: a change to
	 * key number 4 updates seekVolume4, which both bass pads use on their next tap.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener prefsChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			if (key.equals(seekBarKey(1))) {
				seekVolume1 = prefs.getInt(seekBarKey(1), maxVolume);
			} else if (key.equals(seekBarKey(2))) {
				seekVolume2 = prefs.getInt(seekBarKey(2), maxVolume);
			} else if (key.equals(seekBarKey(3))) {
				seekVolume3 = prefs.getInt(seekBarKey(3), maxVolume);
			} else if (key.equals(seekBarKey(4))) {
				seekVolume4 = prefs.getInt(seekBarKey(4), maxVolume);
			} else if (key.equals(seekBarKey(5))) {
				seekVolume5 = prefs.getInt(seekBarKey(5), maxVolume);
			} else if (key.equals(seekBarKey(6))) {
				seekVolume6 = prefs.getInt(seekBarKey(6), maxVolume);
			} else if (key.equals(seekBarKey(7))) {
				seekVolume7 = prefs.getInt(seekBarKey(7), maxVolume);
			} else if (key.equals(seekBarKey(8))) {
				seekVolume8 = prefs.getInt(seekBarKey(8), maxVolume);
			} else if (key.equals(seekBarKey(9))) {
				seekVolume9 = prefs.getInt(seekBarKey(9), maxVolume);
			} else if (key.equals(seekBarKey(10))) {
				seekVolume10 = prefs.getInt(seekBarKey(10), maxVolume);
			} else if (key.equals(seekBarKey(11))) {
				seekVolume11 = prefs.getInt(seekBarKey(11), maxVolume);
			} else if (key.equals(seekBarKey(12))) {
				seekVolume12 = prefs.getInt(seekBarKey(12), maxVolume);
			} else if (key.equals(seekBarKey(13))) {
				seekVolume13 = prefs.getInt(seekBarKey(13), maxVolume);
			} else if (key.equals(seekBarKey(14))) {
				seekVolume14 = prefs.getInt(seekBarKey(14), maxVolume);
			} else if (key.equals(seekBarKey(15))) {
				seekVolume15 = prefs.getInt(seekBarKey(15), maxVolume);
			} else if (key.equals(seekBarKey(16))) {
				seekVolume16 = prefs.getInt(seekBarKey(16), maxVolume);
			}
		}
	};

	/**
	 * Builds a preference key from this activity's local class name, "_SeekBar_" and the pad
	 * number, so these volumes are kept apart from keys stored under any other class name.
	 */
	private String seekBarKey(int seekBarId) {
		return getLocalClassName() + "_SeekBar_" + seekBarId;
	}

	/**
	 * Fills the options popup's list with one seek bar per pad through SeekBarAdapter and starts
	 * listening for the values it saves.
	 */
	private void setupRecyclerView(View view) {
		RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(true);
		recyclerView.setNestedScrollingEnabled(false);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);

		SeekBarAdapter adapter = new SeekBarAdapter(this, maxVolume);
		recyclerView.setAdapter(adapter);

		// Unregistering first keeps reopening the options popup from adding the listener a second
		// time; it stays registered until the popup's dismiss button removes it.
		Preferences.getInstance(this).unregisterListener(prefsChangeListener);
		Preferences.getInstance(this).registerListener(prefsChangeListener);
	}

	/**
	 * Stores the button width, then either shows a ready interstitial and defers the menu dialog,
	 * or opens the dialog at once when no ad is loaded.
	 */
	public void showPopUp(View button) {
		popupWidth = button.getWidth();
		// Show the interstitial if it is ready; the menu dialog then opens in onPostResume
		if (adInterstitial.isLoaded()) {
			adInterstitial.show();
			pendingPopup = true;
			// This replaces the no-fill retry listener installed by loadAd, so for this ad only
			// closing matters; closing starts a fresh load, which brings the retry listener back.
			adInterstitial.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					loadAd();
				}
			});
		} else {
			showMenuDialog();
		}
	}

	/**
	 * Clears pendingPopup before showing so that a later onPostResume does not open the dialog a
	 * second time; any exception from showing the dialog is dropped and the screen carries on
	 * without it.
	 */
	private void showMenuDialog() {
		pendingPopup = false;
		try {
			MenuDialog.show(this, popupWidth);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Installs the retry listener before starting the request so that a failure of this very load
	 * is handled; the listener calls this method again, which builds a new request each time.
	 */
	private void loadAd() {
		final AdRequest adRequest = new AdRequest.Builder().build();
		adInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int i) {
				// Retry loading after 20 seconds on a no-fill error
				if (i == AdRequest.ERROR_CODE_NO_FILL) {
					// The Handler is bound to the calling thread's looper, so the retry runs on
					// that same thread; each no-fill failure schedules exactly one further
					// attempt unless the screen is destroyed by then, and every other code stops
					// retrying.
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (!isDestroyed()) loadAd();
						}
					}, 20000);
				}
			}
		});
		adInterstitial.loadAd(adRequest);
	}

	/**
	 * Runs on the background thread started in onCreate and needs maxVolume to be set already; a
	 * tap before it finishes plays with volume 0.0. Preferences.getInstance is called once per
	 * key.
	 */
	private void loadSeekBarVolumes() {
		seekVolume1 = Preferences.getInstance(this).getInt(seekBarKey(1), maxVolume);
		seekVolume2 = Preferences.getInstance(this).getInt(seekBarKey(2), maxVolume);
		seekVolume3 = Preferences.getInstance(this).getInt(seekBarKey(3), maxVolume);
		seekVolume4 = Preferences.getInstance(this).getInt(seekBarKey(4), maxVolume);
		seekVolume5 = Preferences.getInstance(this).getInt(seekBarKey(5), maxVolume);
		seekVolume6 = Preferences.getInstance(this).getInt(seekBarKey(6), maxVolume);
		seekVolume7 = Preferences.getInstance(this).getInt(seekBarKey(7), maxVolume);
		seekVolume8 = Preferences.getInstance(this).getInt(seekBarKey(8), maxVolume);
		seekVolume9 = Preferences.getInstance(this).getInt(seekBarKey(9), maxVolume);
		seekVolume10 = Preferences.getInstance(this).getInt(seekBarKey(10), maxVolume);
		seekVolume11 = Preferences.getInstance(this).getInt(seekBarKey(11), maxVolume);
		seekVolume12 = Preferences.getInstance(this).getInt(seekBarKey(12), maxVolume);
		seekVolume13 = Preferences.getInstance(this).getInt(seekBarKey(13), maxVolume);
		seekVolume14 = Preferences.getInstance(this).getInt(seekBarKey(14), maxVolume);
		seekVolume15 = Preferences.getInstance(this).getInt(seekBarKey(15), maxVolume);
		seekVolume16 = Preferences.getInstance(this).getInt(seekBarKey(16), maxVolume);
	}

	/**
	 * Builds a new focusable options popup on every call, wires the mode buttons, the recording
	 * controls, the system volume bar and the per-pad seek bars, then shows it in the centre of
	 * the screen.
	 */
	private void buildOptionsMenu() {
		LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.options_menu, null);
		final PopupWindow popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		Button noReverbButton = popupView.findViewById(R.id.button1);
		noReverbButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// All reverb sets were loaded in onCreate, so changing the mode only changes which
				// id the next tap picks; nothing is reloaded.
				reverbMode = 1;
				if (reverbMode == 1) {
					Toast.makeText(getApplicationContext(), "No Reverb", Toast.LENGTH_SHORT).show();

					popupWindow.dismiss();
				}
			}
		});

		Button roomReverbButton = popupView.findViewById(R.id.button2);
		roomReverbButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				reverbMode = 2;
				if (reverbMode == 2) {
					Toast.makeText(getApplicationContext(), "Room Reverb", Toast.LENGTH_SHORT).show();

					popupWindow.dismiss();
				}
			}
		});

		Button hallReverbButton = popupView.findViewById(R.id.button3);
		hallReverbButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				reverbMode = 3;
				if (reverbMode == 3) {
					Toast.makeText(getApplicationContext(), "Hall Reverb", Toast.LENGTH_SHORT).show();

					popupWindow.dismiss();
				}
			}
		});

		Button rimshotOnButton = popupView.findViewById(R.id.button4);
		rimshotOnButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Button 4 restores the rimshot sample on both rim pads; button 5 below sets mode
				// 2, which sends those pads to the snare sample instead.
				rimshotMode = 1;
				if (rimshotMode == 1) {
					Toast.makeText(getApplicationContext(), "RimShot On", Toast.LENGTH_SHORT).show();

					popupWindow.dismiss();
				}
			}
		});

		Button rimshotOffButton = popupView.findViewById(R.id.button5);
		rimshotOffButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rimshotMode = 2;
				if (rimshotMode == 2) {
					Toast.makeText(getApplicationContext(), "RimShot Off", Toast.LENGTH_SHORT).show();

					popupWindow.dismiss();
				}
			}
		});

		// The hi-hat buttons change both the closed pad (imageView16) and the open pad
		// (imageView13), because both pads read hihatMode.
		Button hihat1Button = popupView.findViewById(R.id.button6);
		hihat1Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hihatMode = 1;
				if (hihatMode == 1) {
					Toast.makeText(getApplicationContext(), "Hi-hat 1", Toast.LENGTH_SHORT).show();

					popupWindow.dismiss();
				}
			}
		});

		Button hihat2Button = popupView.findViewById(R.id.button7);
		hihat2Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hihatMode = 2;
				if (hihatMode == 2) {
					Toast.makeText(getApplicationContext(), "Hi-hat 2", Toast.LENGTH_SHORT).show();

					popupWindow.dismiss();
				}
			}
		});

		Button hihat3Button = popupView.findViewById(R.id.button8);
		hihat3Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hihatMode = 3;
				if (hihatMode == 3) {
					Toast.makeText(getApplicationContext(), "Hi-hat 3", Toast.LENGTH_SHORT).show();

					popupWindow.dismiss();
				}
			}
		});

		Button crashButton = popupView.findViewById(R.id.button9);
		crashButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cymbalMode = 1;
				if (cymbalMode == 1) {
					// The drawable swap keeps the switchable cymbal's picture in step with the
					// sample it now plays; the splash button below does the same with the splash
					// drawable.
					cymbalImage.setImageResource(R.drawable.cymcrash_2);
					Toast.makeText(getApplicationContext(), "Crash", Toast.LENGTH_SHORT).show();

					popupWindow.dismiss();
				}
			}
		});

		Button splashButton = popupView.findViewById(R.id.button10);
		splashButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				cymbalMode = 2;
				if (cymbalMode == 2) {
					cymbalImage.setImageResource(R.drawable.cymsplash_2);
					Toast.makeText(getApplicationContext(), "Splash", Toast.LENGTH_SHORT).show();

					popupWindow.dismiss();
				}
			}
		});

		Button recordButton = popupView.findViewById(R.id.button120);
		recordButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				try {

					// If startRecording throws, the exception is dropped and the popup stays open,
					// because dismiss is only reached after a successful call.
					soundEngine.startRecording();

					popupWindow.dismiss();
				} catch (Exception ignored) {
				}
			}
		});

		Button stopRecordingButton = popupView.findViewById(R.id.button121);
		stopRecordingButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				try {

					// Stopping a recording also releases the backing loop; if either call throws,
					// the popup stays open and the error is dropped.
					soundEngine.stopRecording();

					loopPlayer.release();

					popupWindow.dismiss();
				} catch (Exception ignored) {
				}
			}
		});

		Button loadRecordsButton = popupView.findViewById(R.id.button122);
		loadRecordsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The options popup closes first; the recordings popup is a separate window whose
				// field reference replaces any earlier one.
				popupWindow.dismiss();

				LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
				View popupView = inflater.inflate(R.layout.loadinput, null);

				loadWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
				// The list is read once here; the load and delete handlers index this same list
				// through selectedIndex even after the recording files change.
				final List<String> records = soundEngine.getRecordings();

				// With no recordings the window is never shown, so the dismiss call only discards
				// it, and a toast explains why nothing opened.
				if (records.size() == 0) {
					loadWindow.dismiss();
					Toast.makeText(JazzLeftActivity.this, "No Records For This Drum Set", Toast.LENGTH_LONG).show();
				} else {

					final ListView list = popupView.findViewById(R.id.listViewload1);

					ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(JazzLeftActivity.this, R.layout.item, R.id.title, records);

					list.setAdapter(arrayAdapter);

					final Button loadButton = popupView.findViewById(R.id.buttonloaded2);
					Button cancelButton = popupView.findViewById(R.id.buttonloaded1);
					final Button deleteButton = popupView.findViewById(R.id.buttonloaded3);

					cancelButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {

							loadWindow.dismiss();
						}
					});

					deleteButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {

							// Deleting closes the window without refreshing the list, so the next
							// opening reads the recordings again.
							soundEngine.deleteRecording(records.get(selectedIndex));

							loadWindow.dismiss();

						}
					});

					loadButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {

							try {
								// Errors from playback are dropped; the window closes either way.
								soundEngine.playRecording(records.get(selectedIndex));
							} catch (Exception ignored) {
							}

							loadWindow.dismiss();
						}
					});

					list.setOnItemClickListener(new OnItemClickListener() {
						public void onItemClick(AdapterView<?> adapter, View view, final int position, long arg) {

							// Stores the tapped position for the load and delete buttons and makes
							// both buttons visible once an entry has been chosen.
							selectedIndex = position;

							deleteButton.setVisibility(View.VISIBLE);
							loadButton.setVisibility(View.VISIBLE);

						}
					});

					loadWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

				}

			}
		});

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		// This local shadows the field of the same name; both come from the same STREAM_MUSIC
		// maximum.
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		SeekBar volControl = popupView.findViewById(R.id.VolBar0);
		volControl.setMax(maxVolume);
		// The initial progress is set before the listener is attached, so opening the popup does
		// not write the current volume back to the system.
		volControl.setProgress(currentVolume);

		volControl.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Moves the system music volume directly with no flags, so no system volume panel
				// appears; this bar is separate from the per-pad seek bars.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			}
		});

		final Button dismissButton = popupView.findViewById(R.id.dismiss);
		dismissButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Only this button unregisters the preference listener; once unregistered, later
				// seek-bar changes no longer reach the seekVolume fields until the popup is opened
				// again.
				Preferences.getInstance(JazzLeftActivity.this)
						.unregisterListener(prefsChangeListener);
				popupWindow.dismiss();
			}
		});

		// Must run after the popup layout is inflated because it looks up the list inside
		// popupView; it also registers the preference listener.
		setupRecyclerView(popupView);

		popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onPlayClicked() {
		// The loop menu is anchored to the crash pad view, and the item chosen comes back to
		// onMenuItemClick because this activity is the click listener.
		final PopupMenu popupMenu = new PopupMenu(this, anchorView);
		popupMenu.setOnMenuItemClickListener(this);

		final MenuInflater menuInflater = popupMenu.getMenuInflater();
		menuInflater.inflate(R.menu.my_popup, popupMenu.getMenu());

		popupMenu.show();
	}

	@Override
	public void onSwitchHandClicked() {
		// Starts JazzActivity, clears every entry in one named preference file and finishes this
		// screen, so no result ever comes back for the request code 0.
		startActivityForResult(new Intent(getApplicationContext(), JazzActivity.class), 0);

		final SharedPreferences prefs4 = getBaseContext().getSharedPreferences("mySharedPrefsFilename4", MODE_PRIVATE);
		final SharedPreferences.Editor editor4 = prefs4.edit();

		editor4.clear();
		editor4.apply();

		finish();
	}

	@Override
	public void onOptionsMenuClicked() {
		buildOptionsMenu();
	}

	@Override
	public void onMainMenuClicked() {
		// The transition override comes directly after starting the activity so the custom enter
		// and exit animations apply to this switch.
		final Intent mainMenu = new Intent(this, MainActivity.class);
		startActivityForResult(mainMenu, 0);
		overridePendingTransition(R.anim.animation1, R.anim.animation2);

		final SharedPreferences prefs1 = getBaseContext().getSharedPreferences("mySharedPrefsFilename1", MODE_PRIVATE);
		final SharedPreferences prefs3 = getBaseContext().getSharedPreferences("mySharedPrefsFilename3", MODE_PRIVATE);

		final SharedPreferences.Editor prefsEdit1 = prefs1.edit();
		final SharedPreferences.Editor prefsEdit3 = prefs3.edit();

		// Both named preference files are emptied with apply, which writes in the background,
		// before this screen finishes.
		prefsEdit1.clear();
		prefsEdit3.clear();

		prefsEdit1.apply();
		prefsEdit3.apply();

		finish();
	}

	@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or Android throws, so these two
		// calls keep this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.drumleft_3);

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Set before the loader thread starts because loadSeekBarVolumes uses it as the default
		// for every key.
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		new Thread(new Runnable() {
			public void run() {
				loadSeekBarVolumes();
			}
		}).start();

		System.gc();

		cymbalImage = findViewById(R.id.imageView14);

		// This first load is made without the retry listener; loadAd, which adds it, only runs
		// after an ad is closed or a no-fill retry fires.
		adInterstitial = new InterstitialAd(this);
		adInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		final AdRequest adRequest = new AdRequest.Builder().build();
		adInterstitial.loadAd(adRequest);

		// Hardware volume keys on this screen adjust the music stream that the volume bar also
		// controls.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Every sample for all modes is loaded up front, so switching modes later never waits on
		// loading.
		soundEngine = new SoundPlayer(this);

		snareSoundId = soundEngine.loadSound(R.raw.snare_1jazz);
		bassSoundId = soundEngine.loadSound(R.raw.bass_1j);
		tom1SoundId = soundEngine.loadSound(R.raw.tom_1jazz);
		tom2SoundId = soundEngine.loadSound(R.raw.tom_2jazz);
		tom3SoundId = soundEngine.loadSound(R.raw.tom_3jazz);
		sidestickSoundId = soundEngine.loadSound(R.raw.sidestick_1);
		rimshotSoundId = soundEngine.loadSound(R.raw.rimshot_1j);
		rideSoundId = soundEngine.loadSound(R.raw.ride_1);
		crash1SoundId = soundEngine.loadSound(R.raw.crash_1);
		crash3SoundId = soundEngine.loadSound(R.raw.crash_3);
		crash4SoundId = soundEngine.loadSound(R.raw.crash_4);
		chineseSoundId = soundEngine.loadSound(R.raw.chinese_1);
		bellSoundId = soundEngine.loadSound(R.raw.bell_1);
		splashSoundId = soundEngine.loadSound(R.raw.splash_1);
		hiopen1SoundId = soundEngine.loadSound(R.raw.hiopen_1);
		hihat1SoundId = soundEngine.loadSound(R.raw.hihat_1);
		hiopen2SoundId = soundEngine.loadSound(R.raw.hiopen_2);
		hihat2SoundId = soundEngine.loadSound(R.raw.hihat_2);
		hiopen3SoundId = soundEngine.loadSound(R.raw.hiopen_3);
		hihat3SoundId = soundEngine.loadSound(R.raw.hihat_3);

		snareRoomSoundId = soundEngine.loadSound(R.raw.snare_1jazz_room);
		bassRoomSoundId = soundEngine.loadSound(R.raw.bass_1j_room);
		tom1RoomSoundId = soundEngine.loadSound(R.raw.tom_1jazz_room);
		tom2RoomSoundId = soundEngine.loadSound(R.raw.tom_2jazz_room);
		tom3RoomSoundId = soundEngine.loadSound(R.raw.tom_3jazz_room);
		rimshotRoomSoundId = soundEngine.loadSound(R.raw.rimshot_1j_room);
		snareHallSoundId = soundEngine.loadSound(R.raw.snare_1jazz_hall);
		bassHallSoundId = soundEngine.loadSound(R.raw.bass_1j_hall);
		tom1HallSoundId = soundEngine.loadSound(R.raw.tom_1jazz_hall);
		tom2HallSoundId = soundEngine.loadSound(R.raw.tom_2jazz_hall);
		tom3HallSoundId = soundEngine.loadSound(R.raw.tom_3jazz_hall);
		rimshotHallSoundId = soundEngine.loadSound(R.raw.rimshot_1j_hall);

		if (reverbMode == 1) {

		}
		if (rimshotMode == 2) {

		}
		if (hihatMode == 3) {

		}
		if (cymbalMode == 4) {

		}

		ImageView imageView = findViewById(R.id.imageView1);

		// imageView and bassImage are the same view; both bass pads (imageView1 and imageView17)
		// animate this one image.
		final ImageView bassImage = findViewById(R.id.imageView1);

		imageView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				final int pressEvent = ev.getAction();
				// Only ACTION_DOWN plays a sound, so a hit sounds as the finger lands; returning
				// true claims the gesture, and every other action returns false.
				if (pressEvent == MotionEvent.ACTION_DOWN) {

					Animation animationIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein_anim2);
					bassImage.startAnimation(animationIn);
					Animation animationOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout_anim2);
					bassImage.startAnimation(animationOut);
					switch (v.getId()) {
						case R.id.imageView1:
							// At most one of these three checks matches, because each tests a
							// different reverbMode value; with mode 2, for example, only
							// bassRoomSoundId plays, at seekVolume4.
							if (reverbMode == 1 && bassSoundId != 0) {
								soundEngine.playSound(bassSoundId, seekVolume4);
							}

							if (reverbMode == 2 && bassRoomSoundId != 0) {
								soundEngine.playSound(bassRoomSoundId, seekVolume4);
							}

							if (reverbMode == 3 && bassHallSoundId != 0) {
								soundEngine.playSound(bassHallSoundId, seekVolume4);
							}
							break;
						default:
							break;
					}
					return true;
				}
				return false;
			}
		});

		ImageView imageView17 = findViewById(R.id.imageView17);

		// A second bass pad with the same sample choice and volume as imageView1, so both share
		// seekVolume4.
		imageView17.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				final int pressEvent = ev.getAction();
				if (pressEvent == MotionEvent.ACTION_DOWN) {

					Animation animationIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein_anim2);
					bassImage.startAnimation(animationIn);
					Animation animationOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout_anim2);
					bassImage.startAnimation(animationOut);
					switch (v.getId()) {
						case R.id.imageView17:
							if (reverbMode == 1 && bassSoundId != 0) {
								soundEngine.playSound(bassSoundId, seekVolume4);
							}

							if (reverbMode == 2 && bassRoomSoundId != 0) {
								soundEngine.playSound(bassRoomSoundId, seekVolume4);
							}

							if (reverbMode == 3 && bassHallSoundId != 0) {
								soundEngine.playSound(bassHallSoundId, seekVolume4);
							}
							break;
						default:
							break;
					}
					return true;
				}
				return false;
			}
		});

		final ImageView snareImage = findViewById(R.id.imageView5);

		snareImage.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				final int pressEvent = ev.getAction();
				if (pressEvent == MotionEvent.ACTION_DOWN) {
					// The snare sinks on the movedown animation and plays the dry, room or hall
					// snare picked by reverbMode at seekVolume1.
					Animation moveDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.movedown);
					snareImage.startAnimation(moveDownAnimation);
					
					
					switch (v.getId()) {
						case R.id.imageView5:

							if (reverbMode == 1 && snareSoundId != 0) {
								soundEngine.playSound(snareSoundId, seekVolume1);
							}
							if (reverbMode == 2 && snareRoomSoundId != 0) {
								soundEngine.playSound(snareRoomSoundId, seekVolume1);
							}
							if (reverbMode == 3 && snareHallSoundId != 0) {
								soundEngine.playSound(snareHallSoundId, seekVolume1);
							}

							break;
						default:
							break;
					}
					return true;
				}
				return false;
			}
		});

		final ImageView tom1Image = findViewById(R.id.imageView3);

		tom1Image.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				final int pressEvent = ev.getAction();
				if (pressEvent == MotionEvent.ACTION_DOWN) {
					// Tom pads follow the same pattern with their own volumes: tom 1 uses
					// seekVolume5, tom 2 seekVolume6 and tom 3 seekVolume7.
					Animation moveDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.movedown);
					tom1Image.startAnimation(moveDownAnimation);
					switch (v.getId()) {
						case R.id.imageView3:

							if (reverbMode == 1 && tom1SoundId != 0) {
								soundEngine.playSound(tom1SoundId, seekVolume5);
							}

							if (reverbMode == 2 && tom1RoomSoundId != 0) {
								soundEngine.playSound(tom1RoomSoundId, seekVolume5);
							}

							if (reverbMode == 3 && tom1HallSoundId != 0) {
								soundEngine.playSound(tom1HallSoundId, seekVolume5);
							}

							break;
						default:
							break;
					}
					return true;
				}
				return false;
			}
		});

		final ImageView tom2Image = findViewById(R.id.imageView4);

		tom2Image.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				final int pressEvent = ev.getAction();
				if (pressEvent == MotionEvent.ACTION_DOWN) {
					Animation moveDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.movedown);
					tom2Image.startAnimation(moveDownAnimation);
					switch (v.getId()) {
						case R.id.imageView4:

							if (reverbMode == 1 && tom2SoundId != 0) {
								soundEngine.playSound(tom2SoundId, seekVolume6);
							}

							if (reverbMode == 2 && tom2RoomSoundId != 0) {
								soundEngine.playSound(tom2RoomSoundId, seekVolume6);
							}

							if (reverbMode == 3 && tom2HallSoundId != 0) {
								soundEngine.playSound(tom2HallSoundId, seekVolume6);
							}

							break;
						default:
							break;
					}
					return true;
				}
				return false;
			}
		});

		final ImageView tom3Image = findViewById(R.id.imageView2);

		tom3Image.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				final int pressEvent = ev.getAction();
				if (pressEvent == MotionEvent.ACTION_DOWN) {
					Animation moveDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.movedown);
					tom3Image.startAnimation(moveDownAnimation);
					switch (v.getId()) {
						case R.id.imageView2:

							if (reverbMode == 1 && tom3SoundId != 0) {
								soundEngine.playSound(tom3SoundId, seekVolume7);
							}

							if (reverbMode == 2 && tom3RoomSoundId != 0) {
								soundEngine.playSound(tom3RoomSoundId, seekVolume7);
							}

							if (reverbMode == 3 && tom3HallSoundId != 0) {
								soundEngine.playSound(tom3HallSoundId, seekVolume7);
							}
							break;
						default:
							break;
					}
					return true;
				}
				return false;
			}
		});

		// Ride
		final ImageView rideImage = findViewById(R.id.imageView8);

		rideImage.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				final int pressEvent = ev.getAction();
				if (pressEvent == MotionEvent.ACTION_DOWN) {
					Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_ride);

					rideImage.startAnimation(rotateAnimation);

					// The ride has a single sample that does not depend on any mode; its volume is
					// seekVolume14.
					soundEngine.playSound(rideSoundId, seekVolume14);

					return true;
				}
				return false;
			}
		});

		anchorView = findViewById(R.id.imageView7);

		// Besides anchoring the loop menu, this view is a crash pad that always plays crash_1 at
		// seekVolume10.
		anchorView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				final int pressEvent = ev.getAction();
				if (pressEvent == MotionEvent.ACTION_DOWN) {

					Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_left);

					anchorView.startAnimation(rotateAnimation);

					soundEngine.playSound(crash1SoundId, seekVolume10);

					return true;
				}
				return false;
			}
		});

		final ImageView cymbalImageTouch = findViewById(R.id.imageView14);

		cymbalImageTouch.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				final int pressEvent = ev.getAction();
				if (pressEvent == MotionEvent.ACTION_DOWN) {

					Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_left);

					cymbalImageTouch.startAnimation(rotateAnimation);

					switch (v.getId()) {
						case R.id.imageView14:

							// The two choices have separate volumes: crash_3 uses seekVolume11 and
							// splash uses seekVolume13, so changing cymbalMode can also change how
							// loud the pad is.
							if (cymbalMode == 1 && crash3SoundId != 0) {
								soundEngine.playSound(crash3SoundId, seekVolume11);
							}

							if (cymbalMode == 2 && splashSoundId != 0) {
								soundEngine.playSound(splashSoundId, seekVolume13);
							}

							break;
						default:
							break;
					}
					return true;
				}
				return false;
			}

		});

		final ImageView crashImage = findViewById(R.id.imageView15);

		crashImage.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {

				final int pressEvent = ev.getAction();

				if (pressEvent == MotionEvent.ACTION_DOWN) {

					Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_right);

					crashImage.startAnimation(rotateAnimation);

					// Always crash_4 at seekVolume12, rotated the opposite way from the left-side
					// cymbals.
					soundEngine.playSound(crash4SoundId, seekVolume12);
					return true;
				}
				return false;
			}
		});

		final ImageView chineseImage = findViewById(R.id.imageView6);

		chineseImage.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {

				final int pressEvent = ev.getAction();

				if (pressEvent == MotionEvent.ACTION_DOWN) {

					Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_left);

					chineseImage.startAnimation(rotateAnimation);

					// The chinese cymbal uses seekVolume16 and does not depend on any mode.
					soundEngine.playSound(chineseSoundId, seekVolume16);

					return true;
				}
				return false;
			}
		});

		final ImageView hiHatImage = findViewById(R.id.imageView16);

		hiHatImage.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				final int pressEvent = ev.getAction();
				if (pressEvent == MotionEvent.ACTION_DOWN) {
					Animation moveDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.movedown2);
					hiHatImage.startAnimation(moveDownAnimation);
					switch (v.getId()) {
						case R.id.imageView16:

							// The closed hi-hat set follows hihatMode at seekVolume9; the open pad
							// below uses seekVolume8.
							if (hihatMode == 1 && hihat1SoundId != 0) {
								soundEngine.playSound(hihat1SoundId, seekVolume9);
							}

							if (hihatMode == 2 && hihat2SoundId != 0) {
								soundEngine.playSound(hihat2SoundId, seekVolume9);
							}

							if (hihatMode == 3 && hihat3SoundId != 0) {
								soundEngine.playSound(hihat3SoundId, seekVolume9);
							}

							break;
						default:
							break;
					}
					return true;
				}
				return false;
			}
		});

		final ImageView hiopenImage = findViewById(R.id.imageView13);

		hiopenImage.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				final int pressEvent = ev.getAction();
				if (pressEvent == MotionEvent.ACTION_DOWN) {
					
					// The open hi-hat plays without an animation; only its sample set depends on
					// hihatMode.
					switch (v.getId()) {
						case R.id.imageView13:

							if (hihatMode == 1 && hiopen1SoundId != 0) {
								soundEngine.playSound(hiopen1SoundId, seekVolume8);
							}

							if (hihatMode == 2 && hiopen2SoundId != 0) {
								soundEngine.playSound(hiopen2SoundId, seekVolume8);
							}

							if (hihatMode == 3 && hiopen3SoundId != 0) {
								soundEngine.playSound(hiopen3SoundId, seekVolume8);
							}

							break;
						default:
							break;
					}
					return true;
				}
				return false;
			}
		});

		final ImageView bellImage = findViewById(R.id.imageView9);

		bellImage.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				final int pressEvent = event.getAction();
				if (pressEvent == MotionEvent.ACTION_DOWN) {

					// The bell always plays bell_1 at seekVolume15, with no animation.
					soundEngine.playSound(bellSoundId, seekVolume15);

					return true;
				}
				return false;
			}

		});

		final ImageView rimshotImageView = findViewById(R.id.imageView10);

		rimshotImageView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				final int pressEvent = ev.getAction();
				if (pressEvent == MotionEvent.ACTION_DOWN) {
					
					

					switch (v.getId()) {
						case R.id.imageView10:

							// Rim pads combine two modes. Example: rimshotMode 2 with reverbMode 3
							// plays snareHallSoundId at seekVolume1; rimshotMode 1 with reverbMode
							// 2 plays rimshotRoomSoundId at seekVolume2. Each of the three blocks
							// handles one reverb value.
							if (rimshotMode == 2) {

								if (reverbMode == 1 && snareSoundId != 0) {
									soundEngine.playSound(snareSoundId, seekVolume1);
								}
							} else {

								if (reverbMode == 1 && rimshotSoundId != 0) {
									soundEngine.playSound(rimshotSoundId, seekVolume2);
								}

							}

							if (rimshotMode == 2) {
								if (reverbMode == 2 && snareRoomSoundId != 0) {
									soundEngine.playSound(snareRoomSoundId, seekVolume1);
								}
							} else {

								if (reverbMode == 2 && rimshotRoomSoundId != 0) {
									soundEngine.playSound(rimshotRoomSoundId, seekVolume2);
								}

							}

							if (rimshotMode == 2) {
								if (reverbMode == 3 && snareHallSoundId != 0) {
									soundEngine.playSound(snareHallSoundId, seekVolume1);
								}
							} else {

								if (reverbMode == 3 && rimshotHallSoundId != 0) {
									soundEngine.playSound(rimshotHallSoundId, seekVolume2);
								}

							}
							break;
						default:
							break;
					}
					return true;
				}
				return false;
			}
		});

		final ImageView rimshotImageView2 = findViewById(R.id.imageView11);

		rimshotImageView2.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				final int pressEvent = ev.getAction();
				if (pressEvent == MotionEvent.ACTION_DOWN) {
					

					// Same rimshot-or-snare choice as imageView10, so both rim pads always sound
					// alike.
					switch (v.getId()) {
						case R.id.imageView11:

							if (rimshotMode == 2) {

								if (reverbMode == 1 && snareSoundId != 0) {
									soundEngine.playSound(snareSoundId, seekVolume1);
								}
							} else {

								if (reverbMode == 1 && rimshotSoundId != 0) {
									soundEngine.playSound(rimshotSoundId, seekVolume2);
								}

							}

							if (rimshotMode == 2) {
								if (reverbMode == 2 && snareRoomSoundId != 0) {
									soundEngine.playSound(snareRoomSoundId, seekVolume1);
								}
							} else {

								if (reverbMode == 2 && rimshotRoomSoundId != 0) {
									soundEngine.playSound(rimshotRoomSoundId, seekVolume2);
								}

							}

							if (rimshotMode == 2) {
								if (reverbMode == 3 && snareHallSoundId != 0) {
									soundEngine.playSound(snareHallSoundId, seekVolume1);
								}
							} else {

								if (reverbMode == 3 && rimshotHallSoundId != 0) {
									soundEngine.playSound(rimshotHallSoundId, seekVolume2);
								}

							}
							break;
						default:
							break;
					}
					return true;
				}
				return false;
			}
		});

		final ImageView sidestickImageView = findViewById(R.id.imageView12);

		sidestickImageView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				final int pressEvent = event.getAction();
				if (pressEvent == MotionEvent.ACTION_DOWN) {

					// The sidestick always plays its dry sample at seekVolume3; reverbMode does
					// not affect it.
					soundEngine.playSound(sidestickSoundId, seekVolume3);

					return true;
				}
				return false;
			}

		});

		// Created empty so that the first loop choice and onPause have a player object to call
		// before any loop has been chosen.
		loopPlayer = new MediaPlayer();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the pooled samples after the activity is torn down; the recordings window is
		// then dismissed so it does not outlive the activity.
		soundEngine.release();
		
		if (loadWindow != null) {
			loadWindow.dismiss();
			loadWindow = null;
		}
		
		try {
			// The loop is released whether it plays or was paused by onPause; release errors are
			// ignored because the activity is already ending.
			loopPlayer.release();
		} catch (Exception ignored) {
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {

			case R.id.mp3_id:
				// Hands off to an outside music player; the current loop keeps playing.
				MusicPlayerLauncher.openMusicPlayer(this);
				return true;
			case R.id.loop1_id:

				loopPlayer.release();

				loopPlayer = MediaPlayer.create(this, R.raw.loop_1r);
				loopPlayer.setLooping(true);
				loopPlayer.start();

				return true;
			case R.id.loop2_id:
				loopPlayer.release();
				loopPlayer = MediaPlayer.create(this, R.raw.loop_2r);
				loopPlayer.setLooping(true);
				loopPlayer.start();

				return true;
			case R.id.loop3_id:
				loopPlayer.release();
				loopPlayer = MediaPlayer.create(this, R.raw.loop_3r);
				loopPlayer.setLooping(true);
				loopPlayer.start();

				return true;
			case R.id.loop4_id:
				loopPlayer.release();
				loopPlayer = MediaPlayer.create(this, R.raw.loop_4r);
				loopPlayer.setLooping(true);
				loopPlayer.start();

				return true;
			case R.id.loop5_id:
				loopPlayer.release();
				loopPlayer = MediaPlayer.create(this, R.raw.loop_5r);
				loopPlayer.setLooping(true);
				loopPlayer.start();

				return true;
			case R.id.loop6_id:
				loopPlayer.release();
				loopPlayer = MediaPlayer.create(this, R.raw.loop_6r);
				loopPlayer.setLooping(true);
				loopPlayer.start();

				return true;
			case R.id.loop7_id:
				loopPlayer.release();
				loopPlayer = MediaPlayer.create(this, R.raw.loop_7r);
				loopPlayer.setLooping(true);
				loopPlayer.start();

				return true;
			case R.id.loop8_id:
				loopPlayer.release();
				loopPlayer = MediaPlayer.create(this, R.raw.loop_8r);
				loopPlayer.setLooping(true);
				loopPlayer.start();

				return true;
			case R.id.loop13_id:
				loopPlayer.release();
				loopPlayer = MediaPlayer.create(this, R.raw.loop_1m);
				loopPlayer.setLooping(true);
				loopPlayer.start();

				return true;
			case R.id.loop14_id:
				loopPlayer.release();
				loopPlayer = MediaPlayer.create(this, R.raw.loop_2m);
				loopPlayer.setLooping(true);
				loopPlayer.start();

				return true;
			case R.id.loop15_id:
				loopPlayer.release();
				loopPlayer = MediaPlayer.create(this, R.raw.loop_3m);
				loopPlayer.setLooping(true);
				loopPlayer.start();

				return true;
			case R.id.loop16_id:
				loopPlayer.release();
				loopPlayer = MediaPlayer.create(this, R.raw.loop_4m);
				loopPlayer.setLooping(true);
				loopPlayer.start();

				return true;
			case R.id.loop17_id:
				loopPlayer.release();
				loopPlayer = MediaPlayer.create(this, R.raw.loop_5m);
				loopPlayer.setLooping(true);
				loopPlayer.start();

				return true;
			case R.id.loop18_id:
				loopPlayer.release();
				loopPlayer = MediaPlayer.create(this, R.raw.loop_6m);
				loopPlayer.setLooping(true);
				loopPlayer.start();

				return true;
			case R.id.loop19_id:
				loopPlayer.release();
				loopPlayer = MediaPlayer.create(this, R.raw.loop_7m);
				loopPlayer.setLooping(true);
				loopPlayer.start();

				return true;
			case R.id.loop20_id:
				loopPlayer.release();
				loopPlayer = MediaPlayer.create(this, R.raw.loop_8m);
				loopPlayer.setLooping(true);
				loopPlayer.start();

				return true;
			case R.id.loop25_id:
				loopPlayer.release();
				loopPlayer = MediaPlayer.create(this, R.raw.loop_1bj);
				loopPlayer.setLooping(true);
				loopPlayer.start();

				return true;
			case R.id.loop26_id:
				loopPlayer.release();
				loopPlayer = MediaPlayer.create(this, R.raw.loop_2bj);
				loopPlayer.setLooping(true);
				loopPlayer.start();

				return true;
			case R.id.loop27_id:
				loopPlayer.release();
				loopPlayer = MediaPlayer.create(this, R.raw.loop_3bj);
				loopPlayer.setLooping(true);
				loopPlayer.start();

				return true;
			case R.id.loop28_id:
				loopPlayer.release();
				loopPlayer = MediaPlayer.create(this, R.raw.loop_4bj);
				loopPlayer.setLooping(true);
				loopPlayer.start();

				return true;
			case R.id.loop29_id:
				loopPlayer.release();
				loopPlayer = MediaPlayer.create(this, R.raw.loop_5bj);
				loopPlayer.setLooping(true);
				loopPlayer.start();

				return true;
			case R.id.loop30_id:
				loopPlayer.release();
				loopPlayer = MediaPlayer.create(this, R.raw.loop_6bj);
				loopPlayer.setLooping(true);
				loopPlayer.start();

				return true;
			case R.id.loop31_id:
				loopPlayer.release();
				loopPlayer = MediaPlayer.create(this, R.raw.loop_7bj);
				loopPlayer.setLooping(true);
				loopPlayer.start();

				return true;
			case R.id.loop32_id:
				loopPlayer.release();
				loopPlayer = MediaPlayer.create(this, R.raw.loop_8bj);
				loopPlayer.setLooping(true);
				loopPlayer.start();

				return true;
            
			case R.id.loop41_id:
				loopPlayer.release();
				loopPlayer = MediaPlayer.create(this, R.raw.electro_loop_1);
				loopPlayer.setLooping(true);
				loopPlayer.start();

				return true;
			case R.id.loop42_id:
				loopPlayer.release();
				loopPlayer = MediaPlayer.create(this, R.raw.electro_loop_2);
				loopPlayer.setLooping(true);
				loopPlayer.start();

				return true;
			case R.id.loop43_id:
				loopPlayer.release();
				loopPlayer = MediaPlayer.create(this, R.raw.electro_loop_3);
				loopPlayer.setLooping(true);
				loopPlayer.start();

				return true;
			case R.id.loop44_id:
				loopPlayer.release();
				loopPlayer = MediaPlayer.create(this, R.raw.electro_loop_4);
				loopPlayer.setLooping(true);
				loopPlayer.start();

				return true;
			case R.id.loop45_id:
				loopPlayer.release();
				loopPlayer = MediaPlayer.create(this, R.raw.electro_loop_5);
				loopPlayer.setLooping(true);
				loopPlayer.start();

				return true;
			case R.id.loop46_id:
				loopPlayer.release();
				loopPlayer = MediaPlayer.create(this, R.raw.electro_loop_6);
				loopPlayer.setLooping(true);
				loopPlayer.start();

				return true;
			case R.id.loop47_id:
				loopPlayer.release();
				loopPlayer = MediaPlayer.create(this, R.raw.electro_loop_7);
				loopPlayer.setLooping(true);
				loopPlayer.start();

				return true;
			case R.id.loop48_id:
				loopPlayer.release();
				loopPlayer = MediaPlayer.create(this, R.raw.electro_loop_8);
				loopPlayer.setLooping(true);
				loopPlayer.start();

				return true;

			case R.id.stopplay_id:
				// Stopping swaps in a looping nosound track instead of leaving the field released,
				// so the next choice and onPause still work on a live player.
				loopPlayer.release();
				loopPlayer = MediaPlayer.create(this, R.raw.nosound);
				loopPlayer.setLooping(true);
				loopPlayer.start();

				return true;

			default:
				return false;
		}
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		// Always returns false, so this listener never consumes a touch.
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pads and loop are paused together. After the stop-recording button has released the
		// player, isPlaying can throw IllegalStateException, which is dropped here. Nothing
		// restarts the loop on resume.
		soundEngine.pause();
		try {
			if (loopPlayer.isPlaying()) {
				loopPlayer.pause();
			}

		} catch (Exception ignored) {
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// onPostResume runs when the screen comes back, for example after the interstitial closes,
		// so the deferred menu dialog opens on a window that is active again.
		if (pendingPopup) {
			showMenuDialog();
		}
	}
}
