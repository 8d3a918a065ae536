/*
 * Resumes BannerSettings.syncConfig: k keeps the result, sets the top bit of state and calls
 * syncConfig again with itself, null and 0L.
 */
package app.iptv;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import android.content.Context;

public final class RepoContinuation extends ContinuationImpl {
  public Context context;
  public int state;
  public Object result;
  public BannerSettings owner;
  public RepoContinuation(BannerSettings repository, ContinuationImpl completion) {
    super(completion);
    this.repository = repository;
  }
  public final BannerSettings repository;
  @Override public final Object invokeSuspend(Object result) {
    this.result = result;
    state |= 0x80000000;
    return repository.syncConfig(null, 0L, this);
  }
}
