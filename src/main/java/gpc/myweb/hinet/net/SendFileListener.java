/*
 * Shares the book file at the given path through the system chooser. An ACTION_SEND intent carries
 * the file as a file Uri stream, with the file name as subject. The book's activity starts the
 * chooser, titled with the send string. Any exception from building or starting the intent is only
 * printed.
 */
package gpc.myweb.hinet.net;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Sends a saved book file to another app, such as mail, as OpenFileListener opens it.
 */
final class SendFileListener implements android.content.DialogInterface.OnClickListener
{
	private final String filePath;
	final AccountBookHandler handler;

	SendFileListener(AccountBookHandler handler, String bookPath)
	{
		this.handler = handler;
		this.filePath = bookPath;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		try
		{
			Intent intent = new Intent(Intent.ACTION_SEND);
			// The generic binary type lets any app that accepts arbitrary files appear in the
			// chooser.
			intent.setType("application/octet-stream");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
			intent.putExtra(Intent.EXTRA_SUBJECT, new File(filePath).getName());
			handler.book.activity.startActivity(Intent.createChooser(intent, handler.book.activity.getString(R.string.send)));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
