/*
 * Passes process lifecycle events on to AppOpenManager. The lifecycle library calls callMethods
 * once per event. Only ON_START does anything: it runs onStart, and if a logger is present it
 * first asks approveCall, which stops onStart from running twice during one dispatch.
 */
package com.dorvatec.sunderkandaudio;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Adapter that calls the @OnLifecycleEvent-annotated methods of {@link AppOpenManager}
 */
public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
  public final AppOpenManager appOpenManager;

  public AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
    this.appOpenManager = appOpenManager;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
                          MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // Only the event-specific pass is handled. The onAny pass returns without calling anything.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger || logger.approveCall("onStart", 1)) {
        appOpenManager.onStart();
      }
    }
  }
}
