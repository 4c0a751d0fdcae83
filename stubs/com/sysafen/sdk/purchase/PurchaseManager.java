// Stand-in for the ad SDK's billing service, which can't be had here: it logs what it is given.
package com.sysafen.sdk.purchase;

import android.app.Activity;
import android.util.Log;

public class PurchaseManager {
    private static final String TAG = "PurchaseManager";

    public static void reportAdIncome(Activity activity, double amount) {
        Log.i(TAG, "ad income " + amount + " from " + activity.getLocalClassName());
    }
}
