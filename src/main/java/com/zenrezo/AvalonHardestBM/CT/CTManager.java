/*
 * Sells five in-game items through the EgamePay SDK and reports completed purchases back to the
 * game. buyCMIAP maps a product type 1 to 5 to a pay code and starts the payment. On success,
 * handleOrderID maps the returned code back to that type and notifies BaoManAvalonHardest. Failure
 * and cancel only show a toast, using the static context that each purchase overwrites.
 */
package com.zenrezo.AvalonHardestBM.CT;

import android.content.Context;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.zenrezo.AvalonHardestBM.BaoManAvalonHardest;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class CTManager {
    private static Context mContext = null;
    private static CTManager instance = null;
    /**
     * Creates the single shared instance on the first call.
     */
    public static CTManager getInstance() {
        if (instance == null) {
            instance = new CTManager();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
    }

    public void buyCMIAP(Context context, int productType) {
        mContext = context;
        String payAlias = null;
        // Any type outside 1 to 5 leaves payAlias null, so no payment starts and nothing is
        // reported.
        switch (productType) {
            case 1:
                payAlias = "5015410";
                break;
            case 2:
                payAlias = "5015407";
                break;
            case 3:
                payAlias = "5015408";
                break;
            case 4:
                payAlias = "5015409";
                break;
            case 5:
                payAlias = "5015411";
                break;
        }
        if (payAlias != null) {
            EgamePay.pay(mContext,payAlias, new EgamePayListener() {
                @Override
                public void paySuccess(String payCode) {
                    handleOrderID(payCode);

                }

                @Override
                public void payFailed(String payCode, int errorInt) {
                    String error = "";
                    // Error code -104 gets a fixed message; any other code is shown as its number,
                    // so -1 shows as "-1".
                    if (errorInt == -104) {
                        error = "非电信用户";
                    } else {
                        error = errorInt+"";
                    }

                    Toast.makeText(mContext, "道具支付失败："+error, Toast.LENGTH_LONG).show();
                }

                @Override
                public void payCancel(String payCode) {
                    Toast.makeText(mContext, "道具支付操作被取消。", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private void handleOrderID(final String paycode) {
        // queueEvent runs the notification on the Cocos2dx GL surface's thread instead of the SDK
        // callback's thread.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
            // This chain must stay the inverse of the switch in buyCMIAP; a code that matches none
            // of these is ignored.
            if (paycode.equals("5015410")) {
                BaoManAvalonHardest.buyIAPSuccess(1);
            } else if (paycode.equals("5015407")) {
                BaoManAvalonHardest.buyIAPSuccess(2);
            } else if (paycode.equals("5015408")) {
                BaoManAvalonHardest.buyIAPSuccess(3);
            } else if (paycode.equals("5015409")) {
                BaoManAvalonHardest.buyIAPSuccess(4);
            } else if (paycode.equals("5015411")) {
                BaoManAvalonHardest.buyIAPSuccess(5);
            }
            }
        });

    }
}
