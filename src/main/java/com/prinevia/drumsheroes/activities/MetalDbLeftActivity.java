/*
 * Runs a drum-kit screen where touching a pad image plays a preloaded SoundPlayer sample at that
 * pad's own volume. An options popup switches the reverb, rimshot, hi-hat and crash variants,
 * starts and stops recording, loads or deletes takes, and holds volume sliders. The sixteen pad
 * volumes live in Preferences under keys built by prefKey. loadVolumes reads them once on a
 * background thread, and prefsListener updates them while the options window is open. The mode
 * ints set by the option buttons are read by the touch handlers on every tap, a separate
 * MediaPlayer plays looping backing tracks, and an interstitial ad may run first, with the menu
 * dialog put off until onPostResume through pendingPopup.
 */
package com.prinevia.drumsheroes.activities;

import android.app.Activity;
import android.content.Context;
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
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import android.widget.PopupMenu.OnMenuItemClickListener;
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
 * Implements MenuListener for the menu dialog's four choices and OnMenuItemClickListener for the
 * loop menu that onPlayClicked builds; its own onTouch consumes nothing.
 */
public class MetalDbLeftActivity extends Activity implements OnTouchListener, OnMenuItemClickListener, MenuListener {

    /**
     * Per-pad volumes, read as ints from Preferences with maxVolume as the default and passed to
     * soundPlayer.playSound as floats. They stay 0.0f until loadVolumes has run on its background
     * thread.
     */
    private float snareVolume;

    private float rimshotVolume;

    private float sidestickVolume;

    private float bassVolume;

    private float tom1Volume;

    private float tom2Volume;

    private float tom3Volume;

    private float hiOpenVolume;

    private float hiHatVolume;

    private float crashVolume;

    /**
     * Created in onCreate. It loads every sample, plays pads, records and replays takes, and is
     * paused in onPause and released in onDestroy.
     */
    SoundPlayer soundPlayer;

    /**
     * 1 plays the dry samples, 2 the room samples and 3 the hall samples on the bass, snare, tom
     * and rimshot pads. Any other value leaves those pads silent.
     */
    int reverbMode = 1;

    /**
     * 2 makes the rimshot pads play the snare sample instead. Any other value, including the
     * default 1, plays the rimshot sample.
     */
    int rimshotMode = 1;

    /**
     * Chooses sample set 1, 2 or 3 for both the closed hi-hat pad and the open hi-hat pad, so the
     * two always use the same set.
     */
    int hihatMode = 1;

    /**
     * 1 gives the imageView14 pad the crash3 sample and crash image, 2 gives it the splash sample
     * and splash image.
     */
    int crashMode = 1;

    /**
     * Created in onCreate. loadInterstitial and showPopUp each replace its ad listener, so only
     * the most recently set listener reacts.
     */
    private InterstitialAd interstitial;

    /**
     * Sample ids returned by soundPlayer.loadSound in onCreate. They start at 0, and handlers that
     * test for 0 skip playback while an id is still 0.
     */
    private int snareSoundId = 0;

    private int bassSoundId = 0;

    private int tom1SoundId = 0;

    private int tom2SoundId = 0;

    private int tom3SoundId = 0;

    private int hihat1SoundId = 0;

    private int hiOpen1SoundId = 0;

    private int crash1SoundId = 0;

    private int crash3SoundId = 0;

    private int crash4SoundId = 0;

    private int rideSoundId = 0;

    private int sidestickSoundId = 0;

    private int bellSoundId = 0;

    private int rimshot1SoundId = 0;

    private int chineseSoundId = 0;

    private int splashSoundId = 0;

    /**
     * Volumes for the extra cymbals, bell and chinese pads, filled from preference slots 11 to 16.
     */
    private float crash3Volume;

    private float crash4Volume;

    private float splashVolume;

    private float rideVolume;

    private float bellVolume;

    private float chineseVolume;

    /**
     * Room-reverb variants, played in place of the dry samples when reverbMode is 2.
     */
    private int snareRoomSoundId = 0;

    private int bassRoomSoundId = 0;

    private int tom1RoomSoundId = 0;

    private int tom2RoomSoundId = 0;

    private int tom3RoomSoundId = 0;

    /**
     * Alternative closed and open hi-hat samples for hihatMode 2 and 3. Set 1 uses hihat1SoundId
     * and hiOpen1SoundId.
     */
    private int hihat2SoundId = 0;

    private int hiOpen2SoundId = 0;

    private int hiOpen3SoundId = 0;

    private int hihat3SoundId = 0;

    private int rimshotRoomSoundId = 0;

    /**
     * Hall-reverb variants, played when reverbMode is 3.
     */
    private int snareHallSoundId = 0;

    private int bassHallSoundId = 0;

    private int tom1HallSoundId = 0;

    private int tom2HallSoundId = 0;

    private int tom3HallSoundId = 0;

    private int rimshotHallSoundId = 0;

    /**
     * Plays the backing loop. onCreate gives it an empty player, and each loop choice releases the
     * current one and creates a new one.
     */
    private MediaPlayer loopPlayer;

    /**
     * Same view as the imageView14 pad. The crash and splash option buttons swap its drawable.
     */
    ImageView crashImage;

    /**
     * Kept in a field, not a local, so onDestroy can dismiss the recordings popup if it is still
     * on screen.
     */
    PopupWindow loadPopup;

    /**
     * Row last tapped in the recordings list. It starts at 0 and is not reset when the list is
     * rebuilt.
     */
    int selectedIndex = 0;

    /**
     * Set when an interstitial is shown, so onPostResume opens the menu dialog once the ad has
     * closed and the activity is back in front.
     */
    private boolean pendingPopup;

    /**
     * Width of the view passed to showPopUp, stored so a deferred showAnchoredPopup call can still
     * size the dialog.
     */
    private int popupWidth;

    /**
     * imageView7 is both a crash pad and the anchor for the loop PopupMenu.
     */
    private View menuAnchor;

    AudioManager audioManager;

    /**
     * Maximum STREAM_MUSIC volume. It is the default for every pad volume and the slider range
     * handed to SeekBarAdapter, so it must be set before loadVolumes runs.
     */
    private int maxVolume;

