/*
 * Exercises HSQLDB_Local_Model_1_7 against a real embedded HSQLDB file database. Before each test
 * a new mandant is created in a temporary folder, and after each test it is closed. The helpers
 * sql and query close the model and reach the files over plain JDBC, either to plant data the
 * model would not write, such as old version rows or links, or to read what it stored. A test that
 * used sql must call open again before using the model. Expected IDs rely on a fresh mandant
 * numbering persons and locks from 1.
 */
package telraNex;

import static org.junit.Assert.*;

import interfaces.I_Lock;
import interfaces.I_LockAdditionalInfo;
import interfaces.I_PersonAdditionalInfo;
import interfaces.container.AnswerToCheckPrecondition;
import interfaces.container.LockAdditionalInfo;
import interfaces.container.Medium;
import interfaces.container.PersonAdditionalInfo;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import exceptions.ModelException;

/**
 * Die Aufgaben des Modells 1.7, je an einem Mandanten in einem temporären Ordner.
 */
public class HSQLDB_Local_Model_1_7_Test {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Mandant path without extension, shared by the model and the JDBC helpers.
     */
    private String path;
    private HSQLDB_Local_Model_1_7 model;

    @Before
    public void new_mandant() throws Exception {
        path = new File(folder.getRoot(), "mandant").getPath();
        model = new HSQLDB_Local_Model_1_7();
        model.open_new_mandant(path);
    }

    @After
    public void close() throws Exception {
        model.close_mandant();
    }

    /** Führt Anweisungen am geschlossenen Mandanten direkt über JDBC aus. */
    private void sql(String... statements) throws Exception {
        // The model's connection is closed first, so the helper's own connection opens the files
        // with everything the model committed.
        model.close_mandant();
        Class.forName("org.hsqldb.jdbcDriver");
        Connection con = DriverManager.getConnection("jdbc:hsqldb:file:" + path, "sa", "");
        Statement st = con.createStatement();
        for (String s : statements) {
            st.executeUpdate(s);
        }
        // SHUTDOWN comes before close, as in DB_Local_Handler.close, so the files are complete
        // before the model opens them again.
        st.executeUpdate("SHUTDOWN");
        con.close();
    }

    /** Erste Spalte der ersten Zeile, direkt über JDBC gelesen. */
    private String query(String q) throws Exception {
        model.close_mandant();
        Connection con = DriverManager.getConnection("jdbc:hsqldb:file:" + path, "sa", "");
        ResultSet rs = con.createStatement().executeQuery(q);
        // Yields null when the query returns no row.
        String value = rs.next() ? rs.getString(1) : null;
        con.createStatement().executeUpdate("SHUTDOWN");
        con.close();
        return value;
    }

    private int open() throws ModelException {
        // Uses the login a new mandant is created with, sa without password; the file password is
        // not used by the 1.6 open_mandant.
        return model.open_mandant(new File(path), "sa", "", null);
    }

    @Test
    public void creates_new_mandant_with_its_creator_version() throws Exception {
        assertEquals("1.7", model.get_model_version());
        // Five numbers: HSQLDB 1.7, model 1.7 and revision 284, as write_creator_version builds
        // them.
        assertEquals("1.7.1.7.284", query("SELECT Version FROM Mandant_Version"));
    }

    @Test
    public void opens_mandant_or_tells_why_not() throws Exception {
        model.close_mandant();
        // Result codes: 1 when no mandant exists at the path, 2 when the login is refused, 0 when
        // opened. The check afterwards shows the last open left a usable mandant.
        assertEquals(1, model.open_mandant(new File(folder.getRoot(), "nix"), "sa", "", null));
        assertEquals(2, model.open_mandant(new File(path), "sa", "falsch", null));
        assertEquals(0, open());
        assertEquals(0, model.check_new_lockname_precondition("L").getAnswer());
    }

    @Test
    public void upgrades_1_6_mandant_once() throws Exception {
        model.insert_person("Muster", "Max", "", null);
        // Turns the mandant back into the shape of a 1.6 one: it drops the additional info tables,
        // adds a unique name constraint and stores an older revision, so opening has to rebuild
        // it.
        sql("DROP TABLE Person_Abteilung", "DROP TABLE Person_Kostenstelle",
            "DROP TABLE Person_PLZ", "DROP TABLE Person_Ort", "DROP TABLE Person_Telefon",
            "DROP TABLE Person_Email", "DROP TABLE Person_Notiz", "DROP TABLE Schloss_Notiz",
            "ALTER TABLE Person ADD CONSTRAINT CheckPersonsNameUnique UNIQUE(Name, Vorname)",
            "UPDATE Mandant_Version SET Version='1.7.1.6.250'");

        assertEquals(0, open());
        // The person inserted with an empty number is expected to receive SKM0000001 when the
        // mandant is opened.
        assertEquals("SKM0000001", model.get_list_of_persons().get(0).get_person_nr());
        PersonAdditionalInfo info = new PersonAdditionalInfo();
        info.setOrt("Köln");
        // A second person of the same name can only be inserted if opening removed the unique
        // constraint, and its info must land in the recreated tables.
        model.insert_person("Muster", "Max", "", null, info);
        assertEquals("Köln", model.get_persons_addinfo(2).getOrt());

        model.close_mandant();
        assertEquals(0, open());
        // After the second open the stored version is the current one, so a later open finds
        // nothing left to rebuild.
        assertEquals("1.7.1.7.284", query("SELECT Version FROM Mandant_Version"));
    }

