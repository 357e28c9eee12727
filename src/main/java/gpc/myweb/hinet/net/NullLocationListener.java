/*
 * A location listener whose four callbacks all have empty bodies, so any location, provider or
 * status change delivered to it is ignored.
 */
package gpc.myweb.hinet.net;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class NullLocationListener implements LocationListener
{
	final Viewer viewer;

	NullLocationListener(Viewer viewer)
	{
		this.viewer = viewer;
	}

	@Override
	public final void onLocationChanged(Location location)
	{
	}

	@Override
	public final void onProviderDisabled(String provider)
	{
	}

	@Override
	public final void onProviderEnabled(String provider)
	{
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras)
	{
	}
}
