/*
 * Shows the videos saved in the output directory as a grid and opens a tapped one in an external
 * player. onCreate adds a banner ad only when both ad flags are on. initViews then wires the grid,
 * its empty view and the back button, and loadVideos builds one VideoItem per file name and
 * attaches the adapter. A tap passes the grid position to playVideo, which resolves that position
 * to the same file name.
 */
package app.video.videopename.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import app.video.videopename.R;
import app.video.videopename.adapter.VideoListAdapter;
import app.video.videopename.model.VideoItem;
import app.video.videopename.util.StorageUtil;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class VdpeNm_MyCreationActivity extends BaseActivity {
    /**
     * Kept parallel to listOfVideos: entry i holds the full path and the name of the file at
     * listOfVideos[i].
     */
    ArrayList<VideoItem> videoList;
    String[] listOfVideos = null;
    GridView videoGrid;
    VideoListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vdpenm_activity_my_creation);
        if (AdConfig.adsVisible && AdConfig.enabled) {

            AdView mAdView = new AdView(getApplicationContext());
            AdRequest adRequest1 = new AdRequest.Builder().build();
            mAdView.setAdUnitId(AdConfig.bannerAdUnitId);
            mAdView.setAdSize(AdSize.a);
            mAdView.loadAd(adRequest1);
            LinearLayout linearLayout = findViewById(R.id.adView1);
            linearLayout.addView(mAdView);


        }
        initViews();
    }

    private void initViews() {
        videoGrid = findViewById(R.id.gv_my_video);
        // The empty view takes the grid's place when the adapter has no items, for example when
        // the directory is missing or holds no files.
        videoGrid.setEmptyView(findViewById(R.id.empty_list_view));
        findViewById(R.id.backImg).setOnClickListener(new BackClickListener());
        loadVideos();
    }

    private void loadVideos() {
        videoList = new ArrayList<>();
        File f = new File(StorageUtil.getOutputDirPath());
        // listOfVideos stays null when the path is not a directory, and list() itself returns null
        // on an I/O error; either way videoList stays empty.
        if (f.isDirectory())
            listOfVideos = f.list();
        if (listOfVideos != null) {
            for (int i = 0; i < listOfVideos.length; i++) {
                // Example: a file named clip.mp4 becomes a VideoItem holding the output directory
                // path, a separator and clip.mp4, plus the bare name clip.mp4.
                videoList.add(new VideoItem(StorageUtil.getOutputDirPath() + File.separator + listOfVideos[i], listOfVideos[i]));
            }
        }
        adapter = new VideoListAdapter(VdpeNm_MyCreationActivity.this, videoList);
        videoGrid.setAdapter(adapter);
        videoGrid.setOnItemClickListener(new VideoItemClickListener());

    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    }

    class VideoItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            playVideo(position);

        }

        private void playVideo(int position) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The grid position indexes listOfVideos, which was filled in the same order as
            // videoList. The viewer gets a content Uri with read access to that one file.
            intent.setDataAndType(FileProvider.getUriForFile(VdpeNm_MyCreationActivity.this, StorageUtil.FILE_PROVIDER,
                    new File(StorageUtil.getOutputDirPath() + File.separator + listOfVideos[position])), "video/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        }
    }
}
