/*
 * Maps the user and server preference tables onto SQL with bound string parameters. Each public
 * method builds one statement and passes it to update, query or queryMap, and all of these open it
 * through prepare on the shared DBConnectionFactory connection. Writes commit at once and return
 * the row count, or 0 after logging a failure. Reads turn every row into text and return whatever
 * was collected when a query fails. User rows are keyed by name, upper-cased user, module and
 * language. Server rows are keyed by type and name, with NEW_PREF_VALUE holding a pending value.
 */
package oracle.apps.fnd.mobile.common.utils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import oracle.apps.fnd.mobile.common.db.DAOConstants;
import oracle.apps.fnd.mobile.common.db.DBConnectionFactory;

/**
 * Reads and writes the rows of the user and server preference tables that DBUtil creates.
 * User names are stored upper-cased. Reads give "" for a missing or NULL value; failures are
 * logged and not thrown.
 */
public class PrefUtil {
    /**
     * Passed to AppLogger so that logged failures name this class.
     */
    private static final Class className = PrefUtil.class;

    public PrefUtil() {
        super();
    }

    /**
     * The value of a user preference in the given language, "" when there is none.
     */
    public static String getPreferenceValue(String preferenceName, String userName, String moduleName,
                                            String language) {
        // All four keys must match. When several rows do, the first one the database returns is
        // used, and first turns a NULL value into "".
        return first(query("SELECT PREFERENCE_VALUE FROM APP_USER_PREFERENCES WHERE PREFERENCE_NAME = ? AND " +
                           "USER_NAME = ? AND MODULE = ? AND PREFERENCE_LANG = ?", preferenceName,
                           upper(userName), moduleName, language));
    }

    /**
     * The value of a preference of the current user, in any language.
     */
    public static String getPreferenceValue(String preferenceName, String moduleName) {
        // Delegates with the arguments reordered, because getPreference takes user, module and
        // then name.
        return getPreference(AppsUtil.getCurrentUserName(), moduleName, preferenceName);
    }

    /**
     * The value of a user preference in any language, "" when there is none.
     */
    public static String getPreference(String userName, String moduleName, String preferenceName) {
        // With no language filter, rows in several languages can all match, and the value of
        // whichever comes first is returned.
        return first(query("SELECT PREFERENCE_VALUE FROM APP_USER_PREFERENCES WHERE PREFERENCE_NAME = ? AND " +
                           "USER_NAME = ? AND MODULE = ?", preferenceName, upper(userName), moduleName));
    }

    /**
     * Returns every matching value in row order, which gives several entries when
     * setMultipleValuesForOnePreference wrote them. The list is empty when nothing matches or the
     * query fails.
     */
    public static List<String> getAllPreferenceValues(String userName, String preferenceName, String moduleName,
                                                      String language) {
        return query("SELECT PREFERENCE_VALUE FROM APP_USER_PREFERENCES WHERE PREFERENCE_NAME = ? AND " +
                     "USER_NAME = ? AND MODULE = ? AND PREFERENCE_LANG = ?", preferenceName, upper(userName),
                     moduleName, language);
    }

    /**
     * Updates the preference when a row exists, otherwise inserts it.
     */
    public static void savePreferenceForUser(String preferenceName, String preferenceValue, String userName,
                                             String moduleName, String language) {
        // The update count decides the path. Any matched row is overwritten in place, including
        // several rows for the same key.
        int updated =
            update("UPDATE APP_USER_PREFERENCES SET PREFERENCE_VALUE = ? WHERE PREFERENCE_NAME = ? AND " +
                   "USER_NAME = ? AND MODULE = ? AND PREFERENCE_LANG = ?", preferenceValue, preferenceName,
                   upper(userName), moduleName, language);
        // A failed update also returns 0, so a database error here leads to an insert attempt too.
        if (updated == 0)
            insertUserPreference(preferenceName, preferenceValue, userName, moduleName, language);
    }

    /**
     * Saves an application-wide value, written before any user has logged in, under the GLOBAL
     * user.
     */
    public static void savePreferenceForCurrentUser(String preferenceName, String preferenceValue,
                                                    String moduleName, String language) {
        // The current user plays no part; DEFAULT_USER_NAME is upper-cased before storing, like
        // any other name.
        savePreferenceForUser(preferenceName, preferenceValue, DAOConstants.DEFAULT_USER_NAME, moduleName,
                              language);
    }

    public static void insertUserPreference(String preferenceName, String preferenceValue, String userName,
                                            String moduleName, String language) {
        // Always adds a row without checking for an existing one. Two calls for one key leave two
        // rows, and the single-value reads then pick the first.
        update("INSERT INTO APP_USER_PREFERENCES (MODULE, PREFERENCE_NAME, USER_NAME, PREFERENCE_VALUE, " +
               "PREFERENCE_LANG) VALUES (?, ?, ?, ?, ?)", moduleName, preferenceName, upper(userName),
               preferenceValue, language);
    }

