// Stand-in for the Sina Weibo SDK: asks the package manager for Weibo and hands it the post with an Intent.
package com.sina.weibo.sdk.api.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.exception.WeiboShareException;

public class WeiboShareSDK {
	public static final String WEIBO_PACKAGE = "com.sina.weibo";

	public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
		return new IWeiboShareAPI() {
			// showDownloadDialog is ignored here, unlike the Weibo SDK, which can offer to
			// download Weibo when it is missing.
			public boolean checkEnvironment(boolean showDownloadDialog) throws WeiboShareException {
				if (!isWeiboAppInstalled())
					throw new WeiboShareException("Weibo is not installed");
				return isWeiboAppSupportAPI();
			}

			public boolean registerApp() {
				return isWeiboAppInstalled();
			}

			public boolean isWeiboAppInstalled() {
				return versionCode() >= 0;
			}

			public boolean isWeiboAppSupportAPI() {
				return versionCode() > 0;
			}

			private int versionCode() {
				try {
					return context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0).versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					return -1;
				}
			}

			public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
				Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE)
						.putExtra("appKey", appKey).putExtra("transaction", request.transaction)
						.putExtra("text", request.multiMessage.textObject.text)
						.putExtra("image", request.multiMessage.imageObject.imageData);
				try {
					context.startActivity(intent);
					return true;
				} catch (ActivityNotFoundException e) {
					return false;
				}
			}
		};
	}
}
