/*
 * Turns the record list's page on a mostly horizontal fling: a leftward swipe moves forward and a
 * rightward swipe moves back.
 */
package gpc.myweb.hinet.net;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
	final AccountBook accountBook;

	SwipeGestureListener(AccountBook accountBook) {
		this.accountBook=accountBook;
	}

	@Override
	public final boolean onFling(MotionEvent e1,MotionEvent e2,float vX,
			float vY) { //啟動前後頁手勢
		// Flings that move more than 160 pixels vertically get default handling, so scrolling does
		// not turn pages.
		if(Math.abs(e1.getY()-e2.getY())>160)return super.onFling(e1,e2,vX,vY); //本頁
		else if(e1.getX()-e2.getX()>40&&Math.abs(vX)>80){ //下一頁
			// The touch listener is removed before the page turns.
			accountBook.recordList.setOnTouchListener(null);
			AccountBook.turnPage(accountBook,1);
		}
		else if(e2.getX()-e1.getX()>40&&Math.abs(vX)>80){ //上一頁手勢
			accountBook.recordList.setOnTouchListener(null);
			AccountBook.turnPage(accountBook,0);
		}
		return super.onFling(e1,e2,vX,vY);
	}
}
