/*
 * Brings the server-side push registration in line with the current user and device token, as a
 * Callable that always returns an empty string. call reads the server push status, the device
 * token preference, the newest and last registered tokens, the registered user and the saved
 * status. It then either re-registers (deregistering the old token first), deregisters when the
 * device has no token, or does nothing. register posts an XML params document built by
 * constructPayload, and saved preferences change only when a response is non-empty.
 */
package oracle.apps.fnd.mobile.common.notifications;

import java.io.StringWriter;
import java.util.Locale;
import java.util.concurrent.Callable;

import oracle.adf.model.datacontrols.device.DeviceManagerFactory;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.util.Utility;
import oracle.apps.fnd.mobile.common.db.DAOConstants;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;
import oracle.apps.fnd.mobile.common.utils.PrefUtil;
import oracle.maf.api.dc.ws.rest.RestServiceAdapter;
import oracle.maf.api.dc.ws.rest.RestServiceAdapterFactory;

import org.kxml2.io.KXmlSerializer;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class PushRegisterThread implements Callable<String> {

    @Override
    public String call() {
        AppLogger.logError(PushRegisterThread.class,"call","BEGIN");

        // Written by PushParamsUtil.validatePushSettings. The value NOT_CONFIGURED turns off both
        // registration paths below.
        String pushStausServerPref = PrefUtil.getPreference("GLOBAL",
                                                      "CC_LOGIN",
                                                      "SERVER_PREFERENCE_PUSH_STATUS");
        AppLogger.logError(PushRegisterThread.class,"call","Push Status (Server) => " + pushStausServerPref);

        // False when the saved new token is the literal "NULL", which sends control to the
        // deregistration branch.
        boolean pushStausDevicePref = PushParamsUtil.devicePreferenceForPushNotifications();
        AppLogger.logError(PushRegisterThread.class,"call","Push Status (Device) => " + pushStausDevicePref);

        // Token saved by EBSPushEventListener.onOpen when the framework supplies a new one.
        String pushTokenNew = PrefUtil.getPreference("GLOBAL",
                                                     "CC_LOGIN",
                                                     "APP_PREFERENCE_TOKEN_ID_NEW");
        AppLogger.logError(PushRegisterThread.class,"call","Push Token (New) => " + pushTokenNew);

        String pushTokenRegistered = PrefUtil.getPreference("GLOBAL",
                                                             "CC_LOGIN",
                                                             "APP_PREFERENCE_TOKEN_ID_REGISTERED");
        AppLogger.logError(PushRegisterThread.class,"call","Push Token Registered => " + pushTokenRegistered);

        String pushRegisteredUser = PrefUtil.getPreference("GLOBAL",
                                                           "CC_LOGIN",
                                                           "APP_PREFERENCE_PUSH_REGISTERED_USER");
        AppLogger.logError(PushRegisterThread.class,"call","Push Token Registered for User => " + pushRegisteredUser);

        String appRegistrationStatus = PrefUtil.getPreference("GLOBAL",
                                                              "CC_LOGIN",
                                                              "APP_PREFERENCE_PUSH_STATUS");
        AppLogger.logError(PushRegisterThread.class,"call","App Registration Status => " + appRegistrationStatus);

        // Compared below with the user saved at the last successful registration.
        String currentloggedUser = AppsUtil.getELString(AppsUtil.getCurrentUserName().toUpperCase(Locale.US));

        if(!"NOT_CONFIGURED".equals(pushStausServerPref) && pushStausDevicePref) {
            // Registration is redone when the user, the token or the status differs from what was
            // saved. For example, the same token with a different user still deregisters and
            // registers again. pushTokenNew and appRegistrationStatus are dereferenced here, so
            // both preferences must be non-null on this branch.
            if((!currentloggedUser.equals(pushRegisteredUser)) ||
               (!pushTokenNew.equals(pushTokenRegistered)) ||
               (!appRegistrationStatus.equals("REGISTERED"))) {
                //de-register the old/null push token for the older user
                if(!Utility.isEmpty(pushRegisteredUser) && !Utility.isEmpty(pushTokenRegistered)) {
                    // Deregistration needs both a saved user and a saved token. Its result is not
                    // checked, so a failed deregister does not stop the new registration.
                    AppLogger.logError(PushRegisterThread.class,"run","Deregistering Push for user " + pushRegisteredUser + " with Push Token " + pushTokenRegistered);
                    register("DEREGISTER", pushTokenRegistered);
                }
                //register for the new push token for the new user
                AppLogger.logError(PushRegisterThread.class,"run","Registring with new user token " + pushTokenNew);
                // An empty new token skips registration and leaves every saved preference
                // unchanged.
                if(!Utility.isEmpty(pushTokenNew)) {
                    String response = register("REGISTER", pushTokenNew);
                    //if registered save in prefernces
                    if(!Utility.isEmpty(response)) {
                        // All three are written together only after a non-empty response, so a
                        // later run with the same user and token finds everything matching and
                        // sends nothing.
                        PrefUtil.savePreferenceForUser("APP_PREFERENCE_PUSH_REGISTERED_USER",currentloggedUser,"GLOBAL","CC_LOGIN",DAOConstants.ENGLISH_LANGUAGE_CODE);
                        PrefUtil.savePreferenceForUser("APP_PREFERENCE_TOKEN_ID_REGISTERED",pushTokenNew,"GLOBAL","CC_LOGIN",DAOConstants.ENGLISH_LANGUAGE_CODE);
                        PrefUtil.savePreferenceForUser("APP_PREFERENCE_PUSH_STATUS","REGISTERED","GLOBAL","CC_LOGIN",DAOConstants.ENGLISH_LANGUAGE_CODE);
                    }
                }
            }
        } else if(!"NOT_CONFIGURED".equals(pushStausServerPref) && !pushStausDevicePref && !Utility.isEmpty(pushTokenRegistered)) {
            // The device has no token but one is still registered, so it is deregistered. The
            // saved registration is cleared only when the server answered, which means a failed
            // call leads to another attempt on the next run.
            String response = register("DEREGISTER", pushTokenRegistered);
            if(!Utility.isEmpty(response)) {
                PrefUtil.deleteUserPreference("GLOBAL", "APP_PREFERENCE_PUSH_REGISTERED_USER", "CC_LOGIN");
                PrefUtil.deleteUserPreference("GLOBAL", "APP_PREFERENCE_TOKEN_ID_REGISTERED", "CC_LOGIN");
                PrefUtil.deleteUserPreference("GLOBAL", "APP_PREFERENCE_PUSH_STATUS", "CC_LOGIN");
            }
        } else if("NOT_CONFIGURED".equals(pushStausServerPref) && "ENABLED".equals(pushStausServerPref)) {
        }
        return "";
    }

    //Register or de-register based on the received parameter
    private String register(String registerType, String token_id) {
        String response = "";
        String request = "";

        try {
            // Uses a fresh adapter for each request, with a retry limit of zero, and takes its
            // host from the connection named EBSRestConn.
            RestServiceAdapter restServiceAdapter = RestServiceAdapterFactory.newFactory().createRestServiceAdapter();
            restServiceAdapter.clearRequestProperties();
            restServiceAdapter.setConnectionName("EBSRestConn");
            restServiceAdapter.setRequestMethod("POST");
            restServiceAdapter.setRetryLimit(0);
            restServiceAdapter.setRequestURI("/OA_HTML/RF.jsp?function_id=MPUSHREGISTER");
            restServiceAdapter.addRequestProperty("Content-Type", "application/xml");

            //Construct payload with parameter values
            String params[][] = {
                                 { "action", registerType },
                                 { "platform", (DeviceManagerFactory.getDeviceManager().getOs()).toUpperCase(Locale.US) },
                                 { "appBundleId", AdfmfContainerUtilities.getApplicationInformation().getId() },
                                 { "regId", token_id },
                                 { "deviceLang", Locale.getDefault().toLanguageTag() } };
            
            // Each pair becomes one named parameter: the action, the upper-cased OS name, the app
            // id, the token and the default locale's language tag.
            request = constructPayload(params);
            
            AppLogger.logError(PushRegisterThread.class,"register","Push Register Request => " + request);
            response = restServiceAdapter.send(request);
            AppLogger.logError(PushRegisterThread.class,"register","Push Register Response => " + response);
            return response;
        } catch(Exception e) {
            AppLogger.logError(PushRegisterThread.class,"register","Exception when Registering for Push => " + AppsUtil.message(e));
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Serializes the pairs in UTF-8 as a params element holding one param element per pair, with
     * the first string as its name attribute and the second as its text. The placeholder names
     * passed to createElement are replaced by setName. On an exception it logs and returns
     * whatever was written so far, possibly an empty string.
     */
    private String constructPayload(String[][] data) {
        Document doc = new Document();
        KXmlSerializer serializer = new KXmlSerializer();
        StringWriter writer = new StringWriter();
        
        try {
            Element elParams = doc.createElement("", "parent");
            elParams.setName("params");

            // Each child is added at index i, so the output keeps the order of the input array.
            for(int i = 0; i < data.length; i++) {
                Element elParam = doc.createElement("", "child");
                elParam.setName("param");
                elParam.setAttribute(null, "name", data[i][0]);
                elParam.addChild(0, Node.TEXT, data[i][1]);
                elParams.addChild(i, Node.ELEMENT, elParam);
            }

            doc.addChild(0, Node.ELEMENT, elParams);
            doc.setEncoding("UTF-8");

            serializer.setOutput(writer);
            doc.write(serializer);

        } catch(Exception e) {
            AppLogger.logError(PushRegisterThread.class,"constructPayload",AppsUtil.message(e));
        }
        return writer.toString();
    }
}
