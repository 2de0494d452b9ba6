// Stand-in for the Vivo push SDK (com.vivo.push), not served: only the members the app calls.
package com.vivo.push;

public interface IPushActionListener {
    /** 0 means success; anything else is an error code. */
    void onStateChanged(int state);
}
