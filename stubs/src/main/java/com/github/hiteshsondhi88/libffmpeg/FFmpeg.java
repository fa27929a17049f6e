// Stand-in for libffmpeg's FFmpeg: runs the ffmpeg program found on this machine (system property
// "ffmpeg.binary", default "ffmpeg", an absolute path or a name looked up on PATH).
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean running;

    private FFmpeg() {
    }

    /**
     * The context is ignored here; libffmpeg's getInstance uses it to find where its bundled
     * binary is installed.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    static String findBinary() {
        String name = System.getProperty("ffmpeg.binary", "ffmpeg");
        if (new File(name).isAbsolute()) {
            return new File(name).canExecute() ? name : null;
        }
        String path = System.getenv("PATH");
        if (path != null) {
            for (String dir : path.split(File.pathSeparator)) {
                File f = new File(dir, name);
                if (f.isFile() && f.canExecute()) {
                    return f.getPath();
                }
            }
        }
        return null;
    }

    /**
     * Never throws, and nothing is reported when a program is found; libffmpeg's loadBinary throws
     * FFmpegNotSupportedException on an unsupported CPU and reports success otherwise.
     */
    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        if (findBinary() == null) {
            handler.c();
        }
    }

    public synchronized void execute(String[] args, final d_2 handler) throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
        }
        running = true;
        final List<String> cmd = new ArrayList<>();
        String bin = findBinary();
        cmd.add(bin != null ? bin : "ffmpeg");
        cmd.addAll(Arrays.asList(args));
        main.post(new Runnable() {
            public void run() {
                handler.a();
            }
        });
        new Thread(new Runnable() {
            public void run() {
                final StringBuilder out = new StringBuilder();
                boolean ok = false;
                try {
                    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
                    p.getOutputStream().close();
                    BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
                    String line;
                    while ((line = r.readLine()) != null) {
                        out.append(line).append('\n');
                        final String l = line;
                        main.post(new Runnable() {
                            public void run() {
                                handler.c(l);
                            }
                        });
                    }
                    ok = p.waitFor() == 0;
                } catch (IOException | InterruptedException e) {
                    out.append(e.getMessage());
                }
                final boolean success = ok;
                running = false;
                main.post(new Runnable() {
                    public void run() {
                        if (success) {
                            handler.b(out.toString());
                        } else {
                            handler.a(out.toString());
                        }
                        handler.b();
                    }
                });
            }
        }).start();
    }
}
