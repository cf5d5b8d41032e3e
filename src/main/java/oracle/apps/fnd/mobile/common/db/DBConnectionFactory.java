/*
 * Opens and caches JDBC connections to two SQLite database files in the app's internal directory:
 * the current database and an older one whose file name and key are read from properties. Each
 * getter reuses its static connection until that connection is null or closed, then builds a
 * jdbc:sqlite URL and opens it with a password that GeneratedPassword derives from a key.
 * deleteOldDB removes the older file and raises an upgrade flag, and close closes only the current
 * connection. The static fields are shared by every caller in the process.
 */
package oracle.apps.fnd.mobile.common.db;

import SQLite.JDBCDataSource;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.api.GeneratedPassword;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;
import oracle.apps.fnd.mobile.common.utils.PropertiesReader;

/**************************************************************************
 * Name  : DBConnectionFactory.java
 * Description  : Class which returns the connection object associated with mobile application database.
 *
 **************************************************************************/
public class DBConnectionFactory {
    /**
     * Shared cache: every caller receives the same Connection, so closing it anywhere makes the
     * next getConnection open a new one.
     */
    protected static Connection conn = null;
    protected static Connection oldDbConn = null;
    public static final String DB_NAME = "ebs-mobile-app";

    /**
     * Both values are read from PropertiesReader once, at class load.
     */
    public static final String OLD_DB_NAME =
        PropertiesReader.getPropsMap().get("oracle.ebs.login.dbname");
    public static final String OLD_DB_KEY =
        PropertiesReader.getPropsMap().get("oracle.ebs.login.dbkey");

    public static final String DB_KEY =
        "com.oraclecorp.internal.ent2.ebs.LoginCC";
    public static final String DB_PWD = "<DB_PWD>";
    private static String dbPwd = null;

    public static String getDbPwd() {
        return dbPwd;
    }


    public DBConnectionFactory() {
        super();
    }

    /**
     * This method returns the connection to the mobile application database.
     */
    public static Connection getConnection() throws Exception {
        // A new connection is opened only when none is cached or the cached one reports closed;
        // otherwise the same instance is returned.
        if (conn == null || (conn !=null && conn.isClosed())) {
            try {
                String dir = AdfmfJavaUtilities.getDirectoryPathRoot(1); // get internal directory to store DB file

                // With dir "/data/app" the URL is "jdbc:sqlite:/data/app/ebs-mobile-app.db".
                String connStr = "jdbc:sqlite:" + dir + "/" +
                    DB_NAME + ".db";

                JDBCDataSource jdbcDS = new JDBCDataSource(connStr);

                // The password comes from the char array that GeneratedPassword returns for
                // DB_KEY; the user argument is null.
                conn =
 jdbcDS.getConnection(null, new String(GeneratedPassword.getPassword(DB_KEY)));
                // Auto-commit is off, so callers must call commit to make their writes durable.
                conn.setAutoCommit(false);
            } catch (SQLException e) {
                AppLogger.logException(DBConnectionFactory.class,
                                       "getConnection", e);
                // Rethrown after logging, so conn is not reassigned and callers see the failure.
                throw e;
            }
        }
        return conn;
    }
    /**
     * Same pattern as getConnection, but for the older database file and key, and auto-commit is
     * left at the driver default.
     */
    public static Connection getConnectionToOldDB() throws Exception {
        if (oldDbConn == null ||
            (oldDbConn != null && oldDbConn.isClosed())) {
            try {
                String dir = AdfmfJavaUtilities.getDirectoryPathRoot(1); // get internal directory to store DB file

                String connStr = "jdbc:sqlite:" + dir + "/" + OLD_DB_NAME +
                    ".db";

                JDBCDataSource jdbcDS = new JDBCDataSource(connStr);
                oldDbConn =
 jdbcDS.getConnection(null, new String(GeneratedPassword.getPassword(OLD_DB_KEY)));
            } catch (SQLException e) {
                AppLogger.logException(DBConnectionFactory.class,
                                       "getConnectionToOldDB", e);
                throw e;
            }
        }
        return oldDbConn;
    }
    public static void deleteOldDB() throws Exception {
        try {


            String dir = AdfmfJavaUtilities.getDirectoryPathRoot(1); // get internal directory to store DB file

            String oldSqlFileLoc = dir + "/" + OLD_DB_NAME + ".db";
            File oldSqlFile = new File(oldSqlFileLoc);
            // The upgrade flag is set only when the old file exists, and it is set before the
            // delete, so it stays "Y" even if delete returns false.
            if (oldSqlFile.exists()) {
                AppsUtil.setELString("#{applicationScope.isUpgradeFlow}","Y");
                oldSqlFile.delete();
            }

        } catch (Exception e) {
            // Errors are logged and not rethrown, so callers carry on as though the delete
            // succeeded.
            AppLogger.logException(DBConnectionFactory.class,
                                   "deleteOldDB", e);
        }


    }
    /**
     * Closes only the current database connection; the field is not cleared, and getConnection's
     * isClosed check reopens it on the next call.
     */
    public static void close() throws Exception {
        try {
            if (conn != null)
                conn.close();
        } catch (SQLException e) {
            AppLogger.logException(DBConnectionFactory.class,
                                   "getConnection", e);
        }
    }
}
