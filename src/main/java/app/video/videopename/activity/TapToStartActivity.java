/*
 * Runs the start screen, which shows ads, cross-promotion app lists and a terms dialog before it
 * sends the user on to VdpeNm_MainActivity. onCreate starts the StartApp SDK and a native ad load,
 * checks storage and camera permissions, registers a receiver for ACTION_CLOSE and asks
 * MyApplication for ad data. On success it fills adApps, shows the terms dialog, builds the promo
 * list, fetches trending apps and sets up the Google Mobile Ads banners and interstitial; on
 * failure it shows only the terms dialog, built from the configured policy URL. The static lists
 * adApps and trendingApps are shared by the adapters and the click handlers, which index them by
 * list position. The tap button and the interstitial's close callback both lead to the main
 * screen, while back press shows a StartApp ad and then opens AdViewExitActivity.
 */
package app.video.videopename.activity;

import a.a.a.a.e_2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.video.videopename.R;

import com.d.a.a.p;
import com.f.a.t;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.e;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import d.a.a.a.d_2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TapToStartActivity extends AppCompatActivity {

    //Declare all variable and all fields
    public static ArrayList<MyApplication.AppInfo> adApps = new ArrayList<>();
    /**
     * Static, so entries outlive this activity. Each successful fetchTrendingApps refills it.
     */
    public static ArrayList<AppInfo> trendingApps = new ArrayList<>();
    /**
     * Key of the boolean that isFirstLaunch writes into the SharedPreferences file named after the
     * package.
     */
    private static String installPrefKey = "install_pref_max";
    /**
     * Stays null until loadInterstitialAd runs, which happens only after fetchAds succeeds, so the
     * tap handler must null-check it.
     */
    private InterstitialAd interstitialAd;
    /**
     * Created inside a try in onCreate; its click handler touches it only while hasNativeAd is
     * true, and that flag can only become true after the loader exists.
     */
    com.b.a.b_2 nativeAdLoader;
    LinearLayout tapToStartButton,shareButton, moreAppButton;
    LinearLayout nativeAdContainer;
    TextView trendingTextView;
    RelativeLayout localAdLayout;
    RecyclerView adRecyclerView;
    RecyclerView trendingRecyclerView;
    private Context appContext;
    private CloseReceiver closeReceiver;
    private Activity activity;
    /**
     * Becomes true only when the loader callback delivers a non-empty list, and guards both the
     * use of nativeAdLoader and the use of nativeAdLink.
     */
    private boolean hasNativeAd;
    private ImageView nativeAdImage;
    private String nativeAdLink;
    /**
     * Three separate clients, one each for the trending request, an unused request slot and the
     * download-count update, so the requests do not share a client.
     */
    com.d.a.a.a_2 trendingClient = new com.d.a.a.a_2();
    com.d.a.a.a_2 requestClient = new com.d.a.a.a_2();
    com.d.a.a.a_2 updateClient = new com.d.a.a.a_2();
    private StartAppAd startAppAd = new StartAppAd(this);
    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);
    /**
     * Holds the first StartApp native ad once onReceiveAd runs; freeAppClick does nothing while it
     * is null.
     */
    private NativeAdDetails nativeAdDetails = null;
    /**
     * These two views are looked up only when AdConfig.adsVisible is true, so they stay null
     * otherwise and the ad listener checks them before use.
     */
    private ImageView freeAppImage = null;
    private TextView freeAppText = null;
    /**
     * Shared by the trending and download-count callbacks; each overwrites it with its own
     * response's "success" value and reads it right after, so the value from the other request
     * does not matter there.
     */
    int successFlag = 0;

    //shows the first received StartApp native ad in the free app views
    private AdEventListener nativeAdListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
            // Only index 0 is used, matching the setAdsNumber(1) request in onCreate; an empty
            // list leaves nativeAdDetails at its earlier value, null on the first load.
            ArrayList<NativeAdDetails> nativeAds = startAppNativeAd.getNativeAds();
            if (nativeAds.size() > 0) {
                nativeAdDetails = nativeAds.get(0);
            }
            if (nativeAdDetails != null) {
                // The impression is sent even when the views are null and nothing is shown on
                // screen.
                nativeAdDetails.sendImpression(TapToStartActivity.this);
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
            // Replaces the "Loading Native Ad..." text set in onCreate.
            if (freeAppText != null) {
                freeAppText.setText("Error while loading Native Ad");
            }
        }
    };

    @SuppressLint("MissingPermission")
    private void loadAdRequest() {
        // Starts a new interstitial load on the shared interstitialAd; it runs once at setup and
        // again after every close, so a fresh ad is loading for the next tap.
        final AdRequest adRequest = new AdRequest.Builder()
                .b("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        interstitialAd.loadAd(adRequest);
    }

    @SuppressLint("MissingPermission")
    public void addTopBannerAd() {
        if (AdConfig.adsVisible) {
            try {
                if (AdConfig.enabled)
                {
                    e adView = new e(this.getApplicationContext());
                    AdRequest adRequest = new AdRequest.Builder().build();

                    adView.setAdUnitId(AdConfig.bannerAdUnitId);
                    // The top banner uses AdSize.a and goes into R.id.adView1, while the bottom
                    // one uses AdSize.c and R.id.adView.
                    adView.setAdSize(AdSize.a);
                    adView.a(adRequest);
                    LinearLayout linearLayout = findViewById(R.id.adView1);
                    linearLayout.addView(adView);
                }
            } catch (Exception ex) {
            }
        }
    }

    @SuppressLint("MissingPermission")
    public void addBottomBannerAd() {
        if (AdConfig.adsVisible) {
            try {
                if (AdConfig.enabled)
                {
                    e adView = new e(this.getApplicationContext());
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.setAdUnitId(AdConfig.bannerAdUnitId);
                    adView.setAdSize(AdSize.c);
                    adView.a(adRequest);
                    LinearLayout linearLayout = findViewById(R.id.adView);
                    linearLayout.addView(adView);
                }
            } catch (Exception ex) {

            }
        }
    }

    public void loadInterstitialAd() {
        // The object is created before the flag checks, so interstitialAd is non-null after this
        // call even when ads are off, though no unit id is set and nothing is loaded then.
        interstitialAd = new InterstitialAd(this);
        if (AdConfig.adsVisible) {
            try {
                if (AdConfig.enabled) {
                    interstitialAd.setAdUnitId(AdConfig.interstitialAdUnitId);
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // The main screen is opened from here instead of from the tap handler
                            // when an ad was shown, so the user moves on only after closing the
                            // ad.
                            Intent i = new Intent(TapToStartActivity.this, VdpeNm_MainActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            TapToStartActivity.this.startActivity(i);
                            // Reloads the same InterstitialAd object so that a later tap can show
                            // another ad.
                            TapToStartActivity.this.loadAdRequest();
                        }

                        @Override
                        public void onAdLoaded() {
                        }
                    });
                    // The load starts after the listener is attached, so a close is always handled
                    // by the callback above.
                    loadAdRequest();
                }
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Has the public void (View) signature that an XML android:onClick attribute requires; it only
     * reports a click to StartApp and does nothing before a native ad has arrived.
     */
    public void freeAppClick(View view) {
        if (nativeAdDetails != null) {
            nativeAdDetails.sendClick(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView; the platform rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.taptostartactivity);

        // The SDK is initialized before showAd and before the native ad load below, both of which
        // use it.
        StartAppSDK.init(this, AdConfig.startAppId, true);
        StartAppAd.showAd(this);
        // Both fields refer to this activity, so later startActivity calls through appContext need
        // no new-task flag.
        appContext = this;
        activity = this;
        hasNativeAd = false;

        if (AdConfig.adsVisible) {
            freeAppImage = findViewById(R.id.imgFreeApp);
            freeAppText = findViewById(R.id.txtFreeApp);
            if (freeAppText != null) {
                freeAppText.setText("Loading Native Ad...");
            }
            // Asks for one native ad with automatic bitmap download, so onReceiveAd can put the
            // bitmap straight into freeAppImage.
            startAppNativeAd.loadAd(new NativeAdPreferences()
                    .setAdsNumber(1)
                    .setAutoBitmapDownload(true)
                    .setPrimaryImageSize(2), nativeAdListener);
        }

        try {
            // The check is skipped on API 21 and lower; the terms dialog's accept callback runs
            // the same check again.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                if (!hasPermissions()) {
                    askForPermissions();
                }
            }
        } catch (Exception ex) {
        }

        //register broadcaster
        IntentFilter filter = new IntentFilter("ACTION_CLOSE");
        // Paired with unregisterReceiver in onDestroy; the receiver lets another screen close this
        // one by broadcasting ACTION_CLOSE.
        closeReceiver = new CloseReceiver();
        registerReceiver(closeReceiver, filter);

        try{

            ((MyApplication)getApplication()).fetchAds(new MyApplication.AdsListener() {
                @Override
                @SuppressLint("MissingPermission")
                public void onSuccess() {
                    // adApps is set before showPrivacyPolicyDialog and setupAdList, because both
                    // read it. MobileAds.initialize then runs before the banner and interstitial
                    // setup that depend on it.
                    adApps = MyApplication.apps;
                    showPrivacyPolicyDialog();
                    setupAdList();
                    fetchTrendingApps();
                    MobileAds.initialize(TapToStartActivity.this, AdConfig.appId);
                    addTopBannerAd();
                    loadInterstitialAd();
                    addBottomBannerAd();
                }

                @Override
                public void onFailure() {
                    // On failure adApps stays as it was, and no promo list, trending list or
                    // Google ads are set up; only the policy dialog with AdConfig's URL appears.
                    showPrivacyPolicyWithConfigUrl();
                }
            });

            //run this only once after the app is installed
            if (isFirstLaunch())
            {
                // isFirstLaunch writes its flag on the first call, so the count update is sent
                // once per install, or again after app data is cleared. It sits in the same try as
                // fetchAds, so an exception there skips it.
                updateDownloadCount();
            }
        }
        catch (Exception e){

        }

        //find all id of view
        trendingTextView = findViewById(R.id.txt_tredingapp);
        localAdLayout = findViewById(R.id.ll_localad);
        // Both stay hidden until setupAdList or setupTrendingList makes them visible after a
        // successful fetch.
        trendingTextView.setVisibility(View.GONE);
        localAdLayout.setVisibility(View.GONE);

        //start share button click Event
        shareButton = findViewById(R.id.btn_shareapp);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The share subject is the string behind the app's label resource id; the text
                // adds the store link for this package.
                int stringId = getApplicationInfo().labelRes;
                // Creating and Configuring Share Intent
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(stringId));
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Install this cool application: " + " "+"https://play.google.com/store/apps/details?id=app.video.videopename");
                startActivity(Intent.createChooser(shareIntent, "Share link:"));
            }
        });

        //start tap to start button click event
        tapToStartButton = findViewById(R.id.btn_taptostart);
        tapToStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three paths: with ads enabled and interstitialAd.a() true it calls b()
                // and leaves navigation to onAdClosed; otherwise both branches open the main
                // screen directly with CLEAR_TOP.
                if(AdConfig.enabled){
                    if(interstitialAd != null && interstitialAd.a()) {
                        //displays interstitial ad
                        interstitialAd.b();
                    } else{
                        Intent i = new Intent(TapToStartActivity.this,VdpeNm_MainActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                }else {
                    Intent i = new Intent(TapToStartActivity.this,VdpeNm_MainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            }
        });

        //start click event for more apps
        moreAppButton = findViewById(R.id.btn_moreapp);
        moreAppButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    // Reads the link from adApps entry 11; with fewer than 12 entries or a bad
                    // link the exception is swallowed and the tap does nothing.
                    browserIntent.setData(Uri.parse(adApps.get(11).getMoreApps()));
                    startActivity(browserIntent);
                } catch (Exception e) {

                }
            }
        });
        nativeAdImage = findViewById(R.id.heli_native);
        nativeAdContainer = findViewById(R.id.nativad_hels);
        // The container stays hidden until the loader callback reports at least one ad.
        nativeAdContainer.setVisibility(View.GONE);

        try{

            // The loader gets the application context, and its callback fills the image from
            // ads.get(0).c() and keeps ads.get(0).b() as the link that a later image tap passes to
            // d.
            nativeAdLoader  = new com.b.a.b_2(getApplicationContext());
            nativeAdLoader.a(new com.b.a.b_2.a_2() {
                @Override
                public void a(ArrayList<com.b.a.c_2> ads) {
                    if (!ads.isEmpty()) {
                        hasNativeAd = true;
                        nativeAdContainer.setVisibility(View.VISIBLE);
                        t.a(appContext).a(ads.get(0).c()).a(nativeAdImage);
                        nativeAdLink = ads.get(0).b();
                    }
                }

                @Override
                public void a(String s) {

                }

                @Override
                public void b(String s) {

                }
            });
            // The request passes this app's package name; if anything here throws, hasNativeAd
            // stays false and the container stays hidden.
            nativeAdLoader.a(this, "app.video.videopename");
        }
        catch (Exception e){}

        // This listener is set outside the try, so it exists even if loader setup failed; the
        // hasNativeAd check then keeps a null nativeAdLoader from being used.
        nativeAdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasNativeAd) {
                    nativeAdLoader.d(nativeAdLink);
                }
            }
        });
    }

    /**
     * Posts the package name and, when the response has success == 1, rebuilds trendingApps from
     * its "data" array and calls setupTrendingList. For example, a data array of three objects
     * gives three AppInfo entries in the same order. Any other success value leaves the list and
     * the screen untouched.
     */
    public void fetchTrendingApps()
    {
        p params = new p();
        params.a("packagename", appContext.getPackageName());
        trendingClient.a("https://trending-api.example/trending_data/service/trending_square_app.php", params, new com.d.a.a.h() {
            @Override
            public void a(int statusCode, e_2[] headers, JSONObject response) {
                Log.e("Response : ", response.toString());
                try {
                    // Re-parses the response from its string form; a missing "success" or "data"
                    // key throws JSONException, which is caught after only a stack trace.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    successFlag = jsonObject.getInt("success");
                    if(successFlag == 1)
                    {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // The list is cleared only after success == 1 and the data array are
                        // found, so a failed fetch keeps earlier entries. A bad item later in the
                        // loop leaves the list partly filled and skips setupTrendingList.
                        trendingApps.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject json = jsonArray.getJSONObject(i);
                            String appName = json.getString("app_name");
                            String appPackage = json.getString("package_name");
                            String appIcon = json.getString("app_icon");
                            AppInfo appInfo = new AppInfo();
                            appInfo.setName(appName);
                            appInfo.setPackageName(appPackage);
                            appInfo.setIconUrl(appIcon);

                            trendingApps.add(appInfo);
                        }
                        setupTrendingList();
                    }

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void a(int statusCode, e_2[] headers, String responseString, Throwable throwable) {
                // A failed request is only logged, and trendingApps keeps whatever it held before.
                Log.e("Response : ", responseString);
            }

        });
    }

    /**
     * Sends the package name to the download counter and shows the returned success value in a
     * long toast, for example "updatecounter = 1"; failures are ignored.
     */
    public void updateDownloadCount()
    {
        p params = new p();
        params.a("packagename", appContext.getPackageName());
        updateClient.a("https://download-counter.example/prank_adservice/updatedownloadcount.php", params, new com.d.a.a.h() {
            @Override
            public void a(int statusCode, e_2[] headers, JSONObject response) {
                Log.e("Response : ", response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    successFlag = jsonObject.getInt("success");
                    Toast.makeText(getApplicationContext(),"updatecounter = "+successFlag,Toast.LENGTH_LONG).show();
                }catch (JSONException ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void a(int statusCode, e_2[] headers, String responseString, Throwable throwable) {

            }

        });
    }

    /**
     * Returns true exactly once per preference file: the first call finds no flag, stores true and
     * returns true, and every later call returns false. apply() updates the in-memory preferences
     * at once, so a second call in the same process already sees the flag.
     */
    boolean isFirstLaunch() {
        // The preference file is named after the package and opened with MODE_PRIVATE.
        final SharedPreferences appPrefs = appContext.getSharedPreferences(appContext.getPackageName(), MODE_PRIVATE);
        final boolean launchedBefore = appPrefs.getBoolean(installPrefKey, false);
        if (!launchedBefore) {
            // It will be the first time on the screen after the installation.
            appPrefs.edit().putBoolean(installPrefKey, true).apply();
        }
        return !launchedBefore;
    }

    //Method to show display privacy policy and term and condition
    private void showPrivacyPolicyDialog() {
        // Both URL arguments come from adApps entry 11, so with fewer than 12 entries the
        // constructor call throws and the catch leaves the user with no dialog at all.
        d_2 openDialog;
        try
        {
            openDialog = new d_2(this, adApps.get(11).getPrivacyPolicy(), adApps.get(11).getPrivacyPolicy());
            // In the b_2 callback, a(boolean) repeats the permission check on API 22 and up, and
            // a() logs and finishes this activity.
            openDialog.a(new d_2.b_2() {

                @Override
                public void a(boolean isFirstRun) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
                    {
                        if (!hasPermissions()) {
                            askForPermissions();
                        }
                    }
                }

                @Override
                public void a() {
                    Log.e( "Music_MainActivity", "Policies not accepted" );
                    finish();
                }
            });
            // The c calls are made in this order, and the texts are passed in exactly as written.
            openDialog.c("We DO NOT collect or gather any personal information while you visit, download or upgrade any application, your personal information like your first name and last name, physical addresses, telephone numbers, fax numbers and information stored within your device. We will not collect or store your Personal Information and we will not use, transfer or disclose your Personal Information, excepting the personal information that you submit to us when you create a user account, send an error report or participate in online surveys and other activities. In the following circumstances, we may disclose your personal information according to your wish or regulations by law:");
            openDialog.c("Protecting your privacy is important to us. We hope the following statement will help you understand how InstaShot deals with the personal identifiable information ('PII') you may occasionally provide to us via Internet (the'Google Play'Platform)");
            openDialog.c("1. Your prior permission.");
            openDialog.c("2. By the applicable law within or outside your country of residence, legal process, litigation requests.");
            openDialog.c("3. By requests from public and governmental authorities.");
            openDialog.c("2. Ad Networks and Cross Promotion Ads\n" +
                    "\n" +
                    "We welcome the third parties ad networks for accepting advertisements (banners, interstitials and video ads etc\u2026). In our apps and games, these advertisements authorized to be displayed. Advertisers may use cookies and other web-tracking technologies to collect data, in case that user clicks on any of these advertisements.\n" +
                    "\n" +
                    "We promote third parties games, apps and services in different types of ways. That might include cross promoting of third parties games or app while you are using a different games or apps of ours.\n" +
                    "\n" +
                    "We display ads to cross promote apps and games of third parties.\n" +
                    "\n" +
                    "We do not gather or share any of your personal identification information to display ads.");
            openDialog.c("Privacy Policy Changes.");
            openDialog.c("Our Privacy Policy may change from time to time, we will post any privacy policy changes on this page, so please review it periodically. We may provide you additional forms of notice of modifications or updates as appropriate under the circumstances.");

            openDialog.a(Color.parseColor("#222222"));
            openDialog.b(ContextCompat.getColor(this, R.color.colorAccent));
            openDialog.a("Terms of Service");
            openDialog.b("If you click on {accept}, you acknowledge that it makes the content "
                    + "present and all the content of our {terms}Terms of Service{/terms} and "
                    + "implies that you have read our {privacy}Privacy Policy{privacy}.");
            // b() with no arguments is called last, after the callback, texts, colors, title and
            // the placeholder sentence are all set.
            openDialog.b();

        }
        catch (Exception e)
        {

        }
    }

    //Method to show privacy policy dialog when ad api can't able get response from server
    private void showPrivacyPolicyWithConfigUrl()
    {

        d_2 openDialog;
        try
        {
            openDialog = new d_2(this, AdConfig.privacyPolicyUrl, AdConfig.privacyPolicyUrl);
            openDialog.a(new d_2.b_2() {

                @Override
                public void a(boolean isFirstRun) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
                    {
                        if (!hasPermissions()) {
                            askForPermissions();
                        }
                    }
                }

                @Override
                public void a() {
                    Log.e( "Music_MainActivity", "Policies not accepted" );
                    finish();
                }
            });

            openDialog.c("We DO NOT collect or gather any personal information while you visit, download or upgrade any application, your personal information like your first name and last name, physical addresses, telephone numbers, fax numbers and information stored within your device. We will not collect or store your Personal Information and we will not use, transfer or disclose your Personal Information, excepting the personal information that you submit to us when you create a user account, send an error report or participate in online surveys and other activities. In the following circumstances, we may disclose your personal information according to your wish or regulations by law:");
            openDialog.c("Protecting your privacy is important to us. We hope the following statement will help you understand how InstaShot deals with the personal identifiable information ('PII') you may occasionally provide to us via Internet (the'Google Play'Platform)");
            openDialog.c("1. Your prior permission.");
            openDialog.c("2. By the applicable law within or outside your country of residence, legal process, litigation requests.");
            openDialog.c("3. By requests from public and governmental authorities.");
            openDialog.c("2. Ad Networks and Cross Promotion Ads\n" +
                    "\n" +
                    "We welcome the third parties ad networks for accepting advertisements (banners, interstitials and video ads etc\u2026). In our apps and games, these advertisements authorized to be displayed. Advertisers may use cookies and other web-tracking technologies to collect data, in case that user clicks on any of these advertisements.\n" +
                    "\n" +
                    "We promote third parties games, apps and services in different types of ways. That might include cross promoting of third parties games or app while you are using a different games or apps of ours.\n" +
                    "\n" +
                    "We display ads to cross promote apps and games of third parties.\n" +
                    "\n" +
                    "We do not gather or share any of your personal identification information to display ads.");
            openDialog.c("Privacy Policy Changes.");
            openDialog.c("Our Privacy Policy may change from time to time, we will post any privacy policy changes on this page, so please review it periodically. We may provide you additional forms of notice of modifications or updates as appropriate under the circumstances.");

            openDialog.a(Color.parseColor("#222222"));
            openDialog.b(ContextCompat.getColor(this, R.color.colorAccent));
            openDialog.a("Terms of Service");
            openDialog.b("If you click on {accept}, you acknowledge that it makes the content "
                    + "present and all the content of our {terms}Terms of Service{/terms} and "
                    + "implies that you have read our {privacy}Privacy Policy{privacy}." );
            openDialog.b();

        }
        catch (Exception e)
        {

        }
    }

    private void setupAdList() {
        boolean hasAdApps;
        // The section is made visible before the emptiness check, so an empty adApps shows the
        // section with no list set up.
        localAdLayout.setVisibility(View.VISIBLE);
        hasAdApps = adApps != null && adApps.size()>0;

        if(hasAdApps)
        {

            // get the reference of RecyclerView
            adRecyclerView = findViewById(R.id.ad_recycle_view);
            adRecyclerView.setHasFixedSize(true);
            // Fixed size and frozen layout are set before the layout manager and adapter are
            // attached.
            adRecyclerView.setLayoutFrozen(true);

            // single-row grid with horizontal orientation
            GridLayoutManager glm = new GridLayoutManager(this, 1);
            glm.setOrientation(LinearLayoutManager.HORIZONTAL);
            adRecyclerView.setLayoutManager(glm);

            AdAdapter adapter = new AdAdapter(appContext);
            adRecyclerView.setAdapter(adapter);

            ItemClickSupport.attach(adRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView rv, int position, View v) {
                    // The position indexes the static adApps, the same list the adapter draws
                    // from, so a row and its click refer to the same entry.
                    openAppInStore(adApps.get(position).getAppName(), adApps.get(position).getPackageName());
                }
            });

        }
    }

    private void setupTrendingList() {
        boolean hasTrendingApps;
        // The trending title is shown even when the list is empty; the list itself is built only
        // when it has entries.
        trendingTextView.setVisibility(View.VISIBLE);
        hasTrendingApps = trendingApps != null && trendingApps.size() > 0;
        if (hasTrendingApps) {

            // get the reference of RecyclerView
            trendingRecyclerView = findViewById(R.id.ad_recycle_view_trending);
            trendingRecyclerView.setHasFixedSize(true);
            trendingRecyclerView.setLayoutFrozen(true);

            // single-row grid with horizontal orientation
            GridLayoutManager glm = new GridLayoutManager(this, 1);
            glm.setOrientation(LinearLayoutManager.HORIZONTAL);
            trendingRecyclerView.setLayoutManager(glm);

            // The adapter is handed the static trendingApps list itself, and each call attaches a
            // new adapter.
            TrendingAdapter trendingAdapter = new TrendingAdapter(appContext, trendingApps);
            trendingRecyclerView.setAdapter(trendingAdapter);

            ItemClickSupport.attach(trendingRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView rv, int position, View v) {
                    // Uses the same static list as the adapter, so the clicked position maps to
                    // the entry shown in that row.
                    openAppInStore(trendingApps.get(position).getName(), trendingApps.get(position).getPackageName());
                }
            });
        }
    }

    private void openAppInStore(String appname, String packagename) {
        try {
            appContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packagename)));
        } catch (ActivityNotFoundException anfe) {
            appContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packagename)));
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not finish this activity. Hidden and
        // not-displayed both open AdViewExitActivity, while displayed and clicked do nothing.
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {
                Intent i = new Intent(appContext, AdViewExitActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }

            @Override
            public void adDisplayed(Ad ad) {
            }

            @Override
            public void adClicked(Ad ad) {
            }

            @Override
            public void adNotDisplayed(Ad ad) {
                Intent i = new Intent(appContext, AdViewExitActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered.
        unregisterReceiver(closeReceiver);
    }

    /**
     * Returns true only when both WRITE_EXTERNAL_STORAGE and CAMERA are granted.
     */
    private boolean hasPermissions() {
        int writeReadStorage = ContextCompat.checkSelfPermission(appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraAccess = ContextCompat.checkSelfPermission(appContext, Manifest.permission.CAMERA);
        return writeReadStorage == PackageManager.PERMISSION_GRANTED && cameraAccess == PackageManager.PERMISSION_GRANTED;
    }

    private void askForPermissions() {
        // Request code 1 is the value that onRequestPermissionsResult matches.
        int REQUEST_ID_PERMISSIONS = 1;
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_ID_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results follow the order of askForPermissions, with storage at index 0 and camera at
        // index 1; neither outcome changes any state here.
        switch (requestCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    }
                }
                return;
        }
    }

    /**
     * Holds one trending app entry built from JSON. The fields start as empty strings, so an entry
     * that is never set returns "" rather than null.
     */
    public static class AppInfo {

        public String name="";
        String packageName="";
        String iconUrl="";

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }
    }

    /**
     * Reads the static adApps directly instead of a list passed in, so a new assignment to adApps
     * changes what getItemCount and binding see. The stored context is not used for binding, which
     * uses appContext.
     */
    public class AdAdapter extends RecyclerView.Adapter {

        Context context;

        public AdAdapter(Context context) {
            this.context = context;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateAdItem(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // here we set the values for each card
            bindAdItem((AppViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return adApps.size();
        }

        public AppViewHolder inflateAdItem(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds item views to itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adview_listitem, parent, false);
            // create a new view holder
            return new AppViewHolder(v);
        }

        public void bindAdItem(AppViewHolder holder, int position) {
            // assign values to the views created in the card_layout file
            // based on the position of the recycler view
            try
            {
                // Any exception during binding is swallowed, so a bad entry leaves the row without
                // the new icon and name.
                t.a(appContext)
                        .a(adApps.get(position).getAppIcon())
                        .a(holder.appIcon);
                holder.appName.setText(adApps.get(position).getAppName());
                // The size uses TextView's default unit, sp, and setSelected(true) sets the
                // selected state that TextView marquee scrolling needs.
                holder.appName.setTextSize(11f);
                holder.appName.setSelected(true);
            }
            catch (Exception ex)
            {

            }
        }

    }

    public class TrendingAdapter extends RecyclerView.Adapter {
        /**
         * This field shadows the static trendingApps and holds whatever list the constructor was
         * given, and getItemCount counts that list.
         */
        ArrayList<AppInfo> trendingApps;
        Context context;

        public TrendingAdapter(Context context, ArrayList<AppInfo> apps) {
            this.trendingApps = apps;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateTrendingItem(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTrendingItem((AppViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return trendingApps.size();
        }

        public AppViewHolder inflateTrendingItem(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trending_adview_listitem, parent, false);
            return new AppViewHolder(view);
        }

        public void bindTrendingItem(AppViewHolder holder, int position) {
            // The lookup sits outside the try, so an out-of-range position throws instead of being
            // swallowed.
            AppInfo appInfo = trendingApps.get(position);
            try
            {
                t.a(appContext)
                        .a(appInfo.getIconUrl())
                        .a(holder.appIcon);
                holder.appName.setText(appInfo.getName());
                holder.appName.setSelected(true);
            }
            catch (Exception ex)
            {

            }
        }
    }

    @Override
    protected void onResume() {
        // Only the superclass call runs; the screen does not refresh its ads or lists on resume.
        super.onResume();


    }

    //BroadcastReceiver that closes this activity when an ACTION_CLOSE broadcast arrives
    class CloseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The IntentFilter admits only ACTION_CLOSE, so the action check below matches every
            // intent this receiver gets, and each one finishes the activity.
            Log.e("FirstReceiver", "FirstReceiver");
            if (intent.getAction().equals("ACTION_CLOSE")) {
                finish();
            }
        }
    }
}
