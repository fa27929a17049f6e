package app.video.videopename.videoplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

// The preview's player: a VideoView that reports pause, start, buffering and landscape (full screen)
// changes to its callback and keeps its UniversalMediaController's button up to date.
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

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        PlayerListener listener = new PlayerListener();
        setOnPreparedListener(listener);
        setOnInfoListener(listener);
        setOnCompletionListener(listener);
    }

    public void setMediaController(UniversalMediaController controller) {
        this.controller = controller;
        controller.setVideoView(this);
    }

    public void setVideoViewCallback(h callback) {
        this.callback = callback;
    }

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

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (callback != null) {
            callback.a(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    private void updateController() {
        if (controller != null) {
            controller.update();
        }
    }

    class PlayerListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            player = mp;
            updateController();
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                callback.c(mp);
            } else if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                callback.d(mp);
            }
            return false;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            updateController();
        }
    }
}
