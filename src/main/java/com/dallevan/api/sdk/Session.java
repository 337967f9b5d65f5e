/*
 * Keeps one client's link to a conference in step with the server. open() builds a
 * WebRtcConnection whose callbacks fetch a full conference snapshot over HTTP, build or reconcile
 * the Conference model from it, and then apply queued server notifications as created, updated or
 * deleted changes. After the first snapshot, a failure leads to a reopen after a growing delay;
 * before it, the returned future fails instead. HTTP requests run one at a time on a background
 * executor, and their results are handed back on the main looper. The destroyed flag is set by
 * close() and cleared by open(), and the main-thread helpers check it when each task runs, so
 * queued work turns into a no-op once the session is closed.
 */
package com.dallevan.api.sdk;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import java9.util.concurrent.CompletableFuture;
import java9.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.RTCStats;

/**
 * A session for communicating with a Mind conference.
 *
 * @see com.dallevan.api.sdk
 * @see Conference
 * @see Participant
 * @see Me
 */
public class Session {
  private static final String LOGGER_TAG = "MindSDK";
  private static final int HTTP_CONNECTION_TIMEOUT_SECONDS = 10;

  /**
   * Shared counter for session ids; each new instance pre-increments it, so the first session gets
   * 1, the next 2, and so on.
   */
  private static int LAST_SESSION_ID;

  /**
   * Handler on the main looper; every main-thread helper below posts its work through it.
   */
  private final Handler mainLooperHandler = new Handler(Looper.getMainLooper());

  /**
   * A single worker thread, so HTTP requests run one after another in the order they were
   * submitted.
   */
  private ExecutorService httpExecutorService = Executors.newSingleThreadExecutor();

  private final int id = ++LAST_SESSION_ID;
  private final String uri;
  private final String token;
  private SessionListener listener;
  private final SessionOptions options;
  private SessionState state;
  private WebRtcConnection wrc;
  private Conference conference;
  private boolean destroyed;
  /**
   * Seconds to wait before the next reopen: 0 at first, up by one after each recovered failure to
   * a cap of 10, and back to 0 after a successful resync.
   */
  private int recoveryDelay;
  /**
   * Pending delayed reopen; close() cancels it so no reopen happens after the session is closed.
   */
  private Future<?> recoveryFuture;
  /**
   * Raw JSON notification strings in arrival order, buffered until the conference model exists;
   * processNotifications applies them and then empties the list.
   */
  private final List<String> notifications;
  /**
   * Starts as "none"/0 placeholders and changes only when updateStatistics finds a complete set of
   * candidate reports; close() resets it.
   */
  private SessionStatistics statistics;

  Session(@NonNull String uri, @NonNull String token, @Nullable SessionListener listener,
      @NonNull SessionOptions options) {
    // Trailing slashes are stripped so that appending a location such as "/participants/me" gives
    // a single slash, e.g. ".../conf//" becomes ".../conf".
    this.uri = uri.replaceFirst("/+$", "");
    this.token = token;
    this.listener = listener;
    this.options = new SessionOptions(options);
    state = SessionState.NORMAL;
    // Starts as destroyed, so the main-thread helpers drop any task until open() clears the flag.
    destroyed = true;
    notifications = new LinkedList<>();
    statistics = new SessionStatistics("none", "none", 0, "none", 0);
  }

  /**
   * Returns the unique ID of the session.
   *
   * <p>Mind Android SDK supports opening more than one session simultaneously.
   *
   * @return the ID
   * @see #getState()
   * @see #setListener(SessionListener)
   * @see #getConference()
   */
  public int getId() {
    return id;
  }

  /**
   * Returns the state of the session.
   *
   * @return the state
   * @see #getId()
   * @see #getConference()
   * @see #setListener(SessionListener)
   * @see SessionListener#onSessionStateChanged(Session)
   */
  public SessionState getState() {
    return state;
  }

  /**
   * Returns the current networking statistics.
   *
   * <p>Includes the addresses and the type of protocol of the connection.
   *
   * @return the statistics
   * @see #getState()
   * @see #getConference()
   */
  public SessionStatistics getStatistics() {
    return statistics;
  }

  /**
   * Returns the conference session is/was connected to.
   *
   * @return the conference
   * @see #getId()
   * @see #getState()
   * @see #setListener(SessionListener)
   */
  public Conference getConference() {
    return conference;
  }

