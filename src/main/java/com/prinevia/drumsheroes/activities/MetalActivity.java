/*
 * Runs a touch drum kit screen where each pad image plays a preloaded sample through SoundPlayer
 * at a per-pad volume read from Preferences, with the sample picked by the reverb, rimshot, hi-hat
 * and cymbal mode fields. The options popup sets those mode fields and drives recording and
 * playback of recordings. It also sets the music stream volume and hosts a RecyclerView of per-pad
 * sliders, whose changes reach the volume fields through a shared preference listener. A
 * MenuDialog, shown after an interstitial ad when one is loaded, calls back through MenuListener
 * to open options, pick a background loop for loopPlayer, switch activity or return to the main
 * menu. onCreate must run first: it loads every sample, sets maxVolume before the volumes are read
 * and creates the loop player that later handlers release and replace.
 */
package com.prinevia.drumsheroes.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Toast;

import com.prinevia.drumsheroes.R;
import com.prinevia.drumsheroes.SoundPlayer;
import com.prinevia.drumsheroes.adapters.SeekBarAdapter;
import com.prinevia.drumsheroes.dialogs.MenuDialog;
import com.prinevia.drumsheroes.dialogs.MenuListener;
import com.prinevia.drumsheroes.media.Preferences;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

/**
 * Implements the popup menu item listener and MenuListener, so the activity itself can be handed
 * to the PopupMenu in onPlayClicked and receive MenuDialog callbacks; the pads use their own
 * anonymous touch listeners rather than this class's onTouch.
 */
public class MetalActivity extends Activity implements OnTouchListener, PopupMenu.OnMenuItemClickListener, MenuListener {

    /**
     * Created in onCreate. Its listener is replaced by loadInterstitial and by showPopUp, so only
     * the AdListener set most recently receives events.
     */
    private InterstitialAd interstitialAd;
    /**
     * Set when an ad is shown in front of the menu dialog; onPostResume checks it to show the
     * dialog once the activity is back in front, and showPendingPopup clears it.
     */
    private boolean pendingPopup;
	/**
	 * Width in pixels of the view passed to showPopUp, kept so the dialog can still be sized after
	 * the ad closes.
	 */
	private int popupWidth;

	/**
	 * 1 plays the dry samples, 2 the room samples and 3 the hall samples for bass, snare, toms and
	 * rimshot; with any other value those pads play nothing.
	 */
	int reverbMode =1;
	/**
	 * 1 makes the rim pads play the rimshot samples at volume2; 2 makes them play the snare
	 * samples at volume1.
	 */
	int rimshotMode =1;
	/**
	 * Selects among the three closed and three open hi-hat sample sets, numbered 1 to 3; both
	 * hi-hat pads read it.
	 */
	int hihatMode = 1;
	/**
	 * 1 makes the pad shown in cymbalView play crash3 at volume11; 2 makes it play splash at
	 * volume13.
	 */
	int cymbalMode = 1;
	/**
	 * Maximum index of the music stream, used as the default for every volume slot that has no
	 * stored value.
	 */
	private int maxVolume;
	/**
	 * Per-pad volumes indexed by prefKey tag, stored as ints and passed to playSound as floats.
	 * Going by the pads that use them, slot 1 is snare, 2 rimshot, 3 sidestick, 4 bass, 5 to 7
	 * toms, 8 open hi-hat, 9 closed hi-hat, 10 to 12 crashes, 13 splash, 14 ride, 15 bell and 16
	 * chinese.
	 */
	private float volume1,volume2,volume3,volume4,volume5,volume6,volume7,volume8,volume9,volume10,volume11,volume12,volume13,volume14,volume15,volume16;

    /**
     * Sample ids returned by SoundPlayer.loadSound. 0 is the initial value, and most pad handlers
     * skip a sample whose id is still 0.
     */
    private int snareSound = 0;
	private int bassSound = 0;
	private int tom1Sound = 0;
	private int tom2Sound = 0;
	private int tom3Sound = 0;
	private int hihat1Sound = 0;
	private int hiopen1Sound = 0;
	private int crash1Sound = 0;
	private int crash3Sound = 0;
	private int crash4Sound = 0;
	private int rideSound = 0;
	private int sidestickSound = 0;
	private int bellSound = 0;
	private int rimshotSound = 0;
	private int chineseSound = 0;
	private int splashSound = 0;
		/**
		 * Room variants, chosen when reverbMode is 2; hihat2Sound and hiopen2Sound are instead the
		 * second hi-hat set, chosen by hihatMode.
		 */
		private int snareRoomSound = 0;
		private int bassRoomSound = 0;
		private int tom1RoomSound = 0;
		private int tom2RoomSound = 0;
		private int tom3RoomSound = 0;
		private int hihat2Sound = 0;
		private int hiopen2Sound = 0;
		private int rimshotRoomSound = 0;
	/**
	 * Hall variants, chosen when reverbMode is 3; hihat3Sound and hiopen3Sound belong to the third
	 * hi-hat set, chosen by hihatMode.
	 */
	private int snareHallSound = 0;
	private int bassHallSound = 0;
	private int tom1HallSound = 0;
	private int tom2HallSound = 0;
	private int tom3HallSound = 0;
	private int hihat3Sound = 0;
	private int hiopen3Sound = 0;
	private int rimshotHallSound = 0;

    /**
     * Background loop player. It starts empty at the end of onCreate and is released and replaced
     * on every loop choice in onMenuItemClick.
     */
    private MediaPlayer loopPlayer;
	/**
	 * The crash pad at imageView7, which also anchors the loop PopupMenu.
	 */
	private View anchorView;
	/**
	 * Same view as the imageView14 pad; the crash and splash buttons swap its image to match
	 * cymbalMode.
	 */
	ImageView cymbalView;
	SoundPlayer soundPlayer;
	AudioManager audioManager;
	PopupWindow loadPopup;
	/**
	 * Position last tapped in the recordings list. It starts at 0 and keeps its value from one
	 * load popup to the next.
	 */
	int selectedIndex =0;

