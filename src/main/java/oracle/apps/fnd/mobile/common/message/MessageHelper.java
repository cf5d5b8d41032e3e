/*
 * Shows or clears the shared message by invoking methods by name on the data control registered as
 * "MessageDetailsDC", rather than holding a reference to that object. displayMessage fills all
 * three message fields and forces the rendered flag to "true", while reset calls the control's own
 * reset.
 */
package oracle.apps.fnd.mobile.common.message;

import java.util.ArrayList;
import java.util.List;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfInvocationException;

public class MessageHelper{

    public MessageHelper() {
    }

    /**
     * Builds three parallel lists of names, values and types whose positions must line up with the
     * three parameters of setMessageDetails. Any invocation failure is swallowed, so if the
     * control cannot be reached the screen stays unchanged and the caller is not told.
     */
    public void displayMessage(String messageType,String messageText) {
        List pnames = new ArrayList();
        List params = new ArrayList();
        List ptypes = new ArrayList();

        pnames.add("msgType");
        ptypes.add(String.class);
        params.add(messageType);

        // msgText is always passed, null included, so the call matches the three-argument method.
        pnames.add("msgText");
        ptypes.add(String.class);
        params.add(messageText);

        pnames.add("msgRendered");
        ptypes.add(String.class);
        params.add("true");

        try {
            AdfmfJavaUtilities.invokeDataControlMethod("MessageDetailsDC",
                                                       null,
                                                       "setMessageDetails",
                                                       pnames,
                                                       params,
                                                       ptypes);
        } catch(AdfInvocationException e) {
            //Do nothing
        }
    }
    
    /*
     * Resets the message display
     */
    public void reset() {
        // Empty lists match the no-argument reset method.
        try {
            List pnames = new ArrayList();
            List params = new ArrayList();
            List ptypes = new ArrayList();

            AdfmfJavaUtilities.invokeDataControlMethod("MessageDetailsDC",
                                                       null,
                                                       "reset",
                                                       pnames,
                                                       params,
                                                       ptypes);
        } catch(AdfInvocationException e) {
            //Do nothing
        }
    }
}
