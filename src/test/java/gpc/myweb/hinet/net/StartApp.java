package gpc.myweb.hinet.net;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start command: Robolectric hosts the app as a phone does, with its shared storage at
 * /storage/sdcard0. It opens the launcher activity as a user opens the app (a first run shows the
 * licence), opens each activity the app starts, lets the looper and the app's threads finish,
 * then prints the texts on the screen and draws it into target/screen.png. -Dtap=Accept,Menu taps
 * those buttons or list rows first, one after the other; Back presses Back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
	/**
	 * Opened activities, oldest first; taps act on the last. settle adds what the app starts and
	 * drops finished ones.
	 */
	private final List<Activity> stack = new ArrayList<Activity>();

	@Test
	public void start() throws Exception {
		StandInServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppTest.SDCARD));
		stack.add(Robolectric.buildActivity(AccountBook.class, new Intent(Intent.ACTION_MAIN)).setup().get());
		settle();
		// Without the tap property, split gives one empty string, which is skipped below.
		for (String text : System.getProperty("tap", "").split(",")) {
			if (text.isEmpty()) continue;
			// row climbs to the list's direct child, so a text inside a list row becomes that
			// row's item click.
			View button = find(screen(), text), row = button;
			while (row != null && row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
			// Checked before the lookup can fail, so Back needs no Back button; it goes to the top
			// activity, not to a dialog.
			if (text.equals("Back")) {
				stack.get(stack.size() - 1).onBackPressed();
			} else if (button == null) {
				throw new AssertionError("no button " + text);
			} else if (row.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) row.getParent();
				list.performItemClick(row, list.getPositionForView(row), 0);
			} else {
				button.performClick();
			}
			settle();
		}
		View screen = screen();
		print(screen);
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen drawn into target/screen.png");
	}

	/** Runs the looper while the app's threads work, and opens the activities it starts. */
	private void settle() throws Exception {
		// Always 30 rounds of 50 ms, and at most one started activity is opened per round.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
			Intent next = shadowOf(stack.get(stack.size() - 1)).getNextStartedActivity();
			if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals("gpc.myweb.hinet.net")) {
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				stack.add(Robolectric.buildActivity(type, next).setup().get());
			}
			// A closed screen hands its result back to the one below, as Android does
			for (int j = stack.size() - 1; j > 0; j--) {
				Activity done = stack.get(j);
				try {
					// Any RuntimeException here is ignored, so the finished screen is still
					// removed below.
					if (done.isFinishing()) shadowOf(stack.get(j - 1)).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
				} catch (RuntimeException notForResult) {
				}
			}
			// removeIf tests every activity before removing any, so stack.size() is the size
			// before removal; a lone activity stays.
			stack.removeIf(activity -> activity.isFinishing() && stack.size() > 1);
		}
	}

	private View screen() {
		View top = stack.get(stack.size() - 1).getWindow().getDecorView();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) top = dialog.getWindow().getDecorView();
		}
		return top;
	}

	private static View find(View view, String text) {
		// Only the first line must match; the search is depth first, so the first match in child
		// order wins.
		if (view instanceof TextView && ((TextView) view).getText().toString().split("\r?\n")[0].equals(text)) return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) System.out.println(((TextView) view).getText());
		if (view instanceof WebView) System.out.println(shadowOf((WebView) view).getLastLoadDataWithBaseURL().data.replaceAll("<[^>]*>", ""));
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
	}
}
