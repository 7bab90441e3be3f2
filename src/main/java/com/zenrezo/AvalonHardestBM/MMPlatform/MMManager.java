/*
 * Maps a product number to an MM pay code, asks MMBilling to place the order, and routes the
 * answer. ORDER_OK is put on the Cocos2d-x view's event queue, which then calls
 * BaoManAvalonHardest.buyIAPSuccess with the same product number. Any other code shows a toast
 * with that code. init and every purchase replace one shared static context.
 */
package com.zenrezo.AvalonHardestBM.MMPlatform;

import android.content.Context;
import android.widget.Toast;

import com.chinamobile.mm.MMBilling;

import com.zenrezo.AvalonHardestBM.BaoManAvalonHardest;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MMManager {
    /**
     * Static and replaced by every init and buyMMIAP call. The failure toast reads it when the
     * order finishes, so it shows in the latest call's context.
     */
    private static Context mContext = null;
    private static MMManager instance = null;
    public static MMManager getInstance() {
        if (instance == null) {
            instance = new MMManager();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        MMBilling.init(context);
    }

    public void buyMMIAP(Context context, final int productType) {
        mContext = context;
        String payCode = null;
        // Only products 1 to 5 map to a pay code. Any other number leaves payCode null, so no
        // order is placed and no answer follows.
        switch (productType) {
            case 1:
                payCode = "30000815809601";
                break;
            case 2:
                payCode = "30000815809602";
                break;
            case 3:
                payCode = "30000815809603";
                break;
            case 4:
                payCode = "30000815809604";
                break;
            case 5:
                payCode = "30000815809605";
                break;
        }
        if (payCode != null) {
            MMBilling.order(mContext, payCode, new MMBilling.OrderListener() {
                @Override
                public void onOrderFinish(int code, String payCode) {
                    if (code == MMBilling.ORDER_OK) {
                        // The game hears of success only through the view's queue, never from this
                        // callback directly. getInstance must return a view by now, or this
                        // throws.
                        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                BaoManAvalonHardest.buyIAPSuccess(productType);
                            }
                        });
                    } else {
                        // Every code other than ORDER_OK counts as a failure, and the toast shows
                        // that code.
                        Toast.makeText(mContext, "道具支付失败：" + code, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
