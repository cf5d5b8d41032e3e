package oracle.adfmf.framework.event;

import oracle.adfmf.framework.exception.AdfException;

/**
 * Stand-in for the host's event listener: open, message and error.
 */
public interface EventListener {
    void onOpen(String token);

    void onMessage(Event event);

    void onError(AdfException adfException);
}
