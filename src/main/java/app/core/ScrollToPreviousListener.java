/*
 * On click, takes the last visible item position from calendar and steps back one. If the result
 * is not negative, it passes the adapter's item at that position back to calendar. For example,
 * last visible 3 gives 2, while last visible 0 gives -1 and nothing happens.
 */
package app.core;

import android.view.View;

/** Moves the calendar to the page before the last visible one. */

public final class ScrollToPreviousListener implements View.OnClickListener {
  public final com.google.android.material.datepicker.a calendar;
  public final com.google.android.material.datepicker.f adapter;

  public ScrollToPreviousListener(
      com.google.android.material.datepicker.a calendar,
      com.google.android.material.datepicker.f adapter) {
    this.calendar = calendar;
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View v) {
    int visiblePosition = calendar.ˏ().findLastVisibleItemPosition() - 1;
    if (visiblePosition >= 0) {
      calendar.ʻ(adapter.ॱ(visiblePosition));
    }
  }
}
