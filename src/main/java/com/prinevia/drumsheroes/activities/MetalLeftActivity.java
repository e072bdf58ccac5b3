/*
 * Turns touches on drum and cymbal images into sample playback through SoundPlayer, picking dry,
 * room or hall variants and other hi-hat, rim and cymbal sets from mode fields that the options
 * popup changes. onCreate loads every sample id and gives each pad its own touch listener. Each
 * ACTION_DOWN animates the pad and plays a sample at a per-drum volume. Those volumes come from
 * Preferences under keys built by seekBarKey; a background load fills them, and a change listener
 * keeps them current while the slider list is registered. A MediaPlayer field plays backing loops
 * picked from a popup menu, and the options popup also starts and stops recording and lists saved
 * recordings. An interstitial may be shown before the menu dialog, and pendingPopup carries the
 * dialog across the ad to onPostResume.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.prinevia.drumsheroes.media.MusicPlayerLauncher;
import com.prinevia.drumsheroes.media.Preferences;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class MetalLeftActivity extends Activity implements View.OnTouchListener, PopupMenu.OnMenuItemClickListener,
        MenuListener {

    /**
     * Owns every loaded sample. The ids it returns are kept in the int fields below and passed
     * back to playSound; it is paused in onPause and released in onDestroy.
     */
    SoundPlayer soundEngine;
    /**
     * Recordings list popup, held in a field so the cancel, delete and load buttons can close it
     * and onDestroy can dismiss it. Each opening of the list replaces it with a new window.
     */
    PopupWindow loadPopup;

    /**
     * Reverb selector read by the kick, snare, tom and rim handlers: 1 picks the dry sample, 2 the
     * room sample and 3 the hall sample. It starts at 1 and changes only through the options
     * buttons.
     */
    int reverbMode = 1;
    /**
     * Rim pad selector: 2 makes both rim pads play snare samples at snareVolume, and any other
     * value plays rimshot samples at rimshotVolume.
     */
    int rimShotMode = 1;
    /**
     * Hi-hat set selector, 1 to 3, applied to both the closed and the open hi-hat pad so both
     * halves always come from the same set.
     */
    int hiHatMode = 1;
    /**
     * Shared cymbal pad selector: 1 plays crash3 and 2 plays splash. The options buttons swap the
     * pad's drawable along with it.
     */
    int cymbalMode = 1;


    /**
     * Top of the music stream's volume range, read in onCreate before the volume thread starts. It
     * is the fallback for every unsaved slider value and the range handed to SeekBarAdapter.
     */
    private int maxVolume;
    /**
     * Per-drum playback volumes, read from Preferences as ints and passed to playSound as they
     * are. They stay 0 until the background load started in onCreate has run. seekBarKey indices 1
     * to 16 map to these fields in declaration order, snare first and chinese last.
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
    private float crash3Volume;
    private float crash4Volume;
    private float splashVolume;
    private float rideVolume;
    private float bellVolume;
    private float chineseVolume;

    /**
     * Backing loop player. It starts as an idle player so that the first release in
     * onMenuItemClick, onPause or onDestroy has an object to act on; each loop choice replaces it.
     */
    private MediaPlayer loopPlayer;

    /**
     * Set when an interstitial is shown, so onPostResume opens the menu dialog once the ad has
     * closed; showMenuDialog clears it.
     */
    private boolean pendingPopup;
    /**
     * Created in onCreate with a first request; showPopUp shows it only when isLoaded reports
     * true, and loadAd requests the next one.
     */
    private InterstitialAd interstitialAd;
    /**
     * Width of the view last passed to showPopUp, handed to MenuDialog.show. It is 0 until
     * showPopUp has run.
     */
    private int popupWidth;
    /**
     * Crash cymbal view (imageView7). It plays the crash sample on touch and is also the anchor
     * for the loop PopupMenu.
     */
    private View menuAnchor;

    // id-s:
    private int snareSoundId = 0;
    /**
     * A value of 0 means no sample has been stored. The reverb, hi-hat, rim and cymbal handlers
     * play an id only when it is not 0.
     */
    private int bassSoundId = 0;
    private int tom1SoundId = 0;
    private int tom2SoundId = 0;
    private int tom3SoundId = 0;
    private int hiHatSoundId = 0;
    private int hiOpenSoundId = 0;
    private int crashSoundId = 0;
    private int crash3SoundId = 0;
    private int crash4SoundId = 0;
    private int rideSoundId = 0;
    private int sidestickSoundId = 0;
    private int bellSoundId = 0;
    private int rimshotSoundId = 0;
    private int chineseSoundId = 0;
    private int splashSoundId = 0;

    /**
     * Room variants, played when reverbMode is 2. hiHat2 and hiOpen2 sit here but belong to hi-hat
     * set 2, which hiHatMode selects instead.
     */
    private int snareRoomSoundId = 0;
    private int bassRoomSoundId = 0;
    private int tom1RoomSoundId = 0;
    private int tom2RoomSoundId = 0;
    private int tom3RoomSoundId = 0;
    private int hiHat2SoundId = 0;
    private int hiOpen2SoundId = 0;
    private int rimshotRoomSoundId = 0;

    /**
     * Hall variants, played when reverbMode is 3. hiHat3 and hiOpen3 belong to hi-hat set 3, which
     * hiHatMode selects.
     */
    private int snareHallSoundId = 0;
    private int bassHallSoundId = 0;
    private int tom1HallSoundId = 0;
    private int tom2HallSoundId = 0;
    private int tom3HallSoundId = 0;
    private int hiHat3SoundId = 0;
    private int hiOpen3SoundId = 0;
    private int rimshotHallSoundId = 0;

    /**
     * Row last clicked in the recordings list; the load and delete buttons index the list with it.
     * As a field it keeps its value between openings of the list and changes only on an item
     * click.
     */
    int selectedLoadIndex = 0;

    /**
     * Same view as imageView14, the crash3/splash pad. The crash and splash option buttons swap
     * its drawable.
     */
    ImageView cymbalImage;
    /**
     * Set in onCreate and again in showOptionsMenu; the stream slider's listener uses it to set
     * the music volume.
     */
    AudioManager audioManager;

    /**
     * Builds the preference key for one slider. Index 4, for example, gives the local class name
     * followed by _SeekBar_4. loadVolumes reads these keys and prefsListener compares against
     * them, so the index-to-field mapping must stay the same in both.
     */
    private String seekBarKey(int index) {
        return getLocalClassName() + "_" + "SeekBar_" + index;
    }

    /**
     * Fills the options popup's slider list with a SeekBarAdapter that uses the stream maximum as
     * its range, then makes prefsListener live. The listener is unregistered before it is
     * registered on each opening, so openings do not stack registrations in this pairing. Only the
     * close button removes it.
     */
    private void setupRecyclerView(View popupView) {
        RecyclerView recyclerView = popupView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new SeekBarAdapter(this, maxVolume));

        Preferences.getInstance(this).unregisterListener(prefsListener);
        Preferences.getInstance(this).registerListener(prefsListener);
    }

    /**
     * Copies a single changed slider value into its volume field, so a slider move takes effect on
     * the next hit without reloading all sixteen. The key is tested against seekBarKey(1) through
     * seekBarKey(16) in order. A key outside that set matches nothing and changes nothing, and a
     * removed key reads back as maxVolume.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (key.equals(seekBarKey(1))) { snareVolume = sharedPreferences.getInt(seekBarKey(1), maxVolume); }
            else if (key.equals(seekBarKey(2))) { rimshotVolume = sharedPreferences.getInt(seekBarKey(2), maxVolume); }
            else if (key.equals(seekBarKey(3))) { sidestickVolume = sharedPreferences.getInt(seekBarKey(3), maxVolume); }
            else if (key.equals(seekBarKey(4))) { bassVolume = sharedPreferences.getInt(seekBarKey(4), maxVolume); }
            else if (key.equals(seekBarKey(5))) { tom1Volume = sharedPreferences.getInt(seekBarKey(5), maxVolume); }
            else if (key.equals(seekBarKey(6))) { tom2Volume = sharedPreferences.getInt(seekBarKey(6), maxVolume); }
            else if (key.equals(seekBarKey(7))) { tom3Volume = sharedPreferences.getInt(seekBarKey(7), maxVolume); }
            else if (key.equals(seekBarKey(8))) { hiOpenVolume = sharedPreferences.getInt(seekBarKey(8), maxVolume); }
            else if (key.equals(seekBarKey(9))) { hiHatVolume = sharedPreferences.getInt(seekBarKey(9), maxVolume); }
            else if (key.equals(seekBarKey(10))) { crashVolume = sharedPreferences.getInt(seekBarKey(10), maxVolume); }
            else if (key.equals(seekBarKey(11))) { crash3Volume = sharedPreferences.getInt(seekBarKey(11), maxVolume); }
            else if (key.equals(seekBarKey(12))) { crash4Volume = sharedPreferences.getInt(seekBarKey(12), maxVolume); }
            else if (key.equals(seekBarKey(13))) { splashVolume = sharedPreferences.getInt(seekBarKey(13), maxVolume); }
            else if (key.equals(seekBarKey(14))) { rideVolume = sharedPreferences.getInt(seekBarKey(14), maxVolume); }
            else if (key.equals(seekBarKey(15))) { bellVolume = sharedPreferences.getInt(seekBarKey(15), maxVolume); }
            else if (key.equals(seekBarKey(16))) { chineseVolume = sharedPreferences.getInt(seekBarKey(16), maxVolume); }
        }
    };

    /**
     * Shows the main menu dialog at the width showPopUp recorded. The flag is cleared before the
     * attempt, so a show that throws, whose exception is swallowed, is not retried on the next
     * resume.
     */
    private void showMenuDialog() {
        pendingPopup = false;
        try {
            MenuDialog.show(this, popupWidth);
        } catch (Exception e) { }
    }

    /**
     * Requests a fresh interstitial. Only a no-fill error schedules a retry, 20 * 1000 = 20000 ms
     * later. Any other failure leaves the ad unloaded until the next call. Each retry builds a new
     * request and sets a new listener, so retries continue every 20 seconds for as long as NO_FILL
     * comes back and the screen is not destroyed.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Replaces the onAdClosed listener that showPopUp set. After this call, closing an ad no
        // longer triggers a request, and only a no-fill failure leads to another one.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // retry later when no ad was available
                if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
                    // new Handler() binds to the looper of the thread delivering the failure
                    // callback, and the delayed retry runs there.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isDestroyed()) loadAd();
                        }
                    }, 20 * 1000);
                }
            }
        });
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Reads all sixteen slider values, falling back to maxVolume for any slider never saved, so an
     * untouched kit plays at the top of the range. onCreate runs it on a plain background thread.
     * maxVolume must therefore be set first, and the touch handlers see volume 0 until it
     * finishes.
     */
    private void loadVolumes() {
        snareVolume = Preferences.getInstance(this).getInt(seekBarKey(1), maxVolume);
        rimshotVolume = Preferences.getInstance(this).getInt(seekBarKey(2), maxVolume);
        sidestickVolume = Preferences.getInstance(this).getInt(seekBarKey(3), maxVolume);
        bassVolume = Preferences.getInstance(this).getInt(seekBarKey(4), maxVolume);
        tom1Volume = Preferences.getInstance(this).getInt(seekBarKey(5), maxVolume);
        tom2Volume = Preferences.getInstance(this).getInt(seekBarKey(6), maxVolume);
        tom3Volume = Preferences.getInstance(this).getInt(seekBarKey(7), maxVolume);
        hiOpenVolume = Preferences.getInstance(this).getInt(seekBarKey(8), maxVolume);
        hiHatVolume = Preferences.getInstance(this).getInt(seekBarKey(9), maxVolume);
        crashVolume = Preferences.getInstance(this).getInt(seekBarKey(10), maxVolume);
        crash3Volume = Preferences.getInstance(this).getInt(seekBarKey(11), maxVolume);
        crash4Volume = Preferences.getInstance(this).getInt(seekBarKey(12), maxVolume);
        splashVolume = Preferences.getInstance(this).getInt(seekBarKey(13), maxVolume);
        rideVolume = Preferences.getInstance(this).getInt(seekBarKey(14), maxVolume);
        bellVolume = Preferences.getInstance(this).getInt(seekBarKey(15), maxVolume);
        chineseVolume = Preferences.getInstance(this).getInt(seekBarKey(16), maxVolume);
    }
    /**
     * Builds and shows the options popup: the mode buttons, recording controls, the recordings
     * list, a music-stream slider and the per-drum slider list. Each call inflates a fresh view
     * and popup. Only the mode fields, selectedLoadIndex and the prefsListener registration carry
     * over from earlier openings.
     */
    private void showOptionsMenu() {
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View customView = layoutInflater.inflate(R.layout.options_menu, null);
        // The last argument makes the popup focusable, so it takes input while open.
        final PopupWindow optionsPopup = new PopupWindow(customView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        Button noReverbButton = customView.findViewById(R.id.button1);
        noReverbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes effect on the next touch, because each pad handler reads reverbMode at
                // every ACTION_DOWN.
                reverbMode = 1;
                if (reverbMode == 1) {
                    Toast.makeText(getApplicationContext(), "No Reverb", Toast.LENGTH_SHORT).show();
                    optionsPopup.dismiss();
                }
            }
        });
        Button roomReverbButton = customView.findViewById(R.id.button2);
        roomReverbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reverbMode = 2;
                if (reverbMode == 2) {
                    Toast.makeText(getApplicationContext(), "Room Reverb", Toast.LENGTH_SHORT).show();
                    optionsPopup.dismiss();
                }
            }
        });
        Button hallReverbButton = customView.findViewById(R.id.button3);
        hallReverbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reverbMode = 3;
                if (reverbMode == 3) {
                    Toast.makeText(getApplicationContext(), "Hall Reverb", Toast.LENGTH_SHORT).show();
                    optionsPopup.dismiss();
                }
            }
        });
        // RimShot
        Button rimshotOnButton = customView.findViewById(R.id.button4);
        rimshotOnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 sends both rim pads to the rimshot samples at rimshotVolume.
                rimShotMode = 1;
                if (rimShotMode == 1) {
                    Toast.makeText(getApplicationContext(), "RimShot On", Toast.LENGTH_SHORT).show();
                    optionsPopup.dismiss();
                }
            }
        });
        Button rimshotOffButton = customView.findViewById(R.id.button5);
        rimshotOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 2 sends both rim pads to the snare samples at snareVolume.
                rimShotMode = 2;
                if (rimShotMode == 2) {
                    Toast.makeText(getApplicationContext(), "RimShot Off", Toast.LENGTH_SHORT).show();
                    optionsPopup.dismiss();
                }
            }
        });
        // Hihats
        Button hihat1Button = customView.findViewById(R.id.button6);
        hihat1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the closed and open hi-hat pads to set 1 together.
                hiHatMode = 1;
                if (hiHatMode == 1) {
                    Toast.makeText(getApplicationContext(), "Hi-hat 1", Toast.LENGTH_SHORT).show();
                    optionsPopup.dismiss();
                }
            }
        });
        Button hihat2Button = customView.findViewById(R.id.button7);
        hihat2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hiHatMode = 2;
                if (hiHatMode == 2) {
                    Toast.makeText(getApplicationContext(), "Hi-hat 2", Toast.LENGTH_SHORT).show();
                    optionsPopup.dismiss();
                }
            }
        });
        Button hihat3Button = customView.findViewById(R.id.button8);
        hihat3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hiHatMode = 3;
                if (hiHatMode == 3) {
                    Toast.makeText(getApplicationContext(), "Hi-hat 3", Toast.LENGTH_SHORT).show();
                    optionsPopup.dismiss();
                }
            }
        });
        // Crash/Splash
        Button crashButton = customView.findViewById(R.id.button9);
        crashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawable changes with the mode, so the shared pad shows which cymbal the
                // next hit will play.
                cymbalMode = 1;
                if (cymbalMode == 1) {
                    cymbalImage.setImageResource(R.drawable.cymcrash_2);
                    Toast.makeText(getApplicationContext(), "Crash", Toast.LENGTH_SHORT).show();
                    optionsPopup.dismiss();
                }
            }
        });
        Button splashButton = customView.findViewById(R.id.button10);
        splashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cymbalMode = 2;
                if (cymbalMode == 2) {
                    cymbalImage.setImageResource(R.drawable.cymsplash_2);
                    Toast.makeText(getApplicationContext(), "Splash", Toast.LENGTH_SHORT).show();
                    optionsPopup.dismiss();
                }
            }
        });

        Button recordButton = customView.findViewById(R.id.button120);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Recording runs inside SoundPlayer. If the call throws, dismiss is skipped
                    // and the popup stays open.
                    soundEngine.startRecording();
                    optionsPopup.dismiss();
                } catch (Exception e) {
                }
            }
        });

        Button stopRecordingButton = customView.findViewById(R.id.button121);
        stopRecordingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Stops the recording and then releases the backing loop, so any loop stops
                    // with it. If stopRecording throws, the release and dismiss are both skipped.
                    // The next loop choice releases again and creates a new player.
                    soundEngine.stopRecording();
                    loopPlayer.release();
                    optionsPopup.dismiss();
                } catch (Exception e) {
                }
            }
        });
        // Load Sound File
        Button loadRecordsButton = customView.findViewById(R.id.button122);
        loadRecordsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The options popup closes before the list is built, so only one popup is on
                // screen.
                optionsPopup.dismiss();
                LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                View customView = layoutInflater.inflate(R.layout.loadinput, null);
                // Stored in the field so the nested button handlers and onDestroy reach the
                // current list popup.
                loadPopup = new PopupWindow(customView,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        true);

                // Final so the delete and load handlers can index it with selectedLoadIndex. It is
                // read once per opening and is not refreshed after a delete.
                final List<String> records = soundEngine.getRecordings();
                // With no recordings the popup was never shown, so dismiss only tidies up and the
                // toast is the only feedback.
                if (records.size() == 0) {
                    loadPopup.dismiss();
                    Toast.makeText(MetalLeftActivity.this, "No Records For This Drum Set", Toast.LENGTH_LONG).show();
                } else {
                    // Rows use the item layout, with each recording name placed in its title view.
                    ListView listView = customView.findViewById(R.id.listViewload1);

                    // set the custom layout to the list.
                    ArrayAdapter<String> recordsAdapter = new ArrayAdapter<String>(
                            MetalLeftActivity.this, R.layout.item, R.id.title, records);
                    listView.setAdapter(recordsAdapter);

                    final Button loadButton = customView.findViewById(R.id.buttonloaded2);
                    Button cancelButton = customView.findViewById(R.id.buttonloaded1);
                    final Button deleteButton = customView.findViewById(R.id.buttonloaded3);
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadPopup.dismiss();
                        }
                    });
                    deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deletes the recording at the last clicked row and closes the list;
                            // reopening reads the recordings again.
                            soundEngine.deleteRecording(records.get(selectedLoadIndex));
                            loadPopup.dismiss();
                        }
                    });
                    loadButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // A playback failure is swallowed and the popup still closes.
                                soundEngine.playRecording(records.get(selectedLoadIndex));

                            } catch (Exception e) {
                            }
                            loadPopup.dismiss();
                        }
                    });

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                            // Stores the row and reveals the load and delete buttons, so both act
                            // on a row picked in this opening.
                            selectedLoadIndex = position;
                            deleteButton.setVisibility(View.VISIBLE);
                            loadButton.setVisibility(View.VISIBLE);
                        }
                    });

                    // Shown centred with no offset.
                    loadPopup.showAtLocation(customView, Gravity.CENTER, 0, 0);
                }
            }
        });

        // Add Volume Slider
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // This local maxVolume shadows the field. Both come from getStreamMaxVolume on
        // STREAM_MUSIC, so this slider's range matches the one given to SeekBarAdapter.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        SeekBar volumeControl = customView.findViewById(R.id.VolBar0);
        volumeControl.setMax(maxVolume);
        // Starts at the current device volume, so opening the popup leaves the volume unchanged.
        volumeControl.setProgress(curVolume);
        // The listener is attached after setProgress, so setting the starting value does not write
        // back to the stream.
        volumeControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Sets the device's music volume directly. Flags of 0 leave out FLAG_SHOW_UI, so
                // no system volume panel appears. This slider does not touch the per-drum volume
                // fields.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);

            }
        });
        // Dismiss PopUp
        Button closeButton = customView.findViewById(R.id.dismiss);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button unregisters prefsListener. The mode and recording buttons
                // dismiss without doing so, and slider changes keep reaching the volume fields
                // until a later close.
                Preferences.getInstance(MetalLeftActivity.this).unregisterListener(prefsListener);
                optionsPopup.dismiss();
            }
        });

        // Runs before the popup is shown, so the slider list is filled and prefsListener
        // registered when the popup appears.
        setupRecyclerView(customView);

        optionsPopup.showAtLocation(customView, Gravity.CENTER, 0, 0);
    }

    /**
     * Opens the loop menu anchored to the crash cymbal view. Item clicks come back to
     * onMenuItemClick because this activity is set as the listener.
     */
    @Override
    public void onPlayClicked() {
        PopupMenu popup = new PopupMenu(MetalLeftActivity.this, menuAnchor);
        popup.setOnMenuItemClickListener(MetalLeftActivity.this);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.my_popup, popup.getMenu());
        popup.show();
    }

    /**
     * Starts MetalActivity, clears every entry in the preferences file mySharedPrefsFilename4,
     * then finishes so this screen leaves the back stack. apply updates the in-memory preferences
     * at once and writes to disk in the background.
     */
    @Override
    public void onSwitchHandClicked() {
        startActivityForResult(new Intent(getApplicationContext(), MetalActivity.class), 0);
        SharedPreferences settings4 = getBaseContext().getSharedPreferences("mySharedPrefsFilename4", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor4 = settings4.edit();
        editor4.clear();
        editor4.apply();
        finish();
    }

    @Override
    public void onOptionsMenuClicked() {
        showOptionsMenu();
    }

    /**
     * Returns to MainActivity and clears the preference files mySharedPrefsFilename1 and
     * mySharedPrefsFilename3 before finishing. overridePendingTransition comes right after the
     * start call so it sets the animations for that transition.
     */
    @Override
    public void onMainMenuClicked() {
        startActivityForResult((new Intent(MetalLeftActivity.this, MainActivity.class)), 0);
        overridePendingTransition(R.anim.animation1, R.anim.animation2);

        SharedPreferences settings1 = getBaseContext().getSharedPreferences("mySharedPrefsFilename1", Context.MODE_PRIVATE);
        SharedPreferences settings3 = getBaseContext().getSharedPreferences("mySharedPrefsFilename3", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = settings1.edit();
        SharedPreferences.Editor editor3 = settings3.edit();
        editor1.clear();
        editor3.clear();
        editor1.apply();
        editor3.apply();
        finish();
    }

    /**
     * Sets up the screen in a fixed order: window flags, layout, volume range, background volume
     * load, first ad request, sample loading, one touch listener per pad and finally an idle loop
     * player.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because the platform rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.drumleft_2);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Read before the volume thread starts, because loadVolumes uses it as the fallback for
        // each unsaved slider.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Preference reads run off the UI thread and nothing waits for them, so taps before they
        // finish use volume 0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadVolumes();
            }
        }).start();

        System.gc();
        cymbalImage = findViewById(R.id.imageView14);
        // get the interstitial ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // request the ad
        AdRequest adRequest = new AdRequest.Builder().build();
        // This first request sets no listener, so a no-fill here is not retried; retries come only
        // from loadAd.
        interstitialAd.loadAd(adRequest);
        // Hardware volume keys on this screen adjust the music stream, the same stream the options
        // slider sets.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Thirty-two samples are loaded and each returned id is stored for the pad handlers. The
        // dry samples come first, including hi-hat sets 2 and 3, followed by the room and hall
        // variants of kick, snare, toms and rimshot.
        soundEngine = new SoundPlayer(this);

        snareSoundId = soundEngine.loadSound(R.raw.snare_1);
        bassSoundId = soundEngine.loadSound(R.raw.bass_1m);
        tom1SoundId = soundEngine.loadSound(R.raw.tom_1);
        tom2SoundId = soundEngine.loadSound(R.raw.tom_2);
        tom3SoundId = soundEngine.loadSound(R.raw.tom_3);
        sidestickSoundId = soundEngine.loadSound(R.raw.sidestick_1);
        rimshotSoundId = soundEngine.loadSound(R.raw.rimshot_1);
        rideSoundId = soundEngine.loadSound(R.raw.ride_1);
        crashSoundId = soundEngine.loadSound(R.raw.crash_1);
        crash3SoundId = soundEngine.loadSound(R.raw.crash_3);
        crash4SoundId = soundEngine.loadSound(R.raw.crash_4);
        chineseSoundId = soundEngine.loadSound(R.raw.chinese_1);
        bellSoundId = soundEngine.loadSound(R.raw.bell_1);
        splashSoundId = soundEngine.loadSound(R.raw.splash_1);
        hiOpenSoundId = soundEngine.loadSound(R.raw.hiopen_1);
        hiHatSoundId = soundEngine.loadSound(R.raw.hihat_1);
        hiOpen2SoundId = soundEngine.loadSound(R.raw.hiopen_2);
        hiHat2SoundId = soundEngine.loadSound(R.raw.hihat_2);
        hiOpen3SoundId = soundEngine.loadSound(R.raw.hiopen_3);
        hiHat3SoundId = soundEngine.loadSound(R.raw.hihat_3);

        snareRoomSoundId = soundEngine.loadSound(R.raw.snare_1_room);
        bassRoomSoundId = soundEngine.loadSound(R.raw.bass_1m_room);
        tom1RoomSoundId = soundEngine.loadSound(R.raw.tom_1_room);
        tom2RoomSoundId = soundEngine.loadSound(R.raw.tom_2_room);
        tom3RoomSoundId = soundEngine.loadSound(R.raw.tom_3_room);

        rimshotRoomSoundId = soundEngine.loadSound(R.raw.rimshot_1_room);

        snareHallSoundId = soundEngine.loadSound(R.raw.snare_1_hall);
        bassHallSoundId = soundEngine.loadSound(R.raw.bass_1m_hall);
        tom1HallSoundId = soundEngine.loadSound(R.raw.tom_1_hall);
        tom2HallSoundId = soundEngine.loadSound(R.raw.tom_2_hall);
        tom3HallSoundId = soundEngine.loadSound(R.raw.tom_3_hall);

        rimshotHallSoundId = soundEngine.loadSound(R.raw.rimshot_1_hall);

        if (reverbMode == 1) {/* do nothing */}
        if (rimShotMode == 2) {/* do nothing */}
        if (hiHatMode == 3) {/* do nothing */}
        if (cymbalMode == 4) {/* do nothing */}

        // Kick pad. The fade-out animation starts right after the fade-in, and startAnimation
        // replaces the animation that is running, so the fade-out is the one that plays. Returning
        // true consumes the down event; every other action returns false.
        final ImageView bassImage = findViewById(R.id.imageView1);
        bassImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                // KeyEvent.ACTION_DOWN and MotionEvent.ACTION_DOWN share the value 0, so this test
                // matches a touch down.
                if (ev.getAction() == KeyEvent.ACTION_DOWN) {
                    Animation fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.fadein_anim2);
                    bassImage.startAnimation(fadeInAnimation);
                    Animation fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.fadeout_anim2);
                    bassImage.startAnimation(fadeOutAnimation);
                    switch (view.getId()) {
                        case R.id.imageView1:
                            // reverbMode holds one value, so at most one of the three branches
                            // plays. For example, reverbMode 2 plays bassRoomSoundId at
                            // bassVolume, and an id of 0 plays nothing.
                            if (reverbMode == 1 && bassSoundId != 0) {
                                soundEngine.playSound(bassSoundId, bassVolume);
                            }
                            if (reverbMode == 2 && bassRoomSoundId != 0) {
                                soundEngine.playSound(bassRoomSoundId, bassVolume);
                            }
                            if (reverbMode == 3 && bassHallSoundId != 0) {
                                soundEngine.playSound(bassHallSoundId, bassVolume);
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
        // Second kick pad (imageView17). It plays the same kick samples at the same volume as
        // imageView1 and runs the animations on the imageView1 image rather than on itself.
        final ImageView bassImage17 = findViewById(R.id.imageView17);
        bassImage17.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                if (ev.getAction() == KeyEvent.ACTION_DOWN) {
                    Animation fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.fadein_anim2);
                    bassImage.startAnimation(fadeInAnimation);
                    Animation fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.fadeout_anim2);
                    bassImage.startAnimation(fadeOutAnimation);
                    switch (view.getId()) {
                        case R.id.imageView17:
                            if (reverbMode == 1 && bassSoundId != 0) {
                                soundEngine.playSound(bassSoundId, bassVolume);
                            }
                            if (reverbMode == 2 && bassRoomSoundId != 0) {
                                soundEngine.playSound(bassRoomSoundId, bassVolume);
                            }
                            if (reverbMode == 3 && bassHallSoundId != 0) {
                                soundEngine.playSound(bassHallSoundId, bassVolume);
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
        // Snare pad: one move-down animation per hit, then the snare sample for the current
        // reverbMode at snareVolume.
        final ImageView snareImage = findViewById(R.id.imageView5);
        snareImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                if (ev.getAction() == KeyEvent.ACTION_DOWN) {
                    Animation moveDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.movedown);
                    snareImage.startAnimation(moveDownAnimation);
                    switch (view.getId()) {
                        case R.id.imageView5:
                            if (reverbMode == 1 && snareSoundId != 0) {
                                soundEngine.playSound(snareSoundId, snareVolume);
                            }
                            if (reverbMode == 2 && snareRoomSoundId != 0) {
                                soundEngine.playSound(snareRoomSoundId, snareVolume);
                            }
                            if (reverbMode == 3 && snareHallSoundId != 0) {
                                soundEngine.playSound(snareHallSoundId, snareVolume);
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
        // The tom pads follow the snare pattern: imageView3, imageView4 and imageView2 map to the
        // tom1, tom2 and tom3 samples and volumes.
        final ImageView tom1Image = findViewById(R.id.imageView3);
        tom1Image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                if (ev.getAction() == KeyEvent.ACTION_DOWN) {
                    Animation moveDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.movedown);
                    tom1Image.startAnimation(moveDownAnimation);
                    switch (view.getId()) {
                        case R.id.imageView3:
                            if (reverbMode == 1 && tom1SoundId != 0) {
                                soundEngine.playSound(tom1SoundId, tom1Volume);
                            }
                            if (reverbMode == 2 && tom1RoomSoundId != 0) {
                                soundEngine.playSound(tom1RoomSoundId, tom1Volume);
                            }
                            if (reverbMode == 3 && tom1HallSoundId != 0) {
                                soundEngine.playSound(tom1HallSoundId, tom1Volume);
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
        // Middle tom on imageView4, using tom2 samples and tom2Volume.
        final ImageView tom2Image = findViewById(R.id.imageView4);
        tom2Image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                if (ev.getAction() == KeyEvent.ACTION_DOWN) {
                    Animation moveDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.movedown);
                    tom2Image.startAnimation(moveDownAnimation);
                    switch (view.getId()) {
                        case R.id.imageView4:
                            if (reverbMode == 1 && tom2SoundId != 0) {
                                soundEngine.playSound(tom2SoundId, tom2Volume);
                            }
                            if (reverbMode == 2 && tom2RoomSoundId != 0) {
                                soundEngine.playSound(tom2RoomSoundId, tom2Volume);
                            }
                            if (reverbMode == 3 && tom2HallSoundId != 0) {
                                soundEngine.playSound(tom2HallSoundId, tom2Volume);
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
        // imageView2 plays the tom3 samples at tom3Volume.
        final ImageView tom3Image = findViewById(R.id.imageView2);
        tom3Image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                if (ev.getAction() == KeyEvent.ACTION_DOWN) {
                    Animation moveDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.movedown);
                    tom3Image.startAnimation(moveDownAnimation);
                    switch (view.getId()) {
                        case R.id.imageView2:
                            if (reverbMode == 1 && tom3SoundId != 0) {
                                soundEngine.playSound(tom3SoundId, tom3Volume);
                            }
                            if (reverbMode == 2 && tom3RoomSoundId != 0) {
                                soundEngine.playSound(tom3RoomSoundId, tom3Volume);
                            }
                            if (reverbMode == 3 && tom3HallSoundId != 0) {
                                soundEngine.playSound(tom3HallSoundId, tom3Volume);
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
        // The ride, crash, crash4, chinese, bell and sidestick pads each have a single sample and
        // ignore every mode field.
        final ImageView rideImage = findViewById(R.id.imageView8);
        rideImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.rotate_ride);
                    rideImage.startAnimation(rotateAnimation);
                    soundEngine.playSound(rideSoundId, rideVolume);
                    return true;
                }
                return false;

            }
        });
        // Stored in the field because onPlayClicked anchors the loop menu to this same view.
        menuAnchor = findViewById(R.id.imageView7);
        menuAnchor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.rotate_left);
                    menuAnchor.startAnimation(rotateAnimation);
                    soundEngine.playSound(crashSoundId, crashVolume);
                    return true;
                }
                return false;
            }
        });
        // crash 3 and splash share the same image view
        final ImageView cymbalPadImage = findViewById(R.id.imageView14);
        // cymbalMode 1 plays crash3 at crash3Volume and 2 plays splash at splashVolume. The
        // drawable swap in the options popup keeps the picture in step with the sound.
        cymbalPadImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                if (ev.getAction() == KeyEvent.ACTION_DOWN) {
                    Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.rotate_left);
                    cymbalPadImage.startAnimation(rotateAnimation);
                    switch (view.getId()) {
                        case R.id.imageView14:
                            if (cymbalMode == 1 && crash3SoundId != 0) {
                                soundEngine.playSound(crash3SoundId, crash3Volume);
                            }
                            if (cymbalMode == 2 && splashSoundId != 0) {
                                soundEngine.playSound(splashSoundId, splashVolume);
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

        // Right-rotating cymbal on imageView15, playing crash4 at crash4Volume.
        final ImageView crash4Image = findViewById(R.id.imageView15);
        crash4Image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.rotate_right);
                    crash4Image.startAnimation(rotateAnimation);
                    soundEngine.playSound(crash4SoundId, crash4Volume);
                    return true;
                }
                return false;

            }
        });

        final ImageView chineseImage = findViewById(R.id.imageView6);
        chineseImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.rotate_left);
                    chineseImage.startAnimation(rotateAnimation);
                    soundEngine.playSound(chineseSoundId, chineseVolume);
                    return true;
                }
                return false;

            }
        });
        // Closed hi-hat: movedown2 animation, then the closed sample of the set hiHatMode picks.
        // For example, mode 3 plays hiHat3SoundId at hiHatVolume.
        final ImageView hiHatImage = findViewById(R.id.imageView16);
        hiHatImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                if (ev.getAction() == KeyEvent.ACTION_DOWN) {
                    Animation moveDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.movedown2);
                    hiHatImage.startAnimation(moveDownAnimation);
                    switch (view.getId()) {
                        case R.id.imageView16:
                            if (hiHatMode == 1 && hiHatSoundId != 0) {
                                soundEngine.playSound(hiHatSoundId, hiHatVolume);
                            }
                            if (hiHatMode == 2 && hiHat2SoundId != 0) {
                                soundEngine.playSound(hiHat2SoundId, hiHatVolume);
                            }
                            if (hiHatMode == 3 && hiHat3SoundId != 0) {
                                soundEngine.playSound(hiHat3SoundId, hiHatVolume);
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
        // Open hi-hat has no animation. It follows the same hiHatMode set as the closed pad but
        // plays at hiOpenVolume.
        ImageView hiOpenButton = findViewById(R.id.imageView13);
        hiOpenButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                if (ev.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (view.getId()) {
                        case R.id.imageView13:
                            if (hiHatMode == 1 && hiOpenSoundId != 0) {
                                soundEngine.playSound(hiOpenSoundId, hiOpenVolume);
                            }
                            if (hiHatMode == 2 && hiOpen2SoundId != 0) {
                                soundEngine.playSound(hiOpen2SoundId, hiOpenVolume);
                            }
                            if (hiHatMode == 3 && hiOpen3SoundId != 0) {
                                soundEngine.playSound(hiOpen3SoundId, hiOpenVolume);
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

        // Bell plays on touch down with no animation.
        ImageView bellButton = findViewById(R.id.imageView9);
        bellButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    soundEngine.playSound(bellSoundId, bellVolume);
                    return true;
                }
                return false;

            }
        });

        // Rim pad. Each of the three if pairs tests rimShotMode and then reverbMode, so one sample
        // is chosen per hit. With rimShotMode 2 and reverbMode 3 it plays snareHallSoundId at
        // snareVolume; with rimShotMode 1 and reverbMode 2 it plays rimshotRoomSoundId at
        // rimshotVolume.
        ImageView snareScrewButton = findViewById(R.id.imageView10);
        snareScrewButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (view.getId()) {
                        case R.id.imageView10:
                            if (rimShotMode == 2) {
                                if (reverbMode == 1 && snareSoundId != 0) {
                                    soundEngine.playSound(snareSoundId, snareVolume);
                                }
                            } else {
                                if (reverbMode == 1 && rimshotSoundId != 0) {
                                    soundEngine.playSound(rimshotSoundId, rimshotVolume);
                                }
                            }
                            if (rimShotMode == 2) {
                                if (reverbMode == 2 && snareRoomSoundId != 0) {
                                    soundEngine.playSound(snareRoomSoundId, snareVolume);
                                }
                            } else {
                                if (reverbMode == 2 && rimshotRoomSoundId != 0) {
                                    soundEngine.playSound(rimshotRoomSoundId, rimshotVolume);
                                }
                            }
                            if (rimShotMode == 2) {
                                if (reverbMode == 3 && snareHallSoundId != 0) {
                                    soundEngine.playSound(snareHallSoundId, snareVolume);
                                }
                            } else {
                                if (reverbMode == 3 && rimshotHallSoundId != 0) {
                                    soundEngine.playSound(rimshotHallSoundId, rimshotVolume);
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
        // Second rim pad, making the same selection as imageView10.
        ImageView snareScrewButton11 = findViewById(R.id.imageView11);
        snareScrewButton11.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (view.getId()) {
                        case R.id.imageView11:
                            if (rimShotMode == 2) {
                                if (reverbMode == 1 && snareSoundId != 0) {
                                    soundEngine.playSound(snareSoundId, snareVolume);
                                }
                            } else {
                                if (reverbMode == 1 && rimshotSoundId != 0) {
                                    soundEngine.playSound(rimshotSoundId, rimshotVolume);
                                }
                            }
                            if (rimShotMode == 2) {
                                if (reverbMode == 2 && snareRoomSoundId != 0) {
                                    soundEngine.playSound(snareRoomSoundId, snareVolume);
                                }
                            } else {
                                if (reverbMode == 2 && rimshotRoomSoundId != 0) {
                                    soundEngine.playSound(rimshotRoomSoundId, rimshotVolume);
                                }
                            }
                            if (rimShotMode == 2) {
                                if (reverbMode == 3 && snareHallSoundId != 0) {
                                    soundEngine.playSound(snareHallSoundId, snareVolume);
                                }
                            } else {
                                if (reverbMode == 3 && rimshotHallSoundId != 0) {
                                    soundEngine.playSound(rimshotHallSoundId, rimshotVolume);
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
        // Sidestick plays on touch down with no animation and no mode.
        ImageView sideStickButton = findViewById(R.id.imageView12);
        sideStickButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    soundEngine.playSound(sidestickSoundId, sidestickVolume);
                    return true;
                }
                return false;

            }
        });

        // An idle player, so the release calls in the menu, onPause and onDestroy have an object
        // before any loop is chosen.
        loopPlayer = new MediaPlayer();
    }

    /**
     * Opens the menu dialog that showPopUp deferred while an interstitial was on screen. It runs
     * once this activity has fully resumed after the ad closes.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (pendingPopup) {
            showMenuDialog();
        }
    }

    /**
     * Releases the sample engine and closes the recordings popup so it is not left attached to a
     * destroyed window. The loop player is released whether it plays or is paused, and exceptions
     * from an already released player are swallowed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        soundEngine.release();
        // The null check covers a screen whose recordings list was never opened; clearing the
        // field keeps the same window from being dismissed twice.
        if (loadPopup != null) {
            loadPopup.dismiss();
            loadPopup = null;
        }
        try {
            loopPlayer.release();
        } catch (Exception e) {
        }
    }

    /**
     * Handles the loop menu. Each loop case releases the current player before creating one from
     * its raw resource, so only one backing loop plays. loop1 to loop8 map to the r resources,
     * loop13 to loop20 to the m resources, loop25 to loop32 to the bj resources, and loop41 to
     * loop48 to electro_loop_1 to 8.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.loop1_id:
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.loop_1r);
                // setLooping is called before start, so the loop repeats from its first pass until
                // it is replaced, paused or released.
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
            // Stop swaps in the looping R.raw.nosound resource in place of the current loop, so
            // loopPlayer still holds a started player after this choice.
            case R.id.stopplay_id:
                loopPlayer.release();
                loopPlayer = MediaPlayer.create(this, R.raw.nosound);
                loopPlayer.setLooping(true);
                loopPlayer.start();
                return true;
            // Opens the external player through MusicPlayerLauncher and leaves loopPlayer
            // untouched, so a running loop keeps playing.
            case R.id.mp3_id:
                MusicPlayerLauncher.openMusicPlayer(this);
                return true;
            // Returning false leaves unhandled items to other handlers.
            default:
                return false;
        }
    }
    /**
     * Pauses samples and the backing loop when the screen leaves the foreground. isPlaying runs
     * inside the try because the stop-recording button may already have released the player, and
     * any exception is swallowed.
     */
    @Override
    public void onPause() {
        super.onPause();
        soundEngine.pause();
        try {
            if (loopPlayer.isPlaying()) {
                loopPlayer.pause();
            }
        } catch (Exception e) {
        }
    }
    /**
     * Activity-level touch callback. No view in this class is registered with it, and it returns
     * false, so it would leave any event unconsumed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent arg1) {
        return false;
    }

    /**
     * Opens the menu dialog, placing an interstitial in front when one is loaded. With an ad,
     * pendingPopup defers the dialog to onPostResume, and the listener set after show requests the
     * next ad when this one closes. Without an ad the dialog opens at once. The width is stored
     * first because both paths end in showMenuDialog, which reads it.
     */
    public void showPopUp(View view) {
        popupWidth = view.getWidth();
        // show the interstitial ad
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            pendingPopup = true;
            // Set after show, replacing any earlier listener. loadAd then replaces this one when
            // it runs.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    loadAd();
                }
            });
        } else {
            showMenuDialog();
        }
    }
}
