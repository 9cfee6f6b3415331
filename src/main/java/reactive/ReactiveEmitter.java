package reactive;

/**
 * What a ReactiveSource hands its source while it runs.
 */
public class ReactiveEmitter {
}
