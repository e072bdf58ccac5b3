/*
 * Full-screen drum kit screen: each drum or cymbal image plays a sample from SoundPlayer on
 * ACTION_DOWN, at a volume held in a float field and read from Preferences. The mode fields
 * reverbMode, rimshotMode, hihatMode and cymbalMode choose which preloaded sample a pad plays, and
 * the options popup sets them. That popup also drives recording, playback and deletion of
 * recordings, the music stream volume, and a RecyclerView of per-instrument sliders whose stored
 * values reach the volume fields through prefsListener. MenuListener callbacks open a popup menu
 * that swaps the looping background MediaPlayer, or leave for another activity. When an
 * interstitial ad is loaded, showPopUp shows it first and sets pendingPopup, and onPostResume then
 * opens the menu dialog.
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

public class RockDbLeftActivity
		extends Activity
		implements OnTouchListener, OnMenuItemClickListener, MenuListener
{
	/**
	 * Loads every pad sample in onCreate and returns the ids kept in the fields below. It also
	 * records and plays recordings, is paused in onPause and is released in onDestroy.
	 */
	SoundPlayer soundPlayer;
	AudioManager audioManager;    
	/**
	 * Background loop. Each loop choice in onMenuItemClick releases this player and replaces it,
	 * so at most one loop is held at a time.
	 */
	private MediaPlayer loopPlayer;

	
	// Switch Position
	
	int reverbMode=1;
	/**
	 * 1 makes the rim pads play the rimshot samples. 2 ("RimShot Off" in the options popup) makes
	 * them play the snare samples instead.
	 */
	int rimshotMode=1;
	/**
	 * Selects which of the three hi-hat sample pairs (closed and open) the hi-hat pads play. Any
	 * value other than 1 to 3 makes those pads silent.
	 */
	int hihatMode=1;
	/**
	 * 1 makes imageView14 play crash3Sound and 2 makes it play splashSound. The options popup also
	 * swaps that view's drawable to match.
	 */
	int cymbalMode=1;
	
	// Sound Ids
	
	private int snareSound=0;
	/**
	 * Ids returned by soundPlayer.loadSound and stay 0 until onCreate assigns them. The pads that
	 * pick a sample by mode skip playback while the chosen id is still 0.
	 */
	private int bassSound=0;
	private int tom1Sound=0;
	private int tom2Sound=0;
	private int tom3Sound=0;
	private int hihat1Sound=0;
	private int hihatOpen1Sound=0;
	private int crash1Sound=0;
	private int crash3Sound=0;
	private int crash4Sound=0;
	private int rideSound=0;
	private int sidestickSound=0;
	private int bellSound=0;
	private int rimshotSound=0;
	private int chinaSound=0;
	private int splashSound=0;
	/**
	 * Room variants, played when reverbMode is 2.
	 */
	private int snareRoomSound=0;
	private int bassRoomSound=0;
	private int tom1RoomSound=0;
	private int tom2RoomSound=0;
	private int tom3RoomSound=0;
	private int hihat2Sound=0;
	private int hihatOpen2Sound=0;
	private int rimshotRoomSound=0;
	/**
	 * Hall variants, played when reverbMode is 3. Mode 1 plays the plain samples loaded above.
	 */
	private int snareHallSound=0;
	private int bassHallSound=0;
	private int tom1HallSound=0;
	private int tom2HallSound=0;
	private int tom3HallSound=0;
	private int hihat3Sound=0;
	private int hihatOpen3Sound=0;
	private int rimshotHallSound=0;
	
	/**
	 * The same view as imageView14. The crash and splash buttons change its drawable.
	 */
	ImageView cymbalImage;
	/**
	 * Kept as a field so onDestroy can dismiss the recordings popup if it is still showing.
	 */
	PopupWindow loadPopup;
	private InterstitialAd interstitialAd;

    /**
     * Maximum index of STREAM_MUSIC, read in onCreate. It is the default for every stored slider
     * value and the range given to SeekBarAdapter. For example, with a maximum of 15 and nothing
     * stored, each volume field becomes 15.0.
     */
    private int maxVolume;
    
    // Volumes from the seek bars
    
    private float snareVolume;
    /**
     * Each volume is an int from Preferences widened to float and passed to playSound. The
     * seekBarKey indexes run 1 snare, 2 rimshot, 3 sidestick, 4 bass, 5 to 7 toms, 8 open hi-hat,
     * 9 hi-hat, 10 to 12 crashes, 13 splash, 14 ride, 15 bell and 16 china.
     */
    private float rimshotVolume;
    private float sidestickVolume;
    private float bassVolume;
    private float tom1Volume;
    private float tom2Volume;
    private float tom3Volume;
    private float hihatOpenVolume;
    private float hihatVolume;
    private float crash1Volume;
    private float crash3Volume;
    private float crash4Volume;
    private float splashVolume;
    private float rideVolume;
    private float bellVolume;
    private float chinaVolume;

/**
 * Row last tapped in the recordings list. It is a field, so it carries over between openings of
 * that list.
 */
int selectedIndex = 0;
/**
 * Copies a changed slider value into its volume field, so the next hit uses it without reloading
 * every value. Keys that match none of seekBarKey(1) to seekBarKey(16) are ignored.
 */
private OnSharedPreferenceChangeListener prefsListener =
	new OnSharedPreferenceChangeListener()
	{
		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs,
		                                      String key)
		{
			// Compares the key against each index in turn. For example, a change to seekBarKey(4)
			// re-reads that int with maxVolume as default and stores it in bassVolume.
			if (key.equals(seekBarKey(1)))
				snareVolume=prefs.getInt(seekBarKey(1),maxVolume);
			else if(key.equals(seekBarKey(2)))
				rimshotVolume=prefs.getInt(seekBarKey(2),maxVolume);
			else if(key.equals(seekBarKey(3)))
				sidestickVolume=prefs.getInt(seekBarKey(3),maxVolume);
			else if(key.equals(seekBarKey(4)))
				bassVolume=prefs.getInt(seekBarKey(4),maxVolume);
			else if(key.equals(seekBarKey(5)))
				tom1Volume=prefs.getInt(seekBarKey(5),maxVolume);
			else if(key.equals(seekBarKey(6)))
				tom2Volume=prefs.getInt(seekBarKey(6),maxVolume);
			else if(key.equals(seekBarKey(7)))
				tom3Volume=prefs.getInt(seekBarKey(7),maxVolume);
			else if(key.equals(seekBarKey(8)))
				hihatOpenVolume=prefs.getInt(seekBarKey(8),maxVolume);
			else if(key.equals(seekBarKey(9)))
				hihatVolume=prefs.getInt(seekBarKey(9),maxVolume);
			else if(key.equals(seekBarKey(10)))
				crash1Volume=prefs.getInt(seekBarKey(10),maxVolume);
			else if(key.equals(seekBarKey(11)))
				crash3Volume=prefs.getInt(seekBarKey(11),maxVolume);
			else if(key.equals(seekBarKey(12)))
				crash4Volume=prefs.getInt(seekBarKey(12),maxVolume);
			else if(key.equals(seekBarKey(13)))
				splashVolume=prefs.getInt(seekBarKey(13),maxVolume);
			else if(key.equals(seekBarKey(14)))
				rideVolume=prefs.getInt(seekBarKey(14),maxVolume);
			else if(key.equals(seekBarKey(15)))
				bellVolume=prefs.getInt(seekBarKey(15),maxVolume);
			else if(key.equals(seekBarKey(16)))
				chinaVolume=prefs.getInt(seekBarKey(16),maxVolume);
		}
	};

/**
 * Scopes the slider keys to this activity class, so another activity using the same scheme keeps
 * separate values. For example, index 7 yields the local class name followed by "_SeekBar_7".
 */
