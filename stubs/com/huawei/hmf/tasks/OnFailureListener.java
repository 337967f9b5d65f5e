// Stand-in for com.huawei.hmf.tasks.OnFailureListener (Huawei HMS SDK, not served by the registry
// this build uses).
package com.huawei.hmf.tasks;

public interface OnFailureListener {
  void onFailure(Exception exception);
}
