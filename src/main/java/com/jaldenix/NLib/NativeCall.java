/*
 * Static bridge that the native game code calls to reach Android services: device and network
 * queries, the vibrator, the IME keyboard, dialogs, streaming, background music and sound effects,
 * store links, copy-protection checks and purchase screens. initialize must run first, because it
 * stores the activity and creates the vibrator, Sound and BackGroundMusic objects that most
 * methods use without a null check. Text arriving from native code as byte arrays is decoded as
 * KSC5601 or euc-kr before it reaches Android widgets or intents. Purchase and store methods do no
 * billing themselves; they pack their arguments into intent extras and start another activity.
 * Dialog, loading-bar and WebView methods go through the static Cocos2dxActivity.m_Activity rather
 * than this class's own activity field.
 */
package com.jaldenix.NLib;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.jaldenix.NLib.Android.Purchase;
import com.jaldenix.NLib.KT.KafManager;
import com.jaldenix.NLib.LG.ArmService;
import com.jaldenix.NLib.SK.ChargeActivity;
import com.jaldenix.NLib.Sound.BackGroundMusic;
import com.jaldenix.NLib.Sound.Sound;
import com.jaldenix.NLib.Streaming.StreamingDownload;
import com.jaldenix.NLib.Streaming.StreamingMediaPlayer;

import java.io.UnsupportedEncodingException;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Every member is static, so all callers share one activity, one vibrator, one sound player, one
 * music player and one set of streaming objects.
 */
public class NativeCall {
	/**
	 * Log tag used by gc() and by both AD_Purchase overloads.
	 */
	static final String TAG = "NativeCall"; //for debug
	
    /**
     * Set only by initialize; any method that uses it throws a NullPointerException if called
     * before then.
     */
    private static Cocos2dxActivity m_Activity = null;
    
    private static Vibrator vibrator = null;
    
    /**
     * Stays true until appExit clears it, so a gc() call after exit only logs. initialize sets it
     * back to true.
     */
    public static boolean s_bGC = true;
    /**
     * Frame interval in nanoseconds; the default is one sixtieth of a second, truncated to a whole
     * number.
     */
    public static long animationInterval = 16666666L;
    public static final long NANOSECONDSPERSECOND = 1000000000L;
    public static final long NANOSECONDSPERMINISECOND = 1000000L;
    
    /**
     * Must precede every vibrator, BGM and sound call, because those fields are created only here.
     * Calling it again replaces the Sound and BackGroundMusic objects with new ones.
     */
    public static void initialize(Cocos2dxActivity activity) {
    	s_bGC = true;
    	m_Activity = activity;
    	vibrator = (Vibrator)m_Activity.getSystemService(Context.VIBRATOR_SERVICE);
    	sound = new Sound();
    	bgm = new BackGroundMusic();
    	System.gc();
    }
    
    /**
     * The interval is in seconds and is truncated toward zero by the cast. For example, 1/60.0
     * gives 1e9 × 0.0166666… = 16666666.67, stored as 16666666.
     */
    public static void setAnimationInterval(double interval) {
        animationInterval = (long)(NANOSECONDSPERSECOND * interval);
    }
    
    /**
     * The log line is written whether or not a collection was requested.
     */
    public static void gc() {
    	if(s_bGC == true) {
        	System.gc();
        }
    	Log.e(TAG, "GC");
    }
    
    /**
     * Finishes the activity first and then clears s_bGC, so later gc() calls skip System.gc.
     * Native.finsh runs last.
     */
    public static void appExit() {   	
    	//exit application
        m_Activity.finish();
        //gc
        System.gc();
        s_bGC = false;
        //NDK finish
        Native.finsh();
    }
    
	// get phone number
	public static String getPhoneNumber() { 
		TelephonyManager tMgr =(TelephonyManager)m_Activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Every "+82" is replaced with "0", so "+8210..." becomes "010...". The replacement
		// applies to all occurrences, not just a leading one. Without a known number it is "".
		String number = tMgr.getLine1Number();
		return number == null ? "" : number.replace("+82", "0"); 
	} 
	
	public static String getPhoneModel() {
		return Build.MODEL;
	}
	
	/**
	 * Same result as getOSVersion.
	 */
	public static String getOSVerSion() {
		return getOSVersion();
	}
	
