/*
 * Settings screen built from R.xml.preferences. It picks a platform theme by API level, attaches
 * click listeners to named entries, and fills the version entries d0 and d1 from the changelog
 * asset, the verification, donation and licence state, and the phone's device ID. Text colour is
 * the one value this class stores itself. As a ColorPickListener, it gets the colour back from the
 * picker that the textC2 entry opens, through onColorPicked, which saves it under the same key.
 */
package gpc.myweb.hinet.net;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

/**
 * Preferences
 */
public class Preferences extends PreferenceActivity implements ColorPickListener
{
	Context context = this;
	/**
	 * Mirrors the int stored under textC2; onCreate loads it with white as the default.
	 */
	int textColor;
	
	@Override
	public final void onColorPicked(int color, int which)
	{
		// which is ignored; every pick overwrites textC2, and commit writes it synchronously.
		textColor = color;
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("textC2", textColor).commit();				
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	    super.onConfigurationChanged(newConfig);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState)
	{
		// Build.VERSION.SDK holds the API level as a string and is parsed to an int. The theme is
		// set before super.onCreate so the window is created with it.
		int version = Integer.valueOf(Build.VERSION.SDK);
		
		if (version >= Build.VERSION_CODES.LOLLIPOP)
		{
			setTheme(android.R.style.Theme_Material);
		}
		else if (version > Build.VERSION_CODES.GINGERBREAD_MR1)
		{
			// Levels above GINGERBREAD_MR1 and below LOLLIPOP get Holo, and anything older gets
			// Theme_Black.
			setTheme(android.R.style.Theme_Holo);
		}
		else
		{
			setTheme(android.R.style.Theme_Black);
		}
		
		super.onCreate(savedInstanceState);
		
		textColor = PreferenceManager.getDefaultSharedPreferences(this).getInt("textC2", Color.WHITE);
		
        addPreferencesFromResource(R.xml.preferences);
		
        // Each key must exist in the preferences XML. findPreference returns null for a missing
        // key, and the listener calls below would then throw.
        Preference methodPreference = findPreference("d5");
        Preference categoryPreference = findPreference("d6");
		Preference locationPreference = findPreference("d7");
		Preference pr0 = findPreference("d0");
		Preference pr1 = findPreference("d1");
		Preference textColorPreference = findPreference("textC2");
		Preference eulaPreference = findPreference("eula");
		Preference changelogPreference = findPreference("news0");
		
		changelogPreference.setOnPreferenceClickListener(new ChangelogPreferenceListener(this));
		eulaPreference.setOnPreferenceClickListener(new EulaPreferenceListener(this));  
		locationPreference.setOnPreferenceClickListener(new LocationClickListener(this));
		methodPreference.setOnPreferenceClickListener(new MethodClickListener(this));
		categoryPreference.setOnPreferenceClickListener(new CategoryClickListener(this));
		// The "textC2" entry opens the color picker, with this activity as its ColorPickListener.
		textColorPreference.setOnPreferenceClickListener(new TextColorPreferenceListener(this));
		
		// Only the second line of the changelog becomes d0's summary. A missing asset or a
		// one-line file leaves the summary as declared; for "v2\nFixed x\n" the summary is "Fixed
		// x".
		String txt = AccountBookUtil.readAssetText("changelog.txt", "utf-8", context);
		
		if (txt!=null)
		{
			String[] lns = txt.split("\n");
			
			if (lns!=null && lns.length>1)
			{
				pr0.setSummary(lns[1]);
			}
		}
		
		int donationLevel = AccountBookUtil.getDonationLevel(context);
		
		// Three tiers decide d0's title and d1. Verified users get the full or old-user label and
		// a disabled d1. Any donation level above zero gets the donation label, with d1 reporting,
		// in this priority, blocked, level 1, licensed or unlicensed. Everyone else sees d1
		// offering the donation purchase.
		if (AccountBookUtil.isVerified(context))
        {
			if (!AccountBookUtil.oldVersion)
			{
				pr0.setTitle(new StringBuilder().append(getString(R.string.app_name2)).append(" ").append(getString(R.string.ab_all)).toString());
			}
			else
			{
				pr0.setTitle(new StringBuilder().append(getString(R.string.app_name2)).append(" ").append(getString(R.string.ad_old_user)).toString());
			}
			pr1.setEnabled(false);
			pr1.setTitle(getString(R.string.ab_version_pro_work_ok));
		}
		else if (donationLevel>0)
        {
			pr0.setTitle(new StringBuilder().append(getString(R.string.app_name2)).append(" ").append(getString(R.string.ab_donation)).toString());
			
			if (AccountBook.donationBlocked)
			{
				pr1.setTitle(getString(R.string.reinstall_key));
			}
			else if (donationLevel==1)
            {
            	pr1.setTitle(getString(R.string.ab_version_update_key));
            }
            else if (AccountBook.isLicensed)
            {
				pr1.setTitle(getString(R.string.ab_version_donation_work_ok));
				// Only the verified branch and the licensed-donation branch disable d1. A disabled
				// preference takes no clicks, so the ResetClickListener set below acts only in the
				// other states.
				pr1.setEnabled(false);
            }
            else
            {
            	pr1.setTitle(getString(R.string.ab_version_LVL));
            }
        }
        else
        {
			pr0.setTitle(getString(R.string.app_name2));
			pr1.setTitle(getString(R.string.ab_version_buy_donation));
        }   
		
		pr1.setOnPreferenceClickListener(new ResetClickListener(this));
        
        Uri uri = Uri.parse("market://search?q=pub:ExamplePublisher");
		// d0 opens a store search through an ACTION_VIEW intent on a market URI, not through a
		// click listener.
		pr0.setIntent(new Intent(Intent.ACTION_VIEW, uri));
		
		//TELEPHONY_SERVICE
		TelephonyManager tManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		String IMEI = tManager.getDeviceId();
		
		// An ID that is missing or shorter than ten characters shows the no-IMEI message instead
		// of a number.
		if (IMEI!=null && IMEI.length()>=10)
		{
			pr1.setSummary("IMEI: "+IMEI);
		}
		else
		{
			pr1.setSummary(getString(R.string.ab_version_pro_no_imei));
		}
    }
}