private String seekBarKey(int index){
	String key = getLocalClassName() + "_SeekBar_" + index;
	return key; 
}

/**
 * Fills the options popup's slider list and hooks prefsListener to the shared Preferences. It
 * needs maxVolume to be set already, because that value bounds each slider.
 */
private void setupRecycler(View view)
{
	RecyclerView recycler = (RecyclerView) view.findViewById(R.id.recyclerView);
	recycler.setHasFixedSize(true);
	recycler.setNestedScrollingEnabled(false);
	recycler.setLayoutManager(new LinearLayoutManager(this));
	recycler.setAdapter(new SeekBarAdapter(this, maxVolume));
	
	Preferences prefs = Preferences.getInstance(this);
	// Unregistering before registering keeps repeated openings of the options popup from stacking
	// registrations of the same listener.
	prefs.unregisterListener(prefsListener);
	prefs.registerListener(prefsListener);
}

/**
 * Width of the view that opened the menu. It is captured before any ad shows so the dialog can be
 * sized later in showMenuDialog.
 */
private int popupWidth;
/**
 * Set when an ad is shown in place of the menu dialog. onPostResume reads it to open the dialog
 * once the activity is resumed again.
 */
private boolean pendingPopup;
/**
 * Clears pendingPopup before showing, so a later resume does not open the dialog a second time.
 * Any exception from MenuDialog.show is ignored and leaves no dialog.
 */
private void showMenuDialog()
{
	pendingPopup = false;
	try {MenuDialog.show(this, popupWidth);}
	catch (Exception e) {}
}

/**
 * Requests the next interstitial and installs a listener that replaces any earlier one, including
 * the onAdClosed listener set in showPopUp.
 */
private void loadAd()
{
	AdRequest request = new AdRequest.Builder().build();
	interstitialAd.setAdListener(new AdListener() {
		@Override
		public void onAdFailedToLoad(int errorCode) {
			// no ad was available: try again later
			if (errorCode == AdRequest.ERROR_CODE_NO_FILL)
				new Handler().postDelayed(new Runnable() {
					@Override public void run() {
						if (!isDestroyed()) loadAd();
					}
				}, 20000);
		}
	});
	interstitialAd.loadAd(request);
}

/**
 * Reads all sixteen stored slider values with maxVolume as default. It is run once, from onCreate,
 * so later changes arrive only through prefsListener.
 */
private void loadSeekValues(){

	snareVolume=Preferences.getInstance(this).getInt(seekBarKey(1),maxVolume);
	rimshotVolume=Preferences.getInstance(this).getInt(seekBarKey(2),maxVolume);
	sidestickVolume=Preferences.getInstance(this).getInt(seekBarKey(3),maxVolume);
	bassVolume=Preferences.getInstance(this).getInt(seekBarKey(4),maxVolume);
	tom1Volume=Preferences.getInstance(this).getInt(seekBarKey(5),maxVolume);
	tom2Volume=Preferences.getInstance(this).getInt(seekBarKey(6),maxVolume);
	tom3Volume=Preferences.getInstance(this).getInt(seekBarKey(7),maxVolume);
	hihatOpenVolume=Preferences.getInstance(this).getInt(seekBarKey(8),maxVolume);
	hihatVolume=Preferences.getInstance(this).getInt(seekBarKey(9),maxVolume);
	crash1Volume=Preferences.getInstance(this).getInt(seekBarKey(10),maxVolume);
	crash3Volume=Preferences.getInstance(this).getInt(seekBarKey(11),maxVolume);
	crash4Volume=Preferences.getInstance(this).getInt(seekBarKey(12),maxVolume);
	splashVolume=Preferences.getInstance(this).getInt(seekBarKey(13),maxVolume);
	rideVolume=Preferences.getInstance(this).getInt(seekBarKey(14),maxVolume);
	bellVolume=Preferences.getInstance(this).getInt(seekBarKey(15),maxVolume);
	chinaVolume=Preferences.getInstance(this).getInt(seekBarKey(16),maxVolume);
}

@Override
protected void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
	
	// A window feature must be requested before setContentView, so this order cannot change.
	// Full-screen flags hide the status bar.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	getWindow().setFlags(
		WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN
	);
	setContentView(R.layout.drumleft_5);
   	
	audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
	// Must be set before the loader thread below starts, because loadSeekValues uses it as the
	// default. Otherwise every unset volume would read as 0.
	maxVolume=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

	// Reads the stored volumes off the UI thread while onCreate continues loading samples.
	new Thread(new Runnable() {

		@Override
		public void run() {
			loadSeekValues();			
		}

	}).start();	
	System.gc();

	cymbalImage = findViewById(R.id.imageView14);
	//interstitial ad	
	interstitialAd=new InterstitialAd(this);
	interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	AdRequest request = new AdRequest.Builder().build();
	// This first request has no listener attached, so the no-fill retry in loadAd applies only to
	// requests made after an ad closes.
	interstitialAd.loadAd(request);
    // Hardware volume keys then adjust STREAM_MUSIC, the same stream whose range scales the
    // sliders.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
	soundPlayer = new SoundPlayer(this);

	// Plain samples, used when reverbMode is 1, plus the pads that do not depend on a mode: ride,
	// crashes, china, bell, splash and sidestick.
	snareSound=soundPlayer.loadSound(R.raw.snare_1);
	bassSound=soundPlayer.loadSound(R.raw.bass_1r);
	tom1Sound=soundPlayer.loadSound(R.raw.tom_1r);
	tom2Sound=soundPlayer.loadSound(R.raw.tom_2r);
	tom3Sound=soundPlayer.loadSound(R.raw.tom_3r);
	sidestickSound=soundPlayer.loadSound(R.raw.sidestick_1);
	rimshotSound=soundPlayer.loadSound(R.raw.rimshot_1);
	rideSound=soundPlayer.loadSound(R.raw.ride_1);
	crash1Sound=soundPlayer.loadSound(R.raw.crash_1);
	crash3Sound=soundPlayer.loadSound(R.raw.crash_3);
	crash4Sound=soundPlayer.loadSound(R.raw.crash_4);
	chinaSound=soundPlayer.loadSound(R.raw.chinese_1);
	bellSound=soundPlayer.loadSound(R.raw.bell_1);
	splashSound=soundPlayer.loadSound(R.raw.splash_1);
	hihatOpen1Sound=soundPlayer.loadSound(R.raw.hiopen_1);
	hihat1Sound=soundPlayer.loadSound(R.raw.hihat_1);
	
	// Second and third hi-hat sets, chosen by hihatMode 2 and 3.
	hihatOpen2Sound=soundPlayer.loadSound(R.raw.hiopen_2);	
	hihat2Sound=soundPlayer.loadSound(R.raw.hihat_2);
	hihatOpen3Sound=soundPlayer.loadSound(R.raw.hiopen_3);	
	hihat3Sound=soundPlayer.loadSound(R.raw.hihat_3);
	
	snareRoomSound=soundPlayer.loadSound(R.raw.snare_1_room);
	bassRoomSound=soundPlayer.loadSound(R.raw.bass_1r_room);
	tom1RoomSound=soundPlayer.loadSound(R.raw.tom_1r_room );
	tom2RoomSound=soundPlayer.loadSound(R.raw.tom_2r_room );
	tom3RoomSound=soundPlayer.loadSound(R.raw.tom_3r_room );
	rimshotRoomSound=soundPlayer.loadSound(R.raw.rimshot_1_room);
	
	snareHallSound=soundPlayer.loadSound(R.raw.snare_1_hall);
	bassHallSound=soundPlayer.loadSound(R.raw.bass_1r_hall);
	tom1HallSound=soundPlayer.loadSound(R.raw.tom_1r_hall);
	tom2HallSound=soundPlayer.loadSound(R.raw.tom_2r_hall);
	tom3HallSound=soundPlayer.loadSound(R.raw.tom_3r_hall);
	rimshotHallSound=soundPlayer.loadSound(R.raw.rimshot_1_hall);
	
	if(reverbMode==1){
	}
	if(rimshotMode==2){
	}
	if(hihatMode==3){
	}
	if(cymbalMode==4){
	}

