/*
 * Runs the question-and-answer screen: the user types a question, taps the button, and gets a
 * random yes, no or undecided reply as text, a sound and a picture. onCreate sets up the ads, the
 * sound pool, the music volume and the click handler. The handler keeps its state in the
 * activity's fields, so each tap compares its text with the previous tap's and reuses the last
 * draw when the question repeats. Back goes through the interstitial when one is loaded, and
 * otherwise goes straight to MainActivity. onDestroy frees the sound pool.
 */
package com.quanenex.askacat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.Tracker;

import java.util.Objects;
import java.util.Random;

/**
 * Suppresses deprecation warnings for the whole class, which covers calls such as the
 * three-argument SoundPool constructor.
 */
@SuppressWarnings("deprecation")
public class SecondActivity extends FragmentActivity {
	
	public int ekran = 1;
	ViewPager pager;
	PagerAdapter pagerAdapter;

	InterstitialAd mInterstitialAd;
	
	public String ask1 = "1";
	/**
	 * Holds the text from even-numbered taps; its starting value is what the first tap's question
	 * is compared against.
	 */
	public String ask2 = "2";
	public String ask3 = "";
	/**
	 * Characters of the current question, scanned for anything other than a space.
	 */
	char[] chArray;
	
	/**
	 * Answer category, 1 to 3, that picks the yes, no or undecided branch; it is 0 until the first
	 * draw, so no branch runs before then.
	 */
	public int yesOrNo = 0;
	/**
	 * Index, 1 to 20, of the reply string within the chosen category.
	 */
	public int otvet = 0;
	/**
	 * Index, 1 to 5, of the sound to play; each category maps it to its own sounds.
	 */
	public int soundRnd = 0;
	/**
	 * Index, 1 to 8, of the picture, drawn independently of the category.
	 */
	public int imgRnd = 0;
	
	/**
	 * Pool IDs from SoundPool.load for the first sound set, used by the yes branch and partly by
	 * the undecided branch.
	 */
	public int soundID1_1;
	public int soundID1_2;
	public int soundID1_3;
	public int soundID1_4;
	public int soundID1_5;
	
	/**
	 * Pool IDs for the second sound set, used by the no branch and partly by the undecided branch.
	 */
	public int soundID2_1;
	public int soundID2_2;
	public int soundID2_3;
	public int soundID2_4;
	public int soundID2_5;
	
	Random rand = new Random();
	
	/**
	 * True when the next tap stores its text in ask1; it flips after every tap.
	 */
	boolean isFirst = true;
	/**
	 * Whether the current question has a non-space character; when false, the handler leaves the
	 * answer blank and shows the waiting picture.
	 */
	boolean isRand = true;
	
	private ImageView imag;
	
	private ImageView ans;
	
	private SoundPool mSoundPool;
	SoundPool sp;
	
