package gpc.myweb.hinet.net;

public interface ValueCallback {
    public abstract void onValueChanged(String now, int type);
}
