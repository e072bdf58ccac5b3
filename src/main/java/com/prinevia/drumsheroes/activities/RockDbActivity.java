/*
 * Runs one playable drum kit screen. onCreate loads every sample into a SoundPlayer and gives the
 * kit images touch listeners; on a finger-down event each listener plays a sample picked by the
 * mode fields, at the volume field for that piece. Volumes are read from Preferences under
 * seekBarKey keys once on a background thread, then kept current by prefsListener while the
 * options popup's slider list is registered. The options popup changes modes, records and replays
 * takes through SoundPlayer, and sets the music stream volume, while the PopupMenu from
 * onPlayClicked swaps looping backing tracks in loopPlayer. An interstitial ad can delay the menu
 * dialog through menuDialogPending and onPostResume, onPause pauses both players, and onDestroy
 * releases them.
 */
package com.prinevia.drumsheroes.activities;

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
import android.view.View.OnClickListener;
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
 * Besides the Activity lifecycle, the class serves as the PopupMenu item listener for the
 * backing-track menu and as the MenuListener whose callbacks open the options popup, the loop menu
 * or another activity.
 */
public class RockDbActivity extends Activity implements View.OnTouchListener, OnMenuItemClickListener, MenuListener {
    /**
     * Holds every drum sample loaded in onCreate; the touch handlers, the recording buttons,
     * onPause and onDestroy all go through this one instance.
     */
    SoundPlayer soundPlayer;

    /**
     * Width in pixels of the view passed to showPopUp, kept so a dialog shown later from
     * onPostResume still gets the right size.
     */
    private int popupWidth;
    /**
     * Set when an interstitial is shown in place of the menu dialog, so the dialog can follow when
     * this activity resumes; showMenuDialog clears it again.
     */
    private boolean menuDialogPending;
    /**
     * Created and given its first load in onCreate; loadInterstitial and showPopUp later replace
     * its listener.
     */
    private InterstitialAd interstitialAd;
    /**
     * Selects the sample set for bass, snare, toms and rimshot: 1 plays the dry samples, 2 the
     * room samples and 3 the hall samples. Only the options popup buttons change it.
     */
    int reverbMode = 1;
    /**
     * 1 makes the rim pads play rimshot samples; 2 makes them play the snare samples of the
     * current reverbMode instead.
     */
    int rimShotMode = 1;
    /**
     * Chooses which of the three hi-hat pairs the closed and open hi-hat pads play, 1 to 3.
     */
    int hiHatMode = 1;
    /**
     * 1 makes imageView14 play crash_3 and 2 makes it play splash; the popup also swaps that
     * view's drawable to match.
     */
    int crashMode = 1;
    /**
     * The per-piece volumes are floats that hold integer slider values from Preferences, with
     * maxVolume as the default; each is handed to SoundPlayer.playSound unchanged. They stay 0.0f
     * until the background load in onCreate has run.
     */
    private float snareVolume;
    private float bassVolume;
    private float tom1Volume;
    private float tom2Volume;
    private float tom3Volume;
    private float rideVolume;
    private float crash1Volume;
    private float crash3Volume;
    private float crash4Volume;
    private float bellVolume;
    private float chineseVolume;
    private float rimShotVolume;
    private float sideStickVolume;
    private float hiHatVolume;
    private float hiOpenVolume;
    private float splashVolume;
    /**
     * Sound ids are 0 until onCreate assigns what soundPlayer.loadSound returns; several touch
     * handlers check for a non-zero id before playing.
     */
    private int snareSoundId = 0;
    private int bassSoundId = 0;
    private int tom1SoundId = 0;
    private int tom2SoundId = 0;
    private int tom3SoundId = 0;
    private int hiHat1SoundId = 0;
    private int hiOpen1SoundId = 0;
    private int crash1SoundId = 0;
    private int crash3SoundId = 0;
    private int crash4SoundId = 0;
    private int rideSoundId = 0;
    private int sideStickSoundId = 0;
    private int bellSoundId = 0;
    private int rimShotSoundId = 0;
    private int chineseSoundId = 0;
    private int splashSoundId = 0;
    /**
     * Room-reverb variants, chosen when reverbMode is 2.
     */
    private int snareRoomSoundId = 0;
    private int bassRoomSoundId = 0;
    private int tom1RoomSoundId = 0;
    private int tom2RoomSoundId = 0;
    private int tom3RoomSoundId = 0;
    private int rimShotRoomSoundId = 0;
    /**
     * Hall-reverb variants, chosen when reverbMode is 3.
     */
    private int snareHallSoundId = 0;
    private int bassHallSoundId = 0;
    private int tom1HallSoundId = 0;
    private int tom2HallSoundId = 0;
    private int tom3HallSoundId = 0;
    /**
     * The second and third hi-hat pairs; the first pair is hiHat1SoundId and hiOpen1SoundId.
     */
    private int hiHat2SoundId = 0;
    private int hiOpen2SoundId = 0;
    private int hiHat3SoundId = 0;
    private int hiOpen3SoundId = 0;
    private int rimShotHallSoundId = 0;
    /**
     * Maximum index of the music stream as reported by AudioManager, used as the default volume
     * for any slider with no saved value and as the range handed to SeekBarAdapter.
     */
    private int maxVolume;
    /**
     * The crash1 image, imageView7; it also anchors the backing-track PopupMenu.
     */
    private View anchorView;

    /**
     * Builds the preference key for slider id, scoped by this activity's local class name, so for
     * id 4 the key is that name followed by "_SeekBar_4". loadVolumes and prefsListener must both
     * build keys this way to read the same values.
     */
    private String seekBarKey(int id) {
        return getLocalClassName() + "_SeekBar_" + id;
    }

    /**
     * Fills the options popup's RecyclerView with one SeekBarAdapter and starts listening for the
     * preference changes its sliders make.
     */
    private void setupRecycler(View layout) {
        RecyclerView recyclerView = layout.findViewById(R.id.recyclerView);
        // The list sits in a wrapping popup, so fixed size and disabled nested scrolling keep it
        // from resizing or scrolling on its own.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same maxVolume that loadVolumes uses as its default, so a slider
        // with no saved value and the volume read for it begin at the same number.
        recyclerView.setAdapter(new SeekBarAdapter(this, maxVolume));

        // Unregistering before registering means opening the popup again does not pile up
        // registrations of prefsListener; the close button in showOptionsMenu removes it again.
        Preferences.getInstance(this).unregisterListener(prefsListener);
        Preferences.getInstance(this).registerListener(prefsListener);
    }

