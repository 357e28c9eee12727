/*
 * Turns drags on the page indicator into a chart page choice, using the highlightPage and
 * lastTouchPage fields shared with AccountBook. A down event clears both. A move event maps the
 * finger's x position to a page and highlights it. An up event either switches to the highlighted
 * chart or redraws the indicator unchanged.
 */
package gpc.myweb.hinet.net;

import android.view.MotionEvent;
import android.view.View;

final class ChartPageTouchListener implements View.OnTouchListener {
	final AccountBook accountBook;

	ChartPageTouchListener(AccountBook accountBook) {
		this.accountBook=accountBook;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) { //滑桿移動控制
		if(event.getAction()==MotionEvent.ACTION_DOWN){ //開始點選
			accountBook.highlightPage=-1;
			accountBook.lastTouchPage=-1;
		}
		else if(event.getAction()==MotionEvent.ACTION_UP){ //滑桿點選結束
			accountBook.lastTouchPage=-1; //點選中的頁數
			if(accountBook.highlightPage>=0){ //跳至新頁數
				accountBook.currentChart=accountBook.highlightPage;
				accountBook.highlightPage=-1; //點選中的頁數
				AccountBook.switchChart(accountBook);
			}
			else{ //頁數不變
				accountBook.highlightPage=-1; //點選中的頁數
				accountBook.updatePageIndicator();
			}
		}
		else if(event.getAction()==MotionEvent.ACTION_MOVE){ //點選中拉動
			// Example: with left 0, width 100 and touch x 250, the page is 2; the result is then
			// clamped to 0..pageCount-1.
			int newPage=(int)(view.getLeft()+event.getX())/view.getWidth();
			if(newPage<0)newPage=0;
			if(newPage>accountBook.pageCount-1)newPage=accountBook.pageCount-1;
			accountBook.highlightPage=newPage;
			// Redraws the indicator only when the page under the finger changes, not on every move
			// event.
			if(accountBook.lastTouchPage!=newPage){
				accountBook.lastTouchPage=newPage;
				accountBook.updatePageIndicator();
			}
		}
		// Never consumes the event.
		return false;
	}
}