  /**
   * Establishes a new listener for non-gathering information events of the conference session.
   *
   * <p>Once set, any previous listener is discarded.
   *
   * @param listener a session listener
   * @see #getState()
   * @see #getConference()
   */
  public void setListener(@Nullable SessionListener listener) {
    this.listener = listener;
  }

  String getApplicationId() {
    final String[] fragments = uri.split("/");
    return fragments[3];
  }

  String getConferenceId() {
    final String[] fragments = uri.split("/");
    return fragments[4];
  }

  String getRecordingURL() {
    // The token travels as a query parameter here, unlike newHttpRequest, which sends it as a
    // Bearer header.
    return uri + "/recording?access_token=" + token;
  }

  SessionOptions getOptions() {
    return options;
  }

  WebRtcConnection getWebRtcConnection() {
    return wrc;
  }

  /**
   * Returns a future that completes with this session once the first snapshot has built the
   * conference, or fails if an error happens before that. Failures after that point go to recovery
   * and never touch the future again.
   */
  CompletableFuture<Session> open() {
    destroyed = false;

    final CompletableFuture<Session> result = new CompletableFuture<>();

    // Chooses the failure handling by whether a conference exists. With a conference it reopens
    // after recoveryDelay seconds; otherwise the open itself fails. Traced over repeated failures,
    // the delays go 0, 1, 2, … and stay at 10.
    final Consumer<Throwable> recover = (error) -> {
      setState(SessionState.FAILED);

      if (conference != null) {
        Log.w(LOGGER_TAG, "Conference session will be reopened in " + recoveryDelay
            + " seconds after a failure", error);

        // Buffered deltas are dropped because the reopen's onOpened fetches a full snapshot that
        // replaces them.
        notifications.clear();

        recoveryFuture = scheduleOnMainThread(() -> {
          // The same WebRtcConnection instance is reopened, so these overridden callbacks keep
          // handling its events.
          wrc.open();
        }, recoveryDelay, TimeUnit.SECONDS);

        recoveryDelay = Math.min(recoveryDelay + 1, 10);
      } else {
        result.completeExceptionally(error);
      }
    };

    wrc = new WebRtcConnection(this) {
      @Override
      public void onOpened() {
        // Each successful (re)open reloads the whole conference. The first time, it builds the
        // Conference and completes the open future; after that, it reconciles the existing model
        // with the snapshot.
        newHttpGet("/?detailed=true")
          .thenAccept(object -> {
            try {
              if (conference == null) {
                conference = Conference.fromDTO(Session.this, object);
                result.complete(Session.this);
              } else {
                updateEntireModel(object);
              }

              // Notifications that arrived during the HTTP round trip are applied on top of the
              // fresh snapshot.
              processNotifications();

              // A completed resync resets the backoff, so the next failure reopens at once.
              recoveryDelay = 0;

              setState(SessionState.NORMAL);
            } catch (Exception error) {
              recover.accept(error);
            }
          })
          .exceptionally(error -> {
            recover.accept(error);
            return null;
          });
      }

      @Override
      public void onMessageReceived(@NonNull String message) {
        // Every message is queued; it is applied at once only if the model exists, otherwise
        // onOpened applies it after the snapshot.
        notifications.add(message);

        if (conference != null) {
          processNotifications();
        }
      }

      @Override
      void onStartedLagging() {
        setState(SessionState.LAGGING);
      }

      @Override
      void onStoppedLagging() {
        setState(SessionState.NORMAL);
      }

      @Override
      public void onFailed(@NonNull Throwable error) {
        recover.accept(error);
      }

      @Override
      public void onClosed(int code) {
        // Close codes 4000 and 4001 become synthetic "deleted" notifications, so deleteModelItem
        // handles them the same way as server-sent ones. Any other code counts as a failure and
        // goes to recovery.
        switch (code) {
          case 4000 /* conference ended */ :
            notifications.add("{\"type\":\"deleted\",\"location\":\"/\"}");

            if (conference != null) {
              processNotifications();
            }
            break;

          case 4001 /* representing participant removed */ :
            notifications.add("{\"type\":\"deleted\",\"location\":\"/participants/me\"}");

            if (conference != null) {
              processNotifications();
            }
            break;

          default:
            recover.accept(new IOException("WebRTC connection closed: " + code));
            break;
        }
      }
    };

    wrc.open();

    return result;
  }

