package com.liulishuo.lingodarwin.order.api;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import kotlin.Metadata;

/**
 * Entry points the order module offers: pay dialogs, the pay and order screens, and the order
 * center.
 */
@Metadata
public interface OrderApi {

    void showPayDialogFragment(Fragment fragment, int pay, int pro);

    void showPayDialog(Fragment fragment, String entrance, String pay, String pro, int i);

    void startPayActivity(Activity activity, String trigger, int entrance);

    void startOrderActivity(Activity activity, int pay, int pro);

    void launchOrderCenter(Context context);
}
