/*
 * Turns a drum-kit screen into a playable kit: every tappable image view plays a preloaded sample
 * through SoundPlayer at its own volume, and the reverb, rim-shot, hi-hat and cymbal modes pick
 * which sample some pads use. An options popup changes those mode fields, adjusts the music stream
 * volume, lists per-pad volume seek bars, and records or replays takes. The sixteen pad volumes
 * live in Preferences under keys built by getSeekBarKey. They are read once on a background thread
 * at startup and kept current by a change listener while the popup's seek bars are in use. A
 * PopupMenu swaps looping backing tracks in one MediaPlayer. An interstitial ad may be shown
 * before the menu dialog, with the dialog deferred to onPostResume through the pendingPopup flag.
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
import android.view.ViewGroup;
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
 * Pads get their own anonymous touch listeners, so the class-level onTouch is not what plays
 * sounds. OnMenuItemClickListener receives the loop PopupMenu choices, and MenuListener receives
 * the callbacks from the menu dialog opened by showMenuDialog.
 */
public class RockLeftActivity extends Activity implements View.OnTouchListener,OnMenuItemClickListener,MenuListener {
	/**
	 * Created in onCreate before any sample is loaded, paused in onPause and released in
	 * onDestroy, so it must not be used after onDestroy.
	 */
	SoundPlayer soundPlayer;

	/**
	 * 1 plays the dry samples, 2 the room samples and 3 the hall samples for bass, snare, toms and
	 * the rim pads. Any other value leaves those pads silent because every branch tests for an
	 * exact match.
	 */
	int reverbMode = 1;
	/**
	 * 1 makes the two rim pads play the rimshot sample at volume2. 2 makes them play the snare
	 * sample at volume1. Only the value 2 counts as "off"; every other value takes the rimshot
	 * branch.
	 */
	int rimShotMode = 1;
	/**
	 * Chooses among three closed/open hi-hat sample pairs (1, 2 or 3) for the two hi-hat pads.
	 * Other values make both pads silent.
	 */
	int hiHatMode = 1;
	/**
	 * 1 plays the third crash sample and 2 plays the splash sample on the cymbal pad; the options
	 * popup also swaps that pad's drawable to match.
	 */
	int cymbalMode = 1;

	/**
	 * Volume slots follow the seek-bar index. In this file they map as 1 snare, 2 rimshot, 3
	 * sidestick, 4 bass, 5 tom1, 6 tom2, 7 tom3, 8 open hi-hat, 9 closed hi-hat, 10 crash, 11
	 * crash3, 12 crash4, 13 splash, 14 ride, 15 bell and 16 chinese. Each is the stored int handed
	 * to playSound unchanged.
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
	 * Kept as a field so the list's button handlers can close it and onDestroy can dismiss it if
	 * it is still showing.
	 */
	PopupWindow loadPopup;
    AudioManager audioManager;						

    /**
     * Top index of the music stream. It is the default for any pad volume never saved and the
     * range given to SeekBarAdapter; for example, with a maximum of 15 an untouched pad plays at
     * 15.
     */
    private int maxVolume;

	// Drum sounds ids
	private int snareSoundId = 0;
	private int bassSoundId = 0;
	private int tom1SoundId = 0;
	private int tom2SoundId = 0;
	private int tom3SoundId = 0;
	private int hihatSoundId = 0;
	private int hiopenSoundId = 0;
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
	 * Room-reverb variants used when reverbMode is 2, plus the second hi-hat pair used when
	 * hiHatMode is 2.
	 */
	private int snareRoomSoundId = 0;
	private int bassRoomSoundId = 0;
	private int tom1RoomSoundId = 0;
	private int tom2RoomSoundId = 0;
	private int tom3RoomSoundId = 0;
	private int hihat2SoundId = 0;
	private int hiopen2SoundId = 0;
	private int rimshotRoomSoundId = 0;
	
	/**
	 * Hall-reverb variants used when reverbMode is 3, plus the third hi-hat pair used when
	 * hiHatMode is 3.
	 */
	private int snareHallSoundId = 0;
	private int bassHallSoundId = 0;
	private int tom1HallSoundId = 0;
	private int tom2HallSoundId = 0;
	private int tom3HallSoundId = 0;
	private int hihat3SoundId = 0;
	private int hiopen3SoundId = 0;
	private int rimshotHallSoundId = 0;

	/**
	 * Holds whichever backing loop is active. Every menu choice releases the current instance
	 * before creating the next, so at most one loop plays at a time.
	 */
	private MediaPlayer loopPlayer;

	/**
	 * Position last tapped in the recordings list, read by the delete and load buttons. It keeps
	 * its old value between popups and starts at 0, so the first name is used if nothing is
	 * tapped.
	 */
	int selectedLoadIndex = 0;

	/**
	 * Refers to the same view as the cymbal pad, so the crash/splash buttons can change the pad's
	 * picture.
	 */
	ImageView cymbalImage;
	private InterstitialAd interstitialAd;

	/**
	 * Prefixes the index with this activity's local class name, so each kit screen keeps its own
	 * set of sixteen volumes. Index 3 gives the local class name followed by "_SeekBar_3".
	 */
	private String getSeekBarKey(int i){
		return getLocalClassName()+"_SeekBar_"+i;
	}

