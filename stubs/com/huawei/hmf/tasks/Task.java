// Stand-in for com.huawei.hmf.tasks.Task (Huawei HMS SDK, not served by the registry this build
// uses). The stand-ins finish their work before handing out a task, so a task is always complete:
// a listener added to it is called at once.
package com.huawei.hmf.tasks;

public class Task<T> {
  private final T result;
  private final Exception exception;

  private Task(T result, Exception exception) {
    this.result = result;
    this.exception = exception;
  }

  public static <T> Task<T> forResult(T result) {
    return new Task<>(result, null);
  }

  public static <T> Task<T> forException(Exception exception) {
    return new Task<>(null, exception);
  }

  public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
    if (exception == null) {
      listener.onSuccess(result);
    }
    return this;
  }

  public Task<T> addOnFailureListener(OnFailureListener listener) {
    if (exception != null) {
      listener.onFailure(exception);
    }
    return this;
  }
}