    /**
     * Keeps the volume fields in step with Preferences while it is registered. setupRecyclerView
     * registers it when the options window opens, and the window's close button unregisters it.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Matches the changed key against the sixteen slot keys. For example, a change under
            // the key ending in "_SeekBar_8" reloads hiOpenVolume, and keys matching no slot are
            // ignored.
            if (key.equals(prefKey(1))) {
                snareVolume = sharedPreferences.getInt(prefKey(1), maxVolume);
            } else if (key.equals(prefKey(2))) {
                rimshotVolume = sharedPreferences.getInt(prefKey(2), maxVolume);
            } else if (key.equals(prefKey(3))) {
                sidestickVolume = sharedPreferences.getInt(prefKey(3), maxVolume);
            } else if (key.equals(prefKey(4))) {
                bassVolume = sharedPreferences.getInt(prefKey(4), maxVolume);
            } else if (key.equals(prefKey(5))) {
                tom1Volume = sharedPreferences.getInt(prefKey(5), maxVolume);
            } else if (key.equals(prefKey(6))) {
                tom2Volume = sharedPreferences.getInt(prefKey(6), maxVolume);
            } else if (key.equals(prefKey(7))) {
                tom3Volume = sharedPreferences.getInt(prefKey(7), maxVolume);
            } else if (key.equals(prefKey(8))) {
                hiOpenVolume = sharedPreferences.getInt(prefKey(8), maxVolume);
            } else if (key.equals(prefKey(9))) {
                hiHatVolume = sharedPreferences.getInt(prefKey(9), maxVolume);
            } else if (key.equals(prefKey(10))) {
                crashVolume = sharedPreferences.getInt(prefKey(10), maxVolume);
            } else if (key.equals(prefKey(11))) {
                crash3Volume = sharedPreferences.getInt(prefKey(11), maxVolume);
            } else if (key.equals(prefKey(12))) {
                crash4Volume = sharedPreferences.getInt(prefKey(12), maxVolume);
            } else if (key.equals(prefKey(13))) {
                splashVolume = sharedPreferences.getInt(prefKey(13), maxVolume);
            } else if (key.equals(prefKey(14))) {
                rideVolume = sharedPreferences.getInt(prefKey(14), maxVolume);
            } else if (key.equals(prefKey(15))) {
                bellVolume = sharedPreferences.getInt(prefKey(15), maxVolume);
            } else if (key.equals(prefKey(16))) {
                chineseVolume = sharedPreferences.getInt(prefKey(16), maxVolume);
            }

        }
    };

    /**
     * Appends "_SeekBar_" and the slot number to the activity's local class name, so the keys
     * differ between activity classes. Slot 1 is the snare and slot 16 the chinese cymbal, and
     * loadVolumes and prefsListener must use this same numbering.
     */
    private String prefKey(int seekBarNumber) {
        return getLocalClassName() + "_SeekBar_" + seekBarNumber;
    }

    /**
     * Fills the options window's list with one SeekBarAdapter slider per volume slot, ranged to
     * maxVolume, and attaches prefsListener so slider changes reach the volume fields.
     */
    private void setupRecyclerView(View customView) {
        RecyclerView recyclerView = customView.findViewById(R.id.recyclerView);
        // Tells RecyclerView that adapter changes do not alter its size, so it can skip a full
        // relayout on item updates.
        recyclerView.setHasFixedSize(true);
        // With nested scrolling off, the list does not pass its scroll to any scrolling parent in
        // the popup layout.
        recyclerView.setNestedScrollingEnabled(false);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Set SeekBarAdapter as the adapter for RecyclerView.
        recyclerView.setAdapter(new SeekBarAdapter(this, maxVolume));
        // Unregistering first means repeated openings of the options window do not stack
        // registrations of the same listener.
        Preferences.getInstance(this).unregisterListener(prefsListener);
        Preferences.getInstance(this).registerListener(prefsListener);
    }

    /**
     * Clears pendingPopup before showing, so a later onPostResume does not open the dialog a
     * second time. Any exception from MenuDialog.show is swallowed, and the dialog then simply
     * does not appear.
     */
    private void showAnchoredPopup() {
        pendingPopup = false;
        try {
            MenuDialog.show(this, popupWidth);
        } catch (Exception e) {
        }
    }

