/*
 * Initializes the KAF library for a numeric app ID and turns its return code into a message,
 * showing an error dialog through the main Cocos2dx activity for every non-zero result.
 */
package com.jaldenix.NLib.KT;

import android.util.Log;

import com.kaf.GeneralException;

import org.cocos2dx.lib.Cocos2dxActivity;

public class KafManager {
	
	/**
	 * Holds the last message. It is static and not cleared between calls, so an unlisted return
	 * code such as -6 leaves the previous message in place (null on the first call), and that
	 * message is what the dialog receives.
	 */
	static String m_strResult= null;
	/**
	 * KAF 초기화
	 * @param p_nAppID
	 */
	public static void kafInitialize(int p_nAppID) {
		com.kaf.KafManager kafManager = com.kaf.KafManager.getInstance();

		try {
			// KAF 초기화를  실행합니다. 
			int nInitResult = kafManager.Initialize(Cocos2dxActivity.m_Activity, p_nAppID);
			
			if (nInitResult == 0){
				// 성공
				m_strResult = "Return : "+nInitResult+"\n"+"Result : 초기화 성공";
			}else if(nInitResult == -1){
				m_strResult = "Return : "+nInitResult+"\n"+"Result : 초기화 실패";
			}else if(nInitResult == -2){
				// USIM 장착 후 프로그램을 실행 해 주세요
				m_strResult = "Return : "+nInitResult+"\n"+"Result : fail"+"\n"+"output : USIM을 장착 후 프로그램을 실행 해 주세요";
			}else if(nInitResult == -3){
				// 불법 복제 프로그램
				m_strResult = "Return : "+nInitResult+"\n"+"Result : fail"+"\n"+"output : 불법 복제 프로그램입니다. ";
			}else if(nInitResult == -4){
				// 초기화가 정상적으로 이루어지지 않았습니다.
				m_strResult = "초기화가 정상적으로 이루어지지 않았습니다.\n잠시후에 다시 시작하여 주십시요.";
			}else if(nInitResult == -5){
				m_strResult = "NoDialog";
			}
			
			if(nInitResult != 0){ // 초기화 성공시에는 다이얼로그 조회를 하지 않는다.
				// 성공 외에는 모두 에러
				Cocos2dxActivity.m_Activity.createDialog(-16777214, null,  m_strResult);				
			}
			
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			Log.e("JaldenixDebug", "IllegalAccessException: "+ e.getMessage());
			m_strResult = "IllegalAccessException";
		} catch (GeneralException e) {
			e.printStackTrace();
			Log.e("JaldenixDebug", "GeneralException" + e.getMessage());
			m_strResult = "GeneralException";
		}
	}
}
