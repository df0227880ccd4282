/*
 * Static getters over org.json return a default (0, an empty string, false, or an empty object,
 * array or list) when a key is missing. All but getJsonDouble also return the default when the
 * value's text is empty. Numbers and booleans are read from their text, so a field sent as a
 * number or as a quoted string gives the same result. Strings pass through Html.fromHtml, and the
 * list getters all start from getJsonArray.
 */
package my.com.dranonex.Helper;

import android.os.Build;
import android.text.Html;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser implements Serializable {

    public static final String TAG = "JsonParser";

    /**
     * Reads the value as text and parses it, so 12 and "12" both give 12. Text such as "1.5"
     * throws NumberFormatException, which is not a JSONException.
     */
    public static Integer getJsonInteger(JSONObject jsonObject, String key) throws JSONException {
        int value = 0;

        if(jsonObject.has(key)){
            if(!jsonObject.getString(key).isEmpty()) {
                value = Integer.parseInt(jsonObject.getString(key));
            }
        }
        return value;
    }

    public static String getJsonString(JSONObject jsonObject, String key) throws JSONException {
        String value = "";
        // Below API 24 the one-argument fromHtml is used, since the overload taking a mode flag
        // needs API 24.
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            if (jsonObject.has(key)) {
                // Decodes HTML entities and strips tags, so "&amp;" becomes "&". A JSON null
                // becomes the string "null".
                value = Html.fromHtml(jsonObject.getString(key)).toString();
            }
        } else {
            if (jsonObject.has(key)) {
                value = Html.fromHtml(jsonObject.getString(key), Html.FROM_HTML_MODE_LEGACY).toString();
            }
        }
        return value;
    }

    /**
     * getDouble also accepts numeric text; text that is not a number, including an empty string,
     * throws JSONException.
     */
    public static Double getJsonDouble(JSONObject jsonObject, String key) throws JSONException {
        double value = 0;

        if(jsonObject.has(key)){
            value = jsonObject.getDouble(key);
        }
        return value;
    }

    public static Boolean getJsonBoolean(JSONObject jsonObject, String key) throws JSONException {
        boolean value = false;

        if(jsonObject.has(key)){
            // Only the text "1" is true: 1 and "1" give true, while true, "true" and 0 give false.
            if(jsonObject.get(key).toString().equals("1")) {
                value = true;
            }
        }
        return value;
    }

    public static JSONObject getJsonObject(JSONObject jsonObject, String key) throws JSONException {

        JSONObject localJson;
        if(jsonObject.has(key)){
            // A non-empty value that is not an object, such as an array or a plain string, makes
            // getJSONObject throw JSONException.
            if(!jsonObject.getString(key).isEmpty()) {
                localJson = jsonObject.getJSONObject(key);
            } else {
                localJson = new JSONObject();
            }
        } else {
            localJson = new JSONObject();
        }

        return localJson;
    }

    public static JSONArray getJsonArray(JSONObject jsonObject, String key) throws JSONException {

        JSONArray localArray;
        // Unlike getJsonObject, this method turns a JSON null into an empty array.
        if(jsonObject.has(key) && !jsonObject.isNull(key)){
            if(!jsonObject.getString(key).isEmpty()) {
                // Re-parses the value's text, so both a nested array and a string holding array
                // text work: "[1,2]" and [1,2] both give two elements.
                localArray = new JSONArray(jsonObject.getString(key));
            } else {
                localArray = new JSONArray();
            }
        } else {
            localArray = new JSONArray();
        }

        return localArray;
    }

    /**
     * Each element's text is HTML-decoded like getJsonString, so "a &amp; b" becomes "a & b".
     */
    public static List<String> getJsonStringList(JSONObject jsonObject, String key) throws JSONException {
        JSONArray jsonArray = getJsonArray(jsonObject, key);
        List<String> value = new ArrayList<>();

        for(int i = 0; i<jsonArray.length(); i++){
            if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                value.add(Html.fromHtml(jsonArray.get(i).toString()).toString());
            } else {
                value.add(Html.fromHtml(jsonArray.get(i).toString(), Html.FROM_HTML_MODE_LEGACY).toString());
            }
        }

        return value;
    }

    public static List<Integer> getJsonIntegerList(JSONObject jsonObject, String key) throws JSONException {

        JSONArray jsonArray = getJsonArray(jsonObject, key);
        List<Integer> value = new ArrayList<>();

        for (int j = 0; j < jsonArray.length(); j++) {
            // Elements may be numbers or numeric strings; any other element throws
            // NumberFormatException.
            value.add(Integer.parseInt(jsonArray.get(j).toString()));
        }

        return value;
    }

    public static List<Double> getJsonDoubleList(JSONObject jsonObject, String key) throws JSONException {

        JSONArray jsonArray = getJsonArray(jsonObject, key);
        List<Double> value = new ArrayList<>();

        for (int k = 0; k < jsonArray.length(); k++) {
            value.add(Double.parseDouble(jsonArray.get(k).toString()));
        }

        return value;
    }

    public static List<Boolean> getJsonBooleanList(JSONObject jsonObject, String key) throws JSONException {

        JSONArray jsonArray = getJsonArray(jsonObject, key);
        List<Boolean> value = new ArrayList<>();

        for (int l = 0; l < jsonArray.length(); l++) {
            // Same rule as getJsonBoolean: only an element whose text is "1" becomes true.
            if(jsonArray.get(l).toString().equals("1")) {
                value.add(true);
            } else {
                value.add(false);
            }
        }

        return value;
    }
}