    /**
     * Copies one changed slider value into its volume field so the next hit uses it at once. The
     * numbering runs 1 snare, 2 rimshot, 3 side stick, 4 bass, 5 to 7 toms, 8 open hi-hat, 9
     * closed hi-hat, 10 to 12 crashes, 13 splash, 14 ride, 15 bell and 16 chinese, and it must
     * match loadVolumes.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // A key that matches none of the sixteen slider keys falls through every branch and
            // changes nothing.
            if (key.equals(seekBarKey(1))) {
                snareVolume = sharedPreferences.getInt(seekBarKey(1), maxVolume);
            } else if (key.equals(seekBarKey(2))) {
                rimShotVolume = sharedPreferences.getInt(seekBarKey(2), maxVolume);
            } else if (key.equals(seekBarKey(3))) {
                sideStickVolume = sharedPreferences.getInt(seekBarKey(3), maxVolume);
            } else if (key.equals(seekBarKey(4))) {
                bassVolume = sharedPreferences.getInt(seekBarKey(4), maxVolume);
            } else if (key.equals(seekBarKey(5))) {
                tom1Volume = sharedPreferences.getInt(seekBarKey(5), maxVolume);
            } else if (key.equals(seekBarKey(6))) {
                tom2Volume = sharedPreferences.getInt(seekBarKey(6), maxVolume);
            } else if (key.equals(seekBarKey(7))) {
                tom3Volume = sharedPreferences.getInt(seekBarKey(7), maxVolume);
            } else if (key.equals(seekBarKey(8))) {
                hiOpenVolume = sharedPreferences.getInt(seekBarKey(8), maxVolume);
            } else if (key.equals(seekBarKey(9))) {
                hiHatVolume = sharedPreferences.getInt(seekBarKey(9), maxVolume);
            } else if (key.equals(seekBarKey(10))) {
                crash1Volume = sharedPreferences.getInt(seekBarKey(10), maxVolume);
            } else if (key.equals(seekBarKey(11))) {
                crash3Volume = sharedPreferences.getInt(seekBarKey(11), maxVolume);
            } else if (key.equals(seekBarKey(12))) {
                crash4Volume = sharedPreferences.getInt(seekBarKey(12), maxVolume);
            } else if (key.equals(seekBarKey(13))) {
                splashVolume = sharedPreferences.getInt(seekBarKey(13), maxVolume);
            } else if (key.equals(seekBarKey(14))) {
                rideVolume = sharedPreferences.getInt(seekBarKey(14), maxVolume);
            } else if (key.equals(seekBarKey(15))) {
                bellVolume = sharedPreferences.getInt(seekBarKey(15), maxVolume);
            } else if (key.equals(seekBarKey(16))) {
                chineseVolume = sharedPreferences.getInt(seekBarKey(16), maxVolume);
            }
        }
    };

    /**
     * Clears menuDialogPending first, so a later onPostResume does not show the dialog a second time. The
     * dialog is given popupWidth, the anchor width saved in showPopUp.
     */
    private void showMenuDialog() {
        menuDialogPending = false;
        // Any exception from showing the dialog is swallowed, so a failure leaves the activity
        // running without the dialog; the flag is already cleared, and a later resume does not
        // retry it.
        try {
            MenuDialog.show(this, popupWidth);
        } catch (Exception ignore) {
        }
    }

