/*
 * A FrameLayout holding a single button that toggles its UniversalVideoView between playing and
 * paused; the video view calls update after each start, pause, prepare and completion, so the
 * label follows the real state.
 */
package app.video.videopename.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * The preview's controls: one Play/Pause button over the bottom left of the video.
 */
public class UniversalMediaController extends FrameLayout {
    private final Button playButton;
    private UniversalVideoView videoView;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        playButton = new Button(context);
        playButton.setText("Play");
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is not changed here; the video view's start and pause overrides call
                // update afterwards.
                if (videoView.b()) {
                    videoView.c();
                } else {
                    videoView.d();
                }
            }
        });
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
    }

    /**
     * Both the click handler and update use videoView, so this must run, through
     * UniversalVideoView.setMediaController, before either.
     */
    void setVideoView(UniversalVideoView videoView) {
        this.videoView = videoView;
        update();
    }

    // Shows "Pause" while the video plays, "Play" otherwise.
    void update() {
        playButton.setText(videoView.b() ? "Pause" : "Play");
    }
}
