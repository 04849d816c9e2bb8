/*
 * Collects shared int and string constants: the two keyboard message codes that GLSurfaceView's
 * handler switches on, server connection settings, dialog ids, generic result values and
 * bit-packed error codes. Most error families put a family tag in the top byte, an optional class
 * in the next bits and a detail number in the low bits, combined with bitwise OR.
 */
package com.jaldenix.NLib;

public interface InfoInterface {

	////////////////////////////
    //GLSurfaceView handle ID
    public static final int HANDLER_OPEN_IME_KEYBOARD  = 2;
    public static final int HANDLER_CLOSE_IME_KEYBOARD = 3;
	
    /** 서버 접속 정보 */
	public static final String SERVER_IP = "203.0.113.10";
    /**
     * There is one port per SK, KT and LG variant, and the server address is shared by all three.
     */
    public static final int SERVER_PORT_SK = 30607;				//SOCKET TYPE
    public static final int SERVER_PORT_KT = 30608;				//SOCKET TYPE
    public static final int SERVER_PORT_LG = 30609;				//SOCKET TYPE
	//////////////////////////////////////////////
	// DIALOG CODE
   	public static final int DIALOG_MASK			          = 0xFF000000;
   	public static final int DIALOG_UNMASK			      = 0x00FFFFFF;
	public static final int DIALOG_DEFAULT                  = -16777216; //(0XFF000000)
	public static final int DIALOG_ARM_FAILED               = -16777215;	// 암호와 오류
	public static final int DIALOG_KAF_INITIALIZE           = -16777214; // KAF 초기화 오류
	public static final int DIALOG_KT_CHARGE_MSG            = -16777213;
	public static final int DIALOG_LG_BILLCOM_MSG           = -16777212;
	public static final int DIALOG_AD_PURCHASE_CANNOT_CONNECT = -16777211;
	public static final int DIALOG_AD_PURCHASE_NOT_SUPPORTED= -16777210; // 해당 아이템을 지원 할 수 없습니다
	public static final int DIALOG_AD_PURCHASE               = -16777209; // 아이템 구매 하시겠습니까?
	/**
	 * These two sit apart from the consecutive run above, at 0xFF0FFFFF and 0xFF0FFFFE.
	 */
	public static final int DIALOG_PROGRESS                = -15728641;
 	public static final int DIALOG_QUIT                    = -15728642; // 종료 
	
	//////////////////////////////////////////////
	// JALDENIX PACKET ERROR
	public static final int ERROR_JALDENIX_PACKET_CMD = -268369908;
	public static final int ERROR_JALDENIX_PACKET_VER = -268369909;
	public static final int ERROR_JALDENIX_PACKET_101 = -268369920;
	public static final int ERROR_JALDENIX_PACKET_101_2 = -268369918;
	public static final int ERROR_JALDENIX_PACKET_101_3 = -268369917;
	public static final int ERROR_JALDENIX_PACKET_101_4 = -268369916;
	public static final int ERROR_JALDENIX_PACKET_101_5 = -268369915;
	public static final int ERROR_JALDENIX_PACKET_101_6 = -268369914;
	public static final int ERROR_JALDENIX_PACKET_101_7 = -268369913;
	public static final int ERROR_JALDENIX_PACKET_101_8 = -268369912;
	public static final int ERROR_JALDENIX_PACKET_101_9 = -268369911;
	public static final int ERROR_JALDENIX_PACKET_101_10 = -268369910;
	
	//////////////////////////////////////////////
	// RESULT CODE
    public static final int ERROR_ERROR               = -1;
    public static final int ERROR_SUCCESS             =  1;
    public static final int ERROR_CANCLE              =  0;
	
	//////////////////////////////////////////////
	// JALDENIX ERROR CODE
 	public static final int MORI_ERROR_CODE	          = 0xf0000000;
 	public static final int MORI_ERROR_CLASS_PACKET	  = 0x00010000;

	//////////////////////////////////////////////
	// SK iapLib ERROR CODE
 	public static final int SK_ERROR_CODE	          = 0xfa000000; 	
 	public static final int SK_ERROR_CLASS_IAPLib	  = 0x00000000;
 	/**
 	 * The class here is zero, so the OR adds nothing and this code is exactly SK_ERROR_CODE.
 	 */
 	public static final int SK_IAPLib_CANCLE				= SK_ERROR_CODE | SK_ERROR_CLASS_IAPLib | 0x0000;

 	/**
 	 * Detail numbers are decimal, e.g. 2000 is 0x7D0, giving 0xFA0007D0.
 	 */
 	public static final int SK_IAPLib_HND_ERR_AUTH		= SK_ERROR_CODE | SK_ERROR_CLASS_IAPLib | 2000;
 	public static final int SK_IAPLib_HND_ERR_INIT		= SK_ERROR_CODE | SK_ERROR_CLASS_IAPLib | 1999;
 	public static final int SK_IAPLib_HND_ERR_ITEMINFO	= SK_ERROR_CODE | SK_ERROR_CLASS_IAPLib | 2001;
 	public static final int SK_IAPLib_HND_ERR_ITEMQUERY	= SK_ERROR_CODE | SK_ERROR_CLASS_IAPLib | 2002;
 	public static final int SK_IAPLib_HND_ERR_ITEMPURCHASE	= SK_ERROR_CODE | SK_ERROR_CLASS_IAPLib | 2003;
 	public static final int SK_IAPLib_HND_ERR_WHOLEQUERY= SK_ERROR_CODE | SK_ERROR_CLASS_IAPLib | 2004;
 	public static final int SK_IAPLib_HND_ERR_DATA= SK_ERROR_CODE | SK_ERROR_CLASS_IAPLib | 2005;
 	public static final int SK_IAPLib_HND_ERR_USEQUERY= SK_ERROR_CODE | SK_ERROR_CLASS_IAPLib | 2006;
 	public static final int SK_IAPLib_HND_ERR_ITEMAUTH= SK_ERROR_CODE | SK_ERROR_CLASS_IAPLib | 2007;
	
	//////////////////////////////////////////////
	// Billing.Com ERROR CODE
 	public static final int BILLCOM_ERROR_MASK		= 0xfb000000;
 	/**
 	 * The low 16 bits carry the detail, so BILLCOM_ERR_READ is 0xFB000003.
 	 */
 	public static final int BILLCOM_CONNECT           		= BILLCOM_ERROR_MASK  | 0x0001;
 	public static final int BILLCOM_ERR_WEITE        	= BILLCOM_ERROR_MASK  | 0x0002;
 	public static final int BILLCOM_ERR_READ          	= BILLCOM_ERROR_MASK  | 0x0003;
 
 	//////////////////////////////////////////////
 	// KT과금 ERROR CODE
 	public static final int KT_ERROR_CODE		= 0xfb000000;
 	/**
 	 * These stage values occupy bits 16 to 23, leaving the low 16 bits free for a detail number.
 	 */
 	public static final int KT_ERROR_CODE_A	= 0x010000;		//	- Application 단계 에러
 	public static final int KT_ERROR_CODE_B	= 0x020000;		//	- CPM Request 단계 에러
 	public static final int KT_ERROR_CODE_C	= 0x030000;		//	- CPM 단계 에러
 	public static final int KT_ERROR_CODE_D	= 0x040000;		//	- NCAS Request 단계 에러
 	public static final int KT_ERROR_CODE_E	= 0x050000;		//	- NCAS 단계 에러
}