//Clickable images in the Set layout which cause sounds on touch
	final	ImageView imageView1 = (ImageView)findViewById(R.id.imageView1);
		// Every pad listener follows one pattern. ACTION_DOWN plays the sample and returns true to
		// consume the gesture, and every other action returns false. A pad therefore sounds once
		// per touch, on the press and not on release.
		imageView1.setOnTouchListener(new OnTouchListener() {
	      
			@Override
			public boolean onTouch(View v, MotionEvent event) {
	    	 
				int action = event.getAction();
				switch (action)
				{
					case MotionEvent.ACTION_DOWN:
					Animation fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein_anim2);
	       			imageView1.startAnimation(fadeInAnimation);
				    Animation fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout_anim2);
	       			imageView1.startAnimation(fadeOutAnimation);

				// The listener is attached only to this view, so this case always matches.
				switch(v.getId())
				{
					
				case R.id.imageView1:				
 	    		// At most one of these branches runs, chosen by reverbMode. For example, with
 	    		// reverbMode 2 the room bass sample plays at bassVolume, and a reverbMode outside
 	    		// 1 to 3 plays nothing.
 	    		if(reverbMode==1&&bassSound!=0){  soundPlayer.playSound(bassSound,bassVolume);
 	    		}
 	    		if(reverbMode==2&&bassRoomSound!=0){  soundPlayer.playSound(bassRoomSound,bassVolume);
 	    	    }
 	    		if(reverbMode==3&&bassHallSound!=0){  soundPlayer.playSound(bassHallSound,bassVolume);
 	    	    }
					break;					

				}
				return true;
			
			}
			return false;
	}
			

			});	

		final	ImageView imageView07 = (ImageView)findViewById(R.id.imageView07);
		// A second bass pad. It plays the same bass samples and volume as imageView1.
		imageView07.setOnTouchListener(new OnTouchListener() {
	      
			@Override
			public boolean onTouch(View v, MotionEvent event) {
	    	 
				int action = event.getAction();
				switch (action)
				{
					case MotionEvent.ACTION_DOWN:
					Animation fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein_anim2);
	       			imageView1.startAnimation(fadeInAnimation);
				    Animation fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout_anim2);
	       			imageView1.startAnimation(fadeOutAnimation);

				switch(v.getId())
				{
					
				case R.id.imageView07:				
 	    		if(reverbMode==1&&bassSound!=0){  soundPlayer.playSound(bassSound,bassVolume);
 	    		}
 	    		if(reverbMode==2&&bassRoomSound!=0){  soundPlayer.playSound(bassRoomSound,bassVolume);
 	    	    }
 	    		if(reverbMode==3&&bassHallSound!=0){  soundPlayer.playSound(bassHallSound,bassVolume);
 	    	    }
					break;					

				}
				return true;
			
			}
			return false;
	}
			

			});	

		final	ImageView imageView01 = (ImageView)findViewById(R.id.imageView01);
		// Another bass pad with the same reverb-dependent choice as imageView1.
		imageView01.setOnTouchListener(new OnTouchListener() {
	      
			@Override
			public boolean onTouch(View v, MotionEvent event) {
	    	 
				int action = event.getAction();
				switch (action)
				{
					case MotionEvent.ACTION_DOWN:
					Animation fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein_anim2);
	       			imageView01.startAnimation(fadeInAnimation);
				    Animation fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout_anim2);
	       			imageView01.startAnimation(fadeOutAnimation);

				switch(v.getId())
				{
					
				case R.id.imageView01:				
 	    		if(reverbMode==1&&bassSound!=0){  soundPlayer.playSound(bassSound,bassVolume);
 	    		}
 	    		if(reverbMode==2&&bassRoomSound!=0){  soundPlayer.playSound(bassRoomSound,bassVolume);
 	    	    }
 	    		if(reverbMode==3&&bassHallSound!=0){  soundPlayer.playSound(bassHallSound,bassVolume);
 	    	    }
					break;					

				}
				return true;
			
			}
			return false;
	}
			

			});	

		final	ImageView imageView17 = (ImageView)findViewById(R.id.imageView17);
		// Fourth bass pad, again choosing the plain, room or hall bass sample by reverbMode.
		imageView17.setOnTouchListener(new OnTouchListener() {
	      
			@Override
			public boolean onTouch(View v, MotionEvent event) {
	    	 
				int action = event.getAction();
				switch (action)
				{
					case MotionEvent.ACTION_DOWN:
					Animation fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein_anim2);
	       			imageView01.startAnimation(fadeInAnimation);
				    Animation fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout_anim2);
	       			imageView01.startAnimation(fadeOutAnimation);

				switch(v.getId())
				{
					
				case R.id.imageView17:				
 	    		if(reverbMode==1&&bassSound!=0){  soundPlayer.playSound(bassSound,bassVolume);
 	    		}
 	    		if(reverbMode==2&&bassRoomSound!=0){  soundPlayer.playSound(bassRoomSound,bassVolume);
 	    	    }
 	    		if(reverbMode==3&&bassHallSound!=0){  soundPlayer.playSound(bassHallSound,bassVolume);
 	    	    }
					break;					

				}
				return true;
			
			}
			return false;
	}
			

			});	

	final ImageView imageView5 = (ImageView)findViewById(R.id.imageView5);
	// Snare pad. It plays the snare variant for the current reverbMode at snareVolume and runs the
	// movedown animation.
	imageView5.setOnTouchListener(new OnTouchListener() {
      
		@Override
		public boolean onTouch(View v, MotionEvent event) {
    	 
			int action = event.getAction();
			switch (action)
			{
				case MotionEvent.ACTION_DOWN:
				Animation moveDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.movedown);
       			imageView5.startAnimation(moveDownAnimation);

			switch(v.getId())
			{
				
			case R.id.imageView5:				
    		if(reverbMode==1&&snareSound!=0){ soundPlayer.playSound(snareSound,snareVolume);
    		}
    		if(reverbMode==2&&snareRoomSound!=0){  soundPlayer.playSound(snareRoomSound,snareVolume);
    	    }
    		if(reverbMode==3&&snareHallSound!=0){  soundPlayer.playSound(snareHallSound,snareVolume);
    	    }
				break;					

			}
			return true;
		}
		return false;
}
		

		});			

	final ImageView imageView3 = (ImageView)findViewById(R.id.imageView3);
	// First tom pad. Its variant is chosen by reverbMode and played at tom1Volume.
	imageView3.setOnTouchListener(new OnTouchListener() {
      
		@Override
		public boolean onTouch(View v, MotionEvent event) {
    	 
			int action = event.getAction();
			switch (action)
			{
				case MotionEvent.ACTION_DOWN:
				Animation moveDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.movedown);
   			imageView3.startAnimation(moveDownAnimation);

			switch(v.getId())
			{
				
			case R.id.imageView3:				
    		if(reverbMode==1&&tom1Sound!=0){  soundPlayer.playSound(tom1Sound,tom1Volume);
    		}
    		if(reverbMode==2&&tom1RoomSound!=0){  soundPlayer.playSound(tom1RoomSound,tom1Volume);
    	    }
    		if(reverbMode==3&&tom1HallSound!=0){  soundPlayer.playSound(tom1HallSound,tom1Volume);
    	    }
				break;					

			}
			return true;
		
		}
		return false;
}
		

		});			

		
	
	final ImageView imageView4 = (ImageView)findViewById(R.id.imageView4);
	// Second tom pad, following the same reverb choice at tom2Volume.
	imageView4.setOnTouchListener(new OnTouchListener() {
      
		@Override
		public boolean onTouch(View v, MotionEvent event) {
    	 
			int action = event.getAction();
			switch (action)
			{
				case MotionEvent.ACTION_DOWN:
				Animation moveDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.movedown);
    			imageView4.startAnimation(moveDownAnimation);

			switch(v.getId())
			{
				
			case R.id.imageView4:				
    		if(reverbMode==1&&tom2Sound!=0){  soundPlayer.playSound(tom2Sound,tom2Volume);
    		}
    		if(reverbMode==2&&tom2RoomSound!=0){   soundPlayer.playSound(tom2RoomSound,tom2Volume);
    	    }
    		if(reverbMode==3&&tom2HallSound!=0){   soundPlayer.playSound(tom2HallSound,tom2Volume);
    	    }
				break;					

			}
			return true;
		
		}
		return false;
}
		

		});			
	final ImageView imageView2 = (ImageView)findViewById(R.id.imageView2);
	// Third tom pad, following the same reverb choice at tom3Volume.
	imageView2.setOnTouchListener(new OnTouchListener() {
      
		@Override
		public boolean onTouch(View v, MotionEvent event) {
    	 
			int action = event.getAction();
			switch (action)
			{
				case MotionEvent.ACTION_DOWN:
				Animation moveDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.movedown);
    			imageView2.startAnimation(moveDownAnimation);

			switch(v.getId())
			{
				
			case R.id.imageView2:				
    		if(reverbMode==1&&tom3Sound!=0){  soundPlayer.playSound(tom3Sound,tom3Volume);
    		}
    		if(reverbMode==2&&tom3RoomSound!=0){  soundPlayer.playSound(tom3RoomSound,tom3Volume);
    	    }
    		if(reverbMode==3&&tom3HallSound!=0){  soundPlayer.playSound(tom3HallSound,tom3Volume);
    	    }
				break;					

			}
			return true;
		
		}
		return false;
}
		

		});			
	final ImageView imageView8 = (ImageView)findViewById(R.id.imageView8);
	// Ride pad. It plays rideSound directly, with no reverb variant and no check for a zero id.
	imageView8.setOnTouchListener(new OnTouchListener() {
      
		@Override
		public boolean onTouch(View v, MotionEvent event) {
    	 
			int action = event.getAction();
			switch (action)
			{
				case MotionEvent.ACTION_DOWN:
				Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_ride);
    			imageView8.startAnimation(rotateAnimation);
    			
 	    		soundPlayer.playSound(rideSound,rideVolume);				
				return true;					
			}
			return false;
}
		

		});
	
	// anchor of the sound pop-up menu
	menuAnchor=findViewById(R.id.imageView7);
	
	
	// This view is also menuAnchor, which anchors the popup menu in onPlayClicked and receives the
	// rotate animation here. It plays crash1Sound with no mode check.
	final ImageView imageView7 = (ImageView)findViewById(R.id.imageView7);
	imageView7.setOnTouchListener(new OnTouchListener() {
      
		@Override
		public boolean onTouch(View v, MotionEvent event) {
    	 
			int action = event.getAction();
			switch (action)
			{
				case MotionEvent.ACTION_DOWN:
				Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_left);
    			menuAnchor.startAnimation(rotateAnimation);
    			
 	    		soundPlayer.playSound(crash1Sound,crash1Volume);			
				
				return true;					
			}
			
			return false;
}
		

		});

	final ImageView imageView14 = (ImageView)findViewById(R.id.imageView14);
	// Crash or splash pad, depending on cymbalMode. Any value other than 1 or 2 animates the
	// cymbal without a sound.
	imageView14.setOnTouchListener(new OnTouchListener() {
      
		@Override
		public boolean onTouch(View v, MotionEvent event) {
    	 
			int action = event.getAction();
			switch (action)
			{
				case MotionEvent.ACTION_DOWN:
					Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_left);
	   			imageView14.startAnimation(rotateAnimation);
					switch(v.getId())
					{
						
					// For example, after the Splash button sets cymbalMode to 2, a touch plays
					// splashSound at splashVolume instead of crash3Sound at crash3Volume.
					case R.id.imageView14:				
		    		if(cymbalMode==1&&crash3Sound!=0){ soundPlayer.playSound(crash3Sound,crash3Volume);
		    		}
		    		if(cymbalMode==2&&splashSound!=0){  soundPlayer.playSound(splashSound,splashVolume);
		    	    }

					break;					
			}
					return true;
			
			}
			return false;
}
		

		});
	
	final ImageView imageView15 = (ImageView)findViewById(R.id.imageView15);
	// Right-hand crash pad, always playing crash4Sound at crash4Volume.
	imageView15.setOnTouchListener(new OnTouchListener() {
      
		@Override
		public boolean onTouch(View v, MotionEvent event) {
    	 
			int action = event.getAction();
			switch (action)
			{
				case MotionEvent.ACTION_DOWN:
				Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_right);
    			imageView15.startAnimation(rotateAnimation);
    			
 	    		soundPlayer.playSound(crash4Sound,crash4Volume);				
				
				return true;					
			}
			
			return false;
}
		

		});
	final ImageView imageView6 = (ImageView)findViewById(R.id.imageView6);
	// China cymbal pad, played at chinaVolume.
	imageView6.setOnTouchListener(new OnTouchListener() {
      
		@Override
		public boolean onTouch(View v, MotionEvent event) {
    	 
			int action = event.getAction();
			switch (action)
			{
				case MotionEvent.ACTION_DOWN:
					Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_left);
	   			imageView6.startAnimation(rotateAnimation);	
 				
 	    		soundPlayer.playSound(chinaSound,chinaVolume);				
				
				return true;					
			}
			
			return false;
}
		

		});	
	
	final ImageView imageView16 = (ImageView)findViewById(R.id.imageView16);
	// Closed hi-hat. hihatMode picks set 1, 2 or 3 and every set shares hihatVolume.
	imageView16.setOnTouchListener(new OnTouchListener() {
      
		@Override
		public boolean onTouch(View v, MotionEvent event) {
    	 
			int action = event.getAction();
			switch (action)
			{
				case MotionEvent.ACTION_DOWN:
				Animation moveDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.movedown2);
    			imageView16.startAnimation(moveDownAnimation);

			switch(v.getId())
			{
				
			case R.id.imageView16:				
    		if(hihatMode==1&&hihat1Sound!=0){   soundPlayer.playSound(hihat1Sound,hihatVolume);
    		}
    		if(hihatMode==2&&hihat2Sound!=0){   soundPlayer.playSound(hihat2Sound,hihatVolume);
    	    }
    		if(hihatMode==3&&hihat3Sound!=0){   soundPlayer.playSound(hihat3Sound,hihatVolume);
    	    }
				break;					

			}
			return true;
	
		}
		return false;
}
		

		});
	
	final ImageView imageView13 = (ImageView)findViewById(R.id.imageView13);
	// Open hi-hat, with no animation. It uses the open sample of the set chosen by hihatMode, at
	// hihatOpenVolume.
	imageView13.setOnTouchListener(new OnTouchListener() {
      
		@Override
		public boolean onTouch(View v, MotionEvent event) {
    	 
			int action = event.getAction();
			switch (action)
			{
				case MotionEvent.ACTION_DOWN:
				

			switch(v.getId())
			{
				
			case R.id.imageView13:				
    		if(hihatMode==1&&hihatOpen1Sound!=0){   soundPlayer.playSound(hihatOpen1Sound,hihatOpenVolume);
    		}
    		if(hihatMode==2&&hihatOpen2Sound!=0){   soundPlayer.playSound(hihatOpen2Sound,hihatOpenVolume);
    	    }
    		if(hihatMode==3&&hihatOpen3Sound!=0){   soundPlayer.playSound(hihatOpen3Sound,hihatOpenVolume);
    	    }
				break;					

			}
			return true;
		
		}
		return false;
}
		

		});

	final ImageView imageView9 = (ImageView)findViewById(R.id.imageView9);
	// Bell pad. The sample is played on press with no animation.
	imageView9.setOnTouchListener(new OnTouchListener() {
      
		@Override
		public boolean onTouch(View v, MotionEvent event) {
    	 
			int action = event.getAction();
			switch (action)
			{
				case MotionEvent.ACTION_DOWN:
				 soundPlayer.playSound(bellSound,bellVolume);
				return true;					
			}
			return false;
}
		

		});
	
	// Rim pad, where both rimshotMode and reverbMode choose the sample.
	final ImageView imageView10 = (ImageView)findViewById(R.id.imageView10);
	imageView10.setOnTouchListener(new OnTouchListener() {
      
		@Override
		public boolean onTouch(View v, MotionEvent event) {
    	 
			int action = event.getAction();
			switch (action)
			{
				case MotionEvent.ACTION_DOWN:
				

			switch(v.getId())
			{
				
			case R.id.imageView10:	
				// Each reverbMode has its own pair of branches. rimshotMode 2 plays the snare
				// sample at snareVolume, and any other rimshotMode plays the rimshot sample at
				// rimshotVolume. For example, rimshotMode 1 with reverbMode 3 plays
				// rimshotHallSound, and rimshotMode 2 with reverbMode 3 plays snareHallSound.
				if(rimshotMode==2)
    		{if(reverbMode==1&&snareSound!=0){ soundPlayer.playSound(snareSound,snareVolume);
    		}}else{ if(reverbMode==1&&rimshotSound!=0){ soundPlayer.playSound(rimshotSound,rimshotVolume);	
    	}}
				if(rimshotMode==2)
	      {
	      if(reverbMode==2&&snareRoomSound!=0){  soundPlayer.playSound(snareRoomSound,snareVolume);
	    	  
	      }}else{   if(reverbMode==2&&rimshotRoomSound!=0){  soundPlayer.playSound(rimshotRoomSound,rimshotVolume);	
	      }}
				if(rimshotMode==2)
	   	      {
	   	      if(reverbMode==3&&snareHallSound!=0){  soundPlayer.playSound(snareHallSound,snareVolume);
	   	    	  
	   	      }}else{  if(reverbMode==3&&rimshotHallSound!=0){  soundPlayer.playSound(rimshotHallSound,rimshotVolume);	
	   	      }}
				break;					

			}
			return true;
		
		}
		return false;
}
		

		});	
	
	final ImageView imageView11 = (ImageView)findViewById(R.id.imageView11);
	// Second rim pad, with the same rimshotMode and reverbMode choice as imageView10.
	imageView11.setOnTouchListener(new OnTouchListener() {
    	 
		
		public boolean onTouch(View v, MotionEvent event) {
    	 
			
			int action = event.getAction();
			switch (action)
			{
				case MotionEvent.ACTION_DOWN:
				

			switch(v.getId())
			{
				
			case R.id.imageView11:	
				if(rimshotMode==2)
	    		{if(reverbMode==1&&snareSound!=0){ soundPlayer.playSound(snareSound,snareVolume);
	    		}}else{ if(reverbMode==1&&rimshotSound!=0){ soundPlayer.playSound(rimshotSound,rimshotVolume);	
	    	}}
	    		if(rimshotMode==2)
	    	      {
	    	      if(reverbMode==2&&snareRoomSound!=0){  soundPlayer.playSound(snareRoomSound,snareVolume);
	    	    	  
	    	      }}else{   if(reverbMode==2&&rimshotRoomSound!=0){  soundPlayer.playSound(rimshotRoomSound,rimshotVolume);	
	    	      }}
	    		if(rimshotMode==2)
	    	   	      {
	    	   	      if(reverbMode==3&&snareHallSound!=0){  soundPlayer.playSound(snareHallSound,snareVolume);
	    	   	    	  
	    	   	      }}else{  if(reverbMode==3&&rimshotHallSound!=0){  soundPlayer.playSound(rimshotHallSound,rimshotVolume);	
	    	   	      }}
					break;					

			}
			return true;
		
		}
		return false;
}
		
		});	
	
	final ImageView imageView12 = (ImageView)findViewById(R.id.imageView12);
	// Sidestick pad, played at sidestickVolume with no mode check.
	imageView12.setOnTouchListener(new OnTouchListener() {
      
		@Override
		public boolean onTouch(View v, MotionEvent event) {
    	 
			int action = event.getAction();
			switch (action)
			{
				case MotionEvent.ACTION_DOWN:
				 soundPlayer.playSound(sidestickSound,sidestickVolume);
				return true;					
			}
			
			
			
			return false;
}
		

		});
	
		// An idle player, so that the release in onMenuItemClick and the isPlaying check in
		// onPause have an object to act on before any loop is picked.
		loopPlayer = new MediaPlayer();

}
//for releasing the sound player and background music	
@Override
public void onDestroy()
{
	super.onDestroy();
	// The sample player and the loop player are released on every destroy.
	soundPlayer.release();   
	
	// The recordings popup is dismissed and cleared so it does not outlive the activity's window.
	if (loadPopup!=null)       
	{   
		loadPopup.dismiss();               
		loadPopup=null;                         
	}    
	
	// Exceptions from releasing the loop player are ignored, so teardown still finishes.
	try{
		loopPlayer.release();                
	} catch (Exception e)
	{      
	}                           
}

