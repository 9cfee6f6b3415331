package schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The executors that work is handed to.
 */
public class SchedulerProvider {
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

    /**
     * One shared thread, off the caller's, that runs background work in the order it is given.
     */
    public static ExecutorService background() {
        return BACKGROUND;
    }
}
