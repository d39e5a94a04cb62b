// Stand-in for the carrier one-click sign-in SDK (com.mobile.auth.*): the SDK is not served on
// Maven Central and cannot be obtained here. Only the pieces that the three com/mobile/auth source
// files call are written, as plain versions; the sign-in never yields a token (as on a device
// without mobile data).
package com.mobile.auth.b;

import com.mobile.auth.p.d;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Data source of records, kept in memory in insertion order with their insert time and type.
 */
public class c<T extends d> {
    private final List<Entry<T>> records = new ArrayList<>();

    private static class Entry<T> {
        final T record;
        final long time;
        final int type;

        Entry(T record, long time, int type) {
            this.record = record;
            this.time = time;
            this.type = type;
        }
    }

    /**
     * Records of the given type (any type when null), skipping offset of them and returning at
     * most limit (no bound when limit is 0 or less).
     */
    public synchronized List<T> a(long offset, long limit, Integer type) {
        List<T> out = new ArrayList<>();
        long skipped = 0;
        for (Entry<T> entry : records) {
            if (type != null && entry.type != type) {
                continue;
            }
            if (skipped < offset) {
                skipped++;
                continue;
            }
            if (limit > 0 && out.size() >= limit) {
                break;
            }
            out.add(entry.record);
        }
        return out;
    }

    /** Inserts the records with their insert time and type. */
    public synchronized void a(List<T> list, long time, int type) {
        for (T record : list) {
            records.add(new Entry<>(record, time, type));
        }
    }

    /** Deletes one record. */
    public synchronized void b(T record) {
        Iterator<Entry<T>> it = records.iterator();
        while (it.hasNext()) {
            if (it.next().record.equals(record)) {
                it.remove();
            }
        }
    }

    /** Deletes the records. */
    public synchronized void b(List<T> list) {
        for (T record : list) {
            b(record);
        }
    }

    /** Number of records. */
    public synchronized long e() {
        return records.size();
    }
}