@Override            
protected void onPostResume()	
{   
	super.onPostResume();  
	// Reached when the activity resumes after an interstitial that showPopUp displayed. The menu
	// dialog deferred at that point is shown now.
	if (pendingPopup)      
		showMenuDialog();                      
}

/**
 * Captures the width before the ad, because showMenuDialog may run later from onPostResume. A
 * loaded ad is shown and the dialog deferred. Otherwise the dialog opens at once.
 */
public void showPopUp(View v)
{      
	popupWidth=v.getWidth();
	if (interstitialAd.isLoaded())
	{       
		pendingPopup=true;      
		interstitialAd.show();     
		// Installed after show(). Closing the ad then requests the next one through loadAd, which
		// installs its own retry listener in place of this one.
		interstitialAd.setAdListener(new AdListener() {   
			@Override                   
			public void onAdClosed() 
			{    
				loadAd();  
				
			}             
		});   
	}    
	else showMenuDialog();                     
}



/**
 * Handles the popup menu built in onPlayClicked. Returning true marks the item handled, and an
 * unlisted id falls through to false.
 */
@Override
public boolean onMenuItemClick(MenuItem item)
{                
    switch (item.getItemId())                       
    {                       

	case  R.id.mp3_id:
		MusicPlayerLauncher.openMusicPlayer(this);
		return true;
	
    case R.id.loop3_id:
    	 // Each loop case follows the same steps: release the current player, create one from the
    	 // chosen raw resource, set it looping and start it. The order frees the old player before
    	 // a new one claims audio resources.
    	 loopPlayer.release();
    	
    	 loopPlayer=MediaPlayer.create(RockDbLeftActivity.this,R.raw.loop_3r);
         loopPlayer.setLooping(true);
         loopPlayer.start(); 
    	
    return true;
    
    case R.id.loop4_id:
    	 loopPlayer.release();
    	
    	 loopPlayer=MediaPlayer.create(RockDbLeftActivity.this,R.raw.loop_4r);
         loopPlayer.setLooping(true);
         loopPlayer.start(); 
    	
    	return true;
    	
    case R.id.loop5_id:
    	 loopPlayer.release();
    	
    	 loopPlayer=MediaPlayer.create(RockDbLeftActivity.this,R.raw.loop_5r);
         loopPlayer.setLooping(true);
         loopPlayer.start(); 
    	
    	return true;
    	
    case R.id.loop6_id:
    	 loopPlayer.release();
    	
    	 loopPlayer=MediaPlayer.create(RockDbLeftActivity.this,R.raw.loop_6r);
         loopPlayer.setLooping(true);
         loopPlayer.start(); 
    	
    	return true;
    	
    case R.id.loop7_id:
    	 loopPlayer.release();
    	
    	 loopPlayer=MediaPlayer.create(RockDbLeftActivity.this,R.raw.loop_7r);
         loopPlayer.setLooping(true);
         loopPlayer.start(); 
    	
    	return true;
    	
    case R.id.loop8_id:
    	 loopPlayer.release();
    	
    	 loopPlayer=MediaPlayer.create(RockDbLeftActivity.this,R.raw.loop_8r);
         loopPlayer.setLooping(true);
         loopPlayer.start(); 
    	
    	return true;  
    	
    case R.id.loop1_id:
    	 loopPlayer.release();
    	
    	 loopPlayer=MediaPlayer.create(RockDbLeftActivity.this,R.raw.loop_1r);
         loopPlayer.setLooping(true);
         loopPlayer.start(); 
    	
    return true;
    
    case R.id.loop2_id:
    	 loopPlayer.release();
    	
    	 loopPlayer=MediaPlayer.create(RockDbLeftActivity.this,R.raw.loop_2r);
         loopPlayer.setLooping(true);
         loopPlayer.start(); 
    	
    	return true;
    	
    case R.id.loop13_id:
    	 loopPlayer.release();
    	
    	 loopPlayer=MediaPlayer.create(RockDbLeftActivity.this,R.raw.loop_1m);
         loopPlayer.setLooping(true);
         loopPlayer.start(); 
    	
    return true;
    
    case R.id.loop14_id:
    	 loopPlayer.release();
    	
    	 loopPlayer=MediaPlayer.create(RockDbLeftActivity.this,R.raw.loop_2m);
         loopPlayer.setLooping(true);
         loopPlayer.start(); 
    	
    	return true;
    	
    case R.id.loop15_id:
    	 loopPlayer.release();
    	
    	 loopPlayer=MediaPlayer.create(RockDbLeftActivity.this,R.raw.loop_3m);
         loopPlayer.setLooping(true);
         loopPlayer.start(); 
    	
    	return true;
    	
    case R.id.loop16_id:
    	 loopPlayer.release();
    	
    	 loopPlayer=MediaPlayer.create(RockDbLeftActivity.this,R.raw.loop_4m);
         loopPlayer.setLooping(true);
         loopPlayer.start(); 
    	
    	return true;
    	
    case R.id.loop17_id:
    	 loopPlayer.release();
    	
    	 loopPlayer=MediaPlayer.create(RockDbLeftActivity.this,R.raw.loop_5m);
         loopPlayer.setLooping(true);
         loopPlayer.start(); 
    	
    	return true;
    	
    case R.id.loop18_id:
    	 loopPlayer.release();
    	
    	 loopPlayer=MediaPlayer.create(RockDbLeftActivity.this,R.raw.loop_6m);
         loopPlayer.setLooping(true);
         loopPlayer.start(); 
    	
    	return true;
    	
    case R.id.loop19_id:
    	 loopPlayer.release();
    	
    	 loopPlayer=MediaPlayer.create(RockDbLeftActivity.this,R.raw.loop_7m);
         loopPlayer.setLooping(true);
         loopPlayer.start(); 
    	
    	return true;
    	
    case R.id.loop20_id:
    	 loopPlayer.release();
    	
    	 loopPlayer=MediaPlayer.create(RockDbLeftActivity.this,R.raw.loop_8m);
         loopPlayer.setLooping(true);
         loopPlayer.start(); 
    	
    	return true;      
    	
    case R.id.loop25_id:
    	 loopPlayer.release();
    	
    	 loopPlayer=MediaPlayer.create(RockDbLeftActivity.this,R.raw.loop_1bj);
         loopPlayer.setLooping(true);
         loopPlayer.start(); 
    	
    return true;
    
    case R.id.loop26_id:
    	 loopPlayer.release();
    	
    	 loopPlayer=MediaPlayer.create(RockDbLeftActivity.this,R.raw.loop_2bj);
         loopPlayer.setLooping(true);
         loopPlayer.start(); 
    	
    	return true;
    	
    case R.id.loop27_id:
    	 loopPlayer.release();
    	
    	 loopPlayer=MediaPlayer.create(RockDbLeftActivity.this,R.raw.loop_3bj);
         loopPlayer.setLooping(true);
         loopPlayer.start(); 
    	
    	return true;
    	
    case R.id.loop28_id:
    	 loopPlayer.release();
    	
    	 loopPlayer=MediaPlayer.create(RockDbLeftActivity.this,R.raw.loop_4bj);
         loopPlayer.setLooping(true);
         loopPlayer.start(); 
    	
    	return true;
    	
    case R.id.loop29_id:
    	 loopPlayer.release();
    	
    	 loopPlayer=MediaPlayer.create(RockDbLeftActivity.this,R.raw.loop_5bj);
         loopPlayer.setLooping(true);
         loopPlayer.start(); 
    	
    	return true;
    	
    case R.id.loop30_id:
    	 loopPlayer.release();
    	
    	 loopPlayer=MediaPlayer.create(RockDbLeftActivity.this,R.raw.loop_6bj);
         loopPlayer.setLooping(true);
         loopPlayer.start(); 
    	
    	return true;
    	
    case R.id.loop31_id:
    	 loopPlayer.release();
    	
    	 loopPlayer=MediaPlayer.create(RockDbLeftActivity.this,R.raw.loop_7bj);
         loopPlayer.setLooping(true);
         loopPlayer.start(); 
    	
    	return true;
    	
    case R.id.loop32_id:
    	 loopPlayer.release();
    	
    	 loopPlayer=MediaPlayer.create(RockDbLeftActivity.this,R.raw.loop_8bj);
         loopPlayer.setLooping(true);
         loopPlayer.start(); 
    	
    	return true;         
    	
    case R.id.loop41_id:
   	 loopPlayer.release();
   	
   	 loopPlayer=MediaPlayer.create(RockDbLeftActivity.this,R.raw.electro_loop_1);
        loopPlayer.setLooping(true);
        loopPlayer.start(); 
   	
   	return true;    
   	
    case R.id.loop42_id:
    	 loopPlayer.release();
    	
    	 loopPlayer=MediaPlayer.create(RockDbLeftActivity.this,R.raw.electro_loop_2);
         loopPlayer.setLooping(true);
         loopPlayer.start(); 
    	
    	return true; 
    	
    case R.id.loop43_id:
    	 loopPlayer.release();
    	
    	 loopPlayer=MediaPlayer.create(RockDbLeftActivity.this,R.raw.electro_loop_3);
         loopPlayer.setLooping(true);
         loopPlayer.start(); 
    	
    	return true; 
    	
    case R.id.loop44_id:
    	 loopPlayer.release();
    	
    	 loopPlayer=MediaPlayer.create(RockDbLeftActivity.this,R.raw.electro_loop_4);
         loopPlayer.setLooping(true);
         loopPlayer.start(); 
    	
    	return true; 
    	
    case R.id.loop45_id:
    	 loopPlayer.release();
    	
    	 loopPlayer=MediaPlayer.create(RockDbLeftActivity.this,R.raw.electro_loop_5);
         loopPlayer.setLooping(true);
         loopPlayer.start(); 
    	
    	return true; 
    	
    case R.id.loop46_id:
    	 loopPlayer.release();
    	
    	 loopPlayer=MediaPlayer.create(RockDbLeftActivity.this,R.raw.electro_loop_6);
         loopPlayer.setLooping(true);
         loopPlayer.start(); 
    	
    	return true; 
    	
    case R.id.loop47_id:
    	 loopPlayer.release();
    	
    	 loopPlayer=MediaPlayer.create(RockDbLeftActivity.this,R.raw.electro_loop_7);
         loopPlayer.setLooping(true);
         loopPlayer.start(); 
    	
    	return true; 
    	
    case R.id.loop48_id:
    	 loopPlayer.release();
    	
    	 loopPlayer=MediaPlayer.create(RockDbLeftActivity.this,R.raw.electro_loop_8);
         loopPlayer.setLooping(true);
         loopPlayer.start(); 
    	
    	return true; 
    	
    case R.id.stopplay_id:
    	{
   	// Stop swaps in the nosound resource as the loop, so loopPlayer stays a live player for the
   	// next release or pause.
   	loopPlayer.release();
   	
   	loopPlayer=MediaPlayer.create(RockDbLeftActivity.this,R.raw.nosound);
   	loopPlayer.setLooping(true);
   	loopPlayer.start();  
   	}
   	return true;  
   
    
    } 
	return false;                
} 

