/*
 * Plays the video at VdpeNm_EditVideoActivity.outputPath and offers going home or sharing it, with
 * ads around it. onCreate sets up up to two banners, a native ad slot and an interstitial that
 * falls back to a promo on failure, each behind AdConfig flags, and then calls setupPlayer.
 * setupPlayer removes the VideoEffect/Image and VideoEffect/Cut directories and connects the video
 * view to its controller. It then posts ResizeVideoTask, which sizes the layout from its measured
 * width and only then sets the video path. onPause records the playback position in savedPosition.
 */
package app.video.videopename.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.video.videopename.R;
import app.video.videopename.util.StorageUtil;
import app.video.videopename.videoplayer.UniversalMediaController;
import app.video.videopename.videoplayer.UniversalVideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.promo.tracker.AppTracker;
import com.promo.tracker.PromoAds;
import com.promo.tracker.TrackedApp;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.File;
import java.util.ArrayList;

public class VdpeNm_VideoPreviewActivity extends BaseActivity implements UniversalVideoView.h {
    UniversalVideoView videoView;
    UniversalMediaController mediaController;
    View videoLayout;
    int videoHeight;
    int savedPosition;
    InterstitialAd interstitialAd;
    AppTracker adTracker;
    private boolean adsReady;
    private PromoAds promoAds;
    /**
     * Both ad objects are built during field initialization with this activity as context, before
     * onCreate runs.
     */
    private StartAppAd startAppInterstitial = new StartAppAd(this);
    private StartAppNativeAd nativeAd = new StartAppNativeAd(this);
    /**
     * Holds the first native ad received; it stays null until onReceiveAd gets one, and
     * freeAppClick does nothing while it is null.
     */
    private NativeAdDetails nativeAdDetails = null;
    /**
     * These views are looked up only when ads are visible, so the listener checks them for null
     * before using them.
     */
    private ImageView freeAppImage = null;
    private TextView freeAppText = null;
    private AdEventListener nativeAdListener = new AdEventListener() {
        public void onFailedToReceiveAd(Ad ad) {
            if (freeAppText != null) {
                freeAppText.setText("Error while loading Native Ad");
            }
        }

        public void onReceiveAd(Ad ad) {
            ArrayList<NativeAdDetails> nativeAdsList = nativeAd.getNativeAds();
            // The request asks for one ad, so only index 0 is used; an empty list leaves any
            // earlier nativeAdDetails in place.
            if (nativeAdsList.size() > 0) {
                nativeAdDetails = nativeAdsList.get(0);
            }

            if (nativeAdDetails != null) {
                // The impression is reported whenever an ad is held, even if the image and text
                // views were not found.
                nativeAdDetails.sendImpression(VdpeNm_VideoPreviewActivity.this);
                if (freeAppImage != null && freeAppText != null) {
                    freeAppImage.setEnabled(true);
                    freeAppText.setEnabled(true);
                    freeAppImage.setImageBitmap(nativeAdDetails.getImageBitmap());
                    freeAppText.setText(nativeAdDetails.getTitle());
                }
            }

        }
    };

