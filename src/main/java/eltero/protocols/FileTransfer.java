/*
 * Carries one file's name, size and full contents as a serializable NetworkProtocol message. The
 * constructor reads the whole file into memory, and saveFile writes those bytes back under a
 * chosen directory.
 */
package eltero.protocols;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Provides means to send a file to a destination
 */
public class FileTransfer extends NetworkProtocol {

    private static final long serialVersionUID = 1L;

    private final String fileName;
    private final long fileSize;
    private final byte[] fileContent;

    public FileTransfer(File file) throws IOException {
        fileName = file.getName();
        fileSize = file.length();
        fileContent = Files.readAllBytes(file.toPath());
    }

    /**
     * Creates the required directory if it does not exist and saves the file
     */
    public void saveFile(Path destDir) throws IOException {
        Path baseDir = destDir.toAbsolutePath().normalize();
        Path target = baseDir.resolve(fileName).normalize();
        // Both paths are made absolute and normalized before the check, so names that leave
        // destDir or land on it are refused before any directory is created. For example, "../x"
        // resolves to the parent and "." resolves to baseDir itself.
        if (!target.startsWith(baseDir) || target.equals(baseDir))
            throw new IOException("Invalid file name: " + fileName);

        Files.createDirectories(destDir);
        // Files.write with no options creates the target or truncates it, so an existing file with
        // the same name is replaced.
        Files.write(target, fileContent);
    }

    @Override
    public String toString() {
        return header + "FileTransfer{" +
                "fileName='" + fileName + '\'' +
                ", fileSize=" + fileSize +
                '}';
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public byte[] getFileContent() {
        return fileContent;
    }
}