/**
 * Activity-level touch callback. It consumes nothing, so events continue to other handlers.
 */
@Override
public boolean onTouch(View v, MotionEvent event)  
{
	return false;
}
/**
 * Builds and shows the options popup from the options_menu layout. Each mode button writes a field
 * that the pad listeners read on every hit, so a change applies from the next touch. The popup is
 * focusable, so it takes key input such as back.
 */
private void showOptionsPopup(){
	LayoutInflater inflater = (LayoutInflater) this
		.getBaseContext().getSystemService(
			LAYOUT_INFLATER_SERVICE);
View layout = inflater.inflate(R.layout.options_menu, null);

//Creating the PopupWindow
final PopupWindow optionsPopup = new PopupWindow(layout,
	LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

// The reverb buttons set reverbMode to 1, 2 or 3, show a toast naming the mode and close the
// popup.
Button noReverbButton = layout.findViewById(R.id.button1);
noReverbButton.setOnClickListener(new Button.OnClickListener() {

		public void onClick(View v) {
			reverbMode=1;
			if(reverbMode==1){
				Toast.makeText(getApplicationContext(),"No Reverb", Toast.LENGTH_SHORT).show(); 
				optionsPopup.dismiss();
				
			}
			
			
		}
	});
Button roomReverbButton = layout.findViewById(R.id.button2);
roomReverbButton.setOnClickListener(new Button.OnClickListener() {

		public void onClick(View v) {
			reverbMode=2;
			if(reverbMode==2){
				Toast.makeText(getApplicationContext(),"Room Reverb", Toast.LENGTH_SHORT).show(); 
				optionsPopup.dismiss();
	
				
			}
			
			
		}
	});
Button hallReverbButton = layout.findViewById(R.id.button3);
hallReverbButton.setOnClickListener(new Button.OnClickListener() {

		public void onClick(View v) {
			reverbMode=3;
			if(reverbMode==3){
				Toast.makeText(getApplicationContext(),"Hall Reverb", Toast.LENGTH_SHORT).show(); 
				optionsPopup.dismiss();
				
			}
			
			
		}
	});
// "RimShot On" stores 1 and "RimShot Off" stores 2 in rimshotMode. The rim pads compare only
// against 2.
Button rimshotOnButton = layout.findViewById(R.id.button4);
rimshotOnButton.setOnClickListener(new Button.OnClickListener() {

		public void onClick(View v) {
			rimshotMode=1;
			if(rimshotMode==1){
				Toast.makeText(getApplicationContext(),"RimShot On", Toast.LENGTH_SHORT).show(); 
				optionsPopup.dismiss();
				
			}
			
			
		}
	});
Button rimshotOffButton = layout.findViewById(R.id.button5);
rimshotOffButton.setOnClickListener(new Button.OnClickListener() {

		public void onClick(View v) {
			rimshotMode=2;
			if(rimshotMode==2){
				Toast.makeText(getApplicationContext(),"RimShot Off", Toast.LENGTH_SHORT).show(); 
				optionsPopup.dismiss();
				
			}
			
			
		}
	});
// The hi-hat buttons store 1 to 3, picking the sample set for both the closed and open hi-hat
// pads.
Button hihat1Button = layout.findViewById(R.id.button6);
hihat1Button.setOnClickListener(new Button.OnClickListener() {

		public void onClick(View v) {
			hihatMode=1;
			if(hihatMode==1){
				Toast.makeText(getApplicationContext(),"Hi-hat 1", Toast.LENGTH_SHORT).show(); 
				optionsPopup.dismiss();
				
			}
			
			
		}
	});
Button hihat2Button = layout.findViewById(R.id.button7);
hihat2Button.setOnClickListener(new Button.OnClickListener() {

		public void onClick(View v) {
			hihatMode=2;
			if(hihatMode==2){
				Toast.makeText(getApplicationContext(),"Hi-hat 2", Toast.LENGTH_SHORT).show(); 
				optionsPopup.dismiss();
				
			}
			
			
		}
	});
Button hihat3Button = layout.findViewById(R.id.button8);
hihat3Button.setOnClickListener(new Button.OnClickListener() {

		public void onClick(View v) {
			hihatMode=3;
			if(hihatMode==3){
				Toast.makeText(getApplicationContext(),"Hi-hat 3", Toast.LENGTH_SHORT).show(); 
				optionsPopup.dismiss();
				
			}
			
			
		}
	});
// The crash and splash buttons also swap cymbalImage's drawable, so the shown cymbal matches the
// sound imageView14 plays.
Button crashButton = layout.findViewById(R.id.button9);
crashButton.setOnClickListener(new Button.OnClickListener() {

		public void onClick(View v) {
			cymbalMode=1;
			if(cymbalMode==1){
		    	cymbalImage.setImageResource(R.drawable.cymcrash_2);
				Toast.makeText(getApplicationContext(),"Crash", Toast.LENGTH_SHORT).show();
				optionsPopup.dismiss();
				
			}
			
			
		}
	});
Button splashButton = layout.findViewById(R.id.button10);
splashButton.setOnClickListener(new Button.OnClickListener() {

		public void onClick(View v) {
			cymbalMode=2;
			if(cymbalMode==2){
		    	cymbalImage.setImageResource(R.drawable.cymsplash_2);
				Toast.makeText(getApplicationContext(),"Splash", Toast.LENGTH_SHORT).show(); 
				optionsPopup.dismiss();
				
			}
			
			
		}
	});
Button recordButton = layout.findViewById(R.id.button120);
recordButton.setOnClickListener(new Button.OnClickListener() {

		public void onClick(View v) {
			 try{
				 
			      // The popup is dismissed only after startRecording returns. If it throws, the
			      // exception is ignored and the popup stays open.
			      soundPlayer.startRecording();
			   
			      
			    optionsPopup.dismiss();					   
			     
 
			   } catch (Exception e) {
			   }
		}
		});
Button stopRecordingButton = layout.findViewById(R.id.button121);			
stopRecordingButton.setOnClickListener(new Button.OnClickListener() {

		public void onClick(View v) {
			 try{
				  // Recording is stopped first, then the loop player is released. Any exception
				  // ends the handler before the popup is dismissed.
				  soundPlayer.stopRecording();
				  loopPlayer.release();
			      
			      
				  
				  optionsPopup.dismiss();
			   } catch (Exception e) {
			   }
		}
	});	
final Button loadRecordsButton = layout.findViewById(R.id.button122);
loadRecordsButton.setOnClickListener(new Button.OnClickListener() {

		public void onClick(View v) {
			// The options popup closes before the recordings popup opens. The new popup goes in
			// the loadPopup field, so onDestroy and the buttons below can dismiss it.
			optionsPopup.dismiss();			
			LayoutInflater inflater = (LayoutInflater) RockDbLeftActivity.this
			.getBaseContext().getSystemService(
				LAYOUT_INFLATER_SERVICE);
			final View layout = inflater.inflate(R.layout.loadinput, null);
			
			//Creating the PopupWindow
			loadPopup = new PopupWindow(layout,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
				ListView listView1 = (ListView)layout.findViewById(R.id.listViewload1);
				// The list entries are cast to String below, because those names are what
				// playRecording and deleteRecording take.
				final List list = soundPlayer.getRecordings();
			// With no recordings, the popup is dismissed before ever being shown and a toast
			// explains why. The buttons are wired and the popup displayed only when the list has
			// entries.
			if (list.size() ==  0)
			{
				loadPopup.dismiss();	
				Toast.makeText(RockDbLeftActivity.this, "No Records For This Drum Set", Toast.LENGTH_LONG).show();
			}
			else
			{
				listView1.setAdapter(new ArrayAdapter(RockDbLeftActivity.this, R.layout.item, R.id.title, list));
				Button cancelButton = layout.findViewById(R.id.buttonloaded1);		
				final Button loadButton = layout.findViewById(R.id.buttonloaded2);
				final Button deleteButton = layout.findViewById(R.id.buttonloaded3);			

			
				cancelButton.setOnClickListener(new OnClickListener(){
					
					public void onClick(View v) {
						loadPopup.dismiss();
					}
					});

				// Deletes the record at selectedIndex. If no row was tapped during this opening,
				// that is the previous selection or 0.
				deleteButton.setOnClickListener(new OnClickListener(){
					
					public void onClick(View v) {
						soundPlayer.deleteRecording((String) list.get(selectedIndex));
						loadPopup.dismiss();
					}
					});


				loadButton.setOnClickListener(new OnClickListener(){
					
					// Plays the entry at selectedIndex. Any failure is ignored, and the popup is
					// closed in either case.
					public void onClick(View v) {
						try	{		
							soundPlayer.playRecording((String) list.get(selectedIndex));
						} catch (Exception e) {
							
						}
						loadPopup.dismiss();
					}

					});
				
		
				
				// Tapping a row records its position for the load and delete buttons and makes
				// both buttons visible.
				listView1.setOnItemClickListener(new OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					selectedIndex = position;
					deleteButton.setVisibility(View.VISIBLE);
					loadButton.setVisibility(View.VISIBLE);
            	}
		
				});

				//Displaying the popup at the specified location, + offsets.
				loadPopup.showAtLocation(layout, Gravity.CENTER, 0, 0);
		}}
		});
//Volume Slider	
audioManager= (AudioManager) getSystemService(Context.AUDIO_SERVICE); 
// A local copy that hides the field of the same name. It is read from the same stream, so it holds
// the same value.
final int maxVolume = audioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC );
final int currentVolume = audioManager.getStreamVolume( AudioManager.STREAM_MUSIC );
SeekBar musicVolumeBar = 
layout.findViewById(R.id.VolBar0);
// The slider runs from 0 to the stream maximum and starts at the current volume, so its position
// maps directly to a volume index.
musicVolumeBar.setMax(maxVolume);
musicVolumeBar.setProgress(currentVolume);
musicVolumeBar.setOnSeekBarChangeListener(
new OnSeekBarChangeListener() {
@Override
public void onStopTrackingTouch(SeekBar seekBar) {
}
@Override
public void onStartTrackingTouch(SeekBar seekBar) {
}
@Override
public void onProgressChanged(SeekBar seekBar,
  int progress, boolean fromUser) {
// A flags value of 0 changes the volume without showing the system volume UI. The change applies
// on every progress step, not only when the drag ends.
audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
}
});					
//VolumeSlider
final Button closeButton = layout.findViewById(R.id.dismiss);
// Closing unregisters prefsListener, so slider changes reach the volume fields only while this
// popup is open. setupRecycler registers the listener again on the next opening.
closeButton.setOnClickListener(new Button.OnClickListener() {

	public void onClick(View v) {

		Preferences.getInstance(RockDbLeftActivity.this).unregisterListener(prefsListener);

		optionsPopup.dismiss();
		
	}
});
// Must run after the layout is inflated, since it looks up the RecyclerView inside this popup's
// layout.
setupRecycler(layout);
//Displaying the popup at the specified location, + offsets.
optionsPopup.showAtLocation(layout, Gravity.CENTER, 0, 0);
}
//Options Pop-up Menu
//Sound Pop-up Menu
 private View menuAnchor=null;

