/*
 * Builds and upgrades the app's local encrypted SQLite database. initializeDatabase first copies a
 * few user and server preference values from the old database file into two static maps. It then
 * encrypts the new database, creates the preference tables and any tables from a SQL script,
 * stores the bundled properties, and writes the saved values back, using defaults for values that
 * are missing. The two maps are the only state shared between steps, so extraction must run before
 * the old file is deleted and before the initialize methods read them. createTable and dropTable
 * build DDL text, commit on the connection from DBConnectionFactory and report most failures
 * through their boolean result rather than an exception.
 */
package oracle.apps.fnd.mobile.common.db;

import SQLite.JDBCDataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.api.GeneratedPassword;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.PrefUtil;
import oracle.apps.fnd.mobile.common.utils.PreferenceStore;
import oracle.apps.fnd.mobile.common.utils.PropertiesReader;

public class DBUtil {
    private static final String DROP_TABLE = "DROP TABLE IF EXISTS";
    private static final String CREATE_TABLE = "CREATE TABLE";
    /**
     * Values read from the old database's APP_PREFERENCES rows for user DEFAULT, keyed by
     * preference name. extractCurrentAppUserPreferences fills it and
     * initializeAppUserPreferencesTable reads it within one initializeDatabase run.
     */
    private static final Map<String, String> oldPreferencesMap = new HashMap<String, String>();
    /**
     * Old server preference values stored under the names used in the new table, so
     * initializeAppServerPreferences can look them up by those names. For example, the old
     * APPS_MOBILE_IDLE_TIMEOUT value is kept under IdleTimeOutValue.
     */
    private static final Map<String, String> oldServerPreferencesMap =
        new HashMap<String, String>();
    private static final Class className = DBUtil.class;

    public DBUtil() {
        super();
    }

    /**
     * Returns the static map itself, not a copy, so callers see what the latest initializeDatabase
     * run extracted. The map is empty after a run that found no old database file.
     */
    public static Map<String, String> getOldServerPreferencesMap() {
        return oldServerPreferencesMap;
    }

    /**
     * initializes the database
     */
    public static void initializeDatabase(String databaseName) throws Exception {
        AppLogger.logInfo(className, "initializeDatabase", "Starting to initialize the database");
        try {
            // The properties are read before any database work, so a failure here is logged and
            // rethrown before the old file is touched.
            Map<String, String> ebsPropertiesMap = PropertiesReader.getPropsMap();
            // Values from an earlier upgrade in this process are not applied again.
            oldPreferencesMap.clear();
            oldServerPreferencesMap.clear();
            // 1. fetch the current values of few properties from old db
            File dbFile =
                new File(AdfmfJavaUtilities.getDirectoryPathRoot(1) +
                         "/" + DBConnectionFactory.OLD_DB_NAME + ".db");
            // Extraction happens only when the old file is present. Otherwise both maps stay empty
            // and the initialized preferences take their defaults, except LAST_UPDATED_DATE, which
            // is then passed as null.
            if (dbFile.exists()) {
                extractCurrentAppUserPreferences();
                extractCurrentServerPreferences();
            }
            // 2. get the password for db
            // fetch db name
            String dirPath =
                AdfmfJavaUtilities.getDirectoryPathRoot(1);
            String connStr =
                new StringBuilder("jdbc:sqlite:").append(dirPath).append("/").append(DBConnectionFactory.DB_NAME).append(".db").toString();
            // This connection comes straight from the data source rather than DBConnectionFactory
            // and is used only to set the encryption key on the new file. It is closed before any
            // table is created, and createTable and the script runner then get their connections
            // from DBConnectionFactory.
            Connection conn = new JDBCDataSource(connStr).getConnection();
            char[] password =
                GeneratedPassword.setPassword("com.oraclecorp.internal.ent2.ebs.LoginCC",
                                              "cclogin");
            AdfmfJavaUtilities.encryptDatabase(conn, new String(password));
            conn.setAutoCommit(false);
            conn.close();
            // 3. create login properties table and populate all properties
            createAppUserPreferencesTable();
            // createCustomTables runs after this and reads its script location as a GLOBAL
            // CC_LOGIN preference, the same scope these properties are saved under.
            populateEBSProperties(ebsPropertiesMap);
            // 4. create all custom tables
            createCustomTables();
            // 5. create the server preferences table
            createAppServerPreferencesTable();
            // 6. initialize few properties whose values has to be fetched from old db
            initializeAppUserPreferencesTable();
            // Both calls read the maps filled at the start and insert into the tables created
            // above, so they must come after table creation.
            initializeAppServerPreferences();
            // add app version to the table
            String appVersion =
                AdfmfContainerUtilities.getApplicationInformation().getVersion();
            PreferenceStore.setPreference("GLOBAL", "CC_LOGIN", "APP_VERSION", appVersion,
                                          DAOConstants.ENGLISH_LANGUAGE_CODE);
            //7. delete the old db 
            DBConnectionFactory.deleteOldDB();
          //8. delete the cclogin db in case the old db name is not cclogin
            if (!"cclogin".equals(DBConnectionFactory.OLD_DB_NAME)) {
              // When OLD_DB_NAME is cclogin this step is skipped, leaving that file to
              // deleteOldDB.
              resetDb("cclogin");
            }
        } catch (Exception ex) {
                AppLogger.logException(DBUtil.class, "initializeDatabase", ex);
                // Rethrown after logging so callers see the failure. Steps already completed are
                // not undone.
                throw ex;
        }
    }

