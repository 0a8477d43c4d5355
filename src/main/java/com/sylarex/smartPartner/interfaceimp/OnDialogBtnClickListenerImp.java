/*
 * Dialog button listener that only dismisses the dialog; subclasses call super.onClick to keep the
 * dismissal.
 */
package com.sylarex.smartPartner.interfaceimp;

import android.content.DialogInterface;

public class OnDialogBtnClickListenerImp  implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
