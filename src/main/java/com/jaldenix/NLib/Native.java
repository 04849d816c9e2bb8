/*
 * Declares the JNI entry points Java calls into the native engine. Each method is static native
 * with no Java body, so the implementing library must be loaded before the first call.
 */
package com.jaldenix.NLib;

/**
 * JNI Bridge between native and java
 */
public class Native {
    public static native void initialize(int pWidth, int pHeight);
    
    public static native void finsh();    
    
    public static native void onPause();

    public static native void onResume();    

    /**
     * pTouchOrder is the pointer index taken from the action, and pTouchCount includes that
     * pointer.
     */
    public static native void touchesBegin(int pTouchCount, int pTouchOrder, float pXs, float pYs);

    public static native void touchesMove(int pTouchCount, int pTouchOrder, float pXs, float pYs);
    
    /**
     * pXs and pYs are parallel arrays of length pTouchCount, one entry per pointer index, with y
     * already offset by the caller.
     */
    public static native void touchesMoveArray(int pTouchCount,
    		float[] pXs, float[] pYs);

    public static native void touchesEnd(int pTouchCount, int pTouchOrder, float pXs, float pYs);
    
    public static native void touchesCancel(int pTouchCount, int pTouchOrder, float pXs, float pYs);

    public static native void touchesCancelArray(int pTouchCount,
    		float[] pXs, float[] pYs);
    
    public static native void render();
    public static native void itemChargeComplete();
    public static native void itemChargeCancel(int code);
    public static native void itemChargeError(int errorCode);
    public static native void keyBegin(int pKeyCode); 
    public static native void KStoUnicode(byte[] buffer); 
    public static native void inputText(int size, byte[] bytesUTF8); 
    public static native void setFullpaths(String fullPath, String writablePath);
    public static native void setVersion(int ver);
    public static native void systemPopUp(int ver);
}
