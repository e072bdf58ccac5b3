/*
 * Runs one drum-kit screen on which touch pads play preloaded samples through SoundPlayer, with a
 * reverb, rimshot, hi-hat or cymbal mode choosing which sample each pad plays. onCreate loads
 * every sample and wires one touch listener per pad, and it starts a background thread that reads
 * the 16 per-pad volumes from Preferences. The options popup changes the mode fields, starts and
 * stops recordings, lists saved recordings, sets the music stream volume and shows the per-pad
 * volume list; while that list is open, a preference listener copies each changed slider back into
 * its volume field. A MediaPlayer field plays looping backing tracks picked from a PopupMenu. An
 * interstitial ad may be shown before the menu dialog, in which case the dialog opens from
 * onPostResume once the activity is back in front.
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

public class HiphopDbActivity extends Activity implements OnTouchListener, OnMenuItemClickListener, MenuListener{

	/**
	 * Middle part of every per-pad volume key built by seekBarKey, which puts the local class name
	 * in front and the pad number after it.
	 */
	private static final String PREFKEY_SEEKBAR_PREFIX = "SeekBar_";
	
	/**
	 * Popup listing saved recordings. It is kept in a field so that onDestroy can dismiss it if it
	 * is still showing when the activity goes away.
	 */
	PopupWindow loadPopup;
	
	/**
	 * Backing-loop player. It is created empty at the end of onCreate so that onPause, onDestroy
	 * and the first menu pick always have an instance to call.
	 */
	private MediaPlayer mp;
	

    /**
     * 1 plays the dry samples, 2 the room samples and 3 the hall samples. The touch handlers
     * compare against these exact values, so any other value makes the affected pads silent.
     */
    int reverbMode = 1;
    /**
     * 1 lets the two rim pads play the rimshot samples. 2 makes them play the snare samples at the
     * snare volume instead.
     */
    int rimshotMode = 1;
    /**
     * Picks one of the three closed and open hi-hat sample pairs, numbered 1 to 3.
     */
    int hiHatMode = 1;
    /**
     * 1 makes the imageView14 pad play crash 3 at volume 11. 2 makes it play the splash at volume
     * 13. The options popup also swaps the pad's picture to match.
     */
    int cymbalMode = 1;
    
    /**
     * Row last tapped in the recordings list. Its value carries over from one opening of the list
     * to the next.
     */
    int selectedLoadIndex = 0;
    
    /**
     * Sound ids start at 0, and most handlers skip playback while an id is still 0. The snare uses
     * seekVolume1, which the rim pads also use when rimshot is off.
     */
    private int snareSoundId = 0;
    private float seekVolume1;

    /**
     * Bass drum sample, played by four separate pads at seekVolume4.
     */
    private int bassSoundId = 0;
    private float seekVolume4;
    
    /**
     * The rimshot samples use seekVolume2. The side-stick sample uses seekVolume3, which is
     * declared further down.
     */
    private int rimshotSoundId = 0;
    private int sideStickSoundId = 0;
    private float seekVolume2;

    /**
     * Each tom has its own volume: tom 1 uses seekVolume5, tom 2 seekVolume6 and tom 3
     * seekVolume7.
     */
    private int tom1SoundId = 0;
    private float seekVolume5;
    
    private int tom2SoundId = 0;
    private float seekVolume6;
    
    private int tom3SoundId = 0;
    private float seekVolume7;
    
    /**
     * Closed hi-hat set 1 plays at seekVolume9. Open hi-hat sets play at seekVolume8. The field
     * seekVolume10 belongs to crash 1, not to the hi-hat.
     */
    private int hiHat1SoundId = 0;
	private int openHiHat1SoundId = 0;
	private float seekVolume9;
	private float seekVolume10;
	
	private int crash1SoundId = 0;
	private int crash3SoundId = 0;
	private int splashSoundId = 0;
	private int cymbal2SoundId = 0;
	private int cymbal3SoundId = 0;
	private int fx2SoundId = 0;
	private int fx4SoundId = 0;
	/**
	 * Volume slots 11 to 16 map to crash 3, fx 2, splash, ride (cymbal 3), bell (cymbal 2) and fx
	 * 4, in that order.
	 */
	private float seekVolume11;
	private float seekVolume12;
	private float seekVolume13;
	private float seekVolume14;
	private float seekVolume15;
	private float seekVolume16;
	
	/**
	 * Room-reverb variants, chosen when reverbMode is 2. Each one shares its volume with the
	 * matching dry sample.
	 */
	private int snareRoomSoundId = 0;
	private int bassRoomSoundId = 0;
	private int tom1RoomSoundId = 0;
	private int tom2RoomSoundId = 0;
	private int tom3RoomSoundId = 0;
	private int rimshotRoomSoundId = 0;
	
	/**
	 * Hall-reverb variants, chosen when reverbMode is 3. They use the same volume slots as the dry
	 * samples.
	 */
	private int snareHallSoundId = 0;
	private int bassHallSoundId = 0;
	private int tom1HallSoundId = 0;
	private int tom2HallSoundId = 0;
	private int tom3HallSoundId = 0;
	private int rimshotHallSoundId = 0;
	
	/**
	 * Alternative hi-hat sets 2 and 3. They take the same volume slots as set 1: 9 for closed and
	 * 8 for open.
	 */
	private int hiHat2SoundId = 0;
	private int openHiHat2SoundId = 0;
	private int hiHat3SoundId = 0;
	private int openHiHat3SoundId = 0;
	
    /**
     * Maximum index of the music stream, set in onCreate. It is the default for every per-pad
     * volume that has no stored value, and it is the range given to the volume list adapter.
     */
    private int maxVolume;
    AudioManager audioManager;
    /**
     * Points to the same view as the imageView14 pad. Changing its image in the options popup
     * therefore changes the picture on the pad itself.
     */
    ImageView cymbalImage; 
    /**
     * The crash-1 pad. It doubles as the anchor for the backing-loop PopupMenu.
     */
    private View popupAnchorView;
    /**
     * Set while an interstitial is on screen so that onPostResume knows to open the menu dialog
     * afterwards. showMenuDialog clears it.
     */
    private boolean pendingPopup;
    /**
     * Width of the view that triggered showPopUp. It is passed to MenuDialog.show.
     */
    private int popupWidth;

	
    
    /**
     * Owns every loaded sample and the recording feature. It is released in onDestroy and paused
     * in onPause.
     */
    SoundPlayer soundPlayer;

	/**
	 * Created and first loaded in onCreate. Later loads go through loadInterstitialAd after an ad
	 * has been closed.
	 */
	private InterstitialAd interstitialAd;
	
    /**
     * If the local class name is "activities.HiphopDbActivity", then id 4 gives
     * "activities.HiphopDbActivity_SeekBar_4". Readers and the listener must build the key the
     * same way for their values to match.
     */
    private String seekBarKey(int id) {
		return getLocalClassName() + "_" + PREFKEY_SEEKBAR_PREFIX + id; 
	}
	
	/**
	 * Fills the volume list inside the options popup and starts listening for preference changes.
	 * It is called each time the popup opens.
	 */
	private void initRecyclerView(View root) {
		RecyclerView recyclerView  = (RecyclerView) root.findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(true);
		recyclerView.setNestedScrollingEnabled(false);		
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// The adapter gets maxVolume from the field, not the local variable in showOptionsPopup,
		// so the slider range matches the default the volumes are read with.
		recyclerView.setAdapter(new SeekBarAdapter(this, maxVolume));
		// Unregistering first keeps a reopened popup from registering the same listener a second
		// time. Dismissing the popup through its dismiss button unregisters it again.
		Preferences.getInstance(this).unregisterListener(prefsListener);
		Preferences.getInstance(this).registerListener(prefsListener);
	}
	
    /**
     * Copies one changed slider value into its field so the next tap uses it, without reloading
     * all 16. Keys that match none of the 16 pad keys are ignored.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		
		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			
			// For example, when key "…_SeekBar_7" changes, only the branch for 7 matches, and
			// seekVolume7 (tom 3) is re-read. The value falls back to maxVolume if it has been
			// removed.
			if (key.equals(seekBarKey(1))) {
				seekVolume1 = prefs.getInt(seekBarKey(1), maxVolume);
			}

			else if (key.equals(seekBarKey(2))) {
				seekVolume2 = prefs.getInt(seekBarKey(2), maxVolume);
			}
			
			else if (key.equals(seekBarKey(3))) {
				seekVolume3 = prefs.getInt(seekBarKey(3), maxVolume);
			}
			
			else if (key.equals(seekBarKey(4))) {
				seekVolume4 = prefs.getInt(seekBarKey(4), maxVolume);
			}
			
			else if (key.equals(seekBarKey(5))) {
				seekVolume5 = prefs.getInt(seekBarKey(5), maxVolume);
			}
			
			else if (key.equals(seekBarKey(6))) {
				seekVolume6 = prefs.getInt(seekBarKey(6), maxVolume);
			}
			
			else if (key.equals(seekBarKey(7))) {
				seekVolume7 = prefs.getInt(seekBarKey(7), maxVolume);
			}
			
			else if (key.equals(seekBarKey(8))) {
				seekVolume8 = prefs.getInt(seekBarKey(8), maxVolume);
			}
			
			else if (key.equals(seekBarKey(9))) {
				seekVolume9 = prefs.getInt(seekBarKey(9), maxVolume);
			}
			
			else if (key.equals(seekBarKey(10))) {
				seekVolume10 = prefs.getInt(seekBarKey(10), maxVolume);
			}
			
			else if (key.equals(seekBarKey(11))) {
				seekVolume11 = prefs.getInt(seekBarKey(11), maxVolume);
			}
			
			else if (key.equals(seekBarKey(12))) {
				seekVolume12 = prefs.getInt(seekBarKey(12), maxVolume);
			}
			
			else if (key.equals(seekBarKey(13))) {
				seekVolume13 = prefs.getInt(seekBarKey(13), maxVolume);
			}
			
			else if (key.equals(seekBarKey(14))) {
				seekVolume14 = prefs.getInt(seekBarKey(14), maxVolume);
			}

			else if (key.equals(seekBarKey(15))) {
				seekVolume15 = prefs.getInt(seekBarKey(15), maxVolume);
			}

			else if (key.equals(seekBarKey(16))) {
				seekVolume16 = prefs.getInt(seekBarKey(16), maxVolume);
			}
		}
	};

	
	/**
	 * Side-stick volume, slot 3.
	 */
	private float seekVolume3;

	/**
	 * Open hi-hat volume, slot 8. All three hi-hat sets share it.
	 */
	private float seekVolume8;
	
	/**
	 * The flag is cleared before showing, so onPostResume will not open the dialog again. Any
	 * exception from MenuDialog.show is swallowed, leaving no dialog and the flag already cleared.
	 */
	private void showMenuDialog() {
		pendingPopup = false;
		try {
			MenuDialog.show(this, popupWidth);
		}
		catch (Exception e) {}
	}

	/**
	 * Requests a new interstitial and installs a listener that retries later when there was
	 * nothing to fill. This replaces the onAdClosed listener set by showPopUp.
	 */
	private void loadInterstitialAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int i) {
				// No ad available: try loading again later
				if (i == AdRequest.ERROR_CODE_NO_FILL) {
					// A Handler created here is bound to the calling thread's looper, so the retry
					// runs on the thread that made the request. The delay is 1000 * 20 = 20,000
					// ms, that is 20 seconds. Error codes other than no-fill are not retried.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							// Stops the retry chain once the activity is destroyed. Otherwise
							// every no-fill would schedule another load for a dead activity.
							if (!isDestroyed()) loadInterstitialAd();
						}
						
					}, 1000 * 20);
				}
			}
		});
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * Reads all 16 pad volumes on the background thread started in onCreate. A slot with no stored
	 * value gets maxVolume, so on first run every pad plays at the full stream index. Until this
	 * finishes, the fields still hold 0.
	 */
	private void loadSeekBarVolumes() {
		seekVolume1 = Preferences.getInstance(this).getInt(seekBarKey(1), maxVolume);
		seekVolume2 =  Preferences.getInstance(this).getInt(seekBarKey(2), maxVolume);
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
				
				seekVolume13= Preferences.getInstance(this).getInt(seekBarKey(13), maxVolume);
					seekVolume14 = Preferences.getInstance(this).getInt(seekBarKey(14), maxVolume);
					seekVolume15= Preferences.getInstance(this).getInt(seekBarKey(15), maxVolume);
					seekVolume16 = Preferences.getInstance(this).getInt(seekBarKey(16), maxVolume);
	}

    /**
     * Builds and shows the options popup each time it is called. The button listeners capture the
     * popup so they can dismiss it, and they write the mode fields that the pad handlers read on
     * their next touch.
     */
    private void showOptionsPopup() {
    	
    	
    	// These locals hide the fields of the same name, so the music-stream slider below reads
    	// the stream's current range without touching the field maxVolume.
    	int maxVolume;
        int curVolume;
    	
		Context mContext = getBaseContext();

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.options_menu, null);
		// The final true makes the popup focusable, so it takes key and touch focus while it is
		// shown.
		final PopupWindow popup = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		

		
		// Reverb buttons: the first sets reverbMode to 1, the next two set it to 2 and 3. The if
		// that follows each one is always true, because the value was assigned just before.
		Button noReverbButton = layout.findViewById(R.id.button1);
		noReverbButton.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				
				reverbMode = 1;
				
				if (reverbMode == 1)
	        	 {
					
					Toast.makeText(getApplicationContext(), "No Reverb", Toast.LENGTH_SHORT).show();
					popup.dismiss();
					
	        	 }
				
			}
		});
		
		Button roomReverbButton = layout.findViewById(R.id.button2);
		roomReverbButton.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				
				
				reverbMode = 2;
				
				if (reverbMode == 2)
	        	 {
					
					Toast.makeText(getApplicationContext(), "Room Reverb", Toast.LENGTH_SHORT).show();
					popup.dismiss();
					
	        	 }
				
			}
		});
		
		Button hallReverbButton = layout.findViewById(R.id.button3);
		hallReverbButton.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				
				reverbMode = 3;
				
				if (reverbMode == 3)
	        	 {
					
					Toast.makeText(getApplicationContext(), "Hall Reverb", Toast.LENGTH_SHORT).show();
					popup.dismiss();
					
	        	 }
				
			}
		});
		
		// The rimshot buttons switch rimshotMode between 1 (rimshot samples) and 2 (snare samples
		// on the rim pads).
		Button rimshotOnButton = layout.findViewById(R.id.button4);
		rimshotOnButton.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				
				
				rimshotMode  = 1;
				
				if (rimshotMode == 1)
	        	 {
					
					Toast.makeText(getApplicationContext(), "RimShot On", Toast.LENGTH_SHORT).show();
					popup.dismiss();
					
	        	 }
				
			}
		});
		
		Button rimshotOffButton = layout.findViewById(R.id.button5);
		rimshotOffButton.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				
				
				rimshotMode = 2;
				
				
				if (rimshotMode == 2)
	        	 {
					
					Toast.makeText(getApplicationContext(), "RimShot Off", Toast.LENGTH_SHORT).show();
					popup.dismiss();
					
	        	 }
				
			}
		});
		
		// The hi-hat buttons choose which of the three closed and open pairs the two hi-hat pads
		// play.
		Button hihat1Button = layout.findViewById(R.id.button6);
		hihat1Button.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				
				
				hiHatMode = 1;
				
				if (hiHatMode == 1)
	        	 {
					
					Toast.makeText(getApplicationContext(), "Hi-hat 1", Toast.LENGTH_SHORT).show();
					popup.dismiss();
					
	        	 }
				
			}
		});
		
		Button hihat2Button = layout.findViewById(R.id.button7);
		hihat2Button.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				
				hiHatMode = 2;
				
				if (hiHatMode == 2)
	        	 {
					
					Toast.makeText(getApplicationContext(), "Hi-hat 2", Toast.LENGTH_SHORT).show();
					popup.dismiss();
					
	        	 }
				
			}
		});
		
		Button hihat3Button = layout.findViewById(R.id.button8);
		hihat3Button.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				
				hiHatMode = 3;
				
				if (hiHatMode == 3)
	        	 {
					
					Toast.makeText(getApplicationContext(), "Hi-hat 3", Toast.LENGTH_SHORT).show();
					popup.dismiss();
					
	        	 }
				
			}
		});
		
		// Crash and splash both change the sample and the picture on the imageView14 pad through
		// cymbalImage.
		Button crashButton = layout.findViewById(R.id.button9);
		crashButton.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				
				
				cymbalMode = 1;
				
				
				if (cymbalMode == 1)
	        	 {
					cymbalImage.setImageResource(R.drawable.elc_crash_2);
					Toast.makeText(getApplicationContext(), "Crash", Toast.LENGTH_SHORT).show();
					popup.dismiss();
	        	 }
				
			}
		});
		
		Button splashButton = layout.findViewById(R.id.button10);
		splashButton.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				
				
				cymbalMode = 2;
				
				
				if (cymbalMode == 2)
	        	 {
					cymbalImage.setImageResource(R.drawable.elc_splash);
					Toast.makeText(getApplicationContext(), "Splash", Toast.LENGTH_SHORT).show();
					popup.dismiss();
	        	 }
				
			}
		});
		
		// If startRecording throws, the exception is swallowed and the popup stays open, because
		// dismiss comes after the call.
		Button recordButton = layout.findViewById(R.id.button120);
		recordButton.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				
				try {
					soundPlayer.startRecording();
					popup.dismiss();
				}
				catch (Exception ex) {
					
				}
				
			}
		});
		
		// Stops recording and then releases the backing-loop player inside the same try block. If
		// an earlier call throws, the popup stays open.
		Button stopRecordingButton = layout.findViewById(R.id.button121);
		stopRecordingButton.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				
				try {
					soundPlayer.stopRecording();
					mp.release();
					popup.dismiss();
				}
				catch (Exception ex) {
					
				}
				
			}
		});
		// Replaces the options popup with a second popup that lists the recordings returned by
		// soundPlayer. Loading and deleting both use the row index selected last.
		final Button loadRecordsButton = layout.findViewById(R.id.button122);
		loadRecordsButton.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				
				// The options popup is closed first, so only one popup is visible when the list
				// appears.
				popup.dismiss();
				Context mContext = getBaseContext();
		  		
		 		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
		 		View inputPopup = layoutInflater.inflate(R.layout.loadinput, null);
		 		final ListView listView;
				final  Button loadButton;
		 		final Button deleteButton;
		 		// The popup is assigned to the field before the empty check, so the field can hold
		 		// a popup that was never shown.
		 		loadPopup = new PopupWindow(inputPopup, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		 		// The list is captured by the button listeners below, which index into it with
		 		// selectedLoadIndex.
		 		final List<String> records = soundPlayer.getRecordings();
		 		// With no recordings, a toast is shown and the list popup is never displayed.
		 		// dismiss on a popup that is not showing has no visible effect.
		 		if (records.size() == 0) {
		 			loadPopup.dismiss();
		 			Toast.makeText(HiphopDbActivity.this, "No Records For This Drum Set", Toast.LENGTH_LONG).show();
		 			return;
		 		}
				listView = (ListView) inputPopup.findViewById(R.id.listViewload1);
		 		// Each recording name fills the R.id.title view of one R.layout.item row.
		 		listView.setAdapter(new ArrayAdapter<String>(HiphopDbActivity.this, R.layout.item, R.id.title, records));
		 		loadButton = inputPopup.findViewById(R.id.buttonloaded2);
		 		Button cancelButton = inputPopup.findViewById(R.id.buttonloaded1);
		 		deleteButton = inputPopup.findViewById(R.id.buttonloaded3);
		 		// Cancel only closes the popup. The selection index stays as it is.
		 		cancelButton.setOnClickListener(new OnClickListener() {
		 			
					@Override
					public void onClick(View v) {
						loadPopup.dismiss();
					}
				});
		 		
		 		deleteButton.setOnClickListener(new OnClickListener() {
		 			
					@Override
					public void onClick(View v) {
						// selectedLoadIndex is an activity field that is not reset here, so it may
						// still hold the position from an earlier list. The delete and load
						// buttons become visible only after an item is tapped.
						soundPlayer.deleteRecording(records.get(selectedLoadIndex));
						loadPopup.dismiss();
					}
				});
		 		
		 		// Any exception from playRecording is swallowed. The popup is closed either way,
		 		// because dismiss comes after the try block.
		 		loadButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							soundPlayer.playRecording(records.get(selectedLoadIndex));		
						}
						
						catch (Exception ex) {
							
						}
						
						loadPopup.dismiss();
					}

		 		});
		 		
		 		// A tap stores the row position and reveals the load and delete buttons.
		 		listView.setOnItemClickListener(new OnItemClickListener() {
		 			@Override
		 			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
		 				selectedLoadIndex = pos;
		 	
	         	
	                    deleteButton.setVisibility(View.VISIBLE);
	     				loadButton.setVisibility(View.VISIBLE);
		 				
		 			}
		 			
		 		});		 		
		 		// Centred on screen. inputPopup is used only to supply the window token through
		 		// its parent.
		 		loadPopup.showAtLocation(inputPopup, Gravity.CENTER, 0, 0);
				
			}
		});
		
		// The stream range and current level are read fresh each time, so the slider reflects
		// volume changes made with the hardware keys.
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        SeekBar bar = (SeekBar) layout.findViewById(R.id.VolBar0);
        bar.setMax(maxVolume);
        bar.setProgress(curVolume);

        bar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Each slider step becomes the music stream index directly. Flags 0 change the
                // volume without showing the system volume panel.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);

            }
        });
        
        
        // This path unregisters the preference listener, so slider changes stop reaching the
        // volume fields until the popup is opened again.
        Button dismiss = (Button) layout.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Preferences.getInstance(HiphopDbActivity.this).unregisterListener(prefsListener);
				popup.dismiss();
			}
        	
        	
        });
        // The volume list and the listener are set up before the popup is shown, so they are ready
        // when the popup appears.
        initRecyclerView(layout);
        popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
    	
    }
    

	
	/**
	 * MenuListener callback. It opens the loop menu anchored on the crash-1 pad, and item picks
	 * come back to onMenuItemClick because this activity is the listener.
	 */
	@Override
	public void onPlayClicked() {
		PopupMenu popup = new PopupMenu(HiphopDbActivity.this, popupAnchorView);
        popup.setOnMenuItemClickListener(this);
		popup.getMenuInflater().inflate(R.menu.my_popup, popup.getMenu());
		popup.show();		
	}

	/**
	 * Starts the left-handed version of this kit, clears the preference file
	 * "mySharedPrefsFilename4", and finishes this activity so it does not stay on the back stack.
	 */
	@Override
	public void onSwitchHandClicked() {
		Intent intent = new Intent(HiphopDbActivity.this.getApplicationContext(), HiphopDbLeftActivity.class);
        startActivityForResult(intent, 0);
        final SharedPreferences myPrefs = HiphopDbActivity.this.getBaseContext().getSharedPreferences("mySharedPrefsFilename4", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = myPrefs.edit();
	    editor.clear();
	    editor.apply();
	    finish();	
	}

	@Override
	public void onOptionsMenuClicked() {
		showOptionsPopup();
	}

	/**
	 * Returns to MainActivity with a custom transition. It clears the preference files
	 * "mySharedPrefsFilename1" and "mySharedPrefsFilename3" and then finishes this activity.
	 */
	@Override
	public void onMainMenuClicked() {
		 Intent intent = new Intent(this, MainActivity.class);
    	   startActivityForResult(intent, 0);
           // overridePendingTransition must come right after startActivityForResult for the
           // animation pair to apply to this change of screen.
           overridePendingTransition ( R.anim.animation1, R.anim.animation2);
           
           final SharedPreferences myPrefs = this.getBaseContext().getSharedPreferences("mySharedPrefsFilename1", Context.MODE_PRIVATE);
   		   final SharedPreferences myPrefs3 = this.getBaseContext().getSharedPreferences("mySharedPrefsFilename3", Context.MODE_PRIVATE);
   		   SharedPreferences.Editor editor = myPrefs.edit();
   		   SharedPreferences.Editor editor3 = myPrefs3.edit();
   		   editor.clear();
   		   editor3.clear();
   		   editor.apply();
           editor3.apply();
           finish();
		
	}
	
	/**
	 * Sets up a full-screen window with no title bar, the audio stream, the ad, every sample and
	 * every pad's touch handler. It ends by creating an empty MediaPlayer.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform requires requestWindowFeature to come before setContentView. Calling it
        // afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.drumset_6);  
        // maxVolume must be set before the thread starts, because loadSeekBarVolumes uses it as
        // the default for every slot.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The volume reads run off the main thread. The pads are wired immediately, so a touch
        // that comes before the reads finish uses the initial 0 values.
        new Thread(new Runnable() {
			
			@Override
			public void run() {
				loadSeekBarVolumes();			
			}
		}).start();

	
        System.gc();
        cymbalImage= (ImageView) findViewById(R.id.imageView14);
        // The first interstitial request, made without a listener. The failure-retry listener is
        // attached only by later loadInterstitialAd calls.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		// Makes the hardware volume keys adjust the music stream while this screen is in front,
		// which is the same stream the slider and the loops use.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);


        // The returned ids are kept in fields. The handlers treat an id that is still 0 as "not
        // available" and skip it.
        soundPlayer = new SoundPlayer(this);
        
    	snareSoundId = soundPlayer.loadSound(R.raw.elc_snare);
    	bassSoundId = soundPlayer.loadSound(R.raw.elc_bass);
    	tom1SoundId = soundPlayer.loadSound(R.raw.elc_tom_1);
    	tom2SoundId = soundPlayer.loadSound(R.raw.elc_tom_2);
    	tom3SoundId = soundPlayer.loadSound(R.raw.elc_tom_3);
    	sideStickSoundId = soundPlayer.loadSound(R.raw.sidestick_1);
    	rimshotSoundId = soundPlayer.loadSound(R.raw.elc_rimshot);
    	cymbal3SoundId = soundPlayer.loadSound(R.raw.elc_cym_3);
    	crash1SoundId = soundPlayer.loadSound(R.raw.crash_1);
        crash3SoundId= soundPlayer.loadSound(R.raw.crash_3);
        fx2SoundId = soundPlayer.loadSound(R.raw.elc_fx_2);
    	fx4SoundId = soundPlayer.loadSound(R.raw.elc_fx_4);
    	cymbal2SoundId= soundPlayer.loadSound(R.raw.elc_cym_2);
    	splashSoundId= soundPlayer.loadSound(R.raw.splash_1);
    	openHiHat1SoundId = soundPlayer.loadSound(R.raw.hiopen_1);
    	hiHat1SoundId = soundPlayer.loadSound(R.raw.hihat_1);
    	openHiHat2SoundId = soundPlayer.loadSound(R.raw.hiopen_2);
    	hiHat2SoundId = soundPlayer.loadSound(R.raw.hihat_2);
    	openHiHat3SoundId = soundPlayer.loadSound(R.raw.hiopen_3);
    	hiHat3SoundId = soundPlayer.loadSound(R.raw.hihat_3);
    	
    	// Room versions of the snare, bass, toms and rimshot, played when reverbMode is 2.
    	snareRoomSoundId = soundPlayer.loadSound(R.raw.elc_snare_room);
    	bassRoomSoundId = soundPlayer.loadSound(R.raw.elc_bass_room);
    	tom1RoomSoundId = soundPlayer.loadSound(R.raw.elc_tom_1_room);
    	tom2RoomSoundId = soundPlayer.loadSound(R.raw.elc_tom_2_room);
    	tom3RoomSoundId = soundPlayer.loadSound(R.raw.elc_tom_3_room);
    	rimshotRoomSoundId = soundPlayer.loadSound(R.raw.elc_rimshot_room);
    	
    	// Hall versions of the same six sounds, played when reverbMode is 3.
    	snareHallSoundId = soundPlayer.loadSound(R.raw.elc_snare_hall);
    	bassHallSoundId = soundPlayer.loadSound(R.raw.elc_bass_hall);
    	tom1HallSoundId = soundPlayer.loadSound(R.raw.elc_tom_1_hall);
    	tom2HallSoundId = soundPlayer.loadSound(R.raw.elc_tom_2_hall);
    	tom3HallSoundId = soundPlayer.loadSound(R.raw.elc_tom_3_hall);
    	rimshotHallSoundId = soundPlayer.loadSound(R.raw.elc_rimshot_hall);
		    	
        // Each of the four bass pads on this screen (imageView1, imageView07, imageView01 and
        // imageView17) plays the same bass sample at seekVolume4.
        final ImageView imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView1.setOnTouchListener(new View.OnTouchListener() {				
			
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			// Only the initial press plays a sound. Returning true for it keeps the rest of the
			// gesture coming to this listener, which ignores it by returning false.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
			
				final Animation myFadeInAnimation2 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fadein_anim2);
	    		imageView1.startAnimation(myFadeInAnimation2);
	    		final Animation myFadeOutAnimation2= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fadeout_anim2);
	    		imageView1.startAnimation(myFadeOutAnimation2);
			
				switch (v.getId()) {
				
				case R.id.imageView1:
				
		        // Each reverbMode selects one sample. For example, when reverbMode is 3 only the
		        // third check passes and bassHallSoundId plays. Because the three ifs test one
		        // field, at most one sound plays per tap.
		        if (reverbMode == 1 && bassSoundId != 0) {
		        	soundPlayer.playSound(bassSoundId, seekVolume4);
		        }
		        
		        if (reverbMode == 2 && bassRoomSoundId != 0) {
		        	soundPlayer.playSound(bassRoomSoundId, seekVolume4);
		        }
		        
		        if (reverbMode == 3 && bassHallSoundId != 0) {
		        	soundPlayer.playSound(bassHallSoundId, seekVolume4);
		        }
		        
				break;
				}			
				}
			
			else {
				return false;
			}
			
			// The press is consumed, so the view receives the following moves and the release of
			// the same gesture.
			return true;
			}
					
        });
        
        // Second bass pad. The switch has a single case that matches this view's own id, so the
        // sound code always runs.
        ImageView imageView07 = findViewById(R.id.imageView07);
        imageView07.setOnTouchListener(new View.OnTouchListener() {				
			
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
			
				final Animation myFadeInAnimation2 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fadein_anim2);
	    		imageView1.startAnimation(myFadeInAnimation2);
	    		final Animation myFadeOutAnimation2= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fadeout_anim2);
	    		imageView1.startAnimation(myFadeOutAnimation2);
			
				switch (v.getId()) {
				
				case R.id.imageView07:
				
                if (reverbMode == 1 && bassSoundId != 0) {
		        	soundPlayer.playSound(bassSoundId, seekVolume4);
		        }
		        
		        if (reverbMode == 2 && bassRoomSoundId != 0) {
		        	soundPlayer.playSound(bassRoomSoundId, seekVolume4);
		        }
		        
		        if (reverbMode == 3 && bassHallSoundId != 0) {
		        	soundPlayer.playSound(bassHallSoundId, seekVolume4);
		        }
		        
				break;
				}			
				}
			
			else {
				return false;
			}
			
			return true;
			}
					
        });
        
// Third bass pad, which fades itself the same way the first pad does.
final ImageView imageView01 = findViewById(R.id.imageView01);
        imageView01.setOnTouchListener(new View.OnTouchListener() {				
			
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
			
				final Animation myFadeInAnimation2 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fadein_anim2);
	    		imageView01.startAnimation(myFadeInAnimation2);
	    		final Animation myFadeOutAnimation2= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fadeout_anim2);
	    		imageView01.startAnimation(myFadeOutAnimation2);
			
				switch (v.getId()) {
				
				case R.id.imageView01:
				
		        if (reverbMode == 1 && bassSoundId != 0) {
		        	soundPlayer.playSound(bassSoundId, seekVolume4);
		        }
		        
		        if (reverbMode == 2 && bassRoomSoundId != 0) {
		        	soundPlayer.playSound(bassRoomSoundId, seekVolume4);
		        }
		        
		        if (reverbMode == 3 && bassHallSoundId != 0) {
		        	soundPlayer.playSound(bassHallSoundId, seekVolume4);
		        }
		        
				break;
				}			
				}
			
			else {
				return false;
			}
			
			return true;
			}
					
        });
		// Fourth bass pad, sharing the same reverb selection and volume slot 4.
		ImageView imageView17 = findViewById(R.id.imageView17);
        imageView17.setOnTouchListener(new View.OnTouchListener() {				
			
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
			
				final Animation myFadeInAnimation2 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fadein_anim2);
	    		// This handler animates imageView01 rather than the view that was touched.
	    		imageView01.startAnimation(myFadeInAnimation2);
	    		final Animation myFadeOutAnimation2= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fadeout_anim2);
	    		imageView01.startAnimation(myFadeOutAnimation2);
			
				switch (v.getId()) {
				
				case R.id.imageView17:
				
                if (reverbMode == 1 && bassSoundId != 0) {
		        	soundPlayer.playSound(bassSoundId, seekVolume4);
		        }
		        
		        if (reverbMode == 2 && bassRoomSoundId != 0) {
		        	soundPlayer.playSound(bassRoomSoundId, seekVolume4);
		        }
		        
		        if (reverbMode == 3 && bassHallSoundId != 0) {
		        	soundPlayer.playSound(bassHallSoundId, seekVolume4);
		        }
		        
				break;
				}			
				}
			
			else {
				return false;
			}
			
			return true;
			}
					
        });
        
// Snare pad. It animates downward on each press and picks the dry, room or hall snare at
// seekVolume1.
final ImageView snareImage = findViewById(R.id.imageView5);
        snareImage.setOnTouchListener(new View.OnTouchListener() {				
			
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			
	    		
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
			
				switch (v.getId()) {
				
				case R.id.imageView5:
					
					final Animation moveDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.movedown);
		    		snareImage.startAnimation(moveDownAnimation);
                
		        if (reverbMode == 1 && snareSoundId != 0) {
		        	soundPlayer.playSound(snareSoundId, seekVolume1);
		        }
		        
		        if (reverbMode == 2 && snareRoomSoundId != 0) {
		        	soundPlayer.playSound(snareRoomSoundId, seekVolume1);
		        }
		        
		        if (reverbMode == 3 && snareHallSoundId != 0) {
		        	soundPlayer.playSound(snareHallSoundId, seekVolume1);
		        }
		        
				break;
				}			
				}
			
			else {
				return false;
			}
			
			return true;
			}
					
        });
        
// Tom 1 pad. It picks its reverb variant at seekVolume5.
final ImageView imageView3 = (ImageView) findViewById(R.id.imageView3);
        imageView3.setOnTouchListener(new View.OnTouchListener() {				
			
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			
	    		
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
			
				switch (v.getId()) {
				
				case R.id.imageView3:
							    	
					final Animation moveDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.movedown);
		    		imageView3.startAnimation(moveDownAnimation);
		        if (reverbMode == 1 && tom1SoundId != 0) {
		        	soundPlayer.playSound(tom1SoundId, seekVolume5);
		        }
		        
		        if (reverbMode == 2 && tom1RoomSoundId != 0) {
		        	soundPlayer.playSound(tom1RoomSoundId, seekVolume5);
		        }
		        
		        if (reverbMode == 3 && tom1HallSoundId != 0) {
		        	soundPlayer.playSound(tom1HallSoundId, seekVolume5);
		        }
		        
				break;
				}			
				}
			
			else {
				return false;
			}
			
			return true;
			}
					
        });
        
// Tom 2 pad. It picks its reverb variant at seekVolume6.
final ImageView imageView4 = (ImageView) findViewById(R.id.imageView4);
        imageView4.setOnTouchListener(new View.OnTouchListener() {				
			
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			
	    		
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
			
				switch (v.getId()) {
				
				case R.id.imageView4:
							    	
					final Animation moveDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.movedown);
		    		imageView4.startAnimation(moveDownAnimation);
		        if (reverbMode == 1 && tom2SoundId != 0) {
		        	soundPlayer.playSound(tom2SoundId, seekVolume6);
		        }
		        
		        if (reverbMode == 2 && tom2RoomSoundId != 0) {
		        	soundPlayer.playSound(tom2RoomSoundId, seekVolume6);
		        }
		        
		        if (reverbMode == 3 && tom2HallSoundId != 0) {
		        	soundPlayer.playSound(tom2HallSoundId, seekVolume6);
		        }
		        
				break;
				}			
				}
			
			else {
				return false;
			}
			
			return true;
			}
					
        });
        
// The tom-3 pad is view imageView2. It plays at seekVolume7 with the reverb variant chosen by
// reverbMode.
final ImageView tom3Image = findViewById(R.id.imageView2);
        tom3Image.setOnTouchListener(new View.OnTouchListener() {				
			
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			
	    		
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
			
				switch (v.getId()) {
				
				case R.id.imageView2:
							    	
					final Animation moveDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.movedown);
		    		tom3Image.startAnimation(moveDownAnimation);
		        if (reverbMode == 1 && tom3SoundId != 0) {
		        	soundPlayer.playSound(tom3SoundId, seekVolume7);
		        }
		        
		        if (reverbMode == 2 && tom3RoomSoundId != 0) {
		        	soundPlayer.playSound(tom3RoomSoundId, seekVolume7);
		        }
		        
		        if (reverbMode == 3 && tom3HallSoundId != 0) {
		        	soundPlayer.playSound(tom3HallSoundId, seekVolume7);
		        }
		        
				break;
				}			
				}
			
			else {
				return false;
			}
			
			return true;
			}
					
        });
 // Ride pad. It always plays cymbal 3 at seekVolume14, with no reverb or mode choice.
 final ImageView rideImage = findViewById(R.id.imageView8);
        
        rideImage.setOnTouchListener(new View.OnTouchListener() {				
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
	        		
					final Animation myRotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate_ride);
	        		rideImage.startAnimation(myRotateAnimation);
	        		// Unlike the drum pads, the cymbal and effect pads pass their id straight to
	        		// playSound without checking it against 0.
	        		soundPlayer.playSound(cymbal3SoundId, seekVolume14);
				
				}
				
				else {
					return false;
				}
				
				return true;
			}
		});
        
        
        
        // Crash-1 pad, which plays at seekVolume10. The same view is the anchor for the loop menu
        // in onPlayClicked.
        popupAnchorView = (ImageView) findViewById(R.id.imageView7);
        
        popupAnchorView.setOnTouchListener(new View.OnTouchListener() {				
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
	        		
					final Animation myRotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate_left);
					popupAnchorView.startAnimation(myRotateAnimation);
	        		soundPlayer.playSound(crash1SoundId, seekVolume10);
				
				}
				
				else {
					return false;
				}
				
				return true;
			}
		});
        
 // The cymbal pad controlled by cymbalMode. Its picture is changed through cymbalImage, which
 // points to the same view.
 final ImageView imageView14 = findViewById(R.id.imageView14);
        
		imageView14.setOnTouchListener(new View.OnTouchListener() {				
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
	        		
					final Animation myRotateAnimation2 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate_left);
	        		imageView14.startAnimation(myRotateAnimation2);
				
				switch (v.getId()) {
				  
				case R.id.imageView14:
					
				// For example, when cymbalMode is 2 the first check fails and the splash plays at
				// seekVolume13, not seekVolume11.
				if (cymbalMode == 1 && crash3SoundId != 0) {
			        	soundPlayer.playSound(crash3SoundId, seekVolume11);
			        }
			        
			        if (cymbalMode == 2 && splashSoundId != 0) {
			        	soundPlayer.playSound(splashSoundId, seekVolume13);
			        }	
			        
				break;
				}			
				}
			
			else {
				return false;
			}
			
			return true;
			}
					
        });
        
		// Effect pad that plays fx 2 at seekVolume12.
		final ImageView imageView15 = findViewById(R.id.imageView15);
        
		imageView15.setOnTouchListener(new View.OnTouchListener() {				
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
	        		
					final Animation myRotateAnimation3 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate_right);
					imageView15.startAnimation(myRotateAnimation3);
	        		soundPlayer.playSound(fx2SoundId, seekVolume12);
				
				}
				
				else {
					return false;
				}
				
				return true;
			}
		});
        
        
		// Effect pad that plays fx 4 at seekVolume16.
		final ImageView imageView16 = findViewById(R.id.imageView16);
        
		imageView16.setOnTouchListener(new View.OnTouchListener() {				
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
	        		
					final Animation myRotateAnimation3 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate_right);
					imageView16.startAnimation(myRotateAnimation3);
	        		soundPlayer.playSound(fx4SoundId, seekVolume16);
				
				}
				
				else {
					return false;
				}
				
				return true;
			}
		});
        
 // Closed hi-hat pad. hiHatMode picks set 1, 2 or 3, and every set plays at seekVolume9.
 final ImageView hihatImage = findViewById(R.id.imageView6);
        
        hihatImage.setOnTouchListener(new View.OnTouchListener() {				
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				
		    		
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
				
					switch (v.getId()) {
					
					case R.id.imageView6:
						
						final Animation moveDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.movedown2);
			    		hihatImage.startAnimation(moveDownAnimation);
				    	
					// For example, when hiHatMode is 2 only the middle check can pass, and
					// hiHat2SoundId plays.
					if (hiHatMode == 1 && hiHat1SoundId != 0) {
				        	soundPlayer.playSound(hiHat1SoundId, seekVolume9);
				     }
					
					if (hiHatMode == 2 && hiHat2SoundId != 0) {
			        	soundPlayer.playSound(hiHat2SoundId, seekVolume9);
			     }   
					
					if (hiHatMode == 3 && hiHat3SoundId != 0) {
			        	soundPlayer.playSound(hiHat3SoundId, seekVolume9);
			     } 
					
					
						   
					break;

					

					
					}			
					}
				
				else {
					return false;
				}
								
				return true;

				}
						
	        });
        
        // Open hi-hat pad. It has no animation and plays the open sample of the chosen set at
        // seekVolume8.
        final ImageView hiopenImage = findViewById(R.id.imageView13);
        hiopenImage.setOnTouchListener(new View.OnTouchListener() {				
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				
		    		
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
				
					switch (v.getId()) {
					
					case R.id.imageView13:
					    if (hiHatMode == 1 && openHiHat1SoundId != 0) {
					        	soundPlayer.playSound(openHiHat1SoundId, seekVolume8);
					     }
						
						if (hiHatMode == 2 && openHiHat2SoundId != 0) {
				        	soundPlayer.playSound(openHiHat2SoundId, seekVolume8);
				     }   
						
						if (hiHatMode == 3 && openHiHat3SoundId != 0) {
				        	soundPlayer.playSound(openHiHat3SoundId, seekVolume8);
				     } 
						break;

					

					
					}			
					}
				
				else {
					return false;
				}
								
				return true;

				}
						
	        });

        // Bell pad. It plays cymbal 2 at seekVolume15, with no animation.
        ImageView bellImage = findViewById(R.id.imageView9);

        bellImage.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    soundPlayer.playSound(cymbal2SoundId, seekVolume15);
                } else {
                    return false;
                }

                return true;
            }
        });
        
		// First rim pad. Six guarded branches cover every combination of rimshotMode and
		// reverbMode, and exactly one of them can fire.
		final ImageView imageView10 = findViewById(R.id.imageView10);
        imageView10.setOnTouchListener(new View.OnTouchListener() {				
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				
		    		
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
				
					switch (v.getId()) {
					
					case R.id.imageView10:
					
					// Rimshot off plays the snare sound instead
					if (rimshotMode == 2)
					{
						// For example, when rimshotMode is 2 and reverbMode is 2, only the
						// room-snare branch below passes, and the sound plays at the snare volume
						// seekVolume1. When rimshotMode is 1, the rimshot sample of the same
						// reverb plays at seekVolume2.
						if (reverbMode == 1 && snareSoundId != 0) {
				        	soundPlayer.playSound(snareSoundId, seekVolume1);
						}
				    }
					
					else
					{
						if (reverbMode == 1 && rimshotSoundId != 0) {
				        	soundPlayer.playSound(rimshotSoundId, seekVolume2);
						}
					}
					
					if (rimshotMode == 2)
					{
						if (reverbMode == 2 && snareRoomSoundId != 0) {
				        	soundPlayer.playSound(snareRoomSoundId, seekVolume1);
				        }
				    }
					
					else
					{
						if (reverbMode == 2 && rimshotRoomSoundId != 0) {
				        	soundPlayer.playSound(rimshotRoomSoundId, seekVolume2);
				        }
					}
					
					if (rimshotMode == 2)
					{
						if (reverbMode == 3 && snareHallSoundId != 0) {
				        	soundPlayer.playSound(snareHallSoundId, seekVolume1);
				        }
				    }
					
					else
					{
						if (reverbMode == 3 && rimshotHallSoundId != 0) {
				        	soundPlayer.playSound(rimshotHallSoundId, seekVolume2);
				        }
					}
					
					
					
							    	
					    break;

					

					
					}			
					}
				
				else {
					return false;
				}
								
				return true;

				}
						
	        });
		
		// Second rim pad, with the same six-way selection as the first.
		final ImageView imageView11 = findViewById(R.id.imageView11);
        imageView11.setOnTouchListener(new View.OnTouchListener() {				
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				
		    		
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
				
					switch (v.getId()) {
					
					case R.id.imageView11:
					
					if (rimshotMode == 2)
					{
						if (reverbMode == 1 && snareSoundId != 0) {
				        	soundPlayer.playSound(snareSoundId, seekVolume1);
						}
				    }
					
					else
					{
						if (reverbMode == 1 && rimshotSoundId != 0) {
				        	soundPlayer.playSound(rimshotSoundId, seekVolume2);
						}
					}
					
					if (rimshotMode == 2)
					{
						if (reverbMode == 2 && snareRoomSoundId != 0) {
				        	soundPlayer.playSound(snareRoomSoundId, seekVolume1);
				        }
				    }
					
					else
					{
						if (reverbMode == 2 && rimshotRoomSoundId != 0) {
				        	soundPlayer.playSound(rimshotRoomSoundId, seekVolume2);
				        }
					}
					
					if (rimshotMode == 2)
					{
						if (reverbMode == 3 && snareHallSoundId != 0) {
				        	soundPlayer.playSound(snareHallSoundId, seekVolume1);
				        }
				    }
					
					else
					{
						if (reverbMode == 3 && rimshotHallSoundId != 0) {
				        	soundPlayer.playSound(rimshotHallSoundId, seekVolume2);
				        }
					}
					
								    	
					    break;

					

					
					}			
					}
				
				else {
					return false;
				}
								
				return true;

				}
						
	        });
		
		// Side-stick pad. It always plays the same sample at seekVolume3, whatever the reverb or
		// rimshot mode.
		final ImageView sidestickImage = findViewById(R.id.imageView12);
        sidestickImage.setOnTouchListener(new View.OnTouchListener() {				
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				
		    		
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
				
					soundPlayer.playSound(sideStickSoundId, seekVolume3);
								
					// This handler returns from inside the press branch, so it behaves the same as
					// the handlers that return after the if.
					return true;

					}
				
				else {
					return false;
				}
			}
						
	        });
		
		
		// An empty player that is never started. It exists so that the later release and isPlaying
		// calls have an object to act on.
		mp = new MediaPlayer();
		
 }
 	  
        
    
        
        
 	/**
 	 * Releases the sample player and any backing loop. It also dismisses an open recordings popup,
 	 * since a popup still showing when its activity is destroyed leaks its window.
 	 */
 	@Override
 	public void onDestroy() {
 		super.onDestroy();
 		soundPlayer.release();
 		if (loadPopup != null) {
 			loadPopup.dismiss();
 			loadPopup = null;
 		}
 		try {
 			// The player is released whether it plays, is paused by onPause or was never started;
 			// the try block guards against calls on an already released instance.
 			mp.release();
 		}
 		catch (Exception ex) {}
 	}
        
    /**
     * Each loop item releases the current player, creates a new one from the item's raw resource,
     * and starts it looping. Returning true marks the click as handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {

  	   switch (item.getItemId()) {

     // The order matters: the old player is released before mp is reassigned. Otherwise the
     // previous loop would keep playing with no reference left to stop it.
     case R.id.loop1_id:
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

     // Stopping works by swapping in the looped "nosound" resource, which leaves a live player in
     // mp for the next pick or for onPause.
     case R.id.stopplay_id:
      	 mp.release();
     	mp = MediaPlayer.create(this, R.raw.nosound);
          mp.setLooping(true);
          mp.start();
     	return true;
     // Second group of eight loops, taken from the *_m resources.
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

    // Third group of eight loops, taken from the *_bj resources.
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
  // Hands off to MusicPlayerLauncher and leaves the current backing loop untouched.
  case R.id.mp3_id:
 		MusicPlayerLauncher.openMusicPlayer(this);
      	return true;
   // Fourth group of eight loops, taken from the electro_loop resources.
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

     // Ids this switch does not know return false, so the menu treats the click as unhandled.
     default:
       return false;
   }
           }


    /**
     * Pauses the samples and any running loop when the screen leaves the foreground. Nothing here
     * resumes the loop afterwards.
     */
    @Override
    public void onPause() {
    	super.onPause();
    	soundPlayer.pause();
    	try {
    		// isPlaying throws IllegalStateException on a player that is already released, for
    		// example after a recording was stopped. The try block catches that exception.
    		if (mp.isPlaying()) {
        		mp.pause();       	
        	}
    	}
    	catch (Exception ex) {}
    }
	
/**
 * Activity-level touch callback. It never consumes an event, so any view using it falls through to
 * that view's default touch handling.
 */
@Override
    public boolean onTouch(View v, MotionEvent event) {

		return false;
	}


// Shows the interstitial first when one is ready; the menu opens once the activity resumes
public void showPopUp(View v){
	// The width is stored before the choice between the ad and the menu, so both paths open the
	// dialog with it.
	popupWidth = v.getWidth();
	if (interstitialAd.isLoaded()) {
		interstitialAd.show();
		// The flag is set once show has been called. onPostResume runs when the ad activity closes
		// and then opens the menu.
		pendingPopup = true;
		// This listener replaces any earlier one. After the ad closes, loadInterstitialAd requests
		// the next ad and installs its own retry listener.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				loadInterstitialAd();
			}
		});
	}
	else {
		// With no ad loaded, the menu opens right away and pendingPopup stays false.
		showMenuDialog();
	}
}

/**
 * Opens the menu that showPopUp postponed. The flag stays false on ordinary resumes, so the dialog
 * is not shown then.
 */
@Override
	protected void onPostResume() {
		super.onPostResume();
		if (pendingPopup) {
			showMenuDialog();
		}
	}

}
