// Stand-in for org.webrtc.RTCStats (WebRTC Android library; the only build the registry serves,
// io.github.webrtc-sdk:android, is a 44 MB AAR of native media code, and no media runs here). Only
// what com.dallevan.api.sdk.Session reads: one statistics report with its type and its members by
// name.
package org.webrtc;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RTCStats {
  private final String type;
  private final Map<String, Object> members;

  public RTCStats(String type, Map<String, Object> members) {
    this.type = type;
    this.members = Collections.unmodifiableMap(new HashMap<>(members));
  }

  /** The report type, for example "candidate-pair" or "local-candidate". */
  public String getType() {
    return type;
  }

  /** The report's values by member name, for example "ip", "port" and "protocol". */
  public Map<String, Object> getMembers() {
    return members;
  }
}
