// Stand-in for k4l-video-trimmer's video listener: c() once the video is prepared.
package life.knowledge4.videotrimmer.a;

public interface d_2 {
    void c();
}
