/*
 * Ties CallService's lifetime to call events. Starting an incoming, outgoing or conference call
 * rebinds the service, and completing a call unbinds it. Both paths reset CallEngine's states
 * model. A three-state field tracks the binding: Disable when unbound, Request after bindService
 * was issued, and Enable once the connection callback arrives. A connection that arrives after the
 * state went back to Disable is released at once.
 */
package com.r7.ucall.ui.call.call_service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.r7.ucall.MainApp;
import com.r7.ucall.ui.call.CallEngine;
import com.r7.ucall.utils.LogCS;

public class CallServiceHelper {

  public enum CallServiceState  { Disable, Request, Enable }

  /**
   * Lazily created on first use and held in a static field.
   */
  public static CallServiceHelper getInstance() {
    if (mInstance == null) {
      mInstance = new CallServiceHelper();
      LogCS.d(TAG, "GetInstance() is null. " + mInstance);
    }
    return mInstance;
  }

  public CallServiceState getCallServiceState() {
    return mCallServiceState;
  }

  /**
   * Only stores the context, since binding always goes through the application context.
   */
  public void Create(Context pContext) {
    mContext = pContext;
  }

  public void Destroy() {
    LogCS.d(TAG, "Destroy()");

    unbindCallServiceService();
    mCallServiceServiceBinder = null;
    mCallServiceState = CallServiceState.Disable;
  }

  private void requestCallServiceStart() {
    LogCS.d(TAG, "requestCallServiceStart(). mCallServiceServiceBinder=" + mCallServiceServiceBinder);

    // Unbinding first resets the state to Disable and clears the binder. bindCallServiceService
    // requires both, so each call start issues a fresh binding.
    unbindCallServiceService();
    CallEngine.GetStatesModel().reset();
    bindCallServiceService();
  }

  private void requestCallServiceStop() {
    LogCS.d(TAG, "requestCallServiceStop(). mCallServiceServiceBinder=" + mCallServiceServiceBinder);

    unbindCallServiceService();
    CallEngine.GetStatesModel().reset();
  }

  public void processCallIncoming() {
    LogCS.d(TAG, "processCallIncoming()");
    requestCallServiceStart();
  }

  public void processCallOutgoing() {
    LogCS.d(TAG, "processCallOutgoing()");
    requestCallServiceStart();
  }

  public void processCallConference() {
    LogCS.d(TAG, "processCallConference()");
    requestCallServiceStart();
  }

  public void processCallComplete() {
    LogCS.d(TAG, "processCallComplete()");
    requestCallServiceStop();
  }

  private void bindCallServiceService() {
    LogCS.d(TAG, "bindCallServiceService(). " + mCallServiceServiceBinder);

    // The guard stops a second bindService while one is pending (Request) or live (Enable).
    if(mCallServiceServiceBinder == null && mCallServiceState == CallServiceState.Disable) {
      mCallServiceState = CallServiceState.Request;
      Intent nIntent = CallService.createIntentBindService(MainApp.appContext);
      MainApp.appContext.bindService(nIntent, mCallServiceServiceConnection, Context.BIND_AUTO_CREATE);
    }
  }

  private void unbindCallServiceService() {
    LogCS.d(TAG, "unbindCallServiceService(). " + mCallServiceServiceBinder);

    // unbindService runs only once a binder has arrived. A binding still pending is not unbound
    // here, but resetting to Disable makes its later connection callback release it.
    if(mCallServiceServiceBinder != null)
      MainApp.appContext.unbindService(mCallServiceServiceConnection);

    mCallServiceServiceBinder = null;
    mCallServiceState = CallServiceState.Disable;
  }

  /*
   * Service
   */
  private final ServiceConnection mCallServiceServiceConnection = new ServiceConnection() {

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
      // The cast holds because CallService.onBind returns its CallServiceBinder.
      mCallServiceServiceBinder = (CallService.CallServiceBinder)iBinder;

      LogCS.d(TAG, "onServiceConnected(). " + mCallServiceServiceBinder);

      // Disable here means the binding was cancelled while pending, so it is unbound immediately.
      if (mCallServiceState == CallServiceState.Disable) {
        LogCS.d(TAG, "onServiceConnected() --> Disable");
        requestCallServiceStop();
      }
      else {
        LogCS.d(TAG, "onServiceConnected() --> Enable");
        mCallServiceState = CallServiceState.Enable;
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
      LogCS.d(TAG, "onServiceDisconnected(). " + mCallServiceServiceBinder);
    }
  };

  private Context mContext;

  private CallServiceState mCallServiceState = CallServiceState.Disable;
  private CallService.CallServiceBinder mCallServiceServiceBinder = null;

  /*
   * Private
   */
  private static CallServiceHelper mInstance = null;
  private static final String TAG = "[CallServiceHelper]";
}
