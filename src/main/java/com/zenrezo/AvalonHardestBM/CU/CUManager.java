/*
 * Opens the payment screen for a product with startActivityForResult, so the answer comes back to
 * the given activity's onActivityResult under REQ_CODE and not through a listener.
 */
package com.zenrezo.AvalonHardestBM.CU;

import android.app.Activity;
import android.content.Intent;

import com.unicom.pay.UnicomPayActivity;

public class CUManager {
    // The request code of the last purchase: 1000 + its product type
    public static int REQ_CODE = 0;
    private static CUManager instance = null;
    public static CUManager getInstance() {
        if (instance == null) {
            instance = new CUManager();
        }
        return instance;
    }

    public void buyCUIAP(Activity activity, int productType) {
        // Static and overwritten by each purchase, so only the latest request code is kept.
        REQ_CODE = 1000 + productType;
        Intent intent = new Intent(activity, UnicomPayActivity.class);
        // Pads to three digits with no range check: 4 gives "004" and 12 gives "012".
        intent.putExtra("paycode", String.format("%03d", productType));
        activity.startActivityForResult(intent, REQ_CODE);
    }
}