    /**
     * Registered in setupRecyclerView while the options popup is open, it keeps the volume fields
     * in step with slider values written to the same preferences under prefKey keys.
     */
    private OnSharedPreferenceChangeListener prefsListener = new OnSharedPreferenceChangeListener() {

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
        {

            // Only the 16 keys built by prefKey are matched, and any other key falls through
            // unchanged. For example, a change to the key ending in _SeekBar_7 refetches volume7,
            // the value the third tom plays at, with maxVolume as default if the entry was
            // removed.
            if (key.equals(prefKey(1)))
            {
                // Refetch changed preference
                volume1 =  sharedPreferences.getInt(prefKey(1), maxVolume);
            }
            else if (key.equals(prefKey(2)))
            {
                volume2 = sharedPreferences.getInt(prefKey(2), maxVolume);
            }
            else if (key.equals(prefKey(3)))
            {
                volume3 = sharedPreferences.getInt(prefKey(3), maxVolume);
            }
            else if (key.equals(prefKey(4)))
            {
                volume4 = sharedPreferences.getInt(prefKey(4), maxVolume);
            }
            else if (key.equals(prefKey(5)))
            {

                volume5 = sharedPreferences.getInt(prefKey(5), maxVolume);
            }
            else if (key.equals(prefKey(6)))
            {
                volume6 = sharedPreferences.getInt(prefKey(6), maxVolume);
            }
            else if (key.equals(prefKey(7)))
            {
                volume7 = sharedPreferences.getInt(prefKey(7), maxVolume);
            }
            else if (key.equals(prefKey(8)))
            {
                volume8 = sharedPreferences.getInt(prefKey(8), maxVolume);
            }
            else if (key.equals(prefKey(9)))
            {
                volume9 = sharedPreferences.getInt(prefKey(9), maxVolume);
            }
            else if (key.equals(prefKey(10)))
            {
                volume10 = sharedPreferences.getInt(prefKey(10), maxVolume);
            }
            else if (key.equals(prefKey(11)))
            {
                volume11 = sharedPreferences.getInt(prefKey(11), maxVolume);
            }
            else if (key.equals(prefKey(12)))
            {
                volume12 = sharedPreferences.getInt(prefKey(12), maxVolume);
            }
            else if (key.equals(prefKey(13)))
            {
                volume13 = sharedPreferences.getInt(prefKey(13), maxVolume);
            }
            else if (key.equals(prefKey(14)))
            {

                volume14 = sharedPreferences.getInt(prefKey(14), maxVolume);
            }
            else if (key.equals(prefKey(15)))
            {
                volume15 = sharedPreferences.getInt(prefKey(15), maxVolume);
            } else if (key.equals(prefKey(16)))
            {
                volume16 = sharedPreferences.getInt(prefKey(16), maxVolume);
            }
        }


    };



    /**
     * Generate a key for the SeekBar.
     *
     * @param tag A integer tag
     * @return The string key
     */
    private String prefKey(int tag)
    {
        // Keys are scoped by the activity's local class name, so tag 3 gives that name followed by
        // _SeekBar_3 and another activity using the same tag reads a separate slot. loadVolumes
        // and prefsListener both build keys here, so their keys agree.
        return getLocalClassName() + "_SeekBar_" + tag;
    }

    /**
     * Fills the options popup's RecyclerView with per-pad sliders and attaches prefsListener so
     * slider changes reach the volume fields.
     */
    private void setupRecyclerView(View parent)
    {
        // The list is looked up inside the inflated options view, not the activity layout, so the
        // parent passed in must contain R.id.recyclerView.
        final RecyclerView recyclerView = parent.findViewById(R.id.recyclerView);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // With nested scrolling off, the list does not pass its scroll on to a nested-scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);

        // use a linear layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // specify an adapter
        recyclerView.setAdapter(new SeekBarAdapter(this, maxVolume));

        // Unregistering first keeps a single registration when the options popup is opened more
        // than once without using its close button.
        Preferences.getInstance(this).unregisterListener(prefsListener);
        Preferences.getInstance(this).registerListener(prefsListener);
    }


	/**
	 * Clears pendingPopup before showing, so a later onPostResume does not show the dialog a
	 * second time.
	 */
	private void showPendingPopup() {
		pendingPopup = false;

		try {
			// Any exception from showing the dialog is swallowed, and the dialog is then simply
			// not shown.
			MenuDialog.show(this, popupWidth);
		} catch (Exception ignored) {
		}
	}




	/**
	 * Builds a new request and installs a listener that retries only when the load fails with
	 * ERROR_CODE_NO_FILL. Every other failure code ends the retries until something calls this method
	 * again.
	 */
	private void loadInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				if (errorCode != AdRequest.ERROR_CODE_NO_FILL) {
					return;
				}