	/**
	 * Compares the changed key with each of the sixteen seek-bar keys in turn and re-reads only
	 * the matching value with maxVolume as default. Keys belonging to other screens or settings
	 * fall through and change nothing.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener volumeChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
			if(key.equals(getSeekBarKey(1))){
				volume1 = sp.getInt(getSeekBarKey(1), maxVolume);
			}else if(key.equals(getSeekBarKey(2))){
				volume2 = sp.getInt(getSeekBarKey(2), maxVolume);
			}else if(key.equals(getSeekBarKey(3))){
				volume3 = sp.getInt(getSeekBarKey(3), maxVolume);
			}else if(key.equals(getSeekBarKey(4))){
				volume4 = sp.getInt(getSeekBarKey(4), maxVolume);
			}else if(key.equals(getSeekBarKey(5))){
				volume5 = sp.getInt(getSeekBarKey(5), maxVolume);
			}else if(key.equals(getSeekBarKey(6))){
				volume6 = sp.getInt(getSeekBarKey(6), maxVolume);
			}else if(key.equals(getSeekBarKey(7))){
				volume7 = sp.getInt(getSeekBarKey(7), maxVolume);
			}else if(key.equals(getSeekBarKey(8))){
				volume8 = sp.getInt(getSeekBarKey(8), maxVolume);
			}else if(key.equals(getSeekBarKey(9))){
				volume9 = sp.getInt(getSeekBarKey(9), maxVolume);
			}else if(key.equals(getSeekBarKey(10))){
				volume10 = sp.getInt(getSeekBarKey(10), maxVolume);
			}else if(key.equals(getSeekBarKey(11))){
				volume11 = sp.getInt(getSeekBarKey(11), maxVolume);
			}else if(key.equals(getSeekBarKey(12))){
				volume12 = sp.getInt(getSeekBarKey(12), maxVolume);
			}else if(key.equals(getSeekBarKey(13))){
				volume13 = sp.getInt(getSeekBarKey(13), maxVolume);
			}else if(key.equals(getSeekBarKey(14))){
				volume14 = sp.getInt(getSeekBarKey(14), maxVolume);
			}else if(key.equals(getSeekBarKey(15))){
				volume15 = sp.getInt(getSeekBarKey(15), maxVolume);
			}else if(key.equals(getSeekBarKey(16))){
				volume16 = sp.getInt(getSeekBarKey(16), maxVolume);
			}
		}
	} ;

	/**
	 * Fills the popup's RecyclerView with one seek bar per pad from SeekBarAdapter, bounded by
	 * maxVolume. It then hooks the change listener so moving a bar updates the matching volume
	 * field at once.
	 */
	private void setupRecyclerView(View view){
		RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
		// The list's own size does not depend on its contents, and nested scrolling is disabled so
		// the bars scroll inside the popup rather than passing the scroll to a parent.
		recyclerView.setHasFixedSize(true);
		recyclerView.setNestedScrollingEnabled(false);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(mLayoutManager);
		SeekBarAdapter adapter = new SeekBarAdapter(this,maxVolume);
		recyclerView.setAdapter(adapter);
		// Unregistering before registering gives the same outcome on every opening of the options
		// popup, whether or not the close button removed the listener last time.
		Preferences.getInstance(this).unregisterListener(volumeChangeListener);
		Preferences.getInstance(this).registerListener(volumeChangeListener);
	}

