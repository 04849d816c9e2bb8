/*
 * Hosts the GL view that the native engine renders into and passes Android touch and soft-keyboard
 * input to it. Each construction installs a new GLRender, stores itself in a static slot read by
 * getInstance and sendMessage, and replaces the static TextInputWraper. Keyboard open and close
 * requests arrive as Messages through sendMessage and run on the thread that built the view, where
 * they reset the hidden text field given to setTextField. Touches become Native calls, with every
 * y shifted by Cocos2dxActivity.touchScreenHeight.
 */
package com.jaldenix.NLib;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Android Surfaceview 대응을 위한 Class
 */
public class GLSurfaceView extends com.jaldenix.NLib.ogl.GLSurfaceView {
	/**
	 * Holds the most recently constructed view, so sendMessage needs a view to exist first or it
	 * dereferences null.
	 */
	private static GLSurfaceView surfaceView;
	/**
	 * A single wrapper serves as text-change listener and editor-action listener for the current
	 * field.
	 */
	private static TextInputWraper textInputWraper;
	/**
	 * Stays null until setTextField is called, and both keyboard cases do nothing while it is
	 * null.
	 */
	private TextView mTextField = null;
	Handler handler;
	GLRender mRenderer;
	
	public GLSurfaceView(Context context) {
		super(context);
		initView(context);
	}
	
	public GLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		
	}
	
	public void initView(Context context) {
		mRenderer = new GLRender();
		setRenderer(mRenderer);	
		
		surfaceView = this;
		textInputWraper = new TextInputWraper();
		
		// A no-argument Handler binds to the constructing thread's Looper, and only the two
		// keyboard codes from InfoInterface are acted on.
		handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            switch (msg.what) {
	                case InfoInterface.HANDLER_OPEN_IME_KEYBOARD: {
	                    // The keyboard opens only if the field actually accepts focus.
	                    if (GLSurfaceView.this.mTextField != null && GLSurfaceView.this.mTextField.requestFocus()) {
	                    	// The sender must put a TextFiledOption in obj, or this cast throws
	                    	// ClassCastException.
	                    	TextFiledOption opt = (TextFiledOption)msg.obj;
	                        // The listener is detached before setText and append, so the reset and
	                        // the preset text do not reach the wrapper as typed input. It is
	                        // reattached after the wrapper gets the new limit.
	                        GLSurfaceView.this.mTextField.removeTextChangedListener(textInputWraper);
	                        GLSurfaceView.this.mTextField.setText("");
	                        GLSurfaceView.this.mTextField.setInputType(opt.inputType);
	                        GLSurfaceView.this.mTextField.setMaxLines(opt.maxLine);
	                        GLSurfaceView.this.mTextField.append(opt.text);
	                        textInputWraper.setTextFiled(GLSurfaceView.this.mTextField, opt.maxLength);
	                        GLSurfaceView.this.mTextField.addTextChangedListener(textInputWraper);
	                        InputMethodManager imm = (InputMethodManager)GLSurfaceView.getInstance().
	                                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	                        imm.showSoftInput(GLSurfaceView.this.mTextField, 0);

	                    }
	                    break;
	                }
	                case InfoInterface.HANDLER_CLOSE_IME_KEYBOARD: {
	                    if (GLSurfaceView.this.mTextField != null) {
	                    	// The listener is detached so that edits after closing are no longer
	                    	// forwarded.
	                    	GLSurfaceView.this.mTextField.removeTextChangedListener(textInputWraper);
	                        InputMethodManager imm = (InputMethodManager)GLSurfaceView.getInstance().
	                                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	                        imm.hideSoftInputFromWindow(mTextField.getWindowToken(), 0);
	                    }
	                    break;
	                }
	            }
	        }
	    };        
		
	}
	
	static public GLSurfaceView getInstance() {
		return surfaceView;
	}
	
	/**
	 * Queues the message rather than running it, so callers on other threads have the UI change
	 * applied later on the handler's thread.
	 */
	static public void sendMessage(Message msg) {
		surfaceView.handler.sendMessage(msg);
	}
	
	public TextView getTextField() {
        return mTextField;
    }

    /**
     * Expects LinearLayout.LayoutParams, or the cast throws. A zero height keeps the field
     * invisible but still focusable for IME input, and a null field skips all setup.
     */
    public void setTextField(TextView pTextField) {
        mTextField = pTextField;
        if (null != mTextField && null != textInputWraper) {
        	// 입력 필드 높이를 0으로 설정
        	LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)mTextField.getLayoutParams();
        	linearParams.height = 0;
        	mTextField.setLayoutParams(linearParams);
        	
            mTextField.setOnEditorActionListener(textInputWraper);
            // Focus goes back to the surface view until a keyboard-open message moves it to the
            // field.
            requestFocus();
        }        
    }        

    /**
     * Returns false to leave the event unconsumed when more than five pointers are down. Every
     * other event returns true, including unhandled actions.
     */
    public boolean onTouchEvent(MotionEvent event) {
    	int count;
    	int index;
    	float x, y;
    	float yOffset = Cocos2dxActivity.touchScreenHeight;
    	
    	count = event.getPointerCount();
    	//5개 초과 동시touch 는 처리하지 않음
    	if (count > 5)
    		return false;
    	
    	switch (event.getAction() & MotionEvent.ACTION_MASK) 
    	{
    	case MotionEvent.ACTION_DOWN:
    	case MotionEvent.ACTION_POINTER_DOWN:
    		// The high bits hold the pointer index, e.g. ACTION_POINTER_DOWN for index 1 is
    		// 0x0105, and 0x0105 >> 8 gives 1. Plain ACTION_DOWN yields 0.
    		index = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
    		x = event.getX(index);
    		y = event.getY(index) + yOffset;
    		
    		// count already includes the pointer going down, and on up events it still includes
    		// the pointer being lifted.
    		Native.touchesBegin(count, index, x, y);
    		break;
    		
    	case MotionEvent.ACTION_UP:
    	case MotionEvent.ACTION_POINTER_UP:
    		index = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
    		x = event.getX(index);
    		y = event.getY(index) + yOffset;
    		Native.touchesEnd(count, index, x, y);
    		break;
        
    	case MotionEvent.ACTION_MOVE:
    		// MOVE does not say which pointer moved, so every pointer's position is sent as
    		// parallel arrays indexed by pointer index.
    		float[] X = new float[count];
    		float[] Y = new float[count];
    		for (int i = 0; i < count; i++)
    		{
    			X[i] = event.getX(i);
    			Y[i] = event.getY(i) + yOffset;
    		}
    		Native.touchesMoveArray(count, X, Y);
            break;
        
    	case MotionEvent.ACTION_CANCEL: //터치 취소
    		// init touch points args
    		X = new float[count];
    		Y = new float[count];
    		// set touch points
    		for (int i = 0; i < count; i++) {
                X[i] = event.getX(i);
                Y[i] = event.getY(i) + yOffset;
            }
    		Native.touchesCancelArray(count, X, Y);
    		break;
    		
    	default:
    		break;
    	}
		return true;
	}
}
