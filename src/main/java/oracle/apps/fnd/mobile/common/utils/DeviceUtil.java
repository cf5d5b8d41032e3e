package oracle.apps.fnd.mobile.common.utils;

import oracle.adf.model.datacontrols.device.DeviceManagerFactory;

/**
 * Facts about the device the application runs on.
 */
public class DeviceUtil {

    public DeviceUtil() {
        super();
    }

    /**
     * True when the device OS is Android, in any case.
     */
    public static boolean isAndroid() {
        return "Android".equalsIgnoreCase(DeviceManagerFactory.getDeviceManager().getOs());
    }
}
