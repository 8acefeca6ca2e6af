/*
 * Callback contract for audio focus requests, focus gain and volume-lowering requests.
 */
package com.jalsalio.kumkummandir.Interface;

public interface AudioStateListener {
    public void onAudioFocusRequested();

    void onAudioFocusGained();

    public void onVolumeLoweringRequested();
}
