/*
 * Stand-in for top.defaults.colorpicker.ColorObserver of the top.defaults colorpicker library (not
 * on Maven Central).
 */
package top.defaults.colorpicker;

/**
 * Told each colour a ColorPickerView takes; fromUser is true only for a colour picked by touch.
 */
public interface ColorObserver {
    void onColor(int color, boolean fromUser);
}
