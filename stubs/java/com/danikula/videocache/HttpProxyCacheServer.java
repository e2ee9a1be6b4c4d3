// Stand-in for com.danikula.videocache.HttpProxyCacheServer (video cache library, not served by
// Maven Central). A small HTTP proxy on 127.0.0.1: a proxy URL names the source URL; the first
// request downloads the source into the cache directory while serving it, later requests are
// served from the cached file. The cache is trimmed to its maximum size, oldest files first.
package com.danikula.videocache;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyCacheServer {

  private static final String TAG = "Stub";
  private static final String PARTIAL_SUFFIX = ".download";

  private final File cacheDirectory;
  private final long maxCacheSize;
  private final ServerSocket serverSocket;
  private final ExecutorService executor = Executors.newCachedThreadPool();
  private final Map<String, List<CacheListener>> listeners = new ConcurrentHashMap<>();

  private HttpProxyCacheServer(File cacheDirectory, long maxCacheSize) {
    this.cacheDirectory = cacheDirectory;
    this.maxCacheSize = maxCacheSize;
    cacheDirectory.mkdirs();
    try {
      serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
    } catch (IOException e) {
      throw new IllegalStateException("Error starting local proxy server", e);
    }
    Log.i(TAG, "HttpProxyCacheServer on port " + serverSocket.getLocalPort() + ", dir " + cacheDirectory);
    executor.submit(this::acceptLoop);
  }

  /**
   * The cached file's URI when the source is fully cached, else a URL of this proxy.
   */
  public String getProxyUrl(String url) {
    Log.i(TAG, "HttpProxyCacheServer.getProxyUrl " + url);
    File cached = cacheFile(url);
    if (cached.exists()) {
      cached.setLastModified(System.currentTimeMillis());
      return android.net.Uri.fromFile(cached).toString();
    }
    try {
      return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/"
          + URLEncoder.encode(url, "UTF-8");
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  public boolean isCached(String url) {
    return url != null && cacheFile(url).exists();
  }

  public void registerCacheListener(CacheListener cacheListener, String url) {
    Log.i(TAG, "HttpProxyCacheServer.registerCacheListener " + url);
    listeners.computeIfAbsent(url, key -> new CopyOnWriteArrayList<>()).add(cacheListener);
  }

  public void unregisterCacheListener(CacheListener cacheListener) {
    Log.i(TAG, "HttpProxyCacheServer.unregisterCacheListener");
    for (List<CacheListener> list : listeners.values()) {
      list.remove(cacheListener);
    }
  }

  public void shutdown() {
    Log.i(TAG, "HttpProxyCacheServer.shutdown");
    try {
      serverSocket.close();
    } catch (IOException e) {
      Log.w(TAG, "Error closing proxy server", e);
    }
    executor.shutdownNow();
  }

  private void acceptLoop() {
    while (!serverSocket.isClosed()) {
      try {
        final Socket socket = serverSocket.accept();
        executor.submit(() -> serve(socket));
      } catch (IOException e) {
        if (!serverSocket.isClosed()) {
          Log.w(TAG, "Proxy accept failed", e);
        }
      }
    }
  }

  private void serve(Socket socket) {
    try (Socket s = socket) {
      InputStream in = s.getInputStream();
      String requestLine = readLine(in);
      String line;
      long rangeStart = 0;
      while ((line = readLine(in)) != null && !line.isEmpty()) {
        String lower = line.toLowerCase();
        if (lower.startsWith("range:") && lower.contains("bytes=")) {
          String spec = lower.substring(lower.indexOf("bytes=") + 6).trim();
          String start = spec.substring(0, spec.indexOf('-'));
          rangeStart = start.isEmpty() ? 0 : Long.parseLong(start);
        }
      }
      if (requestLine == null || requestLine.split(" ").length < 2) {
        return;
      }
      String path = requestLine.split(" ")[1];
      String url = URLDecoder.decode(path.substring(1), "UTF-8");
      File cached = cacheFile(url);
      if (!cached.exists()) {
        // Nothing is sent until download() has returned with the whole file, unlike the library,
        // which streams bytes to the player while they are still arriving from the source.
        download(url, cached);
      }
      sendFile(s.getOutputStream(), cached, rangeStart);
    } catch (IOException e) {
      Log.w(TAG, "Proxy request failed", e);
    }
  }

  /**
   * A single lock on the server object makes downloads of different URLs run one after another, so
   * a request for a second URL waits for the running download to finish. The library gives each
   * URL its own client and can download several at once.
   */
  private synchronized void download(String url, File target) throws IOException {
    if (target.exists()) {
      return;
    }
    File partial = new File(target.getPath() + PARTIAL_SUFFIX);
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    try (InputStream source = connection.getInputStream();
         OutputStream out = new FileOutputStream(partial)) {
      long total = connection.getContentLengthLong();
      long written = 0;
      int lastPercents = -1;
      byte[] buffer = new byte[64 * 1024];
      int read;
      while ((read = source.read(buffer)) != -1) {
        out.write(buffer, 0, read);
        written += read;
        int percents = total > 0 ? (int) (written * 100 / total) : 0;
        if (percents != lastPercents && percents < 100) {
          lastPercents = percents;
          notifyListeners(partial, url, percents, written);
        }
      }
      out.flush();
      if (!partial.renameTo(target)) {
        throw new IOException("Error completing cache file " + target);
      }
      Log.i(TAG, "HttpProxyCacheServer cached " + url + " (" + written + " bytes)");
      notifyListeners(target, url, 100, written);
    } finally {
      connection.disconnect();
      partial.delete();
    }
    trim();
  }

  private void notifyListeners(File file, String url, int percents, long available) {
    List<CacheListener> list = listeners.get(url);
    if (list != null) {
      for (CacheListener listener : list) {
        listener.onCacheAvailable(file, url, percents, available);
      }
    }
  }

  private void sendFile(OutputStream out, File file, long rangeStart) throws IOException {
    long length = file.length();
    long start = Math.min(rangeStart, length);
    StringBuilder headers = new StringBuilder();
    headers.append(start > 0 ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
    headers.append("Accept-Ranges: bytes\r\n");
    headers.append("Content-Length: ").append(length - start).append("\r\n");
    if (start > 0) {
      headers.append("Content-Range: bytes ").append(start).append('-').append(length - 1)
          .append('/').append(length).append("\r\n");
    }
    // Every response is labelled application/octet-stream, whereas the library passes on the
    // source's content type when it knows it.
    headers.append("Content-Type: application/octet-stream\r\n\r\n");
    out.write(headers.toString().getBytes(StandardCharsets.US_ASCII));
    try (InputStream in = new FileInputStream(file)) {
      in.skip(start);
      byte[] buffer = new byte[64 * 1024];
      int read;
      while ((read = in.read(buffer)) != -1) {
        out.write(buffer, 0, read);
      }
    }
    out.flush();
  }

  private void trim() {
    File[] files = cacheDirectory.listFiles(file -> file.isFile() && !file.getName().endsWith(PARTIAL_SUFFIX));
    if (files == null) {
      return;
    }
    List<File> sorted = new ArrayList<>(Arrays.asList(files));
    sorted.sort(Comparator.comparingLong(File::lastModified));
    long size = 0;
    for (File file : sorted) {
      size += file.length();
    }
    for (File file : sorted) {
      if (size <= maxCacheSize) {
        break;
      }
      size -= file.length();
      file.delete();
    }
  }

  private File cacheFile(String url) {
    try {
      byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
      StringBuilder name = new StringBuilder();
      for (byte b : digest) {
        name.append(String.format("%02x", b));
      }
      String path = new URL(url).getPath();
      int dot = path.lastIndexOf('.');
      if (dot >= 0 && path.length() - dot <= 5) {
        name.append(path.substring(dot));
      }
      return new File(cacheDirectory, name.toString());
    } catch (NoSuchAlgorithmException | IOException e) {
      throw new IllegalStateException(e);
    }
  }

  private static String readLine(InputStream in) throws IOException {
    StringBuilder line = new StringBuilder();
    int c;
    while ((c = in.read()) != -1) {
      if (c == '\n') {
        return line.toString().trim();
      }
      line.append((char) c);
    }
    return line.length() == 0 ? null : line.toString().trim();
  }

  public static final class Builder {
    private final Context context;
    private File cacheDirectory;
    private long maxCacheSize = 512L * 1024 * 1024;

    public Builder(Context context) {
      this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
      // The default is the app's internal cache directory. The library's default prefers external
      // storage when that is available.
      this.cacheDirectory = new File(context.getCacheDir(), "video-cache");
    }

    public Builder cacheDirectory(File file) {
      this.cacheDirectory = file;
      return this;
    }

    public Builder maxCacheSize(long maxSize) {
      this.maxCacheSize = maxSize;
      return this;
    }

    public HttpProxyCacheServer build() {
      return new HttpProxyCacheServer(cacheDirectory, maxCacheSize);
    }
  }
}