/**
 * Opens the loop menu from R.menu.my_popup, anchored at menuAnchor, which onCreate set. Item
 * clicks go to onMenuItemClick.
 */
@Override
public void onPlayClicked()
  {
	    
		
	    PopupMenu popup = new PopupMenu(RockDbLeftActivity.this, menuAnchor);
	            popup.setOnMenuItemClickListener(RockDbLeftActivity.this);
	            MenuInflater inflater = popup.getMenuInflater();
		    inflater.inflate(R.menu.my_popup,popup.getMenu());
		

			popup.show();
			        
	
  	
  
  }
/**
 * Starts RockDbActivity, clears a named preferences file and finishes this activity, so it does
 * not stay on the back stack.
 */
@Override
public void onSwitchHandClicked()
{
	startActivityForResult(new Intent(getApplicationContext(),RockDbActivity.class),0);
	
	 // MODE_PRIVATE opens the file privately to the app. apply writes the cleared file in the
	 // background.
	 SharedPreferences settings4 =getBaseContext().getSharedPreferences("mySharedPrefsFilename4", MODE_PRIVATE);
	    SharedPreferences.Editor editor4 = settings4.edit();
	    editor4.clear();   
	    editor4.apply();
	    finish(); 
}
@Override
public void onOptionsMenuClicked()
{
	showOptionsPopup();
}

@Override
public void onMainMenuClicked()
{
	// overridePendingTransition must follow the start call directly to take effect. Then two named
	// preference files are cleared and this activity finishes.
	startActivityForResult(new Intent(RockDbLeftActivity.this,MainActivity.class),0);
	overridePendingTransition(R.anim.animation1, R.anim.animation2);
	
	 SharedPreferences settings =getBaseContext().getSharedPreferences("mySharedPrefsFilename1", MODE_PRIVATE);
	    SharedPreferences settings3 =getBaseContext().getSharedPreferences("mySharedPrefsFilename3", MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	   SharedPreferences.Editor editor3 = settings3.edit();
	    editor.clear();
	    editor3.clear();
	    editor.apply();
	    editor3.apply();
		finish();
}

@Override
public void onPause()
{
	// Pauses the samples and the loop when the activity leaves the foreground. An exception from
	// checking or pausing the loop player, such as one already released by stop recording, is
	// ignored.
	super.onPause();
	soundPlayer.pause();
	try{if(loopPlayer.isPlaying())
	{
		loopPlayer.pause();
	}}catch(Exception ex){}
	
}}
