/*
 * Toggles the chart panel, sliding it in from the bottom or out to the bottom, then refreshes the
 * chart in both cases.
 */
package gpc.myweb.hinet.net;

import android.view.View;

final class ToggleViewClickListener implements View.OnClickListener {
	final AccountBook accountBook;

	ToggleViewClickListener(AccountBook accountBook) {
		this.accountBook=accountBook;
	}

	@Override
	public final void onClick(View view) { //切換檢視方式
		if(accountBook.chartPanel.getVisibility()==View.VISIBLE){
			accountBook.chartPanel.startAnimation(accountBook.slideOutToBottom); //清單界面
			accountBook.chartPanel.setVisibility(View.GONE);
		}else{
			accountBook.chartPanel.startAnimation(accountBook.slideInFromBottom); //圖表界面
			accountBook.chartPanel.setVisibility(View.VISIBLE);
		}
		// refreshChart runs after either branch, whether the panel was just shown or hidden.
		accountBook.refreshChart();
	}
}