	public static String getOSVersion() {
		// Build.VERSION.SDK holds the API level as a string, so API level 19 gives "Android 19".
		return "Android " + Build.VERSION.SDK;
	}
	
	/**
	 * The keyboard is not opened here. The five settings travel in a TextFiledOption through
	 * GLSurfaceView's message queue, and the handler there acts on them.
	 */
	public static void openIMEKeyboard(String str, int maxLines, int maxLength, int imeOption, int inputType) {
        Message msg = new Message();
        msg.what = InfoInterface.HANDLER_OPEN_IME_KEYBOARD;
        msg.obj = new TextFiledOption(str, maxLines, maxLength, imeOption, inputType);
        GLSurfaceView.sendMessage(msg);
    }

    
    /**
     * Carries no payload; only the message code tells the handler to close the keyboard.
     */
    public static void closeIMEKeyboard() {
        Message msg = new Message();
        msg.what = InfoInterface.HANDLER_CLOSE_IME_KEYBOARD;
        GLSurfaceView.sendMessage(msg);
    }
    
    /**
     * A type of 0 selects the mobile network and any other value selects Wi-Fi. Returns false when
     * the system has no info for that network type.
     */
    public static boolean getNetworkInfo(int type) {
    	ConnectivityManager cm = (ConnectivityManager)m_Activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo nwInfo = cm.getNetworkInfo(type == 0 ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI);
    	return nwInfo != null && nwInfo.isConnected();
    }
    
    public static void setWifiEnabled(int isEnabled) {
    	WifiManager wifiManager = (WifiManager)m_Activity.getSystemService(Context.WIFI_SERVICE);
    	// Only 1 enables Wi-Fi; 0 and every other value disable it.
    	wifiManager.setWifiEnabled(isEnabled == 1);
    }
    
