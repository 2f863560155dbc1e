/*
 * Stand-in for the system server's network statistics service "netstats" (INetworkStatsService),
 * whose history the device's network stack fills. Here the traffic is what record() is given:
 * rows of one network at one time; a session's getSummaryForAllUid answers the rows recorded on
 * networks the template matches, from start (inclusive) to end (exclusive), per-tag rows only when
 * asked for. The other calls answer as INetworkStatsService.Default does. A test adds it to
 * ServiceManager under "netstats".
 */
package com.android.server.net;

import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkIdentity;
import android.net.NetworkStats;
import android.net.NetworkTemplate;

import java.util.ArrayList;
import java.util.List;

public class NetworkStatsService extends INetworkStatsService.Default {
    private final List<Object[]> mRecords = new ArrayList<Object[]>();

    /** Records the rows of traffic seen on a network at a time. */
    public synchronized void record(NetworkIdentity network, long time, NetworkStats rows) {
        mRecords.add(new Object[] {network, time, rows.clone()});
    }

    @Override
    public INetworkStatsSession openSession() {
        return new INetworkStatsSession.Default() {
            @Override
            public NetworkStats getSummaryForAllUid(NetworkTemplate template, long start, long end, boolean includeTags) {
                synchronized (NetworkStatsService.this) {
                    NetworkStats summary = new NetworkStats(end, 0);
                    for (Object[] record : mRecords) {
                        long time = (Long) record[1];
                        // A record counts in full or not at all, by its one time, whereas the
                        // platform's history spreads each bucket's totals in proportion to how
                        // much of that bucket the range covers.
                        if (template.matches((NetworkIdentity) record[0]) && time >= start && time < end) {
                            summary = summary.add((NetworkStats) record[2]);
                        }
                    }
                    if (!includeTags) summary.filter(NetworkStats.UID_ALL, null, NetworkStats.TAG_NONE);
                    return summary;
                }
            }
        };
    }
}
