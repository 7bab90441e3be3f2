// Stand-in for China Telecom's Egame billing SDK (billing is not rebuilt): it cannot charge, so every payment fails.
package cn.egame.terminal.paysdk;

import android.content.Context;

public class EgamePay {
	public static final int ERROR_NOT_CHARGED = -1;

	public static void pay(Context context, String payAlias, EgamePayListener listener) {
		listener.payFailed(payAlias, ERROR_NOT_CHARGED);
	}
}
