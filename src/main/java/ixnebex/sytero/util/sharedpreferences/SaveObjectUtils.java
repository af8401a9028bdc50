package ixnebex.sytero.util.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps objects in one SharedPreferences file as Gson JSON. A List is marked as such, so
 * getObject(key, elementClass) gives back an ArrayList of that class; other values come back as
 * the given class. Storing null removes the key.
 */
public class SaveObjectUtils {
    private static final Gson gson = new Gson();
    private static final String LIST = ".list";
    private static SharedPreferences preferences;

    public static void init(Context context, String prefName) {
        preferences = context.getApplicationContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public static void setObject(String key, Object object) {
        SharedPreferences.Editor editor = preferences.edit();
        if (object == null) {
            editor.remove(key).remove(key + LIST);
        } else {
            editor.putString(key, gson.toJson(object)).putBoolean(key + LIST, object instanceof List);
        }
        editor.commit();
    }

    /**
     * @return null when nothing is stored under the key
     */
    public static Object getObject(String key, Class clazz) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        if (preferences.getBoolean(key + LIST, false)) {
            return gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
        }
        return gson.fromJson(json, clazz);
    }
}
