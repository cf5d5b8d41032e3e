/*
 * Loads the bundled ebs.properties resource into one static map of trimmed string values, which
 * getPropsMap hands out directly. readProperties must run before the map holds anything. Calling
 * it again overwrites equal keys and never removes old ones.
 */
package oracle.apps.fnd.mobile.common.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * The Class PropertiesReader to store the properties read from ebs.properties
 *
 */
public class PropertiesReader {

/** The properties file location. */
  private static final String fileName = ".adf/META-INF/ebs/ebs.properties";

  private Properties properties;
  private static final Class className = PropertiesReader.class;
  private static PropertiesReader propertiesReader = null;
  /**
   * Shared by all callers and returned without copying, so changes made through getPropsMap are
   * seen everywhere.
   */
  private static Map<String, String> propertiesMap = new HashMap<String, String>();

  public static Map<String, String> getPropsMap() {
    return propertiesMap;
  }

  public static void readProperties() throws Exception {
    BufferedReader br = null;    
    try {
      String key = null;
      String value;
      ClassLoader cl = Thread.currentThread().getContextClassLoader();
      // If the resource is absent, this stream is null and building the reader throws; the catch
      // below logs it and leaves the map unchanged.
      InputStream is = cl.getResourceAsStream(fileName);
      br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
      
      Properties properties = new Properties();
      properties.load(br);
      
      Set<Object> propertyKeys = properties.keySet();
      
        
       for (Object keyObj : propertyKeys) {
         key = (String)keyObj;
         value = (String) properties.get(key);
         // Properties.load keeps trailing spaces of a value, so trimming turns "true " into
         // "true".
         value = value.trim();
         propertiesMap.put(key,value);
         
       }
                  
    } catch (Exception e) {
      AppLogger.logException(className, "insertValue", e);
    } finally {
      try {
        if (br != null)
          br.close();
      } catch (IOException ex) {
        ex.printStackTrace();
      }
    }    
  }
}
