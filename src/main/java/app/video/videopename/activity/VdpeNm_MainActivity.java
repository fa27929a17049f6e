/*
 * Home screen with two entry points: picking a video to trim, or opening the creations list.
 * onCreate adds a banner and one StartApp native ad when AdConfig.adsVisible is set. When ads are
 * also enabled, it sets up an AdMob interstitial whose close handler continues to startPicking and
 * then loads the next ad. Each button records pickType, then either goes through the interstitial,
 * starts picking directly, or hands a PermissionCallback to a_2. launchSelection reads pickType to
 * open a system video chooser or VdpeNm_MyCreationActivity, and a chosen video comes back through
 * onActivityResult and is passed to VdpeNm_VideoTrimmerActivity.
 */
package app.video.videopename.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.video.videopename.R;
import app.video.videopename.util.ExtraKeys;

import cn.ezandroid.ezpermission.a_2;
import cn.ezandroid.ezpermission.b_2;
import cn.ezandroid.ezpermission.c_2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class VdpeNm_MainActivity extends AppCompatActivity {
    private InterstitialAd interstitialAd;
    /**
     * 0 means pick a video and 1 means open creations. It is stored in a field because the ad
     * close callback and the permission callback read it later, not at click time.
     */
    int pickType;
    private StartAppAd startAppAd = new StartAppAd(this);
    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);
    /**
     * Stays null until a native ad arrives; freeAppClick and the listener both check it.
     */
    private NativeAdDetails nativeAdDetails = null;
    private ImageView freeAppImage = null;
    /**
     * The image and text views are looked up only when AdConfig.adsVisible is true and stay null
     * otherwise.
     */
    private TextView freeAppText = null;

    /**
     * Keeps the first ad of the returned list, reports an impression, then enables and fills the
     * image and title views if both exist.
     */
    private AdEventListener nativeAdListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
            ArrayList<NativeAdDetails> nativeAdsList = startAppNativeAd.getNativeAds();
            if (nativeAdsList.size() > 0) {
                nativeAdDetails = nativeAdsList.get(0);
            }
            if (nativeAdDetails != null) {
                nativeAdDetails.sendImpression(VdpeNm_MainActivity.this);
                if (freeAppImage != null && freeAppText != null) {
                    freeAppImage.setEnabled(true);
                    freeAppText.setEnabled(true);
                    freeAppImage.setImageBitmap(nativeAdDetails.getImageBitmap());
                    freeAppText.setText(nativeAdDetails.getTitle());
                }
            }
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
            if (freeAppText != null) {
                // On failure the loading text is replaced by an error line.
                freeAppText.setText("Error while loading Native Ad");
            }
        }
    };

    /**
     * Called once after the listener is set and again after each close, so another ad is ready for
     * the next click.
     */
    private void loadInterstitialAd() {

        AdRequest adRequest = new AdRequest.Builder()
                .b("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        interstitialAd.loadAd(adRequest);
    }
    /**
     * Forwards a click on the native ad views to StartApp.
     */
    public void freeAppClick(View v) {
        // A click before an ad has arrived is dropped.
        if (nativeAdDetails != null) {
            nativeAdDetails.sendClick(VdpeNm_MainActivity.this);
        }
    }
    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vdpenm_activity_main);

      // The banner unit id comes from AdConfig, which MyApplication fills from the first server
      // entry.
      if (AdConfig.adsVisible) {
            if (AdConfig.enabled) {
                AdView adView = new AdView(getApplicationContext());
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.setAdUnitId(AdConfig.bannerAdUnitId);
                adView.setAdSize(AdSize.a);
                adView.loadAd(adRequest);
                LinearLayout layout = findViewById(R.id.adView1);
                layout.addView(adView);
            }

            // native ads
            freeAppImage = findViewById(R.id.imgFreeApp);

            freeAppText = findViewById(R.id.txtFreeApp);
            if (freeAppText != null) {
                freeAppText.setText("Loading Native Ad...");
            }
            // Requests exactly one native ad with automatic bitmap download, so the listener can
            // read the image.
            startAppNativeAd.loadAd(new NativeAdPreferences()
                    .setAdsNumber(1)
                    .setAutoBitmapDownload(true)
                    .setPrimaryImageSize(2), nativeAdListener);

        }

        // The object is created unconditionally so the click handlers never see null; it gets a
        // unit id and listener only when ads are visible and enabled.
        interstitialAd = new InterstitialAd(this);
        if (AdConfig.adsVisible) {
            try {
                if (AdConfig.enabled) {
                    interstitialAd.setAdUnitId(AdConfig.interstitialAdUnitId);
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // Closing the ad continues with the action the user chose before the
                            // ad was shown, then loads a fresh ad.
                            startPicking();
                            loadInterstitialAd();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                        }

                        @Override
                        public void onAdLoaded() {
                        }
                    });
                    loadInterstitialAd();
                }
            } catch (Exception ignored) {
            }
        }

        // Evaluated once, when the screen is created; both click handlers use this captured value.
        final boolean hasPermission = a_2.a(b_2.i).a(getApplicationContext());

        findViewById(R.id.pickVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pickType is set before any branch, so whichever path later calls startPicking
                // opens the video chooser.
                pickType = 0;
                if (hasPermission) {
                    // When AdConfig.enabled is false no unit id was set, so the interstitial is
                    // skipped entirely.
                    if (AdConfig.enabled) {
                        if (interstitialAd.a()) {
                            interstitialAd.b();
                        } else {
                            startPicking();
                        }
                    } else {
                        startPicking();
                    }
                } else {
                    a_2.a(b_2.i).a(getApplicationContext(), new PermissionCallback());
                }
            }

            // Only the single-argument method starts picking; the other two do nothing.
            class PermissionCallback implements c_2 {
                @Override
                public void a() {
                }

                @Override
                public void a(b_2 request) {
                    startPicking();
                }

                @Override
                public void a(b_2 request, boolean never) {
                }
            }
        });

        findViewById(R.id.pickCreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the video button, with pickType 1 so startPicking opens the
                // creations screen.
                pickType = 1;
                if (hasPermission) {
                    if (AdConfig.enabled) {
                        if (interstitialAd.a()) {
                            interstitialAd.b();
                        } else {
                            startPicking();
                        }
                    } else {
                        startPicking();
                    }
                } else {
                    a_2.a(b_2.i).a(getApplicationContext(), new PermissionCallback());
                }
            }

            class PermissionCallback implements c_2 {
                @Override
                public void a() {
                }

                @Override
                public void a(b_2 request) {
                    startPicking();
                }

                @Override
                public void a(b_2 request, boolean never) {
                }
            }
        });
    }

    private void startPicking() {
        launchSelection();
    }

    private void launchSelection() {
        if (pickType == 0) {
            Intent intent = new Intent();
            // Limits the chooser to video MIME types and to content that can be opened as a
            // stream.
            intent.setTypeAndNormalize("video/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            // Request code 12 must match the check in onActivityResult.
            startActivityForResult(Intent.createChooser(intent, "Select Video"), 12);
        } else if (pickType == 1) {
            // The creations screen is started without expecting a result.
            Intent intent = new Intent(getApplicationContext(), VdpeNm_MyCreationActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another code or a cancel are ignored; a null data URI shows a toast instead
        // of opening the trimmer.
        if (resultCode == RESULT_OK && requestCode == 12) {
            Uri selectedVideoUri = data.getData();
            if (selectedVideoUri != null) {
                openVideoTrimmer(selectedVideoUri);
            } else {
                Toast.makeText(this, R.string.toast_cannot_retrieve_selected_video,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void openVideoTrimmer(Uri selectedVideoUri) {
        Intent intent = new Intent(this, VdpeNm_VideoTrimmerActivity.class);
        // The selected URI is converted by the trimmer library helper before it is stored under
        // ExtraKeys.VIDEO_PATH.
        intent.putExtra(ExtraKeys.VIDEO_PATH, life.knowledge4.videotrimmer.b.b_2.a(this, selectedVideoUri));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
