/*
 * Touch listener that hands every event to the book's gesture detector and returns its result, so
 * the view counts recognized gestures as consumed.
 */
package gpc.myweb.hinet.net;

import android.view.MotionEvent;
import android.view.View;

final class GestureTouchListener implements View.OnTouchListener
{
    final AccountBook book;
    
    GestureTouchListener(final AccountBook accountBook) {
        this.book = accountBook;
    }
    
    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        return this.book.gestureDetector.onTouchEvent(event);
    }
}
