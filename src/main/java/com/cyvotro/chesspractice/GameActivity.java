/*
 * Hosts one practice board: it reads the puzzle index passed in the "Which" extra, hands the
 * layout's title, counter and buttons to gameView, and starts the puzzle only after the cover
 * image button is tapped. A banner ad loads at once, and an interstitial is loaded at start and
 * loaded again after each failure or close. The open-list and next buttons show the interstitial
 * only when it is loaded and gameView.kclicked is at least 1. kWhichButton records which of the
 * two showed it, so onAdClosed can finish that same action afterwards. kStudy tracks the study
 * button's toggle and is reset to 0 whenever the board is changed.
 */
package com.cyvotro.chesspractice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class GameActivity extends AppCompatActivity {
    GameView gameView;
    private AdView adView;
    private InterstitialAd mInterstitialAd;
    /**
     * Set just before the interstitial is shown, so onAdClosed knows whether to return to the list
     * (1) or advance to the next puzzle (2); any other value makes the close handler only reload
     * the ad.
     */
    int kWhichButton=0; // 1 for list; 2 for next
    /**
     * Zero-based puzzle index as a decimal string, taken from the "Which" extra that ListActivity
     * sets from the tapped row position.
     */
    String rowStr;
    /**
     * 0 while the study button reads "研究" and its next tap calls btnResearchPressed; 1 after that
     * tap, when its next tap calls btnRestorePressed.
     */
    int kStudy=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        //广告
        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
        adView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        //广告
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Both failure and close request a new interstitial, so isLoaded can become true again for
        // later button presses.
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded(){
                System.out.println("Ad Loaded!!!!!!!!!!!!!!!!!!!!!");
            }
            @Override
            public void onAdFailedToLoad(int errorCode){
                System.out.println("Ad Fail!!!!!!!!!!!!!!!!!!!!!");
                // Load ads into Interstitial Ads
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
            @Override
            public void onAdOpened(){
            }
            @Override
            public void onAdLeftApplication(){
            }
            @Override
            public void onAdClicked(){
            }
            @Override
            public void onAdClosed(){
                // Carries out the open-list button's direct path now that the ad has been
                // dismissed.
                if (kWhichButton==1){
                    Intent intent=new Intent();
                    intent.setClass(GameActivity.this,ListActivity.class);
                    startActivity(intent);
                    finish();
                }
                // Same steps as the next button's no-ad branch, including resetting the study
                // toggle.
                if (kWhichButton==2){
                    gameView.btnNextGamePressed();
                    kStudy=0;
                    gameView.studyButton.setText("研究");
                }
                // Code to be executed when the interstitial ad is closed.
                System.out.println("Load the next Ad!!!!!!!!!!!!!!!!!!!!!");
                // Load ads into Interstitial Ads
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        gameView = findViewById(R.id.gameView);

        // The launching intent must carry a "Which" string extra; without it, bundle or rowStr is
        // null and the Integer.valueOf calls in the cover handler fail.
        Bundle bundle=getIntent().getExtras();
        rowStr=bundle.getString("Which");
        gameView.rowStr=rowStr;

        // The views are handed to gameView before any listener is attached, because every handler
        // below reaches them through gameView.
        gameView.titleTextView = findViewById(R.id.textView_title);
        gameView.totalTextView = findViewById(R.id.textView_num);
        gameView.openButton = findViewById(R.id.button_open);
        gameView.studyButton = findViewById(R.id.button_study);
        gameView.nextButton = findViewById(R.id.button_next);
        gameView.prevButton = findViewById(R.id.button_prev);
        gameView.restartButton = findViewById(R.id.button_restart);
        gameView.answerButton = findViewById(R.id.button_answer);

        final ImageButton imageButton = findViewById(R.id.imageButton);
        imageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Board setup waits for this tap: the cover hides, then the view is marked loaded,
                // initialised, and its puzzle and step data are read before the title list is
                // built.
                imageButton.setVisibility(View.GONE); // 图片消失
                gameView.isViewLoaded = true;
                gameView.viewDidLoad();
                gameView.GetQiPuAndList();
                gameView.GetQiStepList();

                gameView.listArray = new ArrayList<String>();
                // Each record is split on '*' and fields 1 and 2 form the title, so every line
                // needs at least three fields; a line "x*A*B" gives "A B".
                for (int i=0;i<gameView.readStr.length;i++){
                    String[] detailStr= gameView.readStr[i].split("[*]");
                    gameView.listArray.add(detailStr[1] + " " +detailStr[2]);
                }

                // k indexes listArray from 0; with k=4 and 30 records the counter reads "共 5/30
                // 题".
                int k=Integer.valueOf(rowStr);
                String detailStr= gameView.listArray.get(k);
                gameView.titleTextView.setText(detailStr);
                int TotalNum=gameView.listArray.size();
                String StrNum="共 "+String.valueOf(k+1)+"/"+String.valueOf(TotalNum)+" 题";
                gameView.totalTextView.setText(StrNum);

                // WhichQiPubePlayed counts from 1, so index 4 becomes 5, and PlayerQiPuArray is
                // then read at 5-1=4.
                gameView.WhichQiPubePlayed=Integer.valueOf(rowStr)+1; //号码从1开始，而不是0。
                // Change the QiPuStr when the program starts.
                gameView.QiPuStr=gameView.PlayerQiPuArray[gameView.WhichQiPubePlayed-1];

                // Prepare to start the new QIPU game.
                gameView.PrepareQiPu(gameView.QiPuStr);
                // Set the colors of the triangles to be clear.
                gameView.zerohandmark();
                gameView.zerochessmark();
                gameView.invalidate();

                gameView.OnResearch();
                // The study toggle starts from its initial state on every freshly loaded puzzle.
                kStudy=0;
                gameView.studyButton.setText("研究");
            }
        });

        gameView.openButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The ad shows only if it is already loaded and kclicked has reached 1; kclicked
                // is cleared here, so the next ad needs it to reach 1 again. Otherwise the list
                // opens directly, and finish removes this activity so the two screens do not
                // stack.
                if (mInterstitialAd.isLoaded() && gameView.kclicked>=1){
                    gameView.kclicked = 0;
                    kWhichButton = 1;
                    mInterstitialAd.show();
                } else {
                    Intent intent=new Intent();
                    intent.setClass(GameActivity.this,ListActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        gameView.studyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (kStudy==0){
                    kStudy=1;
                    gameView.studyButton.setText("复原");
                    gameView.btnResearchPressed();
                } else {
                    kStudy=0;
                    gameView.studyButton.setText("研究");
                    gameView.btnRestorePressed();
                }
            }
        });

        gameView.nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same gating as the open button; when the ad is shown, the advance waits until
                // onAdClosed.
                if (mInterstitialAd.isLoaded() && gameView.kclicked>=1){
                    gameView.kclicked = 0;
                    kWhichButton = 2;
                    mInterstitialAd.show();
                } else {
                    gameView.btnNextGamePressed();
                    kStudy=0;
                    gameView.studyButton.setText("研究");
                }
            }
        });

        // Like the other board-changing buttons, this resets kStudy and the study label so the two
        // stay in step.
        gameView.prevButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gameView.btnLastGamePressed();
                kStudy=0;
                gameView.studyButton.setText("研究");
            }
        });

        gameView.restartButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gameView.btnRestartPressed();
                kStudy=0;
                gameView.studyButton.setText("研究");
            }
        });

        // Unlike the other board buttons, the answer button leaves kStudy and the study label
        // unchanged.
        gameView.answerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gameView.btnNextStepPressed();
            }
        });
    }

}
