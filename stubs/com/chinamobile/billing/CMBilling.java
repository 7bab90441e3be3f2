// Stand-in for China Mobile's billing SDK (billing is not rebuilt): it cannot charge, so every payment fails.
package com.chinamobile.billing;

import android.content.Context;

public class CMBilling {
	public static final int PAID = 1;
	public static final int FAILED = 2;

	public interface BillingListener {
		void onResult(int result, String billingCode);
	}

	public static void init(Context context) {
	}

	public static void pay(Context context, String billingCode, BillingListener listener) {
		listener.onResult(FAILED, billingCode);
	}
}
