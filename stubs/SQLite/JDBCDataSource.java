package SQLite;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Stand-in for the device's SQLite data source; hands on to org.xerial:sqlite-jdbc. The password
 * is not used: the stand-in does not encrypt the database.
 */
public class JDBCDataSource {
    private final String url;

    public JDBCDataSource(String url) {
        this.url = url;
    }

    public Connection getConnection() throws SQLException {
        return DriverManager.getConnection(url);
    }

    public Connection getConnection(String user, String password) throws SQLException {
        return getConnection();
    }
}
