// Stand-in for the conferencing SDK's SessionStatistics (the rest of the SDK beside Session,
// SessionListener and SessionState is not in the sources). The networking statistics that
// Session builds from its connection's reports.
package com.dallevan.api.sdk;

import androidx.annotation.NonNull;

/**
 * The protocol and the addresses of a session's connection.
 *
 * @see Session#getStatistics()
 */
public class SessionStatistics {
  private final String protocol;
  private final String localAddress;
  private final int localPort;
  private final String remoteAddress;
  private final int remotePort;

  SessionStatistics(String protocol, String localAddress, int localPort, String remoteAddress,
      int remotePort) {
    this.protocol = protocol;
    this.localAddress = localAddress;
    this.localPort = localPort;
    this.remoteAddress = remoteAddress;
    this.remotePort = remotePort;
  }

  @NonNull
  @Override
  public String toString() {
    return protocol + " " + localAddress + ":" + localPort + " -> " + remoteAddress + ":"
        + remotePort;
  }
}
