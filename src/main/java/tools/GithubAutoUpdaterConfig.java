/*
 * Supplies fixed settings for the GitHub-release auto-updater: the repository and tag to query,
 * the asset suffix to pick, a temp directory and the running version. It also supplies callbacks
 * for the updater's stages. Three of the four callbacks do nothing; the install callback unpacks
 * the downloaded archive and reboots.
 */
package tools;

import java.io.File;
import java.io.IOException;

import org.apache.commons.net.io.CopyStreamAdapter;

import eltero.commons.update.IGithubAutoUpdaterConfig;

public class GithubAutoUpdaterConfig implements IGithubAutoUpdaterConfig {

    @Override
    public String getOwner() {
        return "ExampleVendor";
    }

    @Override
    public String getRepo() {
        return "eltero-firmware";
    }

    @Override
    public String getTag() {
        return "latest";
    }

    @Override
    public String getTargetAssetEnding() {
        return ".zip";
    }

    @Override
    public String getLocalTempDir() {
        return "/usr/local/Eltero/temp/";
    }

    @Override
    public boolean isForceUpdate() {
        return false;
    }

    @Override
    public String getCurrentVersion() {
        return "1.3.0";
    }

    @Override
    public CopyStreamAdapter getProgressAdapter() {
        return null;
    }

    @Override
    public Runnable getUpdateAvailableCallback() {
        return () -> {

        };
    }

    @Override
    public Runnable getBeforeDownloadCallback(String latestVersion) {
        return () -> {

        };
    }

    @Override
    public Runnable getDownloadCompleteCallback(File downloadedFile) {
        return () -> {

        };
    }

    @Override
    public Runnable getInstallCallback(File downloadedFile) {
        return () -> {
            // exec starts the shell and returns without waiting, so this catch only sees failures
            // to launch it, not unzip or reboot errors.
            try {
                /* file path is passed as a positional argument, not spliced into the script */
                String[] commands = {"/bin/bash", "-c", "sudo unzip -o \"$1\" && sudo reboot", "bash", downloadedFile.getPath()};
                // With bash -c, the word after the script becomes $0 and the file path becomes $1.
                // unzip -o overwrites files without asking and, with no target directory given,
                // extracts into the JVM's working directory. reboot runs only if unzip exits
                // successfully.
                Runtime.getRuntime().exec(commands);
            } catch (IOException e) {
                e.printStackTrace();
            }
        };
    }
}
