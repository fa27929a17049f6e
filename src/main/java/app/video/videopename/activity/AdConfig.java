/*
 * Process-wide ad switches and ids kept in static fields, so every screen reads the same values;
 * nothing here loads them, and tests set enabled back to false before each run.
 */
package app.video.videopename.activity;

/**
 * Ad settings read by the screens. MyApplication.loadAdConfig fills in the ids and turns enabled on.
 */
public class AdConfig {
    public static boolean adsVisible = true;
    public static boolean enabled = false;
    public static String bannerAdUnitId = "";
    public static String interstitialAdUnitId = "";
    public static String nativeAdUnitId = "";
    public static String appId = "";
    public static String startAppId = "000000000";
    public static String privacyPolicyUrl = "http://appservice.example/privacy_policy.html";
}
