/*
 * Performs a charge over a socket provided by the bound IBillSocket service and reports the
 * outcome to native code. onCreate reads connection and item data from the intent, shows a
 * progress dialog and binds. Once the service connects, run executes on a new thread: it sends one
 * request packet, reads one reply and chooses between complete, cancel and error. Every path
 * through run unbinds, dismisses the progress dialog and finishes the activity. The request is
 * built here from game, charge and phone number, or copied from NativeCall.sendPacketData when
 * that is set.
 */
package com.jaldenix.NLib.LG;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.Window;
import android.widget.LinearLayout;

import com.lguplus.common.bill.IBillSocket;
import com.jaldenix.NLib.Native;
import com.jaldenix.NLib.NativeCall;
import com.jaldenix.NLib.Util;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ChargeActivity extends Activity implements Runnable {
	
	private ChargeActivity m_Activity;
    private ProgressDialog m_pd;
	
    private String m_AppID;
    private String m_GameID;
    private String m_ChargeID;
    private String m_ItemName;
    private String m_IP;
    private int m_PORT;
    
    private IBillSocket m_service;
    private ChargeServiceConnection m_ChargeServiceCon;
    /**
     * Reply buffer of 1024 bytes. run reads the command at offset 4 and the result at offset 8,
     * and sets the buffer to null once it finishes.
     */
    private byte[] m_recvData;
    
    private String m_strMsg;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        m_pd = null;
        m_AppID = null;
        m_ItemName = null;        
        m_ChargeID = null;
        m_recvData = new byte[1024];
        
        Bundle bundle = getIntent().getExtras();
        if ( bundle != null ){
        	// With a prebuilt packet only the app ID and item name are needed. GameID and ChargeID
        	// stay unset because write never reads them in that case.
        	if(NativeCall.sendPacketData != null) // 미리 만들어진 패킷을 그대로 보내는 경우
        	{
	            m_AppID = bundle.getString("AppID");
	            m_ItemName = bundle.getString("ItemName");
        	}
        	else{
	            m_AppID = bundle.getString("AppID");
	            m_GameID = bundle.getString("GameID");
	            m_ChargeID = bundle.getString("ChargeID");
	            m_ItemName = bundle.getString("ItemName");
        	}
            
            m_IP = bundle.getString("IP");
            m_PORT = bundle.getInt("PORT");
       
	        LinearLayout layout = new LinearLayout(this);
	        setContentView(layout);
	        
	        m_Activity = this;
	        // Indeterminate and not cancelable, so the user waits until run dismisses it.
	        m_pd = ProgressDialog.show(this, m_ItemName, "charge processing...", true,false);
	        
	        runService();
        }else
        	finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	    // Unbinds if run has not already done so. releaseService does nothing once
	    // m_ChargeServiceCon is null, so there is no second unbind.
	    releaseService();
	}	
	
	private boolean runService(){		
		try 
		{
			if ( m_ChargeServiceCon == null )
			{
				m_ChargeServiceCon = new ChargeServiceConnection();				
				boolean conRes = bindService(
						new Intent( IBillSocket.class.getName() ), m_ChargeServiceCon, Context.BIND_AUTO_CREATE);

				// On a refused bind the code falls through to releaseService and returns false.
				// Only an exception dismisses the progress dialog and shows the failure message.
				if(conRes)
					return true;			
			}
		} 
		catch ( Exception e )
		{
			e.printStackTrace();
			//연결 실패
			m_pd.dismiss();
			
			StringBuffer msg = new StringBuffer();
			msg.append(m_ItemName);
			msg.append(" 구입에  실패하였습니다.\n");
			msg.append("잠시후 다시 시도해 주시기 바랍니다.");
			finish();
			// The activity is finished first, and the message is then shown on the main Cocos2dx
			// activity.
			Cocos2dxActivity.m_Activity.createDialog(-16777212, null, msg.toString());
		}
		releaseService();
		return false;
	}
	
	private void releaseService(){
		if ( m_ChargeServiceCon != null )
		{
			// Closes the socket before unbinding, while the service interface is still usable.
			close();
			unbindService( m_ChargeServiceCon );	
			m_ChargeServiceCon = null;
		}
	}

	class ChargeServiceConnection implements ServiceConnection 
	{	
		public void onServiceConnected(ComponentName name, IBinder service) 
		{
	        if(m_service == null)
	        	m_service = IBillSocket.Stub.asInterface(service);
	        
	        // The network steps run off the main thread; m_Activity is the Runnable passed here.
	        Thread thread = new Thread(m_Activity);  
            thread.start();  
		}

	    public void onServiceDisconnected(ComponentName name) {}
	}
	
    public void run() {
    	
    	// Each stage reports its own error code: -83886079 when connect fails, -83886078 when
    	// write fails and -83886077 when read fails.
    	if( connect() ) 
    	{
    		if( write() ) 
    		{
    			if( read() ) 
    			{
    				// Both values are read as ints at the same offsets where the request carries
    				// its command ID and extended command.
    				int cmd = Util.bytesToInt(m_recvData, 4);
    				int result = Util.bytesToInt(m_recvData, 8);
    				
    				// The reply command check is skipped when a prebuilt packet was sent.
    				if(cmd == 101 || NativeCall.sendPacketData != null)
    				{
	    				switch (result) 
	    				{
		    				case 1: // 사용자 구입
			    				Native.itemChargeComplete();  
			    				releaseService();
		    					m_recvData = null;
			    				m_pd.dismiss(); 
			    				finish();
		    					return;
		    				default:  // 에러
		    					// Example: a result of 3 reports -268369920 + 3 = -268369917.
		    					// Execution then continues to the shared cleanup below.
		    					Native.itemChargeCancel(-268369920+result);
		    					break;
	    				}
    				}
    				else
    				{
    					Native.itemChargeError(-268369908);	//응답 명령 코드가 다름
    				}
    			}
    			else
    			{
    				Native.itemChargeError(-83886077);
    			}
    		}
    		else
    		{
    			Native.itemChargeError(-83886078);
    		}
    	}
    	else
    	{
    		Native.itemChargeError(-83886079);
    	}  
    	
    	try 
    	{
    		// The error text is fetched before releaseService, because close sets m_service to
    		// null.
    		if (m_service != null)
				m_strMsg = m_service.getLastErrorMsg();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    	
    	Log.d("JaldenixDebug", "run: m_strMsg: "+m_strMsg);
    	releaseService();	
    	m_recvData = null;
    	m_pd.dismiss();
		finish();
		// No dialog is shown when the service returned no message.
		if(m_strMsg != null) // 원인을 가져왔다면
		{
			Cocos2dxActivity.m_Activity.createDialog(-16777212, null, m_strMsg);
		}
	}
    
    private boolean connect() 
    {
        boolean res = false;
        
        try 
        {
        	// connect is reached only after onServiceConnected has set m_service, so it is
        	// non-null here on the first run.
        	res = m_service.connect(m_AppID, m_IP, m_PORT);
        } catch (Exception e) 
        {
        	 e.printStackTrace();
        }
        return res;
    }
    
    private void close() 
    {
        try 
        {
            if (m_service != null) 
            {
            	m_service.close();
            	m_service = null;
            }
        } catch (Exception e) 
        {
        	 e.printStackTrace();
        }
    }
    
    private boolean write() 
    {
    	IBillSocket m_service = this.m_service;
    	
        if (m_service == null)
        	return false;
        
        try 
        {
        	byte[] sendData;
        	if(NativeCall.sendPacketData == null)
        	{
	            byte[] gameID = m_GameID.getBytes();
	            byte[] chargeID = m_ChargeID.getBytes();
	            byte[] phoneNumber = NativeCall.getPhoneNumber().getBytes();
	            
	            // packet 구성
	            sendData = new byte[32 + 28];
	            // Layout of the 60-byte request: an int at offset 0 holding 32, command 101 at 4,
	            // extended command 100 at 8, then 16-byte slots for the phone number at 12, the
	            // game ID at 28 and the goods ID at 44. Unused bytes stay zero. A charge ID longer
	            // than 16 bytes runs past the array and throws, and the catch below closes the
	            // socket.
	            sendData = Util.intToBytes(32, sendData, 0); // Length
	            sendData = Util.intToBytes(101, sendData, 4); // Command ID
	            sendData = Util.intToBytes(100, sendData, 8); // Extended Command
	            System.arraycopy(phoneNumber, 0, sendData, 12, phoneNumber.length); // Origination
	            System.arraycopy(gameID, 0, sendData, 28, gameID.length); // GameID
	            System.arraycopy(chargeID, 0, sendData, 28 + 16, chargeID.length); // GoodsID
        	}
        	else
        	{
        		// The prebuilt packet is copied, so later changes to NativeCall.sendPacketData do
        		// not alter what is sent.
        		sendData = new byte[NativeCall.sendPacketData.length];
        		System.arraycopy(NativeCall.sendPacketData, 0, sendData, 0, NativeCall.sendPacketData.length);	        		
        	}
        	m_service.writeByOffset(sendData, 0, sendData.length);

        } catch (Exception e) 
        {
        	e.printStackTrace();
            close();
        }
        return true;
    }  
    
    private boolean read() 
	{
        boolean res = false;
        if(m_service != null) 
        { 
        	try 
        	{
	    		int recvlen = m_service.readBytes(m_recvData);
	    		// Any non-negative length counts as success, including 0; the reply content is
	    		// checked only in run.
	    		res = (recvlen >= 0);
        	} catch (Exception e) 
        	{
        		e.printStackTrace();
        		close();
        	}
        }     
        return res;
	}    
}
