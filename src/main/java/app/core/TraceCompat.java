package app.core;

import android.os.Trace;

public final class TraceCompat {
// adapts different calls in the TraceCompat accrding to the version
  public static void endSection() {
    if (BuildInfo.SDK_INT >= 18) {   //JELLY_BEAN_MR2
      Trace.endSection(); //Writes a trace message to indicate that a given section of code has ended.
    }
  }

  /**
   * Both methods use the same API 18 check, so on older devices begin and end are both no-ops and
   * stay paired.
   */
  public static void beginSection(String sectionName) {
    if (BuildInfo.SDK_INT >= 18) { //JELLY_BEAN_MR2
      Trace.beginSection(sectionName); //Writes a trace message to indicate that a given section of code has begun. This call must be followed by a corresponding endSection() after the code that is being traced has ended.
    }
  }
}
