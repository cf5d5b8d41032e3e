/*
 * Backs the diagnostics switch. enableLog reacts to the switch's value change by persisting the
 * user's DIAGNOSTICS_FLAG preference through setDiagnosticsOn and setting the application logger
 * to FINE or SEVERE. The getter rereads the stored state from AppsUtil on each call, and
 * property-change events let the bound UI track the flag.
 */
package oracle.apps.fnd.mobile.common.beans;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.adfmf.amx.event.ValueChangeEvent;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.adfmf.util.Utility;
import oracle.apps.fnd.mobile.common.db.DAOConstants;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;
import oracle.apps.fnd.mobile.common.utils.PreferenceStore;

public class LoggingPageBean
{  
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);  
    private boolean diagnosticsOn = false;

    public LoggingPageBean()
    {
        super();
    }

    public void setDiagnosticsOn(boolean diagnosticsOn)
    {
        boolean oldDiagnosticsOn = this.diagnosticsOn;
        this.diagnosticsOn = diagnosticsOn;
        String diagnosticsState = diagnosticsOn ? "ON" : "OFF";
        // Stored as "ON" or "OFF" under the current user name, so the setting is per user; the
        // change event with the old and new values is fired afterwards.
        PreferenceStore.setPreference(AppsUtil.getCurrentUserName() ,"CC_LOGIN", "DIAGNOSTICS_FLAG", diagnosticsState,DAOConstants.ENGLISH_LANGUAGE_CODE);
        
        propertyChangeSupport.firePropertyChange("diagnosticsOn", oldDiagnosticsOn, diagnosticsOn);
    }

    public boolean isDiagnosticsOn()
    {
        // Overwrites the field from AppsUtil on every read, so the value returned follows the
        // stored state and not only the last setter call.
        diagnosticsOn = AppsUtil.isDiagnosticsOn();        
        return diagnosticsOn;
    }
        
    public void enableLog(ValueChangeEvent valueChangeEvent) {
      /* set the diagnostics flag and log level according to the new switch value */
        
      String value = valueChangeEvent.getNewValue().toString();
         
      String fine = "FINE";
      String severe = "SEVERE";
      Logger logger = Utility.ApplicationLogger;
      Level newLevel = null;
          
      // Only the exact text "true" turns diagnostics on at FINE. Any other value, such as "false"
      // or "TRUE", turns them off at SEVERE.
      if("true".equals(value)) {
          setDiagnosticsOn(true);
          newLevel = Level.parse(fine);
          logger.setLevel(newLevel);
          AppLogger.logInfo(this.getClass(), "enableLog", "Logging info log - Level set is :: "+newLevel);
          AppLogger.logError(this.getClass(), "enableLog", "Logging severe log - Level set is :: "+newLevel);
      } else {
          // On switch-off, the msgRendered binding is set to "false" before the flag is stored.
          AppsUtil.setELString("#{bindings.msgRendered.inputValue}", "false");
          setDiagnosticsOn(false);
          newLevel = Level.parse(severe);
          logger.setLevel(newLevel);
          AppLogger.logInfo(this.getClass(), "enableLog", "Logging info log - Level set is :: "+newLevel);
          AppLogger.logError(this.getClass(), "enableLog", "Logging severe log - Level set is :: "+newLevel);
     }
    }
    
    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }
    
    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

}