    @Test
    public void repairs_time_profile_counters_of_old_mandant() throws Exception {
        model.insert_lock("Tor", 255, true, 0, 0, false, false);
        model.insert_lock("Tür", 255, true, 0, 0, false, false);
        model.insert_person("Muster", "Max", "", null);
        // These links are written without the model, so the stored counters of Tor stay 0. Week
        // profile 1 comes in through person-lock link 1, and lockday profile 1 through lock group
        // 1, which holds lock 1. Revision 283 marks the mandant as older than 284.
        sql("INSERT INTO Wochenprofil VALUES(null, 'Woche')",
            "INSERT INTO Sperrtagesprofil VALUES(null, 'Ferien')",
            "INSERT INTO Schlossgruppen VALUES(null, 'Halle')",
            "INSERT INTO Schlossgruppe VALUES(null, 1, 1)",
            "INSERT INTO Person_Schloss_Zuordnung VALUES(null, 1, 1, TRUE)",
            "INSERT INTO Person_Schloss_Wochenprofil VALUES(1, 1)",
            "INSERT INTO Person_Schlossgruppen_Zuordnung VALUES(null, 1, 1, TRUE)",
            "INSERT INTO Person_Schlossgruppen_Sperrtagesprofil VALUES(1, 1)",
            "UPDATE Mandant_Version SET Version='1.7.1.7.283'");
        // An anonymous subclass reaches the protected reload list, and var keeps its type so
        // reload() stays callable. The old model was already closed by sql.
        var reloading = new HSQLDB_Local_Model_1_7() {
            ArrayList<String> reload() { return locks_to_reload_with_data; }
        };
        model = reloading;

        assertEquals(0, open());
        I_Lock tor = model.get_lock(1);
        // Opening recounts the profiles: Tor gets one of each kind and Tür none. Only Tor is
        // listed for reload and flagged as modified but not loaded.
        assertEquals(1, tor.get_amount_weekprofiles());
        assertEquals(1, tor.get_amount_lockdayprofiles());
        assertEquals(0, model.get_lock(2).get_amount_weekprofiles());
        assertEquals("[Tor]", reloading.reload().toString());
        assertEquals("1", query("SELECT COUNT(*) FROM Schloss"
                + " WHERE datas_are_modified=TRUE AND datas_are_loaded=FALSE"));
    }

    @Test
    public void suggests_first_free_personal_nr() throws Exception {
        model.insert_person("A", "A", "SKM0000001", null);
        model.insert_person("B", "B", "SKM0000003", null);
        // The gap at 2 is filled instead of taking the number after the highest.
        assertEquals("SKM0000002", model.suggest_new_personal_nr());
    }

    @Test
    public void inserts_person_with_info_and_medium() throws Exception {
        // Plants a code row to link to; open() follows because sql left the model closed.
        sql("INSERT INTO Code VALUES(null, '4711', 'Tür', TRUE, null)");
        open();
        PersonAdditionalInfo info = new PersonAdditionalInfo();
        info.setAbteilung("Einkauf");
        model.insert_person("Muster", "Max", "P1", new Medium(Medium.CODE, 1), info);

        // insert_person writes the new person's ID back into the passed info object.
        assertEquals(1, info.getPerson_id());
        assertEquals("Einkauf", model.get_persons_addinfo(1).getAbteilung());
        assertEquals("P1", model.get_list_of_persons().get(0).get_person_nr());
        assertEquals("1", query("SELECT Person_ID FROM Person_Code_Zuordnung WHERE Code_ID=1"));
    }

    @Test
    public void reads_and_changes_persons_info() throws Exception {
        model.insert_person("Muster", "Max", "", null);
        I_PersonAdditionalInfo info = model.get_persons_addinfo(1);
        assertNull(info.getEmail());

        // Saving twice checks that a second save replaces the stored value; the apostrophe checks
        // quoting in SQL.
        info.setEmail("max@example.org");
        info.setNotiz("Max' Notiz");
        model.set_persons_addinfo(info);
        info.setEmail("m@example.org");
        model.set_persons_addinfo(info);
        assertEquals("m@example.org", model.get_persons_addinfo(1).getEmail());
        assertEquals("Max' Notiz", model.get_persons_addinfo(1).getNotiz());

        // An empty string is stored as no entry and read back as null.
        info.setEmail("");
        model.set_persons_addinfo(info);
        assertNull(model.get_persons_addinfo(1).getEmail());
    }