  /**
   * Tears down in order. It first cancels any pending reopen so it can't revive the connection,
   * then destroys the model, closes the connection and interrupts in-flight requests. Marking the
   * session destroyed last turns main-thread tasks already queued into no-ops.
   */
  void close() {
    statistics = new SessionStatistics("none", "none", 0, "none", 0);

    if (recoveryFuture != null) {
      // On the future from scheduleOnMainThread, cancel removes the posted runnable from the
      // handler.
      recoveryFuture.cancel(false);
      recoveryFuture = null;
    }

    if (conference != null) {
      conference.destroy();
      conference = null;
    }

    if (wrc != null) {
      wrc.close();
      wrc = null;
    }

    httpExecutorService.shutdownNow();

    destroyed = true;
  }

  /**
   * On the main thread the task runs inline, without waiting for a later loop turn; otherwise it
   * is posted. The destroyed check is made when the task actually runs, not when it is queued.
   */
  void executeOnMainThread(@NonNull Runnable runnable) {
    // Let's run in the current call if we are already on the main thread
    if (Looper.myLooper() == Looper.getMainLooper()) {
      if (!destroyed) {
        runnable.run();
      }
    } else {
      mainLooperHandler.post(() -> {
        if (!destroyed) {
          runnable.run();
        }
      });
    }
  }

  /**
   * Runs the task once after the delay on the main thread. The returned future completes with null
   * after the run, or after the run is skipped because the session is destroyed, and completes
   * exceptionally if the task throws.
   */
  Future<?> scheduleOnMainThread(@NonNull Runnable runnable, long delay,
      @NonNull TimeUnit timeUnit) {
    // The holder lets the overridden cancel refer to the runnable, which is only created after the
    // future.
    final AtomicReference<Runnable> runnableReference = new AtomicReference<>();

    final CompletableFuture<Object> future = new CompletableFuture<Object>() {
      @Override
      public boolean cancel(boolean mayInterruptIfRunning) {
        // Cancelling only removes the posted runnable from the handler. It returns true whether or
        // not the runnable had already run, and leaves the future's own completion state
        // unchanged.
        mainLooperHandler.removeCallbacks(runnableReference.get());

        return true;
      }
    };

    runnableReference.set(() -> {
      try {
        if (!destroyed) {
          runnable.run();
        }

        future.complete(null);
      } catch (Exception error) {
        future.completeExceptionally(error);
      }
    });

    mainLooperHandler.postDelayed(runnableReference.get(), timeUnit.toMillis(delay));

    return future;
  }

  /**
   * Runs the task first after one delay, then reposts it one delay after each run finishes.
   * Repeats stop when the future has been cancelled (checked before each run), when the session is
   * destroyed, or when the task throws, which completes the future exceptionally.
   */
  Future<?> scheduleOnMainThreadWithFixedDelay(Runnable runnable, long delay,
      @NonNull TimeUnit timeUnit) {
    final CompletableFuture<Object> future = new CompletableFuture<>();
    // The holder lets the runnable post itself again for the next round.
    final AtomicReference<Runnable> reference = new AtomicReference<>();

    reference.set(() -> {
      try {
        if (!destroyed) {
          if (!future.isCancelled()) {
            runnable.run();

            mainLooperHandler.postDelayed(reference.get(), timeUnit.toMillis(delay));
          }
        }
      } catch (Exception error) {
        future.completeExceptionally(error);
      }
    });

    mainLooperHandler.postDelayed(reference.get(), timeUnit.toMillis(delay));

    return future;
  }

  CompletableFuture<JSONObject> newHttpGet(@NonNull String location) {
    return newHttpGet(location, null);
  }

  CompletableFuture<JSONObject> newHttpGet(@NonNull String location,
      @Nullable Consumer<Future<?>> taskConsumer) {
    return newHttpRequest("GET", uri + location, null, taskConsumer);
  }

  CompletableFuture<JSONObject> newHttpPost(@NonNull String location, @Nullable JSONObject object) {
    return newHttpPost(location, object, null);
  }

  CompletableFuture<JSONObject> newHttpPost(@NonNull String location, @Nullable JSONObject object,
      @Nullable Consumer<Future<?>> taskConsumer) {
    return newHttpRequest("POST", uri + location, object, taskConsumer);
  }

  CompletableFuture<JSONObject> newHttpPatch(@NonNull String location, @Nullable JSONObject object) {
    return newHttpPatch(location, object, null);
  }

