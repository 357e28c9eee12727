/*
 * Fetches a verification page, turns its reply into a code and stores it in the "verify"
 * preference that AccountBookUtil.isVerified reads. getVerifyCode drives the work: it fetches
 * through fetchUrl, picks a branch by the reply's form, commits the result and may end the
 * process. The static checking flag makes a second call during a running one return "0" without
 * fetching.
 */
package gpc.myweb.hinet.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Process;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class RemoteVerifier {
	private static boolean checking = false;
	
    /**
     * Returns the response body as text, or null when no network is connected or any step fails.
     */
    private static String fetchUrl(Context context, String url_path, String encode) {
        byte bytesReceived[] = null;
        byte cumBytes[] = null;
        int totalLength = 0;
        HttpURLConnection httpConn = null;
        boolean online = false;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] allNetInfo = null;
        if (connMgr != null) allNetInfo = connMgr.getAllNetworkInfo();
        // Online means any known network is connected, not necessarily the active one.
        if (allNetInfo != null) for (int i = 0; i < allNetInfo.length; i++) if (allNetInfo[i].isConnected()) online = true;
        if (!online) return null;

        try {
        	ConnectivityManager cm =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        	// Off Wi-Fi, or when the network type is unknown, the system default proxy is copied
        	// into JVM-wide properties, which stay set for later connections in the process.
        	if (cm != null && (cm.getActiveNetworkInfo() == null || cm.getActiveNetworkInfo().getTypeName() == null || !cm.getActiveNetworkInfo().getTypeName().equals("WIFI"))) {
        		String host  = Proxy.getDefaultHost();
        		int port = Proxy.getDefaultPort();
        		if (host != null && port != -1) {
        			System.setProperty("http.proxyHost", host);
        			System.setProperty("http.proxyPort", Integer.toString(port));
        		}
        	}
        	
        	URL url = new URL(url_path);
        	httpConn = (HttpURLConnection) url.openConnection();
        	httpConn.setRequestMethod("GET");
        	httpConn.setDoOutput(true); 
        	httpConn.setDoInput(true); 
        	httpConn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows 2000)");
        	httpConn.setRequestProperty("Content-type", "text/html; charset=" + encode);
        	httpConn.setRequestProperty("Accept-Language", "zh-tw");
        	// Five seconds each for connecting and for reading.
        	httpConn.setConnectTimeout(5000);			
        	httpConn.setReadTimeout(5000);
        	httpConn.connect();

        	InputStream resStream = httpConn.getInputStream(); 

        	if (resStream != null) {
        		int nLengthBytes;
        		byte bBuffer[] = new byte[64];
        		cumBytes = new byte[0];
        		// Reads 64 bytes at a time and copies everything received into a larger array per
        		// chunk, so a 200-byte body arrives as 64, 64, 64 and 8. The loop ends when read
        		// returns 0 or -1.
        		do {
        			nLengthBytes = resStream.read(bBuffer);
        			if (nLengthBytes > 0) {
        				totalLength += nLengthBytes;
        				bytesReceived = new byte[totalLength];
        				System.arraycopy(cumBytes, 0, bytesReceived, 0, cumBytes.length);
        				System.arraycopy(bBuffer, 0, bytesReceived, cumBytes.length, nLengthBytes);
        				cumBytes = new byte[totalLength];
        				System.arraycopy(bytesReceived, 0, cumBytes, 0, totalLength);
        			}
        		} while (nLengthBytes > 0);

        		// Decoded with the platform default charset; encode only appears in the
        		// Content-type header.
        		return new String(cumBytes);
        	} else
        		return null;
        } catch (Exception e) { e.printStackTrace(); return null; }
    }
    
    public static String getVerifyCode(Context context, boolean exit_after_finish) {
    	if (checking) return "0";
    	checking = true;
    	String verifystr = "0";
    	String verifypage = fetchUrl(context, SmartDialTW.getString2(12), "BIG5");	
    	try {
    		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    		String uid = tm.getDeviceId();
    		boolean update = false;
    		boolean exit_now = false;
    		// No page fetched: nothing is stored
    		if (verifypage == null) { } else
    			if (verifypage.indexOf("I am a header") >= 0) {
    				if (verifypage.indexOf(uid) >= 0) {
    					verifypage = verifypage.substring(verifypage.indexOf(uid));
    					int comma = verifypage.indexOf(",");
    					verifypage = verifypage.replace("<br>", "\r\n");
    					// Example: "ID1,abc<br>" becomes "ID1,abc\r\n". The comma is at 3 and the
    					// newline at 8, so substring(4, 7) keeps "abc" and drops the \r.
    					verifystr = verifypage.substring(comma + 1, verifypage.indexOf("\n") - 1);
    					update = true;
    				} else {
    					update = true;
    					exit_now = true;
    				}
    			} else if (verifypage.startsWith("X")) {
    				update = true;
    				exit_now = true;
    				// An X reply forces the exit even when the caller did not ask for one.
    				exit_after_finish = true;
    			} else if (verifypage.startsWith("Z")) {
    				update = true;
    				exit_now = true;
    			} else if (verifypage.startsWith("Y")) {
    				verifystr = verifypage.substring(1);
    				update = true;
    			}
    		if (exit_now && exit_after_finish) verifystr = "0";
    		if (update) {
    			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    			SharedPreferences.Editor ed = prefs.edit();
    			ed.putString("verify", verifystr);
    			ed.commit();
    		}
    		// Runs after commit, which writes synchronously, so the stored value survives the
    		// kill.
    		if (exit_now && exit_after_finish) Process.killProcess(Process.myPid());
    	} catch (Exception e) { e.printStackTrace(); }
    	checking = false;
    	return verifystr;
    }
}