    /**
     * Requests the next interstitial. This replaces the onAdClosed listener set in showPopUp, so
     * after this only load failures are handled, and showPopUp installs its listener again when it
     * next shows an ad.
     */
    private void loadInterstitial() {

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.setAdListener(new AdListener() {
            // Only ERROR_CODE_NO_FILL schedules a retry. Other error codes leave the ad unloaded
            // until the next loadInterstitial call.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // No Ads available, so try again in 20 seconds
                if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
                    // The Handler binds to the thread running this callback, and the retry runs
                    // 20000 ms (20 seconds) later on that thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Skipping the retry once the activity is destroyed ends the 20-second
                            // retry chain instead of loading ads for a dead screen.
                            if (!isDestroyed()) loadInterstitial();
                        }
                    }, 20000);
                }
            }
        });
        interstitial.loadAd(adRequest);

    }

    /**
     * Reads all sixteen volume slots, using maxVolume as the default for any slot never saved.
     * onCreate runs it on a background thread, so taps made before it finishes use volume 0.0f.
     */
    private void loadVolumes() {
        snareVolume = Preferences.getInstance(this).getInt(prefKey(1), maxVolume);
        rimshotVolume = Preferences.getInstance(this).getInt(prefKey(2), maxVolume);
        sidestickVolume = Preferences.getInstance(this).getInt(prefKey(3), maxVolume);
        bassVolume = Preferences.getInstance(this).getInt(prefKey(4), maxVolume);
        tom1Volume = Preferences.getInstance(this).getInt(prefKey(5), maxVolume);
        tom2Volume = Preferences.getInstance(this).getInt(prefKey(6), maxVolume);
        tom3Volume = Preferences.getInstance(this).getInt(prefKey(7), maxVolume);
        hiOpenVolume = Preferences.getInstance(this).getInt(prefKey(8), maxVolume);
        hiHatVolume = Preferences.getInstance(this).getInt(prefKey(9), maxVolume);
        crashVolume = Preferences.getInstance(this).getInt(prefKey(10), maxVolume);
        crash3Volume = Preferences.getInstance(this).getInt(prefKey(11), maxVolume);
        crash4Volume = Preferences.getInstance(this).getInt(prefKey(12), maxVolume);
        splashVolume = Preferences.getInstance(this).getInt(prefKey(13), maxVolume);
        rideVolume = Preferences.getInstance(this).getInt(prefKey(14), maxVolume);
        bellVolume = Preferences.getInstance(this).getInt(prefKey(15), maxVolume);
        chineseVolume = Preferences.getInstance(this).getInt(prefKey(16), maxVolume);
    }

    /**
     * Builds the options popup from options_menu and wires its buttons. They set the mode fields,
     * control recording, open the recordings list, set the music stream volume and close the
     * window. It is rebuilt each time, so no view state carries over between openings.
     */
    private void showOptionsWindow() {

        // We need to get the instance of the LayoutInflater
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(
                LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.options_menu,
                null);
        // The final true makes the popup focusable, so it takes key input ahead of the activity
        // while it is shown.
        final PopupWindow optionsWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);

        Button noReverbButton = layout.findViewById(R.id.button1);
        noReverbButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reverb buttons store 1, 2 or 3 in reverbMode, show a matching toast and close
                // the window. The next tap on a bass, snare, tom or rimshot pad plays the matching
                // sample variant.
                reverbMode = 1;
                if (reverbMode == 1) {
                    Toast.makeText(MetalDbLeftActivity.this.getApplicationContext(), "No Reverb",
                            Toast.LENGTH_SHORT).show();
                    optionsWindow.dismiss();
                }
            }

        });

        Button roomReverbButton = layout.findViewById(R.id.button2);
        roomReverbButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                reverbMode = 2;
                if (reverbMode == 2) {
                    Toast.makeText(MetalDbLeftActivity.this.getApplicationContext(),
                            "Room Reverb", Toast.LENGTH_SHORT).show();
                    optionsWindow.dismiss();
                }
            }

        });

        Button hallReverbButton = layout.findViewById(R.id.button3);
        hallReverbButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                reverbMode = 3;
                if (reverbMode == 3) {
                    Toast.makeText(MetalDbLeftActivity.this.getApplicationContext(), "Hall Reverb",
                            Toast.LENGTH_SHORT).show();
                    optionsWindow.dismiss();
                }
            }

        });

        // Rimshot On stores 1 and Rimshot Off stores 2. With 2, the imageView10 and imageView11
        // pads play the snare sample of the current reverb mode.
        Button rimshotOnButton = layout.findViewById(R.id.button4);
        rimshotOnButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                rimshotMode = 1;
                if (rimshotMode == 1) {
                    Toast.makeText(MetalDbLeftActivity.this.getApplicationContext(), "RimShot On",
                            Toast.LENGTH_SHORT).show();
                    optionsWindow.dismiss();
                }
            }

        });

        Button rimshotOffButton = layout.findViewById(R.id.button5);
        rimshotOffButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                rimshotMode = 2;
                if (rimshotMode == 2) {
                    Toast.makeText(MetalDbLeftActivity.this.getApplicationContext(),
                            "RimShot Off", Toast.LENGTH_SHORT).show();
                    optionsWindow.dismiss();
                }
            }

        });

        // Hi-hat buttons store sample set 1, 2 or 3, which both hi-hat pads read on their next
        // touch.
        Button hihat1Button = layout.findViewById(R.id.button6);
        hihat1Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hihatMode = 1;
                if (hihatMode == 1) {
                    Toast.makeText(MetalDbLeftActivity.this.getApplicationContext(), "Hi-hat 1",
                            Toast.LENGTH_SHORT).show();
                    optionsWindow.dismiss();
                }
            }

        });

        Button hihat2Button = layout.findViewById(R.id.button7);
        hihat2Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hihatMode = 2;
                if (hihatMode == 2) {
                    Toast.makeText(MetalDbLeftActivity.this.getApplicationContext(), "Hi-hat 2",
                            Toast.LENGTH_SHORT).show();
                    optionsWindow.dismiss();
                }
            }

        });

        Button hihat3Button = layout.findViewById(R.id.button8);
        hihat3Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hihatMode = 3;
                if (hihatMode == 3) {
                    Toast.makeText(MetalDbLeftActivity.this.getApplicationContext(), "Hi-hat 3",
                            Toast.LENGTH_SHORT).show();
                    optionsWindow.dismiss();
                }
            }

        });

        // Besides setting crashMode, the crash and splash buttons swap crashImage's drawable, so
        // the imageView14 pad shows the cymbal it now plays.
        Button crashButton = layout.findViewById(R.id.button9);
        crashButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                crashMode = 1;
                if (crashMode == 1) {
                    crashImage.setImageResource(R.drawable.cymcrash_2);
                    Toast.makeText(MetalDbLeftActivity.this.getApplicationContext(), "Crash",
                            Toast.LENGTH_SHORT).show();
                    optionsWindow.dismiss();
                }
            }

        });

        Button splashButton = layout.findViewById(R.id.button10);
        splashButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                crashMode = 2;
                if (crashMode == 2) {
                    crashImage.setImageResource(R.drawable.cymsplash_2);
                    Toast.makeText(MetalDbLeftActivity.this.getApplicationContext(), "Splash",
                            Toast.LENGTH_SHORT).show();
                    optionsWindow.dismiss();
                }
            }

        });

        // If startRecording throws, the catch also skips dismiss, so the options window stays
        // open.
        Button recordButton = layout.findViewById(R.id.button120);
        recordButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {

                    soundPlayer.startRecording();
                    optionsWindow.dismiss();
                } catch (Exception e) {
                }
            }

        });

        // Stopping also releases loopPlayer, which ends any backing loop. A new player is created
        // only when a loop is picked again in onMenuItemClick.
        Button stopRecordingButton = layout.findViewById(R.id.button121);
        stopRecordingButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                try {

                    soundPlayer.stopRecording();
                    loopPlayer.release(); 
                    optionsWindow.dismiss();
                } catch (Exception e) {
                }
            }

        });

        // Closes the options window and builds a second popup listing soundPlayer's recordings.
        // Load plays the selected take and Delete removes it.
        Button loadRecordsButton = layout.findViewById(R.id.button122);
        loadRecordsButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                optionsWindow.dismiss();
                LayoutInflater inflater2 = (LayoutInflater) getBaseContext().getSystemService(
                        LAYOUT_INFLATER_SERVICE);
                View layout2 = inflater2.inflate(R.layout.loadinput,
                        null);
                loadPopup = new PopupWindow(layout2, LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT, true);

                // Raw List, so each entry is cast to String when passed to playRecording or
                // deleteRecording.
                final List recordings = soundPlayer.getRecordings();

                // With no recordings the popup is dismissed before it is ever shown and only the
                // long toast appears.
                if (recordings.size() == 0) {
                    loadPopup.dismiss();
                    Toast.makeText(MetalDbLeftActivity.this, "No Records For This Drum Set",
                            Toast.LENGTH_LONG).show();
                } else {
                    ListView listView = layout2.findViewById(R.id.listViewload1);

                    // Each row is inflated from R.layout.item, and the entry's toString goes into
                    // the R.id.title text view.
                    listView.setAdapter(new ArrayAdapter(MetalDbLeftActivity.this,
                            R.layout.item, R.id.title, recordings));

                    final Button loadButton = layout2.findViewById(R.id.buttonloaded2);

                    Button cancelButton = layout2.findViewById(R.id.buttonloaded1);

                    final Button deleteButton = layout2.findViewById(R.id.buttonloaded3);

                    cancelButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadPopup.dismiss();
                        }
                    });

                    // Deletes the entry at selectedIndex and closes the popup. The list is not
                    // refreshed here, and opening the popup again rebuilds it from getRecordings.
                    deleteButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            soundPlayer.deleteRecording((String) recordings.get(selectedIndex));
                            loadPopup.dismiss();
                        }
                    });

                    loadButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Exceptions from playRecording are swallowed, and the popup closes
                            // whether or not playback started.
                            try {

                                soundPlayer.playRecording((String) recordings.get(selectedIndex));

                            } catch (Exception e) {
                            }

                            loadPopup.dismiss();
                        }
                    });

                    // Tapping a row stores its position for Load and Delete and makes both buttons
                    // visible.
                    listView.setOnItemClickListener(new OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int index,
                                long id) {
                            selectedIndex = index;

                            deleteButton.setVisibility(Button.VISIBLE);
                            loadButton.setVisibility(Button.VISIBLE);
                        }
                    });

                    // Shown only in the non-empty branch, centred over the screen.
                    loadPopup.showAtLocation(layout2, Gravity.CENTER, 0, 0);

                }
            }

        });
        // Reads the device's music stream here, separate from the pad volumes. The local maxVolume
        // hides the field of the same name inside this method.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        SeekBar musicVolumeBar = layout.findViewById(R.id.VolBar0);
        // Setting the max before the progress keeps currentVolume from being clamped to the bar's
        // default range.
        musicVolumeBar.setMax(maxVolume);
        musicVolumeBar.setProgress(currentVolume);
        // The listener is attached after setProgress, so placing the bar at the current volume
        // does not write that volume back.
        musicVolumeBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Writes every progress change straight to STREAM_MUSIC. Flags 0 means the system
                // volume panel is not shown.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);

            }
        });
        // Unregisters prefsListener before dismissing. After that, slider changes made elsewhere
        // no longer update the volume fields until the window is opened again.
        Button closeButton = layout.findViewById(R.id.dismiss);
        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Preferences.getInstance(MetalDbLeftActivity.this).unregisterListener(prefsListener);
                optionsWindow.dismiss();

            }
        });
        // Runs after all buttons are wired and before the window is shown, so the slider list and
        // listener are ready when it appears.
        setupRecyclerView(layout);
        // Displaying the popup at the center.
        optionsWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
    }

    /**
     * MenuListener callback. It opens the loop menu from R.menu.my_popup next to menuAnchor, and
     * this activity handles the choice in onMenuItemClick.
     */
    @Override
    public void onPlayClicked() {
        PopupMenu popup = new PopupMenu(MetalDbLeftActivity.this, menuAnchor);
        popup.setOnMenuItemClickListener(MetalDbLeftActivity.this);
        popup.getMenuInflater().inflate(R.menu.my_popup, popup.getMenu());
        popup.show();
    }

    /**
     * MenuListener callback. It starts MetalDBActivity, empties the preferences file named
     * "mySharedPrefsFilename4", and finishes this activity so it is not left on the back stack.
     */
    @Override
    public void onSwitchHandClicked() {
        startActivityForResult(new Intent(getApplicationContext(), MetalDBActivity.class), 0);
        SharedPreferences settings = getBaseContext().getSharedPreferences(
                "mySharedPrefsFilename4", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        // apply() writes in the background, so the clear may finish after this activity is gone.
        editor.apply();
        this.finish();
    }

    /**
     * MenuListener callback that opens a freshly built options window.
     */
    @Override
    public void onOptionsMenuClicked() {
        showOptionsWindow();
    }

    /**
     * MenuListener callback. It starts MainActivity with the animation1/animation2 transition,
     * empties two preferences files and finishes this activity.
     */
    @Override
    public void onMainMenuClicked() {
        // overridePendingTransition has to follow the startActivityForResult call it styles.
        startActivityForResult(new Intent(this, MainActivity.class), 0);
        overridePendingTransition(R.anim.animation1, R.anim.animation2);

        SharedPreferences settings1 = getBaseContext().getSharedPreferences(
                "mySharedPrefsFilename1", Context.MODE_PRIVATE);
        SharedPreferences settings3 = getBaseContext().getSharedPreferences(
                "mySharedPrefsFilename3", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = settings1.edit();
        SharedPreferences.Editor editor3 = settings3.edit();
        editor1.clear();
        editor3.clear();
        editor1.apply();
        editor3.apply();
        this.finish();
    }

    /**
     * Sets up a full-screen layout, starts loading volumes and the first ad, loads all 32 samples
     * into soundPlayer and attaches a touch handler to each pad image. Every handler picks its
     * sample from the current mode fields when the touch happens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, which is why both calls come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.drumleft_4);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Has to be set before the loading thread starts, because loadVolumes uses it as the
        // default volume.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Runs loadVolumes off the UI thread. The volume fields are written from that thread while
        // touch handlers read them on the UI thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                loadVolumes();
            }

        }).start();
        System.gc();
        crashImage = findViewById(R.id.imageView14);
        // This first request sets no ad listener, so a no-fill here gets no retry. The retry logic
        // exists only once loadInterstitial has run after an ad closes.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        // Makes the hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The first twenty loads are the dry and alternative samples. The last twelve are room and
        // hall variants for snare, bass, three toms and rimshot, the only pads whose sound changes
        // with reverbMode.
        soundPlayer = new SoundPlayer(this);
        snareSoundId = soundPlayer.loadSound(R.raw.snare_1);
        bassSoundId = soundPlayer.loadSound(R.raw.bass_1m);
        tom1SoundId = soundPlayer.loadSound(R.raw.tom_1);
        tom2SoundId = soundPlayer.loadSound(R.raw.tom_2);
        tom3SoundId = soundPlayer.loadSound(R.raw.tom_3);
        sidestickSoundId = soundPlayer.loadSound(R.raw.sidestick_1);
        rimshot1SoundId = soundPlayer.loadSound(R.raw.rimshot_1);
        rideSoundId = soundPlayer.loadSound(R.raw.ride_1);
        crash1SoundId = soundPlayer.loadSound(R.raw.crash_1);
        crash3SoundId = soundPlayer.loadSound(R.raw.crash_3);
        crash4SoundId = soundPlayer.loadSound(R.raw.crash_4);
        chineseSoundId = soundPlayer.loadSound(R.raw.chinese_1);
        bellSoundId = soundPlayer.loadSound(R.raw.bell_1);
        splashSoundId = soundPlayer.loadSound(R.raw.splash_1);
        hiOpen1SoundId = soundPlayer.loadSound(R.raw.hiopen_1);
        hihat1SoundId = soundPlayer.loadSound(R.raw.hihat_1);
        hiOpen2SoundId = soundPlayer.loadSound(R.raw.hiopen_2);
        hihat2SoundId = soundPlayer.loadSound(R.raw.hihat_2);
        hiOpen3SoundId = soundPlayer.loadSound(R.raw.hiopen_3);
        hihat3SoundId = soundPlayer.loadSound(R.raw.hihat_3);
        snareRoomSoundId = soundPlayer.loadSound(R.raw.snare_1_room);
        bassRoomSoundId = soundPlayer.loadSound(R.raw.bass_1m_room);
        tom1RoomSoundId = soundPlayer.loadSound(R.raw.tom_1_room);
        tom2RoomSoundId = soundPlayer.loadSound(R.raw.tom_2_room);
        tom3RoomSoundId = soundPlayer.loadSound(R.raw.tom_3_room);
        rimshotRoomSoundId = soundPlayer.loadSound(R.raw.rimshot_1_room);
        snareHallSoundId = soundPlayer.loadSound(R.raw.snare_1_hall);
        bassHallSoundId = soundPlayer.loadSound(R.raw.bass_1m_hall);
        tom1HallSoundId = soundPlayer.loadSound(R.raw.tom_1_hall);
        tom2HallSoundId = soundPlayer.loadSound(R.raw.tom_2_hall);
        tom3HallSoundId = soundPlayer.loadSound(R.raw.tom_3_hall);
        rimshotHallSoundId = soundPlayer.loadSound(R.raw.rimshot_1_hall);

        if (reverbMode == 1) {
        }

        if (rimshotMode == 2) {
        }

        if (hihatMode == 3) {
        }

        if (crashMode == 4) {
        }

        // Four bass pads (imageView1, imageView07, imageView01, imageView17) share the same logic.
        // On ACTION_DOWN each picks the dry, room or hall bass sample from reverbMode, so with
        // reverbMode 2 it plays bassRoomSoundId at bassVolume.
        final ImageView imageView1 = this.findViewById(R.id.imageView1);
        imageView1.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View image, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                boolean notchecked = false;
                // Returning true on ACTION_DOWN makes the view receive the rest of the gesture.
                // The sample fires on the press, and later events return false and do nothing.
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        Animation fadeInAnimation = AnimationUtils.loadAnimation(
                                MetalDbLeftActivity.this.getApplicationContext(),
                                R.anim.fadein_anim2);
                        imageView1.startAnimation(fadeInAnimation);
                        Animation fadeOutAnimation = AnimationUtils.loadAnimation(
                                MetalDbLeftActivity.this.getApplicationContext(),
                                R.anim.fadeout_anim2);
                        imageView1.startAnimation(fadeOutAnimation);
                        notchecked = true;
                        // The inner switch always takes the first case, because this listener is
                        // attached only to imageView1.
                        switch (image.getId()) {
                            case R.id.imageView1:

                                // The three ifs test one reverbMode value, so at most one sample
                                // plays per touch, and none plays for values outside 1 to 3.
                                if (reverbMode == 1) {
                                    if (bassSoundId != 0) {
                                        soundPlayer.playSound(bassSoundId, bassVolume);
                                    }
                                }

                                if (reverbMode == 2) {
                                    if (bassRoomSoundId != 0) {
                                        soundPlayer.playSound(bassRoomSoundId, bassVolume);
                                    }
                                }

                                if (reverbMode == 3) {
                                    if (bassHallSoundId != 0) {
                                        soundPlayer.playSound(bassHallSoundId, bassVolume);
                                    }

                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return notchecked;
            }
        });

        // Plays the same bass sample as imageView1, and its fade animation runs on imageView1, not
        // on this view.
        ImageView imageView07 = this.findViewById(R.id.imageView07);
        imageView07.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View image, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                boolean notchecked = false;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        Animation fadeInAnimation = AnimationUtils.loadAnimation(
                                MetalDbLeftActivity.this.getApplicationContext(),
                                R.anim.fadein_anim2);
                        imageView1.startAnimation(fadeInAnimation);
                        Animation fadeOutAnimation = AnimationUtils.loadAnimation(
                                MetalDbLeftActivity.this.getApplicationContext(),
                                R.anim.fadeout_anim2);
                        imageView1.startAnimation(fadeOutAnimation);
                        notchecked = true;
                        switch (image.getId()) {
                            case R.id.imageView07:

                                if (reverbMode == 1) {
                                    if (bassSoundId != 0) {
                                        soundPlayer.playSound(bassSoundId, bassVolume);
                                    }
                                }

                                if (reverbMode == 2) {
                                    if (bassRoomSoundId != 0) {
                                        soundPlayer.playSound(bassRoomSoundId, bassVolume);
                                    }
                                }

                                if (reverbMode == 3) {
                                    if (bassHallSoundId != 0) {
                                        soundPlayer.playSound(bassHallSoundId, bassVolume);
                                    }

                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return notchecked;
            }
        });

        final ImageView imageView01 = this.findViewById(R.id.imageView01);
        imageView01.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View image, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                boolean notchecked = false;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        Animation fadeInAnimation = AnimationUtils.loadAnimation(
                                MetalDbLeftActivity.this.getApplicationContext(),
                                R.anim.fadein_anim2);
                        imageView01.startAnimation(fadeInAnimation);
                        Animation fadeOutAnimation = AnimationUtils.loadAnimation(
                                MetalDbLeftActivity.this.getApplicationContext(),
                                R.anim.fadeout_anim2);
                        imageView01.startAnimation(fadeOutAnimation);
                        notchecked = true;
                        switch (image.getId()) {
                            case R.id.imageView01:

                                if (reverbMode == 1) {
                                    if (bassSoundId != 0) {
                                        soundPlayer.playSound(bassSoundId, bassVolume);
                                    }
                                }

                                if (reverbMode == 2) {
                                    if (bassRoomSoundId != 0) {
                                        soundPlayer.playSound(bassRoomSoundId, bassVolume);
                                    }
                                }

                                if (reverbMode == 3) {
                                    if (bassHallSoundId != 0) {
                                        soundPlayer.playSound(bassHallSoundId, bassVolume);
                                    }

                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;

                }
                return notchecked;
            }
        });

        // Plays bass and runs its fade animation on imageView01, not on this view.
        ImageView imageView17 = this.findViewById(R.id.imageView17);
        imageView17.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View image, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                boolean notchecked = false;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        Animation fadeInAnimation = AnimationUtils.loadAnimation(
                                MetalDbLeftActivity.this.getApplicationContext(),
                                R.anim.fadein_anim2);
                        imageView01.startAnimation(fadeInAnimation);
                        Animation fadeOutAnimation = AnimationUtils.loadAnimation(
                                MetalDbLeftActivity.this.getApplicationContext(),
                                R.anim.fadeout_anim2);
                        imageView01.startAnimation(fadeOutAnimation);
                        notchecked = true;
                        switch (image.getId()) {
                            case R.id.imageView17:

                                if (reverbMode == 1) {
                                    if (bassSoundId != 0) {
                                        soundPlayer.playSound(bassSoundId, bassVolume);
                                    }
                                }

                                if (reverbMode == 2) {
                                    if (bassRoomSoundId != 0) {
                                        soundPlayer.playSound(bassRoomSoundId, bassVolume);
                                    }
                                }

                                if (reverbMode == 3) {
                                    if (bassHallSoundId != 0) {
                                        soundPlayer.playSound(bassHallSoundId, bassVolume);
                                    }

                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return notchecked;
            }
        });

        // Snare pad. It plays the movedown animation, then the dry, room or hall snare sample at
        // snareVolume according to reverbMode.
        final ImageView imageView5 = this.findViewById(R.id.imageView5);
        imageView5.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View image, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                boolean notchecked = false;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        Animation moveDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                                R.anim.movedown);
                        imageView5.startAnimation(moveDownAnimation);

                        notchecked = true;
                        switch (image.getId()) {
                            case R.id.imageView5:

                                if (reverbMode == 1) {
                                    if (snareSoundId != 0) {
                                        soundPlayer.playSound(snareSoundId, snareVolume);
                                    }
                                }

                                if (reverbMode == 2) {
                                    if (snareRoomSoundId != 0) {
                                        soundPlayer.playSound(snareRoomSoundId, snareVolume);
                                    }
                                }

                                if (reverbMode == 3) {
                                    if (snareHallSoundId != 0) {
                                        soundPlayer.playSound(snareHallSoundId, snareVolume);
                                    }

                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return notchecked;
            }
        });

        // Tom pads: imageView3 plays tom1, imageView4 tom2 and imageView2 tom3, each choosing the
        // dry, room or hall variant from reverbMode and using that tom's own volume.
        final ImageView imageView3 = this.findViewById(R.id.imageView3);
        imageView3.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View image, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                boolean notchecked = false;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        Animation moveDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                                R.anim.movedown);
                        imageView3.startAnimation(moveDownAnimation);

                        notchecked = true;
                        switch (image.getId()) {
                            case R.id.imageView3:

                                if (reverbMode == 1) {
                                    if (tom1SoundId != 0) {
                                        soundPlayer.playSound(tom1SoundId, tom1Volume);
                                    }
                                }

                                if (reverbMode == 2) {
                                    if (tom1RoomSoundId != 0) {
                                        soundPlayer.playSound(tom1RoomSoundId, tom1Volume);
                                    }
                                }

                                if (reverbMode == 3) {
                                    if (tom1HallSoundId != 0) {
                                        soundPlayer.playSound(tom1HallSoundId, tom1Volume);
                                    }

                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        break;
                }
                return notchecked;
            }
        });

        final ImageView imageView4 = this.findViewById(R.id.imageView4);
        imageView4.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View image, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                boolean notchecked = false;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        Animation moveDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                                R.anim.movedown);
                        imageView4.startAnimation(moveDownAnimation);

                        notchecked = true;
                        switch (image.getId()) {
                            case R.id.imageView4:

                                if (reverbMode == 1) {
                                    if (tom2SoundId != 0) {
                                        soundPlayer.playSound(tom2SoundId, tom2Volume);
                                    }
                                }

                                if (reverbMode == 2) {
                                    if (tom2RoomSoundId != 0) {
                                        soundPlayer.playSound(tom2RoomSoundId, tom2Volume);
                                    }
                                }

                                if (reverbMode == 3) {
                                    if (tom2HallSoundId != 0) {
                                        soundPlayer.playSound(tom2HallSoundId, tom2Volume);
                                    }

                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        break;
                }
                return notchecked;
            }
        });

        final ImageView imageView2 = this.findViewById(R.id.imageView2);
        imageView2.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View image, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                boolean notchecked = false;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        Animation moveDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                                R.anim.movedown);
                        imageView2.startAnimation(moveDownAnimation);

                        notchecked = true;
                        switch (image.getId()) {
                            case R.id.imageView2:

                                if (reverbMode == 1) {
                                    if (tom3SoundId != 0) {
                                        soundPlayer.playSound(tom3SoundId, tom3Volume);
                                    }
                                }

                                if (reverbMode == 2) {
                                    if (tom3RoomSoundId != 0) {
                                        soundPlayer.playSound(tom3RoomSoundId, tom3Volume);
                                    }
                                }

                                if (reverbMode == 3) {
                                    if (tom3HallSoundId != 0) {
                                        soundPlayer.playSound(tom3HallSoundId, tom3Volume);
                                    }

                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        break;
                }
                return notchecked;
            }
        });

        // Ride pad. It always plays rideSoundId with no check for 0 and no reverb variant.
        final ImageView imageView8 = this.findViewById(R.id.imageView8);
        imageView8.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View image, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                boolean notchecked = false;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                                R.anim.rotate_ride);
                        imageView8.startAnimation(rotateAnimation);
                        soundPlayer.playSound(rideSoundId, rideVolume);
                        notchecked = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return notchecked;
            }
        });

        // This crash pad is also menuAnchor, the view the loop PopupMenu attaches to. Its sample
        // is always crash1 at crashVolume.
        menuAnchor = this.findViewById(R.id.imageView7);
        menuAnchor.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View image, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                boolean notchecked = false;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                                R.anim.rotate_left);
                        menuAnchor.startAnimation(rotateAnimation);
                        soundPlayer.playSound(crash1SoundId, crashVolume);
                        notchecked = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return notchecked;
            }
        });

        // The switchable cymbal. crashMode 1 plays crash3 at crash3Volume and crashMode 2 plays
        // splash at splashVolume, and other values play nothing.
        final ImageView imageView14 = this.findViewById(R.id.imageView14);
        imageView14.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View image, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                boolean notchecked = false;

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                                R.anim.rotate_left);
                        imageView14.startAnimation(rotateAnimation);
                        notchecked = true;
                        switch (image.getId()) {
                            case R.id.imageView14:
                                if (crashMode == 1) {
                                    if (crash3SoundId != 0) {
                                        soundPlayer.playSound(crash3SoundId, crash3Volume);
                                    }
                                }

                                if (crashMode == 2) {
                                    if (splashSoundId != 0) {
                                        soundPlayer.playSound(splashSoundId, splashVolume);
                                    }

                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return notchecked;
            }
        });

        // Second crash pad, always crash4 at crash4Volume with a rotate-right animation.
        final ImageView imageView15 = this.findViewById(R.id.imageView15);
        imageView15.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View image, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                boolean notchecked = false;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                                R.anim.rotate_right);
                        imageView15.startAnimation(rotateAnimation);
                        soundPlayer.playSound(crash4SoundId, crash4Volume);
                        notchecked = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return notchecked;
            }
        });

        // Chinese cymbal pad, always chineseSoundId at chineseVolume.
        final ImageView imageView6 = this.findViewById(R.id.imageView6);
        imageView6.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View image, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                boolean notchecked = false;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                                R.anim.rotate_left);
                        imageView6.startAnimation(rotateAnimation);
                        soundPlayer.playSound(chineseSoundId, chineseVolume);
                        notchecked = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return notchecked;
            }
        });

        // Closed hi-hat. hihatMode picks hihat1, hihat2 or hihat3, all at the single hiHatVolume.
        final ImageView imageView16 = this.findViewById(R.id.imageView16);
        imageView16.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View image, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                boolean notchecked = false;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        Animation moveDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                                R.anim.movedown2);
                        imageView16.startAnimation(moveDownAnimation);

                        notchecked = true;
                        switch (image.getId()) {
                            case R.id.imageView16:

                                if (hihatMode == 1) {
                                    if (hihat1SoundId != 0) {
                                        soundPlayer.playSound(hihat1SoundId, hiHatVolume);
                                    }

                                }

                                if (hihatMode == 2) {
                                    if (hihat2SoundId != 0) {
                                        soundPlayer.playSound(hihat2SoundId, hiHatVolume);
                                    }
                                }

                                if (hihatMode == 3) {
                                    if (hihat3SoundId != 0) {
                                        soundPlayer.playSound(hihat3SoundId, hiHatVolume);
                                    }

                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        break;
                }
                return notchecked;
            }
        });

        // Open hi-hat, with no animation. It follows the same hihatMode as the closed pad, so the
        // open sample always comes from the same set, all at hiOpenVolume.
        final ImageView imageView13 = this.findViewById(R.id.imageView13);
        imageView13.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View image, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                boolean notchecked = false;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        notchecked = true;
                        switch (image.getId()) {
                            case R.id.imageView13:

                                if (hihatMode == 1) {
                                    if (hiOpen1SoundId != 0) {
                                        soundPlayer.playSound(hiOpen1SoundId, hiOpenVolume);
                                    }

                                }

                                if (hihatMode == 2) {
                                    if (hiOpen2SoundId != 0) {
                                        soundPlayer.playSound(hiOpen2SoundId, hiOpenVolume);
                                    }
                                }

                                if (hihatMode == 3) {
                                    if (hiOpen3SoundId != 0) {
                                        soundPlayer.playSound(hiOpen3SoundId, hiOpenVolume);
                                    }

                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return notchecked;
            }
        });

        // Bell pad with no animation and no check for 0.
        final ImageView imageView9 = this.findViewById(R.id.imageView9);
        imageView9.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View image, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                boolean notchecked = false;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        soundPlayer.playSound(bellSoundId, bellVolume);
                        notchecked = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return notchecked;
            }
        });

        // Rimshot pads (imageView10 and imageView11) each check three reverb branches in turn.
        // With rimshotMode 2 they play the snare variant at snareVolume, otherwise the rimshot
        // variant at rimshotVolume. For example, rimshotMode 2 with reverbMode 3 plays
        // snareHallSoundId.
        final ImageView imageView10 = this.findViewById(R.id.imageView10);
        imageView10.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View image, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                boolean notchecked = false;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:

                        notchecked = true;
                        switch (image.getId()) {
                            case R.id.imageView10:

                                // Only the branch matching reverbMode plays, and the
                                // rimshot-or-snare choice is made again in each of the three
                                // blocks.
                                if (rimshotMode == 2) {
                                    if (reverbMode == 1) {
                                        if (snareSoundId != 0) {
                                            soundPlayer.playSound(snareSoundId, snareVolume);
                                        }
                                    }
                                } else {
                                    if (reverbMode == 1) {
                                        if (rimshot1SoundId != 0) {
                                            soundPlayer.playSound(rimshot1SoundId, rimshotVolume);

                                        }
                                    }

                                }

                                if (rimshotMode == 2) {
                                    if (reverbMode == 2) {
                                        if (snareRoomSoundId != 0) {
                                            soundPlayer.playSound(snareRoomSoundId, snareVolume);
                                        }
                                    }
                                } else {
                                    if (reverbMode == 2) {
                                        if (rimshotRoomSoundId != 0) {
                                            soundPlayer.playSound(rimshotRoomSoundId, rimshotVolume);
                                        }
                                    }

                                }

                                if (rimshotMode == 2) {
                                    if (reverbMode == 3) {
                                        if (snareHallSoundId != 0) {
                                            soundPlayer.playSound(snareHallSoundId, snareVolume);

                                        }
                                    }
                                } else {
                                    if (reverbMode == 3) {
                                        if (rimshotHallSoundId != 0) {
                                            soundPlayer.playSound(rimshotHallSoundId, rimshotVolume);
                                        }
                                        break;

                                    }

                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return notchecked;
            }
        });

        final ImageView imageView11 = this.findViewById(R.id.imageView11);
        imageView11.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View image, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                boolean notchecked = false;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:

                        notchecked = true;
                        switch (image.getId()) {
                            case R.id.imageView11:

                                if (rimshotMode == 2) {
                                    if (reverbMode == 1) {
                                        if (snareSoundId != 0) {
                                            soundPlayer.playSound(snareSoundId, snareVolume);
                                        }
                                    }
                                } else {
                                    if (reverbMode == 1) {
                                        if (rimshot1SoundId != 0) {
                                            soundPlayer.playSound(rimshot1SoundId, rimshotVolume);

                                        }
                                    }

                                }

                                if (rimshotMode == 2) {
                                    if (reverbMode == 2) {
                                        if (snareRoomSoundId != 0) {
                                            soundPlayer.playSound(snareRoomSoundId, snareVolume);
                                        }
                                    }
                                } else {
                                    if (reverbMode == 2) {
                                        if (rimshotRoomSoundId != 0) {
                                            soundPlayer.playSound(rimshotRoomSoundId, rimshotVolume);
                                        }
                                    }

                                }

                                if (rimshotMode == 2) {
                                    if (reverbMode == 3) {
                                        if (snareHallSoundId != 0) {
                                            soundPlayer.playSound(snareHallSoundId, snareVolume);

                                        }
                                    }
                                } else {
                                    if (reverbMode == 3) {
                                        if (rimshotHallSoundId != 0) {
                                            soundPlayer.playSound(rimshotHallSoundId, rimshotVolume);
                                        }
                                        break;

                                    }

                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return notchecked;
            }
        });

        // Sidestick pad, always sidestickSoundId at sidestickVolume.
        final ImageView imageView12 = this.findViewById(R.id.imageView12);
        imageView12.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View image, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                boolean notchecked = false;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        soundPlayer.playSound(sidestickSoundId, sidestickVolume);
                        notchecked = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        break;
                }
                return notchecked;
            }
        });
        // Gives onMenuItemClick, onPause and onDestroy a player to work on before any loop has
        // been picked.
        loopPlayer = new MediaPlayer();
    }

    /**
     * Releases the samples and the loop, and dismisses the recordings popup so its window does not
     * outlive the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        soundPlayer.release();
        // Clearing the field after dismiss keeps a second dismiss from being attempted on the same
        // popup.
        if (loadPopup != null) {
            loadPopup.dismiss();
            loadPopup = null;
        }
        try {
            // The loop is released whether it plays, is paused or is stopped. Exceptions from a
            // player that was already released are swallowed.
            loopPlayer.release();
        } catch (Exception e) {
        }

    }

    /**
     * Handles the loop menu. Each loop item releases the current player, creates one from the
     * chosen raw resource, sets it to loop and starts it, so only one loop plays at a time.
     * Returns true for every listed item and false for any other id.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        boolean yepdone = false;
        switch (menuItem.getItemId()) {
            case R.id.loop1_id:
                yepdone = true;
                // Release has to come before reassignment. Otherwise the previous player would
                // keep its resources and might keep playing.
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_1r);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop2_id:
                yepdone = true;
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_2r);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop3_id:
                yepdone = true;
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_3r);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop4_id:
                yepdone = true;
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_4r);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop5_id:
                yepdone = true;
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_5r);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop6_id:
                yepdone = true;
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_6r);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop7_id:
                yepdone = true;
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_7r);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop8_id:
                yepdone = true;
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_8r);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop13_id:
                yepdone = true;
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_1m);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop14_id:
                yepdone = true;
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_2m);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop15_id:
                yepdone = true;
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_3m);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop16_id:
                yepdone = true;
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_4m);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop17_id:
                yepdone = true;
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_5m);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop18_id:
                yepdone = true;
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_6m);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop19_id:
                yepdone = true;
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_7m);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop20_id:
                yepdone = true;
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_8m);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop25_id:
                yepdone = true;
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_1bj);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop26_id:
                yepdone = true;
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_2bj);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop27_id:
                yepdone = true;
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_3bj);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop28_id:
                yepdone = true;
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_4bj);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop29_id:
                yepdone = true;
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_5bj);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop30_id:
                yepdone = true;
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_6bj);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop31_id:
                yepdone = true;
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_7bj);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop32_id:
                yepdone = true;
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_8bj);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop41_id:
                yepdone = true;
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.electro_loop_1);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop42_id:
                yepdone = true;
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.electro_loop_2);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop43_id:
                yepdone = true;
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.electro_loop_3);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop44_id:
                yepdone = true;
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.electro_loop_4);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop45_id:
                yepdone = true;
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.electro_loop_5);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop46_id:
                yepdone = true;
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.electro_loop_6);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop47_id:
                yepdone = true;
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.electro_loop_7);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop48_id:
                yepdone = true;
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.electro_loop_8);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            // Hands off to MusicPlayerLauncher and leaves the current loop untouched.
            case R.id.mp3_id:
                yepdone = true;
                MusicPlayerLauncher.openMusicPlayer(this);
                break;
            // Stop is done by swapping in the looping nosound resource, so loopPlayer still holds
            // a live, playing player afterwards.
            case R.id.stopplay_id:
                yepdone = true;
                loopPlayer.release(); 
                loopPlayer = MediaPlayer.create(this, R.raw.nosound);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;

        }
        return yepdone;
    }

    /**
     * Pauses SoundPlayer and any running loop. Nothing shown here resumes the loop, so it stays
     * paused until a new one is picked.
     */
    @Override
    public void onPause() {
        super.onPause();
        soundPlayer.pause();
        // isPlaying throws IllegalStateException on a released player, and the catch keeps onPause
        // from failing in that case.
        try {
            if (loopPlayer.isPlaying()) {
                loopPlayer.pause();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the menu dialog put off by showPopUp. This runs once the activity is fully resumed
     * after the interstitial has closed.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (pendingPopup) {
            showAnchoredPopup();
        }
    }

    /**
     * The activity's own touch listener consumes nothing, so any view it is set on passes events
     * on to its normal handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Opens the menu dialog sized to v's width. When an ad is loaded, the ad goes first and the
     * dialog is put off until onPostResume.
     */
    public void showPopUp(View v) {
        popupWidth = v.getWidth();
        // Check if there is a ad to show, and show it
        if (interstitial.isLoaded()) {
            interstitial.show();
            // Indicate that we will show the popupWindow after the
            // full screen ad closes
            pendingPopup = true;

            // Load the next ad from this listener callback
            interstitial.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    // Reloads only after the ad closes. loadInterstitial then replaces this
                    // listener with its failure-retry listener.
                    loadInterstitial();

                }

            });
        } else {
            // No ad to show, so just show the popupWindow
            // right away
            showAnchoredPopup();
        }
    }
}