    /**
     * Runs a classpath SQL script on the factory connection as one transaction. Failures are
     * logged and swallowed, so initializeDatabase carries on without the custom tables.
     */
    private static void executeSQLScript(String sqlFileLoc) {
        List<String> stmts = null;
        try {
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            InputStream inputStream = classLoader.getResourceAsStream(sqlFileLoc);
            BufferedReader bReader =
                new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            stmts = new ArrayList<String>();
            String strstmt = "";
            String line = bReader.readLine();
            while (line != null) {
                // Lines starting with REM or COMMIT are dropped whole, so the only commit is the
                // single one issued after all statements.
                if (line.startsWith("REM") || line.startsWith("COMMIT")) {
                    line = bReader.readLine();
                    continue;
                }
                // Lines are joined with no separator until the text ends with a semicolon: "CREATE
                // TABLE T (" followed by "ID INTEGER);" becomes "CREATE TABLE T (ID INTEGER);".
                // Words split across lines therefore need their own spaces. A trailing space after
                // the semicolon keeps the statement open, and text with no closing semicolon at
                // the end of the file is never run.
                strstmt = strstmt + line;
                if (strstmt.endsWith(";")) {
                    stmts.add(strstmt);
                    strstmt = "";
                    line = bReader.readLine();
                } else {
                    line = bReader.readLine();
                }
            }
            bReader.close();
            Connection conn = DBConnectionFactory.getConnection();
            conn.setAutoCommit(false);
            for (int i = 0; i < stmts.size(); i++) {
                Statement pStmt = conn.createStatement();
                pStmt.executeUpdate(stmts.get(i));
                pStmt.close();
            }
            // All statements share one commit. If any statement throws, the commit is skipped, the
            // statements run so far are rolled back and the error is logged.
            conn.commit();
        } catch (Exception e) {
                AppLogger.logException(DBUtil.class, "createTablesFromSql", e);
                try {
                    DBConnectionFactory.getConnection().rollback();
                } catch (Exception rollbackException) {
                    AppLogger.logException(DBUtil.class, "createTablesFromSql", rollbackException);
                }
        }
    }

