/*
 * Button handler for the method-name editor. It shows a help toast, closes the screen, saves the
 * edited row into the shared AccountBook arrays, or asks to reset all rows.
 */
package gpc.myweb.hinet.net;

import android.view.View;

final class MethodNameClickListener implements View.OnClickListener {
	final MethodName methodName;
	MethodNameClickListener(MethodName mn) { methodName = mn; }
	
	@Override
    public final void onClick(View view) {
    	if (view == methodName.helpButton) {
    		AccountBookUtil.showToast(methodName.activity, R.string.input_source_help, true);
    	} else if (view == methodName.closeButton) {
    		methodName.finish();
    	} else if (view == methodName.saveButton) {
    		String txt = methodName.nameEdit.getText().toString();
    		String num = methodName.balanceEdit.getText().toString();
    		int pos = methodName.listView.getCheckedItemPosition();
    		// Saving needs a non-empty name and a checked row.
    		if (txt == null || txt.length() <= 0 || pos < 0) {
    			AccountBookUtil.showToast(methodName.activity, R.string.you_must_select, false);
    		} else {  
    			long value = 0L;
    			try {
    				// The typed balance is stored negated, so "500" becomes -500. Blank or
    				// non-numeric input stores 0.
    				value = Long.parseLong(num) * -1L;
    			} catch (Exception ec) {}
    			methodName.offsets[pos] = value;
    			methodName.names[pos] = txt;
    			methodName.listView.invalidateViews();
    			// Local row i maps to AccountBook slot i + 1, leaving slot 0 untouched. Row 2 is
    			// therefore saved as way 3.
    			System.arraycopy(methodName.offsets, 0, AccountBook.wayOffsets, 1, methodName.offsets.length);
    			System.arraycopy(methodName.names, 0, AccountBook.wayNames, 1, methodName.names.length);
    			AccountBook.saveWay(pos + 1);
    		}
    	} else if (view == methodName.resetAllButton) {  
    		MethodName.showResetAllDialog(methodName);
    	}           		
    }	
}
