// Stand-in for China Unicom's payment screen (billing is not rebuilt): it cannot charge, so it answers unpaid.
package com.unicom.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UnicomPayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent answer = new Intent();
		answer.putExtra("result", 1);
		answer.putExtra("errorstr", "not charged: " + getIntent().getStringExtra("paycode"));
		setResult(RESULT_OK, answer);
		finish();
	}
}
