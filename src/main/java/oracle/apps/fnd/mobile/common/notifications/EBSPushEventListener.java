/*
 * Receives push-notification lifecycle events from the framework. It stores each new device token
 * as a global preference, forwards incoming messages to an optional PushEventListener, and writes
 * errors into application scope where other code can read them.
 */
package oracle.apps.fnd.mobile.common.notifications;

import oracle.adfmf.framework.event.Event;
import oracle.adfmf.framework.event.EventListener;
import oracle.adfmf.framework.exception.AdfException;
import oracle.apps.fnd.mobile.common.db.DAOConstants;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;
import oracle.apps.fnd.mobile.common.utils.PrefUtil;

public class EBSPushEventListener implements EventListener {

    /**
     * May be null, in which case onMessage only logs.
     */
    private PushEventListener pushEventListener;

    public EBSPushEventListener(PushEventListener pushLnr) {
        this.pushEventListener = pushLnr;
    }

    @Override
    public void onOpen(String token) {
        AppLogger.logError(this.getClass(), "onOpen", "Push Token Received => " + token);
        // Saved under APP_PREFERENCE_TOKEN_ID_NEW, which PushRegisterThread compares with the
        // registered token to decide whether to register again.
        PrefUtil.savePreferenceForUser("APP_PREFERENCE_TOKEN_ID_NEW", token, "GLOBAL",
                                       "CC_LOGIN", DAOConstants.ENGLISH_LANGUAGE_CODE);
    }

    @Override
    public void onMessage(Event event) {
        // The cast assumes the payload is a String; any other payload type throws
        // ClassCastException.
        String msg = (String)event.getPayload();
        AppLogger.logInfo(this.getClass(), "onMessage", "Push Notification Message Received => " + msg);

        //Pass the message received to the listener
        if(pushEventListener != null) {
            this.pushEventListener.onMessage(event);
        }
    }

    @Override
    public void onError(AdfException adfException) {
        AppLogger.logError(this.getClass(), "onError", "Push Message Error => " + adfException.getMessage() +
                           "\nSeverity => " + adfException.getSeverity() + "\nType => " + adfException.getType());
        // Stores the full toString of the exception, not only its message.
        AppsUtil.setELString("#{applicationScope.push_errorMessage}", adfException.toString());
    }
}
