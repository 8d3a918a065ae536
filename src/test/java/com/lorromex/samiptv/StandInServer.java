package com.lorromex.samiptv;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Test helper: waits for the stand-in server (stubs/StandIn.java, started by the build) and reads what it saw. */
public final class StandInServer {
  private StandInServer() {}

  /** Blocks until port 443 accepts (the build starts the server just before the tests). */
  public static void await() throws InterruptedException {
    long deadline = System.currentTimeMillis() + 90_000;
    while (System.currentTimeMillis() < deadline) {
      try (Socket s = new Socket()) {
        s.connect(new InetSocketAddress(System.getProperty("standin.ip", "127.0.0.1"), 443), 500);
        return;
      } catch (Exception e) {
        Thread.sleep(250);
      }
    }
    throw new IllegalStateException("stand-in server not reachable on port 443");
  }

  /** The requests the stand-in saw since the last reset, one per line ("POST host/path body=..."). */
  public static String requests() throws Exception {
    return get("/__requests");
  }

  public static void reset() throws Exception {
    get("/__reset");
  }

  private static String get(String path) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL("http://config.example" + path).openConnection();
    try (InputStream in = c.getInputStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }
}
