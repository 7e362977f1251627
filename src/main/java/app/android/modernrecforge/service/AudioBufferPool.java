/*
 * Queues audio buffers first in, first out, between callers of put and take, and moves older
 * buffers to serialized temporary files in the given directory when the in-memory list grows past
 * a limit. take drains buffers loaded back from disk first, then the oldest spill file, and only
 * then memoryBuffers, so buffers leave in the order they arrived. All lists and count are guarded
 * by the memoryBuffers monitor, which also carries the wait and notify between the two sides.
 */
package app.android.modernrecforge.service;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedList;

class AudioBufferPool {

    private final LinkedList<GainBuffer> memoryBuffers = new LinkedList<>();
    private final LinkedList<GainBuffer> loadedBuffers = new LinkedList<>();
    /**
     * Paths of spill files, oldest first; each file holds one serialized list of buffers.
     */
    private final LinkedList<String> spillFiles = new LinkedList<>();
    /**
     * Counts buffers put and not yet taken, whether they sit in memory, in loadedBuffers or in a
     * spill file.
     */
    private int count = 0;
    private int fileCounter = 0;
    private int maxInMemory = 300;
    private String directory;

    AudioBufferPool(String dir) {
        directory = dir;
        // Makes the file names built in put join directory and name with a slash, e.g. "cache"
        // becomes "cache/".
        if (!dir.endsWith("/")) directory += "/";
    }

    public GainBuffer take() throws InterruptedException {
        synchronized (memoryBuffers) {
            // Spilled buffers are older than anything in memoryBuffers, so they must be used up
            // first to keep the order.
            if (loadedBuffers.isEmpty()) {
                if (spillFiles.isEmpty()) {
                    // wait until a buffer is put, checking every 100ms
                    while (memoryBuffers.isEmpty()) {
                        try {
                            // The timed wait re-checks every 100 ms even if a notify is missed.
                            memoryBuffers.wait(100);
                        } catch (InterruptedException e) {
                            throw e;
                        }
                    }
                    count--;
                    return memoryBuffers.removeFirst();
                }
                try {
                    // load the oldest spilled buffers back from disk
                    String fileName = spillFiles.removeFirst();
                    // The whole spilled list is read back and moved into loadedBuffers, and only
                    // then is the file deleted.
                    ObjectInputStream oi = new ObjectInputStream(new FileInputStream(fileName));
                    try {
                        LinkedList<GainBuffer> temp = (LinkedList<GainBuffer>) oi.readObject();
                        while (!temp.isEmpty()) {
                            loadedBuffers.add(temp.removeFirst());
                        }
                    } catch (ClassNotFoundException cnf) {
                        cnf.printStackTrace();
                    } finally {
                        oi.close();
                    }
                    new File(fileName).delete();
                } catch (IOException io) {
                    // The IOException leaves take unchecked, even though take declares only
                    // InterruptedException.
                    throw rethrow(io);
                }
            }
            count--;
            return loadedBuffers.removeFirst();
        }
    }

    public void put(GainBuffer next) {
        synchronized (memoryBuffers) {
            // spill to disk
            if (memoryBuffers.size() > maxInMemory) {
                try {
                    String fileName = directory + "audio" + fileCounter + ".tmp";
                    ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(fileName));
                    try {
                        os.writeObject(memoryBuffers);
                    } finally {
                        os.close();
                    }
                    spillFiles.add(fileName);
                    fileCounter++;
                    memoryBuffers.clear();
                } catch (IOException io) {
                    io.printStackTrace();
                }
            }
            memoryBuffers.add(next);
            count++;
            memoryBuffers.notify();
        }
    }

    public void setMaxInMemory(int bufferSize) {
        // Sets the limit to two million divided by bufferSize, e.g. 4096 gives 488; a bufferSize
        // of zero throws ArithmeticException.
        maxInMemory = 2000000 / bufferSize;
    }

    /*
     * Number of buffers put and not yet taken.
     */
    public int size() {
        synchronized (memoryBuffers) {
            return count;
        }
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is needed, while
        // the original checked exception is what actually propagates.
        throw (T) thrown;
    }
}
