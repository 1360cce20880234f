/*
 * A base class for API calls whose outcome is reported to a Config completer. Subclasses do the
 * remote work in doExecute. dispatch catches failures and turns them into exceptions on that
 * completer. Only DeadObjectException also propagates to the caller.
 */
package app.core;

import android.os.DeadObjectException;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

public abstract class TaskCallAdapter<T> extends ApiCall {

  public final Config<T> completer;

  /**
   * Instantiates with Completer
   *
   * @param completer receives the exception when the call fails
   */
  public TaskCallAdapter(Config<T> completer){
    super(4);
    this.completer = completer;
  }

  public abstract void doExecute(ApiClient<?> apiClient) throws RemoteException;

  @Override
  public final void dispatch(ApiClient<?> apiClient) throws DeadObjectException {
    try {
      this.doExecute(apiClient);
    } catch (DeadObjectException e) {
      // A dead binder is reported to the completer and also rethrown, so the caller learns the
      // connection is gone.
      this.failWithStatus(ErrorMapper.toStatus(e));
      throw e;

    } catch (RemoteException e) {
      // Other remote errors reach the completer only as a status-based ApiException, and dispatch
      // then returns normally.
      this.failWithStatus(ErrorMapper.toStatus(e));

    } catch (RuntimeException e) {
      // Runtime errors go to the completer unchanged, not wrapped in ApiException.
      this.completer.setException(e);
    }
  }

  @Override
  public final void fail(@NonNull Exception exception) {
    this.completer.setException(exception);
  }

  @Override
  public final void failWithStatus(@NonNull Status status) {
    // Wraps the status in ApiException so the completer always receives an exception.
    this.completer.setException(new ApiException(status));
  }
}
