package storage;

import java.io.File;

/**
 * Whether a folder can take recordings: it must exist, be a folder and be writable. ActivityMain
 * turns the record button red when it cannot.
 */
public final class FileStatus {

    private final boolean error;

    private FileStatus(boolean error) {
        this.error = error;
    }

    public static FileStatus check(File folder) {
        return new FileStatus(!(folder.isDirectory() && folder.canWrite()));
    }

    public boolean hasError() {
        return error;
    }
}