  CompletableFuture<JSONObject> newHttpPatch(@NonNull String location, @Nullable JSONObject object,
      @Nullable Consumer<Future<?>> taskConsumer) {
    return newHttpRequest("PATCH", uri + location, object, taskConsumer);
  }

  /**
   * Runs the request on the HTTP executor and completes the returned future on the main thread.
   * taskConsumer receives the worker's Future, so the caller can cancel it; cancellation is
   * checked while reading the body and again just before completing.
   */
  CompletableFuture<JSONObject> newHttpRequest(@NonNull String method, @NonNull String uri,
      @Nullable JSONObject content, @Nullable Consumer<Future<?>> taskConsumer) {
    final CompletableFuture<JSONObject> result = new CompletableFuture<>();
    // Holds the worker's own Future so the worker can ask whether it was cancelled; it is set
    // right after submit returns.
    final AtomicReference<Future<?>> taskReference = new AtomicReference<>();

    final Future<?> task = httpExecutorService.submit(() -> {
      HttpURLConnection connection = null;

      try {
        connection = (HttpURLConnection) new URL(uri).openConnection();

        connection.setRequestMethod(method);
        // Both connect and read are limited to 10 seconds (10 × 1000 ms).
        connection.setConnectTimeout(HTTP_CONNECTION_TIMEOUT_SECONDS * 1000);
        connection.setReadTimeout(HTTP_CONNECTION_TIMEOUT_SECONDS * 1000);

        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        connection.setRequestProperty("Accept", "application/json");
        connection.setRequestProperty("Authorization", "Bearer " + token);

        connection.setRequestProperty("Mind-SDK", "Mind Android SDK 5.12.2");

        connection.setRequestProperty("User-Agent",
            "Android " + Build.VERSION.SDK_INT);

        // A body is written only when content is given; GET passes null, so no body is written.
        if (content != null) {
          connection.setDoOutput(true);

          try (OutputStreamWriter osw = new OutputStreamWriter(connection.getOutputStream())) {
            osw.write(content.toString());
          }
        }

        // Any status from 200 to 299 counts as success.
        if (connection.getResponseCode() >= 200 && connection.getResponseCode() < 300) {
          final StringBuilder builder = new StringBuilder();
          final BufferedReader reader = new BufferedReader(new InputStreamReader(
              connection.getInputStream(), StandardCharsets.UTF_8));

          for (String line = reader.readLine();
               !taskReference.get().isCancelled() && line != null;
               line = reader.readLine()) {
            builder.append(line).append("\n");
          }

          reader.close();

          if (!taskReference.get().isCancelled()) {
            final String line = builder.toString().trim();
            // An empty or whitespace-only body, as with a 204, yields an empty JSONObject rather
            // than a parse error.
            final JSONObject json = line.length() > 0 ? new JSONObject(line) : new JSONObject();

            executeOnMainThread(() -> {
              if (!taskReference.get().isCancelled()) {
                result.complete(json);
              }
            });
          }
        } else if (connection.getResponseCode() == 404 && conference != null) {
          executeOnMainThread(() -> {
            notifications.add("{\"type\":\"deleted\",\"location\":\"/participants/me\"}");
            processNotifications();
          });
        } else {
          // Any other status, including a 404 before the conference exists, fails the future
          // through the catch below.
          throw new IOException("HTTP response status code: " + connection.getResponseCode());
        }
      } catch (Exception error) {
        // Network, I/O and JSON errors are all delivered on the main thread, and are dropped if
        // the session has been destroyed by then.
        executeOnMainThread(() -> result.completeExceptionally(error));
      } finally {
        if (connection != null) {
          connection.disconnect();
        }
      }
    });

    taskReference.set(task);

    if (taskConsumer != null) {
      taskConsumer.accept(task);
    }

    return result;
  }

  /**
   * Each fire method forwards to whichever listener is current and does nothing when none is set.
   */
  void fireOnConferenceNameChanged(@NonNull Conference conference) {
    if (listener != null) {
      listener.onConferenceNameChanged(conference);
    }
  }

  void fireOnConferenceRecordingStarted(@NonNull Conference conference) {
    if (listener != null) {
      listener.onConferenceRecordingStarted(conference);
    }
  }

  void fireOnConferenceRecordingStopped(@NonNull Conference conference) {
    if (listener != null) {
      listener.onConferenceRecordingStopped(conference);
    }
  }

