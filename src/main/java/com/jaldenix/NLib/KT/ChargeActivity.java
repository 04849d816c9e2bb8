/*
 * Runs a single in-app purchase through the KTInAppActivity base class and reports the outcome to
 * native code. onCreate reads the app and charge IDs from the launching intent, registers
 * m_InAppListener with init and then calls purchase. The purchase result, cancellations and errors
 * arrive on the listener, which calls the matching Native method and closes the activity. The
 * activity shows only an empty layout of its own.
 */
package com.jaldenix.NLib.KT;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.LinearLayout;

import com.kt.olleh.inapp.KTInAppActivity;
import com.kt.olleh.inapp.OnInAppListener;
import com.kt.olleh.inapp.net.Response;
import com.jaldenix.NLib.Native;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ChargeActivity extends KTInAppActivity {
	/**
	 * Static so code outside the instance can reach the running purchase screen; each launch that
	 * has extras overwrites it.
	 */
	public static ChargeActivity m_Activity;
    private String m_AppID;    
    private String m_ChargeID;   
    
    /**
     * Shared across instances, so settingSoIPNumber runs only on the first launch with extras in
     * the process.
     */
    private static boolean  m_bSetSoIP = false;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        m_AppID = null;       
        m_ChargeID = null;  
        
        Bundle bundle = getIntent().getExtras();
        // Without extras there is nothing to buy, so the activity finishes without contacting the
        // store.
        if ( bundle != null ){        	
            m_AppID = bundle.getString("AppID");
            m_ChargeID = bundle.getString("ChargeID");
       
	        LinearLayout layout = new LinearLayout(this);
	        setContentView(layout);
	        
	        m_Activity = this;
	        
	        if( !m_bSetSoIP ) {
	        	settingSoIPNumber();
	        	m_bSetSoIP = true;
	        }
	        
		    // The listener has to be registered before purchase so that its callbacks receive the
		    // result.
		    init(m_InAppListener);
		    purchase(m_AppID, m_ChargeID);
        }else
        	finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}	
	
	OnInAppListener m_InAppListener = new OnInAppListener() 
	{
		@Override
		public void OnResultPurchase(String tr_id) 
		{
			Native.itemChargeComplete();	
			finish();
		}

		@Override
		public void OnResultAPI(String api, Response data) 
		{					
			resultAPI(api, data);			
		}

		@Override
		public void OnResultOLDAPI(String errorCode, String message) 
		{
			Log.d("KT InApp OnResultOLDAPI", "errorCode: " +errorCode + ", message: " + message);
		}

		@Override
		public void OnResultFileURL(String type, String url) {
		}

		@Override
		public void OnError(String code, String message) 
		{		
	        // Both I001 and I002 are reported as a cancel with code 0 rather than as an error.
	        if ( code.equals( "I001" ) ) 
	        {
	        	Native.itemChargeCancel(0);
	        } else if ( code.equals( "I002" ) ) 
	        {   	    
	        	Native.itemChargeCancel(0);
	        } else 
	        {
	            // API 오류: 코드의 첫 글자(A~E)로 에러 구분값을 정한다
	        	int nErrorCode = -83886080;
	        	// Example: code "B12" gives -83886080 + (1<<17) = -83755008, then adds 12 from the
	        	// digits after the letter, so -83754996 is sent. A code starting with any other
	        	// letter keeps the base value. The text after the first character must be a
	        	// decimal integer for Integer.parseInt.
	        	if( code.startsWith("A") )
	        		nErrorCode += (1<<16);
	        	else if( code.startsWith("B") )
	        		nErrorCode += (1<<17);
	        	else if( code.startsWith("C") )
	        		nErrorCode += (1<<16) + (1<<17);
	        	else if( code.startsWith("D") )
	        		nErrorCode += (1<<18);
	        	else if( code.startsWith("E") )
	        		nErrorCode += (1<<16) + (1<<18);
	        		
	        	Native.itemChargeError(nErrorCode + Integer.parseInt(code.substring(1)));	        
				Cocos2dxActivity.m_Activity.createDialog(-16777213, null,  message);
	        }
	        // Every error path, including the two cancel codes, closes the activity.
	        finish();
	    }   
		
	};

    /**
     * Names are compared ignoring case, so for example "BUYDI" matches buyDi and is not logged.
     */
    void resultAPI(String api, Response data){

        // 알려진 API 결과는 따로 처리하지 않고, 그 외의 API만 로그로 남긴다
        if (api.equalsIgnoreCase("getUseDiList")) {

        }else if (api.equalsIgnoreCase("getBuyDiList")) {

        }else if (api.equalsIgnoreCase("getAllDiList")) {

        }else if (api.equalsIgnoreCase("getGiftDiList")) {

        }else if (api.equalsIgnoreCase("getReceiveDiList")) {

        }else if (api.equalsIgnoreCase("getDiDetail")) {

        }else if (api.equalsIgnoreCase("getDownDiList")) {

        }else if (api.equalsIgnoreCase("buyDi")) {

        }else if (api.equalsIgnoreCase("buyCancelDi")) {

        }else if (api.equalsIgnoreCase("esBuyDi")) {

        }else if (api.equalsIgnoreCase("giftDi")) {

        }else if (api.equalsIgnoreCase("reGiftDi")) {

        }else if (api.equalsIgnoreCase("approvedUseDi")) {

        }else if (api.equalsIgnoreCase("approvedDownDi")) {

        }else if (api.equalsIgnoreCase("getfile")) {

        }else if (api.equalsIgnoreCase("checkShowId")) {

        }else
        	Log.e("KT InApp Result", api);
        
    }
}
