/*
 * Runs a one-time license check by binding to the ArmInterface service and calling executeArm with
 * the app ID. runArmService builds a fresh instance and starts the bind. The check itself happens
 * in ArmServiceConnection.onServiceConnected, which maps the result code to a message, shows it in
 * a dialog unless the result is 1, and then unbinds. A failure to bind shows a dialog at once.
 */
package com.jaldenix.NLib.LG;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lgt.arm.ArmInterface;

import org.cocos2dx.lib.Cocos2dxActivity;

//LG 인증.

public class ArmService {
	/**
	 * Each runArmService call replaces this with a new instance, so connection state from an
	 * earlier check is not reused.
	 */
	private static ArmService m_TStoreDRM = null;
	
	private ArmServiceConnection armCon;	
	private ArmInterface service;
	
	private String AID = "";
	private String resMsg = "";
	
	public static void runArmService(String aid){
		m_TStoreDRM = new ArmService();
		
	    m_TStoreDRM.AID = aid;
	    m_TStoreDRM.resMsg = "";
	    
		m_TStoreDRM.runService();
	}	
	
	private boolean runService(){		
		try{		
			if ( armCon == null )
			{
				armCon = new ArmServiceConnection();				
				boolean conRes = Cocos2dxActivity.m_Activity.bindService(
						new Intent( ArmInterface.class.getName() ), armCon, Context.BIND_AUTO_CREATE);
							
				// A true result means the check continues asynchronously in onServiceConnected. A
				// false one is turned into an exception so that it shares the dialog path below.
				if(conRes)
					return true;
				throw new IllegalStateException("ARM service not found");
			}
		}
		catch ( Exception e ){
			e.printStackTrace();
			resMsg = "연동 프로그램이 설치되어 있지 않습니다.\n휴대폰 업그레이드를 수행해주세요.";
			
    		Cocos2dxActivity.m_Activity.createDialog(-16777215, null, resMsg);
		}
		// Reached on any failure, and also when a connection already exists, in which case that
		// connection is unbound and false is returned.
		releaseService();
		return false;
	}
	
	private void releaseService(){
		if ( armCon != null ){
			Cocos2dxActivity.m_Activity.unbindService( armCon );			
			armCon = null;
			service = null;
		}
	}

	class ArmServiceConnection implements ServiceConnection {

		public void onServiceConnected(ComponentName name, IBinder boundService)  
		{
			if(service == null)
				service = ArmInterface.Stub.asInterface(boundService);

			try { 	
				// executeArm returns 1 for a confirmed license. The switch still assigns the
				// default message for 1, but the dialog below is skipped for it.
				int m_nResult = service.executeArm( AID );

				switch ( m_nResult){
				case -268435452:
					resMsg = "사용권한이 확인되지 않았습니다. 휴대폰의 컨텐츠관리자 -> 어플리케이션메뉴에서 com.lgt.arm을 다시 설치해 주세요(4)";
					break;
				case -268435448:
					resMsg = "사용권한이 확인되지 않았습니다. 다시 시도해 주세요.(8)";
					break;
				case -268435447:
					resMsg = "구매이력이 확인되지 않았습니다. 고객센터(019114)로 문의하세요(9)";
					break;
				case -268435446:
					resMsg = "OZ 스토어 사용권한이 등록되지 않았습니다. 가입 후 이용해주세요(A)";
					break;
				case -268435444:
					resMsg = "사용권한 확인 시간을 초과하였습니다.다시 시도해주세요(C)";
					break;
				case -268435443:
					resMsg = "어플리케이션의 사용권한이 등록되지 않았습니다. 고객센터(019114)로 문의하세요(D)";
					break;
				case -268435442:
					resMsg = "사용권한을 확인할 수 없습니다. 다시 시도해 주세요 (E)";
					break;
				case -268435439:
					resMsg = "단말의 사용권한을 확인할 수 없습니다.(11)";
					break;
				case -268435438:
					resMsg = "어플리케이션의 사용권한을 확인할 수 없습니다. 고객센터(019114)로 문의하세요(12)";
					break;
				case -268435437:
					resMsg = "서비스 연결이 어렵습니다. 네트워크 설정을 WiFi 또는 3G로 설정하시고 잠시 후 다시 시도해주세요(13)";
					break;
				case -268435436:
					resMsg = "사용권한이 확인되지 않았습니다. 휴대폰의 컨텐츠관리자->어플리케이션 메뉴에서 com.lgt.arm을 다시 설치해 주세요 (14)";
					break;
				default:
					resMsg = "예상치 못한 오류입니다. 다시 시도해 주세요.";
					break;
				}
				if ( m_nResult != 1 ) {
					Cocos2dxActivity.m_Activity.createDialog(-16777215, null, resMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				resMsg = "라이선스  인증 서비스 실행에 실패하였습니다.";
		   		Cocos2dxActivity.m_Activity.createDialog(-16777215, null, resMsg);
				releaseService();
				// The check is not retried: both the exception path and the normal path unbind
				// after a single executeArm call.
				return;
			}
			releaseService();
		}
		
	    public void onServiceDisconnected(ComponentName name)
	    {    	
	    	// Only drops the interface; the connection stays registered until releaseService
	    	// unbinds it.
	    	service = null;
	    }
	}
}
