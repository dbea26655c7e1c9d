/*
 * Broadcast receiver for a LocationScanner owner with two jobs. When an integer extra equals 3, it
 * starts a Wi-Fi scan and polls for up to ten seconds until results appear. It then stores them as
 * JSON on the owner, unregisters itself and restarts the owner's scan unless stopped. Otherwise,
 * while the owner is in state 2, it either schedules the handler's finishing message or marks the
 * owner active and finishes it, depending on the broadcast action.
 */
package cn.jpush.android.cell;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import cn.jpush.android.device.LogUtil2;

import java.util.List;

final class WifiScanReceiver extends BroadcastReceiver
{
    final LocationScanner owner;

    WifiScanReceiver(LocationScanner owner)
    {
        super();
        this.owner = owner;
    }
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // This branch is skipped only when the owner is stopped and also has its permissions; in
        // that case only the state-2 handling below runs.
        if (!owner.stopped || !LocationScanner.hasPermissions(owner.context))
        {
            // The extra is read with default 4, so a missing extra does not match 3.
            if (intent.getIntExtra(strings[1], 4) == 3)
            {
                WifiManager wifiManager = owner.wifiMonitor.getWifiManager();
                boolean success = wifiManager.startScan();
                List<ScanResult> results = null;
                long t = System.currentTimeMillis();
                boolean found = false;
                try
                {
                    // Every pass reads the extra from the same intent, so the loop ends only on
                    // results, the ten-second limit or a failed startScan.
                    while (success
                            && intent.getIntExtra(strings[1], 4) == 3)
                    {
                        results = owner.wifiMonitor.getWifiManager().getScanResults();
                        if (results != null && results.size() != 0)
                        {
                            found = true;
                            break;
                        }
                        else
                        {
                            // After 10000 ms without results, it stores whatever scan JSON is
                            // available and stops polling.
                            if (System.currentTimeMillis() - t > 10000)
                            {
                                owner.lastResult = owner.wifiMonitor.getScanResultsJson();
                                // Unregistering here means this receiver gets no further
                                // broadcasts until it is registered again.
                                owner.context.unregisterReceiver(owner.scanReceiver);

                                if (!owner.stopped)
                                {
                                    owner.scan();
                                }

                                break;
                            }
                        }
                    }

                } catch (Exception e)
                {
                    LogUtil2.j();
                }

                // Handled outside the try block: failures here are not caught
                if (found)
                {
                    owner.lastResult = owner.wifiMonitor.getScanResultsJson();
                    owner.context.unregisterReceiver(owner.scanReceiver);

                    if (!owner.stopped)
                    {
                        owner.scan();
                    }
                }
                // Returning here means the state-2 handling below does not run for this case.
                return;
            }
        }
        if (owner.state == 2)
        {
            String action = intent.getAction();
            if (strings[2].equals(action))
            {
                owner.handler.removeMessages(5);
                // Example: if scanning started 5000 ms ago, message 5 is posted 4000 ms later; if
                // it started 1000 ms ago, it is posted at once. Any earlier pending 5 is removed
                // first, so only one remains queued.
                if (System.currentTimeMillis() - owner.startTime > 4000)
                {
                    owner.handler.sendEmptyMessageDelayed(5, 4000l);
                }
                else
                {
                    owner.handler.sendEmptyMessage(5);
                }
            }
            else
            {
                if (owner.scanStarted && strings[0].equals(action))
                {
                    int state = intent.getIntExtra(strings[1], 4);
                    // Only value 2, and only after the owner has started scanning, marks it active
                    // and finishes with false.
                    if (state == 2)
                    {
                        owner.active = true;
                        owner.finish(false);
                        LogUtil2.c();
                    }
                }
            }
        }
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
				cs[j] = (char) (cs[j] ^ (j % 5 == 0 ? 21l
						: (j % 5 == 1 ? 21l : (j % 5 == 2 ? 56l : (j % 5 == 3 ? 27l
								: (j % 5 == 4 ? 112l : 0))))));
			}
			array[i] = new String(cs).intern();
		}
        strings = array;
        // 加密字符串结束
    }
}
