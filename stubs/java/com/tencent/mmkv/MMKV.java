// Stand-in for Tencent MMKV (native code only): the called members, kept in SharedPreferences.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.util.Set;

public class MMKV {
    private static Context context;
    private final SharedPreferences sp;

    private MMKV(String id) {
        sp = context.getSharedPreferences("mmkv_" + id, Context.MODE_PRIVATE);
    }

    public static String initialize(Context ctx) {
        context = ctx.getApplicationContext();
        // Nothing is ever written under the returned directory: every instance lives in a
        // SharedPreferences file named mmkv_ plus its id, where MMKV keeps memory-mapped files
        // under that root.
        return context.getFilesDir() + "/mmkv";
    }

    public static MMKV defaultMMKV() {
        return new MMKV("mmkv.default");
    }

    public static MMKV mmkvWithID(String id) {
        return new MMKV(id);
    }

    /**
     * Every encode returns true before apply has reached disk, and values keep their type, so
     * decoding a key as another type throws ClassCastException from SharedPreferences, where
     * MMKV's untyped store does not throw.
     */
    public boolean encode(String key, boolean value) { sp.edit().putBoolean(key, value).apply(); return true; }
    public boolean encode(String key, int value) { sp.edit().putInt(key, value).apply(); return true; }
    public boolean encode(String key, long value) { sp.edit().putLong(key, value).apply(); return true; }
    public boolean encode(String key, float value) { sp.edit().putFloat(key, value).apply(); return true; }
    public boolean encode(String key, double value) { return encode(key, Double.doubleToRawLongBits(value)); }
    public boolean encode(String key, String value) { sp.edit().putString(key, value).apply(); return true; }
    public boolean encode(String key, Set<String> value) { sp.edit().putStringSet(key, value).apply(); return true; }

    public boolean encode(String key, byte[] value) {
        return encode(key, value == null ? null : Base64.encodeToString(value, Base64.NO_WRAP));
    }

    public boolean encode(String key, Parcelable value) {
        if (value == null) return encode(key, (String) null);
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return encode(key, bytes);
    }

    public boolean decodeBool(String key) { return sp.getBoolean(key, false); }
    public boolean decodeBool(String key, boolean def) { return sp.getBoolean(key, def); }
    public int decodeInt(String key) { return sp.getInt(key, 0); }
    public int decodeInt(String key, int def) { return sp.getInt(key, def); }
    public long decodeLong(String key) { return sp.getLong(key, 0L); }
    public long decodeLong(String key, long def) { return sp.getLong(key, def); }
    public float decodeFloat(String key) { return sp.getFloat(key, 0f); }
    public float decodeFloat(String key, float def) { return sp.getFloat(key, def); }
    public double decodeDouble(String key) { return decodeDouble(key, 0d); }
    public double decodeDouble(String key, double def) {
        return sp.contains(key) ? Double.longBitsToDouble(sp.getLong(key, 0L)) : def;
    }
    public String decodeString(String key) { return sp.getString(key, null); }
    public String decodeString(String key, String def) { return sp.getString(key, def); }
    public Set<String> decodeStringSet(String key, Set<String> def) { return sp.getStringSet(key, def); }

    public byte[] decodeBytes(String key, byte[] def) {
        String s = sp.getString(key, null);
        return s == null ? def : Base64.decode(s, Base64.NO_WRAP);
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass, T def) {
        byte[] bytes = decodeBytes(key, null);
        if (bytes == null) return def;
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            return creator.createFromParcel(parcel);
        } catch (ReflectiveOperationException e) {
            return def;
        } finally {
            parcel.recycle();
        }
    }

    public void clearAll() { sp.edit().clear().apply(); }

    public SharedPreferences.Editor remove(String key) {
        SharedPreferences.Editor editor = sp.edit().remove(key);
        editor.apply();
        return editor;
    }
}