    /**
     * No primary key columns are passed, so the table gets no key and no NOT NULL columns. Column
     * order in the DDL follows HashMap iteration, not the order of the put calls.
     */
    private static void createAppUserPreferencesTable() throws SQLException {
        Map<String, String> columnNameDataTypeMap = new HashMap<String, String>();
        columnNameDataTypeMap.put("MODULE", "VARCHAR(60)");
        columnNameDataTypeMap.put("PREFERENCE_NAME", "VARCHAR(320)");
        columnNameDataTypeMap.put("USER_NAME", "VARCHAR2(320)");
        columnNameDataTypeMap.put("PREFERENCE_VALUE", "VARCHAR2(240)");
        columnNameDataTypeMap.put("PREFERENCE_LANG", "VARCHAR2(60)");
        List<String> primaryKeyColumns = new ArrayList<String>();
        createTable("APP_USER_PREFERENCES", columnNameDataTypeMap, primaryKeyColumns);
    }

    /**
     * createTable also emits the three key columns as NOT NULL.
     */
    private static void createAppServerPreferencesTable() throws SQLException {
        Map<String, String> columnNameDataTypeMap = new HashMap<String, String>();
        columnNameDataTypeMap.put("PREFERENCE_TYPE", "VARCHAR(30)");
        columnNameDataTypeMap.put("PREFERENCE_SUB_TYPE", "VARCHAR(240)");
        columnNameDataTypeMap.put("PREFERENCE_NAME", "VARCHAR2(60)");
        columnNameDataTypeMap.put("PREFERENCE_VALUE", "VARCHAR2(240)");
        columnNameDataTypeMap.put("NEW_PREF_VALUE", "VARCHAR2(240)");
        columnNameDataTypeMap.put("RESTART_REQUIRED", "VARCHAR2(1)");
        List<String> primaryKeyColumns = new ArrayList<String>();
        primaryKeyColumns.add("PREFERENCE_TYPE");
        primaryKeyColumns.add("PREFERENCE_SUB_TYPE");
        primaryKeyColumns.add("PREFERENCE_NAME");
        createTable("APP_SERVER_PREFERENCES", columnNameDataTypeMap, primaryKeyColumns);
    }

    /**
     * Connections are closed through the factory before the file is deleted, and then the database
     * is rebuilt. The rebuild repeats the old-database extraction if the old file still exists.
     * Errors are only logged.
     */
    public static void resetDb() {
        File dbFile =
            new File(AdfmfJavaUtilities.getDirectoryPathRoot(1) +
                     "/" + DBConnectionFactory.DB_NAME + ".db");
        try {
            DBConnectionFactory.close();
            dbFile.delete();
            initializeDatabase(DBConnectionFactory.DB_NAME);
        } catch (Exception e) {
		        AppLogger.logException(DBUtil.class, "resetDb", e);
        }
    }
   /**
    * Deletes only the named file, without closing any connection or rebuilding anything. If the
    * file is missing, nothing happens.
    */
   public static void resetDb(String dbName) {
      File dbFile = new File(AdfmfJavaUtilities.getDirectoryPathRoot(1) +
                             "/" + dbName + ".db");
       try {
           if (dbFile.exists()){
               dbFile.delete();
               AppLogger.logInfo(DBUtil.class, "resetDb", "deleted the "+dbName +".db file successfully");
           }
       } catch (Exception e) {
           AppLogger.logException(DBUtil.class, "Error", e);
       }
   }
    
    /**
     * IF EXISTS lets a missing table succeed. Returns false after logging if preparing, executing
     * or committing fails, but an exception while closing the statement is thrown.
     */
    public static boolean dropTable(String tableName) throws SQLException {
        PreparedStatement preparedStmt = null;
        Connection conn = null;
        boolean status = true;
        try {
            conn = DBConnectionFactory.getConnection();
            String sql = DROP_TABLE + " " + tableName;
            preparedStmt = conn.prepareStatement(sql);
            preparedStmt.executeUpdate();
            conn.commit();
        } catch (Exception e) {
                AppLogger.logException(className, "dropTable", e);
                status = false;
        } finally {
            if (null != preparedStmt) {
                preparedStmt.close();
            }
        }
        return status;
    }

