// Stand-in for libffmpeg's execute response handler; every callback arrives on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

public interface d_2 {
    // start
    void a();

    // one output line
    void c(String line);

    // success, with the whole output
    void b(String output);

    // failure, with the whole output
    void a(String output);

    // finish
    void b();
}