    public static void WebLink(String uri) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(uri));
        m_Activity.startActivity(i);
    }
    
    public static void playVibrator(int ms) {
    	long[] vibe_pattern = new long[]{ 0, ms };
    	// With a repeat index of 1 the pattern loops from the vibration entry, so it does not stop
    	// after ms milliseconds and keeps going until stopVibrator cancels it.
    	vibrator.vibrate(vibe_pattern, 1);
    }
    
    public static void stopVibrator() {
    	vibrator.cancel();
    }
    
    public static void glSwap() {
        GLSurfaceView.getInstance().swap();
    }
    
	/**
	 * The bytes are decoded from KSC5601, re-encoded as UTF-16BE and handed back to native code.
	 * Native.KStoUnicode receives null when decoding or encoding fails.
	 */
	static public void KStoUnicode(byte[] str) {     
		String strUnicode = toUnicode(str);
		if(strUnicode == null)
		{
			Native.KStoUnicode(null);
			return;
		}
		
		try {
			Native.KStoUnicode(strUnicode.getBytes("UTF-16BE"));
		} catch (UnsupportedEncodingException e) {
			Log.e("KStoUnicode", "UnsupportedEncodingException2", e);
			e.printStackTrace();
			Native.KStoUnicode(null);
		}
    }
	
	/**
	 * Returns null when the KSC5601 charset is unsupported; callers must handle that null.
	 */
	static public String toUnicode(byte[] str) {
		String s = null;
		
		try {
			s = new String(str, "KSC5601");
		} catch (UnsupportedEncodingException e) {
			Log.e("toUnicode", "UnsupportedEncodingException1", e);
			e.printStackTrace();
		}
		
		return s;
	}
	
	private static StreamingDownload streamingDownload = null;
	/**
	 * The StreamingDownload is created on first use and reused by every later call.
	 */
	static public void streamingDownload(String streamUrl, String path, String filename, int streamBufferSizeKB) {
		if(streamingDownload == null) {
			streamingDownload = new StreamingDownload();
		}
		
		streamingDownload.download(streamUrl, path, filename, streamBufferSizeKB);
	}
	
	private static StreamingMediaPlayer streamingPlayer = null;
	/**
	 * Playback, stop and the playing check share one lazily created StreamingMediaPlayer.
	 */
	static public void streamingPlay(String streamUrl, String path, String filename, int streamBufferSizeKB) {
		if(streamingPlayer == null) {
			streamingPlayer = new StreamingMediaPlayer();
		}
		
		streamingPlayer.start(streamUrl, path, filename, streamBufferSizeKB);
	}
	
	static public void streamingStop() {
		// Creates a player even when nothing has been played, so stop never dereferences null.
		if(streamingPlayer == null) {
			streamingPlayer = new StreamingMediaPlayer();
		}
		
		streamingPlayer.stop();
	}
	
	static public boolean streamingIsPlay() {
		// Same lazy creation as in streamingStop.
		if(streamingPlayer == null) {
			streamingPlayer = new StreamingMediaPlayer();
		}
		
		return streamingPlayer.isPlaying();
	}
	
    public static void showLoadingBar() {
    	// Default caption when native code supplies none.
    	showLoadingBar("Loading...");
    }
	
    public static void showLoadingBar(String loadMsg) {
    	Cocos2dxActivity.m_Activity.createDialog(InfoInterface.DIALOG_PROGRESS, null, loadMsg);
    }
    
    public static void closeLoadingBar() {
    	Cocos2dxActivity.m_Activity.releaseDialog(InfoInterface.DIALOG_PROGRESS);
    }
    
    public static void showQuitDialog(byte[] title, byte[] msg, byte[] yes, byte[] cancel) {
		// Only the title is wrapped in bold red HTML markup; the message and button labels are
		// passed through as decoded.
		String strTitle = "<STRONG><FONT color=#ff0000> " + toUnicode(title) + "</FONT></STRONG>";
		String strMsg = toUnicode(msg);
		String strBtnYes = toUnicode(yes);
		String strBtnCancel = toUnicode(cancel);
		
		Cocos2dxActivity.m_Activity.createDialog(InfoInterface.DIALOG_QUIT, strTitle, strMsg, strBtnYes, strBtnCancel, null);
    }
    
    public static void createPopUp(byte[] title, byte[] msg, byte[] btnNameOK, byte[] btnNameCancel, byte[] btnNameAssist) {
    	// All five byte arrays are decoded with toUnicode and passed in the same order to
    	// createDialog.
    	Cocos2dxActivity.m_Activity.createDialog(toUnicode(title), toUnicode(msg), toUnicode(btnNameOK), toUnicode(btnNameCancel), toUnicode(btnNameAssist));
    }
    
    public static void KT_KAFinitialize(boolean bCopyRight)
    {
    	// The boolean is turned into 1 or 0 for KafManager.
    	KafManager.kafInitialize(bCopyRight ? 1 : 0);
    }
    
    public static void KT_Link(String CONTENT_TYPE, String P_TYPE, String PID, boolean IS_ADULT) {
        Intent intent = new Intent(Intent.ACTION_VIEW);  
        // The target activity is chosen by MIME type rather than by class, so whichever installed
        // app handles that type opens the product page.
        intent.setType("vnd.kt.olleh.storefront/detail.kt.olleh.storefront");
        intent.putExtra("CONTENT_TYPE", CONTENT_TYPE);
        intent.putExtra("P_TYPE", P_TYPE);
        intent.putExtra("P_ID", PID);
        // N_ID is always sent as an empty string.
        intent.putExtra("N_ID", "");
        // The IS_ADULT extra is sent only when the flag is true; when false, no IS_ADULT extra is
        // sent at all.
        if(IS_ADULT)
        	intent.putExtra("IS_ADULT", "IS_ADULT");
        
        m_Activity.startActivity(intent);
    }
    
    public static void LG_checkCopyRight(String aid) {
    	ArmService.runArmService(aid);
    }
    
    public static void SK_checkCopyRight(String aid) {
    	// Named in full because the imported ArmService is the one from the LG package.
    	com.jaldenix.NLib.SK.ArmService.runArmService(aid);
    }
    
    public static void SK_Link(String PID)
    {
    	Intent intent = new Intent();
    	// SINGLE_TOP reuses the target activity when it is already on top of its task.
    	intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    	intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
    	intent.setAction("COLLAB_ACTION");
    	// The URI is sent as bytes in the platform default charset. For example, PID "P1" gives
    	// "PRODUCT_VIEW/P1/0".
    	intent.putExtra("com.skt.skaf.COL.URI", ( "PRODUCT_VIEW/" + PID + "/0").getBytes() );
    	intent.putExtra("com.skt.skaf.COL.REQUESTER", "A00Z00040");
    	m_Activity.startActivity(intent);
    }
    
    
    //--------media------------------------
    
    
    //background sound
    private static BackGroundMusic bgm = null;
    
    public static boolean loadBGM(String pszFilePath) {
    	// bgm exists only after initialize.
    	return bgm.loadBackgroundMusic(pszFilePath);
    }
    
    public static void playBGM(boolean isLoop) {
    	bgm.playBackgroundMusic(isLoop);
    }
    
    public static void playBGM(String pszFilePath, boolean isLoop) {
    	bgm.playBackgroundMusic(pszFilePath, isLoop);
    }
    
    public static void stopBGM() {
    	// The player is released after stopping, so music has to be loaded again before it can
    	// play.
    	bgm.stopBackgroundMusic();
    	bgm.release();
    }

    public static void setBGMVolume(float volume) {
    	bgm.setBackgroundVolume(volume);
    }
    
    public static float getBGMVolume() {
    	return bgm.getBackgroundVolume();
    }
    
    public static boolean pauseBGM() {
    	return bgm.pauseBackgroundMusic();
    }
    
    public static boolean resumeBGM() {
    	return bgm.resumeBackgroundMusic();
    }
    
    public static boolean isBGMPlaying() {
    	return bgm.isBackgroundMusicPlaying();
    }

   
    //sound    
    private static Sound sound = null;

    public static int loadSound(String pszFilePath) {
    	// sound exists only after initialize.
    	return sound.preloadSound(pszFilePath);
    }

	public static float getVolumeSound() {
	    return sound.getSoundVolume();
	}
    public static void playSound(String pszFilePath, boolean bLoop) {
    	sound.playSound(pszFilePath, bLoop);
    }
    
    public static void setVolumeSound(float volume) {
    	sound.setSoundVolume(volume);
    }
    
    public static void stopSound(String pszFilePath) {
    	sound.stopSound(pszFilePath);
    }
    
    public static boolean unloadSound(String pszFilePath) {
    	return sound.unloadSound(pszFilePath);
    }
    
    public static void releaseSoundAll() {
    	sound.release();
    }
    
    /**
     * Only stops the named sound; nothing is loaded or played here.
     */
    public static void loadPlayStop(String pszFilePath) {
    	sound.stopSound(pszFilePath);
    }
    
    public static void loadPlaySound(String pszFilePath, float volumeSound, boolean bLoop) {
    	sound.loadPlaySound(pszFilePath, volumeSound, bLoop);
    }
    
    public static void SK_Purchase(String AppID, String PurchaseID, String GameID)
    {
    	// Same as SK_Charge with three arguments: no item name is sent.
    	SK_Purchase(AppID, PurchaseID, GameID, null);
    }

    public static void SK_Charge(String AppID, String PurchaseID, String GameID)
    {
    	SK_Purchase(AppID, PurchaseID, GameID, null);
    }

    public static void SK_Charge(String AppID, String PurchaseID, String GameID, byte[] itemNameArr )
    {
    	SK_Purchase(AppID, PurchaseID, GameID, itemNameArr);
    }

    /**
     * Argument order here is AppID, GameID, PurchaseID, unlike the SK methods, which take
     * PurchaseID before GameID.
     */
    public static void KT_Charge(String AppID, String GameID, String PurchaseID, byte[] itemNameArr)
    {
    	KT_Purchase(AppID, GameID, PurchaseID, itemNameArr);
    }

    public static void LG_Charge(String AppID, String GameID, String PurchaseID, byte[] itemNameArr)
    {
    	LG_Purchase(AppID, GameID, PurchaseID, itemNameArr);
    }
    /**
     * ItemName stays null when the bytes are null or euc-kr is unsupported, and null is then put
     * in the extra. PurchaseID is sent under the key ChargePID.
     */
    public static void SK_Purchase(String AppID, String PurchaseID, String GameID, byte[] itemNameArr)
    {
    	String ItemName = null;
    	if(itemNameArr != null)
    	{
        	try {
    			ItemName = new String(itemNameArr, "euc-kr");
    		} catch (UnsupportedEncodingException e) {e.printStackTrace();}
    	}
    	
        Intent it = new Intent(m_Activity, ChargeActivity.class);
        it.putExtra("AppID", AppID);
        it.putExtra("ChargePID", PurchaseID);
        it.putExtra("GameID", GameID);
        it.putExtra("ItemName", ItemName);
        m_Activity.startActivity(it);
    }
    public static void KT_Purchase(String AppID, String GameID, String PurchaseID, byte[] itemNameArr) {
        // The only extras sent are AppID and ChargeID.
        Intent it = new Intent(m_Activity, com.jaldenix.NLib.KT.ChargeActivity.class);
        it.putExtra("AppID", AppID);
        it.putExtra("ChargeID", PurchaseID);
        m_Activity.startActivity(it);
    }

    /**
     * Set by the packet-sending LG_Purchase overload and cleared to null by the other one.
     */
    public static byte[] sendPacketData = null;
    /**
     * Keeps its own copy of sendDataArr, so later changes to the caller's array do not reach
     * sendPacketData. The server address comes from the arguments.
     */
    public static void LG_Purchase(String ip, int port, String AppID, byte[] itemNameArr, byte[] sendDataArr) 
    {
    	sendPacketData = null;
    	sendPacketData = new byte[sendDataArr.length];
    	System.arraycopy(sendDataArr, 0, sendPacketData, 0, sendDataArr.length);
    	
    	String ItemName = null;
    	if(itemNameArr != null)
    	{
        	try {
    			ItemName = new String(itemNameArr, "euc-kr");
    		} catch (UnsupportedEncodingException e) {e.printStackTrace();}
    	}
    	
        Intent it = new Intent(m_Activity, com.jaldenix.NLib.LG.ChargeActivity.class);
        it.putExtra("AppID", AppID);
        it.putExtra("ItemName", ItemName);
        it.putExtra("IP", ip);
        it.putExtra("PORT", port);
        m_Activity.startActivity(it);
    }

    public static void LG_Purchase(String AppID, String GameID, String PurchaseID, byte[] itemNameArr)
    {
    	// Clears any packet data left by the other overload, so this purchase carries none.
    	sendPacketData = null;
    	
    	String ItemName = null;
    	if(itemNameArr != null)
    	{
        	try {
    			ItemName = new String(itemNameArr, "euc-kr");
    		} catch (UnsupportedEncodingException e) {e.printStackTrace();}
    	}
    	
        Intent it = new Intent(m_Activity, com.jaldenix.NLib.LG.ChargeActivity.class);
        it.putExtra("AppID", AppID);
        it.putExtra("GameID", GameID);
        it.putExtra("ChargeID", PurchaseID);
        it.putExtra("ItemName", ItemName);
        // The system property nlib.server.ip points the billing server elsewhere (tests: this machine).
        it.putExtra("IP", System.getProperty("nlib.server.ip", "203.0.113.10"));
        // Fixed port; only the IP can be overridden through the system property.
        it.putExtra("PORT", 30609);
        m_Activity.startActivity(it);
    }
    
    /*
     * 안드로이드마켓 결제
     */
    public static void AD_Purchase(byte[] title, byte[] msg, byte[] btnName1, byte[] btnName2, byte[] productId) {
    	// Each field is decoded from KSC5601 on its own, so any field that fails to decode is
    	// passed on as null.
    	String strTitle = toUnicode(title);
    	String strMsg = toUnicode(msg);
    	String strBtnName1 = toUnicode(btnName1);
    	String strBtnName2 = toUnicode(btnName2);
    	String strProductId = toUnicode(productId);
    	
    	Log.d(TAG, "PurchaseID: " + strProductId);
    	
    	Purchase.runPurchaseService(strTitle, strMsg, strBtnName1, strBtnName2, strProductId);
    }
    
    public static void AD_Purchase(byte[] productId, byte[] itemName) {
    	// The item name becomes the title; the message and both button labels are the fixed
    	// strings below.
    	String strTitle = toUnicode(itemName);
    	String strMsg = "이상품을 구입하시겠습니까?";
    	String strBtnName1 = "확인";
    	String strBtnName2 = "취소";
    	String strProductId = toUnicode(productId);
    	
    	Log.d(TAG, "PurchaseID: " + strProductId);
    	
    	Purchase.runPurchaseService(strTitle, strMsg, strBtnName1, strBtnName2, strProductId);
    }
    
    
    /*
     * 안드로이드 INIPAY 결제
     */
    public static void INICIS_Purchase(boolean bTest, byte[] gameID, byte[] ItemName, int price)
    {
        Intent it = new Intent(m_Activity, com.jaldenix.NLib.INIPay.Purchase.class);
        it.putExtra("Test", bTest);
        it.putExtra("GAME_ID", toUnicode(gameID));
        it.putExtra("P_GOODS", toUnicode(ItemName));
        // The price is sent as a decimal string, so 1000 becomes "1000".
        it.putExtra("P_AMT", "" + price);
        m_Activity.startActivity(it);
    	
    }
	
	// Opens the URL in a WebView dialog; file:/// paths are mapped to the asset folder.
	public static void createDialogWebview(byte[] url, final int width, final int height) {
		String address = toUnicode(url);
		String lowerAddress = address.toLowerCase();
		
		if( lowerAddress.startsWith("file:///") ) {
			address = "file:///android_asset/" + address.substring(8);
		} else {
			if( !lowerAddress.startsWith("http://") && !lowerAddress.startsWith("https://") ) {
				address = "http://" + address; 				
			}
		}
		 
		// address is reassigned above, so the Runnable needs this final copy to capture it.
		final String strURL = address;
			    
		// The views are built inside a Runnable posted to the activity's handler, not in the
		// calling method.
		Cocos2dxActivity.m_Activity.m_Handler.post(new Runnable() {
			@Override
			public void run() {
				final LinearLayout linearLayout = new LinearLayout(Cocos2dxActivity.m_Activity);
			    linearLayout.setOrientation(LinearLayout.VERTICAL);
			    
				// The width and height given by the caller size the dialog's content.
				LinearLayout.LayoutParams paramLayout = new LinearLayout.LayoutParams(width, height);
				// A full-width bar 5 pixels high, placed above the WebView while a page loads.
				final LinearLayout.LayoutParams paramProgress = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5);
				
				final ProgressBar progress = new ProgressBar(Cocos2dxActivity.m_Activity, null, android.R.attr.progressBarStyleHorizontal);
				progress.setProgress(0);
				progress.setMax(100);
				
				Dialog dialog = new Dialog(Cocos2dxActivity.m_Activity);
				
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		        
		        WebView webview = new WebView(Cocos2dxActivity.m_Activity);
		        webview.setWebChromeClient(new WebChromeClient() {
		           	@Override
		        	public void onProgressChanged(WebView view, int newProgress) {
		           		progress.setProgress(newProgress);
		        		
		           		// On completion the bar is taken out and reset to 0. Taking it out is what
		           		// lets onPageStarted add it back for the next load.
		           		if(newProgress >= 100) {
		           			try {
								// The sleep runs on the thread handling WebView callbacks, so the
								// full bar stays visible for about 100 ms before it is removed.
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
	           				linearLayout.removeView(progress);
	           				progress.setProgress(0);
		           		}
		        	}
				});
		        
				webview.setWebViewClient(new WebViewClient() {
				@Override
				     public boolean shouldOverrideUrlLoading(WebView view, String url) {        
				         // Every link is loaded into this same WebView; returning true stops the
				         // default handling, so no other app opens it.
				         view.loadUrl(url);
				         
				         return true; 
				     }
				@Override
	        	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	        		// The bar is added only when it has no parent, so a redirect's repeated page
	        		// start does not add the same view twice. Index 0 places it above the WebView.
	        		if(progress.getParent() == null) {
	        			progress.setProgress(0);
	        			linearLayout.addView(progress , 0 , paramProgress);
	        		}
	        	}
				});
		        
		        // JavaScript is turned on for every page this dialog loads.
		        webview.getSettings().setJavaScriptEnabled(true);
		        
				webview.loadUrl(strURL);
				
				// Added after the progress bar's slot at index 0, so the bar, when present, is
				// always on top.
				linearLayout.addView(webview);
				
				dialog.setContentView(linearLayout, paramLayout);
				dialog.show();
			}
		});
	}
	
}
