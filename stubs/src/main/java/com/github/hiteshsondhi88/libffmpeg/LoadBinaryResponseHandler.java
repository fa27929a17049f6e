// Stand-in for libffmpeg's LoadBinaryResponseHandler: c() is called when no ffmpeg program is found.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {
    public void c() {
    }
}
