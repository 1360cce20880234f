/*
 * Android IInterface contract for a remote content object: it exposes text fields, images, an
 * icon, a numeric score, media content and a video controller, and accepts Bundle extras,
 * listeners, callbacks and lifecycle calls such as pause, cancel and release.
 */
package app.core;

import android.os.Bundle;
import android.os.IInterface;

import androidx.annotation.Nullable;

import java.util.List;

public interface RemoteCallbackService extends IInterface {
  Adapter getAdapter();

  List getImages();

  Image getImage();

  String getBody();

  Icon getIcon();

  String getCallToAction();

  String getAdvertiser();

  String getHeadlineText();

  MeasurementEvent getPrimaryAction();

  MeasurementEvent getSecondaryAction();

  String getStore();

  String getPrice();

  double getScore();

  String getLabel();

  boolean isReady();

  List getAllItems();

  MediaContentHolder getMediaContent();

  VideoControllerWrapper getVideoController();

  Bundle getExtras();

  boolean isEnabled();

  void recordImpression();

  /**
   * Unlike handleExtras and forwardExtras, which return nothing, this reports a boolean result for
   * the supplied extras.
   */
  boolean applyExtras(Bundle extras);

  void setFilters(@Nullable Overlay overlay);

  void handleExtras(Bundle bundle);

  void forwardExtras(Bundle bundle);

  void cancel();

  void bindListener(ActionListener listener);

  void pause();

  void release();

  void setCallback(ResultCallback callback);

  void registerListener(EventListener listener);
}
