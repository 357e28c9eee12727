/*
 * Dialog click handler that asks Android to show the file at filePath in another app through an
 * ACTION_VIEW intent, with the activity's class name put in a SENDER extra.
 */
package gpc.myweb.hinet.net;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

final class OpenFileListener implements android.content.DialogInterface.OnClickListener
{
	private final String filePath;
	final AccountBookHandler handler;

	OpenFileListener(AccountBookHandler handler, String bookPath)
	{
		this.handler = handler;
		this.filePath = bookPath;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		try
		{
			Intent intent = new Intent();
			intent.putExtra("SENDER", handler.book.activity.getClass()
					.getName());
			intent.setAction(android.content.Intent.ACTION_VIEW);
			File file = new File(filePath);
			// The suffix test has no dot: "book.xls" gets the Excel type, "book.csv" gets plain
			// text, and any other ending gets the SQLite type.
			if (filePath.endsWith("xls"))
				intent.setDataAndType(Uri.fromFile(file),
						"application/vnd.ms-excel");
			else if (filePath.endsWith("csv"))
				intent.setDataAndType(Uri.fromFile(file), "text/plain");
			else
				intent.setDataAndType(Uri.fromFile(file),
						"application/x-sqlite3");
			handler.book.activity.startActivity(intent);
		}
		catch (Exception ex)
		{
			// Failures, such as startActivity finding no app for the intent, are only printed, so
			// the click has no visible effect.
			ex.printStackTrace();
		}
	}
}
