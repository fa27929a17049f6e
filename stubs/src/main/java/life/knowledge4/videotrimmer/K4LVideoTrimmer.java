// Stand-in for k4l-video-trimmer's K4LVideoTrimmer: a VideoView, start/end SeekBars (ms) and
// Save/Cancel; Save cuts the chosen range with the FFmpeg stand-in into VideoEffect/Cut/.
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import java.io.File;
import java.util.Locale;

import life.knowledge4.videotrimmer.a.a_2;
import life.knowledge4.videotrimmer.a.d_2;

public class K4LVideoTrimmer extends FrameLayout {
    final VideoView videoView;
    final SeekBar startBar;
    final SeekBar endBar;
    final TextView startLabel;
    final TextView endLabel;
    final TextView info;
    final Button save;
    final Button cancel;
    private a_2 trimListener;
    private d_2 videoListener;
    private Uri uri;

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        addView(root, new LayoutParams(-1, -1));
        videoView = new VideoView(context);
        root.addView(videoView, new LinearLayout.LayoutParams(-1, 0, 1));
        info = new TextView(context);
        info.setVisibility(GONE);
        root.addView(info);
        startLabel = new TextView(context);
        root.addView(startLabel);
        startBar = new SeekBar(context);
        root.addView(startBar);
        endLabel = new TextView(context);
        root.addView(endLabel);
        endBar = new SeekBar(context);
        root.addView(endBar);
        LinearLayout buttons = new LinearLayout(context);
        root.addView(buttons);
        cancel = new Button(context);
        cancel.setText("Cancel");
        buttons.addView(cancel);
        save = new Button(context);
        save.setText("Save");
        buttons.addView(save);

        SeekBar.OnSeekBarChangeListener moved = new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Keep start <= end.
                if (bar == startBar && progress > endBar.getProgress()) {
                    endBar.setProgress(progress);
                } else if (bar == endBar && progress < startBar.getProgress()) {
                    startBar.setProgress(progress);
                }
                if (bar == startBar && fromUser) {
                    videoView.seekTo(progress);
                }
                updateLabels();
            }

            public void onStartTrackingTouch(SeekBar bar) {
            }

            public void onStopTrackingTouch(SeekBar bar) {
            }
        };
        startBar.setOnSeekBarChangeListener(moved);
        endBar.setOnSeekBarChangeListener(moved);
        videoView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                videoView.seekTo(startBar.getProgress());
                if (videoListener != null) {
                    videoListener.c();
                }
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                trimListener.b();
            }
        });
        save.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                trim();
            }
        });
        updateLabels();
    }

    /**
     * Takes milliseconds and sets the full range of both bars; the library's setMaxDuration takes
     * seconds and caps the length of the selection instead.
     */
    public void setMaxDuration(int ms) {
        startBar.setMax(ms);
        endBar.setMax(ms);
        startBar.setProgress(0);
        endBar.setProgress(ms);
        updateLabels();
    }

    public void setOnTrimVideoListener(a_2 listener) {
        trimListener = listener;
    }

    public void setOnK4LVideoListener(d_2 listener) {
        videoListener = listener;
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        File f = new File(uri.getPath());
        info.setText(f.getName() + "  " + (f.length() / 1024) + " KB");
        videoView.setVideoURI(uri);
    }

    public void setVideoInformationVisibility(boolean visible) {
        info.setVisibility(visible ? VISIBLE : GONE);
    }

    public void a() {
        videoView.stopPlayback();
    }

    private void updateLabels() {
        startLabel.setText("Start " + seconds(startBar.getProgress()) + " s");
        endLabel.setText("End " + seconds(endBar.getProgress()) + " s");
    }

    private static String seconds(int ms) {
        return String.format(Locale.US, "%.3f", ms / 1000.0);
    }

    /**
     * Cuts with an FFmpeg stream copy into VideoEffect/Cut under external storage, unlike the
     * library, which trims with mp4parser into the path set by setDestinationPath.
     */
    private void trim() {
        trimListener.a();
        try {
            videoView.pause();
            File dir = new File(Environment.getExternalStorageDirectory(), "VideoEffect/Cut");
            dir.mkdirs();
            final File out = new File(dir, "trimmed_" + System.currentTimeMillis() + ".mp4");
            int start = startBar.getProgress();
            String[] cmd = {"-y", "-ss", seconds(start), "-i", uri.getPath(),
                    "-t", seconds(endBar.getProgress() - start), "-c", "copy", out.getPath()};
            FFmpeg.getInstance(getContext()).execute(cmd, new com.github.hiteshsondhi88.libffmpeg.d_2() {
                public void a() {
                }

                public void c(String line) {
                }

                public void b(String output) {
                    trimListener.a(Uri.fromFile(out));
                }

                public void a(String output) {
                    String s = output.trim();
                    trimListener.a("Trimming failed: " + s.substring(s.lastIndexOf('\n') + 1));
                }

                public void b() {
                }
            });
        } catch (Exception e) {
            trimListener.a(e.toString());
        }
    }
}
