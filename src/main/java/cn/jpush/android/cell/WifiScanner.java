/*
 * Wraps the platform Wi-Fi service. scanAccessPoints builds a list with the connected access point
 * first, followed by scanned ones. getScanResultsJson turns that list into a JSON array of
 * per-point objects, each serialised by AccessPoint.toJson. isWifiEnabled gates the scan and turns
 * service errors into false.
 */
package cn.jpush.android.cell;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.jpush.android.device.LogUtil2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public final class WifiScanner
{
    private WifiManager wifiManager;

	public WifiScanner(Context context)
	{
		// The service name comes from the table built in the static block below, which class
		// loading runs before any constructor.
		this.wifiManager = (WifiManager) context
				.getSystemService(wifiServiceName);
	}

    private List<AccessPoint> scanAccessPoints() {
        List<AccessPoint> accessPoints = null;
		// Wi-Fi being off gives an empty list, not null.
		if (!isWifiEnabled())
		{
			return new ArrayList<AccessPoint>();
		}

        AccessPoint connectedAp = null;
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
		if (connectionInfo != null)
		{
			String bssid = connectionInfo.getBSSID();
			int rssi = connectionInfo.getRssi();
			String ssid = connectionInfo.getSSID();

			// The connected point is built from connection info and placed at index 0.
			connectedAp = new AccessPoint(this, bssid, rssi, ssid);
		}
		accessPoints = new ArrayList<AccessPoint>();
		if (connectedAp != null)
		{
			accessPoints.add(connectedAp);
		}

		List<ScanResult> scanResults = this.wifiManager.getScanResults();
		if (scanResults != null && scanResults.size() > 0)
		{
			Iterator<ScanResult> resultIterator = scanResults.iterator();
			while (resultIterator.hasNext())
			{
				ScanResult scanResult = resultIterator.next();
				AccessPoint ap = new AccessPoint(this, scanResult);
				// Scan entries are kept only when their SSID differs from the connected one, so
				// other points sharing that network name are dropped too.
				if (!ap.ssid.equals(connectedAp.ssid))
				{
					accessPoints.add(ap);
				}
			}
		}

		return accessPoints;
	}
	
    public final boolean isWifiEnabled()
	{
    	boolean enabled = false;
		// Any exception from the service leaves the result false.
		try
		{
			enabled = wifiManager.isWifiEnabled();

		} catch (Exception e)
		{
			LogUtil2.j();
		}

		return enabled;
	}
	
	public final WifiManager getWifiManager()
	{
		return wifiManager;
	}

	public final JSONArray getScanResultsJson() {
		JSONArray array = new JSONArray();
		// If serialising throws, the array keeps the points added before the failure and is
		// returned as it stands.
		try
		{
			List<AccessPoint> result = scanAccessPoints();
			Iterator<AccessPoint> aps_it = result.iterator();
			while (aps_it.hasNext())
			{
				AccessPoint ap = (AccessPoint) aps_it.next();
				array.put(ap.toJson());
			}
		} catch (Exception e)
		{
			LogUtil2.j();
		}

		return array;
	}

    private static final String wifiServiceName;
    static
    {
        String[] array_1 = new String[] {
                ""
        };
        
        // Each character is XORed with five constants repeating by index mod 5; only the first
        // entry is kept.
        for (int i = 0, len = array_1.length; i < len; i++)
		{
			char[] cs = array_1[i].toCharArray();
			for (int j = 0, len2 = cs.length; j < len2; j++)
			{
				cs[j] = (char) (cs[j] ^ (j%5 == 0 ? 95l : (j%5 == 1 ? 53l : (j%5 == 2 ? 37l : (j%5 == 3 ? 93l : (j%5 == 4 ? 97l : 0))))));
			}
			array_1[i] = new String(cs).intern();
		}
        
        wifiServiceName = array_1[0];
    }
}