    /**
     * Builds CREATE TABLE text from the map, marking key columns NOT NULL and adding a PRIMARY KEY
     * clause when the key list is non-empty. primaryKeyColumns must not be null when the map has
     * columns, because contains is called on it for each column. Returns false after logging if
     * the statement cannot be built, run or committed.
     */
    public static boolean createTable(String tableName,
                                      Map<String, String> columnNameDataTypeMap,
                                      List<String> primaryKeyColumns) throws SQLException {
        PreparedStatement preparedStmt = null;
        Connection conn = null;
        boolean status = true;
        try {
            conn = DBConnectionFactory.getConnection();
            StringBuilder sql = new StringBuilder();
            sql.append(CREATE_TABLE + " " + tableName + " ( ");
            Set<String> columnNames = columnNameDataTypeMap.keySet();
            for (String columnName : columnNames) {
                sql.append(columnName + "\t" + columnNameDataTypeMap.get(columnName));
                if (primaryKeyColumns.contains(columnName)) {
                    sql.append(" NOT NULL ");
                }
                sql.append(",");
            }
            if (null != primaryKeyColumns && !primaryKeyColumns.isEmpty()) {
                sql.append(" PRIMARY KEY (");
                for (String primaryKeyColumn : primaryKeyColumns) {
                    sql.append(primaryKeyColumn + ",");
                }
                sql.append(" )");
            }
            sql.append(")");
            // drop the trailing comma of the last column or key
            sql = sql.deleteCharAt(sql.lastIndexOf(","));
            preparedStmt = conn.prepareStatement(sql.toString());
            preparedStmt.executeUpdate();
            conn.commit();
        } catch (Exception e) {
                AppLogger.logException(className, "createTable", e);
                status = false;
        } finally {
            if (null != preparedStmt) {
                preparedStmt.close();
            }
        }
        return status;
    }
    
    /**
     * A value counts as missing when it is absent or empty, which includes the empty string
     * getPreferenceValueFromOldDB returns for no row or an error. Missing values become N, N, Y
     * and an empty URL.
     */
    private static void initializeAppUserPreferencesTable() {
        // read values from old db, if available
        String eulaAccepted = oldPreferencesMap.get("EULA_ACCEPTED");
        eulaAccepted =
                eulaAccepted != null && !eulaAccepted.isEmpty() ? eulaAccepted : "N";
        String appConfigured = oldPreferencesMap.get("APP_CONFIGURED");
        appConfigured =
                appConfigured != null && !appConfigured.isEmpty() ? appConfigured : "N";
        String configuredToWave2_1 =
            oldPreferencesMap.get("CONFIGURED_TO_WAVE_2_1");
        configuredToWave2_1 =
                configuredToWave2_1 != null && !configuredToWave2_1.isEmpty() ? configuredToWave2_1 : "Y";
        String serverURL = oldPreferencesMap.get("SERVER_URL");
        serverURL = serverURL != null && !serverURL.isEmpty() ? serverURL : "";
        // insert the extracted values into new db
        PrefUtil.insertUserPreference("EULA_ACCEPTED", eulaAccepted, "GLOBAL",
                                      "CC_LOGIN",
                                      DAOConstants.ENGLISH_LANGUAGE_CODE);
        PrefUtil.insertUserPreference("APP_CONFIGURED", appConfigured, "GLOBAL",
                                      "CC_LOGIN",
                                      DAOConstants.ENGLISH_LANGUAGE_CODE);
        PrefUtil.insertUserPreference("SERVER_URL", serverURL, "GLOBAL",
                                      "CC_LOGIN",
                                      DAOConstants.ENGLISH_LANGUAGE_CODE);
        PrefUtil.insertUserPreference("CONFIGURED_TO_WAVE_2_1", configuredToWave2_1, "GLOBAL",
                                      "CC_LOGIN",
                                      DAOConstants.ENGLISH_LANGUAGE_CODE);
        // LAST_UPDATED_DATE has no default and is passed as null when no old database was read.
        PrefUtil.insertUserPreference("LAST_UPDATED_DATE",
                                      oldPreferencesMap.get("LAST_UPDATED_DATE"), "GLOBAL",
                                      "CC_LOGIN",
                                      DAOConstants.ENGLISH_LANGUAGE_CODE);
    }

