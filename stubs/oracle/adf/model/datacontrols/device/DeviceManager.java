package oracle.adf.model.datacontrols.device;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;

/**
 * Stand-in for the host's device manager: the OS the host set, read from #{deviceScope.device.os}.
 */
public class DeviceManager {
    public String getOs() {
        return (String) AdfmfJavaUtilities.getValueExpression("#{deviceScope.device.os}", String.class)
            .getValue(AdfmfJavaUtilities.getELContext());
    }
}
