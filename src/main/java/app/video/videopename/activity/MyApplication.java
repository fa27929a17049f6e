/*
 * Application class that holds the shared promoted-app list and fetches it from the ad service.
 * attachBaseContext installs MultiDex before anything else runs, and onCreate runs the OneSignal
 * builder chain, ignoring any exception. fetchAds stores a listener and calls loadAdConfig. That
 * method posts the app's package name and, when the reply reports success, rebuilds the static
 * apps list and copies the first entry's AdMob ids into AdConfig. Screens such as
 * AdViewExitActivity read the apps list directly.
 */
package app.video.videopename.activity;

import cz.msebera.android.httpclient.Header;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.onesignal.OneSignal;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {
    private int successCode;
    /**
     * A single client instance is reused for every request this object sends.
     */
    AsyncHttpClient httpClient = new AsyncHttpClient();
    /**
     * Static, so every screen sees the same list; it is written only in the success callback
     * below.
     */
    public static ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    /**
     * Holds only the most recent listener passed to fetchAds, so a result from an earlier request
     * is delivered to whichever listener was set last.
     */
    private MyApplication.AdsListener listener;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, before onCreate, makes classes in secondary dex files loadable for the
        // rest of startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            OneSignal.a(this)
                    .a(OneSignal.OSInFocusDisplayOption.Notification)
                    .a(true)
                    .a();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Each entry holds one promoted app. The name, package and icon default to empty strings,
     * while privacyPolicy and moreApps stay null until set.
     */
    public static class AppInfo {
        String appName = "";

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        String packageName = "";

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        String appIcon = "";

        public String getAppIcon() {
            return appIcon;
        }

        public void setAppIcon(String appIcon) {
            this.appIcon = appIcon;
        }

        String privacyPolicy;

        public String getPrivacyPolicy() {
            return privacyPolicy;
        }

        public void setPrivacyPolicy(String privacypolicy) {
            this.privacyPolicy = privacypolicy;
        }

        String moreApps;

        public String getMoreApps() {
            return moreApps;
        }

        public void setMoreApps(String moreApps) {
            this.moreApps = moreApps;
        }
    }

    // Loads the promoted app list; the AdMob ids of the first entry become the app's ad config.
    public void loadAdConfig() {
        RequestParams params = new RequestParams();
        // The server is queried with this app's own package name.
        params.put("packagename", getApplicationContext().getPackageName());
        httpClient.post("https://appservice.example/prank_adservice/getalladsnew.php", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                Log.e("Response : ", response.toString());
                try {
                    // The response is turned into a string and parsed again; getInt throws
                    // JSONException when "success" is missing or not a number, which leads to the
                    // catch below.
                    JSONObject jsonObj = new JSONObject(String.valueOf(response));
                    // Only success == 1 is processed. Any other value is reported as a failure.
                    successCode = jsonObj.getInt("success");
                    if (successCode == 1) {
                        JSONArray data = jsonObj.getJSONArray("data");
                        // Each successful fetch replaces the entries of the previous one.
                        apps.clear();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject dataObject = data.getJSONObject(i);
                            // Each of the nine keys is read with getString, which throws if the
                            // key is missing. For example, if the second of three entries lacks
                            // "moreapps", apps keeps one entry, AdConfig is already set from entry
                            // 0, and the listener gets onFailure.
                            String app_name = dataObject.getString("app_name");
                            String package_name = dataObject.getString("package_name");
                            String app_icon = dataObject.getString("app_icon");
                            String privacypolicy = dataObject.getString("privacypolicy");
                            String moreapps = dataObject.getString("moreapps");
                            String interstitial = dataObject.getString("admob_inter");
                            String banner = dataObject.getString("admob_banner");
                            String nativead = dataObject.getString("admob_native");
                            String admob_appid = dataObject.getString("admob_appid");
                            MyApplication.AppInfo appInfo = new MyApplication.AppInfo();
                            appInfo.setAppName(app_name);
                            appInfo.setPackageName(package_name);
                            appInfo.setAppIcon(app_icon);
                            appInfo.setPrivacyPolicy(privacypolicy);
                            appInfo.setMoreApps(moreapps);
                            // Only index 0 feeds AdConfig. With three entries, apps ends with
                            // three items and the ad ids come from the first. AdConfig.enabled is
                            // set to true here and is not reset anywhere in this class.
                            if (i == 0) {
                                AdConfig.interstitialAdUnitId = interstitial;
                                AdConfig.bannerAdUnitId = banner;
                                AdConfig.nativeAdUnitId = nativead;
                                AdConfig.appId = admob_appid;
                                AdConfig.enabled = true;
                            }
                            apps.add(appInfo);
                        }
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    } else if (listener != null) {
                        listener.onFailure();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                // The superclass handler runs first, then the listener is told the request failed.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (listener != null) {
                    listener.onFailure();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("Response : ", responseString);
                if (listener != null) {
                    listener.onFailure();
                }
            }

            // A retry is not a result: the listener hears once, from onSuccess or onFailure.
            @Override
            public void onRetry(int statusCode) {
                super.onRetry(statusCode);
            }
        });
    }

    /**
     * The listener must be stored before loadAdConfig sends the request, so that the callbacks can
     * find it.
     */
    public void fetchAds(AdsListener listener) {
        this.listener = listener;
        loadAdConfig();
    }

    public interface AdsListener {
        void onSuccess();

        void onFailure();
    }
}
