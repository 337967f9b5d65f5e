// Stand-in for com.huawei.hmf.tasks.OnSuccessListener (Huawei HMS SDK, not served by the registry
// this build uses).
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
  void onSuccess(T result);
}
