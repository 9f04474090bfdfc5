package eltero.commons.update;

import java.io.File;

import org.apache.commons.net.io.CopyStreamAdapter;

/**
 * What GithubAutoUpdater needs to know: where the releases are, what to download and what to run
 * on the way.
 */
public interface IGithubAutoUpdaterConfig {

    String getOwner();

    String getRepo();

    /**
     * "latest" or the tag of a release.
     */
    String getTag();

    /**
     * Compared with endsWith against asset names; the first match wins.
     */
    String getTargetAssetEnding();

    String getLocalTempDir();

    /**
     * When true, any found asset counts as an update, whatever its version.
     */
    boolean isForceUpdate();

    String getCurrentVersion();

    /**
     * May be null when no progress is wanted.
     */
    CopyStreamAdapter getProgressAdapter();

    Runnable getUpdateAvailableCallback();

    /**
     * Called with the version found by the last check, before the download starts.
     */
    Runnable getBeforeDownloadCallback(String latestVersion);

    Runnable getDownloadCompleteCallback(File downloadedFile);

    Runnable getInstallCallback(File downloadedFile);
}
