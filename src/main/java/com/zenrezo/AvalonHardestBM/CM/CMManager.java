/*
 * Maps a product number to a China Mobile billing code, asks CMBilling to charge it, and routes
 * the answer. A paid result is put on the Cocos2d-x view's event queue, which then calls
 * BaoManAvalonHardest.buyIAPSuccess with the same product number. Any other result shows a toast
 * with the result code. init and every purchase replace one shared static context.
 */
package com.zenrezo.AvalonHardestBM.CM;

import android.content.Context;
import android.widget.Toast;

import com.chinamobile.billing.CMBilling;

import com.zenrezo.AvalonHardestBM.BaoManAvalonHardest;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class CMManager {
    /**
     * Static and replaced by every init and buyCMIAP call. The failure toast reads it only when
     * the answer arrives, so it uses the context of the latest call, which need not be this
     * purchase's own.
     */
    private static Context mContext = null;
    private static CMManager instance = null;
    public static CMManager getInstance() {
        if (instance == null) {
            instance = new CMManager();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        CMBilling.init(context);
    }

    public void buyCMIAP(Context context, final int productType) {
        mContext = context;
        String billingCode = null;
        // Only products 1 to 5 have a code, so 2 gives "002". Any other number leaves the code
        // null, and then nothing is charged and no toast or callback follows.
        switch (productType) {
            case 1:
                billingCode = "001";
                break;
            case 2:
                billingCode = "002";
                break;
            case 3:
                billingCode = "003";
                break;
            case 4:
                billingCode = "004";
                break;
            case 5:
                billingCode = "005";
                break;
        }
        if (billingCode != null) {
            CMBilling.pay(mContext, billingCode, new CMBilling.BillingListener() {
                @Override
                public void onResult(int result, String billingCode) {
                    if (result == CMBilling.PAID) {
                        // Success reaches the game through the view's queue rather than by a
                        // direct call here. getInstance must already return a view, or this line
                        // throws.
                        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                BaoManAvalonHardest.buyIAPSuccess(productType);
                            }
                        });
                    } else {
                        // The raw result code is shown after the colon, so the user sees which
                        // failure occurred.
                        Toast.makeText(mContext, "道具支付失败：" + result, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
