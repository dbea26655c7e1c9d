/*
 * Drives timed scan phases for a LocationScanner owner through Handler messages. Message 1 resets
 * the best cell snapshot and falls into message 2, which samples cells every 600 ms while the
 * owner is in state 2. Message 10 compares current cell identifiers with stored ones while in
 * state 1. Message 5 ends sampling, moves the owner to state 3 and hands it the saved cell
 * snapshot and a Wi-Fi scan. Messages reaching a handler the owner no longer holds are dropped.
 */
package cn.jpush.android.cell;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.device.LogUtil2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

final class ScanHandler extends Handler
{

    LocationScanner owner;
    private JSONArray bestScan;
    private float bestScore;

    @Override
    public final void handleMessage(Message message)
    {
        // A replaced handler may still have delayed messages queued; this check turns them into
        // no-ops.
        if (owner.handler != ScanHandler.this) {
            return;
        }
        switch (message.what) {
            case 1:
                // There is no break here: a reset falls through and takes the first sample
                // straight away.
                bestScan = null;
                // Float.MIN_VALUE is the smallest positive float, so the sample score below beats
                // it.
                bestScore = Float.MIN_VALUE;
            case 2:
                if (owner.state == 2)
                {
                    JSONArray cells = owner.cellMonitor.getCellsJson();
                    owner.cellMonitor.clear();
                    // The score is a fixed constant and the test is strict, so only the first
                    // non-null snapshot after a reset is kept. Later snapshots are read and
                    // cleared but not stored.
                    if (cells != null && 1.0653532E09F > bestScore)
                    {
                        bestScan = cells;
                        bestScore = 1.0653532E09F;
                    }
                    // Re-posts itself, forming a 600 ms loop that stops once state leaves 2 or
                    // message 5 removes it.
                    sendEmptyMessageDelayed(2, 600l);
                }
                break;
            case 10:
                if (owner.state == 1 && !owner.pending)
                {
                    if (owner.cellMonitor.hasCells())
                    {
                        if (owner.levels == null || owner.levels.length == 0)
                        {
                            return;
                        }
                        int[] levels = owner.cellMonitor.getCellIds();
                        if (levels == null || levels.length == 0)
                        {
                            owner.startScan2();
                            return;
                        }
                        // Even-indexed entries are compared as sets only when the first
                        // identifiers match; otherwise a new scan starts.
                        if (owner.levels[0] == levels[0])
                        {
                            List<Integer> pLevels = new ArrayList<Integer>(owner.levels.length / 2);
                            List<Integer> cLevels = new ArrayList<Integer>(levels.length/2);
                            int len = owner.levels.length;
                            for (int i = 0; i < len; i += 2)
                            {
                                pLevels.add(owner.levels[i]);
                            }
                            len = levels.length;
                            for (int i = 0; i < len; i += 2)
                            {
                                cLevels.add(levels[i]);
                            }
                            // Example: stored even entries 1,2,3 and current 2,4,5 give same = 1
                            // and differences of 2 and 2. Since 4 > 1, a log line is added.
                            int same = 0;
                            for (Iterator<Integer> i = pLevels.iterator(); i.hasNext();)
                            {
                                if (cLevels.contains(i.next())) {
                                    ++same;
                                }
                            }
                            int different = pLevels.size() - same;
                            int different2 = cLevels.size() - same;
                            if (different + different2 > same)
                            {
                                // The count passed here is only the builder's initial capacity.
                                StringBuilder sb = new StringBuilder(different);
                                sb.append(strings[1]).append(different2).append(strings[0]).append(same);
                                LocationScanner.addLog(owner, sb.toString());
                            }

                        } else {
                            LocationScanner.addLog(owner, strings[2]);
                            owner.startScan2();
                        }
                    }
                    else
                    {
                        // Without cells, a new scan starts once the retry count equals the
                        // monitor's cell count; otherwise the check is re-posted after the owner's
                        // timeout.
                        boolean full = owner.retryCount == owner.cellMonitor.getCellCount();
                        if (full)
                        {
                            owner.startScan2();
                        }
                        else
                        {
                            sendEmptyMessageDelayed(10, LocationScanner.timeoutMs);
                        }
                    }
                }
                break;
            case 5:
            {
                if (owner.state == 2)
                {
                    // Cancels the sampling loop and any pending comparison before state moves to
                    // 3, so neither runs afterwards.
                    removeMessages(2);
                    removeMessages(10);
                    owner.setState(3);
                    if (owner.cellMonitor.hasCells())
                    {
                        owner.cellMonitor.getCellIds();
                    }
                    owner.cellMonitor.getCellCount();
                    // Uses the snapshot kept by message 2, not a fresh read.
                    JSONArray cellsJson = bestScan;
                    JSONArray wifiJson = null;
                    // Wi-Fi results are gathered only when Wi-Fi is on; otherwise the owner's last
                    // result is left unchanged.
                    if (owner.wifiMonitor.isWifiEnabled())
                    {
                        wifiJson = owner.wifiMonitor.getScanResultsJson();
                    }
                    if (cellsJson != null)
                    {
                        new StringBuilder(strings[4]).append(cellsJson.toString()).toString();
                        LogUtil2.d();
                        owner.setCachedCells(cellsJson);
                    }
                    if (wifiJson != null)
                    {
                        new StringBuilder(strings[5]).append(wifiJson.toString()).toString();
                        LogUtil2.d();
                        owner.setLastResult(wifiJson);
                    }

                    LocationScanner.addLog(owner, strings[3]);
                }
                break;
            }
        }
    }
    private static final String[] strings;
    static
    {
        String[] array_1 = new String[] {
                "",
                "",
                "",
                "",
                "",
                ""
        };
        
        // Each character is XORed with one of five constants repeating by index mod 5, then
        // interned.
        for (int i = 0, len = array_1.length; i < len; i++)
		{
			char[] cs = array_1[i].toCharArray();
			for (int j = 0, len2 = cs.length; j < len2; j++)
			{
				cs[j] = (char) (cs[j] ^ (j%5 == 0 ? 94l : (j%5 == 1 ? 43l : (j%5 == 2 ? 59l : (j%5 == 3 ? 89l : (j%5 == 4 ? 21l : 0))))));
			}
			array_1[i] = new String(cs).intern();
		}
        
        strings = array_1;
    }
}
