package com.liulishuo.lingodarwin.order.api;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Entry points the order module offers: pay dialogs, the pay and order screens, and the order
 * center.
 */
public interface OrderApi {

    void showPayDialogFragment(Fragment fragment, int packageId, int requestCode);

    void startOrderActivity(Activity activity, int packageId, int requestCode);

    void openOrderCenter(Context context);

    /** Opens the purchase of the package packageId, for a result under requestCode. */
    void startPurchase(Activity activity, int packageId, int requestCode);

    /** Opens the purchase of the package upc from a fragment, for a result under requestCode. */
    void purchase(Fragment fragment, String upc, String businessExtra, String llsSource, int requestCode);

    /** Opens the order screen of the package upc, for a result under requestCode. */
    void showOrder(Activity activity, String upc, int requestCode);
}
