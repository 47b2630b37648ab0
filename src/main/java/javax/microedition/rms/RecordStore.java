/*
 * Keeps MIDP record stores as files in one app-private directory and caches each store's records
 * in a static map by name. openRecordStore reads a file once per cache and gives every later
 * handle the same list, so all handles of one name see each other's changes. Each change rewrites
 * the whole file: an int count, then each record's length and bytes. initRecordStore must run
 * first, because it sets the directory and empties the cache.
 */
package javax.microedition.rms;

import android.app.Activity;
import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Record stores kept in the app's private "rms" directory, one file a store. Every change is
 * written at once, so records survive an exit that never closes the store.
 */
public class RecordStore {

    /**
     * Set by initRecordStore; every store file lives here.
     */
    private static File dir;
    /**
     * Maps each name to its shared record list; also the lock for opening, deleting and resetting.
     */
    private static final Map<String, List<byte[]>> STORES = new HashMap<String, List<byte[]>>();
    private final File file;
    /**
     * Shared with every handle of the same name. Record id n is index n-1, and the list is also
     * the lock for this store's reads and writes.
     */
    private final List<byte[]> records;

    private RecordStore(File file, List<byte[]> records) {
        this.file = file;
        this.records = records;
    }

    public static void initRecordStore(Activity activity) {
        synchronized (STORES) {
            dir = activity.getDir("rms", Context.MODE_PRIVATE);
            // Clearing makes the next open read its file again from the new directory.
            STORES.clear();
        }
    }

    /** A missing store is created when create is true, else FileNotFoundException is thrown. */
    public static RecordStore openRecordStore(String name, boolean create) throws IOException {
        synchronized (STORES) {
            File file = new File(dir, name);
            List<byte[]> records = STORES.get(name);
            if (records == null) {
                records = new ArrayList<byte[]>();
                if (file.exists()) {
                    DataInputStream in = new DataInputStream(new FileInputStream(file));
                    try {
                        // Each record is read as a length, then its bytes. For example, records of
                        // 3 and 0 bytes make a file of 4+4+3+4 = 15 bytes.
                        for (int n = in.readInt(); n > 0; n--) {
                            byte[] record = new byte[in.readInt()];
                            in.readFully(record);
                            records.add(record);
                        }
                    } finally {
                        in.close();
                    }
                } else if (!create) {
                    throw new FileNotFoundException(name);
                }
                // Cached even while empty and not yet on disk, so later opens share it.
                STORES.put(name, records);
            }
            RecordStore rs = new RecordStore(file, records);
            // A freshly created store is written at once, leaving a 4-byte file holding count 0.
            if (!file.exists()) {
                rs.save();
            }
            return rs;
        }
    }

    public static void deleteRecordStore(String name) {
        synchronized (STORES) {
            // Drops both cache and file; a handle opened earlier still holds the old list.
            STORES.remove(name);
            new File(dir, name).delete();
        }
    }

    /** Returns the new record's id; ids start at 1. */
    public int addRecord(byte[] data, int offset, int numBytes) throws IOException {
        synchronized (records) {
            // copyOfRange copies the slice, so the caller may reuse data afterwards.
            records.add(Arrays.copyOfRange(data, offset, offset + numBytes));
            save();
            // Nothing here removes a record, so the new size is the new id: the third record added
            // gets 3.
            return records.size();
        }
    }

    public void setRecord(int recordId, byte[] data, int offset, int numBytes) throws IOException {
        synchronized (records) {
            // Id 1 is index 0; an id outside 1..size throws IndexOutOfBoundsException before
            // anything is saved.
            records.set(recordId - 1, Arrays.copyOfRange(data, offset, offset + numBytes));
            save();
        }
    }

    /** A copy of the record; an id that does not exist throws. */
    public byte[] getRecord(int recordId) {
        synchronized (records) {
            // clone keeps callers from editing the stored bytes.
            return records.get(recordId - 1).clone();
        }
    }

    public int getNumRecords() {
        synchronized (records) {
            return records.size();
        }
    }

    /**
     * Nothing to release: every change is already on disk and the list stays cached.
     */
    public void closeRecordStore() {
    }

    /**
     * FileOutputStream truncates the file, then the full list is written from scratch. Callers
     * hold the records lock, or the STORES lock when opening.
     */
    private void save() throws IOException {
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        try {
            out.writeInt(records.size());
            for (byte[] record : records) {
                out.writeInt(record.length);
                out.write(record);
            }
        } finally {
            out.close();
        }
    }
}
