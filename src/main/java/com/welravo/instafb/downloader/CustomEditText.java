/*
 * An EditText that reports the back key while the soft keyboard has focus. When the key is
 * released it passes itself and its current text to the registered listener, then dispatches the
 * event normally.
 */
package com.welravo.instafb.downloader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class CustomEditText extends EditText {

    public OnImeBackListener imeBackListener;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // Only ACTION_UP reaches the listener, so it fires once per press; with no
                // listener set nothing is reported.
                if (imeBackListener != null) {
                    imeBackListener.onImeBack(this, getText().toString());
                }
            }
        }
        // The event goes through the view's normal key dispatch, and that result is returned as
        // whether it was handled.
        return super.dispatchKeyEvent(event);
    }

    public interface OnImeBackListener {
        void onImeBack(CustomEditText editText, String text);
    }

    public void setOnEditTextImeBackListener(OnImeBackListener listener) {
        imeBackListener = listener;
    }

}
