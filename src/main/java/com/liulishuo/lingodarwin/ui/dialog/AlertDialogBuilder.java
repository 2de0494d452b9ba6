/*
 * An AlertDialog builder that always applies the app's AppCompat alert dialog style, so callers
 * only supply a context.
 */
package com.liulishuo.lingodarwin.ui.dialog;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.liulishuo.lingodarwin.ui.LingoDarwinResources;

public class AlertDialogBuilder extends AlertDialog.Builder {
    public AlertDialogBuilder(@NonNull Context context) {
        super(context, LingoDarwinResources.StyleRes2.AppCompatAlertDialogStyle);
    }
}
