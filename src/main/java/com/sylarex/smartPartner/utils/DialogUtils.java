/*
 * Static helpers that build and show the app's custom dialogs in one call. Most wrap
 * CustomAlertDialog.Builder: they set a title and either a message or an input field. A positive
 * button is added only when a positive listener is given. A negative button uses the caller's
 * listener or, failing that and if the flag asks, a default OnDialogBtnClickListenerImp. The
 * builder is returned after show() so the caller can keep using it, for example to read its edit
 * field. The list helpers instead fill CustomItemDialog or CustomGridItemDialog from a
 * CommonAdapter and send taps to an OnItemClickListener.
 */
package com.sylarex.smartPartner.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.sylarex.smartPartner.adapter.CommonAdapter;
import com.sylarex.smartPartner.adapter.holder.ViewHolder;
import com.sylarex.smartPartner.enumdata.DialogType;
import com.sylarex.smartPartner.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.smartPartner.listener.OnItemClickListener;
import com.sylarex.smartPartner.view.CustomAlertDialog;
import com.sylarex.smartPartner.view.CustomGridItemDialog;
import com.sylarex.smartPartner.view.CustomItemDialog;
import com.yiyun.tz.R;

import java.util.ArrayList;
import java.util.List;

public class DialogUtils {

    /**
     * Shows an alert whose text is a string resource id. For InputDialog and TowInputDialog the
     * text becomes the title and the soft keyboard is requested. Every other type shows the text
     * as the message, under the warning title for WarningDialog or the tip title otherwise.
     * positive and negative are button label ids, used only when their button is added.
     */
    public static CustomAlertDialog.Builder showDialog(final Context context,
                                                       int text,
                                                       DialogType dialogType,
                                                       DialogInterface.OnClickListener positiveListener,
                                                       DialogInterface.OnClickListener negativeListener,
                                                       boolean isSetNegativeDefaultBtn,
                                                       int positive,
                                                       int negative) {
        final CustomAlertDialog.Builder customBuilder =
                new CustomAlertDialog.Builder(context);
        if (dialogType != DialogType.InputDialog
                && dialogType != DialogType.TowInputDialog) {
            if (dialogType == DialogType.WarningDialog) {
                customBuilder.setTitle(R.string.text_warning)
                        .setMessage(text);
            } else {
                customBuilder.setTitle(R.string.text_tip)
                        .setMessage(text);
            }
        } else {
            customBuilder.setTitle(text);
            // This keyboard request runs in onShow, after the dialog is displayed, and uses the
            // stronger SHOW_FORCED flag.
            customBuilder.setShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(customBuilder.getEdit(),
                            InputMethodManager.SHOW_FORCED);//强制显示键盘
                }
            });
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
        }
        // A null positive listener means no positive button at all, and the positive label id is
        // then ignored.
        if (positiveListener != null) {
            customBuilder.setPositiveButton(positive, positiveListener);
        }
        // The negative button takes the caller's listener first. Otherwise it gets a default
        // OnDialogBtnClickListenerImp, but only when isSetNegativeDefaultBtn is true. With
        // neither, the dialog has no negative button.
        if (negativeListener != null) {
            customBuilder.setNegativeButton(
                    negative,
                    negativeListener);
        } else {
            if (isSetNegativeDefaultBtn) {
                customBuilder.setNegativeButton(
                        negative,
                        new OnDialogBtnClickListenerImp());
            }
        }
        // show() runs before return, so the dialog is already visible when the caller receives the
        // builder.
        customBuilder.create(dialogType).show();
        return customBuilder;
    }

    /**
     * Input dialog with a prefilled value: text is the title id, editText is the starting value,
     * and maxNum is passed to setTextMaxNum. The keyboard is requested in onShow with
     * SHOW_IMPLICIT, and buttons follow the same rule as showDialog.
     */
    public static CustomAlertDialog.Builder showInputDialog(final Context context,
                                                            int text,
                                                            String editText,
                                                            int maxNum,
                                                            DialogInterface.OnClickListener positiveListener,
                                                            DialogInterface.OnClickListener negativeListener,
                                                            boolean isSetNegativeDefaultBtn,
                                                            int positive,
                                                            int negative) {
        final CustomAlertDialog.Builder customBuilder =
                new CustomAlertDialog.Builder(context);
        customBuilder.setTitle(text);
        customBuilder.setTextMaxNum(maxNum);
        customBuilder.setShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(customBuilder.getEdit(),
                        InputMethodManager.SHOW_IMPLICIT);
            }
        });
        if (positiveListener != null) {
            customBuilder.setPositiveButton(positive, positiveListener);
        }
        if (negativeListener != null) {
            customBuilder.setNegativeButton(
                    negative,
                    negativeListener);
        } else {
            if (isSetNegativeDefaultBtn) {
                customBuilder.setNegativeButton(
                        negative,
                        new OnDialogBtnClickListenerImp());
            }
        }
        // The Dialog is created first, then prefilled with setEditString, then shown, so the value
        // is already in the field when the dialog appears.
        final Dialog dialog = customBuilder.create(DialogType.InputDialog);
        customBuilder.setEditString(editText);
        dialog.show();
        return customBuilder;
    }


    /**
     * String-text variant of showDialog. Only InputDialog is handled as an input; TowInputDialog
     * and WarningDialog fall to the else branch and get the tip title with text as the message.
     */
    public static CustomAlertDialog.Builder showDialog(final Context context,
                                                       String text,
                                                       DialogType dialogType,
                                                       DialogInterface.OnClickListener positiveListener,
                                                       DialogInterface.OnClickListener negativeListener,
                                                       boolean isSetNegativeDefaultBtn,
                                                       int positive,
                                                       int negative) {
        final CustomAlertDialog.Builder customBuilder =
                new CustomAlertDialog.Builder(context);
        if (dialogType == DialogType.InputDialog ) {
            customBuilder.setTitle(text);
            customBuilder.setShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(customBuilder.getEdit(),
                            InputMethodManager.SHOW_IMPLICIT);
                }
            });
        } else {
            customBuilder.setTitle(R.string.text_tip)
                    .setMessage(text);
        }
        // Same button rule as the int-text showDialog: no positive listener means no positive
        // button.
        if (positiveListener != null) {
            customBuilder.setPositiveButton(positive, positiveListener);
        }
        if (negativeListener != null) {
            customBuilder.setNegativeButton(
                    negative,
                    negativeListener);
        } else {
            if (isSetNegativeDefaultBtn) {
                customBuilder.setNegativeButton(
                        negative,
                        new OnDialogBtnClickListenerImp());
            }
        }
        // The type passed to create is still the caller's dialogType, even when the else branch
        // above set a plain message.
        customBuilder.create(dialogType).show();
        return customBuilder;
    }

    /**
     * Alert whose title and message are both plain strings from the caller; the dialog type is
     * always DialogType.Common.
     */
    public static CustomAlertDialog.Builder showCustomTitleDialog(final Context context,
                                                                  String title,
                                                                  String text,
                                                                  DialogInterface.OnClickListener positiveListener,
                                                                  DialogInterface.OnClickListener negativeListener,
                                                                  boolean isSetNegativeDefaultBtn,
                                                                  int positive,
                                                                  int negative) {
        final CustomAlertDialog.Builder customBuilder =
                new CustomAlertDialog.Builder(context);
        customBuilder.setTitle(title)
                .setMessage(text);
        if (positiveListener != null) {
            customBuilder.setPositiveButton(positive, positiveListener);
        }
        if (negativeListener != null) {
            customBuilder.setNegativeButton(
                    negative,
                    negativeListener);
        } else {
            if (isSetNegativeDefaultBtn) {
                customBuilder.setNegativeButton(
                        negative,
                        new OnDialogBtnClickListenerImp());
            }
        }
        customBuilder.create(DialogType.Common).show();
        return customBuilder;
    }

    /**
     * Shows a list of strings in a CustomItemDialog. Each row uses home_edit_list_item, with
     * item_name set to the string and the item_slected view hidden so no row looks selected. Taps
     * go to onItemClickListener.
     */
    public static void showItemDialog(FragmentActivity fragmentActivity,
                                      List<String> list,
                                      OnItemClickListener onItemClickListener){
        new CustomItemDialog.Builder()
                .create(
                        fragmentActivity,
                        new CommonAdapter<String>(fragmentActivity,
                                R.layout.home_edit_list_item, list) {
                            @Override
                            public void convert(ViewHolder holder, String item, int pos) {
                                holder.setText(R.id.item_name, item);
                                holder.getView(R.id.item_slected).setVisibility(View.GONE);
                            }
                        },
                        onItemClickListener).show();
    }

    /**
     * Same flow as showInputDialog but built as DialogType.InputNumber, with no length cap set;
     * the prefill is again applied between create and show.
     */
    public static CustomAlertDialog.Builder showInputNumDialog(final Context context, int text, String editText, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, boolean isSetNegativeDefaultBtn, int positive, int negative) {
        final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(context);
        customBuilder.setTitle(text);
        customBuilder.setShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(customBuilder.getEdit(),
                        InputMethodManager.SHOW_IMPLICIT);
            }
        });
        if (positiveListener != null) {
            customBuilder.setPositiveButton(positive, positiveListener);
        }
        if (negativeListener != null) {
            customBuilder.setNegativeButton(
                    negative,
                    negativeListener);
        } else {
            if (isSetNegativeDefaultBtn) {
                customBuilder.setNegativeButton(
                        negative,
                        new OnDialogBtnClickListenerImp());
            }
        }
        final Dialog dialog = customBuilder.create(DialogType.InputNumber);
        customBuilder.setEditString(editText);
        dialog.show();
        return customBuilder;
    }

    /**
     * Grid dialog of climate-control entries. With fromSelet false the list has four rows, the
     * first being the device-attribute row with devName in parentheses. With fromSelet true that
     * row is left out and devName becomes the dialog title instead.
     */
    public static void showCenterAirDialog(Activity activity, String devName, boolean fromSelet, OnItemClickListener onItemClickListener) {
        List<String> list = new ArrayList<>();
        if (!fromSelet) {
            list.add(activity.getString(R.string.text_dev_attribute) + "(" + devName + ")");
        }
        list.add(activity.getResources().getString(R.string.text_control_air_condition));
        list.add(activity.getResources().getString(R.string.text_control_fresh_air));
        list.add(activity.getResources().getString(R.string.text_control_warm_ground));


        final CustomGridItemDialog.Builder builder = new CustomGridItemDialog.Builder(activity);
        builder
                .initLayout(R.layout.quick_item_dialog_layout, 1)
                .setClickListener(onItemClickListener)
                .setListAdapter(new CommonAdapter<String>(activity, R.layout.center_air_ctr_list_item, list) {
                    @Override
                    public void convert(ViewHolder holder, String item, int pos) {
                        holder.setText(R.id.item_name, item);
                        // Shifts pos so each label keeps the index it has in the four-row list;
                        // with fromSelet true, the air-condition row at pos 0 is handled as 1.
                        // Only the local pos used by the switch changes.
                        if (fromSelet) {
                            pos = pos + 1;
                        }
                        switch (pos) {
                            case 0:
                                holder.setBackgroundRes(R.id.item_icon, R.drawable.ic_about_us);
                                break;
                            case 1:
                                holder.setBackgroundRes(R.id.item_icon, R.drawable.ic_about_us);
                                break;
                            case 2:
                                holder.setBackgroundRes(R.id.item_icon, R.drawable.ic_about_us);
                                break;
                            default:
                                holder.setBackgroundRes(R.id.item_icon, R.drawable.ic_about_us);
                                break;
                        }
                    }
                });
        // The title is set only in the three-row case, where the device name has no row of its
        // own.
        if (fromSelet) {
            builder.setTitleText(devName);
        }
        builder.create(true, true).show();
    }
    /**
     * Grid dialog whose rows come from the caller's adapter, shown with
     * bulb_mode_item_dialog_layout; taps are reported to onItemClickListener.
     */
    public static void showColorBulbModeDialog(Activity activity, String name, int num, OnItemClickListener onItemClickListener, CommonAdapter<String> adapter) {
        List<String> list = new ArrayList<>();
        list.add(activity.getResources().getString(R.string.text_bulb_dinner_mode));
        list.add(activity.getResources().getString(R.string.text_bulb_reading_mode));
        list.add(activity.getResources().getString(R.string.text_bulb_movie_mode));
        list.add(activity.getResources().getString(R.string.text_bulb_sleep_mode));
        list.add(activity.getResources().getString(R.string.text_bulb_3_chang_mode));
        list.add(activity.getResources().getString(R.string.text_bulb_3_flash_mode));
        list.add(activity.getResources().getString(R.string.text_bulb_7_chang_mode));
        list.add(activity.getResources().getString(R.string.text_bulb_7_flash_mode));
        list.add(activity.getResources().getString(R.string.text_bulb_7_gradient_mode));


        final CustomGridItemDialog.Builder builder = new CustomGridItemDialog.Builder(activity);
        builder
                .initLayout(R.layout.bulb_mode_item_dialog_layout, 3)
                .setClickListener(onItemClickListener)
                .setListAdapter(adapter);
        builder.create(false, false).show();
    }

    /**
     * Like the int-text showDialog but without the input branch: every type other than
     * WarningDialog gets the tip title with text as the message. isCancelable is applied to the
     * builder before create, and nothing is returned.
     */
    public static void showCancelableDialog(Context context,
                                       int text,
                                       DialogType dialogType,
                                       DialogInterface.OnClickListener positiveListener,
                                       DialogInterface.OnClickListener negativeListener,
                                       boolean isSetNegativeDefaultBtn,
                                       int positive,
                                       int negative,
                                            boolean isCancelable) {
        final CustomAlertDialog.Builder customBuilder =
                new CustomAlertDialog.Builder(context);
            if (dialogType == DialogType.WarningDialog) {
                customBuilder.setTitle(R.string.text_warning)
                        .setMessage(text);
            } else {
                customBuilder.setTitle(R.string.text_tip)
                        .setMessage(text);
            }
        if (positiveListener != null) {
            customBuilder.setPositiveButton(positive, positiveListener);
        }
        if (negativeListener != null) {
            customBuilder.setNegativeButton(
                    negative,
                    negativeListener);
        } else {
            if (isSetNegativeDefaultBtn) {
                customBuilder.setNegativeButton(
                        negative,
                        new OnDialogBtnClickListenerImp());
            }
        }
        customBuilder.setCancelable(isCancelable);
        customBuilder.create(dialogType).show();
    }
}