  void fireOnConferenceEnded(@NonNull Conference conference) {
    if (listener != null) {
      listener.onConferenceEnded(conference);
    }
  }

  void fireOnParticipantJoined(@NonNull Participant participant) {
    if (listener != null) {
      listener.onParticipantJoined(participant);
    }
  }

  void fireOnParticipantExited(@NonNull Participant participant) {
    if (listener != null) {
      listener.onParticipantExited(participant);
    }
  }

  void fireOnParticipantNameChanged(@NonNull Participant participant) {
    if (listener != null) {
      listener.onParticipantNameChanged(participant);
    }
  }

  void fireOnParticipantPriorityChanged(@NonNull Participant participant) {
    if (listener != null) {
      listener.onParticipantPriorityChanged(participant);
    }
  }

  void fireOnParticipantRoleChanged(@NonNull Participant participant) {
    if (listener != null) {
      listener.onParticipantRoleChanged(participant);
    }
  }

  void fireOnParticipantMediaChanged(@NonNull Participant participant) {
    if (listener != null) {
      listener.onParticipantMediaChanged(participant);
    }
  }

  void fireOnParticipantSecondaryMediaChanged(@NonNull Participant participant) {
    if (listener != null) {
      listener.onParticipantSecondaryMediaChanged(participant);
    }
  }

  void fireOnMeExpelled(@NonNull Me me) {
    if (listener != null) {
      listener.onMeExpelled(me);
    }
  }

  void fireOnMeNameChanged(@NonNull Me me) {
    if (listener != null) {
      listener.onMeNameChanged(me);
    }
  }

  void fireOnMePriorityChanged(@NonNull Me me) {
    if (listener != null) {
      listener.onMePriorityChanged(me);
    }
  }

  void fireOnMeRoleChanged(@NonNull Me me) {
    if (listener != null) {
      listener.onMeRoleChanged(me);
    }
  }

  void fireOnMeReceivedMessageFromApplication(@NonNull Me me, @NonNull String text) {
    if (listener != null) {
      listener.onMeReceivedMessageFromApplication(me, text);
    }
  }

  void fireOnMeReceivedMessageFromParticipant(@NonNull Me me, @NonNull String text,
      @NonNull Participant participant) {
    if (listener != null) {
      listener.onMeReceivedMessageFromParticipant(me, text, participant);
    }
  }

  /**
   * Keeps the last report seen of each of the three types. Statistics change only when all three
   * are present; otherwise the previous values stay. The protocol, ip and port members are assumed
   * to be present with String and Number types.
   */
  void updateStatistics(@Nullable List<RTCStats> reports) {
    if (reports != null) {
      RTCStats candidatePair = null;
      RTCStats localCandidate = null;
      RTCStats remoteCandidate = null;

      final Iterator<RTCStats> iterator = reports.iterator();

      while (iterator.hasNext()) {
        final RTCStats report = iterator.next();

        switch (report.getType()) {
          case "candidate-pair":
            candidatePair = report;
            break;

          case "local-candidate":
            localCandidate = report;
            break;

          case "remote-candidate":
            remoteCandidate = report;
            break;
        }
      }

      if (candidatePair != null && localCandidate != null && remoteCandidate != null) {
        statistics = new SessionStatistics(
            (String) localCandidate.getMembers().get("protocol"),
            (String) localCandidate.getMembers().get("ip"),
            ((Number) localCandidate.getMembers().get("port")).intValue(),
            (String) remoteCandidate.getMembers().get("ip"),
            ((Number) remoteCandidate.getMembers().get("port")).intValue());
      }
    }
  }

  /**
   * Reconciles the model with a full snapshot. It first updates the conference itself, then
   * deletes local participants that are not online in the snapshot, then updates known online ones
   * and creates new ones. Example: local {a, b} and online {b, c} gives a deleted, b updated and c
   * created.
   */
  private void updateEntireModel(@NonNull JSONObject object) throws JSONException {
    updateModelItem("/", object);

    final JSONArray participants = object.getJSONArray("participants");
    final Set<String> onlineIds = new HashSet<>();

    for (int i = 0; i < participants.length(); ++i) {
      final JSONObject participant = participants.getJSONObject(i);

      if (participant.getBoolean("online")) {
        onlineIds.add(participant.getString("id"));
      }
    }

    // Walking from the end keeps the remaining indices valid if a deletion shrinks the list being
    // indexed.
    for (int i = conference.getParticipants().size() - 1; i >= 0; --i) {
      if (!onlineIds.contains(conference.getParticipants().get(i).getId())) {
        deleteModelItem("/participants/" + conference.getParticipants().get(i).getId());
      }
    }

    for (int i = 0; i < participants.length(); ++i) {
      final JSONObject participant = participants.getJSONObject(i);

      if (participant.getBoolean("online")) {
        if (conference.getParticipantById(participant.getString("id")) != null) {
          updateModelItem("/participants/" + participant.getString("id"), participant);
        } else {
          createModelItem("/participants/" + participant.getString("id"), participant);
        }
      }
    }
  }

