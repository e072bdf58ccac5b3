/*
 * Turns the screen into a playable drum kit: each pad image plays a preloaded sample through
 * SoundPlayer on touch-down, at a per-pad volume held in the seekVolume fields. Which sample a pad
 * plays is chosen at touch time from reverbMode, hihatMode, cymbalMode and rimShotMode, and those
 * modes are set from buttons in the options popup. Pad volumes are read from Preferences on a
 * background thread in onCreate, then kept current by a preference listener while the options
 * popup's slider list is in use. A looping backing track lives in loopPlayer and is swapped from a
 * PopupMenu. showPopUp shows an interstitial ad first when one is loaded and opens the menu dialog
 * only once the activity resumes after the ad.
 */
package com.prinevia.drumsheroes.activities;

import android.annotation.SuppressLint;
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
import android.util.Log;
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
import com.prinevia.drumsheroes.adapters.SeekBarAdapter;
import com.prinevia.drumsheroes.SoundPlayer;
import com.prinevia.drumsheroes.dialogs.MenuDialog;
import com.prinevia.drumsheroes.dialogs.MenuListener;
import com.prinevia.drumsheroes.media.MusicPlayerLauncher;
import com.prinevia.drumsheroes.media.Preferences;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

/**
 * Besides the per-pad listeners built in onCreate, the activity acts as the
 * OnMenuItemClickListener of the loop PopupMenu and receives the MenuListener callbacks that start
 * the options popup, the loop menu, the hand switch and the return to the main menu.
 */
@SuppressLint("InflateParams")
public class RockActivity extends Activity implements OnTouchListener, OnMenuItemClickListener, MenuListener{
	/**
	 * Selects the drum and rimshot sample set: 1 plays the dry samples, 2 the room samples and 3
	 * the hall samples, matching the "No Reverb", "Room Reverb" and "Hall Reverb" toasts; with any
	 * other value those pads stay silent.
	 */
	int reverbMode=1;
	/**
	 * When 2, both rim pads play the snare sample set at seekVolume1; any other value plays the
	 * rimshot set at seekVolume2.
	 */
	int rimShotMode=1;
	/**
	 * Picks the closed and open hi-hat samples by number: 1 plays hihat1Sound and hiopen1Sound, 2
	 * plays hihat2Sound and hiopen2Sound, 3 plays hihat3Sound and hiopen3Sound.
	 */
	int hihatMode=1;
	/**
	 * 1 makes imageView14 play crash3Sound at seekVolume11; 2 makes it play splashSound at
	 * seekVolume13 and also swaps that view's drawable.
	 */
	int cymbalMode=1;
	/**
	 * Sample ids returned by soundPlayer.loadSound in onCreate. Many handlers skip playback while
	 * an id is still 0, but the ride, crash1, crash4, chinese, bell and sidestick pads pass their
	 * id to playSound without that check.
	 */
	private int snareSound=0, bassSound=0, tom1Sound=0, tom2Sound=0, tom3Sound=0, hihat1Sound=0, hiopen1Sound=0, 
		crash1Sound=0, crash3Sound=0, crash4Sound=0, rideSound=0, sidestickSound=0, bellSound=0, rimshot1Sound=0, 
		chineseSound=0, splashSound=0, snareRoomSound=0, bassRoomSound=0, tom1RoomSound=0, tom2RoomSound=0, 
		tom3RoomSound=0, hihat2Sound=0, hiopen2Sound=0, rimshotRoomSound=0, snareHallSound=0, bassHallSound=0,
		tom1HallSound=0, tom2HallSound=0, tom3HallSound=0, hihat3Sound=0, hiopen3Sound=0, rimshotHallSound=0; 
	/**
	 * Created in onCreate before any sample is loaded. Holds the loaded samples and handles
	 * recording and playback of recordings; released in onDestroy and paused in onPause.
	 */
	SoundPlayer soundPlayer;
	/**
	 * Starts as an empty MediaPlayer from onCreate, so the first release in onMenuItemClick and
	 * the isPlaying check in onPause have an object to work on. Every loop choice releases the
	 * current player before creating its replacement.
	 */
	MediaPlayer loopPlayer;
	AudioManager audioManager;
	/**
	 * Loaded once in onCreate and again by loadInterstitial after each close. showPopUp reads
	 * isLoaded to decide whether the menu dialog waits for the ad.
	 */
	private InterstitialAd adsInterstitial;
	/**
	 * Holds the recordings popup as a field so onDestroy can dismiss it. The options popup itself
	 * is only a local variable inside showOptionsPopup.
	 */
	PopupWindow popupWindow;
	/**
	 * STREAM_MUSIC maximum, set in onCreate before the volume thread starts, because it is the
	 * default for any pad volume that has no saved key. It also sets the slider range in
	 * SeekBarAdapter.
	 */
	private int maxVolume;
	/**
	 * The sixteen pad volumes are the saved ints converted to float, in the range the sliders use.
	 * By index: 1 snare, 2 rimshot, 3 sidestick, 4 bass, 5 to 7 toms one to three, 8 open hi-hat,
	 * 9 closed hi-hat, 10 crash1, 11 crash3, 12 crash4, 13 splash, 14 ride, 15 bell, 16 chinese.
	 */
	private float seekVolume1;
	private float seekVolume2;
	private float seekVolume3;
	private float seekVolume4;
	private float seekVolume5;
	private float seekVolume6;
	private float seekVolume7;
	private float seekVolume8;
	private float seekVolume9;
	private float seekVolume10;
	private float seekVolume11;
	private float seekVolume12;
	private float seekVolume13;
	private float seekVolume14;
	private float seekVolume15;
	private float seekVolume16;
	/**
	 * Same view (imageView14) as crashSplashImage in onCreate. The crash and splash buttons change
	 * its drawable, so the picture matches cymbalMode.
	 */
	ImageView cymbalImage;
	/**
	 * Row last tapped in the recordings list. The delete and load handlers read it when they run,
	 * and it keeps its value from one list popup to the next.
	 */
	int selectedIndex = 0;
	/**
	 * The crash1 cymbal. It plays crash1Sound when touched, and onPlayClicked anchors the loop
	 * PopupMenu to it.
	 */
	private View menuAnchor;