    @Test
    public void inserts_lock_with_note() throws Exception {
        sql("INSERT INTO Wochenprofil VALUES(null, 'Woche')");
        open();
        LockAdditionalInfo info = new LockAdditionalInfo();
        info.setNotiz("Haupteingang");
        // Week profile 1 as automatic profile counts as one used week profile of the lock.
        model.insert_lock("Tor", 511, true, 1, 0, true, false, info);

        assertEquals(1, info.getLock_id());
        assertEquals("Haupteingang", model.get_locks_addinfo(1).getNotiz());
        assertEquals(1, model.get_lock(1).get_amount_weekprofiles());
    }

    @Test
    public void reads_and_changes_locks_note() throws Exception {
        model.insert_lock("Tor", 255, false, 0, 0, false, false);
        I_LockAdditionalInfo info = model.get_locks_addinfo(1);
        assertNull(info.getNotiz());

        // Same rules as for persons: a later save replaces the note, and an empty note reads back
        // as null.
        info.setNotiz("neu");
        model.set_locks_addinfo(info);
        info.setNotiz("geändert");
        model.set_locks_addinfo(info);
        assertEquals("geändert", model.get_locks_addinfo(1).getNotiz());

        info.setNotiz("");
        model.set_locks_addinfo(info);
        assertNull(model.get_locks_addinfo(1).getNotiz());
    }

    @Test
    public void checks_new_lockname() throws Exception {
        model.insert_lock("Tor", 255, false, 0, 0, false, false);
        model.insert_lock("Tür", 255, false, 0, 0, false, false);
        assertEquals(0, model.check_new_lockname_precondition("Keller").getAnswer());

        AnswerToCheckPrecondition taken = model.check_new_lockname_precondition("Tür");
        // A taken name answers 3000 with the lock bearing it, and the distinct count confirms that
        // each lock got its own number.
        assertEquals(3000, taken.getAnswer());
        assertEquals(2, ((I_Lock) taken.getObject()).get_ID());
        assertEquals("2", query("SELECT COUNT(DISTINCT Nummer) FROM Schloss"));
    }

    @Test
    public void allows_second_person_of_same_name() throws Exception {
        model.insert_person("Muster", "Max", "", null);
        // A repeated name is not refused: the check answers 0 and the second insert succeeds.
        assertEquals(0, model.check_new_person_name_precondition("Muster", "Max").getAnswer());
        model.insert_person("Muster", "Max", "", null, new PersonAdditionalInfo());
        assertEquals(2, model.get_list_of_persons().size());
    }

    @Test
    public void explains_failure_in_german() throws Exception {
        // Person 99 does not exist, so the save fails; getMessage turns the exception's code into
        // text from its resource bundle.
        PersonAdditionalInfo info = new PersonAdditionalInfo();
        info.setPerson_id(99);
        info.setOrt("Berlin");
        try {
            model.set_persons_addinfo(info);
            fail();
        }
        catch (HSQLDB_Local_Model_Exception_1_7 e) {
            assertEquals("Die Zusatzinformationen der Person konnten nicht gespeichert werden."
                    + " Gibt es die Person?", e.getMessage());
        }
    }

    @Test
    public void refused_inserts_leave_nothing_behind() throws Exception {
        try {
            // 300 is not one of the sizes 255, 511 or 2000 named for insert_lock, and no key 5
            // exists. Both inserts must be rolled back entirely, leaving no lock, no person and no
            // ID for Tor.
            model.insert_lock("Tor", 300, true, 0, 0, false, false);
            fail();
        }
        catch (ModelException e) {
            assertEquals("Das Schloss konnte nicht eingefügt werden.", e.getMessage());
        }
        try {
            model.insert_person("Muster", "Max", "P1", new Medium(Medium.SCHLUESSEL, 5));
            fail();
        }
        catch (ModelException e) {
            assertEquals("Die Person konnte nicht eingefügt werden.", e.getMessage());
        }
        assertTrue(model.get_list_of_locks(false).isEmpty());
        assertTrue(model.get_list_of_persons().isEmpty());
        assertEquals(-1, model.get_lock_id("Tor"));
    }

    @Test
    public void refuses_new_mandant_where_one_exists() throws Exception {
        model.insert_person("Muster", "Max", "P1", null);
        try {
            // The path already holds a mandant, so creating it again is refused, and the existing
            // mandant with its person must survive a reopen.
            model.open_new_mandant(path);
            fail();
        }
        catch (ModelException e) {
            assertTrue(e.getMessage().startsWith("Der neue Mandant konnte nicht angelegt werden."));
        }
        assertEquals(0, open());
        assertEquals(1, model.get_list_of_persons().size());
    }
}