  /**
   * A participant is added only when the resource says it is online. For a message, the sender is
   * checked against the application segment of the uri: a match fires the application callback,
   * and any other sender is looked up as a participant.
   */
  private void createModelItem(@NonNull String location, @NonNull JSONObject resource)
      throws JSONException {

    if (location.startsWith("/participants/")) {
      if (resource.getBoolean("online")) {
        final Participant participant = Participant.fromDTO(this, resource);

        this.conference.addParticipant(participant);
      }
    } else if (location.startsWith("/messages/")) {
      final String sentBy = resource.getString("sentBy");

      if (Objects.equals(sentBy, getApplicationId())) {
        fireOnMeReceivedMessageFromApplication(this.conference.getMe(), resource.getString("text"));
      } else {
        fireOnMeReceivedMessageFromParticipant(this.conference.getMe(), resource.getString("text"),
            this.conference.getParticipantById(sentBy));
      }
    }
  }

  /**
   * The root location updates the conference. A participant location updates that participant,
   * creates it if it is unknown, or deletes it when the resource reports it offline. Other
   * locations are ignored.
   */
  private void updateModelItem(@NonNull String location, @NonNull JSONObject resource)
      throws JSONException {

    if (location.equals("/")) {
      this.conference.update(resource);
    }  else if (location.startsWith("/participants/")) {
      if (resource.getBoolean("online")) {
        final Participant participant =
            this.conference.getParticipantById(location.substring("/participants/".length()));

        if (participant != null) {
          participant.update(resource);
        } else {
          createModelItem(location, resource);
        }
      } else {
        deleteModelItem(location);
      }
    }
  }

  /**
   * For the root and for "/participants/me", the conference is captured before MindSDK.exit2 so
   * the listener still receives it even if the field is cleared, as close() does. The "me" check
   * must come before the general participants prefix, which would also match it.
   */
  private void deleteModelItem(@NonNull String location) {
    if (location.equals("/")) {
      final Conference conference = this.conference;

      MindSDK.exit2(this);

      fireOnConferenceEnded(conference);
    } else if (location.startsWith("/participants/me")) {
      final Conference conference = this.conference;

      MindSDK.exit2(this);

      fireOnMeExpelled(conference.getMe());
    } else if (location.startsWith("/participants/")) {
      final Participant participant =
          this.conference.getParticipantById(location.substring("/participants/".length()));

      if (participant != null) {
        this.conference.removeParticipant(participant);

        participant.destroy();
      }
    }
  }

  /**
   * Applies the queued notifications in arrival order. A notification that fails to parse, or
   * lacks a needed field, is logged and skipped, and unknown types are ignored. The whole queue is
   * then cleared, including the skipped entries.
   */
  private void processNotifications() {
    final Iterator<String> iterator = notifications.iterator();

    while (iterator.hasNext()) {
      String notification = iterator.next();

      try {
        final JSONObject object = new JSONObject(notification);

        switch (object.getString("type")) {
          case "created":
            createModelItem(object.getString("location"), object.getJSONObject("resource"));
            break;

          case "updated":
            updateModelItem(object.getString("location"), object.getJSONObject("resource"));
            break;

          case "deleted":
            deleteModelItem(object.getString("location"));
            break;
        }
      } catch (JSONException error) {
        Log.w(LOGGER_TAG, "Can't parse notification `" + notification + "`", error);
      }
    }

    notifications.clear();
  }

  /**
   * The listener hears only real transitions, so a second FAILED in a row triggers no second
   * callback.
   */
  private void setState(@NonNull SessionState state) {
    if (this.state != state) {
      this.state = state;

      if (listener != null) {
        listener.onSessionStateChanged(this);
      }
    }
  }
}
