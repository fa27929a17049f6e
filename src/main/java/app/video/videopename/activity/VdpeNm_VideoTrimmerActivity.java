/*
 * Lets the user trim a video whose path arrives in the launching intent, then passes the result to
 * VdpeNm_EditVideoActivity. onCreate may set up the promo tracker. It then reads the path,
 * prepares a progress dialog that cannot be cancelled, and sets up the trimmer view with the
 * video's duration and this activity as both of its listeners. The callbacks show or close the
 * dialog, send a result Uri on to the editor, finish on b, or show a message as a toast.
 */
package app.video.videopename.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import app.video.videopename.R;
import app.video.videopename.util.ExtraKeys;

import com.promo.tracker.AppTracker;
import com.promo.tracker.PromoAds;
import com.promo.tracker.TrackedApp;

import java.util.ArrayList;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;
import life.knowledge4.videotrimmer.a.d_2;

public class VdpeNm_VideoTrimmerActivity extends AppCompatActivity implements life.knowledge4.videotrimmer.a.a_2, d_2 {
    private ProgressDialog progressDialog;
    private K4LVideoTrimmer trimmer;
    AppTracker appAdTracker;
    private boolean isTrimming;
    private PromoAds promoAds;


    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vdpenm_activity_video_trimmer);
        // Exceptions from tracker or promo setup are swallowed, and onCreate continues to the
        // trimmer setup.
        if (AdConfig.adsVisible) {
            try {
                isTrimming = false;
                appAdTracker = new AppTracker(this.getApplicationContext());
                promoAds = new PromoAds(this);

                if (AdConfig.adsVisible) {
                    appAdTracker.setListener(new AppTracker.Listener() {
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

        String path = "";
        Intent extraIntent = getIntent();
        if (extraIntent != null) {
            path = extraIntent.getStringExtra(ExtraKeys.VIDEO_PATH);
        }

        progressDialog = new ProgressDialog(this);
        // Because the user cannot cancel it, the dialog stays up until one of the callbacks below
        // closes it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.trimming_progress));

        trimmer = findViewById(R.id.timeLine);
        // This player exists only to read the duration, which becomes the trimmer's maximum, and
        // it is released immediately. create returns null for a video it cannot open; the
        // duration then stays 0, and saving reports the failure.
        MediaPlayer mp = MediaPlayer.create(this, Uri.parse(path));

        int duration = 0;
        if (mp != null) {
            duration = mp.getDuration();
            mp.release();
        }
        // The trimmer is set up only if the layout contains the timeLine view, and this activity
        // receives both kinds of its callbacks.
        if (trimmer != null) {
            trimmer.setMaxDuration(duration);

            trimmer.setOnTrimVideoListener(this);
            trimmer.setOnK4LVideoListener(this);
            trimmer.setVideoURI(Uri.parse(path));
            trimmer.setVideoInformationVisibility(true);
        }
    }

    @Override
    public void a() {
        progressDialog.show();
    }

    @Override
    public void a(Uri uri) {
        progressDialog.cancel();
        Intent intent = new Intent(getApplicationContext(), VdpeNm_EditVideoActivity.class);
        intent.setDataAndType(uri, "video/mp4");
        intent.putExtra(ExtraKeys.VIDEO_PATH, uri.getPath());
        startActivity(intent);
        // finish takes this screen off the back stack, so pressing back in the editor does not
        // return here.
        finish();
    }

    @Override
    public void b() {
        progressDialog.cancel();
        trimmer.a();
        finish();
    }

    @Override
    public void a(final String message) {
        progressDialog.cancel();
        // The toast is posted through runOnUiThread, so it still shows when this callback runs off
        // the main thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(VdpeNm_VideoTrimmerActivity.this, message,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void c() {
        // Posts a runnable with an empty body, so nothing visible happens.
        runOnUiThread(new VdpeNm_VideoTrimmerActivity.NoOpRunnable());
    }

    class NoOpRunnable implements Runnable {
        public void run() {
        }
    }
}