    /**
     * Values are looked up under the renamed keys in oldServerPreferencesMap. Missing or empty
     * values fall back to 7200, 28800, 1.0.0 and an empty agent. AuthServerType is always written
     * as HTTP_BASIC, whatever the old database held.
     */
    private static void initializeAppServerPreferences() {
        // read the values from old db
        String appsMobileAgent =
            oldServerPreferencesMap.get("APPS_MOBILE_AGENT");
        appsMobileAgent =
                appsMobileAgent != null && !appsMobileAgent.isEmpty() ? appsMobileAgent : "";
        String idleTimeout =
            oldServerPreferencesMap.get("IdleTimeOutValue");
        idleTimeout = idleTimeout != null && !idleTimeout.isEmpty() ? idleTimeout : "7200";
        String sessionTimeout =
            oldServerPreferencesMap.get("SessionTimeOutValue");
        sessionTimeout =
                sessionTimeout != null && !sessionTimeout.isEmpty() ? sessionTimeout : "28800";
        String serviceVersion =
            oldServerPreferencesMap.get("version");
        serviceVersion =
                serviceVersion != null && !serviceVersion.isEmpty() ? serviceVersion : "1.0.0";
        // insert the extracted values into new db
        PrefUtil.insertServerPreference("CONNECTION-SETTINGS", "HTTP_BASIC", "AuthServerType",
                                        "HTTP_BASIC", "Y", "NULL");
        PrefUtil.insertServerPreference("CONNECTION-SETTINGS", "HTTP_BASIC", "IdleTimeOutValue",
                                        idleTimeout, "O", "NULL");
        PrefUtil.insertServerPreference("CONNECTION-SETTINGS", "HTTP_BASIC", "SessionTimeOutValue",
                                        sessionTimeout, "O", "NULL");
        
        PrefUtil.insertServerPreference("CONNECTION-SETTINGS", "HTTP_BASIC", "APPS_MOBILE_AGENT",
                                        appsMobileAgent, "Y", "NULL");
        PrefUtil.insertServerPreference("APP-INFO", "NULL", "version",
                                        serviceVersion, "N", "NULL");

    }

    private static void extractCurrentAppUserPreferences() {
        // The null type sends each lookup to the old APP_PREFERENCES table, limited to rows whose
        // USER_NAME is DEFAULT.
        String oldEulaAcceptedValue = getPreferenceValueFromOldDB(null, "EULA_ACCEPTED", "DEFAULT");
        String oldAppConfigured = getPreferenceValueFromOldDB(null, "APP_CONFIGURED", "DEFAULT");
        String oldServerURL = getPreferenceValueFromOldDB(null, "SERVER_URL", "DEFAULT");
        String oldConfigureToWave21 = getPreferenceValueFromOldDB(null, "CONFIGURED_TO_WAVE_2_1", "DEFAULT");
        String oldLastUpdatedDate = getPreferenceValueFromOldDB(null, "LAST_UPDATED_DATE", "DEFAULT");
        // put these values in a map, so that these can be used later after the db is created.
        oldPreferencesMap.put("EULA_ACCEPTED", oldEulaAcceptedValue);
        oldPreferencesMap.put("APP_CONFIGURED", oldAppConfigured);
        oldPreferencesMap.put("SERVER_URL", oldServerURL);
        oldPreferencesMap.put("CONFIGURED_TO_WAVE_2_1", oldConfigureToWave21);
        oldPreferencesMap.put("LAST_UPDATED_DATE", oldLastUpdatedDate);
    }


