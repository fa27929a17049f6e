// Stand-in for libffmpeg's FFmpegNotSupportedException: thrown when ffmpeg cannot be used.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
}
