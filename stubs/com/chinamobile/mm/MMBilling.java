// Stand-in for China Mobile's MM billing SDK (billing is not rebuilt): it cannot charge, so every order fails.
package com.chinamobile.mm;

import android.content.Context;

public class MMBilling {
	public static final int ORDER_OK = 0;
	public static final int ORDER_FAILED = 1;

	public interface OrderListener {
		void onOrderFinish(int code, String payCode);
	}

	public static void init(Context context) {
	}

	public static void order(Context context, String payCode, OrderListener listener) {
		listener.onOrderFinish(ORDER_FAILED, payCode);
	}
}