	/**
	 * Set by showPopUp when an ad is shown, so onPostResume opens the menu dialog after the ad
	 * closes. showMenuDialog clears it, which keeps later resumes from opening the dialog again.
	 */
	private boolean menuDialogPending;
	/**
	 * Width of the view last passed to showPopUp, passed to MenuDialog.show. It is set before the
	 * ad decision, so the deferred dialog gets the same width.
	 */
	private int popupWidth;
	
	// volume settings
	private String getSeekBarPrefKey(int index) {
		// The activity's local class name is part of the key, so every activity that builds keys
		// this way keeps its own sixteen volumes; index 3 here gives "<local class
		// name>_SeekBar_3".
		return getLocalClassName() + "_SeekBar_" + index;
	}
	
	/**
	 * Copies a changed volume preference into its seekVolume field, so the next hit of that pad
	 * uses the new value without reloading all sixteen. Keys that match none of the sixteen are
	 * ignored.
	 */
	private android.content.SharedPreferences.OnSharedPreferenceChangeListener preferenceListener =
		new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
				String key) {
			// Each branch rebuilds one of the sixteen keys and compares it with the changed key.
			// On a match it reads the stored int, falling back to maxVolume, and stores it as a
			// float.
			if (key.equals(getSeekBarPrefKey(1))) {
				seekVolume1 = sharedPreferences.getInt(getSeekBarPrefKey(1), maxVolume);
			} else if (key.equals(getSeekBarPrefKey(2))) {
				seekVolume2 = sharedPreferences.getInt(getSeekBarPrefKey(2), maxVolume);
			} else if (key.equals(getSeekBarPrefKey(3))) {
				seekVolume3 = sharedPreferences.getInt(getSeekBarPrefKey(3), maxVolume);
			} else if (key.equals(getSeekBarPrefKey(4))) {
				seekVolume4 = sharedPreferences.getInt(getSeekBarPrefKey(4), maxVolume);
			} else if (key.equals(getSeekBarPrefKey(5))) {
				seekVolume5 = sharedPreferences.getInt(getSeekBarPrefKey(5), maxVolume);
			} else if (key.equals(getSeekBarPrefKey(6))) {
				seekVolume6 = sharedPreferences.getInt(getSeekBarPrefKey(6), maxVolume);
			} else if (key.equals(getSeekBarPrefKey(7))) {
				seekVolume7 = sharedPreferences.getInt(getSeekBarPrefKey(7), maxVolume);
			} else if (key.equals(getSeekBarPrefKey(8))) {
				seekVolume8 = sharedPreferences.getInt(getSeekBarPrefKey(8), maxVolume);
			} else if (key.equals(getSeekBarPrefKey(9))) {
				seekVolume9 = sharedPreferences.getInt(getSeekBarPrefKey(9), maxVolume);
			} else if (key.equals(getSeekBarPrefKey(10))) {
				seekVolume10 = sharedPreferences.getInt(getSeekBarPrefKey(10), maxVolume);
			} else if (key.equals(getSeekBarPrefKey(11))) {
				seekVolume11 = sharedPreferences.getInt(getSeekBarPrefKey(11), maxVolume);
			} else if (key.equals(getSeekBarPrefKey(12))) {
				seekVolume12 = sharedPreferences.getInt(getSeekBarPrefKey(12), maxVolume);
			} else if (key.equals(getSeekBarPrefKey(13))) {
				seekVolume13 = sharedPreferences.getInt(getSeekBarPrefKey(13), maxVolume);
			} else if (key.equals(getSeekBarPrefKey(14))) {
				seekVolume14 = sharedPreferences.getInt(getSeekBarPrefKey(14), maxVolume);
			} else if (key.equals(getSeekBarPrefKey(15))) {
				seekVolume15 = sharedPreferences.getInt(getSeekBarPrefKey(15), maxVolume);
			} else if (key.equals(getSeekBarPrefKey(16))) {
				seekVolume16 = sharedPreferences.getInt(getSeekBarPrefKey(16), maxVolume);
			}
		}
    };

    /**
     * Fills the options popup's slider list. Every slider goes through SeekBarAdapter, which
     * receives maxVolume as its range, and the preference listener is hooked up here so slider
     * changes reach the seekVolume fields.
     */
    private void setupRecyclerView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // Fixed size and no nested scrolling keep the list from resizing with its content or
        // scrolling with the surrounding popup.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(RockActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        SeekBarAdapter adapter = new SeekBarAdapter(RockActivity.this, maxVolume);
        recyclerView.setAdapter(adapter);
        Preferences settings = Preferences.getInstance(this);
        // setupRecyclerView runs each time showOptionsPopup builds a new popup, so the listener is
        // removed before it is registered again. The popup's close button unregisters it too.
        settings.unregisterListener(preferenceListener);
		settings.registerListener(preferenceListener);
    }
	
	/**
	 * Clears the pending flag before showing, so a resume triggered while the dialog is up does
	 * not open it a second time. Any exception from MenuDialog.show is swallowed, and then no
	 * dialog appears.
	 */
	private void showMenuDialog() {
		menuDialogPending = false;
        try {
			MenuDialog.show(RockActivity.this, popupWidth);
        } catch (Exception e) {}
	}

	/**
	 * Builds a request and starts a reload. It replaces the ad's listener with one that only
	 * handles load failures, so the onAdClosed listener from showPopUp no longer applies until
	 * showPopUp sets it again.
	 */
	private void loadInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		adsInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // Only a no-fill failure triggers a retry, 20000 ms (20 s) later, through
                // loadInterstitial again. Every other code leaves the ad unloaded.
                switch (i) {
                    case AdRequest.ERROR_CODE_NO_FILL:
                        // retry loading later
                        final Handler handler = new Handler();
                        final Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                // The retry is skipped if the activity has been destroyed during
                                // the 20-second wait, so no load is started for a finished screen.
                                if (!isDestroyed()) loadInterstitial();
                            }
                        };
                        handler.postDelayed(runnable, 20000);
                        break;
                }
            }
        });
		adsInterstitial.loadAd(adRequest);
	}
	
	/**
	 * Runs on a background thread started in onCreate. Until it finishes, every seekVolume field
	 * still holds its initial 0, so a pad hit that early is played at volume 0. A key that was
	 * never saved reads as maxVolume.
	 */
	private void loadVolumeSettings() {
		seekVolume1 = Preferences.getInstance(this).getInt(getSeekBarPrefKey(1), maxVolume);
		seekVolume2 = Preferences.getInstance(this).getInt(getSeekBarPrefKey(2), maxVolume);
		seekVolume3 = Preferences.getInstance(this).getInt(getSeekBarPrefKey(3), maxVolume);
		seekVolume4 = Preferences.getInstance(this).getInt(getSeekBarPrefKey(4), maxVolume);
		seekVolume5 = Preferences.getInstance(this).getInt(getSeekBarPrefKey(5), maxVolume);
		seekVolume6 = Preferences.getInstance(this).getInt(getSeekBarPrefKey(6), maxVolume);
		seekVolume7 = Preferences.getInstance(this).getInt(getSeekBarPrefKey(7), maxVolume);
		seekVolume8 = Preferences.getInstance(this).getInt(getSeekBarPrefKey(8), maxVolume);
		seekVolume9 = Preferences.getInstance(this).getInt(getSeekBarPrefKey(9), maxVolume);
		seekVolume10 = Preferences.getInstance(this).getInt(getSeekBarPrefKey(10), maxVolume);
		seekVolume11 = Preferences.getInstance(this).getInt(getSeekBarPrefKey(11), maxVolume);
		seekVolume12 = Preferences.getInstance(this).getInt(getSeekBarPrefKey(12), maxVolume);
		seekVolume13 = Preferences.getInstance(this).getInt(getSeekBarPrefKey(13), maxVolume);
		seekVolume14 = Preferences.getInstance(this).getInt(getSeekBarPrefKey(14), maxVolume);
		seekVolume15 = Preferences.getInstance(this).getInt(getSeekBarPrefKey(15), maxVolume);
		seekVolume16 = Preferences.getInstance(this).getInt(getSeekBarPrefKey(16), maxVolume);
	}
	
	/**
	 * Builds a new options popup on each call and shows it centred. The last PopupWindow argument
	 * makes it focusable, so it takes input and can be dismissed from outside. The mode buttons
	 * only change fields, which the pad handlers read at the next touch.
	 */
	private void showOptionsPopup() {
		LayoutInflater layoutInflater
		     = (LayoutInflater)getBaseContext()
		      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent means the root's layout params are ignored, and the popup
		// sizes itself through WRAP_CONTENT.
		@SuppressLint("InflateParams") View popupView = layoutInflater.inflate(R.layout.options_menu, null);
		final PopupWindow optionsPopup
		    = new PopupWindow(
		     popupView,
		     LayoutParams.WRAP_CONTENT,
		     LayoutParams.WRAP_CONTENT,
		     true);
		Button noReverbButton
		= popupView.findViewById(R.id.button1);
		// Each mode button below sets its field, shows a toast naming the choice, then dismisses
		// the popup. The next pad touch picks up the new mode.
		noReverbButton.setOnClickListener(new Button.OnClickListener(){

			public void onClick(View v) {
				reverbMode=1;
				if(reverbMode==1){
					Toast.makeText(getApplicationContext(), "No Reverb", Toast.LENGTH_SHORT).show();
					optionsPopup.dismiss();
				}
			}});
		
		Button roomReverbButton
		= popupView.findViewById(R.id.button2);
		roomReverbButton.setOnClickListener(new Button.OnClickListener(){

			public void onClick(View v) {
				reverbMode=2;
				if(reverbMode==2){
					Toast.makeText(getApplicationContext(), "Room Reverb", Toast.LENGTH_SHORT).show();
				optionsPopup.dismiss();
				
			}}});
		Button hallReverbButton
		= popupView.findViewById(R.id.button3);
		hallReverbButton.setOnClickListener(new Button.OnClickListener(){

			public void onClick(View v) {
				reverbMode=3;
				if(reverbMode==3){
					Toast.makeText(getApplicationContext(), "Hall Reverb", Toast.LENGTH_SHORT).show();
					optionsPopup.dismiss();
				
			}}});
		Button rimshotOnButton
		= popupView.findViewById(R.id.button4);
		rimshotOnButton.setOnClickListener(new Button.OnClickListener(){

			public void onClick(View v) {
				rimShotMode=1;
				if(rimShotMode==1){
					Toast.makeText(getApplicationContext(), "RimShot On", Toast.LENGTH_SHORT).show();
				
					optionsPopup.dismiss();
		}

			}});
		Button rimshotOffButton
		= popupView.findViewById(R.id.button5);
		rimshotOffButton.setOnClickListener(new Button.OnClickListener(){

			public void onClick(View v) {
				rimShotMode=2;
				if(rimShotMode==2){
					Toast.makeText(getApplicationContext(), "RimShot Off", Toast.LENGTH_SHORT).show();
					optionsPopup.dismiss();
				}
			}});
		Button hihat1Button
		= popupView.findViewById(R.id.button6);
		hihat1Button.setOnClickListener(new Button.OnClickListener(){

			public void onClick(View v) {
				hihatMode=1;
				if(hihatMode==1){
					Toast.makeText(getApplicationContext(), "Hi-hat 1", Toast.LENGTH_SHORT).show();
					optionsPopup.dismiss();
				}
			}});
		Button hihat2Button
		= popupView.findViewById(R.id.button7);
		hihat2Button.setOnClickListener(new Button.OnClickListener(){

			public void onClick(View v) {
				hihatMode=2;
				if(hihatMode==2){
					Toast.makeText(getApplicationContext(), "Hi-hat 2", Toast.LENGTH_SHORT).show();
					optionsPopup.dismiss();
				
			}}});
		Button hihat3Button
		= popupView.findViewById(R.id.button8);
		hihat3Button.setOnClickListener(new Button.OnClickListener(){

			public void onClick(View v) {
				hihatMode=3;
				if(hihatMode==3){
				Toast.makeText(getApplicationContext(), "Hi-hat 3", Toast.LENGTH_SHORT).show();
				optionsPopup.dismiss();
			}}});
		Button crashButton
		= popupView.findViewById(R.id.button9);
		crashButton.setOnClickListener(new Button.OnClickListener(){

			public void onClick(View v) {
				cymbalMode=1;
				if(cymbalMode==1){
				// Swapping the drawable keeps the shared cymbal view matching cymbalMode 1; the
				// splash button below does the same for mode 2.
				cymbalImage.setImageResource(R.drawable.cymcrash_2);
				Toast.makeText(getApplicationContext(), "Crash", Toast.LENGTH_SHORT).show();
				optionsPopup.dismiss();
				}
			}});
		Button splashButton
		= popupView.findViewById(R.id.button10);
		splashButton.setOnClickListener(new Button.OnClickListener(){

			public void onClick(View v) {
			
				cymbalMode=2 ;
				if(cymbalMode==2){
					cymbalImage.setImageResource(R.drawable.cymsplash_2);
				Toast.makeText(getApplicationContext(), "Splash", Toast.LENGTH_SHORT).show();
				optionsPopup.dismiss();
				
			}}});
		Button recordButton = popupView.findViewById(R.id.button120);
		recordButton.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				// Any exception from startRecording is swallowed before dismiss runs, so the popup
				// stays open when recording fails to start.
				try {
					soundPlayer.startRecording();
					optionsPopup.dismiss();
				} catch (Exception e) {}
			}});
		Button stopRecordingButton = popupView.findViewById(R.id.button121);
		stopRecordingButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Stopping a recording also releases the backing loop, so no loop plays after
					// a take. The released player stays in loopPlayer until the next loop choice
					// replaces it.
					soundPlayer.stopRecording();
					loopPlayer.release();
					optionsPopup.dismiss();
				} catch (Exception e) {}
			}
		});
		
		Button loadRecordsButton = popupView.findViewById(R.id.button122);
		loadRecordsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The options popup closes first; the recordings list opens in a separate
				// PopupWindow held in the popupWindow field.
				optionsPopup.dismiss();
				LayoutInflater layoutInflater
				= (LayoutInflater)getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				@SuppressLint("InflateParams") View popupView2 = layoutInflater.inflate(R.layout.loadinput, null);
				popupWindow = new PopupWindow(
			            popupView2,
			            LayoutParams.WRAP_CONTENT,
			            LayoutParams.WRAP_CONTENT,
			            true);
				// Recordings come from soundPlayer. With an empty list the new window was never
				// shown, so dismiss has nothing to close and only the toast appears.
				final List<String> list = soundPlayer.getRecordings();
				if(list.size()==0) {
					popupWindow.dismiss();
				Toast.makeText(RockActivity.this, "No Records For This Drum Set", Toast.LENGTH_LONG).show();}
				else {
				ListView listView = popupView2.findViewById(R.id.listViewload1);
				// Each row uses R.layout.item with the recording name written into its R.id.title
				// view.
				ArrayAdapter<String> arrayAdapter =
			             new ArrayAdapter<String>(
			               RockActivity.this, 
			               R.layout.item,
			               R.id.title,
			               list);
				listView.setAdapter(arrayAdapter);
				final Button buttonLoad = popupView2.findViewById(R.id.buttonloaded2);
				Button buttonDismiss = popupView2.findViewById(R.id.buttonloaded1);
				final Button deleteButton = popupView2.findViewById(R.id.buttonloaded3);
				
				buttonDismiss.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
				
				deleteButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Deletes the entry at selectedIndex in this list, then closes the popup
						// without refreshing the list.
						soundPlayer.deleteRecording(list.get(selectedIndex));
						popupWindow.dismiss();
					}
				});
				
				
				buttonLoad.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

					// A failure to play the chosen recording is swallowed, and the popup closes
					// either way.
					try {
							soundPlayer.playRecording(list.get(selectedIndex));
						} catch (Exception e) {
								}
						popupWindow.dismiss();
					}
				});
				OnItemClickListener onItemClickListener 
	             = new OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The Delete and Load buttons are made visible only once a row has been
						// tapped.
						selectedIndex = position;
						deleteButton.setVisibility(View.VISIBLE);
						buttonLoad.setVisibility(View.VISIBLE);
					}
		             
		         };
		         listView.setOnItemClickListener(onItemClickListener);
			// Shown only when there is at least one recording, centred on screen.
			popupWindow.showAtLocation(popupView2, Gravity.CENTER, 0, 0);
				}}
		});
		
		
		// The first slider drives the system STREAM_MUSIC volume directly. Its range is the
		// stream's maximum and it starts at the current level, so with a maximum of 15 and a
		// current volume of 7 the thumb starts about halfway.
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int currentProgress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		
		SeekBar optionsVolumeBar = popupView.findViewById(R.id.VolBar0);
		optionsVolumeBar.setMax(maxVol);
		optionsVolumeBar.setProgress(currentProgress);
		optionsVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override public void onStopTrackingTouch(SeekBar seekBar) { } 
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				 // Flags 0 change the stream volume without showing the system volume panel or
				 // playing a feedback sound.
				 audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,progress , 0);
			}
		});
		
		
		Button closeButton
		= popupView.findViewById(R.id.dismiss);
		closeButton.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				// Unregistering here stops slider changes from reaching the seekVolume fields
				// until the popup is opened again. Dismissing the popup by touching outside it
				// skips this step, so the listener stays registered in that case.
				Preferences.getInstance(RockActivity.this).unregisterListener(preferenceListener);
				optionsPopup.dismiss();
			}});
		
		// The slider list is set up before the popup is shown, so it is filled when the popup
		// first appears.
		setupRecyclerView(popupView);
		optionsPopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, or the platform throws. The
        // fullscreen flag hides the status bar for the kit layout.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.drumset_1);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// maxVolume has to be set before the volume thread starts, because loadVolumeSettings uses
		// it as the default for every key.
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		new Thread(new Runnable() {
			@Override public void run() {
				loadVolumeSettings();
			}
		}).start();
		System.gc();
		
		cymbalImage = findViewById(R.id.imageView14);
		// This first load sets no listener, so the no-fill retry in loadInterstitial only covers
		// reloads after an ad has been closed.
		adsInterstitial = new InterstitialAd(this);
        adsInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        
    	AdRequest adRequest = new AdRequest.Builder().build();
        adsInterstitial.loadAd(adRequest);

		// Makes the hardware volume keys adjust the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		soundPlayer = new SoundPlayer(this);
		// Each loadSound result is kept as an id for playSound. The room and hall variants are
		// loaded alongside the dry samples, so switching reverbMode needs no further loading.
		snareSound = soundPlayer.loadSound(R.raw.snare_1);
		bassSound = soundPlayer.loadSound(R.raw.bass_1r);
		tom1Sound = soundPlayer.loadSound(R.raw.tom_1r);
		tom2Sound = soundPlayer.loadSound(R.raw.tom_2r);
		tom3Sound = soundPlayer.loadSound(R.raw.tom_3r);
		sidestickSound = soundPlayer.loadSound(R.raw.sidestick_1);
		rimshot1Sound = soundPlayer.loadSound(R.raw.rimshot_1);
		rideSound = soundPlayer.loadSound(R.raw.ride_1);
		crash1Sound = soundPlayer.loadSound(R.raw.crash_1);
		crash3Sound = soundPlayer.loadSound(R.raw.crash_3);
		crash4Sound = soundPlayer.loadSound(R.raw.crash_4);
		chineseSound = soundPlayer.loadSound(R.raw.chinese_1);
		bellSound = soundPlayer.loadSound(R.raw.bell_1);
		splashSound = soundPlayer.loadSound(R.raw.splash_1);
		hiopen1Sound = soundPlayer.loadSound(R.raw.hiopen_1);
		hihat1Sound = soundPlayer.loadSound(R.raw.hihat_1);
		hiopen2Sound = soundPlayer.loadSound(R.raw.hiopen_2);
		Log.i("hiopen2ID", "onCreate: " + hiopen2Sound);
		hihat2Sound = soundPlayer.loadSound(R.raw.hihat_2);
		hiopen3Sound = soundPlayer.loadSound(R.raw.hiopen_3);
		hihat3Sound = soundPlayer.loadSound(R.raw.hihat_3);
		snareRoomSound = soundPlayer.loadSound(R.raw.snare_1_room);
		bassRoomSound = soundPlayer.loadSound(R.raw.bass_1r_room);
		tom1RoomSound = soundPlayer.loadSound(R.raw.tom_1r_room);
		tom2RoomSound = soundPlayer.loadSound(R.raw.tom_2r_room);
		tom3RoomSound = soundPlayer.loadSound(R.raw.tom_3r_room);
		rimshotRoomSound = soundPlayer.loadSound(R.raw.rimshot_1_room);
		snareHallSound = soundPlayer.loadSound(R.raw.snare_1_hall);
		bassHallSound = soundPlayer.loadSound(R.raw.bass_1r_hall);
		tom1HallSound = soundPlayer.loadSound(R.raw.tom_1r_hall);
		tom2HallSound = soundPlayer.loadSound(R.raw.tom_2r_hall);
		tom3HallSound = soundPlayer.loadSound(R.raw.tom_3r_hall);
		rimshotHallSound = soundPlayer.loadSound(R.raw.rimshot_1_hall);
		final ImageView bassImage = findViewById(R.id.imageView1);
		// Only ACTION_DOWN plays a sample, and returning true claims the gesture. Other actions
		// return false. Starting the fade-out replaces the fade-in just started on the same view,
		// so the fade-out is the animation that runs.
		bassImage.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
		        if(event.getAction() == MotionEvent.ACTION_DOWN) {
		        	Animation fadein_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein_anim2);
		        	bassImage.startAnimation(fadein_anim);
		        	Animation fadeout_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout_anim2);
		        	bassImage.startAnimation(fadeout_anim);
		        	switch (v.getId()) {
		    		case R.id.imageView1:
		    			// The three tests pick the sample set for the current reverbMode. A sample
		    			// whose id is still 0 is skipped, so nothing plays for it.
		    			if (reverbMode == 1 && bassSound != 0) {
		    				soundPlayer.playSound(bassSound, seekVolume4);
		    			}
		    			if (reverbMode == 2 && bassRoomSound != 0) {
		    				soundPlayer.playSound(bassRoomSound, seekVolume4);
		    			}
		    			if (reverbMode == 3 && bassHallSound != 0) {
		    				soundPlayer.playSound(bassHallSound, seekVolume4);
		    			}
		    			break;
		    		}
		            return true;
		        }
		        return false;
			}
		});
		ImageView bassImage2 = findViewById(R.id.imageView17);
		// The second bass pad (imageView17) plays the same bass samples at seekVolume4, but it
		// animates the first bass image, bassImage, not itself.
		bassImage2.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
		        if(event.getAction() == MotionEvent.ACTION_DOWN) {
		        	Animation fadein_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein_anim2);
		        	bassImage.startAnimation(fadein_anim);
		        	Animation fadeout_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout_anim2);
		        	bassImage.startAnimation(fadeout_anim);
		        	switch (v.getId()) {
		    		case R.id.imageView17:
		    			if (reverbMode == 1 && bassSound != 0) {
		    				soundPlayer.playSound(bassSound, seekVolume4);
		    			}
		    			if (reverbMode == 2 && bassRoomSound != 0) {
		    				soundPlayer.playSound(bassRoomSound, seekVolume4);
		    			}
		    			if (reverbMode == 3 && bassHallSound != 0) {
		    				soundPlayer.playSound(bassHallSound, seekVolume4);
		    			}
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
			public boolean onTouch(View v, MotionEvent event) {
		        if(event.getAction() == MotionEvent.ACTION_DOWN) {
		        	Animation moveDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.movedown);
		        	snareImage.startAnimation(moveDownAnimation);
		        	switch (v.getId()) {
		    		case R.id.imageView5:
		    			// The snare plays at seekVolume1, which the rim pads also use when
		    			// rimShotMode is 2.
		    			if (reverbMode == 1 && snareSound != 0) {
		    				soundPlayer.playSound(snareSound, seekVolume1);
		    			}
		    			if (reverbMode == 2 && snareRoomSound != 0) {
		    				soundPlayer.playSound(snareRoomSound, seekVolume1);
		    			}
		    			if (reverbMode == 3 && snareHallSound != 0) {
		    				soundPlayer.playSound(snareHallSound, seekVolume1);
		    			}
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
			public boolean onTouch(View v, MotionEvent event) {
		        if(event.getAction() == MotionEvent.ACTION_DOWN) {
		        	Animation moveDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.movedown);
		        	tom1Image.startAnimation(moveDownAnimation);
		        	switch (v.getId()) {
		    		case R.id.imageView3:
		    			// Tom one uses seekVolume5; tom two and tom three below use seekVolume6
		    			// and seekVolume7, each with the same three reverb variants.
		    			if (reverbMode == 1 && tom1Sound != 0) {
		    				soundPlayer.playSound(tom1Sound, seekVolume5);
		    			}
		    			if (reverbMode == 2 && tom1RoomSound != 0) {
		    				soundPlayer.playSound(tom1RoomSound, seekVolume5);
		    			}
		    			if (reverbMode == 3 && tom1HallSound != 0) {
		    				soundPlayer.playSound(tom1HallSound, seekVolume5);
		    			}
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
			public boolean onTouch(View v, MotionEvent event) {
		        if(event.getAction() == MotionEvent.ACTION_DOWN) {
		        	Animation moveDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.movedown);
		        	tom2Image.startAnimation(moveDownAnimation);
		        	switch (v.getId()) {
		    		case R.id.imageView4:
		    			if (reverbMode == 1 && tom2Sound != 0) {
		    				soundPlayer.playSound(tom2Sound, seekVolume6);
		    			}
		    			if (reverbMode == 2 && tom2RoomSound != 0) {
		    				soundPlayer.playSound(tom2RoomSound, seekVolume6);
		    			}
		    			if (reverbMode == 3 && tom2HallSound != 0) {
		    				soundPlayer.playSound(tom2HallSound, seekVolume6);
		    			}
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
			public boolean onTouch(View v, MotionEvent event) {
		        if(event.getAction() == MotionEvent.ACTION_DOWN) {
		        	Animation moveDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.movedown);
		        	tom3Image.startAnimation(moveDownAnimation);
		        	switch (v.getId()) {
		    		case R.id.imageView2:
		    			if (reverbMode == 1 && tom3Sound != 0) {
		    				soundPlayer.playSound(tom3Sound, seekVolume7);
		    			}
		    			if (reverbMode == 2 && tom3RoomSound != 0) {
		    				soundPlayer.playSound(tom3RoomSound, seekVolume7);
		    			}
		    			if (reverbMode == 3 && tom3HallSound != 0) {
		    				soundPlayer.playSound(tom3HallSound, seekVolume7);
		    			}
		    			break;
		    		}
		            return true;
		        }
		        return false;
			}
		});
		
		final ImageView rideImage = findViewById(R.id.imageView8);
		rideImage.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
		        if(event.getAction() == MotionEvent.ACTION_DOWN) {
		        	Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_ride);
					rideImage.startAnimation(rotateAnimation);
	    			// The ride has no variants and plays at seekVolume14 on every touch-down.
	    			soundPlayer.playSound(rideSound, seekVolume14);
		            return true;
		        }
		        return false;
			}
		});
	    menuAnchor =findViewById(R.id.imageView7);
		menuAnchor.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
		        if(event.getAction() == MotionEvent.ACTION_DOWN) {
		        	Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_left);
					menuAnchor.startAnimation(rotateAnimation);
	    			// The crash1 cymbal plays at seekVolume10.
	    			soundPlayer.playSound(crash1Sound, seekVolume10);
		            return true;
		        }
		        return false;
			}
		});

		final ImageView crashSplashImage = (ImageView)findViewById(R.id.imageView14);
		crashSplashImage.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
		        if(event.getAction() == MotionEvent.ACTION_DOWN) {
		        	Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_left);
					crashSplashImage.startAnimation(rotateAnimation);
		        	switch (v.getId()) {
		    		case R.id.imageView14:
		    			// For example, with cymbalMode 2 a touch skips crash3 and plays
		    			// splashSound at seekVolume13. Any other cymbalMode value plays nothing.
		    			if (cymbalMode == 1 && crash3Sound != 0) {
		       				soundPlayer.playSound(crash3Sound, seekVolume11);
		    			}
		    			if (cymbalMode == 2 && splashSound != 0) {
		    				soundPlayer.playSound(splashSound, seekVolume13);
		    			}
		    			break;
		    		}
		            return true;
		        }
		        return false;
			}
		});


		final ImageView crash4Image = (ImageView)findViewById(R.id.imageView15);
		crash4Image.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
		        if(event.getAction() == MotionEvent.ACTION_DOWN) {
		        	Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_right);
		        	crash4Image.startAnimation(rotateAnimation);
		    		// crash4 has one sample at seekVolume12.
		    		soundPlayer.playSound(crash4Sound, seekVolume12);
		            return true;
		        }
		        return false;
			}
		});
		
		final ImageView chineseImage = (ImageView)findViewById(R.id.imageView16);
		chineseImage.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
		        if(event.getAction() == MotionEvent.ACTION_DOWN) {
		        	Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_right);
					chineseImage.startAnimation(rotateAnimation);
	    			// The chinese cymbal plays at seekVolume16.
	    			soundPlayer.playSound(chineseSound, seekVolume16);
		            return true;
		        }
		        return false;
			}
		});

		final ImageView hihatImage = (ImageView)findViewById(R.id.imageView6);
		hihatImage.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
		        if(event.getAction() == MotionEvent.ACTION_DOWN) {
		        	Animation moveDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.movedown2);
		        	hihatImage.startAnimation(moveDownAnimation);
		        	switch (v.getId()) {
		    		case R.id.imageView6:
		    			// The closed hi-hat plays the sample numbered by hihatMode at seekVolume9.
		    			// The open pad below uses the same numbering at seekVolume8, so both
		    			// hi-hat pads switch together.
		    			if (hihatMode == 1 && hihat1Sound != 0) {
		    				soundPlayer.playSound(hihat1Sound, seekVolume9);
		    			}
		    			if (hihatMode == 2 && hihat2Sound != 0) {
		    				soundPlayer.playSound(hihat2Sound, seekVolume9);
		    			}
		    			if (hihatMode == 3 && hihat3Sound != 0) {
		    				soundPlayer.playSound(hihat3Sound, seekVolume9);
		    			}
		    			break;
		    		}
		            return true;
		        }
		        return false;
			}
		});
		final ImageView hiopenImage = (ImageView)findViewById(R.id.imageView13);
	    hiopenImage.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
		        if(event.getAction() == MotionEvent.ACTION_DOWN) {
		        	switch (v.getId()) {
		    		case R.id.imageView13:
		    			// The open hi-hat has no animation, only sound.
		    			if (hihatMode == 1 && hiopen1Sound != 0) {
		    				soundPlayer.playSound(hiopen1Sound, seekVolume8);
		    			}
		    			if (hihatMode == 2 && hiopen2Sound != 0) {
		    				soundPlayer.playSound(hiopen2Sound, seekVolume8);
		    			}
		    			if (hihatMode == 3 && hiopen3Sound != 0) {
		    				soundPlayer.playSound(hiopen3Sound, seekVolume8);
		    			}
		    			break;
		    		}
		            return true;
		        }
		        return false;
			}
		});
		final ImageView bellImage = (ImageView)findViewById(R.id.imageView9);
		bellImage.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
		        if(event.getAction() == MotionEvent.ACTION_DOWN) {
	    			// The bell plays at seekVolume15 and has no animation.
	    			soundPlayer.playSound(bellSound, seekVolume15);
		            return true;
		        }
		        return false;
			}
		});

		final ImageView rimshotImage = findViewById(R.id.imageView10);
		rimshotImage.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
		        if(event.getAction() == MotionEvent.ACTION_DOWN) {
		        	switch (v.getId()) {
		    		case R.id.imageView10:
		    			// Each reverb level is tested twice, once under each rimShotMode branch.
		    			// For example, with rimShotMode 2 and reverbMode 3 the only match is
		    			// snareHallSound at seekVolume1; with rimShotMode 1 and reverbMode 2 it is
		    			// rimshotRoomSound at seekVolume2.
		    			if (rimShotMode == 2) {
			    			if (reverbMode == 1 && snareSound != 0) {
			    				soundPlayer.playSound(snareSound, seekVolume1);
			    			}
		    			} else {
			    			if (reverbMode == 1 && rimshot1Sound != 0) {
			    				soundPlayer.playSound(rimshot1Sound, seekVolume2);
			    			}
		    			}
		    			if (rimShotMode == 2) {
			    			if (reverbMode == 2 && snareRoomSound != 0) {
			    				soundPlayer.playSound(snareRoomSound, seekVolume1);
			    			}
		    			} else {
			    			if (reverbMode == 2 && rimshotRoomSound != 0) {
			    				soundPlayer.playSound(rimshotRoomSound, seekVolume2);
			    			}
		    			}
		    			if (rimShotMode == 2) {
			    			if (reverbMode == 3 && snareHallSound != 0) {
			    				soundPlayer.playSound(snareHallSound, seekVolume1);
			    			}
		    			} else {
			    			if (reverbMode == 3 && rimshotHallSound != 0) {
			    				soundPlayer.playSound(rimshotHallSound, seekVolume2);
			    			}
		    			}
		    			break;
		    		}
		            return true;
		        }
		        return false;
			}
		});
		final ImageView rimshot2Image = findViewById(R.id.imageView11);
		rimshot2Image.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
		        if(event.getAction() == MotionEvent.ACTION_DOWN) {
		        	switch (v.getId()) {
		    		case R.id.imageView11:
		    			// The second rim pad (imageView11) repeats the same selection as
		    			// imageView10, so both pads always sound alike.
		    			if (rimShotMode == 2) {
			    			if (reverbMode == 1 && snareSound != 0) {
			    				soundPlayer.playSound(snareSound, seekVolume1);
			    			}
		    			} else {
			    			if (reverbMode == 1 && rimshot1Sound != 0) {
			    				soundPlayer.playSound(rimshot1Sound, seekVolume2);
			    			}
		    			}
		    			if (rimShotMode == 2) {
			    			if (reverbMode == 2 && snareRoomSound != 0) {
			    				soundPlayer.playSound(snareRoomSound, seekVolume1);
			    			}
		    			} else {
			    			if (reverbMode == 2 && rimshotRoomSound != 0) {
			    				soundPlayer.playSound(rimshotRoomSound, seekVolume2);
			    			}
		    			}
		    			if (rimShotMode == 2) {
			    			if (reverbMode == 3 && snareHallSound != 0) {
			    				soundPlayer.playSound(snareHallSound, seekVolume1);
			    			}
		    			} else {
			    			if (reverbMode == 3 && rimshotHallSound != 0) {
			    				soundPlayer.playSound(rimshotHallSound, seekVolume2);
			    			}
		    			}
		    			break;
		    		}
		            return true;
		        }
		        return false;
			}
		});
		final ImageView sidestickImage = (ImageView)findViewById(R.id.imageView12);
		sidestickImage.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
		        if(event.getAction() == MotionEvent.ACTION_DOWN) {
		    		// The sidestick has one sample at seekVolume3, whatever reverbMode is.
		    		soundPlayer.playSound(sidestickSound, seekVolume3);
		            return true;
		        }
		        return false;
			}
		});
		loopPlayer = new MediaPlayer();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		soundPlayer.release();
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		// The loop is released whether it plays or was paused by onPause, and any exception is
		// ignored.
		try { loopPlayer.release();
		} catch (Exception e) {}
	}
	
	@Override
	protected void onPostResume() {
		super.onPostResume();
		if (menuDialogPending) showMenuDialog();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	
	//loop options
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Each loop case follows the same steps: release the current player, create one from the
		// chosen raw resource, set it looping and start it, so only one loop plays at a time.
		switch (item.getItemId()) {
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
		case R.id.mp3_id:
			// Opens a music player through MusicPlayerLauncher and leaves the current loop as it
			// is.
			MusicPlayerLauncher.openMusicPlayer(this);
			break;
		case R.id.stopplay_id:
			// Replaces the current loop with R.raw.nosound, set looping and started like any other
			// loop.
			loopPlayer.release();
			loopPlayer = MediaPlayer.create(this, R.raw.nosound);
			loopPlayer.setLooping(true);
			loopPlayer.start();
			break;
		default:
			// Returning false for an unknown item lets the menu system handle it elsewhere.
			return false;
		}
		return true;
	}	

	@Override
	public void onPause() {
		super.onPause();
		// The loop is paused only if it is playing. The try also covers a loopPlayer already
		// released by stopping a recording, where isPlaying would throw.
		soundPlayer.pause();
		try { if (loopPlayer.isPlaying()) loopPlayer.pause(); }
		catch (Exception e) {}
	}
	
	@Override
	public void onPlayClicked() {
		// The loop menu is anchored to the crash1 cymbal view, and its selections come back to
		// onMenuItemClick through this activity.
		PopupMenu popup = new PopupMenu(this, menuAnchor);
        popup.setOnMenuItemClickListener(this);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.my_popup, popup.getMenu());
        popup.show();

	}

	@Override
	public void onSwitchHandClicked() {
        // Starts the left-handed kit, empties the preference file "mySharedPrefsFilename4" (every
        // key in it, since clear is applied), then finishes this activity so it is not kept on the
        // back stack.
        startActivityForResult(new Intent(getApplicationContext(), RockLeftActivity.class), 0);
		SharedPreferences prefs4 = getBaseContext().getSharedPreferences("mySharedPrefsFilename4", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor4 = prefs4.edit();
    	editor4.clear();
    	editor4.apply();
        finish();
	}

	@Override
	public void onOptionsMenuClicked() {
		showOptionsPopup();
	}

	@Override
	public void onMainMenuClicked() {
			Intent i = new Intent(RockActivity.this, MainActivity.class);
	        startActivityForResult(i, 0);
	        // overridePendingTransition is called right after startActivityForResult, so it
	        // applies to this switch. The two preference files are then emptied before the
	        // activity finishes.
	        overridePendingTransition( R.anim.animation1, R.anim.animation2 );
		    	SharedPreferences prefs1 = getBaseContext().getSharedPreferences("mySharedPrefsFilename1", Context.MODE_PRIVATE);
		    	SharedPreferences prefs3 = getBaseContext().getSharedPreferences("mySharedPrefsFilename3", Context.MODE_PRIVATE);
		    	SharedPreferences.Editor editor1 = prefs1.edit();
		    	SharedPreferences.Editor editor3 = prefs3.edit();
	        	editor1.clear();
	        	editor3.clear();
		    	editor1.apply();
		    	editor3.apply();
	        finish();
	}
	
	/**
	 * Records the width for the menu dialog, then either shows the ad and flags the dialog as
	 * pending, or opens the dialog at once when no ad is loaded.
	 */
	public void showPopUp(View v) {
		popupWidth = v.getWidth();
        if (adsInterstitial.isLoaded()) {
            adsInterstitial.show();
            menuDialogPending = true;
            // This listener replaces the one loadInterstitial set, so closing the ad starts the
            // next load. The dialog itself opens from onPostResume.
            adsInterstitial.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    loadInterstitial();
                }

            });
        } else {
            showMenuDialog();
        }
	}
}
