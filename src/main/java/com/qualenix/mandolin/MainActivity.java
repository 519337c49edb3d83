/*
 * Runs a mandolin-style sound board with ads around it. It starts on a splash layout with a banner
 * and loads an interstitial; closing that ad, or its first load failing, swaps in the main layout
 * with a second banner. The play button then swaps in the play layout with a third banner and
 * wires eight image buttons. Touching a button plays one of eight raw sounds and zooms that
 * button. Sounds rotate through three MediaPlayer slots chosen by iPlayer, and bFirstInterstialAd
 * gates the one-time move off the splash screen.
 */
package com.qualenix.mandolin;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity {

    private AdView mAdView1;
    private AdView mAdView2;
    private AdView mAdView3;
    private InterstitialAd mInterstitialAd;
    /**
     * Stays false until the first interstitial is closed; while false, a loaded ad is shown at
     * once and a close or failed load replaces the splash layout.
     */
    private boolean bFirstInterstialAd = false;

    MediaPlayer Player1;
    MediaPlayer Player2;
    MediaPlayer Player3;
    /**
     * Slot for the next sound: 0 uses Player1, 1 uses Player2, anything else uses Player3 and
     * resets to 0, so at most three sounds overlap.
     */
    private int iPlayer;

    /**
     * Position matches button order, with imageButton1 at index 0; PlaySound indexes it directly,
     * so only 0 to 7 are valid.
     */
    private static final Integer[] SoundArray =
            {
                    R.raw.x1,
                    R.raw.x2,
                    R.raw.x3,
                    R.raw.x4,
                    R.raw.x5,
                    R.raw.x6,
                    R.raw.x7,
                    R.raw.x8
            };
    /**
     * Each button gets its own instance loaded from the same resource, and StartButtonAnimation
     * pairs them by index.
     */
    Animation zoomIn1;
    Animation zoomIn2;
    Animation zoomIn3;
    Animation zoomIn4;
    Animation zoomIn5;
    Animation zoomIn6;
    Animation zoomIn7;
    Animation zoomIn8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 애니메이션 로드
        zoomIn1 = AnimationUtils.loadAnimation(this, R.anim.zoom_in_button);
        zoomIn2 = AnimationUtils.loadAnimation(this, R.anim.zoom_in_button);
        zoomIn3 = AnimationUtils.loadAnimation(this, R.anim.zoom_in_button);
        zoomIn4 = AnimationUtils.loadAnimation(this, R.anim.zoom_in_button);
        zoomIn5 = AnimationUtils.loadAnimation(this, R.anim.zoom_in_button);
        zoomIn6 = AnimationUtils.loadAnimation(this, R.anim.zoom_in_button);
        zoomIn7 = AnimationUtils.loadAnimation(this, R.anim.zoom_in_button);
        zoomIn8 = AnimationUtils.loadAnimation(this, R.anim.zoom_in_button);

        // Must come before AddBannerAdView1, which looks up adViewBanner1 in the current content
        // view; without it, findViewById finds no banner.
        setContentView(R.layout.layout_splash);

        // 배너 광고
        AddBannerAdView1();

        // 전면 광고
        MobileAds.initialize(this, getResources().getString(R.string.ad_app_id));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.ad_interstitial_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
			public void onAdLoaded() {
                // Only the first cycle shows ads automatically; after the flag is set, reloaded
                // ads stay loaded and this listener does not show them.
                if(!bFirstInterstialAd) {
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Only the first load leaves the splash screen; later reload failures keep the current screen
                if(!bFirstInterstialAd) {
                    setContentView(R.layout.activity_main);
                    // 배너 광고
                    AddBannerAdView2();
                }
            }

            @Override
            public void onAdClosed() {
                // The flag is set only here, so the switch to the main layout happens at most
                // once; later closes only reload.
                if(!bFirstInterstialAd) {
                    setContentView(R.layout.activity_main);
                    // 배너 광고
                    AddBannerAdView2();
                    bFirstInterstialAd = true;
                }
                // Runs after every close, so another interstitial starts loading each time one is
                // dismissed.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the sound players still held so none outlives the activity.
        for (MediaPlayer player : new MediaPlayer[] {Player1, Player2, Player3}) {
            if (player != null) {
                player.release();
            }
        }
        super.onDestroy();
    }

    // 배너 광고
    public void AddBannerAdView1() {
        // Needs layout_splash as the content view; each AddBannerAdView method reads a banner id
        // that belongs to a different layout.
        mAdView1 = findViewById(R.id.adViewBanner1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest);
    }

    // 배너 광고
    public void AddBannerAdView2() {
        // Needs activity_main as the content view, so it is called only right after that layout is
        // set.
        mAdView2 = findViewById(R.id.adViewBanner2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView2.loadAd(adRequest);
    }

    // 배너 광고
    public void AddBannerAdView3() {
        // Needs layout_play as the content view, which onClickFunctionButton sets just before
        // calling it.
        mAdView3 = findViewById(R.id.adViewBanner3);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView3.loadAd(adRequest);
    }

    public void onClickFunctionButton(View target){

        // Only the play button is handled; any other view passed in is ignored.
        if(target.getId() == R.id.imageButtonMainPlay) {
            // Replacing the layout discards the previous views, so the banner and sound buttons
            // must be looked up again afterwards.
            setContentView(R.layout.layout_play);
            // 배너광고
            AddBannerAdView3();

            // 소리 버튼
            ClickButtonEvent();
        }
    }

    // 소리범프
    private void ClickButtonProc(Integer index) {
        // 플레이
        PlaySound(index);
        // 애니메이션
        StartButtonAnimation(index);
    }

    /**
     * Must run after layout_play is set, because the eight buttons exist only in that layout.
     */
    private void ClickButtonEvent()
    {
        // 버튼설정
        ImageButton btn1 = findViewById(R.id.imageButton1);
        ImageButton btn2 = findViewById(R.id.imageButton2);
        ImageButton btn3 = findViewById(R.id.imageButton3);
        ImageButton btn4 = findViewById(R.id.imageButton4);
        ImageButton btn5 = findViewById(R.id.imageButton5);
        ImageButton btn6 = findViewById(R.id.imageButton6);
        ImageButton btn7 = findViewById(R.id.imageButton7);
        ImageButton btn8 = findViewById(R.id.imageButton8);
        // 버튼이벤트
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the finger going down triggers a sound, so playback starts on touch rather
                // than on release; move and up events are ignored.
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (view.getId()) {
                        case R.id.imageButton1:
                            ClickButtonProc(0);
                            break;
                        case R.id.imageButton2:
                            ClickButtonProc(1);
                            break;
                        case R.id.imageButton3:
                            ClickButtonProc(2);
                            break;
                        case R.id.imageButton4:
                            ClickButtonProc(3);
                            break;
                        case R.id.imageButton5:
                            ClickButtonProc(4);
                            break;
                        case R.id.imageButton6:
                            ClickButtonProc(5);
                            break;
                        case R.id.imageButton7:
                            ClickButtonProc(6);
                            break;
                        case R.id.imageButton8:
                            ClickButtonProc(7);
                            break;
                    }
                }
                // Returns true for every event, including the ignored ones, so the buttons consume
                // their touches and their own click handling does not run.
                return true;
            }
        };
        // 이벤트 설정
        btn1.setOnTouchListener(onTouchListener);
        btn2.setOnTouchListener(onTouchListener);
        btn3.setOnTouchListener(onTouchListener);
        btn4.setOnTouchListener(onTouchListener);
        btn5.setOnTouchListener(onTouchListener);
        btn6.setOnTouchListener(onTouchListener);
        btn7.setOnTouchListener(onTouchListener);
        btn8.setOnTouchListener(onTouchListener);
    }

    private void StartButtonAnimation(Integer index) {
        // Maps an index to a button and its animation, e.g. index 2 gives imageButton3 with
        // zoomIn3; an index outside 0 to 7 does nothing.
        switch (index) {
            case 0:
                // Zoom in button.
                {
                    ImageButton btn1 = findViewById(R.id.imageButton1);
                    btn1.startAnimation(zoomIn1);
                }
                break;
            case 1:
                // Zoom in button.
                {
                    ImageButton btn2 = findViewById(R.id.imageButton2);
                    btn2.startAnimation(zoomIn2);
                }
                break;
            case 2:
                // Zoom in button.
                {
                    ImageButton btn3 = findViewById(R.id.imageButton3);
                    btn3.startAnimation(zoomIn3);
                }
                break;
            case 3:
                // Zoom in button.
                {
                    ImageButton btn4 = findViewById(R.id.imageButton4);
                    btn4.startAnimation(zoomIn4);
                }
                break;
            case 4:
                // Zoom in button.
                {
                    ImageButton btn5 = findViewById(R.id.imageButton5);
                    btn5.startAnimation(zoomIn5);
                }
                break;
            case 5:
                // Zoom in button.
                {
                    ImageButton btn6 = findViewById(R.id.imageButton6);
                    btn6.startAnimation(zoomIn6);
                }
                break;
            case 6:
                // Zoom in button.
                {
                    ImageButton btn7 = findViewById(R.id.imageButton7);
                    btn7.startAnimation(zoomIn7);
                }
                break;
            case 7:
                // Zoom in button.
                {
                    ImageButton btn8 = findViewById(R.id.imageButton8);
                    btn8.startAnimation(zoomIn8);
                }
                break;
        }
    }
    /**
     * Round robin over three players. First tap: Player1, iPlayer 0 to 1. Second: Player2, 1 to 2.
     * Third: Player3, reset to 0. The fourth tap releases Player1 and reuses that slot, cutting
     * off whatever it was still playing.
     */
    private void PlaySound(Integer index)
    {
        if (iPlayer == 0)
        {
            // Releasing before replacing frees the old player's native resources; dropping only
            // the reference would leave it allocated until finalized.
            if (Player1 != null) {
                Player1.release();
                Player1 = null;
            }
            // MediaPlayer.create returns a player already prepared, so start can follow directly
            // with no prepare call.
            Player1 = MediaPlayer.create(this, SoundArray[index]);
            Player1.start();
            iPlayer++; // increase counter.
        }
        else if (iPlayer == 1)
        {
            if (Player2 != null) {
                Player2.release();
                Player2 = null;
            }
            Player2 = MediaPlayer.create(this, SoundArray[index]);
            Player2.start();
            iPlayer++; // increase counter.
        }
        else
        {
            if (Player3 != null) {
                Player3.release();
                Player3 = null;
            }
            Player3 = MediaPlayer.create(this, SoundArray[index]);
            Player3.start();
            // Wrapping to 0 here, not incrementing, keeps the counter within the three slots.
            iPlayer = 0;
        }
    }

}