    /**
     * Has the public void (View) form that an android:onClick layout attribute can call; it
     * reports a click on the held native ad.
     */
    public void freeAppClick(View v) {
        if (nativeAdDetails != null) {
            nativeAdDetails.sendClick(this);
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vdpenm_activity_video_preview);


        interstitialAd = new InterstitialAd(VdpeNm_VideoPreviewActivity.this);
        adsReady = false;
        adTracker = new AppTracker(this.getApplicationContext());
        promoAds = new PromoAds(this);


        // The banners need both adsVisible and enabled, while the native ad slot needs only
        // adsVisible.
        if (AdConfig.adsVisible) {
            if (AdConfig.enabled) {

                AdView mAdView = new AdView(getApplicationContext());
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.setAdUnitId(AdConfig.bannerAdUnitId);
                mAdView.setAdSize(AdSize.a);
                mAdView.loadAd(adRequest);
                LinearLayout linearLayout = findViewById(R.id.adView1);
                linearLayout.addView(mAdView);


                // The second banner reuses the same AdRequest and unit id, so the adView1 and
                // adView containers each get their own banner of the same unit.
                AdView mAdView2 = new AdView(getApplicationContext());
                mAdView2.setAdUnitId(AdConfig.bannerAdUnitId);
                mAdView2.setAdSize(AdSize.a);
                mAdView2.loadAd(adRequest);
                LinearLayout linearLayout2 = findViewById(R.id.adView);
                linearLayout2.addView(mAdView2);
            }
            this.freeAppImage = findViewById(R.id.imgFreeApp);
            this.freeAppText = findViewById(R.id.txtFreeApp);
            if (this.freeAppText != null) {
                this.freeAppText.setText("Loading Native Ad...");
            }
            // Requests a single native ad with its bitmap downloaded automatically; the result
            // arrives in nativeAdListener.
            this.nativeAd.loadAd(new NativeAdPreferences().setAdsNumber(1).setAutoBitmapDownload(true).setPrimaryImageSize(2), this.nativeAdListener);
        }

        if (AdConfig.adsVisible) {
            // Any exception while setting the interstitial unit or the promo listeners is
            // swallowed, and onCreate goes on to the player setup.
            try {
                if (AdConfig.enabled) {

                    interstitialAd.setAdUnitId(AdConfig.interstitialAdUnitId);

                    // Only a non-empty opened-apps list triggers the promo; install and uninstall
                    // events are ignored.
                    adTracker.setListener(new AppTracker.Listener() {
                        @Override
                        public void onAppsOpened(ArrayList<TrackedApp> trackedApps) {
                            if (!trackedApps.isEmpty()) {
                                promoAds.show();
                            }
                        }

                        @Override
                        public void onAppInstalled(String packageName) {
                        }

                        @Override
                        public void onAppUninstalled(String packageName) {
                        }

                    });


                    promoAds.setCancelListener(new PromoAds.CancelListener() {

                        @Override
                        public void onCancelled(String app_id) {
                        }
                    });
                }
            } catch (Exception e) {
            }
        }

        if (AdConfig.adsVisible) {
            try {
                // The listener is attached after loadAd is called; a load failure reported to it
                // falls back to the tracker's promo, keyed by the app's package name string.
                interstitialAd.loadAd(new AdRequest.Builder().build());

                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                        adTracker.showPromo(getApplicationContext(), "app.video.videopename");
                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdOpened() {

                    }
                });
            } catch (Exception e) {
            }
        }


        setupPlayer();
    }

    private void setupPlayer() {

        // The concatenation produces a double slash, for example <external
        // root>//VideoEffect/Image, which java.io.File normalizes to a single separator.
        File imageDir = new File(Environment.getExternalStorageDirectory()
                + "//VideoEffect/Image");
        File cutDir = new File(Environment.getExternalStorageDirectory()
                + "//VideoEffect/Cut");
        // Whenever either directory exists, both are passed to deleteDir.
        if (imageDir.exists() || cutDir.exists()) {
            StorageUtil.deleteDir(imageDir);
            StorageUtil.deleteDir(cutDir);

        }

        videoView = findViewById(R.id.videoView);
        mediaController = findViewById(R.id.media_controller);
        videoLayout = findViewById(R.id.video_layout);

        videoView.setMediaController(mediaController);
        // The video path is set inside the posted task, so it is assigned only after layout has
        // run and not during this call.
        resizeVideoView();
        videoView.setVideoViewCallback(this);
        // savedPosition is the value onPause stored; it is passed to a only when positive.
        if (savedPosition > 0) {
            videoView.a(savedPosition);
        }
        videoView.d();

        findViewById(R.id.layBack).setOnClickListener(new HomeClickListener());
        // The layBack view gets the home-navigation handler and the layHome view gets the share
        // handler.
        findViewById(R.id.layHome).setOnClickListener(new ShareClickListener());

    }

    private void resizeVideoView() {
        // The task is posted instead of run at once because the layout's width is 0 until it has
        // been measured, and the height is computed from that width.
        videoLayout.post(new VdpeNm_VideoPreviewActivity.ResizeVideoTask());
    }

    class HomeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            goHome();
        }

        private void goHome() {
            Intent intent = new Intent(getApplicationContext(), VdpeNm_MainActivity.class);
            // CLEAR_TOP removes any activities above an existing VdpeNm_MainActivity in the task,
            // and finish also ends this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    class ShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            share();
        }

        private void share() {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/mp4");
            // The stream is a content Uri of the file the player shows, readable by the receiver.
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(VdpeNm_VideoPreviewActivity.this,
                    StorageUtil.FILE_PROVIDER, new File(VdpeNm_EditVideoActivity.outputPath)));
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                Intent i = Intent.createChooser(shareIntent, "Share via");
                // If building or starting the chooser throws, the stack trace is printed and
                // nothing is shared.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    class ResizeVideoTask implements Runnable {
        @Override
        public void run() {
            // adjust height in proportion...
            videoHeight = (int) (videoLayout.getWidth() * 405f / 720f);
            ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = videoHeight;
            videoLayout.setLayoutParams(layoutParams);

            // The static field is read when the task runs, so the player gets whatever
            // VdpeNm_EditVideoActivity.outputPath holds at that moment.
            videoView.setVideoPath(VdpeNm_EditVideoActivity.outputPath);
            videoView.requestFocus();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // The position is stored and c is called only for a non-null view whose b returns true;
        // otherwise savedPosition keeps its earlier value.
        if (this.videoView != null && this.videoView.b()) {
            savedPosition = videoView.getCurrentPosition();
            videoView.c();
        }
        super.onPause();
    }


    /**
     * These UniversalVideoView.h callbacks have empty bodies, so the activity takes no action on
     * them.
     */
    @Override
    public void a(MediaPlayer mp) {

    }

    @Override
    public void b(MediaPlayer mp) {

    }

    @Override
    public void a(boolean isFullscreen) {

    }

    @Override
    public void c(MediaPlayer mp) {

    }

    @Override
    public void d(MediaPlayer mp) {

    }
}
