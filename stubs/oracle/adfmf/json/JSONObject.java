package oracle.adfmf.json;

/**
 * Stand-in for the host's JSON object; hands on to org.json.
 */
public class JSONObject {
    final org.json.JSONObject json;

    public JSONObject() {
        json = new org.json.JSONObject();
    }

    public JSONObject(String source) throws JSONException {
        try {
            json = new org.json.JSONObject(source);
        } catch (RuntimeException e) {
            throw new JSONException(e);
        }
    }

    JSONObject(org.json.JSONObject json) {
        this.json = json;
    }

    public JSONObject put(String key, Object value) throws JSONException {
        try {
            json.put(key, value);
            return this;
        } catch (RuntimeException e) {
            throw new JSONException(e);
        }
    }

    public Object get(String key) throws JSONException {
        try {
            return JSONArray.wrap(json.get(key));
        } catch (RuntimeException e) {
            throw new JSONException(e);
        }
    }

    public JSONArray getJSONArray(String key) throws JSONException {
        try {
            return new JSONArray(json.getJSONArray(key));
        } catch (RuntimeException e) {
            throw new JSONException(e);
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