	/**
	 * Builds the whole screen in one pass: window setup, volume loading, ad request, sample
	 * loading, then one touch listener per pad, ending with a placeholder loop player.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, otherwise the platform
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Hide the status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.drumleft_1);
		// maxVolume is set before the loader thread starts because loadVolumes uses it as the
		// default for every key.
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Volumes are read off the main thread. Until the thread finishes, the sixteen fields
		// still hold their initial 0.
		Thread volumeLoader = new Thread(new Runnable() {
			@Override
			public void run() {
				loadVolumes();
			}
		});
		volumeLoader.start();
		System.gc();
		cymbalImage=findViewById(R.id.imageView14);

		// Ad section
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		interstitialAd.loadAd(adRequest);

		// Makes the hardware volume keys adjust the music stream while this screen is in front,
		// the same stream the options seek bar controls.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Every sample is loaded up front, including all reverb and hi-hat variants, so switching
		// modes later needs no reloading.
		soundPlayer = new SoundPlayer(this);

		snareSoundId = soundPlayer.loadSound(R.raw.snare_1);
		bassSoundId = soundPlayer.loadSound(R.raw.bass_1r);
		tom1SoundId = soundPlayer.loadSound(R.raw.tom_1r);
		tom2SoundId = soundPlayer.loadSound(R.raw.tom_2r);
		tom3SoundId = soundPlayer.loadSound(R.raw.tom_3r);
		sidestickSoundId = soundPlayer.loadSound(R.raw.sidestick_1);
		rimshotSoundId = soundPlayer.loadSound(R.raw.rimshot_1);
		rideSoundId = soundPlayer.loadSound(R.raw.ride_1);
		crashSoundId = soundPlayer.loadSound(R.raw.crash_1);
		crash3SoundId = soundPlayer.loadSound(R.raw.crash_3);
		crash4SoundId = soundPlayer.loadSound(R.raw.crash_4);
		chineseSoundId = soundPlayer.loadSound(R.raw.chinese_1);
		bellSoundId = soundPlayer.loadSound(R.raw.bell_1);
		splashSoundId = soundPlayer.loadSound(R.raw.splash_1);
		hiopenSoundId = soundPlayer.loadSound(R.raw.hiopen_1);
		hihatSoundId = soundPlayer.loadSound(R.raw.hihat_1);
		hiopen2SoundId = soundPlayer.loadSound(R.raw.hiopen_2);
		hihat2SoundId = soundPlayer.loadSound(R.raw.hihat_2);
		hiopen3SoundId = soundPlayer.loadSound(R.raw.hiopen_3);
		hihat3SoundId = soundPlayer.loadSound(R.raw.hihat_3);

		snareRoomSoundId = soundPlayer.loadSound(R.raw.snare_1_room);
        bassRoomSoundId =  soundPlayer.loadSound(R.raw.bass_1r_room);
        tom1RoomSoundId = soundPlayer.loadSound(R.raw.tom_1r_room);
        tom2RoomSoundId =  soundPlayer.loadSound(R.raw.tom_2r_room);
        tom3RoomSoundId =  soundPlayer.loadSound(R.raw.tom_3r_room);
        rimshotRoomSoundId = soundPlayer.loadSound(R.raw.rimshot_1_room);

        snareHallSoundId = soundPlayer.loadSound(R.raw.snare_1_hall);
        bassHallSoundId =  soundPlayer.loadSound(R.raw.bass_1r_hall);
        tom1HallSoundId = soundPlayer.loadSound(R.raw.tom_1r_hall);
        tom2HallSoundId =  soundPlayer.loadSound(R.raw.tom_2r_hall);
        tom3HallSoundId =  soundPlayer.loadSound(R.raw.tom_3r_hall);
        rimshotHallSoundId = soundPlayer.loadSound(R.raw.rimshot_1_hall);

		if(reverbMode==1){
		}

		if(rimShotMode==2){
		}

		if(hiHatMode==3){
		}

		if(cymbalMode==4){
		}

		// Listeners

		ImageView imageView1 = (ImageView) findViewById(R.id.imageView1);
		// Pad listeners only act on ACTION_DOWN, so a hit sounds on first contact. Returning true
		// there keeps the rest of that gesture with this view, and all other events return false.
		imageView1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;

				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN ){
					Animation fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext() , R.anim.fadein_anim2);
					imageView1.startAnimation(fadeInAnimation);
					Animation fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext() , R.anim.fadeout_anim2);
					imageView1.startAnimation(fadeOutAnimation);
					handled = true;

					// The switch has a single case because this listener is attached to one view
					// only; a shared listener would need more cases.
					switch(v.getId())
					{
					case R.id.imageView1:{

						// Exactly one of the three reverb branches can match, so one bass sample
						// plays at volume4. For example, reverbMode 3 plays bassHallSoundId at
						// volume4.
						if(reverbMode==1){
							if(bassSoundId!=0){
								soundPlayer.playSound(bassSoundId,volume4);}	

						}
						if(reverbMode==2){
							if(bassRoomSoundId!=0){
							soundPlayer.playSound(bassRoomSoundId,volume4);}	
						}

						if(reverbMode==3){
							if(bassHallSoundId!=0){
							soundPlayer.playSound(bassHallSoundId,volume4);}	
						}

						break;}
					}
				}
				return handled;
			}
		});

		// A second bass pad using the same three reverb samples and the same volume4 as the first.
		ImageView imageView17 = (ImageView) findViewById(R.id.imageView17);
		imageView17.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;

				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN ){
					Animation fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext() , R.anim.fadein_anim2);
					imageView1.startAnimation(fadeInAnimation);
					Animation fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext() , R.anim.fadeout_anim2);
					imageView1.startAnimation(fadeOutAnimation);
					handled = true;

					switch(v.getId())
					{
					case R.id.imageView17:{

						if(reverbMode==1){
							if(bassSoundId!=0){
							soundPlayer.playSound(bassSoundId,volume4);}
						}
						if(reverbMode==2){
							if(bassRoomSoundId!=0){
							soundPlayer.playSound(bassRoomSoundId,volume4);}	
						}
						if(reverbMode==3){
							if(bassHallSoundId!=0){
							soundPlayer.playSound(bassHallSoundId,volume4);}	
						}

						break;}
					}
				}
				return handled;
			}
		});

		ImageView imageView5 = (ImageView) findViewById(R.id.imageView5);
		imageView5.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;

				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN ){
					// Snare pad: reverbMode 1, 2 or 3 selects the dry, room or hall snare, all at
					// volume1. For instance, after "Room Reverb" a tap plays snareRoomSoundId.
					Animation animation = AnimationUtils.loadAnimation(getApplicationContext() , R.anim.movedown);
					imageView5.startAnimation(animation);
					handled = true;

					switch(v.getId())
					{
					case R.id.imageView5:{

						// No reverb
						if(reverbMode==1){
							if(snareSoundId!=0){
							soundPlayer.playSound(snareSoundId,volume1);}
						} 

						// Room Reverb
						if(reverbMode==2){
							if(snareRoomSoundId!=0){
							soundPlayer.playSound(snareRoomSoundId,volume1);}	
						}

						// Hall Reverb
						if(reverbMode==3){
							if(snareHallSoundId!=0){
							soundPlayer.playSound(snareHallSoundId,volume1);
							}	
						}

						break;}
					}
				}

				return handled;
			}
		});


		ImageView imageView3 = (ImageView) findViewById(R.id.imageView3);
		imageView3.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;

				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN ){
					Animation animation = AnimationUtils.loadAnimation(getApplicationContext() , R.anim.movedown);
					imageView3.startAnimation(animation);
					handled = true;

					switch(v.getId())
					{
					case R.id.imageView3:{

						// Tom 1 follows the same reverb selection as the snare, at volume5.
						if(reverbMode==1){
							if(tom1SoundId!=0){
							soundPlayer.playSound(tom1SoundId,volume5);}
						}
						if(reverbMode==2){
							if(tom1RoomSoundId!=0){
							soundPlayer.playSound(tom1RoomSoundId,volume5);	}
						} 
						if(reverbMode==3){
							if(tom1HallSoundId!=0){
							soundPlayer.playSound(tom1HallSoundId,volume5);
							}
						}
						break;}
					}
				}

				return handled;

			}
		});



		ImageView imageView4 = (ImageView) findViewById(R.id.imageView4);
		imageView4.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;

				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN ){
					Animation animation = AnimationUtils.loadAnimation(getApplicationContext() , R.anim.movedown);
					imageView4.startAnimation(animation);
					handled = true;

					switch(v.getId())
					{
					case R.id.imageView4:{

						// Tom 2 follows the same reverb selection, at volume6.
						if(reverbMode==1){
							if(tom2SoundId!=0){
							soundPlayer.playSound(tom2SoundId,volume6);}
						} 

						if(reverbMode==2){
							if(tom2RoomSoundId!=0){
							soundPlayer.playSound(tom2RoomSoundId,volume6);}	
						}
						if(reverbMode==3){
							if(tom2HallSoundId!=0){
							soundPlayer.playSound(tom2HallSoundId,volume6);}	
						}
						break;}
					}
				}

				return handled;

			}
		});


		ImageView imageView2 = (ImageView) findViewById(R.id.imageView2);
		imageView2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;

				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN ){
					Animation animation = AnimationUtils.loadAnimation(getApplicationContext() , R.anim.movedown);
					imageView2.startAnimation(animation);
					handled = true;

					switch(v.getId())
					{
					case R.id.imageView2:{

						// No Reverb
						if(reverbMode==1){
							if(tom3SoundId!=0){
							soundPlayer.playSound(tom3SoundId,volume7);}	
						}

						//Room Reverb
						if(reverbMode==2){
							if(tom3RoomSoundId!=0){
							soundPlayer.playSound(tom3RoomSoundId,volume7);}	
						}

						//hall reverb
						if(reverbMode==3){
							if(tom3HallSoundId!=0){
							soundPlayer.playSound(tom3HallSoundId,volume7);}	
						}
						break;}
					}
				}

				return handled;

			}
		});


		ImageView imageView8 = (ImageView) findViewById(R.id.imageView8);
		imageView8.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;

				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN ){
					// The ride has no reverb variants and plays at volume14 on every tap.
					Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext() , R.anim.rotate_ride);
					imageView8.startAnimation(rotateAnimation);
					soundPlayer.playSound(rideSoundId,volume14);
					handled = true;
				}
				return handled;
			}


		});

		// This crash pad also stores its view in menuAnchor, which onPlayClicked uses to position
		// the loop PopupMenu. It must therefore be assigned before the menu dialog can call back.
		menuAnchor = (ImageView) findViewById(R.id.imageView7);
		menuAnchor.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;

				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN ){
					Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext() , R.anim.rotate_left);
					menuAnchor.startAnimation(rotateAnimation);
					soundPlayer.playSound(crashSoundId,volume10);
					handled = true;
				}
				return handled;
			}


		});

		ImageView imageView14 = (ImageView) findViewById(R.id.imageView14);
		imageView14.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;

				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN ){
					Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext() , R.anim.rotate_left);
					imageView14.startAnimation(rotateAnimation);
					handled = true;

					switch(v.getId())
					{
					// The cymbal pad reads cymbalMode at tap time: 1 plays crash3 at volume11, 2
					// plays splash at volume13. Note that the two choices use different volume
					// slots.
					case R.id.imageView14:{	

						//Crash Cymbal
						if(cymbalMode==1){
							if(crash3SoundId!=0){
							soundPlayer.playSound(crash3SoundId,volume11);}	
						} 

						//Splash Cymbal
						if (cymbalMode==2){
							if(splashSoundId!=0){
							soundPlayer.playSound(splashSoundId,volume13);
							}	
						}
						break;}
					}
				}

				return handled;

			}
		});

		ImageView imageView15 = (ImageView) findViewById(R.id.imageView15);
		imageView15.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;

				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN ){
					// Second crash pad, fixed to crash4 at volume12.
					Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext() , R.anim.rotate_right);
					imageView15.startAnimation(rotateAnimation);
					soundPlayer.playSound(crash4SoundId,volume12);
					handled = true;
				}
				return handled;
			}


		});

		ImageView imageView6 = (ImageView) findViewById(R.id.imageView6);
		imageView6.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;

				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN ){
					// Chinese cymbal at volume16, with no mode selection.
					Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext() , R.anim.rotate_left);
					imageView6.startAnimation(rotateAnimation);
					soundPlayer.playSound(chineseSoundId,volume16);
					handled = true;
				}
				return handled;
			}


		});



		ImageView imageView16 = (ImageView) findViewById(R.id.imageView16);
		imageView16.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;

				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN ){

					Animation moveDownAnimation = AnimationUtils.loadAnimation(getApplicationContext() , R.anim.movedown2);
					imageView16.startAnimation(moveDownAnimation);
					handled = true;

					// Closed hi-hat: hiHatMode 1, 2 or 3 selects hihat, hihat2 or hihat3, all at
					// volume9.
					switch(v.getId())
					{
					case R.id.imageView16:{
						if(hiHatMode==1){
							if(hihatSoundId!=0){
							soundPlayer.playSound(hihatSoundId,volume9);	}
						}	

						if(hiHatMode==2){
							if(hihat2SoundId!=0){
							soundPlayer.playSound(hihat2SoundId,volume9);	}
						} 

						if(hiHatMode==3){
							if(hihat3SoundId!=0){
							soundPlayer.playSound(hihat3SoundId,volume9);	
							}
						} 

						break;}
					}
				}

				return handled;

			}
		});

		ImageView imageView13 = (ImageView) findViewById(R.id.imageView13);
		imageView13.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;

				// Open hi-hat uses the same mode to choose hiopen, hiopen2 or hiopen3 at volume8,
				// and plays no animation.
				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN ){
					handled = true;

					switch(v.getId())
					{
					case R.id.imageView13:{
						if(hiHatMode==1){
							if(hiopenSoundId!=0){
							soundPlayer.playSound(hiopenSoundId,volume8);	}
						} 

						if(hiHatMode==2){
							if(hiopen2SoundId!=0){
							soundPlayer.playSound(hiopen2SoundId,volume8);	}
						} 

						if(hiHatMode==3){
							if(hiopen3SoundId!=0){
							soundPlayer.playSound(hiopen3SoundId,volume8);	
							}
						} 
						break;}
					}
				}

				return handled;

			}
		});



		ImageView imageView9 = (ImageView) findViewById(R.id.imageView9);
		imageView9.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;

				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN ){
					// Bell plays at volume15 without animation or mode checks.
					soundPlayer.playSound(bellSoundId,volume15);		    		
					handled = true;
				}

				return handled;
			}
		});

		ImageView imageView10 = (ImageView) findViewById(R.id.imageView10);
		imageView10.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;

				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN ){
					handled = true;

					// Three if/else pairs, each gated by one reverbMode value, so at most one
					// sound plays. For example, rimShotMode 2 with reverbMode 3 plays
					// snareHallSoundId at volume1, while rimShotMode 1 with reverbMode 2 plays
					// rimshotRoomSoundId at volume2.
					switch(v.getId())
					{
					case R.id.imageView10:{
						if(rimShotMode==2){
							if(reverbMode==1){
								if(snareSoundId!=0){
								soundPlayer.playSound(snareSoundId,volume1);}
							} 
						}else{

							if(reverbMode==1){
								if(rimshotSoundId!=0){
								soundPlayer.playSound(rimshotSoundId,volume2);	}
							} 
						}

						if(rimShotMode==2){
							if(reverbMode==2){
								if(snareRoomSoundId!=0){
								soundPlayer.playSound(snareRoomSoundId,volume1);}
							} 
						}else{

							if(reverbMode==2){
								if(rimshotRoomSoundId!=0){
								soundPlayer.playSound(rimshotRoomSoundId,volume2);}
							} 
						}

						if(rimShotMode==2){
							if(reverbMode==3){
								if(snareHallSoundId!=0){
								soundPlayer.playSound(snareHallSoundId,volume1);}
							} 
						}else{

							if(reverbMode==3){
								if(rimshotHallSoundId!=0){
								soundPlayer.playSound(rimshotHallSoundId,volume2);	
								}
							} 
						}

						break;}
					}
				}

				return handled;
			}
		});

		// Second rim pad with the same rimShotMode and reverbMode selection as the first.
		ImageView imageView11 = (ImageView) findViewById(R.id.imageView11);
		imageView11.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;

				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN ){
					handled = true;

					switch(v.getId())
					{
					case R.id.imageView11:{
						if(rimShotMode==2){
							if(reverbMode==1){
								if(snareSoundId!=0){
								soundPlayer.playSound(snareSoundId,volume1);}
							} 
						}else{

							if(reverbMode==1){
								if(rimshotSoundId!=0){
								soundPlayer.playSound(rimshotSoundId,volume2);	}
							} 
						}

						if(rimShotMode==2){
							if(reverbMode==2){
								if(snareRoomSoundId!=0){
								soundPlayer.playSound(snareRoomSoundId,volume1);	}
							} 
						}else{

							if(reverbMode==2){
								if(rimshotRoomSoundId!=0){
								soundPlayer.playSound(rimshotRoomSoundId,volume2);		    		
								}}
						}

						if(rimShotMode==2){
							if(reverbMode==3){
								if(snareHallSoundId!=0){
								soundPlayer.playSound(snareHallSoundId,volume1);	}
							} 
						}else{

							if(reverbMode==3){
								if(rimshotHallSoundId!=0){
								soundPlayer.playSound(rimshotHallSoundId,volume2);		    								    		
								}}
						}

						break;}
					}
				}

				return handled;
			}
		});

		ImageView imageView12 = (ImageView) findViewById(R.id.imageView12);
		imageView12.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;

				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN ){
					// Sidestick ignores every mode and always plays at volume3.
					soundPlayer.playSound(sidestickSoundId,volume3);	    		
					handled = true;
				}

				return handled;
			}
		});

		// Starts with an idle player so the first loop choice, onPause and onDestroy all have a
		// non-null instance to work on.
		loopPlayer = new MediaPlayer();

	}

	/**
	 * Reads all sixteen pad volumes with maxVolume as the default. On a fresh install with a
	 * stream maximum of 15, every field becomes 15.0. Runs on the background thread started in
	 * onCreate.
	 */
	private void loadVolumes(){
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
	 * Inflates the options layout into a focusable popup and wires every control before showing it
	 * centred. Mode buttons only change fields; the pad listeners read those fields on their next
	 * tap.
	 */
	private void showOptionsMenu() {
		// open the menu
		
		LayoutInflater layoutInflater 
		= (LayoutInflater)getBaseContext()
		.getSystemService(LAYOUT_INFLATER_SERVICE);
		View optionsView = layoutInflater.inflate(R.layout.options_menu, null);

		//Create the Popup
		final PopupWindow popup = new PopupWindow(optionsView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);

		Button noReverbButton = optionsView.findViewById(R.id.button1);
		noReverbButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Changing the mode needs no reload because all three reverb sets were loaded in
				// onCreate; the next tap picks the new sample.
				reverbMode = 1;
				if(reverbMode==1){
					Toast.makeText(getApplicationContext(), "No Reverb" , Toast.LENGTH_SHORT).show();
					popup.dismiss();
				}
			}
		
		});

		Button roomReverbButton = optionsView.findViewById(R.id.button2);
		roomReverbButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				reverbMode = 2;
				if(reverbMode==2){
					Toast.makeText(getApplicationContext(), "Room Reverb" , Toast.LENGTH_SHORT).show();
					popup.dismiss();
				}
			}
		});

		Button hallReverbButton = optionsView.findViewById(R.id.button3);
		hallReverbButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				reverbMode = 3;
				if(reverbMode==3){
					Toast.makeText(getApplicationContext(), "Hall Reverb" , Toast.LENGTH_SHORT).show();
					popup.dismiss();
				}
			}
		});


		// Rimshot on and off write 1 and 2, the two values the rim pads test.
		Button rimshotOnButton = optionsView.findViewById(R.id.button4);
		rimshotOnButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				rimShotMode = 1;
				if(rimShotMode==1){
					Toast.makeText(getApplicationContext(), "RimShot On" , Toast.LENGTH_SHORT).show();
					popup.dismiss();
				}
			}
		});

		Button rimshotOffButton = optionsView.findViewById(R.id.button5);
		rimshotOffButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				rimShotMode = 2;
				if(rimShotMode==2){
					Toast.makeText(getApplicationContext(), "RimShot Off" , Toast.LENGTH_SHORT).show();
					popup.dismiss();
				}
			}
		});

		// The three hi-hat buttons write 1 to 3, selecting the matching closed/open pair for both
		// hi-hat pads.
		Button hihat1Button = optionsView.findViewById(R.id.button6);
		hihat1Button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				hiHatMode = 1;
				if(hiHatMode==1){
					Toast.makeText(getApplicationContext(), "Hi-hat 1" , Toast.LENGTH_SHORT).show();
					popup.dismiss();
				}
			}
		});

		Button hihat2Button = optionsView.findViewById(R.id.button7);
		hihat2Button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				hiHatMode = 2;
				if(hiHatMode==2){
					Toast.makeText(getApplicationContext(), "Hi-hat 2" , Toast.LENGTH_SHORT).show();
					popup.dismiss();
				}
			}
		});

		Button hihat3Button = optionsView.findViewById(R.id.button8);
		hihat3Button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				hiHatMode = 3;
				if(hiHatMode==3){
					Toast.makeText(getApplicationContext(), "Hi-hat 3" , Toast.LENGTH_SHORT).show();
					popup.dismiss();
				}
			}
		});


		// Besides setting the mode, the crash and splash buttons swap the pad's drawable so the
		// picture matches the sound that will play.
		Button crashButton = optionsView.findViewById(R.id.button9);
		crashButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				cymbalMode = 1;
				if(cymbalMode==1){
					cymbalImage.setImageResource(R.drawable.cymcrash_2);
					Toast.makeText(getApplicationContext(), "Crash" , Toast.LENGTH_SHORT).show();
					popup.dismiss();
				}
			}
		});

		Button splashButton = optionsView.findViewById(R.id.button10);
		splashButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				cymbalMode = 2;
				if(cymbalMode==2){
					cymbalImage.setImageResource(R.drawable.cymsplash_2);
					Toast.makeText(getApplicationContext(), "Splash" , Toast.LENGTH_SHORT).show();
					popup.dismiss();
				}
			}
		});

		// Any exception from startRecording is swallowed. Because dismiss comes after it inside
		// the try, the popup stays open when starting fails.
		final Button recordButton = optionsView.findViewById(R.id.button120);
		recordButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try{
					soundPlayer.startRecording();
					popup.dismiss();
				}catch(Exception e){}

			}
		});

		// Stopping a recording also releases the loop player. After that, onPause's isPlaying call
		// can throw, which its catch absorbs, until a new loop is chosen.
		final Button stopRecordingButton = optionsView.findViewById(R.id.button121);
		stopRecordingButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try{
					soundPlayer.stopRecording();
					loopPlayer.release();
					popup.dismiss();
				}catch(Exception e){}			
			}
		});


		// Closes the options popup first, then builds a second popup listing the saved recordings.
		// With an empty list it only shows a toast, and the new popup is never displayed.
		Button loadRecordsButton = optionsView.findViewById(R.id.button122);
		loadRecordsButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popup.dismiss();
				LayoutInflater layoutInflater2 
				= (LayoutInflater)getBaseContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
				View loadView = layoutInflater2.inflate(R.layout.loadinput, null);
				loadPopup = new PopupWindow(loadView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, true );

				// The handlers below all use this one list taken when the popup opens, so a
				// deletion does not refresh it; reopening the popup fetches a new list.
				final List<String> recordedNames = soundPlayer.getRecordings();

				if(recordedNames.size()==0){
					loadPopup.dismiss();
					Toast toast = Toast.makeText(RockLeftActivity.this, "No Records For This Drum Set", Toast.LENGTH_LONG);
					toast.show();
				} else {
					ListView recordList = loadView.findViewById(R.id.listViewload1); 
					recordList.setAdapter(new ArrayAdapter<String>(RockLeftActivity.this , R.layout.item, R.id.title, recordedNames));
					final Button deleteButton = loadView.findViewById(R.id.buttonloaded3);
					final Button loadButton = loadView.findViewById(R.id.buttonloaded2);
					final Button cancelButton = loadView.findViewById(R.id.buttonloaded1);

					cancelButton.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {	 
							loadPopup.dismiss();
						}
					});

					deleteButton.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							// Deletes the name at the last tapped position and closes the popup.
							soundPlayer.deleteRecording(recordedNames.get(selectedLoadIndex));
							loadPopup.dismiss();
						}
					});

					loadButton.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							try{
								// Failures from playRecording are swallowed. The popup closes
								// either way because dismiss is outside the try.
								soundPlayer.playRecording(recordedNames.get(selectedLoadIndex));
							}catch(Exception e){}
							loadPopup.dismiss();
						} 
					});

					recordList.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
							// Remembers the tapped position for delete and load and reveals those
							// two buttons.
							selectedLoadIndex = position;

							deleteButton.setVisibility(View.VISIBLE);
							loadButton.setVisibility(View.VISIBLE);
						} 
					});


					loadPopup.showAtLocation(loadView,Gravity.CENTER, 0, 0);
				}
			}
		});

	
		// The local maxVolume hides the field of the same name but reads the same stream maximum.
		// The bar starts at the current stream volume.
		audioManager = (AudioManager) getSystemService(RockLeftActivity.this.AUDIO_SERVICE);
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		//Volume Bar
		final SeekBar musicVolumeBar = optionsView.findViewById(R.id.VolBar0);
		musicVolumeBar.setMax(maxVolume); 
		musicVolumeBar.setProgress(currentVolume);  			
		musicVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() { 
			public void onStopTrackingTouch(SeekBar seekBar) {}  
			public void onStartTrackingTouch(SeekBar seekBar) {} 
			// Each move sets the music stream directly with no flags, so no system volume panel
			// appears. With a maximum of 15, dragging to 7 calls setStreamVolume(STREAM_MUSIC, 7,
			// 0).
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {         
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			}
		});

		// Only this button removes the volume listener; the mode buttons dismiss the popup without
		// doing so.
		Button closeButton = optionsView.findViewById(R.id.dismiss);
		closeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Preferences.getInstance(RockLeftActivity.this).unregisterListener(volumeChangeListener);
				popup.dismiss();
			}
		});

		// Called after all handlers are wired. This is where the pad-volume listener gets
		// registered each time the popup opens.
		setupRecyclerView(optionsView);

		popup.showAtLocation(optionsView ,Gravity.CENTER, 0, 0);    

	}


	/**
	 * Opens the loop menu anchored to menuAnchor. Choices come back to onMenuItemClick because
	 * this activity is passed as the listener.
	 */
	@Override
	public void onPlayClicked() {
		PopupMenu popup = new PopupMenu(this, menuAnchor);

		// This activity implements OnMenuItemClickListener
		popup.setOnMenuItemClickListener(this);
		popup.getMenuInflater().inflate(R.menu.my_popup, popup.getMenu());

		popup.show();
	}


	@Override
	public void onOptionsMenuClicked() {

		showOptionsMenu();

	}

	/**
	 * Opens the other kit layout, empties the preferences file named "mySharedPrefsFilename4", and
	 * finishes so this screen leaves the back stack.
	 */
	@Override
	public void onSwitchHandClicked() {

		startActivityForResult(new Intent(getApplicationContext(), RockActivity.class), 0); 

		SharedPreferences mySharedPreferences = getBaseContext().getSharedPreferences("mySharedPrefsFilename4", Context.MODE_PRIVATE);
		SharedPreferences.Editor myEditor = mySharedPreferences.edit();
		myEditor.clear();
		myEditor.apply();

		finish();

	}	

	/**
	 * Returns to the main screen with a custom transition, empties two named preferences files,
	 * and finishes this activity.
	 */
	@Override
	public void onMainMenuClicked() {
		// open the menu
		startActivityForResult(new Intent(this, MainActivity.class), 0);
		overridePendingTransition(R.anim.animation1, R.anim.animation2);

		SharedPreferences mySharedPreferences1 = getBaseContext().getSharedPreferences("mySharedPrefsFilename1", Context.MODE_PRIVATE);
		SharedPreferences mySharedPreferences3 = getBaseContext().getSharedPreferences("mySharedPrefsFilename3", Context.MODE_PRIVATE);
		SharedPreferences.Editor myEditor1 = mySharedPreferences1.edit();
		SharedPreferences.Editor myEditor3 = mySharedPreferences3.edit();
		myEditor1.clear();
		myEditor3.clear();
		myEditor1.apply();
		myEditor3.apply();

		finish();
	}


	/**
	 * The loop player is released whether it plays or is paused. Errors from a player that is already
	 * released are swallowed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releasing the sound player frees every sample loaded in onCreate.
		soundPlayer.release();
		// A popup still attached to a destroyed activity's window would leak it, so the load popup
		// is dismissed and cleared here.
		if(loadPopup!=null){
			loadPopup.dismiss();
			loadPopup=null;
		}
		try{
			loopPlayer.release();
		}catch(Exception e){

		}
	}



	/**
	 * Each loop entry follows the same sequence: release the current player, create one for the
	 * chosen raw resource, set it to loop, start it. Releasing first keeps two loops from
	 * overlapping.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Menu  Choices

		switch (item.getItemId()) {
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

		// "Stop" plays a looping silent resource instead of leaving loopPlayer released, so later
		// calls still find a live player.
		case R.id.stopplay_id:
			loopPlayer.release();
			loopPlayer = MediaPlayer.create(this, R.raw.nosound);
			loopPlayer.setLooping(true);
			loopPlayer.start();
			return true; 

			// Open MP3 player
		case R.id.mp3_id:
			MusicPlayerLauncher.openMusicPlayer(this);
			return true;

		// Returning false for unknown items lets other handlers process them.
		default:
			return false;

		}
	}



	/**
	 * Returning false means this listener never consumes a touch.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * Pauses both the samples and the loop when the screen leaves the foreground. None of the code
	 * shown restarts the loop afterwards.
	 */
	@Override
	public void onPause() {
		super.onPause();
		soundPlayer.pause();
		// isPlaying throws on a released player, for example after the stop-recording button, so
		// the check is wrapped to keep onPause from failing.
		try{
			if(loopPlayer.isPlaying()){
				loopPlayer.pause();
			}
		}catch(Exception e){

		}
	}
	
	/**
	 * Set in onCreate to the crash pad's view and used only to anchor the loop PopupMenu.
	 */
	private View menuAnchor;

	/**
	 * Width of the view that requested the menu, captured before the ad may cover the screen and
	 * passed to MenuDialog later.
	 */
	private int popupWidth;

	/**
	 * True while the menu dialog is owed to the user because an interstitial was shown first.
	 */
	private boolean pendingPopup;

	/**
	 * If an ad is ready, it is shown first. The flag is set so onPostResume opens the menu once
	 * the activity resumes after the ad, and closing the ad requests the next one. With no ad
	 * ready, the menu opens at once.
	 */
	public void showPopUp(View anchorView) {
		popupWidth=anchorView.getWidth();
		if(interstitialAd.isLoaded()){
			interstitialAd.show();
			pendingPopup=true;
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					loadAd();
				}
			});
		}else{
			showMenuDialog();
		}
	}

	/**
	 * The flag is cleared before showing, so a failing dialog is not retried on every later
	 * resume. Exceptions from MenuDialog.show are swallowed.
	 */
	private void showMenuDialog() {
		pendingPopup=false;
		try{
			MenuDialog.show(this,popupWidth);
		}catch (Exception e){}
	}

	/**
	 * This is where a menu held back by showPopUp is opened. showMenuDialog clears the flag, so it
	 * opens only once.
	 */
	@Override
	protected void onPostResume() {
		super.onPostResume();
		if(pendingPopup){
			showMenuDialog();
		}
	}

	/**
	 * Requests a new interstitial and replaces any previous listener with one that retries only on
	 * a no-fill error. The retry waits 20000 ms, that is 20 seconds, on a Handler. Other error
	 * codes stop the retries.
	 */
	private void loadAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				if(errorCode==AdRequest.ERROR_CODE_NO_FILL){
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// A retry scheduled before the activity was destroyed finds
							// isDestroyed true and stops the chain instead of loading for a dead
							// screen.
							if (!isDestroyed()) loadAd();
						}
					},20000);
				}
			}
		});
		interstitialAd.loadAd(adRequest);
	}
}