	private Tracker mTracker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_main2);
		
  	  // The ads SDK is initialized first, and the unit id is set before loadAd runs in
  	  // requestNewInterstitial.
  	  MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
  	  mInterstitialAd = new InterstitialAd(getBaseContext());
      mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

      // Loads the interstitial once here so it can be ready by the time Back is pressed.
      requestNewInterstitial();

      final Intent intent = new Intent(this, MainActivity.class);

      // Return to the main screen once the interstitial is dismissed
      mInterstitialAd.setAdListener(new AdListener() {
          @Override
          public void onAdClosed() {
              // Finishing removes this screen from the back stack, so Back in MainActivity does
              // not return here.
              finish();
              startActivity(intent);
          }
      });
        AppRater.app_launched(this);
          // Loads the layout's banner ad with a default request.
          AdView mAdView = findViewById(R.id.adView);
          AdRequest adRequest = new AdRequest.Builder()
        		.build();
		mAdView.loadAd(adRequest);
        
        // The pool allows one stream, so a new reply's sound stops any sound still playing from
        // the previous tap.
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // Raise the music volume to half if it is muted
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = 0.5f;
        // Half the maximum, truncated to an int: a maximum of 15 gives 7.
        int set = (int) (maxVolume * volume);
        if(currentVolume == 0)
        {
            // Flags of 0 change the volume without showing the volume panel.
            audio.setStreamVolume(AudioManager.STREAM_MUSIC,set, 0);
        }
        
    	      // The cast needs the application class to be AnalyticsApplication; any other class
    	      // throws ClassCastException here.
    	      AnalyticsApplication application = (AnalyticsApplication) getApplication();
    	      mTracker = application.getDefaultTracker();

		ImageButton ask = findViewById(R.id.imageButton);
		final ImageView ans = findViewById(R.id.imageView8);
		// Shows the waiting picture until a question is answered.
		ans.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wait_question));

        final EditText question = findViewById(R.id.editText);
        final TextView answer = findViewById(R.id.textView2);

        // All ten sounds are loaded up front; load returns at once with the ID that play needs
        // later.
        soundID1_1 = sp.load(getApplicationContext(), R.raw.sound1_1, 1);
        soundID1_2 = sp.load(getApplicationContext(), R.raw.sound1_2, 1);
        soundID1_3 = sp.load(getApplicationContext(), R.raw.sound1_3, 1);
        soundID1_4 = sp.load(getApplicationContext(), R.raw.sound1_4, 1);
        soundID1_5 = sp.load(getApplicationContext(), R.raw.sound1_5, 1);
        
        soundID2_1 = sp.load(getApplicationContext(), R.raw.sound2_1, 1);
        soundID2_2 = sp.load(getApplicationContext(), R.raw.sound2_2, 1);
        soundID2_3 = sp.load(getApplicationContext(), R.raw.sound2_3, 1);
        soundID2_4 = sp.load(getApplicationContext(), R.raw.sound2_4, 1);
        soundID2_5 = sp.load(getApplicationContext(), R.raw.sound2_5, 1);
		
		ask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Questions are stored alternately in ask1 and ask2 so a repeated question keeps its answer
				if(isFirst){ ask1 = question.getText().toString();}
				if(!isFirst){ ask2 = question.getText().toString();}
				
				// A question equal to the previous tap's text skips this block, so the earlier
				// draw and answer text stay and are shown again. For example, tapping twice with
				// "Will it rain?" stores it in ask1 and then in ask2; the second comparison
				// matches, and the same reply, sound and picture come back.
				if(!Objects.equals(ask1, ask2)){
				isRand = false;
				// Cleared first, so a blank question leaves the answer empty.
				answer.setText("");
				
				if(isFirst){ chArray = ask1.toCharArray();}
				if(!isFirst){ chArray = ask2.toCharArray();}
				
				// Only answer questions containing something other than spaces
				for(int i=0; i < chArray.length; i++){
					if(chArray[i] != ' '){
						isRand = true;
					}
				}
				// Each value is nextInt(n)+1, which keeps it from 1 to n; for example, nextInt(3)
				// returning 0 gives yesOrNo 1, the yes branch.
				if(isRand){
					yesOrNo = rand.nextInt(3)+1;
					otvet = rand.nextInt(20)+1;
					soundRnd = rand.nextInt(5)+1;
					imgRnd = rand.nextInt(8)+1;
				}
				}
				
				// Flipped after the comparison so the next tap writes the other slot and compares
				// against this one.
				if(isFirst){ isFirst = false;}
				else{ isFirst = true;}
			//ДА	
			if(yesOrNo == 1){
			// The yes branch: otvet picks one of twenty yes strings and soundRnd one of the first
			// sound set.
			if(isRand){
				if(otvet == 1){ answer.setText(R.string.yes_1); }
				if(otvet == 2){ answer.setText(R.string.yes_2); }
				if(otvet == 3){ answer.setText(R.string.yes_3); }
				if(otvet == 4){ answer.setText(R.string.yes_4); }
				if(otvet == 5){ answer.setText(R.string.yes_5); }
				if(otvet == 6){ answer.setText(R.string.yes_6); }
				if(otvet == 7){ answer.setText(R.string.yes_7); }
				if(otvet == 8){ answer.setText(R.string.yes_8); }
				if(otvet == 9){ answer.setText(R.string.yes_9); }
				if(otvet == 10){ answer.setText(R.string.yes_10); }
				if(otvet == 11){ answer.setText(R.string.yes_11); }
				if(otvet == 12){ answer.setText(R.string.yes_12); }
				if(otvet == 13){ answer.setText(R.string.yes_13); }
				if(otvet == 14){ answer.setText(R.string.yes_14); }
				if(otvet == 15){ answer.setText(R.string.yes_15); }
				if(otvet == 16){ answer.setText(R.string.yes_16); }
				if(otvet == 17){ answer.setText(R.string.yes_17); }
				if(otvet == 18){ answer.setText(R.string.yes_18); }
				if(otvet == 19){ answer.setText(R.string.yes_19); }
				if(otvet == 20){ answer.setText(R.string.yes_20); } 
				
				// Each call plays at full left and right volume, with priority 1, no loop and
				// normal rate.
				if(soundRnd == 1) { sp.play(soundID1_1, 1, 1,1,0,1f);
				}
				if(soundRnd == 2) { sp.play(soundID1_2, 1, 1,1,0,1f);
				}
				if(soundRnd == 3) { sp.play(soundID1_3, 1, 1,1,0,1f);
				}
				if(soundRnd == 4) { sp.play(soundID1_4, 1, 1,1,0,1f);
				}
				if(soundRnd == 5) { sp.play(soundID1_5, 1, 1,1,0,1f);
				}
				} }
			
			// НЕТ
			if(yesOrNo == 2){
				// Mirrors the yes branch with the no strings and the second sound set.
				if(isRand){
					if(otvet == 1){ answer.setText(R.string.no_1); }
					if(otvet == 2){ answer.setText(R.string.no_2); }
					if(otvet == 3){ answer.setText(R.string.no_3); }
					if(otvet == 4){ answer.setText(R.string.no_4); }
					if(otvet == 5){ answer.setText(R.string.no_5); }
					if(otvet == 6){ answer.setText(R.string.no_6); }
					if(otvet == 7){ answer.setText(R.string.no_7); }
					if(otvet == 8){ answer.setText(R.string.no_8); }
					if(otvet == 9){ answer.setText(R.string.no_9); }
					if(otvet == 10){ answer.setText(R.string.no_10); }
					if(otvet == 11){ answer.setText(R.string.no_11); }
					if(otvet == 12){ answer.setText(R.string.no_12); }
					if(otvet == 13){ answer.setText(R.string.no_13); }
					if(otvet == 14){ answer.setText(R.string.no_14); }
					if(otvet == 15){ answer.setText(R.string.no_15); }
					if(otvet == 16){ answer.setText(R.string.no_16); }
					if(otvet == 17){ answer.setText(R.string.no_17); }
					if(otvet == 18){ answer.setText(R.string.no_18); }
					if(otvet == 19){ answer.setText(R.string.no_19); }
					if(otvet == 20){ answer.setText(R.string.no_20); }
					
				if(soundRnd == 1) { sp.play(soundID2_1, 1, 1,1,0,1f);}
				if(soundRnd == 2) { sp.play(soundID2_2, 1, 1,1,0,1f);}
				if(soundRnd == 3) { sp.play(soundID2_3, 1, 1,1,0,1f);}
				if(soundRnd == 4) { sp.play(soundID2_4, 1, 1,1,0,1f);}
				if(soundRnd == 5) { sp.play(soundID2_5, 1, 1,1,0,1f);}
				}}
			
			// НЕ ЗНАЮ
			if(yesOrNo == 3){
				// The undecided branch mixes both sets: soundRnd 1 and 2 play set one's third and
				// fifth sounds, and 3 to 5 play set two's third to fifth.
				if(isRand){
					if(otvet == 1){ answer.setText(R.string.ne_1); }
					if(otvet == 2){ answer.setText(R.string.ne_2); }
					if(otvet == 3){ answer.setText(R.string.ne_3); }
					if(otvet == 4){ answer.setText(R.string.ne_4); }
					if(otvet == 5){ answer.setText(R.string.ne_5); }
					if(otvet == 6){ answer.setText(R.string.ne_6); }
					if(otvet == 7){ answer.setText(R.string.ne_7); }
					if(otvet == 8){ answer.setText(R.string.ne_8); }
					if(otvet == 9){ answer.setText(R.string.ne_9); }
					if(otvet == 10){ answer.setText(R.string.ne_10); }
					if(otvet == 11){ answer.setText(R.string.ne_11); }
					if(otvet == 12){ answer.setText(R.string.ne_12); }
					if(otvet == 13){ answer.setText(R.string.ne_13); }
					if(otvet == 14){ answer.setText(R.string.ne_14); }
					if(otvet == 15){ answer.setText(R.string.ne_15); }
					if(otvet == 16){ answer.setText(R.string.ne_16); }
					if(otvet == 17){ answer.setText(R.string.ne_17); }
					if(otvet == 18){ answer.setText(R.string.ne_18); }
					if(otvet == 19){ answer.setText(R.string.ne_19); }
					if(otvet == 20){ answer.setText(R.string.ne_20); }
					
					if(soundRnd == 1) { sp.play(soundID1_3, 1, 1,1,0,1f);}
					if(soundRnd == 2) { sp.play(soundID1_5, 1, 1,1,0,1f);}
					if(soundRnd == 3) { sp.play(soundID2_3, 1, 1,1,0,1f);}
					if(soundRnd == 4) { sp.play(soundID2_4, 1, 1,1,0,1f);}
					if(soundRnd == 5) { sp.play(soundID2_5, 1, 1,1,0,1f);}
					
					}}
			// imgRnd picks among four yes_ and four no_ drawables; the chosen one is decoded from
			// resources on every tap.
			if(isRand){
			if(imgRnd == 1) { ans.setImageBitmap(BitmapFactory.decodeResource(getBaseContext().getResources(), R.drawable.yes_1));	}
			if(imgRnd == 2) { ans.setImageBitmap(BitmapFactory.decodeResource(getBaseContext().getResources(), R.drawable.yes_2));	}
			if(imgRnd == 3) { ans.setImageBitmap(BitmapFactory.decodeResource(getBaseContext().getResources(), R.drawable.yes_3));	}
			if(imgRnd == 4) { ans.setImageBitmap(BitmapFactory.decodeResource(getBaseContext().getResources(), R.drawable.yes_4));	}
			if(imgRnd == 5) { ans.setImageBitmap(BitmapFactory.decodeResource(getBaseContext().getResources(), R.drawable.no_1));	}
			if(imgRnd == 6) { ans.setImageBitmap(BitmapFactory.decodeResource(getBaseContext().getResources(), R.drawable.no_2));	}
			if(imgRnd == 7) { ans.setImageBitmap(BitmapFactory.decodeResource(getBaseContext().getResources(), R.drawable.no_3));	}
			if(imgRnd == 8) { ans.setImageBitmap(BitmapFactory.decodeResource(getBaseContext().getResources(), R.drawable.no_4));	}
			}
			// A blank question, including a repeated blank one, resets the picture to the waiting
			// one.
			if(!isRand){ ans.setImageBitmap(BitmapFactory.decodeResource(getBaseContext().getResources(), R.drawable.wait_question));	}
			}
			
		});
	}
	
	
	/**
	 * Any finger-down on the screen hides the keyboard before the event is delivered; returning
	 * super's result leaves normal touch handling unchanged.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
	    if(ev.getAction() == MotionEvent.ACTION_DOWN) {
	            hideKeyboard();
	    }
	    return super.dispatchTouchEvent( ev );
	}
			
	private void hideKeyboard() {
	    // The decor view's window token lets the keyboard be hidden whichever view in the window
	    // has focus.
	    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(
	        getWindow().getDecorView().getWindowToken(), 0 );
	}
	
	/**
	 * Back is handled here without calling super: if an ad is ready it is shown, and its listener
	 * opens MainActivity when it closes; otherwise the activity finishes and opens MainActivity
	 * directly.
	 */
	@Override
	public void onBackPressed() {
		
			final Intent intent = new Intent(this, MainActivity.class);
		
	    if (mInterstitialAd.isLoaded()) {
	        mInterstitialAd.show();
	    } else {
	    	finish();
			startActivity(intent);
	    }
	}
	@Override
	protected void onDestroy() {
		// Frees the pool's resources; the stored sound IDs cannot be played after this.
		sp.release();
		super.onDestroy();
	}
	/**
	 * Asks for confirmation: the positive button ends the whole process through System.exit, and
	 * the negative button only closes the dialog.
	 */
	private void openQuitDialog()
    {
        AlertDialog.Builder quitDialog = new AlertDialog.Builder(this);
        quitDialog.setTitle(R.string.back_btn1);

        quitDialog.setPositiveButton(R.string.back_btn_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
            }

        });

        quitDialog.setNegativeButton(R.string.back_btn_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        quitDialog.show();
    }
	/**
	 * Builds a default ad request and starts loading the interstitial; isLoaded in onBackPressed
	 * becomes true only once this load completes.
	 */
	private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
            .build();

        mInterstitialAd.loadAd(adRequest);
	}
}
