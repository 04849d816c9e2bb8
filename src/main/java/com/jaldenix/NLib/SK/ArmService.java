/*
 * Checks the app's license through the store's ARM service. runArmService binds;
 * onServiceConnected calls executeArm with the AID and unbinds right away. Only a failure shows
 * DIALOG_ARM_FAILED, which ends the app once confirmed.
 */
package com.jaldenix.NLib.SK;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jaldenix.NLib.InfoInterface;
import com.skt.arm.ArmInterface;

import org.cocos2dx.lib.Cocos2dxActivity;

//SK 인증. LG.ArmService와 같은 흐름으로 T store ARM 서비스에 묻는다.

public class ArmService implements ServiceConnection {
	private static ArmService m_TStoreDRM = null;

	private ArmInterface service;
	private String AID = "";

	public static void runArmService(String aid) {
		m_TStoreDRM = new ArmService();
		m_TStoreDRM.AID = aid;
		m_TStoreDRM.runService();
	}

	private void runService() {
		try {
			// A false result or an exception means the service could not be bound, so the message
			// about the missing program is shown.
			if (Cocos2dxActivity.m_Activity.bindService(new Intent(ArmInterface.class.getName()), this, Context.BIND_AUTO_CREATE))
				return;
			Cocos2dxActivity.m_Activity.unbindService(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Cocos2dxActivity.m_Activity.createDialog(InfoInterface.DIALOG_ARM_FAILED, null, "연동 프로그램이 설치되어 있지 않습니다.\n휴대폰 업그레이드를 수행해주세요.");
	}

	public void onServiceConnected(ComponentName name, IBinder boundService) {
		String resMsg = null;
		service = ArmInterface.Stub.asInterface(boundService);
		try {
			// 1 is the only success. Any other result is shown in hex, so 255 appears as "ff".
			int nResult = service.executeArm(AID);
			if (nResult != 1)
				resMsg = "사용권한이 확인되지 않았습니다. 다시 시도해 주세요.(" + Integer.toHexString(nResult) + ")";
		} catch (Exception e) {
			e.printStackTrace();
			resMsg = "라이선스  인증 서비스 실행에 실패하였습니다.";
		}
		// Unbinds on success and on failure alike, before any dialog.
		Cocos2dxActivity.m_Activity.unbindService(this);
		if (resMsg != null)
			Cocos2dxActivity.m_Activity.createDialog(InfoInterface.DIALOG_ARM_FAILED, null, resMsg);
	}

	public void onServiceDisconnected(ComponentName name) {
		service = null;
	}
}
