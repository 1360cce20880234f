package app.core;

import com.welbenix.android.xplaneremote.comms.DataRefType;

public final class DataRefSpec {
    private String[] aliases;
    private final String name;
    private final DataRefType refType;

    public String[] getAliases() {
      return this.aliases;
   }

   public String getName() {
      return this.name;
   }

   public DataRefType getType() {
      return this.refType;
   }

    /**
     * aliases is kept as the caller's array and returned unchanged, so outside changes show
     * through getAliases.
     */
    public DataRefSpec(String name, DataRefType refType, String[] aliases) {
       super();
       this.name = name;
       this.refType = refType;
       this.aliases = aliases;
    }

    @Override
    public String toString() {
       return super.toString();
    }
}
