/*
 * Callback through which EBSPushEventListener forwards each received push message.
 */
package oracle.apps.fnd.mobile.common.notifications;

import oracle.adfmf.framework.event.Event;

public interface PushEventListener {
    public void onMessage(Event event);
}
