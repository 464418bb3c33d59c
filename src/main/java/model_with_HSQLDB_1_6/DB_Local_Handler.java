package model_with_HSQLDB_1_6;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Verbindung zu einer eingebetteten HSQLDB-Dateidatenbank (ein Mandant).
 * Auto-Commit ist aus: das Modell schickt COMMIT und ROLLBACK selbst.
 */
public class DB_Local_Handler {

    private final Connection con;

    /**
     * Verbindet mit der Datenbank unter <code>path</code>.
     * @param must_exist <code>true</code>: eine nicht existierende Datenbank
     *                   wird abgewiesen statt angelegt
     */
    public DB_Local_Handler(String path, String username, String password,
                            boolean must_exist) throws SQLException {
        try {
            Class.forName("org.hsqldb.jdbcDriver");
        }
        catch (ClassNotFoundException e) {
            throw new SQLException("HSQLDB-Treiber fehlt", e);
        }
        con = DriverManager.getConnection("jdbc:hsqldb:file:" + path
                + (must_exist ? ";ifexists=true" : ""), username, password);
        con.setAutoCommit(false);
    }

    /** Führt eine Anweisung aus und gibt die Anzahl der betroffenen Zeilen zurück. */
    public int update(String sql) throws SQLException {
        Statement st = con.createStatement();
        try {
            return st.executeUpdate(sql);
        }
        finally {
            st.close();
        }
    }

    /**
     * Führt eine Abfrage aus; jede Abfrage bekommt ein eigenes Statement,
     * damit frühere ResultSets offen bleiben.
     */
    public ResultSet query(String sql) throws SQLException {
        return con.createStatement().executeQuery(sql);
    }

    /** Führt jede Anweisung des Skripts der Reihe nach aus. */
    public void runScript(String[] script) throws SQLException {
        for (String sql : script) {
            update(sql);
        }
    }

    /** Metadaten der Datenbank, u.a. die Version von HSQLDB */
    public DatabaseMetaData getMetaData() throws SQLException {
        return con.getMetaData();
    }

    /** Fährt die Datenbank herunter und schließt die Verbindung. */
    public void close() throws SQLException {
        update("SHUTDOWN");
        con.close();
    }
}
