/*
 * Background thread that fetches a URL into a file under the book's data directory, reads that
 * file back as text in the given charset, and hands the text to the UI handler along with the
 * caller's request code. Any exception is printed and the message is still sent, carrying an empty
 * string, so the receiver gets a reply whether or not the download worked. The file name is
 * appended straight to dataDir, so dataDir must end with a separator for the file to land inside
 * it.
 */
package gpc.myweb.hinet.net;

import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadThread extends Thread
{
    final AccountBook book;
    private final String url;
    private final String fileName;
    private final String charset;
    private final int requestCode;
    
    DownloadThread(final AccountBook ab, final String u, final String f, final String c, final int r) {
        this.book = ab;
        this.url = u;
        this.fileName = f;
        this.charset = c;
        this.requestCode = r;
    }
    
    @Override
    public final void run() {
        String downloaded = "";
        try {
            final HttpURLConnection urlConn = (HttpURLConnection)new URL(this.url).openConnection();
            urlConn.setDoOutput(false);
            urlConn.setDoInput(true);
            // Connecting and reading each wait at most 5 seconds before throwing, which ends in
            // the catch below with an empty result.
            urlConn.setReadTimeout(5000);
            urlConn.setConnectTimeout(5000);
            urlConn.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ");
            urlConn.setRequestProperty("Accept", "*/*");
            final File file = new File(this.book.dataDir + this.fileName);
            final InputStream in = urlConn.getInputStream();
            final OutputStream out = new FileOutputStream(file);
            final int byteCapacity = 2048;
            final byte[] bytes = new byte[byteCapacity];
            while (true) {
                final int length = in.read(bytes);
                if (length == -1) {
                    break;
                }
                out.write(bytes, 0, length);
                out.flush();
            }
            out.close();
            in.close();
            final FileInputStream fis = new FileInputStream(file);
            final byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            fis.close();
            // Decoding happens once, over the whole file, so a multibyte character split across
            // two network reads is still decoded correctly.
            downloaded = new String(buffer, this.charset);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // Message 37 goes out on success and failure alike; arg1 lets the receiver match the reply
        // to the request that started this thread.
        final Message confirmMsg = this.book.uiHandler.obtainMessage(37);
        confirmMsg.obj = downloaded;
        confirmMsg.arg1 = this.requestCode;
        this.book.uiHandler.sendMessage(confirmMsg);
    }
}
