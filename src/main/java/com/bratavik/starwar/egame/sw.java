/*
 * Hosts a Cocos2d-x Lua game in an Android activity and bridges it to the analytics, payment and
 * social-share SDKs. onCreate stores the activity in the static mActivity, which the static bridge
 * methods later read, and sets up analytics, sharing and payment. Most bridge methods move their
 * work to the main thread, either through a new main-looper Handler with a 100 ms delay or as a
 * message to myHandler. Results go back to native code through the login, purchase and share
 * callbacks.
 */
package com.bratavik.starwar.egame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.umeng.analytics.game.UMGameAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

public class sw extends Cocos2dxActivity{
	/**
	 * Replaced by a new main-looper Handler on each delayed post, so it only ever refers to the
	 * most recent one.
	 */
	private static Handler mHandler = null;
	/**
	 * Set in onCreate; the static methods use it as their Context, and the posted runnables skip
	 * their work while it is still null.
	 */
	private static Activity mActivity = null;
	/**
	 * Shared share service: setShareContent or setDownloadShareContent fill its media, then
	 * openShareBoard posts it.
	 */
	final static UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private static final String TAG = sw.class.getPackage().getName();
	
	/**
	 * Message codes handled by the switch in myHandler.
	 */
	private static final int EXIT_GAME = 1;
	private static final int SHOW_MESSAGE = 2;
	private static final int CALL_MOREGAME = 3;
	