    /**
     * Asks for a new interstitial and installs a listener that retries after a no-fill error only;
     * other error codes end the attempt.
     */
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // setAdListener replaces whatever listener showPopUp installed, so after this call nothing
        // reacts to onAdClosed until showPopUp sets one again.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // No ad available: try again after 20 seconds
                if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
                    // The Handler binds to the looper of the thread that delivers this callback,
                    // and the Runnable runs there after 20000 ms, which is 20 seconds.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The activity may be gone by the time the delay ends; skipping the
                            // reload then stops the retry chain.
                            if (!isDestroyed()) loadInterstitial();
                        }
                    }, 20000);
                }
            }
        });
        // The listener is set before loadAd, so a failure from this request reaches the retry
        // logic above.
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Reads all sixteen slider values at once through Preferences, using maxVolume for any key
     * never saved. It runs off the UI thread from onCreate, which is why maxVolume has to be set
     * before that thread starts.
     */
    private void loadVolumes() {
        snareVolume = Preferences.getInstance(RockDbActivity.this).getInt(seekBarKey(1), maxVolume);
        rimShotVolume = Preferences.getInstance(RockDbActivity.this).getInt(seekBarKey(2), maxVolume);
        sideStickVolume = Preferences.getInstance(RockDbActivity.this).getInt(seekBarKey(3), maxVolume);
        bassVolume = Preferences.getInstance(RockDbActivity.this).getInt(seekBarKey(4), maxVolume);
        tom1Volume = Preferences.getInstance(RockDbActivity.this).getInt(seekBarKey(5), maxVolume);
        tom2Volume = Preferences.getInstance(RockDbActivity.this).getInt(seekBarKey(6), maxVolume);
        tom3Volume = Preferences.getInstance(RockDbActivity.this).getInt(seekBarKey(7), maxVolume);
        hiOpenVolume = Preferences.getInstance(RockDbActivity.this).getInt(seekBarKey(8), maxVolume);
        hiHatVolume = Preferences.getInstance(RockDbActivity.this).getInt(seekBarKey(9), maxVolume);
        crash1Volume = Preferences.getInstance(RockDbActivity.this).getInt(seekBarKey(10), maxVolume);
        crash3Volume = Preferences.getInstance(RockDbActivity.this).getInt(seekBarKey(11), maxVolume);
        crash4Volume = Preferences.getInstance(RockDbActivity.this).getInt(seekBarKey(12), maxVolume);
        splashVolume = Preferences.getInstance(RockDbActivity.this).getInt(seekBarKey(13), maxVolume);
        rideVolume = Preferences.getInstance(RockDbActivity.this).getInt(seekBarKey(14), maxVolume);
        bellVolume = Preferences.getInstance(RockDbActivity.this).getInt(seekBarKey(15), maxVolume);
        chineseVolume = Preferences.getInstance(RockDbActivity.this).getInt(seekBarKey(16), maxVolume);
    }

    /**
     * Builds and shows the options popup: the close, recording and load buttons, the reverb,
     * rimshot, hi-hat and crash mode buttons, the music volume slider and the per-piece slider
     * list.
     */
    private void showOptionsMenu() {
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.options_menu, null);
        // The final true makes the popup focusable, so it takes touches and the back key while it
        // is open.
        final PopupWindow popupWindow = new PopupWindow(popupView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        Button closeButton = popupView.findViewById(R.id.dismiss);
        // Closing stops slider changes from reaching prefsListener; the volume fields keep what
        // they last held.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Preferences.getInstance(RockDbActivity.this).unregisterListener(prefsListener);
                popupWindow.dismiss();
            }
        });
        Button recordButton = popupView.findViewById(R.id.button120);
        // The popup is dismissed only when startRecording returns normally; if it throws, the
        // exception is dropped and the popup stays open.
        recordButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    soundPlayer.startRecording();
                    popupWindow.dismiss();
                } catch (final Exception ignored) {
                }
            }
        });
        Button stopRecordingButton = popupView.findViewById(R.id.button121);
        // Stops recording and releases the backing-track player in one step; if either call
        // throws, the steps after it, including dismiss, are skipped.
        stopRecordingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    soundPlayer.stopRecording();
                    loopPlayer.release();
                    popupWindow.dismiss();
                } catch (final Exception ignored) {
                }
            }
        });
        Button loadRecordsButton = popupView.findViewById(R.id.button122);
        // Swaps the options popup for a second popup that lists this kit's recordings, with load,
        // delete and cancel buttons.
        loadRecordsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The options popup is dismissed first, so the record popup never sits on top of
                // it; the slider listener stays registered, since only the close button removes
                // it.
                popupWindow.dismiss();
                LayoutInflater layoutInflater2 = (LayoutInflater) getBaseContext()
                        .getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupView2 = layoutInflater2.inflate(R.layout.loadinput, null);
                recordPopup = new PopupWindow(popupView2,
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
                // Recordings come from soundPlayer; the list object is final because the delete
                // and load listeners below index into it.
                final List<String> list = soundPlayer.getRecordings();
                // With no recordings the new popup is never shown; dismissing it does nothing, and
                // a long toast says there is nothing to load.
                if (list.size() == 0) {
                    recordPopup.dismiss();
                    Toast.makeText(RockDbActivity.this, "No Records For This Drum Set", Toast.LENGTH_LONG).show();
                } else {
                    ListView listView = popupView2.findViewById(R.id.listViewload1);
                    // Each row inflates R.layout.item and puts the recording name into its
                    // R.id.title text view.
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(RockDbActivity.this, R.layout.item, R.id.title, list);
                    listView.setAdapter(adapter);
                    final Button loadButton = popupView2.findViewById(R.id.buttonloaded2);
                    Button cancelButton = popupView2.findViewById(R.id.buttonloaded1);
                    final Button deleteButton = popupView2.findViewById(R.id.buttonloaded3);
                    cancelButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recordPopup.dismiss();
                        }
                    });
                    // Deletes the entry at selectedRecordIndex in the list captured when the popup
                    // opened, then closes the popup; the list in memory is not changed here.
                    deleteButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // selectedRecordIndex is a field, so until an item is tapped it holds
                            // its start value of 0 or the index picked in an earlier popup.
                            soundPlayer.deleteRecording(list.get(selectedRecordIndex));
                            recordPopup.dismiss();
                        }
                    });
                    // Plays the chosen recording through soundPlayer; a failure is swallowed, and
                    // the popup closes either way.
                    loadButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                soundPlayer.playRecording(list.get(selectedRecordIndex));
                            } catch (final Exception ignored) {
                            }
                            recordPopup.dismiss();
                        }
                    });
                    // Tapping a row records its position and makes the delete and load buttons
                    // visible.
                    listView.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            selectedRecordIndex = position;
                            deleteButton.setVisibility(View.VISIBLE);
                            loadButton.setVisibility(View.VISIBLE);
                        }
                    });
                    // Shown centred on the screen; popupView2 only supplies the window token.
                    recordPopup.showAtLocation(popupView2, Gravity.CENTER, 0, 0);
                }
            }
        });
        // The reverb, rimshot, hi-hat and crash buttons share one pattern: set a mode field, show
        // a short toast naming the choice, and close the popup. The touch handlers read the new
        // mode on the next hit.
        Button noReverbButton = popupView.findViewById(R.id.button1);
        noReverbButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 sends bass, snare, toms and rimshot back to the dry samples.
                reverbMode = 1;
                if (reverbMode == 1) {
                    Toast newToast = Toast.makeText(getApplicationContext(), "No Reverb", Toast.LENGTH_SHORT);
                    newToast.show();
                    popupWindow.dismiss();
                }
            }
        });

        // Mode 2 switches those pieces to the room samples.
        Button roomReverbButton = popupView.findViewById(R.id.button2);
        roomReverbButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reverbMode = 2;
                if (reverbMode == 2) {
                    Toast newToast = Toast.makeText(getApplicationContext(), "Room Reverb", Toast.LENGTH_SHORT);
                    newToast.show();
                    popupWindow.dismiss();
                }
            }
        });
        // Mode 3 switches those pieces to the hall samples.
        Button hallReverbButton = popupView.findViewById(R.id.button3);
        hallReverbButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reverbMode = 3;
                if (reverbMode == 3) {
                    Toast newToast = Toast.makeText(getApplicationContext(), "Hall Reverb", Toast.LENGTH_SHORT);
                    newToast.show();
                    popupWindow.dismiss();
                }
            }
        });
        // Rim pads go back to the rimshot samples.
        Button rimshotOnButton = popupView.findViewById(R.id.button4);
        rimshotOnButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rimShotMode = 1;
                if (rimShotMode == 1) {
                    Toast newToast = Toast.makeText(getApplicationContext(), "RimShot On", Toast.LENGTH_SHORT);
                    newToast.show();
                    popupWindow.dismiss();
                }
            }
        });
        // Rim pads now play the snare samples of the current reverbMode.
        Button rimshotOffButton = popupView.findViewById(R.id.button5);
        rimshotOffButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With mode 2 the rim pads ignore rimShotVolume and play at snareVolume.
                rimShotMode = 2;
                if (rimShotMode == 2) {
                    Toast newToast = Toast.makeText(getApplicationContext(), "RimShot Off", Toast.LENGTH_SHORT);
                    newToast.show();
                    popupWindow.dismiss();
                }
            }
        });
        // The three hi-hat buttons pick which closed and open pair imageView6 and imageView13
        // play.
        Button hihat1Button = popupView.findViewById(R.id.button6);
        hihat1Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hiHatMode = 1;
                if (hiHatMode == 1) {
                    Toast newToast = Toast.makeText(getApplicationContext(), "Hi-hat 1", Toast.LENGTH_SHORT);
                    newToast.show();
                    popupWindow.dismiss();
                }
            }
        });
        Button hihat2Button = popupView.findViewById(R.id.button7);
        hihat2Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hiHatMode = 2;
                if (hiHatMode == 2) {
                    Toast newToast = Toast.makeText(getApplicationContext(), "Hi-hat 2", Toast.LENGTH_SHORT);
                    newToast.show();
                    popupWindow.dismiss();
                }
            }
        });
        Button hihat3Button = popupView.findViewById(R.id.button8);
        hihat3Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hiHatMode = 3;
                if (hiHatMode == 3) {
                    Toast newToast = Toast.makeText(getApplicationContext(), "Hi-hat 3", Toast.LENGTH_SHORT);
                    newToast.show();
                    popupWindow.dismiss();
                }
            }
        });
        // Crash and splash share one image; the drawable is changed together with crashMode so the
        // picture matches the sound imageView14 plays.
        Button crashButton = popupView.findViewById(R.id.button9);
        crashButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                crashMode = 1;
                if (crashMode == 1) {
                    // cymbalImage and imageView14 are the same view, found twice in onCreate.
                    cymbalImage.setImageResource(R.drawable.cymcrash_2);
                    Toast newToast = Toast.makeText(getApplicationContext(), "Crash", Toast.LENGTH_SHORT);
                    newToast.show();
                    popupWindow.dismiss();
                }
            }
        });
        Button splashButton = popupView.findViewById(R.id.button10);
        splashButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                crashMode = 2;
                if (crashMode == 2) {
                    // Switches the drawable to the splash picture, matching the sound imageView14
                    // plays while crashMode is 2.
                    cymbalImage.setImageResource(R.drawable.cymsplash_2);
                    Toast newToast = Toast.makeText(getApplicationContext(), "Splash", Toast.LENGTH_SHORT);
                    newToast.show();
                    popupWindow.dismiss();
                }
            }
        });
        // The local maxVolume here hides the field of the same name; it is read fresh from the
        // music stream each time the popup opens.
        audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        SeekBar musicVolumeBar = popupView.findViewById(R.id.VolBar0);
        // The slider range equals the stream's index range, so a progress value can be passed
        // straight to setStreamVolume.
        musicVolumeBar.setMax(maxVolume);
        musicVolumeBar.setProgress(curVolume);
        // The listener is attached after setProgress, so setting the starting position does not
        // write the stream volume back.
        musicVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any progress change, whether from the user or not, becomes the music stream
                // index; flags of 0 keep the system volume panel hidden.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }
        });
        // Sets up the slider list and registers prefsListener before the popup appears, so slider
        // moves affect the next hit right away.
        setupRecycler(popupView);
        // Shown centred; popupView only supplies the window token for placement.
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }

    /**
     * The crash or splash image, set in onCreate; the crash mode buttons change its drawable.
     */
    ImageView cymbalImage;

    @Override
    public void onPlayClicked() {
        // Anchored on the crash1 image, the menu lists backing loops, and this activity handles
        // taps in onMenuItemClick.
        PopupMenu popup = new PopupMenu(this, anchorView);
        popup.setOnMenuItemClickListener(this);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.my_popup, popup.getMenu());
        popup.show();
    }

    /**
     * Opens RockDbLeftActivity, clears the "mySharedPrefsFilename4" preferences file, then
     * finishes this activity. apply empties the in-memory copy at once and writes the file in the
     * background.
     */
    @Override
    public void onSwitchHandClicked() {

        // Start the other Activity
        startActivityForResult(new Intent(this.getApplicationContext(), RockDbLeftActivity.class), 0);

        // Clear the saved preferences
        SharedPreferences preferences = this.getBaseContext().getSharedPreferences("mySharedPrefsFilename4", MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.clear();
        preferencesEditor.apply();

        finish();
    }

    /**
     * Called through MenuListener; it only opens the options popup.
     */
    @Override
    public void onOptionsMenuClicked() {
        showOptionsMenu();
    }

    /**
     * Opens MainActivity with a custom transition, clears the "mySharedPrefsFilename1" and
     * "mySharedPrefsFilename3" preference files, then finishes.
     */
    @Override
    public void onMainMenuClicked() {

        // Start the other Activity
        startActivityForResult(new Intent(this, MainActivity.class), 0);

        // Set the animation
        overridePendingTransition(R.anim.animation1, R.anim.animation2);

        // Clear the saved preferences
        SharedPreferences preferences = getBaseContext().getSharedPreferences("mySharedPrefsFilename1", MODE_PRIVATE);
        SharedPreferences preferences2 = getBaseContext().getSharedPreferences("mySharedPrefsFilename3", MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        SharedPreferences.Editor preferencesEditor2 = preferences2.edit();
        preferencesEditor.clear();
        preferencesEditor2.clear();
        preferencesEditor.apply();
        preferencesEditor2.apply();

        finish();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title bar request must come before setContentView, because Android rejects window
        // feature requests once content has been added.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The kit layout has to be set before any findViewById call below, or every lookup returns
        // null.
        setContentView(R.layout.drumset_5);
        audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        // maxVolume has to hold its value before the loader thread starts, because loadVolumes
        // uses it as the default.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Loads the sixteen volumes off the UI thread; until that thread finishes, the volume
        // fields hold 0.0f.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadVolumes();
            }
        }).start();
        System.gc();
        // Kept in a field so the crash mode buttons can change its drawable later.
        cymbalImage = findViewById(R.id.imageView14);
        // First load without a listener, so a failure here is not retried; loadInterstitial adds
        // the retry only after an ad has closed.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // Hardware volume keys now adjust the music stream, the same stream the popup slider
        // controls.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Every sample loads up front so that a touch only plays a sample already held by
        // soundPlayer.
        soundPlayer = new SoundPlayer(this);
        snareSoundId = soundPlayer.loadSound(R.raw.snare_1);
        bassSoundId = soundPlayer.loadSound(R.raw.bass_1r);
        tom1SoundId = soundPlayer.loadSound(R.raw.tom_1r);
        tom2SoundId = soundPlayer.loadSound(R.raw.tom_2r);
        tom3SoundId = soundPlayer.loadSound(R.raw.tom_3r);
        sideStickSoundId = soundPlayer.loadSound(R.raw.sidestick_1);
        rimShotSoundId = soundPlayer.loadSound(R.raw.rimshot_1);
        rideSoundId = soundPlayer.loadSound(R.raw.ride_1);
        crash1SoundId = soundPlayer.loadSound(R.raw.crash_1);
        crash3SoundId = soundPlayer.loadSound(R.raw.crash_3);
        crash4SoundId = soundPlayer.loadSound(R.raw.crash_4);
        chineseSoundId = soundPlayer.loadSound(R.raw.chinese_1);
        bellSoundId = soundPlayer.loadSound(R.raw.bell_1);
        splashSoundId = soundPlayer.loadSound(R.raw.splash_1);
        hiOpen1SoundId = soundPlayer.loadSound(R.raw.hiopen_1);
        hiHat1SoundId = soundPlayer.loadSound(R.raw.hihat_1);
        hiOpen2SoundId = soundPlayer.loadSound(R.raw.hiopen_2);
        hiHat2SoundId = soundPlayer.loadSound(R.raw.hihat_2);
        hiOpen3SoundId = soundPlayer.loadSound(R.raw.hiopen_3);
        hiHat3SoundId = soundPlayer.loadSound(R.raw.hihat_3);
        // The room and hall sets cover only bass, snare, toms and rimshot, the pieces that read
        // reverbMode.
        snareRoomSoundId = soundPlayer.loadSound(R.raw.snare_1_room);
        bassRoomSoundId = soundPlayer.loadSound(R.raw.bass_1r_room);
        tom1RoomSoundId = soundPlayer.loadSound(R.raw.tom_1r_room);
        tom2RoomSoundId = soundPlayer.loadSound(R.raw.tom_2r_room);
        tom3RoomSoundId = soundPlayer.loadSound(R.raw.tom_3r_room);
        rimShotRoomSoundId = soundPlayer.loadSound(R.raw.rimshot_1_room);
        snareHallSoundId = soundPlayer.loadSound(R.raw.snare_1_hall);
        bassHallSoundId = soundPlayer.loadSound(R.raw.bass_1r_hall);
        tom1HallSoundId = soundPlayer.loadSound(R.raw.tom_1r_hall);
        tom2HallSoundId = soundPlayer.loadSound(R.raw.tom_2r_hall);
        tom3HallSoundId = soundPlayer.loadSound(R.raw.tom_3r_hall);
        rimShotHallSoundId = soundPlayer.loadSound(R.raw.rimshot_1_hall);
        // Bass drum image. On a finger down it starts a fade-in and then a fade-out animation and
        // plays the bass sample for the current reverbMode.
        final ImageView imageView1 = findViewById(R.id.imageView1);
        imageView1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only ACTION_DOWN plays a sound. Returning true for it claims the gesture, so the
                // move and up events that follow arrive here and return false without playing
                // anything.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    final Animation fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.fadein_anim2);
                    imageView1.startAnimation(fadeInAnimation);
                    final Animation fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.fadeout_anim2);
                    imageView1.startAnimation(fadeOutAnimation);
                    // The listener is attached to this one view, so the single case always
                    // matches; the switch does no other dispatch.
                    switch (view.getId()) {
                        case R.id.imageView1:
                            // The three checks exclude one another, so one hit plays at most one
                            // sample; for example, with reverbMode 2 only bassRoomSoundId plays,
                            // and only if it is non-zero.
                            if (reverbMode == 1 && bassSoundId != 0) {
                                soundPlayer.playSound(bassSoundId, bassVolume);
                            }
                            if (reverbMode == 2 && bassRoomSoundId != 0) {
                                soundPlayer.playSound(bassRoomSoundId, bassVolume);
                            }
                            if (reverbMode == 3 && bassHallSoundId != 0) {
                                soundPlayer.playSound(bassHallSoundId, bassVolume);
                            }
                            break;
                    }
                } else {
                    return false;
                }
                return true;
            }
        });
        // A second bass hit area; it animates imageView1 rather than itself, so both areas show
        // the same visual response.
        ImageView imageView07 = findViewById(R.id.imageView07);
        imageView07.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    final Animation fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.fadein_anim2);
                    imageView1.startAnimation(fadeInAnimation);
                    final Animation fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.fadeout_anim2);
                    imageView1.startAnimation(fadeOutAnimation);
                    switch (view.getId()) {
                        case R.id.imageView07:
                            if (reverbMode == 1 && bassSoundId != 0) {
                                soundPlayer.playSound(bassSoundId, bassVolume);
                            }
                            if (reverbMode == 2 && bassRoomSoundId != 0) {
                                soundPlayer.playSound(bassRoomSoundId, bassVolume);
                            }
                            if (reverbMode == 3 && bassHallSoundId != 0) {
                                soundPlayer.playSound(bassHallSoundId, bassVolume);
                            }
                            break;
                    }
                } else {
                    return false;
                }
                return true;
            }
        });
        // A second bass image with its own fade animation, playing the same bass sample set as
        // imageView1.
        final ImageView imageView01 = findViewById(R.id.imageView01);
        imageView01.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    final Animation fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.fadein_anim2);
                    imageView01.startAnimation(fadeInAnimation);
                    final Animation fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.fadeout_anim2);
                    imageView01.startAnimation(fadeOutAnimation);
                    switch (view.getId()) {
                        case R.id.imageView01:
                            if (reverbMode == 1 && bassSoundId != 0) {
                                soundPlayer.playSound(bassSoundId, bassVolume);
                            }
                            if (reverbMode == 2 && bassRoomSoundId != 0) {
                                soundPlayer.playSound(bassRoomSoundId, bassVolume);
                            }
                            if (reverbMode == 3 && bassHallSoundId != 0) {
                                soundPlayer.playSound(bassHallSoundId, bassVolume);
                            }
                            break;
                    }
                } else {
                    return false;
                }
                return true;
            }
        });
        // Hit area that plays bass but animates imageView01, pairing with it the way imageView07
        // pairs with imageView1.
        ImageView imageView17 = findViewById(R.id.imageView17);
        imageView17.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    final Animation fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.fadein_anim2);
                    imageView01.startAnimation(fadeInAnimation);
                    final Animation fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.fadeout_anim2);
                    imageView01.startAnimation(fadeOutAnimation);
                    switch (view.getId()) {
                        case R.id.imageView17:
                            if (reverbMode == 1 && bassSoundId != 0) {
                                soundPlayer.playSound(bassSoundId, bassVolume);
                            }
                            if (reverbMode == 2 && bassRoomSoundId != 0) {
                                soundPlayer.playSound(bassRoomSoundId, bassVolume);
                            }
                            if (reverbMode == 3 && bassHallSoundId != 0) {
                                soundPlayer.playSound(bassHallSoundId, bassVolume);
                            }
                            break;
                    }
                } else {
                    return false;
                }
                return true;
            }
        });
        // Snare image. It runs the movedown animation and plays the snare sample for the current
        // reverbMode at snareVolume.
        final ImageView imageView5 = findViewById(R.id.imageView5);
        imageView5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.movedown);
                    imageView5.startAnimation(animation);
                    switch (view.getId()) {
                        case R.id.imageView5:
                            if (reverbMode == 1 && snareSoundId != 0) {
                                soundPlayer.playSound(snareSoundId, snareVolume);
                            }
                            if (reverbMode == 2 && snareRoomSoundId != 0) {
                                soundPlayer.playSound(snareRoomSoundId, snareVolume);
                            }
                            if (reverbMode == 3 && snareHallSoundId != 0) {
                                soundPlayer.playSound(snareHallSoundId, snareVolume);
                            }
                            break;
                    }
                } else {
                    return false;
                }
                return true;
            }
        });
        // Tom 1 image, found as imageView3; it plays tom1 samples chosen by reverbMode.
        final ImageView tom1Image = findViewById(R.id.imageView3);
        tom1Image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.movedown);
                    tom1Image.startAnimation(animation);
                    switch (view.getId()) {
                        case R.id.imageView3:
                            if (reverbMode == 1 && tom1SoundId != 0) {
                                soundPlayer.playSound(tom1SoundId, tom1Volume);
                            }
                            if (reverbMode == 2 && tom1RoomSoundId != 0) {
                                soundPlayer.playSound(tom1RoomSoundId, tom1Volume);
                            }
                            if (reverbMode == 3 && tom1HallSoundId != 0) {
                                soundPlayer.playSound(tom1HallSoundId, tom1Volume);
                            }
                            break;
                    }
                } else {
                    return false;
                }
                return true;
            }
        });
        // Tom 2 image; it plays tom2 samples chosen by reverbMode.
        final ImageView imageView4 = findViewById(R.id.imageView4);
        imageView4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.movedown);
                    imageView4.startAnimation(animation);
                    switch (view.getId()) {
                        case R.id.imageView4:
                            if (reverbMode == 1 && tom2SoundId != 0) {
                                soundPlayer.playSound(tom2SoundId, tom2Volume);
                            }
                            if (reverbMode == 2 && tom2RoomSoundId != 0) {
                                soundPlayer.playSound(tom2RoomSoundId, tom2Volume);
                            }
                            if (reverbMode == 3 && tom2HallSoundId != 0) {
                                soundPlayer.playSound(tom2HallSoundId, tom2Volume);
                            }
                            break;
                    }
                } else {
                    return false;
                }
                return true;
            }
        });
        // Tom 3 image; it plays tom3 samples chosen by reverbMode.
        final ImageView imageView2 = findViewById(R.id.imageView2);
        imageView2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.movedown);
                    imageView2.startAnimation(animation);
                    switch (view.getId()) {
                        case R.id.imageView2:
                            if (reverbMode == 1 && tom3SoundId != 0) {
                                soundPlayer.playSound(tom3SoundId, tom3Volume);
                            }
                            if (reverbMode == 2 && tom3RoomSoundId != 0) {
                                soundPlayer.playSound(tom3RoomSoundId, tom3Volume);
                            }
                            if (reverbMode == 3 && tom3HallSoundId != 0) {
                                soundPlayer.playSound(tom3HallSoundId, tom3Volume);
                            }
                            break;
                    }
                } else {
                    return false;
                }
                return true;
            }
        });
        // Ride cymbal. It has a single sample with no mode choice and no check for a zero id.
        final ImageView imageView8 = findViewById(R.id.imageView8);
        imageView8.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.rotate_ride);
                    imageView8.startAnimation(animation);
                    soundPlayer.playSound(rideSoundId, rideVolume);
                } else {
                    return false;
                }
                return true;
            }
        });
        // Also kept in the anchorView field, so the crash1 image serves both as a pad and as the
        // anchor of the loop PopupMenu.
        anchorView = findViewById(R.id.imageView7);
        anchorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.rotate_left);
                    anchorView.startAnimation(animation);
                    soundPlayer.playSound(crash1SoundId, crash1Volume);
                } else {
                    return false;
                }
                return true;
            }
        });
        // Crash or splash image, the same view as cymbalImage. crashMode 1 plays crash_3 at
        // crash3Volume and crashMode 2 plays splash at splashVolume.
        final ImageView imageView14 = findViewById(R.id.imageView14);
        imageView14.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.rotate_left);
                    imageView14.startAnimation(animation);
                    switch (view.getId()) {
                        case R.id.imageView14:
                            if (crashMode == 1 && crash3SoundId != 0) {
                                soundPlayer.playSound(crash3SoundId, crash3Volume);
                            }
                            if (crashMode == 2 && splashSoundId != 0) {
                                soundPlayer.playSound(splashSoundId, splashVolume);
                            }
                            break;
                    }
                } else {
                    return false;
                }
                return true;
            }
        });
        // Crash 4 cymbal; it has one sample and rotates right.
        final ImageView imageView15 = findViewById(R.id.imageView15);
        imageView15.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.rotate_right);
                    imageView15.startAnimation(animation);
                    soundPlayer.playSound(crash4SoundId, crash4Volume);
                } else {
                    return false;
                }
                return true;
            }
        });
        // Chinese cymbal; it has one sample and rotates right.
        final ImageView imageView16 = findViewById(R.id.imageView16);
        imageView16.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.rotate_right);
                    imageView16.startAnimation(animation);
                    soundPlayer.playSound(chineseSoundId, chineseVolume);
                } else {
                    return false;
                }
                return true;
            }
        });
        // Closed hi-hat. hiHatMode picks which of the three closed samples plays, all at
        // hiHatVolume.
        final ImageView imageView6 = findViewById(R.id.imageView6);
        imageView6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.movedown2);
                    imageView6.startAnimation(animation);
                    switch (view.getId()) {
                        case R.id.imageView6:
                            if (hiHatMode == 1 && hiHat1SoundId != 0) {
                                soundPlayer.playSound(hiHat1SoundId, hiHatVolume);
                            }
                            if (hiHatMode == 2 && hiHat2SoundId != 0) {
                                soundPlayer.playSound(hiHat2SoundId, hiHatVolume);
                            }
                            if (hiHatMode == 3 && hiHat3SoundId != 0) {
                                soundPlayer.playSound(hiHat3SoundId, hiHatVolume);
                            }
                            break;
                    }
                } else {
                    return false;
                }
                return true;
            }
        });
        // Open hi-hat. It has no animation, and the same hiHatMode picks the matching open sample
        // at hiOpenVolume.
        final ImageView imageView13 = findViewById(R.id.imageView13);
        imageView13.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (view.getId()) {
                        case R.id.imageView13:
                            if (hiHatMode == 1 && hiOpen1SoundId != 0) {
                                soundPlayer.playSound(hiOpen1SoundId, hiOpenVolume);
                            }
                            if (hiHatMode == 2 && hiOpen2SoundId != 0) {
                                soundPlayer.playSound(hiOpen2SoundId, hiOpenVolume);
                            }
                            if (hiHatMode == 3 && hiOpen3SoundId != 0) {
                                soundPlayer.playSound(hiOpen3SoundId, hiOpenVolume);
                            }
                            break;
                    }
                } else {
                    return false;
                }
                return true;
            }
        });
        // Bell; on a finger down it plays its single sample with no animation.
        final ImageView imageView9 = findViewById(R.id.imageView9);
        imageView9.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    soundPlayer.playSound(bellSoundId, bellVolume);
                } else {
                    return false;
                }
                return true;
            }
        });
        // Rim pad. Each reverbMode gets its own block, and rimShotMode decides within it between
        // snare and rimshot. For example, rimShotMode 2 with reverbMode 3 plays snareHallSoundId
        // at snareVolume, while rimShotMode 1 with reverbMode 3 plays rimShotHallSoundId at
        // rimShotVolume.
        final ImageView imageView10 = findViewById(R.id.imageView10);
        imageView10.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (view.getId()) {
                        case R.id.imageView10:
                            // Within each block, the inner reverbMode test stops the else branch
                            // from firing when rimShotMode is 2, so at most one sample plays per
                            // hit.
                            if (rimShotMode == 2) {
                                if (reverbMode == 1 && snareSoundId != 0) {
                                    soundPlayer.playSound(snareSoundId, snareVolume);
                                }
                            } else if (reverbMode == 1 && rimShotSoundId != 0) {
                                soundPlayer.playSound(rimShotSoundId, rimShotVolume);
                            }
                            if (rimShotMode == 2) {
                                if (reverbMode == 2 && snareRoomSoundId != 0) {
                                    soundPlayer.playSound(snareRoomSoundId, snareVolume);
                                }
                            } else if (reverbMode == 2 && rimShotRoomSoundId != 0) {
                                soundPlayer.playSound(rimShotRoomSoundId, rimShotVolume);
                            }
                            if (rimShotMode == 2) {
                                if (reverbMode == 3 && snareHallSoundId != 0) {
                                    soundPlayer.playSound(snareHallSoundId, snareVolume);
                                }
                            } else if (reverbMode == 3 && rimShotHallSoundId != 0) {
                                soundPlayer.playSound(rimShotHallSoundId, rimShotVolume);
                            }
                            break;
                    }
                } else {
                    return false;
                }
                return true;
            }
        });
        // A second rim pad with the same logic as imageView10.
        final ImageView imageView11 = findViewById(R.id.imageView11);
        imageView11.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (view.getId()) {
                        case R.id.imageView11:
                            if (rimShotMode == 2) {
                                if (reverbMode == 1 && snareSoundId != 0) {
                                    soundPlayer.playSound(snareSoundId, snareVolume);
                                }
                            } else if (reverbMode == 1 && rimShotSoundId != 0) {
                                soundPlayer.playSound(rimShotSoundId, rimShotVolume);
                            }
                            if (rimShotMode == 2) {
                                if (reverbMode == 2 && snareRoomSoundId != 0) {
                                    soundPlayer.playSound(snareRoomSoundId, snareVolume);
                                }
                            } else if (reverbMode == 2 && rimShotRoomSoundId != 0) {
                                soundPlayer.playSound(rimShotRoomSoundId, rimShotVolume);
                            }
                            if (rimShotMode == 2) {
                                if (reverbMode == 3 && snareHallSoundId != 0) {
                                    soundPlayer.playSound(snareHallSoundId, snareVolume);
                                }
                            } else if (reverbMode == 3 && rimShotHallSoundId != 0) {
                                soundPlayer.playSound(rimShotHallSoundId, rimShotVolume);
                            }
                            break;
                    }
                } else {
                    return false;
                }
                return true;
            }
        });
        // Side stick; it plays its single sample at sideStickVolume with no mode choice.
        final ImageView imageView12 = findViewById(R.id.imageView12);
        imageView12.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    soundPlayer.playSound(sideStickSoundId, sideStickVolume);
                } else {
                    return false;
                }
                return true;
            }
        });
        // An empty player exists from the start, so onPause, onDestroy and the first menu choice
        // can call methods on loopPlayer before any loop has been picked.
        loopPlayer = new MediaPlayer();
    }

    /**
     * Listener required by the interface. Returning false leaves any event sent here unconsumed;
     * the kit images use their own anonymous listeners.
     */
    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        return false;
    }

    /**
     * Releases the sample player, closes any open record popup so its window does not outlive the
     * activity, and frees the loop player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        soundPlayer.release();
        // recordPopup is null until the load button has been used, so it is dismissed only when
        // one was created.
        if (recordPopup != null) {
            recordPopup.dismiss();
            recordPopup = null;
        }
        try {
            // The loop player is already paused by onPause, so release it unconditionally
            loopPlayer.release();
        } catch (final Exception ignored) {
        }
    }

    /**
     * Handles the backing-track PopupMenu. Each known item releases the current loop player,
     * creates a new one from its raw resource, sets it to loop and starts it. Unknown items return
     * false so other handlers can take them.
     */
    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.mp3_id:
                MusicPlayerLauncher.openMusicPlayer(this);
                break;
            // Swaps the current loop for R.raw.nosound, played on loop like the others.
            case R.id.stopplay_id:
                // release runs before the field is reassigned, which stops and frees the old
                // player; without it the old loop would keep playing beside the new one and its
                // native resources would stay held.
                loopPlayer.release();
                // MediaPlayer.create also prepares the player, so start can follow at once with no
                // prepare call.
                loopPlayer = MediaPlayer.create(this, R.raw.nosound);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop1_id:
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_1r);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop2_id:
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_2r);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop3_id:
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_3r);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop4_id:
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_4r);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop5_id:
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_5r);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop6_id:
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_6r);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop7_id:
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_7r);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop8_id:
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_8r);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop13_id:
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_1m);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop14_id:
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_2m);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop15_id:
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_3m);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop16_id:
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_4m);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop17_id:
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_5m);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop18_id:
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_6m);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop19_id:
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_7m);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop20_id:
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_8m);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop25_id:
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_1bj);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop26_id:
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_2bj);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop27_id:
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_3bj);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop28_id:
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_4bj);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop29_id:
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_5bj);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop30_id:
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_6bj);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop31_id:
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_7bj);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop32_id:
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_8bj);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop41_id:
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.electro_loop_1);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop42_id:
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.electro_loop_2);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop43_id:
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.electro_loop_3);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop44_id:
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.electro_loop_4);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop45_id:
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.electro_loop_5);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop46_id:
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.electro_loop_6);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop47_id:
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.electro_loop_7);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            case R.id.loop48_id:
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.electro_loop_8);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                break;
            // Returning false tells PopupMenu the item was not handled here.
            default:
                return false;
        }
        return true;
    }

    /**
     * The looping backing-track player. onCreate starts it empty, onMenuItemClick replaces it, and
     * the stop-recording button, onMenuItemClick and onDestroy release it.
     */
    MediaPlayer loopPlayer;

    /**
     * Pauses the drum samples and any running loop when the activity leaves the foreground;
     * nothing resumes them when it comes back.
     */
    @Override
    public void onPause() {
        super.onPause();
        soundPlayer.pause();
        // The catch covers a loop player that has already been released, for example by the
        // stop-recording button; isPlaying then throws IllegalStateException.
        try {
            if (loopPlayer.isPlaying()) {
                loopPlayer.pause();
            }
        } catch (final Exception ignored) {
        }
    }

    /**
     * The record list popup; it is null until the load button builds one, and onDestroy dismisses
     * it.
     */
    PopupWindow recordPopup;
    /**
     * Index into the recording list of the current record popup, set by item clicks and read by
     * the load and delete buttons.
     */
    int selectedRecordIndex = 0;

    /**
     * Set in onCreate and again whenever the options popup opens; the music slider listener uses
     * it to write the stream volume.
     */
    AudioManager audioManager;

    /**
     * Runs once the activity has finished resuming, for example after an interstitial closes, and
     * shows the menu dialog if showPopUp left it pending.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (menuDialogPending) {
            showMenuDialog();
        }
    }

    /**
     * Saves the anchor width for the dialog and then follows one of two paths. On the first,
     * menuDialogPending is set so the dialog appears on the next resume, and a listener is installed that
     * calls loadInterstitial. On the second, the dialog is shown at once.
     */
    public void showPopUp(View anchor) {
        // Read before any branch, so both the immediate path and the delayed path size the dialog
        // from the same anchor.
        popupWidth = anchor.getWidth();
        // A loaded ad takes precedence over the dialog; with no ad loaded the dialog opens
        // straight away.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            // The flag is set after show; this activity only resumes once the ad has closed, so
            // onPostResume sees it then.
            menuDialogPending = true;
            // This replaces any listener set by loadInterstitial, so a no-fill retry chain started
            // earlier stops reacting to later failures.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Requesting the next ad right after this one closes gives a later showPopUp
                    // call a chance to find isLoaded true.
                    loadInterstitial();
                }
            });
        } else {
            showMenuDialog();
        }
    }
}
