/*
 * Runs a unit of Work, whose run produces a value of type T, and returns that value.
 */
package work;

public interface WorkRunner {
    interface Work<T> {
        T run();
    }

    <T> T run(Work<T> work);
}
