/*
 * Exit confirmation screen that shows promoted apps and ads around a yes/no choice. onCreate
 * builds the screen in a fixed order. First comes the promoted-app grid from the shared
 * MyApplication.apps list. Then, when AdConfig.adsVisible is set, it adds a banner (only if
 * AdConfig.enabled is also set) and requests one StartApp native ad, whose listener fills
 * freeAppImage and freeAppText when it arrives. AppTracker and InterstitialLoader are created
 * afterwards; onResume calls track, and when ads are visible the tracker's onAdsLoaded callback
 * shows the interstitial for a non-empty result.
 */
package app.video.videopename.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.video.videopename.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.promotion.ads.AdItem;
import com.promotion.ads.AppTracker;
import com.promotion.ads.InterstitialLoader;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class AdViewExitActivity extends Activity implements View.OnClickListener {
    CardView yesButton, noButton;
    private Context context;
    RecyclerView adRecyclerView;
    private StartAppAd startAppAd = new StartAppAd(this);
    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);
    /**
     * Stays null until a native ad arrives, so freeAppClick and the listener both check it before
     * use.
     */
    private NativeAdDetails nativeAdDetails = null;
    /**
     * The image and text views stay null when AdConfig.adsVisible is false, because onCreate looks
     * them up only in that branch.
     */
    private ImageView freeAppImage = null;
    private TextView freeAppText = null;
    AppTracker appTracker;
    private InterstitialLoader interstitialLoader;
    /**
     * Handles the single native ad requested in onCreate: it keeps the first ad of the list,
     * reports an impression, then enables and fills the image and title views.
     */
    private AdEventListener nativeAdListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
            ArrayList<NativeAdDetails> nativeAdsList = startAppNativeAd.getNativeAds();
            // An empty list leaves nativeAdDetails unchanged, which on the first load means null,
            // so nothing is shown and no impression is sent.
            if (nativeAdsList.size() > 0) {
                nativeAdDetails = nativeAdsList.get(0);
            }
            if (nativeAdDetails != null) {
                nativeAdDetails.sendImpression(AdViewExitActivity.this);
                // Both views must exist, since the layout may lack either one; the impression is
                // still sent without them.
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
            // On failure the loading text set in onCreate is replaced by an error line, and the
            // image is left as it was.
            if (freeAppText != null) {
                freeAppText.setText("Error while loading Native Ad");
            }
        }
    };

    /**
     * Forwards a click on the native ad views to StartApp.
     */
    public void freeAppClick(View v) {
        // A click before any ad has arrived is dropped.
        if (nativeAdDetails != null) {
            nativeAdDetails.sendClick(AdViewExitActivity.this);
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why it comes first;
        // calling it afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.adview_layout_exit);

        context = this;

        // The grid is set up only when the promoted list already has entries; otherwise the
        // RecyclerView gets no adapter.
        if (MyApplication.apps != null && MyApplication.apps.size() > 0)
            setupRecyclerView();

        if (AdConfig.adsVisible) {
            if (AdConfig.enabled) {
                // The banner is built in code and added to the adView1 container; its unit id is
                // the one MyApplication.loadAdConfig copied from the first server entry.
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
            // Asks for exactly one ad with automatic bitmap download, so getImageBitmap in the
            // listener can return the image.
            startAppNativeAd.loadAd(new NativeAdPreferences()
                    .setAdsNumber(1)
                    .setAutoBitmapDownload(true)
                    .setPrimaryImageSize(2), nativeAdListener);

        }

        // Both objects are created whether or not ads are visible, because onResume calls
        // appTracker.track every time and would fail on a null tracker.
        appTracker = new AppTracker(getApplicationContext());
        interstitialLoader = new InterstitialLoader(this);

        if (AdConfig.adsVisible) {

            // Any exception while registering listeners is swallowed, leaving the screen without
            // them.
            try {
                appTracker.setListener(new AppTracker.Listener() {
                    @Override
                    public void onAdsLoaded(ArrayList<AdItem> adlist) {
                        // The interstitial is shown only when the tracker returned at least one
                        // item.
                        if (!adlist.isEmpty()) {
                            interstitialLoader.show();
                        }
                    }

                    @Override
                    public void onError(String s) {

                    }

                    @Override
                    public void onMessage(String s) {

                    }
                });


                interstitialLoader.setListener(new InterstitialLoader.Listener() {
                    @Override
                    public void onEvent(String s) {

                    }
                });

            } catch (Exception ignored) {

            }
        }

        yesButton = findViewById(R.id.btn_yes);
        noButton = findViewById(R.id.btn_no);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:
                // Yes empties the static trendingApps list before sending a broadcast that carries
                // only the action string ACTION_CLOSE and no extras, then closes this screen.
                TapToStartActivity.trendingApps.clear();
                Intent i = new Intent("ACTION_CLOSE");
                sendBroadcast(i);
                finish();
                break;
            case R.id.btn_no:
                finish();
                break;
        }
    }

    // Back is ignored; the user has to answer with yes or no.
    @Override
    public void onBackPressed() {
    }

    /**
     * Builds a vertical four-column grid whose size and layout are frozen, so it does not scroll
     * or re-layout. Item clicks arrive through ItemClickSupport with an adapter position.
     */
    private void setupRecyclerView() {
        adRecyclerView = findViewById(R.id.ad_inter_recycle_view);
        adRecyclerView.setHasFixedSize(true);
        adRecyclerView.setLayoutFrozen(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        adRecyclerView.setLayoutManager(layoutManager);
        AdViewExitActivity.ExitAdAdapter exitAdAdapter = new AdViewExitActivity.ExitAdAdapter(context);
        adRecyclerView.setAdapter(exitAdAdapter);
        ItemClickSupport.attach(adRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
                // The position is used as an index into MyApplication.apps, the same list the
                // adapter binds from; a later fetch clears and refills that list.
                openStoreListing(MyApplication.apps.get(position).getAppName(), MyApplication.apps.get(position).getPackageName());
            }
        });
    }

    /**
     * Opens the Play Store app for the package first. If no activity handles that scheme, the
     * ActivityNotFoundException leads to the web listing for the same package.
     */
    private void openStoreListing(String appName, String packageName) {

        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException ignored) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume with a fixed package string; results come back through the listener
        // registered in onCreate.
        appTracker.track(getApplicationContext(), "app.video.videopename");
    }

    /**
     * Keeps no copy of the data: each count and bind call reads MyApplication.apps directly, so
     * the grid follows that list.
     */
    public class ExitAdAdapter extends RecyclerView.Adapter {

        Context context;

        ExitAdAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // There is only one item layout, so viewType is not used.
            return createItemViewHolder(parent, viewType);
        }

        public AppViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adview_listitem_exit, parent, false);
            return new AppViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemView((AppViewHolder) holder, position);
        }

        public void bindItemView(final AppViewHolder holder, final int position) {

            // A failed icon load is ignored so the name below is still set.
            try {
                Picasso.with(context)
                        .load(MyApplication.apps.get(position).getAppIcon())
                        .into(holder.appIcon);
            } catch (Exception ignored) {
            }
            holder.appName.setText(MyApplication.apps.get(position).getAppName());
            // Text is set to 11 sp. setSelected(true) lets a TextView that uses marquee
            // ellipsizing scroll a long name.
            holder.appName.setTextSize(11);
            holder.appName.setSelected(true);

        }

        @Override
        public int getItemCount() {
            return MyApplication.apps.size();
        }

    }
}