				// try loading again after a delay
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// The delayed run fires after 20000 ms, that is 20 seconds, even if the
						// activity has gone, so this check skips the reload after destruction.
						// Each retry installs a fresh listener, so a run of no-fill results
						// retries every 20 seconds.
						if (!isDestroyed()) loadInterstitial();
					}
				}, 20000L);
			}
		});

		// The load starts only after the listener is in place, so even a failure reported at once
		// reaches it.
		interstitialAd.loadAd(adRequest);
	}

    /**
     * Reads all 16 volume slots, falling back to maxVolume, so it must run after maxVolume is set;
     * onCreate calls it on a new thread.
     */
    private void loadVolumes()
    {
        volume1 =  Preferences.getInstance(MetalActivity.this).getInt(prefKey(1), maxVolume);
        volume2 = Preferences.getInstance(MetalActivity.this).getInt(prefKey(2), maxVolume);
        volume3 = Preferences.getInstance(MetalActivity.this).getInt(prefKey(3), maxVolume);
        volume4 = Preferences.getInstance(MetalActivity.this).getInt(prefKey(4), maxVolume);
        volume5 = Preferences.getInstance(MetalActivity.this).getInt(prefKey(5), maxVolume);
        volume6 = Preferences.getInstance(MetalActivity.this).getInt(prefKey(6), maxVolume);
        volume7 = Preferences.getInstance(MetalActivity.this).getInt(prefKey(7), maxVolume);
        volume8 = Preferences.getInstance(MetalActivity.this).getInt(prefKey(8), maxVolume);
        volume9 = Preferences.getInstance(MetalActivity.this).getInt(prefKey(9), maxVolume);
        volume10 = Preferences.getInstance(MetalActivity.this).getInt(prefKey(10), maxVolume);
        volume11 = Preferences.getInstance(MetalActivity.this).getInt(prefKey(11), maxVolume);
        volume12 = Preferences.getInstance(MetalActivity.this).getInt(prefKey(12), maxVolume);
        volume13 = Preferences.getInstance(MetalActivity.this).getInt(prefKey(13), maxVolume);
        volume14 = Preferences.getInstance(MetalActivity.this).getInt(prefKey(14), maxVolume);
        volume15 = Preferences.getInstance(MetalActivity.this).getInt(prefKey(15), maxVolume);
        volume16 = Preferences.getInstance(MetalActivity.this).getInt(prefKey(16), maxVolume);
    }




	/**
	 * Builds and shows a new options popup on each call. The mode buttons, record controls,
	 * recordings browser, music volume bar, close button and slider list all come from
	 * options_menu.
	 */
	private void showOptionsMenu() {
        LayoutInflater inflater = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);

        // The view is inflated without a parent, so it takes its size from the popup's
        // WRAP_CONTENT dimensions.
        final View optionsView = inflater.inflate(R.layout.options_menu, null);

        // The final true makes the popup focusable, so it receives key input such as Back ahead of
        // the activity.
        final PopupWindow popup = new PopupWindow(optionsView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		// Each mode button sets its field, confirms with a toast and dismisses the popup. The new
		// mode applies from the next pad touch, because the pad listeners read the fields on every
		// ACTION_DOWN.
		final Button noReverbButton = optionsView.findViewById(R.id.button1);
        noReverbButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
				reverbMode = 1;
                if (reverbMode == 1) {
				Toast.makeText(MetalActivity.this.getApplicationContext(), "No Reverb", Toast.LENGTH_SHORT).show();
                    popup.dismiss();

                }

            }});
				// Room reverb: the bass, snare, tom and rim pads switch to their _room samples.
				final Button roomReverbButton = optionsView.findViewById(R.id.button2);
				roomReverbButton.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						reverbMode = 2;
						if (reverbMode == 2) {
							Toast.makeText(MetalActivity.this.getApplicationContext(), "Room Reverb", Toast.LENGTH_SHORT).show();
							popup.dismiss();
						}

					}});
						// Hall reverb: the same pads switch to their _hall samples.
						final Button hallReverbButton = optionsView.findViewById(R.id.button3);
						hallReverbButton.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								reverbMode = 3;
								if (reverbMode == 3) {
									Toast.makeText(MetalActivity.this.getApplicationContext(), "Hall Reverb", Toast.LENGTH_SHORT).show();
									popup.dismiss();
									}
								}});

									// Rimshot on and off change only what the rim pads at
									// imageView10 and imageView11 play.
									final Button rimshotOnButton = optionsView.findViewById(R.id.button4);
									rimshotOnButton.setOnClickListener(new View.OnClickListener() {

										public void onClick(View v) {
											rimshotMode = 1;
											if (rimshotMode == 1) {
												Toast.makeText(MetalActivity.this.getApplicationContext(), "RimShot On", Toast.LENGTH_SHORT).show();
												popup.dismiss();
												}
											}});
												final Button rimshotOffButton = optionsView.findViewById(R.id.button5);
												rimshotOffButton.setOnClickListener(new View.OnClickListener() {

													public void onClick(View v) {
														rimshotMode = 2;
														if (rimshotMode == 2) {
														Toast.makeText(MetalActivity.this.getApplicationContext(), "RimShot Off", Toast.LENGTH_SHORT).show();
														popup.dismiss();
														}
													}});
														// The three hi-hat buttons switch the closed and
														// open hi-hat pads together.
														final Button hihat1Button = optionsView.findViewById(R.id.button6);
														hihat1Button.setOnClickListener(new View.OnClickListener() {

															public void onClick(View v) {
																hihatMode = 1;
																if (hihatMode == 1) {
																	Toast.makeText(MetalActivity.this.getApplicationContext(), "Hi-hat 1", Toast.LENGTH_SHORT).show();
																	popup.dismiss();
																	}
																}});

																	final Button hihat2Button = optionsView.findViewById(R.id.button7);
																	hihat2Button.setOnClickListener(new View.OnClickListener() {

																		public void onClick(View v) {
																			hihatMode = 2;
																			if (hihatMode == 2) {
																				Toast.makeText(MetalActivity.this.getApplicationContext(), "Hi-hat 2", Toast.LENGTH_SHORT).show();
																				popup.dismiss();
																				}
																			}});
																				final Button hihat3Button = optionsView.findViewById(R.id.button8);
																				hihat3Button.setOnClickListener(new View.OnClickListener() {

																					public void onClick(View v) {
																						hihatMode = 3;
																						if (hihatMode == 3) {
																							Toast.makeText(MetalActivity.this.getApplicationContext(), "Hi-hat 3", Toast.LENGTH_SHORT).show();
																							popup.dismiss();
																						}
																					}});

																						final Button crashButton = optionsView.findViewById(R.id.button9);
																						crashButton.setOnClickListener(new View.OnClickListener() {

																							public void onClick(View v) {
																								cymbalMode = 1;
																								if (cymbalMode == 1) {
																									// Keeps the pad image in step with the sample, since
																									// imageView14 then plays crash3.
																									cymbalView.setImageResource(R.drawable.cymcrash_2);
																									Toast.makeText(MetalActivity.this.getApplicationContext(), "Crash", Toast.LENGTH_SHORT).show();
																									popup.dismiss();
																								}
																							}});
																								final Button splashButton = optionsView.findViewById(R.id.button10);
																								splashButton.setOnClickListener(new View.OnClickListener() {

																									public void onClick(View v) {
																										cymbalMode = 2;
																										if (cymbalMode == 2) {
																											// Shows the splash image, matching splashSound on
																											// the next touch of imageView14.
																											cymbalView.setImageResource(R.drawable.cymsplash_2);
																											Toast.makeText(MetalActivity.this.getApplicationContext(), "Splash", Toast.LENGTH_SHORT).show();
																											popup.dismiss();
																										}
																									}});


        final Button recordButton = optionsView.findViewById(R.id.button120);
        recordButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                try {
                    // If starting a recording throws, the error is swallowed and the popup stays
                    // open, because dismiss is skipped.
                    soundPlayer.startRecording();
                    popup.dismiss();
                }   catch (Exception  e) {}
            }
        });
        final Button stopRecordingButton = optionsView.findViewById(R.id.button121);
        stopRecordingButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                try {
                    // Stopping a recording also releases loopPlayer, so any background loop ends.
                    // The player is not recreated here, and the next loop choice in
                    // onMenuItemClick calls release on it again before replacing it.
                    soundPlayer.stopRecording();
                    loopPlayer.release();
                    popup.dismiss();
                }   catch (Exception  e) {}
            }
        });
        final Button loadRecordsButton = optionsView.findViewById(R.id.button122);
        loadRecordsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The options popup closes before the load popup is built, so only one of them is
                // on screen.
                popup.dismiss();

                LayoutInflater inflater1 = (LayoutInflater) getBaseContext()
                        .getSystemService(LAYOUT_INFLATER_SERVICE);

                final View loadPopupView = inflater1.inflate(R.layout.loadinput, null);
                // Stored in the loadPopup field so onDestroy can dismiss it if it is still open.
                loadPopup = new PopupWindow(loadPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                // Recordings come back as a raw List and each entry is cast to String where it is
                // used.
                final java.util.List recordings = soundPlayer.getRecordings();
                if (recordings.size() == 0) {
                    // With no recordings, the new popup is dismissed without ever having been
                    // shown and only the toast appears.
                    loadPopup.dismiss();
                    Toast.makeText(MetalActivity.this, "No Records For This Drum Set", Toast.LENGTH_LONG).show();
                } else {
                    ListView listView = loadPopupView.findViewById(R.id.listViewload1);
                    // Each recording name is rendered into the title view of the item layout.
                    listView.setAdapter(new ArrayAdapter<String>(MetalActivity.this, R.layout.item, R.id.title, recordings));
                    final Button loadButton = loadPopupView.findViewById(R.id.buttonloaded2);
                    final Button cancelButton = loadPopupView.findViewById(R.id.buttonloaded1);
                    final Button deleteButton = loadPopupView.findViewById(R.id.buttonloaded3);

                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            // Cancel only closes the popup; selectedIndex keeps its value.
                            loadPopup.dismiss();
                        }
                    });
                    deleteButton.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {

                            // Deletes the entry at selectedIndex in the list captured when this
                            // popup was built, then closes the popup, so reopening the browser
                            // fetches a fresh list.
                            soundPlayer.deleteRecording((String) recordings.get(selectedIndex));
                            loadPopup.dismiss();
                        }
                    });
                    loadButton.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            try {


                                // Playback errors are swallowed, and the popup closes either way.
                                soundPlayer.playRecording((String) recordings.get(selectedIndex));
                            }   catch (Exception  e) {}
                            loadPopup.dismiss();
                        }
                    });

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, final View view,
                                                int position, long id) {
                            // Tapping an item records its position and reveals the delete and load
                            // buttons that act on it.
                            selectedIndex = position;
                            deleteButton.setVisibility(View.VISIBLE);
                            loadButton.setVisibility(View.VISIBLE);
                        }

                    });

                    // Shown centred in the window.
                    loadPopup.showAtLocation(loadPopupView, Gravity.CENTER, 0, 0);


                } //else
            }});




		// audio
		this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// This local maxVolume hides the field of the same name. It is the music stream maximum
		// read afresh and used only for this bar.
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		final SeekBar musicVolumeBar=optionsView.findViewById(R.id.VolBar0);
		// Max Volume is max progress value.
		musicVolumeBar.setMax(maxVolume);
		// Progress is set before the listener is attached, so the starting value does not write
		// back to the stream.
		musicVolumeBar.setProgress(curVolume);
		musicVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// n/a
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// n/a
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				// Progress maps straight to a stream index: on a stream whose maximum is 15,
				// dragging to 7 sets index 7. Flag 0 asks for no system volume panel and no
				// feedback sound, and the change applies whether or not the user moved the bar.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			}
		});

		Button closeButton = optionsView.findViewById(R.id.dismiss);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                // Only this button unregisters prefsListener. The other buttons dismiss the popup
                // and leave it registered until setupRecyclerView runs again.
                Preferences.getInstance(MetalActivity.this).unregisterListener(prefsListener);
				popup.dismiss();
			}
		});

        // The slider list and its listener are attached before the popup is shown.
        setupRecyclerView(optionsView);

		popup.showAtLocation(optionsView, Gravity.CENTER, 0, 0);

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, because window features
		// cannot be changed once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.drumset_2);
        this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // maxVolume is set before the thread starts, because loadVolumes uses it as the default
        // for every slot.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Volumes load off the main thread. A pad touched before this finishes plays at
                // its volume field's initial value of 0.
                loadVolumes();
            }
        }).start();
		// Only a request; the runtime may ignore it.
		System.gc();

		// The same view is fetched again below as imageView14 for its touch listener.
		cymbalView = findViewById(R.id.imageView14);
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest = new AdRequest.Builder().build();
		// This first load has no AdListener, so a failure here is not retried. Retries come only
		// from loadInterstitial, which runs after an ad has been closed.
		interstitialAd.loadAd(adRequest);

		// Hardware volume keys adjust the music stream while this activity is in front, the same
		// stream the options bar sets.
		setVolumeControlStream( AudioManager.STREAM_MUSIC);

		// Every sample is loaded once here, and the returned ids are what the pad listeners pass
		// to playSound. soundPlayer is released in onDestroy.
		soundPlayer = new SoundPlayer(this);
		snareSound= soundPlayer.loadSound(R.raw.snare_1);
		bassSound= soundPlayer.loadSound(R.raw.bass_1m);
        tom1Sound= soundPlayer.loadSound(R.raw.tom_1);
        tom2Sound= soundPlayer.loadSound(R.raw.tom_2);
        tom3Sound= soundPlayer.loadSound(R.raw.tom_3);
        sidestickSound= soundPlayer.loadSound(R.raw.sidestick_1);
        rimshotSound= soundPlayer.loadSound(R.raw.rimshot_1);
        rideSound= soundPlayer.loadSound(R.raw.ride_1);
        crash1Sound= soundPlayer.loadSound(R.raw.crash_1);
        crash3Sound= soundPlayer.loadSound(R.raw.crash_3);
        crash4Sound= soundPlayer.loadSound(R.raw.crash_4);
        chineseSound= soundPlayer.loadSound(R.raw.chinese_1);
        bellSound= soundPlayer.loadSound(R.raw.bell_1);
        splashSound= soundPlayer.loadSound(R.raw.splash_1);
		hiopen1Sound= soundPlayer.loadSound(R.raw.hiopen_1);
        hihat1Sound= soundPlayer.loadSound(R.raw.hihat_1);

        // Hi-hat sets 2 and 3 have no reverb variants and are picked only by hihatMode.
        hiopen2Sound= soundPlayer.loadSound(R.raw.hiopen_2);
        hihat2Sound= soundPlayer.loadSound(R.raw.hihat_2);
        hiopen3Sound= soundPlayer.loadSound(R.raw.hiopen_3);
        hihat3Sound= soundPlayer.loadSound(R.raw.hihat_3);

		// Room variants exist only for snare, bass, the three toms and rimshot; cymbals and
		// hi-hats play the same sample in every reverb mode.
		snareRoomSound= soundPlayer.loadSound(R.raw.snare_1_room);
		bassRoomSound= soundPlayer.loadSound(R.raw.bass_1m_room);
		tom1RoomSound= soundPlayer.loadSound(R.raw.tom_1_room);
		tom2RoomSound= soundPlayer.loadSound(R.raw.tom_2_room);
		tom3RoomSound= soundPlayer.loadSound(R.raw.tom_3_room);
		rimshotRoomSound= soundPlayer.loadSound(R.raw.rimshot_1_room);

		snareHallSound= soundPlayer.loadSound(R.raw.snare_1_hall);
		bassHallSound= soundPlayer.loadSound(R.raw.bass_1m_hall);
		tom1HallSound= soundPlayer.loadSound(R.raw.tom_1_hall);
		tom2HallSound= soundPlayer.loadSound(R.raw.tom_2_hall);
		tom3HallSound= soundPlayer.loadSound(R.raw.tom_3_hall);
		rimshotHallSound= soundPlayer.loadSound(R.raw.rimshot_1_hall);


        final ImageView imageView1 = findViewById(R.id.imageView1);
		imageView1.setOnTouchListener(new OnTouchListener() {
                                          public boolean onTouch(final View v, MotionEvent event) {
                                              boolean handled = false;
                                              // Only ACTION_DOWN plays a sample and returns true;
                                              // later events of the same gesture return false. The
                                              // fade-out starts right after the fade-in, and
                                              // startAnimation replaces a running animation, so
                                              // the fade-out is what shows.
                                              if (event.getAction() ==  MotionEvent.ACTION_DOWN) {
                                                  Animation fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein_anim2);
                                                  imageView1.startAnimation(fadeInAnimation);
                                                  Animation fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout_anim2);
                                                  imageView1.startAnimation(fadeOutAnimation);
                                                  // The switch repeats the view check for the view
                                                  // this listener is bound to. The sample follows
                                                  // reverbMode, so reverbMode 3 plays bassHallSound at
                                                  // volume4.
                                                  switch (v.getId()) {
                                                      case R.id.imageView1:
                                                          if (reverbMode == 1 && bassSound != 0)
                                                              soundPlayer.playSound(bassSound, (float) volume4);
                                                          if (reverbMode == 2 && bassRoomSound != 0)
                                                              soundPlayer.playSound(bassRoomSound, (float) volume4);
														  if (reverbMode == 3 && bassHallSound != 0)
															  soundPlayer.playSound(bassHallSound, (float) volume4);
														  break;

                                                      default:
                                                          break;
                                                  }
                                                  handled = true;

                                              }


                                              return handled;
                                          }
                                      }
		);

		final ImageView imageView17 = findViewById(R.id.imageView17);
		imageView17.setOnTouchListener(new OnTouchListener() {
										   public boolean onTouch(final View v, MotionEvent event) {
											   boolean handled = false;
											   if (event.getAction() ==  MotionEvent.ACTION_DOWN) {
												   Animation fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein_anim2);
												   // This second bass pad plays the same samples at
												   // volume4, but the fade animations run on imageView1
												   // rather than on imageView17.
												   imageView1.startAnimation(fadeInAnimation);
												   Animation fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout_anim2);
												   imageView1.startAnimation(fadeOutAnimation);
												   switch (v.getId()) {
													   case R.id.imageView17:
														   if (reverbMode == 1 && bassSound != 0)
															   soundPlayer.playSound(bassSound, (float) volume4);
														   if (reverbMode == 2 && bassRoomSound != 0)
															   soundPlayer.playSound(bassRoomSound, (float) volume4);
														   if (reverbMode == 3 && bassHallSound != 0)
															   soundPlayer.playSound(bassHallSound, (float) volume4);
														   break;

													   default:
														   break;
												   }
												   handled = true;

											   }


											   return handled;
										   }
									   }
		);

        final ImageView imageView5 = findViewById(R.id.imageView5);
        imageView5.setOnTouchListener(new OnTouchListener() {
                                          public boolean onTouch(final View v, MotionEvent event) {
                                             boolean handled = false;
											  if (event.getAction() ==  MotionEvent.ACTION_DOWN) {
												  Animation moveDownAnimation = AnimationUtils.loadAnimation(MetalActivity.this.getApplicationContext(), R.anim.movedown);
												  imageView5.startAnimation(moveDownAnimation);
												  switch (v.getId()) {
                                                      case R.id.imageView5:
														  // Snare pad: reverbMode picks the dry, room or hall
														  // sample at volume1. At most one of the three
														  // conditions holds, so at most one sample plays per
														  // touch.
														  if (reverbMode == 1 && snareSound != 0)
															  soundPlayer.playSound(snareSound,(float) volume1);
														  if (reverbMode == 2 && snareRoomSound != 0)
															  soundPlayer.playSound(snareRoomSound,(float) volume1);
														  if (reverbMode == 3 && snareHallSound != 0)
															  soundPlayer.playSound(snareHallSound,(float) volume1);

														  break;

                                                      default:
                                                          break;
                                                  }
                                                  handled = true;

                                              }


                                              return handled;
                                          }
                                      }
        );
		final ImageView imageView3 = findViewById(R.id.imageView3);
		imageView3.setOnTouchListener(new OnTouchListener() {
										  public boolean onTouch(final View v, MotionEvent event) {
											  boolean handled = false;
											  if (event.getAction() ==  MotionEvent.ACTION_DOWN) {
												  Animation moveDownAnimation = AnimationUtils.loadAnimation(MetalActivity.this.getApplicationContext(), R.anim.movedown);
												  imageView3.startAnimation(moveDownAnimation);
												  switch (v.getId()) {
													  case R.id.imageView3:
														  // First tom, at volume5, with the same reverb choice
														  // as the snare.
														  if (reverbMode == 1 && tom1Sound != 0)
															  soundPlayer.playSound(tom1Sound, (float) volume5);
														  if (reverbMode == 2 && tom1RoomSound != 0)
															  soundPlayer.playSound(tom1RoomSound, (float) volume5);
														  if (reverbMode == 3 && tom1HallSound != 0)
															  soundPlayer.playSound(tom1HallSound, (float) volume5);

														  break;

													  default:
														  break;
												  }
												  handled = true;

											  }


											  return handled;
										  }
									  }
		);
		final ImageView imageView4 = findViewById(R.id.imageView4);
		imageView4.setOnTouchListener(new OnTouchListener() {
										  public boolean onTouch(final View v, MotionEvent event) {
											  boolean handled = false;
											  if (event.getAction() ==  MotionEvent.ACTION_DOWN) {
												  Animation moveDownAnimation = AnimationUtils.loadAnimation(MetalActivity.this.getApplicationContext(), R.anim.movedown);
												  imageView4.startAnimation(moveDownAnimation);
												  switch (v.getId()) {
													  case R.id.imageView4:
														  // Second tom, at volume6.
														  if (reverbMode == 1 && tom2Sound != 0)
															  soundPlayer.playSound(tom2Sound, (float) volume6);
														  if (reverbMode == 2 && tom2RoomSound != 0)
															  soundPlayer.playSound(tom2RoomSound, (float) volume6);
														  if (reverbMode == 3 && tom2HallSound != 0)
															  soundPlayer.playSound(tom2HallSound, (float) volume6);


														  break;

													  default:
														  break;
												  }
												  handled = true;

											  }


											  return handled;
										  }
									  }
		);
		final ImageView imageView2 = findViewById(R.id.imageView2);
		imageView2.setOnTouchListener(new OnTouchListener() {
										  public boolean onTouch(final View v, MotionEvent event) {
											  boolean handled = false;
											  if (event.getAction() ==  MotionEvent.ACTION_DOWN) {
												  Animation moveDownAnimation = AnimationUtils.loadAnimation(MetalActivity.this.getApplicationContext(), R.anim.movedown);
												  imageView2.startAnimation(moveDownAnimation);
												  switch (v.getId()) {
													  case R.id.imageView2:
														  // Third tom, at volume7.
														  if (reverbMode == 1 && tom3Sound != 0)
															  soundPlayer.playSound(tom3Sound,(float) volume7);
														  if (reverbMode == 2 && tom3RoomSound != 0)
															  soundPlayer.playSound(tom3RoomSound, (float) volume7);
														  if (reverbMode == 3 && tom3HallSound != 0)
															  soundPlayer.playSound(tom3HallSound, (float) volume7);

														  break;

													  default:
														  break;
												  }
												  handled = true;

											  }


											  return handled;
										  }
									  }
		);

		final ImageView imageView8 = findViewById(R.id.imageView8);

		imageView8.setOnTouchListener(new OnTouchListener() {
										  public boolean onTouch(final View v, MotionEvent event) {
											  boolean handled = false;
											  if (event.getAction() ==  MotionEvent.ACTION_DOWN) {
												  Animation mRotateAnimation = AnimationUtils.loadAnimation(MetalActivity.this.getApplicationContext(), R.anim.rotate_ride);
												  imageView8.startAnimation(mRotateAnimation);
												// The ride has no id check and no reverb variant, so
												// each press plays rideSound at volume14.
												soundPlayer.playSound(rideSound,(float) volume14);
												  handled = true;

											  }


											  return handled;
										  }
									  }
		);


		anchorView = findViewById(R.id.imageView7);

		anchorView.setOnTouchListener(new OnTouchListener() {
										  public boolean onTouch(final View v, MotionEvent event) {
											  boolean handled = false;
											  if (event.getAction() ==  MotionEvent.ACTION_DOWN) {
												  Animation mRotateAnimation = AnimationUtils.loadAnimation(MetalActivity.this.getApplicationContext(), R.anim.rotate_left);
												  anchorView.startAnimation(mRotateAnimation);
												  // First crash at volume10, with no reverb variant;
												  // this view also anchors the loop menu.
												  soundPlayer.playSound(crash1Sound,(float) volume10);
												  handled = true;

											  }


											  return handled;
										  }
									  }
		);

		final ImageView imageView14 = findViewById(R.id.imageView14);

		imageView14.setOnTouchListener(new OnTouchListener() {
										   public boolean onTouch(final View v, MotionEvent event) {
											   boolean handled = false;
											   if (event.getAction() ==  MotionEvent.ACTION_DOWN) {
                                                   Animation mRotateAnimation = AnimationUtils.loadAnimation(MetalActivity.this.getApplicationContext(), R.anim.rotate_left);
                                                   imageView14.startAnimation(mRotateAnimation);
												   switch (v.getId()) {
													   case R.id.imageView14:
														   // cymbalMode picks the sample and each has its own
														   // volume slot: crash3 uses volume11 and splash uses
														   // volume13.
														   if (cymbalMode == 1 && crash3Sound != 0)
															   soundPlayer.playSound(crash3Sound, (float) volume11);
														   if (cymbalMode == 2 && splashSound != 0)
															   soundPlayer.playSound(splashSound, (float) volume13);

														   break;

													   default:
														   break;
												   }
												   handled = true;

											   }


											   return handled;
										   }
									   }
		);

		final ImageView imageView15 = findViewById(R.id.imageView15);

		imageView15.setOnTouchListener(new OnTouchListener() {
										   public boolean onTouch(final View v, MotionEvent event) {
											   boolean handled = false;
											   if (event.getAction() ==  MotionEvent.ACTION_DOWN) {
												   Animation mRotateAnimation = AnimationUtils.loadAnimation(MetalActivity.this.getApplicationContext(), R.anim.rotate_right);
												   imageView15.startAnimation(mRotateAnimation);
												   // Fourth crash at volume12, rotating right rather
												   // than left.
												   soundPlayer.playSound(crash4Sound,(float) volume12);
												   handled = true;

											   }


											   return handled;
										   }
									   }
		);

		final ImageView imageView16 = findViewById(R.id.imageView16);

		imageView16.setOnTouchListener(new OnTouchListener() {
										   public boolean onTouch(final View v, MotionEvent event) {
											   boolean handled = false;
											   if (event.getAction() ==  MotionEvent.ACTION_DOWN) {
												   Animation mRotateAnimation = AnimationUtils.loadAnimation(MetalActivity.this.getApplicationContext(), R.anim.rotate_right);
												   imageView16.startAnimation(mRotateAnimation);
												   // Chinese cymbal at volume16, rotating right.
												   soundPlayer.playSound(chineseSound,(float) volume16);
												   handled = true;

											   }


											   return handled;
										   }
									   }
		);



		final ImageView imageView6 = findViewById(R.id.imageView6);
		imageView6.setOnTouchListener(new OnTouchListener() {
										  public boolean onTouch(final View v, MotionEvent event) {
											  boolean handled = false;
											  if (event.getAction() ==  MotionEvent.ACTION_DOWN) {
												  Animation moveDownAnimation = AnimationUtils.loadAnimation(MetalActivity.this.getApplicationContext(), R.anim.movedown2);
												  imageView6.startAnimation(moveDownAnimation);
												  switch (v.getId()) {
													  case R.id.imageView6:
														  // hihatMode picks one of three closed hi-hat
														  // samples, all played at volume9.
														  if (hihatMode == 1 && hihat1Sound != 0)
															  soundPlayer.playSound(hihat1Sound,(float) volume9);
														  if (hihatMode == 2 && hihat2Sound != 0)
															   soundPlayer.playSound(hihat2Sound, (float) volume9);
														   if (hihatMode == 3 && hihat3Sound != 0)
															   soundPlayer.playSound(hihat3Sound, (float) volume9);

														  break;

													  default:
														  break;
												  }
												  handled = true;

											  }


											  return handled;
										  }
									  }
		);

		final ImageView imageView13 = findViewById(R.id.imageView13);
		imageView13.setOnTouchListener(new OnTouchListener() {
										   public boolean onTouch(final View v, MotionEvent event) {
											   boolean handled = false;
											   if (event.getAction() ==  MotionEvent.ACTION_DOWN) {
												   // The open hi-hat pad has no animation. It follows
												   // the same hihatMode as the closed pad, at volume8,
												   // so both pads change sets together.
												   switch (v.getId()) {
													   case R.id.imageView13:
														   if (hihatMode == 1 && hiopen1Sound != 0)
															   soundPlayer.playSound(hiopen1Sound,(float) volume8);
														   if (hihatMode == 2 && hiopen2Sound != 0)
															   soundPlayer.playSound(hiopen2Sound,(float) volume8);
														   if (hihatMode == 3 && hiopen3Sound != 0)
															   soundPlayer.playSound(hiopen3Sound,(float) volume8);

														   break;

													   default:
														   break;
												   }
												   handled = true;

											   }


											   return handled;
										   }
									   }
		);

		final ImageView imageView9 = findViewById(R.id.imageView9);
		imageView9.setOnTouchListener(new OnTouchListener() {
										  public boolean onTouch(final View v, MotionEvent event) {
											  boolean handled = false;
											  if (event.getAction() ==  MotionEvent.ACTION_DOWN) {
												  // Bell at volume15, with no animation, id check or
												  // mode choice.
												  soundPlayer.playSound(bellSound,(float) volume15);
												  handled = true;

											  }


											  return handled;
										  }
									  }
		);

		final ImageView imageView10 = findViewById(R.id.imageView10);
		imageView10.setOnTouchListener(new OnTouchListener() {
										   public boolean onTouch(final View v, MotionEvent event) {
											   boolean handled = false;
											   if (event.getAction() ==  MotionEvent.ACTION_DOWN) {
												   switch (v.getId()) {
													   case R.id.imageView10:
														   // Each if/else pair handles one reverb mode: with
														   // rimshotMode 2 the pad plays that mode's snare
														   // sample at volume1, otherwise that mode's rimshot
														   // sample at volume2. For example, reverbMode 2 with
														   // rimshotMode 1 reaches only the second pair's else
														   // branch and plays rimshotRoomSound at volume2.
														   if (rimshotMode == 2) {
															   if (reverbMode == 1 && snareSound != 0)
																   soundPlayer.playSound(snareSound,(float) volume1);
														   } else
														   if (reverbMode == 1 && rimshotSound != 0)
															   soundPlayer.playSound(rimshotSound,(float) volume2);
														   if (rimshotMode == 2) {
															   if (reverbMode == 2 && snareRoomSound != 0)
																   soundPlayer.playSound(snareRoomSound,(float) volume1);
														   } else
														   if (reverbMode == 2 && rimshotRoomSound != 0)
															   soundPlayer.playSound(rimshotRoomSound,(float) volume2);
														   if (rimshotMode == 2) {
															   if (reverbMode == 3 && snareHallSound != 0)
																   soundPlayer.playSound(snareHallSound,(float) volume1);
														   } else
														   if (reverbMode == 3 && rimshotHallSound != 0)
															   soundPlayer.playSound(rimshotHallSound,(float) volume2);
														   break;

													   default:
														   break;
												   }
												   handled = true;

											   }


											   return handled;
										   }
									   }
		);

		final ImageView imageView11 = findViewById(R.id.imageView11);
		imageView11.setOnTouchListener(new OnTouchListener() {
										   public boolean onTouch(final View v, MotionEvent event) {
											   boolean handled = false;
											   if (event.getAction() ==  MotionEvent.ACTION_DOWN) {
												   switch (v.getId()) {
													   case R.id.imageView11:
														   // Second rim pad, with exactly the same rules as
														   // imageView10 and no animation.
														   if (rimshotMode == 2) {
															   if (reverbMode == 1 && snareSound != 0)
																   soundPlayer.playSound(snareSound,(float) volume1);
														   } else
														   if (reverbMode == 1 && rimshotSound != 0)
															   soundPlayer.playSound(rimshotSound,(float) volume2);
														   if (rimshotMode == 2) {
															   if (reverbMode == 2 && snareRoomSound != 0)
																   soundPlayer.playSound(snareRoomSound,(float) volume1);
														   } else
														   if (reverbMode == 2 && rimshotRoomSound != 0)
															   soundPlayer.playSound(rimshotRoomSound,(float) volume2);
														   if (rimshotMode == 2) {
															   if (reverbMode == 3 && snareHallSound != 0)
																   soundPlayer.playSound(snareHallSound,(float) volume1);
														   } else
														   if (reverbMode == 3 && rimshotHallSound != 0)
															   soundPlayer.playSound(rimshotHallSound,(float) volume2);
														   break;

													   default:
														   break;
												   }
												   handled = true;

											   }


											   return handled;
										   }
									   }
		);

		final ImageView imageView12 = findViewById(R.id.imageView12);
		imageView12.setOnTouchListener(new OnTouchListener() {
										   public boolean onTouch(final View v, MotionEvent event) {
											   boolean handled = false;
											   if (event.getAction() ==  MotionEvent.ACTION_DOWN) {
												   // Sidestick at volume3; it has no reverb variant and
												   // ignores rimshotMode.
												   soundPlayer.playSound(sidestickSound,(float) volume3);
												   handled = true;

											   }


											   return handled;
										   }
									   }
		);



		// A fresh, unprepared player gives the release calls in onMenuItemClick, onDestroy and the
		// stop-recording button something to release before any loop has been chosen.
		loopPlayer = new MediaPlayer();

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false means a view given the activity as its touch listener would not consume
		// the event; the pads are bound to their own listeners in onCreate.
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Sample resources go first. The load popup is then dismissed so it does not outlive the
		// activity's window, and the field is cleared.
		soundPlayer.release();
		if (loadPopup != null)    {
			loadPopup.dismiss();
			loadPopup = null;
		}
		try {
			// The loop player is released whether it plays or was paused by onPause; any
			// exception, such as one from a player already released, is ignored.
			loopPlayer.release();
		} catch(Exception e)   {}
	}

	@Override
	public void onPause(){
		super.onPause();
		// Both sound sources pause when the activity leaves the foreground. Nothing here resumes
		// them, so a paused loop stays paused until a new loop is picked.
		soundPlayer.pause();
		try {
			// isPlaying throws IllegalStateException on a released player, such as after stop
			// recording, and the catch absorbs it.
			if (loopPlayer.isPlaying()) {
				loopPlayer.pause();

			}
		} catch(Exception e)   {}
	}


	@Override
	protected void onPostResume() {
		super.onPostResume();

		// Runs when the activity returns after the interstitial closes and shows the dialog that
		// showPopUp deferred.
		if (pendingPopup) {
			showPendingPopup();
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Returns false only for ids this switch does not list, leaving them to other handling.
		boolean handled = true;

		switch (item.getItemId()) {
			case R.id.stopplay_id:
				// The stop item does not leave the field without a player: it swaps in a looping
				// player for the nosound resource, so later release and isPlaying calls still have
				// a player to act on.
				loopPlayer.release();
				loopPlayer=MediaPlayer.create(this, R.raw.nosound);
				loopPlayer.setLooping(true);
				loopPlayer.start();
				break;
			case R.id.loop1_id:
				// Every loop case follows the same order: release the current player, create one
				// for the chosen raw resource, turn on looping, then start. Releasing first frees
				// the old player before its field is overwritten.
				loopPlayer.release();
				loopPlayer=MediaPlayer.create(this, R.raw.loop_1r);
				loopPlayer.setLooping(true);
				loopPlayer.start();
				break;
			case R.id.loop2_id:
				loopPlayer.release();
				loopPlayer=MediaPlayer.create(this, R.raw.loop_2r);
				loopPlayer.setLooping(true);
				loopPlayer.start();
				break;
			case R.id.loop3_id:
				loopPlayer.release();
				loopPlayer=MediaPlayer.create(this, R.raw.loop_3r);
				loopPlayer.setLooping(true);
				loopPlayer.start();
				break;
			case R.id.loop4_id:
				loopPlayer.release();
				loopPlayer=MediaPlayer.create(this, R.raw.loop_4r);
				loopPlayer.setLooping(true);
				loopPlayer.start();
				break;
			case R.id.loop5_id:
				loopPlayer.release();
				loopPlayer=MediaPlayer.create(this, R.raw.loop_5r);
				loopPlayer.setLooping(true);
				loopPlayer.start();
				break;
			case R.id.loop6_id:
				loopPlayer.release();
				loopPlayer=MediaPlayer.create(this, R.raw.loop_6r);
				loopPlayer.setLooping(true);
				loopPlayer.start();
				break;
			case R.id.loop7_id:
				loopPlayer.release();
				loopPlayer=MediaPlayer.create(this, R.raw.loop_7r);
				loopPlayer.setLooping(true);
				loopPlayer.start();
				break;
			case R.id.loop8_id:
				loopPlayer.release();
				loopPlayer=MediaPlayer.create(this, R.raw.loop_8r);
				loopPlayer.setLooping(true);
				loopPlayer.start();
				break;

			case R.id.loop13_id:
				loopPlayer.release();
				// The loop13 to loop20 items map to the loop_1m to loop_8m resources, in order.
				loopPlayer=MediaPlayer.create(this, R.raw.loop_1m);
				loopPlayer.setLooping(true);
				loopPlayer.start();
				break;
			case R.id.loop14_id:
				loopPlayer.release();
				loopPlayer=MediaPlayer.create(this, R.raw.loop_2m);
				loopPlayer.setLooping(true);
				loopPlayer.start();
				break;
			case R.id.loop15_id:
				loopPlayer.release();
				loopPlayer=MediaPlayer.create(this, R.raw.loop_3m);
				loopPlayer.setLooping(true);
				loopPlayer.start();
				break;
			case R.id.loop16_id:
				loopPlayer.release();
				loopPlayer=MediaPlayer.create(this, R.raw.loop_4m);
				loopPlayer.setLooping(true);
				loopPlayer.start();
				break;
			case R.id.loop17_id:
				loopPlayer.release();
				loopPlayer=MediaPlayer.create(this, R.raw.loop_5m);
				loopPlayer.setLooping(true);
				loopPlayer.start();
				break;
			case R.id.loop18_id:
				loopPlayer.release();
				loopPlayer=MediaPlayer.create(this, R.raw.loop_6m);
				loopPlayer.setLooping(true);
				loopPlayer.start();
				break;
			case R.id.loop19_id:
				loopPlayer.release();
				loopPlayer=MediaPlayer.create(this, R.raw.loop_7m);
				loopPlayer.setLooping(true);
				loopPlayer.start();
				break;

			case R.id.loop20_id:
				loopPlayer.release();
				loopPlayer=MediaPlayer.create(this, R.raw.loop_8m);
				loopPlayer.setLooping(true);
				loopPlayer.start();
				break;
			case R.id.loop25_id:
				loopPlayer.release();
				// The loop25 to loop32 items map to the loop_1bj to loop_8bj resources.
				loopPlayer=MediaPlayer.create(this, R.raw.loop_1bj);
				loopPlayer.setLooping(true);
				loopPlayer.start();
				break;
			case R.id.loop26_id:
				loopPlayer.release();
				loopPlayer=MediaPlayer.create(this, R.raw.loop_2bj);
				loopPlayer.setLooping(true);
				loopPlayer.start();
				break;
			case R.id.loop27_id:
				loopPlayer.release();
				loopPlayer=MediaPlayer.create(this, R.raw.loop_3bj);
				loopPlayer.setLooping(true);
				loopPlayer.start();
				break;
			case R.id.loop28_id:
				loopPlayer.release();
				loopPlayer=MediaPlayer.create(this, R.raw.loop_4bj);
				loopPlayer.setLooping(true);
				loopPlayer.start();
				break;
			case R.id.loop29_id:
				loopPlayer.release();
				loopPlayer=MediaPlayer.create(this, R.raw.loop_5bj);
				loopPlayer.setLooping(true);
				loopPlayer.start();
				break;
			case R.id.loop30_id:
				loopPlayer.release();
				loopPlayer=MediaPlayer.create(this, R.raw.loop_6bj);
				loopPlayer.setLooping(true);
				loopPlayer.start();
				break;
			case R.id.loop31_id:
				loopPlayer.release();
				loopPlayer=MediaPlayer.create(this, R.raw.loop_7bj);
				loopPlayer.setLooping(true);
				loopPlayer.start();
				break;
			case R.id.loop32_id:
				loopPlayer.release();
				loopPlayer=MediaPlayer.create(this, R.raw.loop_8bj);
				loopPlayer.setLooping(true);
				loopPlayer.start();
				break;
			case R.id.loop41_id:
				loopPlayer.release();
				// The loop41 to loop48 items map to the electro_loop_1 to electro_loop_8
				// resources.
				loopPlayer=MediaPlayer.create(this, R.raw.electro_loop_1);
				loopPlayer.setLooping(true);
				loopPlayer.start();
				break;
			case R.id.loop42_id:
				loopPlayer.release();
				loopPlayer=MediaPlayer.create(this, R.raw.electro_loop_2);
				loopPlayer.setLooping(true);
				loopPlayer.start();
				break;
			case R.id.loop43_id:
				loopPlayer.release();
				loopPlayer=MediaPlayer.create(this, R.raw.electro_loop_3);
				loopPlayer.setLooping(true);
				loopPlayer.start();
				break;
			case R.id.loop44_id:
				loopPlayer.release();
				loopPlayer=MediaPlayer.create(this, R.raw.electro_loop_4);
				loopPlayer.setLooping(true);
				loopPlayer.start();
				break;
			case R.id.loop45_id:
				loopPlayer.release();
				loopPlayer=MediaPlayer.create(this, R.raw.electro_loop_5);
				loopPlayer.setLooping(true);
				loopPlayer.start();
				break;
			case R.id.loop46_id:
				loopPlayer.release();
				loopPlayer=MediaPlayer.create(this, R.raw.electro_loop_6);
				loopPlayer.setLooping(true);
				loopPlayer.start();
				break;
			case R.id.loop47_id:
				loopPlayer.release();
				loopPlayer=MediaPlayer.create(this, R.raw.electro_loop_7);
				loopPlayer.setLooping(true);
				loopPlayer.start();
				break;
			case R.id.loop48_id:
				loopPlayer.release();
				loopPlayer=MediaPlayer.create(this, R.raw.electro_loop_8);
				loopPlayer.setLooping(true);
				loopPlayer.start();
				break;
			case R.id.mp3_id:
                // Hands off to MusicPlayerLauncher and leaves the current loop running.
                com.prinevia.drumsheroes.media.MusicPlayerLauncher.openMusicPlayer(this);
                break;
			default:
				handled = false;
				break;
		} // switch
		return handled;
	}

	@Override
	public void onOptionsMenuClicked() {
		// Each call builds a new options popup; see showOptionsMenu.
		showOptionsMenu();
	}
	@Override
	public void onMainMenuClicked() {
		// Starts MainActivity with a custom transition, clears two preference files with an
		// asynchronous apply, then finishes this activity. The request code is never read here,
		// because this activity is gone before any result could arrive.
		startActivityForResult(new Intent(MetalActivity.this, MainActivity.class), 0);
		overridePendingTransition(R.anim.animation1, R.anim.animation2);
		SharedPreferences settings1 =getBaseContext().getSharedPreferences("mySharedPrefsFilename1", Context.MODE_PRIVATE);
		SharedPreferences settings3 =getBaseContext().getSharedPreferences("mySharedPrefsFilename3", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor1 = settings1.edit();
		SharedPreferences.Editor editor3 = settings3.edit();

		editor1.clear();
		editor3.clear();
		editor1.apply();
		editor3.apply();
		finish();
	}
	@Override
	public void onPlayClicked() {
		// The loop menu is anchored to the crash pad and reports choices back to onMenuItemClick
		// on this activity.
		PopupMenu popup = new PopupMenu(MetalActivity.this, anchorView);
		popup.setOnMenuItemClickListener(MetalActivity.this);
		popup.getMenuInflater().inflate(R.menu.my_popup,
				popup.getMenu());
		popup.show();
	}
	@Override
	public void onSwitchHandClicked() {
		// Opens MetalLeftActivity, clears preference file 4 with an asynchronous apply, then
		// finishes this activity.
		startActivityForResult(new Intent(getApplicationContext(), MetalLeftActivity.class), 0);
		SharedPreferences settings4 =getBaseContext().getSharedPreferences("mySharedPrefsFilename4", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor4 = settings4.edit();
		editor4.clear();
		editor4.apply();
		finish();
	}

	public void showPopUp(View v) {
		// The width is stored before either branch so the dialog can be sized whether it shows now
		// or after the ad.
		popupWidth = v.getWidth();

		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
			// pendingPopup makes onPostResume show the dialog once the ad is dismissed. The
			// listener set next replaces any earlier one and loads the next interstitial when this
			// ad closes.
			pendingPopup = true;
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					loadInterstitial();
				}
			});
		} else {
			// No ad is ready, so the dialog shows at once and no new ad load is started.
			showPendingPopup();
		}
	}


}
