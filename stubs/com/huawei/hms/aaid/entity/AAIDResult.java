// Stand-in for com.huawei.hms.aaid.entity.AAIDResult (Huawei HMS SDK, not served by the registry
// this build uses). The anonymous application identifier.
package com.huawei.hms.aaid.entity;

public class AAIDResult {
  private final String id;

  public AAIDResult(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }
}
