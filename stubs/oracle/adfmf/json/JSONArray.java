package oracle.adfmf.json;

/**
 * Stand-in for the host's JSON array; hands on to org.json and gives objects back as the
 * stand-in's JSONObject.
 */
public class JSONArray {
    private final org.json.JSONArray json;

    JSONArray(org.json.JSONArray json) {
        this.json = json;
    }

    static Object wrap(Object value) {
        if (value instanceof org.json.JSONObject)
            return new JSONObject((org.json.JSONObject) value);
        if (value instanceof org.json.JSONArray)
            return new JSONArray((org.json.JSONArray) value);
        return value;
    }

    public int length() {
        return json.length();
    }

    public Object get(int index) throws JSONException {
        try {
            return wrap(json.get(index));
        } catch (RuntimeException e) {
            throw new JSONException(e);
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
