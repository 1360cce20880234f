package app.core;

import com.welbenix.android.xplaneremote.comms.DataRefType;

public final class DataRefSpec {
    private String[] values;
    private final String name;
    private final DataRefType refType;

    public String[] getValues() {
      return this.values;
   }

   public String getName() {
      return this.name;
   }

   public DataRefType getType() {
      return this.refType;
   }

    /**
     * values is kept as the caller's array and returned unchanged, so outside changes show
     * through getValues.
     */
    public DataRefSpec(String name, DataRefType refType, String[] values) {
       super();
       this.name = name;
       this.refType = refType;
       this.values = values;
    }

    @Override
    public String toString() {
       return super.toString();
    }
}