    private static void extractCurrentServerPreferences() {
        // A non-null type sends the lookup to APP_SERVER_PREFERENCES, where the user name is not
        // used. The results are stored under the names initializeAppServerPreferences reads.
        String oldAppsMobileAgent =
            getPreferenceValueFromOldDB("CONNECTION-SETTINGS", "APPS_MOBILE_AGENT", null);
        String oldAppsIdleTimeout =
            getPreferenceValueFromOldDB("CONNECTION-SETTINGS", "APPS_MOBILE_IDLE_TIMEOUT", null);
        String oldAppsSessionTimeout =
            getPreferenceValueFromOldDB("CONNECTION-SETTINGS", "APPS_MOBILE_SESSION_TIMEOUT", null);
        String oldServiceVersion = getPreferenceValueFromOldDB("APP-INFO", "SERVICE_VERSION", null);
        oldServerPreferencesMap.put("APPS_MOBILE_AGENT", oldAppsMobileAgent);
        oldServerPreferencesMap.put("IdleTimeOutValue", oldAppsIdleTimeout);
        oldServerPreferencesMap.put("SessionTimeOutValue", oldAppsSessionTimeout);
        oldServerPreferencesMap.put("version", oldServiceVersion);
    }

    /**
     * The table is chosen by prefType: null queries APP_PREFERENCES by name and user, any other
     * value queries APP_SERVER_PREFERENCES by type and name. If several rows match, the last one
     * read wins. No row gives an empty string, and any error is logged and also returns an empty
     * string.
     */
    private static String getPreferenceValueFromOldDB(String prefType, String key,String userName) {
        String value = "";
        Statement stmt = null;
        ResultSet rs = null;
        Connection conn = null;
        try {
       
            conn = DBConnectionFactory.getConnectionToOldDB();
            stmt = conn.createStatement();
            String query = "";
            if (prefType == null) {
                query =
                        "select PREFERENCE_VALUE from APP_PREFERENCES where PREFERENCE_NAME='"
                        + key + "' and USER_NAME = '"+userName+"'";
            } else {
                query =
                        "select PREFERENCE_VALUE from APP_SERVER_PREFERENCES where PREFERENCE_TYPE ='" +
                        prefType + "' and PREFERENCE_NAME='" + key + "'";
            }
            rs = stmt.executeQuery(query);
            while (rs.next()) {
                value = rs.getString(1);
                AppLogger.logInfo(DBUtil.class, "getPreferenceValueFromOldDB", "value of "+key+" is " +
                             value);
            }
        } catch (Exception e) {
            AppLogger.logException(DBUtil.class, "getPreferenceValueFromOldDB", e);
            return "";
        } finally { // close all jdbc streams.
            // Close failures are printed and ignored, so a value already found is still returned.
            try {
                stmt.close();
            } catch (Exception e) {
                e.printStackTrace();
            } 
            try {
                rs.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Saves each entry as a GLOBAL CC_LOGIN preference with the English language code. Keys are
     * visited in HashMap order if the map is a HashMap.
     */
    public static void populateEBSProperties(Map<String, String> ebsPropertiesMap) {
        for (String property : ebsPropertiesMap.keySet()) {
            String value = ebsPropertiesMap.get(property);
            PrefUtil.savePreferenceForUser(property, value, "GLOBAL",
                                           "CC_LOGIN",
                                           DAOConstants.ENGLISH_LANGUAGE_CODE);
        }
    }


    private static void createCustomTables() {
       String sqlFileLoc =
           PreferenceStore.getPreference("GLOBAL", "CC_LOGIN", "oracle.ebs.login.sql",
                                         DAOConstants.ENGLISH_LANGUAGE_CODE);
       AppLogger.logInfo(DBUtil.class, "createCustomTables", " sql file location is "+sqlFileLoc);
       // A null or empty location skips the script, so no custom tables are created and no error
       // is raised.
       if (null != sqlFileLoc && !sqlFileLoc.isEmpty()) {
            executeSQLScript(sqlFileLoc);
       }
    }
    
}
