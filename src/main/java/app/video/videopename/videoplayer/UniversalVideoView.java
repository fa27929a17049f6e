/*
 * A VideoView whose start and pause are overridden, so every path into them, including c and d,
 * notifies the h callback and refreshes the attached controller. The MediaPlayer is only known
 * once onPrepared stores it, so a start or pause before that passes null to the callback.
 */
package app.video.videopename.videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The preview's player: a VideoView that reports pause and start to its callback and keeps its
 * UniversalMediaController's button up to date.
 */
public class UniversalVideoView extends VideoView {
    private UniversalMediaController controller;
    private h callback;
    private MediaPlayer player;

    public interface h {
        // paused
        void a(MediaPlayer mp);

        // started
        void b(MediaPlayer mp);

        // full screen (landscape) on or off
        void a(boolean isFullscreen);

        // buffering started
        void c(MediaPlayer mp);

        // buffering ended
        void d(MediaPlayer mp);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One listener object serves both prepare and completion, each only refreshing the
        // controller label.
        PlayerListener listener = new PlayerListener();
        setOnPreparedListener(listener);
        setOnCompletionListener(listener);
    }

    public void setMediaController(UniversalMediaController controller) {
        this.controller = controller;
        // Links both ways: the controller keeps this view and sets its label at once.
        controller.setVideoView(this);
    }

    public void setVideoViewCallback(h callback) {
        this.callback = callback;
    }

    /**
     * Seeks to a position in milliseconds, as VideoView.seekTo takes.
     */
    public void a(int position) {
        seekTo(position);
    }

    public boolean b() {
        return isPlaying();
    }

    public void c() {
        pause();
    }

    public void d() {
        start();
    }

    @Override
    public void start() {
        super.start();
        if (callback != null) {
            callback.b(player);
        }
        updateController();
    }

    @Override
    public void pause() {
        super.pause();
        if (callback != null) {
            callback.a(player);
        }
        updateController();
    }

    private void updateController() {
        if (controller != null) {
            controller.update();
        }
    }

    class PlayerListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            player = mp;
            updateController();
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // On completion playback has stopped without pause being called, so the label is
            // refreshed here.
            updateController();
        }
    }
}
