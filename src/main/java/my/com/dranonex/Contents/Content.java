/*
 * Abstract serializable base for content read from a JSON object; subclasses fill their own fields
 * through the inherited JsonParser getters.
 */
package my.com.dranonex.Contents;

import java.io.Serializable;

import my.com.dranonex.Helper.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Content extends JsonParser implements Serializable {
    public Content(JSONObject jsonO) throws JSONException{

    }
}
