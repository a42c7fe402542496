package ads.concurrent;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import core.TaskManagerProvider;
import utils.HttpRequest;
import app.util.LogStubsKt;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Entry class for handling {@link HttpRequest}s to fetch a text file from a server.
 */
public final class RemoteFileOperation implements Callable {

	/**
	 * Where the remote file resides
	 */
	private String path;
	
	/**
	 * Makes a remote file download request
	 * @param url where the remote file resides
	 * @return the submitted task's {@code Future}, or null if the task manager is not available
	 */
	@Nullable
	public static Future<String> submit(@NonNull String url) {
		// Returns null instead of queueing when the task manager is unavailable, so callers must
		// check before calling get.
		if (TaskManagerProvider.getInstance().isAvailable()) {
            return TaskManagerProvider.getInstance().submit(new RemoteFileOperation(url));
        } else {
            return null;
        }
	}

    /**
     * Constructor. Private, but needed by {@link #submit(String)}
     *
     * @param url
     *         where the remote file resides
     */
    private RemoteFileOperation(@NonNull String url) {
        path = url;
    }

    @Override
	public final Object call() {
		return readContent();
	}

	/**
	 * Downloads the file
	 *
	 * @return file content, or {@code null}, in case of failure
	 */
	@Nullable
	private String readContent() {
		try {
			final HttpRequest request = HttpRequest.forUrl(path);
            final HttpRequest oracle = request.execute();
            final Object response = oracle.getContent();
            // Throws ClassCastException if the content is not a String; only IOException is caught
            // below.
            return String.class.cast(response);
		} catch (IOException e) {
			LogStubsKt.logError("RemoteFileOperation", e.getMessage());
		}
		// Reached only after an IOException was logged.
		return null;
	}
}
