/*
 * Shows a drum kit of touchable images; touching most of them starts a short animation and plays a
 * preloaded sample through SoundPlayer at that pad's volume. Which sample plays depends on mode
 * fields (reverbMode, hiHatMode, cymbalMode, rimShotMode), and only the buttons of the options
 * popup change them. Pad volumes come from Preferences under keys built by getSeekBarKey: onCreate
 * loads them all once, and prefsListener updates them while it is registered. A separate
 * MediaPlayer plays looping backing tracks picked from a popup menu and is replaced on each pick.
 * An interstitial ad can be shown before the menu dialog, and pendingPopup defers that dialog
 * until onPostResume.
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
import android.view.MenuInflater;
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

public class MetalDBActivity extends Activity implements OnTouchListener,OnMenuItemClickListener,MenuListener {

    /**
     * Chooses the sample family for the drum pads: 1 plays the plain samples, 2 the Room ones and
     * 3 the Hall ones. Pads read it at touch time, so a change applies from the next touch.
     */
    int reverbMode = 1;
    /**
     * 1 makes both rim pads play the rimshot samples at volume2; 2 makes them play the snare
     * samples at volume1 instead.
     */
    int rimShotMode = 1;
    /**
     * Picks one of three closed/open hi-hat pairs: mode 2, for example, plays hihat2SoundId on the
     * closed pad and hiopen2SoundId on the open pad.
     */
    int hiHatMode = 1;
    /**
     * 1 makes the imageView14 cymbal play crash3 at volume11; 2 makes it play the splash at
     * volume13. The popup buttons also swap its drawable to match.
     */
    int cymbalMode = 1;

	/**
	 * Ids returned by drumSoundPlayer.loadSound in onCreate. Several pad handlers treat 0, the
	 * initial value, as not loaded and play nothing.
	 */
	private int snareSoundId=0;
	private int bassSoundId=0;
	private int tom1SoundId=0;
	private int tom2SoundId=0;
	private int tom3SoundId=0;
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
     * Room variants, used when reverbMode is 2, with the same zero check as the plain ids.
     */
    private int snareRoomSoundId=0;
    private int bassRoomSoundId=0;
    private int tom1RoomSoundId=0;
    private int tom2RoomSoundId=0;
    private int tom3RoomSoundId=0;
    private int hihat2SoundId = 0;
    private int hiopen2SoundId = 0;
    private int rimshotRoomSoundId = 0;

    /**
     * Hall variants, used when reverbMode is 3.
     */
    private int snareHallSoundId=0;
    private int bassHallSoundId=0;
    private int tom1HallSoundId=0;
    private int tom2HallSoundId=0;
    private int tom3HallSoundId=0;
    private int hihat3SoundId = 0;
    private int hiopen3SoundId = 0;
    private int rimshotHallSoundId = 0;

	/**
	 * Backing-loop player. onCreate creates it empty, onMenuItemClick replaces it on every loop
	 * pick, onPause pauses it, and onDestroy and the stop-recording button release it.
	 */
	private MediaPlayer mp;
    int selectedRecordIndex = 0;

    /**
     * Plays every pad sample and also records, plays back and deletes recordings. onCreate creates
     * it before any loadSound call, and onDestroy releases it.
     */
    SoundPlayer drumSoundPlayer;

	/**
	 * The same view as imageView14; the crash and splash buttons change its drawable.
	 */
	ImageView cymbalImage;

    /**
     * The records popup, kept in a field so that onDestroy can dismiss it if it is still open.
     */
    PopupWindow popupWindow;
    /**
     * The crash cymbal view (imageView7). It plays crash1 on touch and is also the anchor for the
     * loop PopupMenu in onPlayClicked.
     */
    private View menuAnchor;

    // Interstitial ad shown before the menu popup.
    private InterstitialAd interstitialAd;
    /**
     * Width of the view passed to showPopUp. It is stored so the dialog can still be sized after
     * an interstitial delays it.
     */
    private int anchorWidth;
    /**
     * True while the menu dialog waits for an interstitial to close. onPostResume checks it, and
     * showCachedPopup clears it.
     */
    private boolean pendingPopup;

    /**
     * Per-pad volumes, stored as ints in Preferences and held here as floats; the default is
     * maxVolume. Mapping used by the handlers: 1 snare, 2 rimshot, 3 sidestick, 4 bass, 5 high
     * tom, 6 second tom, 7 floor tom, 8 open hi-hat, 9 closed hi-hat, 10 crash1, 11 crash3, 12
     * crash4, 13 splash, 14 ride, 15 bell, 16 chinese.
     */
    private float volume1;
    private float volume2;
    private float volume3;
    private float volume4;
    private float volume5;
    private float volume6;
    private float volume7;
    private float volume8;
    private float volume9;
    private float volume10;
    private float volume11;
    private float volume12;
    private float volume13;
    private float volume14;
    private float volume15;
    private float volume16;

    /**
     * Scopes each key to this activity's class name, so index 4 becomes that name followed by
     * "_SeekBar_4". loadVolumes and prefsListener react only to keys of this form for indexes 1 to
     * 16.
     */
    private String getSeekBarKey(int index) {
        return getLocalClassName() + "_SeekBar_" + index;
    }

    /**
     * Fills the options popup's list with a SeekBarAdapter bounded by the music stream maximum. It
     * then registers prefsListener so that writes to the volume keys update the fields the pads
     * read. Nested scrolling is off, so the list scrolls only within its own bounds inside the
     * popup.
     */
    private void setupRecyclerView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new SeekBarAdapter(this, maxVolume));
        Preferences.getInstance(this).unregisterListener(prefsListener);
        Preferences.getInstance(this).registerListener(prefsListener);
    }

    /**
     * The flag is cleared before showing, so a later onPostResume never opens the dialog a second
     * time. Any exception from MenuDialog.show is ignored, which leaves no dialog and no pending
     * flag.
     */
    private void showCachedPopup() {
        pendingPopup = false;
        try {
            MenuDialog.show(this, anchorWidth);
        } catch (Exception e) {
        }
    }

    /**
     * Builds a new request and installs a listener that retries only on ERROR_CODE_NO_FILL, after
     * 20000 ms (20 s); other error codes stop the retries. This listener replaces the onAdClosed
     * listener that showPopUp installed.
     */
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (AdRequest.ERROR_CODE_NO_FILL == errorCode) {
                    // Try again in 20 seconds if no fill.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delayed runnable can fire after the activity is gone, so it
                            // skips the reload once isDestroyed reports true.
                            if (!isDestroyed()) loadInterstitial();
                        }
                    }, 20000);
                }
            }
        });
        interstitialAd.loadAd(adRequest);
    }

    AudioManager audioManager;
    /**
     * Maximum index of STREAM_MUSIC, read in onCreate before loadVolumes runs so the defaults are
     * valid. showOptionsPopup declares a local with the same name, so this field is never changed
     * there.
     */
    private int maxVolume;

    /**
     * Compares the changed key with each generated key in turn, so at most one field changes per
     * call. Keys from other activities or other indexes match nothing and are ignored. Example: a
     * write to this class's "_SeekBar_7" key sets volume7, the floor tom; if that key was removed,
     * volume7 falls back to maxVolume.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                    if (key.equals(getSeekBarKey(1))) {
                        volume1 = prefs.getInt(getSeekBarKey(1), maxVolume);
                    } else if (key.equals(getSeekBarKey(2))) {
                        volume2 = prefs.getInt(getSeekBarKey(2), maxVolume);
                    } else if (key.equals(getSeekBarKey(3))) {
                        volume3 = prefs.getInt(getSeekBarKey(3), maxVolume);
                    } else if (key.equals(getSeekBarKey(4))) {
                        volume4 = prefs.getInt(getSeekBarKey(4), maxVolume);
                    } else if (key.equals(getSeekBarKey(5))) {
                        volume5 = prefs.getInt(getSeekBarKey(5), maxVolume);
                    } else if (key.equals(getSeekBarKey(6))) {
                        volume6 = prefs.getInt(getSeekBarKey(6), maxVolume);
                    } else if (key.equals(getSeekBarKey(7))) {
                        volume7 = prefs.getInt(getSeekBarKey(7), maxVolume);
                    } else if (key.equals(getSeekBarKey(8))) {
                        volume8 = prefs.getInt(getSeekBarKey(8), maxVolume);
                    } else if (key.equals(getSeekBarKey(9))) {
                        volume9 = prefs.getInt(getSeekBarKey(9), maxVolume);
                    } else if (key.equals(getSeekBarKey(10))) {
                        volume10 = prefs.getInt(getSeekBarKey(10), maxVolume);
                    } else if (key.equals(getSeekBarKey(11))) {
                        volume11 = prefs.getInt(getSeekBarKey(11), maxVolume);
                    } else if (key.equals(getSeekBarKey(12))) {
                        volume12 = prefs.getInt(getSeekBarKey(12), maxVolume);
                    } else if (key.equals(getSeekBarKey(13))) {
                        volume13 = prefs.getInt(getSeekBarKey(13), maxVolume);
                    } else if (key.equals(getSeekBarKey(14))) {
                        volume14 = prefs.getInt(getSeekBarKey(14), maxVolume);
                    } else if (key.equals(getSeekBarKey(15))) {
                        volume15 = prefs.getInt(getSeekBarKey(15), maxVolume);
                    } else if (key.equals(getSeekBarKey(16))) {
                        volume16 = prefs.getInt(getSeekBarKey(16), maxVolume);
                    }

                }
            };

    /**
     * Reads all 16 volumes, defaulting to maxVolume. onCreate runs it on a background thread, so
     * pads touched before it finishes still see the fields' initial value of 0.
     */
    private void loadVolumes() {
        volume1 = Preferences.getInstance(this).getInt(getSeekBarKey(1), maxVolume);
        volume2 = Preferences.getInstance(this).getInt(getSeekBarKey(2), maxVolume);
        volume3 = Preferences.getInstance(this).getInt(getSeekBarKey(3), maxVolume);
        volume4 = Preferences.getInstance(this).getInt(getSeekBarKey(4), maxVolume);
        volume5 = Preferences.getInstance(this).getInt(getSeekBarKey(5), maxVolume);
        volume6 = Preferences.getInstance(this).getInt(getSeekBarKey(6), maxVolume);
        volume7 = Preferences.getInstance(this).getInt(getSeekBarKey(7), maxVolume);
        volume8 = Preferences.getInstance(this).getInt(getSeekBarKey(8), maxVolume);
        volume9 = Preferences.getInstance(this).getInt(getSeekBarKey(9), maxVolume);
        volume10 = Preferences.getInstance(this).getInt(getSeekBarKey(10), maxVolume);
        volume11 = Preferences.getInstance(this).getInt(getSeekBarKey(11), maxVolume);
        volume12 = Preferences.getInstance(this).getInt(getSeekBarKey(12), maxVolume);
        volume13 = Preferences.getInstance(this).getInt(getSeekBarKey(13), maxVolume);
        volume14 = Preferences.getInstance(this).getInt(getSeekBarKey(14), maxVolume);
        volume15 = Preferences.getInstance(this).getInt(getSeekBarKey(15), maxVolume);
        volume16 = Preferences.getInstance(this).getInt(getSeekBarKey(16), maxVolume);
    }



    /**
     * Builds a focusable popup from options_menu. Every mode button sets one field, shows a toast
     * and dismisses the popup. The popup also holds recording controls, a records browser, a music
     * volume bar and the per-pad volume list. It is shown centred only after everything is wired.
     */
    private void showOptionsPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.options_menu, null);

        final PopupWindow popup = new PopupWindow(popupView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

        Button noReverbButton = popupView.findViewById(R.id.button1);

        noReverbButton.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Plain samples for every pad that reads reverbMode; the rim pads also follow
                // rimShotMode.
                reverbMode = 1;
                if(reverbMode == 1)
                {
                    Toast.makeText(getApplicationContext(), "No Reverb", Toast.LENGTH_SHORT).show();
                    popup.dismiss();
                }
            }

        });

        Button roomReverbButton = popupView.findViewById(R.id.button2);

        roomReverbButton.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Switches the bass, snare, toms and rim pads to their Room samples from the next
                // touch.
                reverbMode = 2;
                if(reverbMode == 2)
                {
                    Toast.makeText(getApplicationContext(), "Room Reverb", Toast.LENGTH_SHORT).show();
                    popup.dismiss();
                }
            }

        });

        Button hallReverbButton = popupView.findViewById(R.id.button3);

        hallReverbButton.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Switches the same pads to their Hall samples.
                reverbMode = 3;
                if(reverbMode == 3)
                {
                    Toast.makeText(getApplicationContext(), "Hall Reverb", Toast.LENGTH_SHORT).show();
                    popup.dismiss();
                }
            }

        });

        Button rimshotOnButton = popupView.findViewById(R.id.button4);

        rimshotOnButton.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Rim pads go back to the rimshot samples at volume2.
                rimShotMode = 1;
                if(rimShotMode == 1)
                {
                    Toast.makeText(getApplicationContext(), "RimShot On", Toast.LENGTH_SHORT).show();
                    popup.dismiss();
                }
            }

        });

        Button rimshotOffButton = popupView.findViewById(R.id.button5);

        rimshotOffButton.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Rim pads play the snare sample of the current reverb family at volume1 instead
                // of a rimshot.
                rimShotMode = 2;
                if(rimShotMode == 2)
                {
                    Toast.makeText(getApplicationContext(), "RimShot Off", Toast.LENGTH_SHORT).show();
                    popup.dismiss();
                }
            }

        });

        Button hihat1Button = popupView.findViewById(R.id.button6);

        hihat1Button.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Changes both the closed pad (imageView6) and the open pad (imageView13), since
                // both read hiHatMode.
                hiHatMode = 1;
                if(hiHatMode == 1)
                {
                    Toast.makeText(getApplicationContext(), "Hi-hat 1", Toast.LENGTH_SHORT).show();
                    popup.dismiss();
                }
            }

        });

        Button hihat2Button = popupView.findViewById(R.id.button7);

        hihat2Button.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                hiHatMode = 2;
                if(hiHatMode == 2)
                {
                    Toast.makeText(getApplicationContext(), "Hi-hat 2", Toast.LENGTH_SHORT).show();
                    popup.dismiss();
                }
            }

        });

        Button hihat3Button = popupView.findViewById(R.id.button8);

        hihat3Button.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                hiHatMode = 3;
                if(hiHatMode == 3)
                {
                    Toast.makeText(getApplicationContext(), "Hi-hat 3", Toast.LENGTH_SHORT).show();
                    popup.dismiss();
                }
            }

        });

        Button crashButton = popupView.findViewById(R.id.button9);

        crashButton.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Sets the mode and the matching image together, so imageView14 looks like a crash
                // and plays crash3 at volume11.
                cymbalMode = 1;
                if(cymbalMode == 1)
                {
                    cymbalImage.setImageResource(R.drawable.cymcrash_2);
                    Toast.makeText(getApplicationContext(), "Crash", Toast.LENGTH_SHORT).show();
                    popup.dismiss();
                }
            }

        });

        Button splashButton = popupView.findViewById(R.id.button10);

        splashButton.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // imageView14 now shows the splash image and plays splashSoundId at volume13.
                cymbalMode = 2;
                if(cymbalMode == 2)
                {
                    cymbalImage.setImageResource(R.drawable.cymsplash_2);
                    Toast.makeText(getApplicationContext(), "Splash", Toast.LENGTH_SHORT).show();
                    popup.dismiss();
                }
            }

        });

        Button recordButton = popupView.findViewById(R.id.button120);

        recordButton.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                try {
                    // dismiss sits inside the try, so if startRecording throws, the exception is
                    // ignored and the popup stays open.
                    drumSoundPlayer.startRecording();

                    popup.dismiss();

                } catch (Exception e) {
                }
            }

        });

        Button stopRecordingButton = popupView.findViewById(R.id.button121);

        stopRecordingButton.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                try {
                    // Stops recording, then releases the loop player, which ends any backing loop.
                    // The popup closes only if both calls succeed.
                    drumSoundPlayer.stopRecording();
                    mp.release();
                    popup.dismiss();

                }

                catch (Exception e){
                }



            }

        });


        // list the saved records of this drum set
        Button loadRecordsButton = popupView.findViewById(R.id.button122);

        loadRecordsButton.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The options popup is closed first, so only the records popup is on screen.
                popup.dismiss();
                LayoutInflater layoutInflater
                        = (LayoutInflater)getBaseContext()
                        .getSystemService(LAYOUT_INFLATER_SERVICE);
                View recordsView = layoutInflater.inflate(R.layout.loadinput, null);
                // Assigned to the field rather than a local so that onDestroy can dismiss it.
                popupWindow = new PopupWindow(
                        recordsView,
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT,
                        true);

                // If the list is empty, the popup built above is never shown; it is dismissed and
                // a toast explains why.
                final List<String> recordsList = drumSoundPlayer.getRecordings();
                if (recordsList.size() == 0) {
                    popupWindow.dismiss();
                    Toast.makeText(MetalDBActivity.this, "No Records For This Drum Set", Toast.LENGTH_LONG).show();
                } else {
                    ListView listView = recordsView.findViewById(R.id.listViewload1);
                    // Each recording name is bound to the R.id.title view inside one R.layout.item
                    // row.
                    listView.setAdapter( new ArrayAdapter<String>(MetalDBActivity.this, R.layout.item, R.id.title
                            , recordsList));

                    final Button loadButton = recordsView.findViewById(R.id.buttonloaded2);
                    Button cancelButton = recordsView.findViewById(R.id.buttonloaded1);
                    final Button deleteButton = recordsView.findViewById(R.id.buttonloaded3);

                    cancelButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }

                    });


                    deleteButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Deletes by the name at the tapped row, then closes. The next open of
                            // the browser calls getRecordings again, so it shows the updated list.
                            drumSoundPlayer.deleteRecording(recordsList.get(selectedRecordIndex));
                            popupWindow.dismiss();
                        }

                    });


                    loadButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            try
                            {
                                // Playback errors are ignored, and the popup closes whether or not
                                // playback started.
                                drumSoundPlayer.playRecording(recordsList.get(selectedRecordIndex));

                            }
                            catch (Exception e)
                            {
                            }

                            popupWindow.dismiss();
                        }

                    });


                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            // The chosen row is kept in a field, so Delete and Load act on the last
                            // row tapped. Both buttons become visible only after a tap, which
                            // means selectedRecordIndex always refers to this list when they are
                            // used.
                            selectedRecordIndex = position;
                            deleteButton.setVisibility(View.VISIBLE);
                            loadButton.setVisibility(View.VISIBLE);
                        }
                    });

                    popupWindow.showAtLocation(recordsView, Gravity.CENTER,0,0);


                }
            }

        });

        //Audio Manager

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Local values for this popup only: the bar's range is 0 to the stream maximum, and it
        // starts at the current music volume.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        SeekBar musicVolumeBar = popupView.findViewById(R.id.VolBar0);
        musicVolumeBar.setMax(maxVolume);
        musicVolumeBar.setProgress(curVolume);
        // The listener is attached after setProgress, so the initial progress does not trigger a
        // redundant setStreamVolume call.
        musicVolumeBar.setOnSeekBarChangeListener(
                new OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {}

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {}

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Sets the music stream to the bar's value directly. If the stream maximum
                        // is 15, dragging to 7 sets index 7. Flags 0 means no system volume panel
                        // appears.
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);

                    }
                });


        Button closeButton = popupView.findViewById(R.id.dismiss);

        closeButton.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Only this button unregisters prefsListener; the mode and record buttons dismiss
                // the popup and leave it registered.
                Preferences.getInstance(MetalDBActivity.this).unregisterListener(prefsListener);
                popup.dismiss();
            }

        });

        // Built before showAtLocation, so the per-pad list is filled when the popup appears.
        setupRecyclerView(popupView);

        // Centred in the window; the popup was created focusable, so it takes input while open.
        popup.showAtLocation(popupView, Gravity.CENTER , 0, 0);


    }

    /**
     * MenuListener callback that shows the backing-loop menu anchored at the crash cymbal view.
     * Item picks go to onMenuItemClick on this activity.
     */
    @Override
    public void onPlayClicked() {
        PopupMenu popup = new PopupMenu(this, menuAnchor);
        popup.setOnMenuItemClickListener(this);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.my_popup, popup.getMenu());
        popup.show();
    }

    @Override
    public void onSwitchHandClicked() {
        // Opens the left-handed layout, clears every entry in the named preferences file and
        // finishes, so this activity does not stay behind it.
        startActivityForResult(new Intent(getApplicationContext(), MetalDbLeftActivity.class), 0);
        SharedPreferences preferences = getBaseContext()
                .getSharedPreferences("mySharedPrefsFilename4", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = preferences.edit();
        prefEditor.clear();
        prefEditor.apply();
        finish();
    }

    @Override
    public void onOptionsMenuClicked() {
        showOptionsPopup();
    }

    @Override
    public void onMainMenuClicked() {
        // overridePendingTransition must follow startActivity directly to apply to this switch.
        // Two named preferences files are then cleared before finishing.
        startActivityForResult(new Intent(this, MainActivity.class), 0);
        overridePendingTransition(R.anim.animation1, R.anim.animation2);
        SharedPreferences preferences1 = getBaseContext()
                .getSharedPreferences("mySharedPrefsFilename1", Context.MODE_PRIVATE);
        SharedPreferences preferences3 = getBaseContext()
                .getSharedPreferences("mySharedPrefsFilename3", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor1 = preferences1.edit();
        SharedPreferences.Editor prefEditor3 = preferences3.edit();
        prefEditor1.clear();
        prefEditor3.clear();
        prefEditor1.apply();
        prefEditor3.apply();
        finish();
    }





	/**
	 * Order matters: the window feature must be set before setContentView, maxVolume must be set
	 * before loadVolumes starts, and SoundPlayer must exist before any loadSound call. mp is
	 * created last, ahead of any menu pick or pause.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);
	     // requestWindowFeature is only accepted before the content view is set, so it comes
	     // first.
	     requestWindowFeature(Window.FEATURE_NO_TITLE);
	     
	     getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);
	     //--hide status bar---
	     
	    setContentView(R.layout.drumset_4);
	    
	    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	    maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	    // Preference reads run off the main thread. maxVolume is assigned just above, before the
	    // thread starts.
	    new Thread(new Runnable() {
            @Override
            public void run() {
                loadVolumes();
            }
        }).start();


        System.gc();

        // Kept so the crash/splash buttons can change this cymbal's drawable.
        cymbalImage = findViewById(R.id.imageView14);



        // Create the interstitial ad.
        interstitialAd = new InterstitialAd(this);
        // This first load has no listener attached, so a no-fill result here is not retried;
        // loadInterstitial installs the retry listener for later loads.
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        // Hardware volume keys adjust the music stream while this activity is in front, the same
        // stream the options bar controls.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        drumSoundPlayer = new SoundPlayer(this);

		// Plain samples. Ride, crashes, chinese, bell, splash and sidestick have only this one
		// variant.
		snareSoundId = drumSoundPlayer.loadSound(R.raw.snare_1);
		bassSoundId = drumSoundPlayer.loadSound(R.raw.bass_1m);
		tom1SoundId = drumSoundPlayer.loadSound(R.raw.tom_1);
		tom2SoundId = drumSoundPlayer.loadSound(R.raw.tom_2);
		tom3SoundId = drumSoundPlayer.loadSound(R.raw.tom_3);

		sidestickSoundId = drumSoundPlayer.loadSound(R.raw.sidestick_1);
		rimshotSoundId = drumSoundPlayer.loadSound(R.raw.rimshot_1);

		rideSoundId = drumSoundPlayer.loadSound(R.raw.ride_1);
		crash1SoundId = drumSoundPlayer.loadSound(R.raw.crash_1);
		crash3SoundId = drumSoundPlayer.loadSound(R.raw.crash_3);
		crash4SoundId = drumSoundPlayer.loadSound(R.raw.crash_4);
		chineseSoundId = drumSoundPlayer.loadSound(R.raw.chinese_1);
		bellSoundId = drumSoundPlayer.loadSound(R.raw.bell_1);
		splashSoundId = drumSoundPlayer.loadSound(R.raw.splash_1);

		hiopen1SoundId = drumSoundPlayer.loadSound(R.raw.hiopen_1);
		hihat1SoundId = drumSoundPlayer.loadSound(R.raw.hihat_1);

        // Alternative hi-hat pairs for hiHatMode 2 and 3.
        hiopen2SoundId = drumSoundPlayer.loadSound(R.raw.hiopen_2);
        hihat2SoundId = drumSoundPlayer.loadSound(R.raw.hihat_2);

        hiopen3SoundId = drumSoundPlayer.loadSound(R.raw.hiopen_3);
        hihat3SoundId = drumSoundPlayer.loadSound(R.raw.hihat_3);

        // Room variants exist only for bass, snare, the three toms and the rimshot, the pads that
        // read reverbMode.
        snareRoomSoundId = drumSoundPlayer.loadSound(R.raw.snare_1_room);
        bassRoomSoundId = drumSoundPlayer.loadSound(R.raw.bass_1m_room);
        tom1RoomSoundId = drumSoundPlayer.loadSound(R.raw.tom_1_room);
        tom2RoomSoundId = drumSoundPlayer.loadSound(R.raw.tom_2_room);
        tom3RoomSoundId = drumSoundPlayer.loadSound(R.raw.tom_3_room);

        rimshotRoomSoundId = drumSoundPlayer.loadSound(R.raw.rimshot_1_room);

        // Hall variants for the same six pads.
        snareHallSoundId = drumSoundPlayer.loadSound(R.raw.snare_1_hall);
        bassHallSoundId = drumSoundPlayer.loadSound(R.raw.bass_1m_hall);
        tom1HallSoundId = drumSoundPlayer.loadSound(R.raw.tom_1_hall);
        tom2HallSoundId = drumSoundPlayer.loadSound(R.raw.tom_2_hall);
        tom3HallSoundId = drumSoundPlayer.loadSound(R.raw.tom_3_hall);

        rimshotHallSoundId = drumSoundPlayer.loadSound(R.raw.rimshot_1_hall);



		//bass drum
		final ImageView imageView1;
		imageView1 = findViewById(R.id.imageView1);
		// Bass pad. On ACTION_DOWN it starts two animations one after another; the fade-out,
		// started second, is the one left on the view. It plays the bass sample for the current
		// reverbMode at volume4 and returns true so the rest of the gesture comes here; every
		// other action returns false.
		imageView1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Animation animFadein2 = AnimationUtils.loadAnimation(getApplicationContext(),
			                   R.anim.fadein_anim2);
                       imageView1.startAnimation(animFadein2);
                       Animation animFadeout2 = AnimationUtils.loadAnimation(getApplicationContext(),
			                   R.anim.fadeout_anim2);
                       imageView1.startAnimation(animFadeout2);
					// The listener is attached only to this view, so the single case always
					// matches.
					switch (v.getId()) {
					case R.id.imageView1:
                        if (reverbMode == 1)
                        {
                            if (bassSoundId != 0){
                                drumSoundPlayer.playSound(bassSoundId, volume4);
                            }
                        }
                        if (reverbMode == 2)
                        {
                            if (bassRoomSoundId != 0){
                                drumSoundPlayer.playSound(bassRoomSoundId, volume4);

                            }
                        }
                        if (reverbMode == 3)
                        {
                            if (bassHallSoundId != 0){
                                drumSoundPlayer.playSound(bassHallSoundId, volume4);

                            }
                        }

						break;
					}
					return true;
				}
				return false;
			}
		});


		// Second bass trigger. Its animations run on imageView1, so touching it animates the main
		// bass image rather than itself.
		final ImageView imageView07 = findViewById(R.id.imageView07);
		imageView07.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Animation animFadein2 = AnimationUtils.loadAnimation(getApplicationContext(),
			                   R.anim.fadein_anim2);
                       imageView1.startAnimation(animFadein2);
                       Animation animFadeout2 = AnimationUtils.loadAnimation(getApplicationContext(),
			                   R.anim.fadeout_anim2);
                       imageView1.startAnimation(animFadeout2);
					switch (v.getId()) {
					case R.id.imageView07:
                        if (reverbMode == 1)
                        {
                            if (bassSoundId != 0){
                                drumSoundPlayer.playSound(bassSoundId, volume4);
                            }
                        }
                        if (reverbMode == 2)
                        {
                            if (bassRoomSoundId != 0){
                                drumSoundPlayer.playSound(bassRoomSoundId, volume4);

                            }
                        }
                        if (reverbMode == 3)
                        {
                            if (bassHallSoundId != 0){
                                drumSoundPlayer.playSound(bassHallSoundId, volume4);

                            }
                        }

						break;
					}
					return true;
				}
				return false;
			}
		});




		final ImageView imageView01;
		imageView01 = findViewById(R.id.imageView01);
		// Third bass trigger. Same logic at volume4; it animates itself.
		imageView01.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Animation animFadein2 = AnimationUtils.loadAnimation(getApplicationContext(),
			                   R.anim.fadein_anim2);
                       imageView01.startAnimation(animFadein2);
                       Animation animFadeout2 = AnimationUtils.loadAnimation(getApplicationContext(),
			                   R.anim.fadeout_anim2);
                       imageView01.startAnimation(animFadeout2);
					switch (v.getId()) {
					case R.id.imageView01:
                        if (reverbMode == 1)
                        {
                            if (bassSoundId != 0){
                                drumSoundPlayer.playSound(bassSoundId, volume4);
                            }
                        }
                        if (reverbMode == 2)
                        {
                            if (bassRoomSoundId != 0){
                                drumSoundPlayer.playSound(bassRoomSoundId, volume4);

                            }
                        }
                        if (reverbMode == 3)
                        {
                            if (bassHallSoundId != 0){
                                drumSoundPlayer.playSound(bassHallSoundId, volume4);

                            }
                        }
						break;
					}
					return true;
				}
				return false;
			}
		});

		final ImageView imageView17 = findViewById(R.id.imageView17);

		// Fourth bass trigger. Its animations run on imageView01, not on itself.
		imageView17.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Animation animFadein2 = AnimationUtils.loadAnimation(getApplicationContext(),
			                   R.anim.fadein_anim2);
                       imageView01.startAnimation(animFadein2);
                       Animation animFadeout2 = AnimationUtils.loadAnimation(getApplicationContext(),
			                   R.anim.fadeout_anim2);
                       imageView01.startAnimation(animFadeout2);
					switch (v.getId()) {
					case R.id.imageView17:
                        if (reverbMode == 1)
                        {
                            if (bassSoundId != 0){
                                drumSoundPlayer.playSound(bassSoundId, volume4);
                            }
                        }
                        if (reverbMode == 2)
                        {
                            if (bassRoomSoundId != 0){
                                drumSoundPlayer.playSound(bassRoomSoundId, volume4);

                            }
                        }
                        if (reverbMode == 3)
                        {
                            if (bassHallSoundId != 0){
                                drumSoundPlayer.playSound(bassHallSoundId, volume4);

                            }
                        }

						break;
					}
					return true;
				}
				return false;
			}
		});



		//snare
		 final ImageView imageView5;
		 imageView5 = findViewById (R.id.imageView5);
		 // Snare: movedown animation, then the snare of the current reverb family at volume1. A
		 // reverbMode outside 1 to 3 plays nothing.
		 imageView5.setOnTouchListener(new View.OnTouchListener() {

			 @Override
			 public boolean onTouch(View v, MotionEvent event) {
				 switch (event.getAction()) {
				 case MotionEvent.ACTION_DOWN:
					 Animation moveDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
			                   R.anim.movedown);
                     imageView5.startAnimation(moveDownAnimation);
					 switch (v.getId()) {
					 case R.id.imageView5:
                         if (reverbMode == 1)
                         {
                             if (snareSoundId != 0) {
                                 drumSoundPlayer.playSound(snareSoundId, volume1);
                             }
                         }
                         if (reverbMode == 2)
                         {
                             if (snareRoomSoundId != 0){
                                 drumSoundPlayer.playSound(snareRoomSoundId, volume1);

                             }
                         }
                         if (reverbMode == 3)
                         {
                             if (snareHallSoundId != 0){
                                 drumSoundPlayer.playSound(snareHallSoundId, volume1);

                             }
                         }

						 break;
					 }
					 return true;
				 }
				 return false;
			 }

		 });


		 //high tom
		 final ImageView imageView3;
		 imageView3 = findViewById(R.id.imageView3);
		 // High tom, with the same reverb selection at volume5.
		 imageView3.setOnTouchListener(new View.OnTouchListener() {

			 @Override
			 public boolean onTouch(View v, MotionEvent event) {
				 switch (event.getAction()) {
				 case MotionEvent.ACTION_DOWN:
					 Animation moveDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
			                   R.anim.movedown);
                     imageView3.startAnimation(moveDownAnimation);
					 switch (v.getId()) {
					 case R.id.imageView3:
                         if (reverbMode == 1)
                         {
                             if (tom1SoundId != 0){
                                 drumSoundPlayer.playSound(tom1SoundId, volume5);
                             }
                         }
                         if (reverbMode == 2)
                         {
                             if (tom1RoomSoundId != 0){
                                 drumSoundPlayer.playSound(tom1RoomSoundId,volume5);

                             }
                         }
                         if (reverbMode == 3)
                         {
                             if (tom1HallSoundId != 0){
                                 drumSoundPlayer.playSound(tom1HallSoundId, volume5);

                             }
                         }

						 break;
					 }
					 return true;
				 }
				 return false;
			 }
		 });


		 final ImageView imageView4;
		 imageView4 = findViewById(R.id.imageView4);
		 // Second tom, with the same reverb selection at volume6.
		 imageView4.setOnTouchListener(new View.OnTouchListener() {

			 @Override
			 public boolean onTouch(View v, MotionEvent event) {
				 switch (event.getAction()) {
				 case MotionEvent.ACTION_DOWN:
					 Animation moveDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
			                   R.anim.movedown);
                     imageView4.startAnimation(moveDownAnimation);
					 switch (v.getId()) {
					 case R.id.imageView4:
                         if (reverbMode == 1)
                         {
                             if (tom2SoundId != 0){
                                 drumSoundPlayer.playSound(tom2SoundId, volume6);
                             }
                         }
                         if (reverbMode == 2)
                         {
                             if (tom2RoomSoundId != 0){
                                 drumSoundPlayer.playSound(tom2RoomSoundId, volume6);

                             }
                         }
                         if (reverbMode == 3)
                         {
                             if (tom2HallSoundId != 0){
                                 drumSoundPlayer.playSound(tom2HallSoundId, volume6);

                             }
                         }

						 break;
					 }
					 return true;
				 }
				 return false;
			 }
		 });

		//floor tom
		 final ImageView imageView2;
		 imageView2 = findViewById(R.id.imageView2);
		 // Floor tom, with the same reverb selection at volume7.
		 imageView2.setOnTouchListener(new View.OnTouchListener() {

			 @Override
			 public boolean onTouch(View v, MotionEvent event) {
				 switch (event.getAction()) {
				 case MotionEvent.ACTION_DOWN:
					 Animation moveDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
			                   R.anim.movedown);
                     imageView2.startAnimation(moveDownAnimation);
					 switch (v.getId()) {
					 case R.id.imageView2:
                         if (reverbMode == 1)
                         {
                             if (tom3SoundId != 0){
                                 drumSoundPlayer.playSound(tom3SoundId, volume7 );
                             }
                         }
                         if (reverbMode == 2)
                         {
                             if (tom3RoomSoundId != 0){
                                 drumSoundPlayer.playSound(tom3RoomSoundId, volume7);

                             }
                         }
                         if (reverbMode == 3)
                         {
                             if (tom3HallSoundId != 0){
                                 drumSoundPlayer.playSound(tom3HallSoundId, volume7);

                             }
                         }

						 break;
					 }
					 return true;
				 }
				 return false;
			 }
		 });

		 //Ride cymbal
		 final ImageView imageView8;
		 imageView8 = findViewById(R.id.imageView8);
		 // Ride has no reverb variants and no zero-id check; it always plays rideSoundId at
		 // volume14.
		 imageView8.setOnTouchListener(new View.OnTouchListener() {

			 @Override
			 public boolean onTouch(View v, MotionEvent event) {
				 switch (event.getAction()) {
				 case MotionEvent.ACTION_DOWN:
					 Animation animRotate = AnimationUtils.loadAnimation(getApplicationContext(),
			                   R.anim.rotate_ride);
                     imageView8.startAnimation(animRotate);

                     drumSoundPlayer.playSound(rideSoundId, volume14);


					 return true;
				 }
				 return false;
			 }
		 });

		 //crash cymbal
		 menuAnchor = findViewById(R.id.imageView7);
		 // Crash cymbal, which also serves as menuAnchor. It plays crash1 at volume10 regardless
		 // of any mode.
		 menuAnchor.setOnTouchListener(new View.OnTouchListener() {

			 @Override
			 public boolean onTouch(View v, MotionEvent event) {
				 switch (event.getAction()) {
				 case MotionEvent.ACTION_DOWN:
					 Animation animRotate = AnimationUtils.loadAnimation(getApplicationContext(),
			                   R.anim.rotate_left);
                     menuAnchor.startAnimation(animRotate);
                     drumSoundPlayer.playSound(crash1SoundId, volume10);

					 return true;
				 }
				 return false;
			 }
		 });



		 final ImageView imageView14;
		 imageView14 = findViewById(R.id.imageView14);
		 // Cymbal whose sound follows cymbalMode. Crash and splash use separate volumes, 11 and
		 // 13, so the two settings are independent.
		 imageView14.setOnTouchListener(new View.OnTouchListener() {

			 @Override
			 public boolean onTouch(View v, MotionEvent event) {
				 switch (event.getAction()) {
				 case MotionEvent.ACTION_DOWN:
					 Animation animRotate = AnimationUtils.loadAnimation(getApplicationContext(),
			                   R.anim.rotate_left);
                     imageView14.startAnimation(animRotate);
					 switch (v.getId()) {
					 case R.id.imageView14:
                         if (cymbalMode == 1)
                         {
                             if (crash3SoundId != 0) {
                                 drumSoundPlayer.playSound(crash3SoundId, volume11);
                             }
                         }
                         if (cymbalMode == 2)
                         {
                             if (splashSoundId != 0) {
                                 drumSoundPlayer.playSound(splashSoundId, volume13);
                             }
                         }
						break;
					 }
					 return true;
				 }
				 return false;
			 }
		 });


		 //second crash cymbal
		 final ImageView imageView15;
		 imageView15 = findViewById(R.id.imageView15);
		 // Second crash: rotate_right animation, crash4 at volume12, unaffected by any mode.
		 imageView15.setOnTouchListener(new View.OnTouchListener() {

			 @Override
			 public boolean onTouch(View v, MotionEvent event) {
				 switch (event.getAction()) {
				 case MotionEvent.ACTION_DOWN:
					 Animation animRotate = AnimationUtils.loadAnimation(getApplicationContext(),
			                   R.anim.rotate_right);
                     imageView15.startAnimation(animRotate);

                     drumSoundPlayer.playSound(crash4SoundId, volume12);

					 return true;
				 }
				 return false;
			 }
		 });


		 //chinese cymbal
		 final ImageView imageView16;
		 imageView16 = findViewById(R.id.imageView16);
		 // Chinese cymbal: rotate_right animation, chineseSoundId at volume16.
		 imageView16.setOnTouchListener(new View.OnTouchListener() {

			 @Override
			 public boolean onTouch(View v, MotionEvent event) {
				 switch (event.getAction()) {
				 case MotionEvent.ACTION_DOWN:
					 Animation animRotate = AnimationUtils.loadAnimation(getApplicationContext(),
			                   R.anim.rotate_right);
                     imageView16.startAnimation(animRotate);
                     drumSoundPlayer.playSound(chineseSoundId, volume16);


					 return true;
				 }
				 return false;
			 }
		 });

		 //hihat
		 final ImageView imageView6;
		 imageView6 = findViewById(R.id.imageView6);
		 // Closed hi-hat. It plays the closed sample of the hiHatMode pair at volume9 after a
		 // movedown2 animation.
		 imageView6.setOnTouchListener(new View.OnTouchListener() {

			 @Override
			 public boolean onTouch(View v, MotionEvent event) {
				 switch (event.getAction()) {
				 case MotionEvent.ACTION_DOWN:
					 Animation moveDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
			                   R.anim.movedown2);
                     imageView6.startAnimation(moveDownAnimation);
					 switch (v.getId()) {
					 case R.id.imageView6:
                         if (hiHatMode == 1)
                         {
                             if (hihat1SoundId != 0) {
                                 drumSoundPlayer.playSound(hihat1SoundId, volume9);
                             }
                         }
                         if (hiHatMode == 2)
                         {
                             if (hihat2SoundId != 0) {
                                 drumSoundPlayer.playSound(hihat2SoundId, volume9);
                             }
                         }
                         if (hiHatMode == 3)
                         {
                             if (hihat3SoundId != 0) {
                                 drumSoundPlayer.playSound(hihat3SoundId, volume9);
                             }
                         }
						 break;
					 }
					 return true;
				 }
				 return false;
			 }
		 });
	
		 //hihatopen
		 final ImageView imageView13;
		 imageView13 = findViewById(R.id.imageView13);
		 // Open hi-hat. It has no animation and plays the open sample of the same hiHatMode pair
		 // at volume8.
		 imageView13.setOnTouchListener(new View.OnTouchListener() {

			 @Override
			 public boolean onTouch(View v, MotionEvent event) {
				 switch (event.getAction()) {
				 case MotionEvent.ACTION_DOWN:

					 switch (v.getId()) {
					 case R.id.imageView13:
                         if (hiHatMode == 1)
                         {
                             if (hiopen1SoundId != 0) {
                                 drumSoundPlayer.playSound(hiopen1SoundId, volume8);
                             }
                         }
                        if (hiHatMode == 2)
                        {
                            if (hiopen2SoundId != 0) {
                                drumSoundPlayer.playSound(hiopen2SoundId, volume8);
                            }
                        }
                        if (hiHatMode == 3)
                        {
                            if (hiopen3SoundId != 0) {
                                drumSoundPlayer.playSound(hiopen3SoundId, volume8);
                            }
                        }
						 break;
					 }
					 return true;
				 }
				 return false;
			 }
		 });

		 //bell
		 final ImageView imageView9;
		 imageView9 = findViewById(R.id.imageView9);
		 // Bell: no animation and no mode; it always plays bellSoundId at volume15.
		 imageView9.setOnTouchListener(new View.OnTouchListener() {

			 @Override
			 public boolean onTouch(View v, MotionEvent event) {
				 switch (event.getAction()) {
				 case MotionEvent.ACTION_DOWN:

                     drumSoundPlayer.playSound(bellSoundId, volume15);

					 return true;
				 }
				 return false;
			 }
		 });

		 //rim shot
		 final ImageView imageView10;
		 imageView10 = findViewById(R.id.imageView10);
		 // Rim pad. Each of the three blocks handles one reverbMode, so at most one sample plays.
		 // Example: with rimShotMode 1 and reverbMode 2, only the else branch of the second block
		 // fires and plays rimshotRoomSoundId at volume2. With rimShotMode 2 and reverbMode 3, it
		 // plays snareHallSoundId at volume1.
		 imageView10.setOnTouchListener(new View.OnTouchListener() {

			 @Override
			 public boolean onTouch(View v, MotionEvent event) {
				 switch (event.getAction()) {
				 case MotionEvent.ACTION_DOWN:

					 switch (v.getId()) {
					 case R.id.imageView10:
                         if (rimShotMode == 2)
                         {
                             if (reverbMode == 1)
                             {
                                 if (snareSoundId != 0) {
                                     drumSoundPlayer.playSound(snareSoundId, volume1);
                                 }
                             }
                         }
                         else
                         {
                             if (reverbMode == 1)
                             {
                                 if (rimshotSoundId != 0) {
                                     drumSoundPlayer.playSound(rimshotSoundId, volume2);
                                 }
                             }
                         }

                         if (rimShotMode == 2)
                         {
                             if (reverbMode == 2)
                             {
                                 if (snareRoomSoundId != 0) {
                                     drumSoundPlayer.playSound(snareRoomSoundId, volume1);
                                 }
                             }
                         }
                         else
                         {
                             if (reverbMode == 2)
                             {
                                 if (rimshotRoomSoundId != 0) {
                                     drumSoundPlayer.playSound(rimshotRoomSoundId, volume2);
                                 }
                             }
                         }

                         if (rimShotMode == 2)
                         {
                             if (reverbMode == 3)
                             {
                                 if (snareHallSoundId != 0) {
                                     drumSoundPlayer.playSound(snareHallSoundId, volume1);
                                 }
                             }
                         }
                         else
                         {
                             if (reverbMode == 3)
                             {
                                 if (rimshotHallSoundId != 0) {
                                     drumSoundPlayer.playSound(rimshotHallSoundId, volume2);
                                 }
                             }
                         }

						 break;
					 }
					 return true;
				 }
				 return false;
			 }
		 });

		 //rim shot
		 final ImageView imageView11;
		 imageView11 = findViewById(R.id.imageView11);
		 // Second rim pad, with the same rimShotMode × reverbMode selection as imageView10.
		 imageView11.setOnTouchListener(new View.OnTouchListener() {

			 @Override
			 public boolean onTouch(View v, MotionEvent event) {
				 switch (event.getAction()) {
				 case MotionEvent.ACTION_DOWN:

					 switch (v.getId()) {
					 case R.id.imageView11:
                         if (rimShotMode == 2)
                         {
                             if (reverbMode == 1)
                             {
                                 if (snareSoundId != 0) {
                                     drumSoundPlayer.playSound(snareSoundId, volume1);
                                 }
                             }
                         }
                         else
                         {
                             if (reverbMode == 1)
                             {
                                 if (rimshotSoundId != 0) {
                                     drumSoundPlayer.playSound(rimshotSoundId, volume2);
                                 }
                             }
                         }

                         if (rimShotMode == 2)
                         {
                             if (reverbMode == 2)
                             {
                                 if (snareRoomSoundId != 0) {
                                     drumSoundPlayer.playSound(snareRoomSoundId, volume1);
                                 }
                             }
                         }
                         else
                         {
                             if (reverbMode == 2)
                             {
                                 if (rimshotRoomSoundId != 0) {
                                     drumSoundPlayer.playSound(rimshotRoomSoundId, volume2);
                                 }
                             }
                         }

                         if (rimShotMode == 2)
                         {
                             if (reverbMode == 3)
                             {
                                 if (snareHallSoundId != 0) {
                                     drumSoundPlayer.playSound(snareHallSoundId, volume1);
                                 }
                             }
                         }
                         else
                         {
                             if (reverbMode == 3)
                             {
                                 if (rimshotHallSoundId != 0) {
                                     drumSoundPlayer.playSound(rimshotHallSoundId, volume2);
                                 }
                             }
                         }

						 break;
					 }
					 return true;
				 }
				 return false;
			 }
		 });

		 //sidestick
		 final ImageView imageView12;
		 imageView12 = findViewById(R.id.imageView12);
		 // Sidestick: no animation and no mode; it always plays sidestickSoundId at volume3.
		 imageView12.setOnTouchListener(new View.OnTouchListener() {

			 @Override
			 public boolean onTouch(View v, MotionEvent event) {
				 switch (event.getAction()) {
				 case MotionEvent.ACTION_DOWN:

                     drumSoundPlayer.playSound(sidestickSoundId, volume3);
					 return true;
				 }
				 return false;
			 }
		 });

        // An idle player, so release and isPlaying in onMenuItemClick, onPause and onDestroy have
        // an object before any loop is picked.
        mp = new MediaPlayer();
	    
	 }

    /**
     * Runs when the activity comes back after a full-screen interstitial; a pending menu dialog is
     * shown only at this point.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (pendingPopup) {
            showCachedPopup();
        }
    }

    /**
     * Records the anchor width first, since the dialog may open later. If an ad is ready, it is
     * shown and the dialog deferred. The listener set after show reloads an ad once it closes and
     * replaces the no-fill retry listener. With no ad ready, the dialog opens at once.
     */
    public void showPopUp(View view)
    {
        anchorWidth = view.getWidth();
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            pendingPopup = true;
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    loadInterstitial();
                }
            });
        } else {
            showCachedPopup();
        }
    }
	
    /**
     * Frees the sound player, closes any open records popup and releases the loop player.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        drumSoundPlayer.release();

        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        try {
            // The player is released whether it plays or was paused by onPause. Any exception
            // from a player that was already released is swallowed.
            mp.release();
        }catch(Exception e)
        {}

    }

    /**
     * Each loop item releases the current player, creates a new one from its raw resource, sets it
     * to loop and starts it. Stop play loops the nosound resource, so mp stays a live player. The
     * mp3 item hands off to MusicPlayerLauncher and leaves the current loop running. Unknown ids
     * return false, meaning not handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.loop1_id:
                // Releasing before create means only one backing loop plays at a time.
                mp.release();
                mp = MediaPlayer.create(this, R.raw.loop_1r);
                mp.setLooping(true);
                mp.start();
                return true;
            case R.id.loop2_id:
                mp.release();
                mp = MediaPlayer.create(this, R.raw.loop_2r);
                mp.setLooping(true);
                mp.start();
                return true;
            case R.id.loop3_id:
                mp.release();
                mp = MediaPlayer.create(this, R.raw.loop_3r);
                mp.setLooping(true);
                mp.start();
                return true;
            case R.id.loop4_id:
                mp.release();
                mp = MediaPlayer.create(this, R.raw.loop_4r);
                mp.setLooping(true);
                mp.start();
                return true;
            case R.id.loop5_id:
                mp.release();
                mp = MediaPlayer.create(this, R.raw.loop_5r);
                mp.setLooping(true);
                mp.start();
                return true;
            case R.id.loop6_id:
                mp.release();
                mp = MediaPlayer.create(this, R.raw.loop_6r);
                mp.setLooping(true);
                mp.start();
                return true;
            case R.id.loop7_id:
                mp.release();
                mp = MediaPlayer.create(this, R.raw.loop_7r);
                mp.setLooping(true);
                mp.start();
                return true;
            case R.id.loop8_id:
                mp.release();
                mp = MediaPlayer.create(this, R.raw.loop_8r);
                mp.setLooping(true);
                mp.start();
                return true;
            case R.id.loop13_id:
                mp.release();
                mp = MediaPlayer.create(this, R.raw.loop_1m);
                mp.setLooping(true);
                mp.start();
                return true;
            case R.id.loop14_id:
                mp.release();
                mp = MediaPlayer.create(this, R.raw.loop_2m);
                mp.setLooping(true);
                mp.start();
                return true;
            case R.id.loop15_id:
                mp.release();
                mp = MediaPlayer.create(this, R.raw.loop_3m);
                mp.setLooping(true);
                mp.start();
                return true;
            case R.id.loop16_id:
                mp.release();
                mp = MediaPlayer.create(this, R.raw.loop_4m);
                mp.setLooping(true);
                mp.start();
                return true;
            case R.id.loop17_id:
                mp.release();
                mp = MediaPlayer.create(this, R.raw.loop_5m);
                mp.setLooping(true);
                mp.start();
                return true;
            case R.id.loop18_id:
                mp.release();
                mp = MediaPlayer.create(this, R.raw.loop_6m);
                mp.setLooping(true);
                mp.start();
                return true;
            case R.id.loop19_id:
                mp.release();
                mp = MediaPlayer.create(this, R.raw.loop_7m);
                mp.setLooping(true);
                mp.start();
                return true;
            case R.id.loop20_id:
                mp.release();
                mp = MediaPlayer.create(this, R.raw.loop_8m);
                mp.setLooping(true);
                mp.start();
                return true;

            case R.id.stopplay_id:
                mp.release();
                mp = MediaPlayer.create(this, R.raw.nosound);
                mp.setLooping(true);
                mp.start();
                return true;
            case R.id.loop25_id:
                mp.release();
                mp = MediaPlayer.create(this, R.raw.loop_1bj);
                mp.setLooping(true);
                mp.start();
                return true;
            case R.id.loop26_id:
                mp.release();
                mp = MediaPlayer.create(this, R.raw.loop_2bj);
                mp.setLooping(true);
                mp.start();
                return true;
            case R.id.loop27_id:
                mp.release();
                mp = MediaPlayer.create(this, R.raw.loop_3bj);
                mp.setLooping(true);
                mp.start();
                return true;
            case R.id.loop28_id:
                mp.release();
                mp = MediaPlayer.create(this, R.raw.loop_4bj);
                mp.setLooping(true);
                mp.start();
                return true;
            case R.id.loop29_id:
                mp.release();
                mp = MediaPlayer.create(this, R.raw.loop_5bj);
                mp.setLooping(true);
                mp.start();
                return true;
            case R.id.loop30_id:
                mp.release();
                mp = MediaPlayer.create(this, R.raw.loop_6bj);
                mp.setLooping(true);
                mp.start();
                return true;
            case R.id.loop31_id:
                mp.release();
                mp = MediaPlayer.create(this, R.raw.loop_7bj);
                mp.setLooping(true);
                mp.start();
                return true;
            case R.id.loop32_id:
                mp.release();
                mp = MediaPlayer.create(this, R.raw.loop_8bj);
                mp.setLooping(true);
                mp.start();
                return true;

            case R.id.loop41_id:
                mp.release();
                mp = MediaPlayer.create(this, R.raw.electro_loop_1);
                mp.setLooping(true);
                mp.start();
                return true;
            case R.id.loop42_id:
                mp.release();
                mp = MediaPlayer.create(this, R.raw.electro_loop_2);
                mp.setLooping(true);
                mp.start();
                return true;
            case R.id.loop43_id:
                mp.release();
                mp = MediaPlayer.create(this, R.raw.electro_loop_3);
                mp.setLooping(true);
                mp.start();
                return true;
            case R.id.loop44_id:
                mp.release();
                mp = MediaPlayer.create(this, R.raw.electro_loop_4);
                mp.setLooping(true);
                mp.start();
                return true;
            case R.id.loop45_id:
                mp.release();
                mp = MediaPlayer.create(this, R.raw.electro_loop_5);
                mp.setLooping(true);
                mp.start();
                return true;
            case R.id.loop46_id:
                mp.release();
                mp = MediaPlayer.create(this, R.raw.electro_loop_6);
                mp.setLooping(true);
                mp.start();
                return true;
            case R.id.loop47_id:
                mp.release();
                mp = MediaPlayer.create(this, R.raw.electro_loop_7);
                mp.setLooping(true);
                mp.start();
                return true;
            case R.id.loop48_id:
                mp.release();
                mp = MediaPlayer.create(this, R.raw.electro_loop_8);
                mp.setLooping(true);
                mp.start();
                return true;
            case R.id.mp3_id:
                MusicPlayerLauncher.openMusicPlayer(this);
                return true;
            default:
                return false;
        }
    }

	/**
	 * The activity's own OnTouchListener never consumes events; each pad uses its own anonymous
	 * listener.
	 */
	@Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }




    /**
     * Pauses pad playback and the backing loop when the activity leaves the foreground.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        drumSoundPlayer.pause();


        // isPlaying throws IllegalStateException on a player that was already released, for
        // example by the stop-recording button, and the catch ignores it.
        try {
            if (mp.isPlaying()) {
                mp.pause();
            }
        }catch(Exception e)
        {}
    }

}
