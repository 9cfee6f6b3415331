package reactive;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

/**
 * Work that runs once subscribed: on the scheduler given to subscribeOn, else on the caller's
 * thread.
 */
public class ReactiveSource {
    private final Consumer<ReactiveEmitter> source;
    private final Executor scheduler;

    private ReactiveSource(Consumer<ReactiveEmitter> source, Executor scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    public static ReactiveSource create(Consumer<ReactiveEmitter> source) {
        return new ReactiveSource(source, Runnable::run);
    }

    public ReactiveSource subscribeOn(Executor scheduler) {
        return new ReactiveSource(source, scheduler);
    }

    /**
     * onFinished runs when the source returns, onError with what it threw instead.
     */
    public void subscribe(Runnable onFinished, Consumer<Throwable> onError) {
        scheduler.execute(() -> {
            try {
                source.accept(new ReactiveEmitter());
            } catch (Throwable error) {
                onError.accept(error);
                return;
            }
            onFinished.run();
        });
    }
}
