/*
 * Builds a SignalTask from the JSON array stored in the JSON_SIGNALS flag, converting the array to
 * a Bundle with the source's context.
 */
package app.core;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;

public final class JsonArrayLoader implements Callable {
   public final JsonSignalSource source;

   public JsonArrayLoader(JsonSignalSource source) {
      this.source = source;
   }

   @Override
   public final Object call() {
      JsonSignalSource owner = this.source;
      ConfigFlag flag = ConfigFlags.JSON_SIGNALS;
      String json = ClientSingletons.instance.flags.get(flag);
      // A missing or empty flag and malformed JSON both yield null; parse errors are only logged,
      // never thrown.
      if (TextUtils.isEmpty(json)) {
         return null;
      } else {
         JSONArray array;
         try {
            array = new JSONArray(json);
         } catch (JSONException e) {
            AdLogger.error("JSON parsing error", e);
            return null;
         }

         Bundle bundle = JsonSignalSource.toBundle(owner.context, array);
         return new SignalTask(bundle, 0);
      }
   }
}