    public static void insertUserPreferenceInAnyLanguage(String preferenceName, String preferenceValue,
                                                         String userName, String moduleName) {
        // A null language is stored as SQL NULL. The language-filtered reads and deletes never
        // match it, since PREFERENCE_LANG = NULL is never true, but the any-language reads do find
        // it.
        insertUserPreference(preferenceName, preferenceValue, userName, moduleName, null);
    }

    public static void setMultipleValuesForOnePreference(String userName, String preferenceName,
                                                         List<String> preferenceValues, String moduleName,
                                                         String language) {
        // Appends one row per value without clearing older ones, and an empty list writes nothing.
        // Each insert commits on its own, so a failure midway keeps the rows already written.
        for (String preferenceValue : preferenceValues)
            insertUserPreference(preferenceName, preferenceValue, userName, moduleName, language);
    }

    public static void deleteUserPreference(String userName, String preferenceName, String moduleName,
                                            String language) {
        // Removes only the row in this language. The parameters follow the WHERE clause order,
        // user first.
        update("DELETE FROM APP_USER_PREFERENCES WHERE USER_NAME = ? AND PREFERENCE_NAME = ? AND MODULE = ? AND " +
               "PREFERENCE_LANG = ?", upper(userName), preferenceName, moduleName, language);
    }

    /**
     * Deletes the preference in every language.
     */
    public static void deleteUserPreference(String userName, String preferenceName, String moduleName) {
        update("DELETE FROM APP_USER_PREFERENCES WHERE USER_NAME = ? AND PREFERENCE_NAME = ? AND MODULE = ?",
               upper(userName), preferenceName, moduleName);
    }

    /**
     * Inserts a server preference, replacing the row with the same type, sub type and name.
     */
    public static void insertServerPreference(String preferenceType, String preferenceSubType,
                                              String preferenceName, String preferenceValue,
                                              String restartRequired, String newPreferenceValue) {
        // INSERT OR REPLACE deletes any row that clashes with a uniqueness constraint before
        // inserting. The restart flag and pending value of the old row are therefore overwritten,
        // not kept.
        update("INSERT OR REPLACE INTO APP_SERVER_PREFERENCES (PREFERENCE_TYPE, PREFERENCE_SUB_TYPE, " +
               "PREFERENCE_NAME, PREFERENCE_VALUE, RESTART_REQUIRED, NEW_PREF_VALUE) VALUES (?, ?, ?, ?, ?, ?)",
               preferenceType, preferenceSubType, preferenceName, preferenceValue, restartRequired,
               newPreferenceValue);
    }

    /**
     * The stored value, or with pending the new value waiting for a restart; "" when there is none
     * ("NULL" marks no pending value).
     */
    public static String getServerPreferenceValue(String preferenceType, String preferenceName, boolean pending) {
        // The column name is spliced in from a fixed choice of two, while type and name stay bound
        // parameters.
        String value =
            first(query("SELECT " + (pending ? "NEW_PREF_VALUE" : "PREFERENCE_VALUE") +
                        " FROM APP_SERVER_PREFERENCES WHERE PREFERENCE_TYPE = ? AND PREFERENCE_NAME = ?",
                        preferenceType, preferenceName));
        // "NULL" is the marker resetNewPreferences writes. A pending read after a reset gives "",
        // while a PREFERENCE_VALUE of "NULL" is returned unchanged.
        return pending && "NULL".equals(value) ? "" : value;
    }

    public static void setServerPreferenceValue(String preferenceType, String preferenceSubType,
                                                String preferenceName, String preferenceValue, boolean pending) {
        // Only changes an existing row matched by type and name. With no match, nothing is written
        // and nothing is logged.
        update("UPDATE APP_SERVER_PREFERENCES SET " + (pending ? "NEW_PREF_VALUE" : "PREFERENCE_VALUE") +
               " = ? WHERE PREFERENCE_TYPE = ? AND PREFERENCE_NAME = ?", preferenceValue, preferenceType,
               preferenceName);
    }

    public static String getServerPreferenceSubType(String preferenceType) {
        // Gives the sub type of the first row found for the type, or "" when there is none.
        // ConfigureTest reads CONNECTION-SETTINGS this way to see WEB_SSO.
        return first(query("SELECT PREFERENCE_SUB_TYPE FROM APP_SERVER_PREFERENCES WHERE PREFERENCE_TYPE = ?",
                           preferenceType));
    }

