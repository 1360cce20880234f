package app.core;

import org.json.JSONObject;

// receives a JSON object
public interface JsonCallback {

    void accept(final JSONObject response);

}
