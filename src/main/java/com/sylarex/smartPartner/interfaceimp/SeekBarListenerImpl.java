/*
 * Empty SeekBar change listener, so subclasses override only the callbacks they need; the others
 * do nothing.
 */
package com.sylarex.smartPartner.interfaceimp;

import android.widget.SeekBar;

public class SeekBarListenerImpl implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
