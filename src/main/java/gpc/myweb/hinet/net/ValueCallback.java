/*
 * Callback that receives a new string value together with an int kind.
 */
package gpc.myweb.hinet.net;

public interface ValueCallback {
    void onValueChanged(String value, int kind);
}
