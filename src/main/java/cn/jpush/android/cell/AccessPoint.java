/*
 * Immutable Wi-Fi access point record, built from explicit connection values or from a platform
 * scan result. Records sort by signal strength and serialise to a small JSON object whose key
 * names come from a table built once when the class loads.
 */
package cn.jpush.android.cell;

import android.net.wifi.ScanResult;

import cn.jpush.android.device.LogUtil2;

import org.json.JSONObject;

public final class AccessPoint implements Comparable
{
    public final String bssid;
    public final String ssid;
    public final int rssi;

    /**
     * Scanner that created this record; stored here but not read anywhere in this class.
     */
    final WifiScanner owner;
    
    public AccessPoint(WifiScanner owner, String bssid, int rssi, String ssid)
    {
        this.owner = owner;
        this.bssid = bssid;
        this.rssi = rssi;
        this.ssid = ssid;
    }

    public AccessPoint(WifiScanner owner, ScanResult result)
    {
        this.owner = owner;
        bssid = result.BSSID;
        rssi = result.level;
        ssid = result.SSID;
    }

    @Override
    public final int compareTo(Object object)
    {
        // Sorts the strongest signal first: with this at -50 and the other at -70, -70 - (-50) =
        // -20, so this orders before the other.
        return ((AccessPoint) object).rssi - this.rssi;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equal = false;
        if (obj == this) {
            equal = true;
        } else if (obj instanceof AccessPoint) {
            AccessPoint ap = (AccessPoint) obj;
            // Equality needs both the same BSSID and the same RSSI, which matches hashCode mixing
            // both values.
            if (ap.rssi == this.rssi && ap.bssid.equals(this.bssid)) {
                equal = true;
            }
        }

        return equal;
    }

    @Override
    public final int hashCode()
    {
        return this.bssid.hashCode() ^ this.rssi;
    }

    public final JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(strings[2], this.bssid);
            object.put(strings[1], this.rssi);
            // The third field is the constant 0 whatever the point's values.
            object.put(strings[0], 0);
        } catch (Exception e) {
            LogUtil2.j();
        }

        return object;
    }

    private static final String[] strings;

    static 
    {
        String[] array_1 = {
                "",
                "",
                ""
        };
        
        // Each character is XORed with one of five constants that repeat by index mod 5, and the
        // result is interned.
        for (int i = 0, len = array_1.length; i < len; i++)
		{
			char[] cs = array_1[i].toCharArray();
			for (int j = 0, len2 = cs.length; j < len2; j++)
			{
				cs[j] = (char) (cs[j] ^ (j % 5 == 0 ? 108l
						: (j % 5 == 1 ? 90l : (j % 5 == 2 ? 120l : (j % 5 == 3 ? 84l
								: (j % 5 == 4 ? 52l : 0))))));
			}
			array_1[i] = new String(cs).intern();
		}
        
        strings = array_1;
    }
}
