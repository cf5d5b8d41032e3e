package oracle.adf.model.datacontrols.device;

/**
 * Stand-in for the host's device manager factory.
 */
public class DeviceManagerFactory {
    private static final DeviceManager deviceManager = new DeviceManager();

    public static DeviceManager getDeviceManager() {
        return deviceManager;
    }
}
