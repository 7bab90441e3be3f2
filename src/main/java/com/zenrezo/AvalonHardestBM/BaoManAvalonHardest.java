/*
 * Hosts the Cocos2d-x game activity and connects native game requests to Android features: sharing
 * to WeChat and Weibo, carrier in-app purchases, opening links and prompting for a new version.
 * The static JNI_ methods put their arguments in static fields or in a Message and post it to the
 * static handler, which onCreate must create first. MyHandler then runs the matching instance
 * method on the UI thread. Purchase results for the CUManager flow come back through
 * onActivityResult, which posts HANDLER_CHINAUNICOM so that buyIAPSuccess is reported on the GL
 * thread.
 */
package com.zenrezo.AvalonHardestBM;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.zenrezo.AvalonHardestBM.CM.CMManager;
import com.zenrezo.AvalonHardestBM.CT.CTManager;
import com.zenrezo.AvalonHardestBM.CU.CUManager;
import com.zenrezo.AvalonHardestBM.MMPlatform.MMManager;
import com.zenrezo.AvalonHardestBM.util.Constants;
import com.zenrezo.AvalonHardestBM.util.Util;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class BaoManAvalonHardest extends Cocos2dxActivity{
	/**
	 * Values for Message.what. Each JNI_ method or onActivityResult posts one, and
	 * MyHandler.handleMessage switches on it to choose the action.
	 */
	public static final int HANDLER_WEIXIN_TIMELINE = 1;
	public static final int HANDLER_WEIXIN_SENDTOFRIEND = 2;
	public static final int HANDLER_SINA = 3;
	public static final int HANDLER_BUY_IAP = 4;
	public static final int HANDLER_CHECK_NEW_VERSION = 5;
	public static final int HANDLER_OPEN_URL = 6;
	public static final int HANDLER_CHINAUNICOM = 7;

	/**
	 * Minimum api.getWXAppSupportAPI() value for which weixinShareTimeline sends a timeline post.
	 * Below it, a hint toast is shown instead.
	 */
	public static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	/**
	 * Both share clients are created in onCreate and stay null until then, so the share methods
	 * need onCreate to have run.
	 */
	public static IWXAPI api;
	public static IWeiboShareAPI mWeiboShareAPI;

	private static boolean isDebug = true;
	public static BaoManAvalonHardest instance = null;
	/**
	 * Carry parameters from the JNI_ share methods to the share methods the handler runs. Each
	 * JNI_ call overwrites them, so only the latest values are used when the message is handled. A
	 * null value falls back to an empty string or the default link.
	 */
	private static String timelineContent = null;
	private static String timelineLink = null;
	private static String sendToContent = null;
	private static String sendToDesc = null;
	private static String sendToLink = null;
	private static String sinaContent = null;
	private static String sinaLink = null;

	static {
		// Loads the native library when the class is initialised, before a native method such as
		// buyIAPSuccess can be called.
		System.loadLibrary("game");
	}
	
	/**
	 * Returns the activity stored by onCreate. If none is stored yet, it constructs one directly
	 * and keeps it.
	 */
	public static BaoManAvalonHardest getInstance(){
		if(instance==null)
			instance = new BaoManAvalonHardest();
		return instance;
	}


	/**
	 * Set in onCreate to a MyHandler. Every JNI_ method and onActivityResult posts through it, so
	 * they require onCreate to have run.
	 */
	public static Handler handler = null;

	/**
	 * Runs posted requests on the thread that created it, the main thread, so dialogs, toasts and
	 * SDK calls happen there. It keeps only a weak reference to the activity, so a pending message
	 * does not keep the activity alive.
	 */
	public static class MyHandler extends Handler {
		WeakReference<BaoManAvalonHardest> mActivity;
		MyHandler(BaoManAvalonHardest activity) {
			mActivity = new WeakReference<BaoManAvalonHardest>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			BaoManAvalonHardest theActivity = mActivity.get();
			switch (msg.what) {
			case HANDLER_WEIXIN_TIMELINE:
				theActivity.weixinShareTimeline();
				break;
			case HANDLER_WEIXIN_SENDTOFRIEND:
				theActivity.weixinShareSendToFriend();
				break;
			case HANDLER_SINA:
				theActivity.sinaShare();
				break;
			case HANDLER_BUY_IAP:
			{
				if(isDebug)
					System.out.println("==========HANDLER_BUY_IAP=========");

				// arg1 carries the product type from JNI_buyIAP. The purchase goes to the manager
				// that matches Constants.releaseType, and any other release type does nothing
				// here.
				int productType = msg.arg1;
				if(Constants.releaseType == Constants.ReleaseType.ChinaMobile){
					CMManager.getInstance().buyCMIAP(instance,productType);
				}else if(Constants.releaseType == Constants.ReleaseType.ChinaUnicom){
					CUManager.getInstance().buyCUIAP(instance,productType);
				}else if(Constants.releaseType  == Constants.ReleaseType.ChinaMobileMM){
					MMManager.getInstance().buyMMIAP(instance,productType);
				}else if(Constants.releaseType == Constants.ReleaseType.ChinaTelecom){
					CTManager.getInstance().buyCMIAP(instance,productType);
				}
			}
				break;
			case HANDLER_CHECK_NEW_VERSION:
			{
				if(isDebug)
					System.out.println("==========HANDLER_CHECK_NEW_VERSION=========");
				if(msg.obj!=null){
					@SuppressWarnings("unchecked")
					ArrayList<String> array = (ArrayList<String>) msg.obj;
					// JNI_checkNewVesion builds this list in the order version, url, content,
					// btn1, btn2. A list of any other size is ignored.
					if(array.size()==5){
						//new version; newVerionUrl; remindContent; btn1; btn2
						theActivity.checkNewVersion(array.get(0),array.get(1),array.get(2),array.get(3),array.get(4));
					}
				}
			}
				break;
			case HANDLER_OPEN_URL:
			{
				if(isDebug)
					System.out.println("==========HANDLER_OPEN_URL=========");
				if(msg.obj!=null){
					String url = (String) msg.obj;
					theActivity.openUrl(url);
				}

			}
				break;
			case HANDLER_CHINAUNICOM:
			{
				// Report the China Unicom purchase to the native side on the GL thread
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
					public void run() {
						Cocos2dxGLSurfaceView.getInstance().queueEvent( new Runnable() {
							public void run() {
							
								// Maps the request code to a product type: 1001 gives 1, 1003
								// gives 3, up to 1005 giving 5. Any other code reports nothing.
								switch (CUManager.REQ_CODE){
									case 1001:{
										buyIAPSuccess(1);
									}
										break;
                                    case 1002:{
										buyIAPSuccess(2);
									}
										break;
                                    case 1003:
                                    {
										buyIAPSuccess(3);
									}
                                        break;
									case 1004:
									{
										buyIAPSuccess(4);
									}	
										break;
									case 1005:
									{
										buyIAPSuccess(5);
									}
										break;
                                    default:
                                        break;
                                }
							
							}
						});
					}
				});
			} 
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Implemented in the native library loaded by the static block. It tells the game which
	 * product type was bought.
	 */
	public native static void buyIAPSuccess(int productType);

	/**
	 * Passes the url to the UI thread, where openUrl launches a VIEW intent for it.
	 */
	public static void JNI_openUrl(String url){
		Message msg = new Message();
		msg.what = HANDLER_OPEN_URL;
		msg.obj =  url;
		handler.sendMessage(msg);
	}

	/**
	 * Packs the five strings into a list in the same order handleMessage reads them back.
	 */
	public static void JNI_checkNewVesion(String version, String url, String content, String btn1, String btn2){
		ArrayList<String> array = new ArrayList<String>();
		array.add(version);
		array.add(url);
		array.add(content);
		array.add(btn1);
		array.add(btn2);
		Message msg = new Message();
		msg.what = HANDLER_CHECK_NEW_VERSION;
		msg.obj = array;
		handler.sendMessage(msg);
	}

	/**
	 * The product type travels in arg1 rather than obj.
	 */
	public static void JNI_buyIAP(int productType){
		Message msg = new Message();
		msg.what = HANDLER_BUY_IAP;
		msg.arg1 = productType;
		handler.sendMessage(msg);
	}
	
	/**
	 * Stores the text and link before posting, because the message itself carries only the action
	 * code.
	 */
	public static void JNI_weixinShareTimeline(String content, String link) {
		timelineContent = content;
		timelineLink = link;
		Message msg = new Message();
		msg.what = HANDLER_WEIXIN_TIMELINE;
		handler.sendMessage(msg);
	}
	
	public static void JNI_weixinShareSendToFriend(String content, String desc, String link){
		sendToContent = content;
		sendToDesc = desc;
		sendToLink = link;
		Message msg = new Message();
		msg.what = HANDLER_WEIXIN_SENDTOFRIEND;
		handler.sendMessage(msg);
	}

	public static void JNI_sinaShare(String content, String link){
		sinaContent = content;
		sinaLink = link;
		Message msg = new Message();
		msg.what = HANDLER_SINA;
		handler.sendMessage(msg);
	}
	
	/**
	 * Starts whichever activity handles a VIEW of the parsed url. If no activity can handle it,
	 * startActivity throws ActivityNotFoundException.
	 */
	public void openUrl(String url){
		System.out.println("url:"+url);
		Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);   
        intent.setData(content_url);  
        startActivity(intent);
	}

	public void checkNewVersion(String version, final String url, String content, String btn1, String btn2){
		// Stays false if the installed version name cannot be read, so no dialog appears in that
		// case.
		Boolean isNeedUpdate = false;
		
		try {
			System.out.println("new version : "+version+" url: "+url+";  Android version: "+Util.getVersionName(this));
			// Any mismatch counts as an update. A remote "1.0" against an installed "1.1" shows
			// the dialog just as "1.2" would; only equal strings skip it.
			if(!version.equals(Util.getVersionName(this))){
				isNeedUpdate = true;
			}
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		if (isNeedUpdate) {	
			// btn1 only dismisses the dialog, while btn2 opens url in a viewer.
			Dialog dialog = new AlertDialog.Builder(BaoManAvalonHardest.this)		
						.setMessage(content).setPositiveButton(btn1,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
							}			
						}).setNegativeButton(btn2,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent();  
						        intent.setAction("android.intent.action.VIEW");  
						        Uri content_url = Uri.parse(url);   
						        intent.setData(content_url);  
						        startActivity(intent);  
							}		
						}).create();
						
	        dialog.show();
		}
	}

	
	public void weixinShareTimeline(){
		// Shows a separate toast when the client is missing and when it is too old for timeline
		// posts.
		if(api.isWXAppInstalled()){
			if (api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
				WXWebpageObject webpage = new WXWebpageObject();
				// A null link or title from JNI_weixinShareTimeline falls back to a fixed page and
				// an empty title.
				webpage.webpageUrl = (timelineLink == null ? "http://mm.10086.cn/android/info/300008158096.html" : timelineLink);
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = (timelineContent == null ? "":timelineContent);

				Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
				// Builds the thumbnail bytes from the app icon. The true argument is passed
				// straight to Util.bmpToByteArray.
				msg.thumbData = Util.bmpToByteArray(thumb, true);
		
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;			
				// WXSceneTimeline sends to the timeline, while weixinShareSendToFriend uses
				// WXSceneSession for a chat.
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				api.sendReq(req);
			} else {
				Toast.makeText(BaoManAvalonHardest.this, R.string.timeline_notsupport_hint, Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(BaoManAvalonHardest.this, R.string.info_uninstall_weixin, Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Unlike the timeline share, this uses no SDK version check and no thumbnail. Title and
	 * description fall back to empty strings.
	 */
	public void weixinShareSendToFriend(){
		if (api.isWXAppInstalled()) {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = (sendToLink == null ? "http://mm.10086.cn/android/info/300008158096.html" : sendToLink);
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = (sendToContent == null ? "":sendToContent);
			msg.description = (sendToDesc == null ? "":sendToDesc);
	
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;			
			req.scene = SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);		
		} else {
			Toast.makeText(BaoManAvalonHardest.this, R.string.info_uninstall_weixin, Toast.LENGTH_LONG).show();
		}
	}

	public void sinaShare(){
		try {
			// Registers with the Weibo client when checkEnvironment passes. A WeiboShareException
			// is only printed, and the method still continues to the install checks.
			if (mWeiboShareAPI.checkEnvironment(true)) {
				mWeiboShareAPI .registerApp(); 
			}
		} catch (WeiboShareException e) {
			e.printStackTrace();
		}

		if (mWeiboShareAPI.isWeiboAppInstalled()) {
			if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
				WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
				TextObject textObject = new TextObject();
				// The link is appended directly after the text with no separator. For example,
				// content "Hi" and link "x" give "Hix".
				textObject.text = (sinaContent == null ? "":sinaContent) + (sinaLink == null ? "http://mm.10086.cn/android/info/300008158096.html" : sinaLink);
				weiboMessage.textObject = textObject;
				Bitmap screenshort = null;
				try
				{
					// Reads screenshot_avalon.png from the app's files directory. If the file is
					// missing, decodeFile returns null and the icon is used below.
					screenshort = BitmapFactory.decodeFile("/data/data/"+getPackageName()+"/files/screenshot_avalon.png");
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				
				
				ImageObject imageObject = new ImageObject();

				if(screenshort==null)
					screenshort = BitmapFactory.decodeResource(getResources(), R.drawable.icon);

				imageObject.setImageObject(screenshort);

				weiboMessage.imageObject = imageObject;

			

				SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
				// The current time in milliseconds serves as the transaction id.
				request.transaction = String.valueOf(System.currentTimeMillis());
				request.multiMessage = weiboMessage;
				mWeiboShareAPI.sendRequest(request);
			} else {
				Toast.makeText(BaoManAvalonHardest.this, R.string.weibosdk_demo_not_support_api_hint, Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(BaoManAvalonHardest.this, R.string.info_uninstall_weibo, Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored first so that MyHandler's purchase branch and getInstance find this activity.
		instance = this;
	
		MobclickAgent.updateOnlineConfig(this);
		if(Constants.releaseType == Constants.ReleaseType.ChinaMobile){
			CMManager.getInstance().init(this);
		}else if(Constants.releaseType == Constants.ReleaseType.ChinaMobileMM){
			MMManager.getInstance().init(BaoManAvalonHardest.this);
		}else if(Constants.releaseType == Constants.ReleaseType.ChinaTelecom){
			CTManager.getInstance().init(this);
		}

		Util.getSIMCardType(this);

		// Created here, on the main thread, so the work the handler runs happens on the UI thread.
		handler = new MyHandler(this);
		
		// Creates and registers the WeChat client and creates the Weibo client with fixed app
		// keys. The Weibo client is registered later, in sinaShare.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
		api.registerApp("YOUR_WEIXIN_APP_ID");
		mWeiboShareAPI =  WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
	}
	@Override		
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		System.out.println("==========onActivityResult=========");		
		super.onActivityResult(requestCode, resultCode, data);		
		if (requestCode == CUManager.REQ_CODE) {			
			// A missing result intent or a missing "result" extra counts as 1, which is failure;
			// only 0 means success.
			int isForCharging = data == null ? 1 : data.getIntExtra("result", 1);
			if (isForCharging == 0) {				
				System.out.println("==========联通发送成功=========");	
				Message msg = new Message(); 
				msg.what = HANDLER_CHINAUNICOM;
				// Routed through the handler so that HANDLER_CHINAUNICOM can queue the native
				// success report on the GL thread.
				handler.sendMessage(msg);
				
				Toast.makeText(BaoManAvalonHardest.this, "购买成功", Toast.LENGTH_LONG).show();	
			} else {				
				System.out.println("==========发送失败或未发送=========");				
				String errorstr = data == null ? null : data.getStringExtra("errorstr");				
				Toast.makeText(BaoManAvalonHardest.this, "购买失败", Toast.LENGTH_LONG).show();		
			}	
		}		
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with the onPause call to mark the analytics session for this activity.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private String buildTransaction(final String type) {
		// Appends a millisecond timestamp to the type: "webpage" at time 123456 gives
		// "webpage123456". A null type yields the bare timestamp.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

    @Override 
    public boolean dispatchKeyEvent(KeyEvent event) {
       boolean ret = false;
       
       // Only the key-down of Back is consumed here. The matching key-up and all other keys go to
       // the superclass.
       if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK){
    	   ret = true;
    			   
    	   Dialog dialog = new AlertDialog.Builder(BaoManAvalonHardest.this)		
    				.setMessage(R.string.exit_hint)
    				.setPositiveButton(R.string.exit_cancel, new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog,int which) {
    						dialog.dismiss();
    						}
    				})
    				.setNegativeButton(R.string.exit_ok,new DialogInterface.OnClickListener() {	
    					public void onClick(DialogInterface dialog, int which) {
    						System.exit(0);
    					}		
    					})
    				.create();
    		dialog.show();
    		
       } else {
    	   ret = super.dispatchKeyEvent(event);
       }

       return ret; 
    }
}
