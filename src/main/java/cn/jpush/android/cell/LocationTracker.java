/*
 * Keeps the device's latest position. startUpdates picks the best enabled provider under
 * fine-accuracy, low-power criteria, seeds the state from the last known fix and registers a
 * listener. updateLocation records latitude, longitude, fix time and a formatted summary that
 * callers read through the getters. stopUpdates unregisters the same listener object held in a
 * field.
 */
package cn.jpush.android.cell;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import cn.jpush.android.device.LogUtil2;

public final class LocationTracker
{
	private final LocationManager locationManager;
	private Context context;
	private Location lastLocation;
	/**
	 * A single listener instance lets removeUpdates match the one passed to
	 * requestLocationUpdates.
	 */
	private final LocationListener listener = new LocationUpdateListener(
			this);
	public double latitude;
	public double longitude;
	private long lastFixTime;
	private String locationText;
	public LocationTracker(Context context)
	{
		this.context = context;
		locationManager = (LocationManager) this.context
				.getSystemService(strings[1]);
	}

	/**
	 * On a null location, or if reading or formatting throws, the text becomes empty. Latitude and
	 * longitude keep their earlier values unless the throw comes after they were assigned.
	 */
	final void updateLocation(Location loc)
	{
		double lat = 0;
		double lon = 0;
		if (loc != null)
		{
			try
			{
				lat = loc.getLatitude();
				lon = loc.getLongitude();
				latitude = lat;
				longitude = lon;
				lastFixTime = System.currentTimeMillis();
				// The summary holds latitude, longitude, altitude, bearing and accuracy in that
				// order.
				locationText = String.format(strings[0],
						lat, lon, loc.getAltitude(), loc.getBearing(),
						loc.getAccuracy());
				// Returns early so the empty-text fallback below runs only for null or failing
				// input.
				return;
			} catch (Exception e)
			{
				e.getMessage();
				LogUtil2.f();
			}
		}

		locationText = "";
	}

	public final boolean isLocationEnabled()
	{
		return locationManager.isProviderEnabled(strings[2]);
	}

	public final void startUpdates()
	{
		Criteria locationCriteria = new Criteria();
		locationCriteria.setAccuracy(Criteria.ACCURACY_FINE);
		locationCriteria.setAltitudeRequired(false);
		locationCriteria.setBearingRequired(false);
		locationCriteria.setCostAllowed(true);
		locationCriteria.setPowerRequirement(Criteria.POWER_LOW);
		String providerName = locationManager.getBestProvider(locationCriteria,
				true);
		// A cached fix fills the fields at once instead of waiting for the first callback.
		lastLocation = locationManager.getLastKnownLocation(providerName);
		if (lastLocation != null)
		{
			updateLocation(lastLocation);
		}
		// Updates are requested at most every 2000 ms and only after moving at least 10 metres.
		locationManager.requestLocationUpdates(providerName, 2000l, 10f,
				this.listener);
	}

	public final void stopUpdates()
	{
		locationManager.removeUpdates(this.listener);
	}

	public final String getLocationText()
	{
		return locationText;
	}

	public final long getLastFixTime()
	{
		return lastFixTime;
	}
	
	private static final String[] strings;
    static 
    {
        // 加密字符串
        String[] array = {
                "",
                "",
                "",
        };
        for (int i = 0, len = array.length; i < len; i++)
		{
			char[] cs = array[i].toCharArray();
			for (int j = 0, len2 = cs.length; j < len2; j++)
			{
				cs[j] = (char) (cs[j] ^ (j % 5 == 0 ? 36l
						: (j % 5 == 1 ? 121l : (j % 5 == 2 ? 63l : (j % 5 == 3 ? 26l
								: (j % 5 == 4 ? 16l : 0))))));
			}
			array[i] = new String(cs).intern();
		}
        strings = array;
        // 加密字符串结束
    }
}
