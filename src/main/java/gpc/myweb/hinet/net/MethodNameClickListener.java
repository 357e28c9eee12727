package gpc.myweb.hinet.net;

import android.view.View;

final class MethodNameClickListener implements View.OnClickListener {
	final MethodName methodName;
	MethodNameClickListener(MethodName mn) { methodName = mn; }
	
	@Override
    public final void onClick(View view) {
    	if (view == methodName.button3) {
    		AccountBookUtil.showToast(methodName.activity, R.string.input_source_help, true);
    	} else if (view == methodName.button2) {
    		methodName.finish();
    	} else if (view == methodName.button1) {
    		String txt = methodName.editText1.getText().toString();
    		String num = methodName.editText2.getText().toString();
    		int pos = methodName.listView.getCheckedItemPosition();
    		if (txt == null || txt.length() <= 0 || pos < 0) {
    			AccountBookUtil.showToast(methodName.activity, R.string.you_must_select, false);
    		} else {  
    			long value = 0L;
    			try {
    				value = Long.parseLong(num) * -1L;
    			} catch (Exception ec) {}
    			methodName.ids[pos] = value;
    			methodName.names[pos] = txt;
    			methodName.listView.invalidateViews();
    			System.arraycopy(methodName.ids, 0, AccountBook.wayOffsets, 1, methodName.ids.length);
    			System.arraycopy(methodName.names, 0, AccountBook.wayNames, 1, methodName.names.length);
    			AccountBook.saveWay(pos + 1);
    		}
    	} else if (view == methodName.button5) {  
    		MethodName.showResetAllDialog(methodName);
    	}           		
    }	
}
