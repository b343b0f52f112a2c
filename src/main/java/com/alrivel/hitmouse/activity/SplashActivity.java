/*
 * Runs the main menu screen. It shows a banner ad and preloads a full-screen interstitial that is
 * shown on back press. It also routes button clicks to the score, game, about and store screens.
 * The music and sound toggles flip static flags in DebugFlags, onResume reads those flags to keep
 * the button images in step, and playClickSound checks soundOn before each click sound.
 */
package com.alrivel.hitmouse.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.gamenhi.hitmouse.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.alrivel.hitmouse.config.DebugFlags;

public class SplashActivity extends Activity {
  /**
   * Full-screen ad loaded in onCreate and shown by onBackPressed once it is ready.
   */
  private InterstitialAd interstitialAd;
  private ImageButton musicButton, soundButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Must come before setContentView, since window features cannot be requested after content has
    // been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    setContentView(R.layout.activity_splash);

    musicButton = (ImageButton)findViewById(R.id.splash_bt_music_on_off);
    soundButton = (ImageButton)findViewById(R.id.splash_bt_sound_on_off);

    LinearLayout layout = (LinearLayout)this.findViewById(R.id.adViewArea);
    AdView adview = new AdView(this);
    adview.setAdSize(AdSize.BANNER);
    adview.setAdUnitId(this.getString(R.string.ADMOBID));
    layout.addView(adview);
    layout.setGravity(Gravity.CENTER);
    layout.bringToFront();
    AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
        .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
        .build();
    adview.loadAd(adRequest);
    interstitialAd = new InterstitialAd(this);
    interstitialAd.setAdUnitId(this.getString(R.string.ADMOBIDFULL));
    // A separate plain request, without the test-device markers used for the banner.
    AdRequest adRequest1 = new AdRequest.Builder().build();
    interstitialAd.loadAd(adRequest1);
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Reread on each resume because the flags are static and may have changed while another screen
    // was in front.
    if(!DebugFlags.musicOn){
      musicButton.setImageResource(R.drawable.main_bt_music_off);
    }else
      musicButton.setImageResource(R.drawable.main_bt_music_on);

    if(!DebugFlags.soundOn){
      soundButton.setImageResource(R.drawable.main_bt_sound_off);
    }else{
      soundButton.setImageResource(R.drawable.main_bt_sound_on);
    }
  }

  @Override
  public void onBackPressed() {
    // Shown only if loading has finished; the back press then carries on and finishes this
    // activity beneath the ad.
    if(interstitialAd != null &&  interstitialAd.isLoaded()) {
      interstitialAd.show();
    }
    super.onBackPressed();
  }

  public void main_bt_music_on_off(View v) {
    if(DebugFlags.musicOn){
      DebugFlags.musicOn = false;
      musicButton.setImageResource(R.drawable.main_bt_music_off);
    }else{
      DebugFlags.musicOn = true;
      musicButton.setImageResource(R.drawable.main_bt_music_on);
    }
    this.playClickSound();
  }

  /**
   * Turning sound off here also silences this click, because playClickSound checks the flag after
   * it has changed; turning it on plays it.
   */
  public void main_bt_sound_on_off(View v) {
    if(DebugFlags.soundOn){
      DebugFlags.soundOn = false;
      soundButton.setImageResource(R.drawable.main_bt_sound_off);
    }else{
      DebugFlags.soundOn = true;
      soundButton.setImageResource(R.drawable.main_bt_sound_on);
    }
    this.playClickSound();
  }

  public void Splash_Hight_Score_onclick(View v) {
    this.playClickSound();
    startActivity(new Intent(this, HightScoreActivity.class));
  }

  public void Splash_play_onclick(View v) {
    // Dropping the reference means a later back press on this screen skips the interstitial.
    interstitialAd = null;
    this.playClickSound();
    startActivity(new Intent(this, DapChuotActivity.class));
  }

  public void Splash_moreGame_onclick(View view) {

    try {
      this.playClickSound();

      // Opens the store listing for this app's own package; if no activity can handle the view
      // intent, the exception is caught and nothing happens.
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
    } catch (ActivityNotFoundException anfe) {
    }

  }

  public void Splash_About_onclick(View v) {
    this.playClickSound();
    startActivity(new Intent(this, AboutActivity.class));
  }

  public void splash_like_game_onclick(View view) {

    try {
      this.playClickSound();

      // Same store intent as the more-games button.
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
    } catch (ActivityNotFoundException anfe) {
    }

  }

  /**
   * Plays only while soundOn is set, using a new MediaPlayer on each call that is released when it
   * completes. Any error opening or playing the asset is ignored.
   */
  public void playClickSound(){
    try {
      if (DebugFlags.soundOn) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        // SoundEffect Load
        AssetFileDescriptor audioDescriptor;

        audioDescriptor = this.getAssets().openFd(
            "mfx/sound/kick1.ogg");
        mediaPlayer.setDataSource(
            audioDescriptor.getFileDescriptor(),
            audioDescriptor.getStartOffset(),
            audioDescriptor.getLength());
        // The descriptor may be closed once setDataSource has returned.
        audioDescriptor.close();
        // Each player releases itself when playback ends, so repeated clicks do not pile up open
        // players.
        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        mediaPlayer.prepare();
        mediaPlayer.start();
      }
    }catch (Exception e) {}
  }
}
