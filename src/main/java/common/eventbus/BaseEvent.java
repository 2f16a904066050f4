package common.eventbus;

/**
 * Base of the app's event holders; the events themselves are their nested classes.
 */
public class BaseEvent {
}