    static {
        // Loads the native game library when the class is loaded, before any native callback below
        // can be called.
        System.loadLibrary("cocos2dlua");
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);         
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
        		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initHandler();
        // mActivity must be set before UMGameAgent.init and initUMWeiXinShare, because both pass
        // it on.
        mActivity = this;
        UMGameAgent.init(mActivity);
        initUMWeiXinShare();
        // Payment must be initialised here, before exitGame, moreGame or onIAPEvent reach
        // EgamePay.
        EgamePay.init(this);
    }
    
    public Cocos2dxGLSurfaceView onCreateGLSurfaceView() {
    	// Supplies the Lua-specific GL surface view in place of the default one.
    	return new LuaGLSurfaceView(this);
    }
    
    @SuppressLint("HandlerLeak") private void initHandler()
    {

    }
    
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
    
	@Override
	public void onResume() {
		super.onResume();
		UMGameAgent.onResume(mActivity);
	}

	@Override
	public void onPause() {
		super.onPause();
		UMGameAgent.onPause(mActivity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		UMGameAgent.onKillProcess(mActivity);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

    /**
     * Implemented in the native library; they report login, purchase (0 success, 1 failure or
     * cancel) and share (1, 2 or 3) results back to the game.
     */
    private native static void onLoginSucceed();
    private native static void onIAPSucceed(int result);
    private native static void onShareSucceed(int result);
    
	public static void doSdkLogin()
	{
		// Always reports success: after 100 ms on the main thread it calls onLoginSucceed,
		// provided the activity exists.
		mHandler = new Handler(Looper.getMainLooper());
		mHandler.postDelayed(new Runnable(){
			@Override
			public void run() {
				if( mActivity != null )
				{		
					onLoginSucceed();
				}
			}		
		}, 100);
	}

    public static void onCallEmptyMethod(String cmd){
    	// Any command other than "moreGame", including null, is ignored.
    	if( cmd != null && cmd.equals("moreGame") )
    	{
    		myHandler.sendEmptyMessage(CALL_MOREGAME);
    	}
    }

	public static void exitGame()
	{
		myHandler.sendEmptyMessage(EXIT_GAME);
	}

	private static void moreGame()
	{
		EgamePay.moreGame(mActivity);
	}

	/**
	 * Sends a game analytics record chosen by a case-insensitive type. The error, IAP and taskid
	 * types become named events carrying info, the three stage types map to level start, fail and
	 * finish, and any other type is logged as an "Unknown" event. Null type or info sends nothing.
	 */
	public static void trackInfo( String type, String info )
	{
		HashMap<String, String> map = new HashMap<String, String>();
		if( type == null || info == null )
		{
			return;
		}
		if( type.equalsIgnoreCase("error") )
		{
			map.put("info", info);
			UMGameAgent.onEvent(mActivity, "ErrorInfo", map);
		}
		else if( type.equalsIgnoreCase("IAP") )
		{
			map.put("info", info);
			UMGameAgent.onEvent(mActivity, "IAP", map);
		}
		else if( type.equalsIgnoreCase("taskid") )
		{
			map.put("info", info);
			UMGameAgent.onEvent(mActivity, "Taskid", map);
		}
		else if( type.equalsIgnoreCase("startStage") )
		{
			Log.e(TAG,"startStage："+info);
			UMGameAgent.startLevel(info);
		}
		else if( type.equalsIgnoreCase("failStage") )
		{
			Log.e(TAG,"failLevel："+info);
			UMGameAgent.failLevel(info);
		}
		else if( type.equalsIgnoreCase("finishStage") )
		{
			Log.e(TAG,"finishLevel："+info);
			UMGameAgent.finishLevel(info);
		}
		else if( type.equalsIgnoreCase("playerLevel") )
		{
			// A non-numeric info makes parseInt throw NumberFormatException, so nothing is
			// recorded for that call.
			int iplayerLevel = Integer.parseInt(info);
			Log.e(TAG,"playerLevel："+info);
			UMGameAgent.setPlayerLevel(iplayerLevel);
		}
		else
		{
			map.put("info", info);
			UMGameAgent.onEvent(mActivity, "Unknown", map);
		}
	}
	
	private static Handler myHandler = new Handler()
	{	
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) {
			case EXIT_GAME:
				// Lets the payment SDK run its exit flow. Only its exit callback ends the process,
				// while cancel leaves the game running.
				EgamePay.exit(mActivity, new EgameExitListener() {
					
					@Override
					public void exit() {
						Process.killProcess(Process.myPid() );
						
					}
					
					@Override
					public void cancel() {
						
						
					}
				});
				break;
			case SHOW_MESSAGE:
				// msg.obj must hold a String; onIAPEvent puts the failure or cancel text there.
				Toast.makeText(mActivity, (String)msg.obj, Toast.LENGTH_LONG)
					.show();
				break;
			case CALL_MOREGAME:
				moreGame();
				break;
			default:
				break;
			}
		};
	};
	
	// Luhn checksum over the device id digits
	private static boolean checkDeviceIDVal(String deviceId)
	{
	  boolean valid = false;
	  if (deviceId == null)
	  {
		Log.e(TAG, "device id is null");
	  }
	  else
	  {
	    int oddSum = 0;
	    int evenSum = 0;
	    // Reversing the id puts the check digit at index 0, so even indices are added as they are
	    // and odd indices are doubled.
	    String reversed = new StringBuffer(deviceId).reverse().toString();
	    // This loop ends only through the breaks: once every digit is consumed, or at a non-digit.
	    for (int index = 0;; index++)
	    {
	      if (index >= reversed.length())
	      {
	        // The id passes only when the combined sum is a multiple of 10; for "59" the reverse
	        // is "95", giving 9 plus (5*2-9)=1, which sums to 10 and is valid.
	        if ((oddSum + evenSum) % 10 != 0) {
	          break;
	        }
	        valid = true;
	        break;
	      }
	      // A non-digit character gives -1 and makes the id invalid.
	      int digit = Character.digit(reversed.charAt(index), 10);
	      if (digit < 0) {
	        break;
	      }
	      if (index % 2 == 0)
	      {
	        oddSum += digit;
	      }
	      else
	      {
	        evenSum += digit * 2;
	        if (digit < 5) {
	          continue;
	        }
	        // A doubled digit of 5 or more gives a two-digit product, and subtracting 9 equals
	        // adding its digits, e.g. 7*2=14 becomes 5.
	        evenSum -= 9;
	      }
	    }
	  }
	  return valid;
	}

	public static String getDeviceUniqueID()
	{
		// Needs onCreate to have run, since mActivity supplies the system service.
		TelephonyManager tm = (TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		if( !checkDeviceIDVal(imei) )
		{
			Log.e(TAG, "device id is not valid");
			// A null id or one that fails the checksum comes back as an empty string rather than
			// null.
			imei = "";
		}
		return imei;
	}
	
	private void initUMWeiXinShare(){
	    // Limits the share board to the WEIXIN_CIRCLE platform only.
	    mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN_CIRCLE);
	    String appId = "YOUR_WEIXIN_APP_ID";
	    String appSecret = "YOUR_WEIXIN_APP_SECRET";
	    UMWXHandler wxCircleHandler = new UMWXHandler(mActivity,appId,appSecret);
	    wxCircleHandler.setToCircle(true);
	    wxCircleHandler.addToSocialSDK();
	    
	}
	
	public static void setShareContent()
	{
		String dir = Cocos2dxHelper.getCocos2dxWritablePath();
		String imagepath = dir + "/screenshot.jpg";
		File f_img = new File(imagepath);
		// When the screenshot is missing, the share media already set on mController stays in
		// place, so that earlier content is what openShareBoard posts.
		if( f_img.exists() == false )
		{
			Log.e(TAG, "no screen shot");
		}
		else
		{
			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.setTitle("魔兽星空");
			circleMedia.setShareImage(new UMImage(mActivity, f_img));
			circleMedia.setTargetUrl(" ");
			mController.setShareMedia(circleMedia);
		}
	}
	
	public static void setDownloadShareContent()
	{
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent("魔兽星空，激爽的空中大战，一块来玩吧");
		circleMedia.setTitle("魔兽星空，激爽的空中大战，一块来玩吧");
		// Uses the app icon as the image rather than a screenshot.
		circleMedia.setShareImage(new UMImage(mActivity, R.drawable.icon));  
		circleMedia.setTargetUrl("http://openbox.mobilem.360.cn/qcms/view/t/detail?sid=2852182");
		mController.setShareMedia(circleMedia);
	}

    public static void openShareBoard(final String shareType)
	{
		mHandler = new Handler(Looper.getMainLooper());
		mHandler.postDelayed(new Runnable(){
			@Override
			public void run() {
				if( mActivity != null )
				{
					// Only "bossshare" shares the screenshot; any other value, null included,
					// shares the download content.
					if( shareType != null && shareType.equalsIgnoreCase("bossshare") )
					{
						Log.e(TAG, "bossshare:");
						setShareContent();
					}
					else
					{
						Log.e(TAG, "not bossshare:");
					    setDownloadShareContent();
					}							
					mController.postShare(mActivity, SHARE_MEDIA.WEIXIN_CIRCLE,new SocializeListeners.SnsPostListener() {
						@Override
						public void onStart() {
							Toast.makeText(mActivity, "开始分享.", Toast.LENGTH_SHORT).show();
						}
						@Override
						public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
							// 200 counts as success. The result code is 2 for "downloadshare", 3
							// for "shareEx" and otherwise 1, so "bossshare" also reports 1.
							if (eCode == 200) 
							{
								int intshareType = 1;
								if( shareType != null && shareType.equalsIgnoreCase("downloadshare") )
								{
									intshareType = 2;
								}
								else if( shareType != null && shareType.equalsIgnoreCase("shareEx") )
								{
									intshareType = 3;
								}
								Toast.makeText(mActivity, "分享成功.", Toast.LENGTH_SHORT).show();
								onShareSucceed(intshareType);
							} 
							else 
							{
								String eMsg = "";
								// Only -101 gets an extra explanation; other failure codes show
								// just the number.
								if (eCode == -101) 
								{
									eMsg = "没有授权";
								}
								Toast.makeText(mActivity,
										"分享失败[" + eCode + "] " + eMsg,
										Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}
					
		}, 100);
	}
	
	public static void toastShowInfo( final String toastInfo )
	{
		Log.e(TAG, "toastShowInfo in");
		mHandler = new Handler(Looper.getMainLooper());
		mHandler.postDelayed(new Runnable(){
			@Override
			public void run() {
				// A null message or a missing activity is only logged, and no toast is shown.
				if( toastInfo != null && mActivity != null )
				{		
					Toast.makeText(mActivity, toastInfo, Toast.LENGTH_SHORT).show();
				}
				else
				{
					Log.e(TAG, "toastShowInfo: null");
				}
			}		
		}, 100);
	}

	/**
	 * Starts a payment on the main thread after 100 ms. Only goodInputId (as the item alias) and
	 * productname are used, and the payment is marked with an "sms" priority. Success reports 0 to
	 * native code, and failure or cancel reports 1.
	 */
	public static void onIAPEvent( String goodid, String gameOrderId,
			String userid, String goodsPrice, final String goodInputId, final String productname )
	{
		mHandler = new Handler(Looper.getMainLooper());
		mHandler.postDelayed(new Runnable(){
			@Override
			public void run() {
				if( mActivity != null )
				{
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("toolsAlias", goodInputId);
					map.put("priority", "sms");
					EgamePay.pay(mActivity, map, new EgamePayListener() { 
						@Override
						public void paySuccess(Map<String, String> paramMap) {
							onIAPSucceed(0);
						}
						@Override
						public void payFailed(Map<String, String> paramMap,
								int paramInt) {
							Message message = new Message();
					        message.what = SHOW_MESSAGE;
					        message.obj = productname + "支付失败：错误代码：" + paramInt;
					        // The failure toast goes through myHandler's SHOW_MESSAGE case and is
					        // not shown directly from this callback.
					        myHandler.sendMessage(message);
						    onIAPSucceed(1);
						}
						@Override
						public void payCancel(Map<String, String> paramMap) {
							Message message = new Message();
					        message.what = SHOW_MESSAGE;
					        message.obj = productname + "支付已取消";
					        myHandler.sendMessage(message);
					        onIAPSucceed(1);
						}
						
					});
				}
			}		
		}, 100);
    }
}