    /**
     * Returns the flag's stored text unchanged, or "" when no row matches.
     */
    public static String getRestartFlagFromServerPreferences(String preferenceType, String preferenceName) {
        return first(query("SELECT RESTART_REQUIRED FROM APP_SERVER_PREFERENCES WHERE PREFERENCE_TYPE = ? AND " +
                           "PREFERENCE_NAME = ?", preferenceType, preferenceName));
    }

    /**
     * Removes every row with that sub type, whatever its type.
     */
    public static void deleteServerPrefSubType(String preferenceSubType) {
        update("DELETE FROM APP_SERVER_PREFERENCES WHERE PREFERENCE_SUB_TYPE = ?", preferenceSubType);
    }

    /**
     * The connection settings that hold a pending value, by name.
     */
    public static Map<String, String> getPropertiesToRefresh() {
        // Filters out all three forms an absent pending value can take: SQL NULL, "" and the
        // "NULL" marker. If a name repeats, the later row replaces the earlier one in the map.
        return queryMap("SELECT PREFERENCE_NAME, NEW_PREF_VALUE FROM APP_SERVER_PREFERENCES WHERE " +
                        "PREFERENCE_TYPE = ? AND NEW_PREF_VALUE IS NOT NULL AND NEW_PREF_VALUE NOT IN ('', 'NULL')",
                        DAOConstants.SERVER_PREFERENCE_CONNECTION_SETTINGS);
    }

    public static void resetNewPreferences() {
        // Clears the pending value in every row of every type. It writes the "NULL" marker rather
        // than SQL NULL, and both getServerPreferenceValue and getPropertiesToRefresh treat that
        // marker as no value.
        update("UPDATE APP_SERVER_PREFERENCES SET NEW_PREF_VALUE = ?", "NULL");
    }

    public static Map<String, String> getAllAuthenticationParams() {
        // Returns the current value of every connection setting and ignores pending values.
        return queryMap("SELECT PREFERENCE_NAME, PREFERENCE_VALUE FROM APP_SERVER_PREFERENCES WHERE " +
                        "PREFERENCE_TYPE = ?", DAOConstants.SERVER_PREFERENCE_CONNECTION_SETTINGS);
    }

    private static String upper(String userName) {
        return userName == null ? null : userName.toUpperCase(Locale.US);
    }

    private static String first(List<String> values) {
        // An empty result and a NULL first value both become "", so callers cannot tell a missing
        // row from a NULL value.
        return values.isEmpty() || values.get(0) == null ? "" : values.get(0);
    }

    private static PreparedStatement prepare(String sql, String... params) throws Exception {
        // Only the statement is closed, by the caller's try-with-resources; the shared connection
        // stays open.
        PreparedStatement stmt = DBConnectionFactory.getConnection().prepareStatement(sql);
        // JDBC parameters are numbered from 1, hence i + 1. Every parameter is bound as a string,
        // null included.
        for (int i = 0; i < params.length; i++)
            stmt.setString(i + 1, params[i]);
        return stmt;
    }

    private static int update(String sql, String... params) {
        try (PreparedStatement stmt = prepare(sql, params)) {
            int count = stmt.executeUpdate();
            // Commits after each statement, so every public write is its own transaction.
            DBConnectionFactory.getConnection().commit();
            return count;
        } catch (final Exception e) {
            AppLogger.logException(className, "update", e);
            // 0 doubles as the failure signal, which savePreferenceForUser reads as "no row
            // matched".
            return 0;
        }
    }

    private static List<String> query(String sql, String... params) {
        List<String> values = new ArrayList<String>();
        // Keeps only the first column of each row.
        for (String[] row : queryRows(sql, params))
            values.add(row[0]);
        return values;
    }

    private static Map<String, String> queryMap(String sql, String... params) {
        Map<String, String> values = new HashMap<String, String>();
        // Column 1 is the key and column 2 the value; the HashMap keeps no row order.
        for (String[] row : queryRows(sql, params))
            values.put(row[0], row[1]);
        return values;
    }

    /**
     * Every row's columns as text.
     */
    private static List<String[]> queryRows(String sql, String... params) {
        List<String[]> rows = new ArrayList<String[]>();
        // The result set is closed before the statement, in the reverse of the order they were
        // opened.
        try (PreparedStatement stmt = prepare(sql, params); ResultSet rs = stmt.executeQuery()) {
            // The column count is read once from the metadata, so each row array fits the select
            // list.
            int columns = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                String[] row = new String[columns];
                for (int i = 0; i < columns; i++)
                    row[i] = rs.getString(i + 1);
                rows.add(row);
            }
        } catch (final Exception e) {
            // On failure the rows read so far are returned, so the result can be partial rather
            // than empty.
            AppLogger.logException(className, "query", e);
        }
        return rows;
    }
}
