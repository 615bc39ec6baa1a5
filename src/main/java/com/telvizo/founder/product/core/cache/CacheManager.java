package com.telvizo.founder.product.core.cache;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Key-value disk cache under the app's cache directory: one file per key, holding the expiry time
 * (0 = never) and the value (a string or a Serializable object). An expired entry reads as null and
 * is deleted.
 */
public class CacheManager {

    private static CacheManager instance;
    private final File dir;

    private CacheManager(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            instance = new CacheManager(new File(app.getCacheDir(), "CacheManager"));
        }
        return instance;
    }

    public static CacheManager get(Context context) {
        return getInstance(context);
    }

    public void put(String key, String value) {
        writeEntry(key, value, 0);
    }

    /** saveTime is in seconds. */
    public void put(String key, String value, int saveTime) {
        writeEntry(key, value, saveTime);
    }

    /** value must be Serializable to be kept; anything else is not stored. */
    public void put(String key, Object value) {
        writeEntry(key, value, 0);
    }

    public void put(String key, Object value, int saveTime) {
        writeEntry(key, value, saveTime);
    }

    public void putObject(String key, Object value) {
        writeEntry(key, value, 0);
    }

    /** The stored value as it was put (a String or the object), or null. */
    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) readEntry(key);
    }

    /** The stored value as text; an object that was put reads as its String.valueOf. */
    public String getAsString(String key) {
        Object value = readEntry(key);
        return value == null ? null : value instanceof String ? (String) value : String.valueOf(value);
    }

    public String getString(String key) {
        return getAsString(key);
    }

    public String read(String key) {
        return getAsString(key);
    }

    public void write(String key, String value) {
        put(key, value);
    }

    /** The object that was put, or null (also when a string was put under the key). */
    public Object getAsObject(String key) {
        Object value = readEntry(key);
        return value instanceof String ? null : value;
    }

    public Object getObject(String key) {
        return getAsObject(key);
    }

    public boolean remove(String key) {
        return file(key).delete();
    }

    public void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private synchronized void writeEntry(String key, Object value, int saveTime) {
        if (key == null) {
            return;
        }
        if (value == null) {
            remove(key);
            return;
        }
        dir.mkdirs();
        File f = file(key);
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(f)));
            out.writeLong(saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : 0);
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
            close(out);
            out = null;
            f.delete();
        } finally {
            close(out);
        }
    }

    private synchronized Object readEntry(String key) {
        if (key == null) {
            return null;
        }
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(f)));
            long expiry = in.readLong();
            if (expiry != 0 && System.currentTimeMillis() > expiry) {
                close(in);
                in = null;
                f.delete();
                return null;
            }
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    private File file(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            return new File(dir, String.format("%032x", new BigInteger(1, digest)));
        } catch (Exception e) {
            return new File(dir, String.valueOf(key.hashCode()));
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
