/*
 * Thin wrapper around one CustomTimeWheelDialog.Builder: create forwards to it with a fixed false
 * second argument and returns the dialog it builds, and setTime forwards the delay. Both calls go
 * to the same inner builder, so they act on the same dialog.
 */
package com.sylarex.thinker.view;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.smartPartner.listener.OnWheelSelectlistener;
import com.sylarex.smartPartner.view.CustomTimeWheelDialog;

/**
 * Picker of an action's delay: hour, minute and second wheels, the choice going to
 * OnWheelSelectlistener.onSelectEd(hours, minutes, seconds). It is the three-wheel
 * CustomTimeWheelDialog.
 */
public class DelayTimeWheelDialog {

    public static class Builder {

        private final CustomTimeWheelDialog.Builder builder = new CustomTimeWheelDialog.Builder();

        /**
         * Builds and shows the dialog.
         */
        public CustomTimeWheelDialog create(AppCompatActivity context, OnWheelSelectlistener listener,
                                            boolean needTitle, String titleText) {
            return builder.create(context, false, listener, needTitle, titleText);
        }

        /**
         * Turns the wheels to a delay given in seconds; call after create.
         */
        public Builder setTime(int seconds) {
            // Returns this so the call can be chained.
            builder.setTime(seconds);
            return this;
        }
    }
}
