package gpc.myweb.hinet.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

/** Jobs 1 to 8: the main screen as the app starts it. */
public class AccountBookTest extends AppTest {
	@Test
	public void firstStartShowsTheLicenceThenTheCurrentPeriod() throws Exception {
		prefs().edit().remove("eula_value").commit();
		record("Lunch", -120, 1, 1, day(0));
		AccountBook first = startBook();
		assertTrue(first.isFinishing());
		Activity eula = follow(first);
		tap(eula, R.id.Button02);
		assertEquals(Intent.ACTION_DELETE, shadowOf(eula).getNextStartedActivity().getAction());
		eula = follow(first = startBook());
		tap(eula, R.id.Button01);
		AccountBook book = (AccountBook) follow(eula);
		assertEquals(1, book.recordList.getAdapter().getCount());
		assertEquals("Total 120.00 (1)", ((TextView) book.findViewById(R.id.main_totals)).getText().toString());
	}
}
