/*
 * Reports the soft keyboard as shown or hidden by watching the height of the activity window's
 * visible display frame on every global layout pass. The first pass only records a baseline. Later
 * passes call onKeyboardShown when the height drops by more than 200 pixels and onKeyboardHidden
 * when it grows by more than 200; each call passes the size of the change and then moves the
 * baseline. attach creates a watcher and sets its listener in one call.
 */
package com.obrilor.remotecontrol.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardWatcher {

    int previousHeight;
    private View decorView;
    private KeyboardChangeListener listener;

    public SoftKeyboardWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int displayHeight = rect.height();
                if (previousHeight == 0) {
                    previousHeight = displayHeight;
                } else {
                    // A change of 200 or less leaves previousHeight as it was, so small steps add
                    // up: 1000, then 900, then 750 reports shown with 250 on the third pass.
                    if (previousHeight == displayHeight) {
                        return;
                    } else if (previousHeight - displayHeight > 200) {
                        if (listener != null) {
                            listener.onKeyboardShown(previousHeight - displayHeight);
                        }
                        previousHeight = displayHeight;
                    } else if (displayHeight - previousHeight > 200) {
                        if (listener != null) {
                            listener.onKeyboardHidden(displayHeight - previousHeight);
                        }
                        previousHeight = displayHeight;
                    }
                }
            }
        });
    }

    public static void attach(Activity activity, KeyboardChangeListener onSoftKeyBoardChangeListener) {
        (new SoftKeyboardWatcher(activity)).setListener(onSoftKeyBoardChangeListener);
    }

    private void setListener(KeyboardChangeListener onSoftKeyBoardChangeListener) {
        listener = onSoftKeyBoardChangeListener;
    }

    public interface KeyboardChangeListener {
        public void onKeyboardHidden(int height);

        public void onKeyboardShown(int height);
    }
}
