package model_with_HSQLDB_1_6;

import exceptions.ModelException;

import interfaces.I_Lock;
import interfaces.I_Person;
import interfaces.container.Lock;
import interfaces.container.Medium;
import interfaces.container.Person;

import java.io.File;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;

/** lokales Datenbankmodell;  6. revision
*
*  Ein Mandant ist eine eingebettete HSQLDB-Dateidatenbank. Er vermerkt in
*  der Tabelle Mandant_Version die Version des Modells, das ihn erzeugt hat:
*  HSQLDB Major.Minor, Modell Major.Minor und die Revision der Modellklasse,
*  z.B. 1.7.1.7.284.
*/
public class HSQLDB_Local_Model_1_6 {

    /** Version des Modells */
    public static final String VERSION="1.6";

    /**
     * Only when this is true does discard_mandant print the errors it swallows.
     */
    protected static final boolean _DEBUG_ = false;

    /** Fehlercodes von HSQLDB beim Verbinden */
    private static final int DATABASE_NOT_EXISTS = -94;
    private static final int ACCESS_IS_DENIED = -33;

    /** Tabellen der Zuordnung Person - Medium, nach Medium.getType() */
    private static final String[] MEDIUM_TABLES = {
        "Person_Schluessel_Zuordnung",
        "Person_Code_Zuordnung",
        "Person_Kombi_Code_Zuordnung"};

    /** Verbindung zum geöffneten Mandanten, <code>null</code> wenn keiner offen ist */
    protected DB_Local_Handler dbloha;

    /** Am geöffneten Mandanten wurde etwas geändert. */
    protected boolean have_changes;

    /** Der Mandant ist neu oder neu strukturiert: beim Schließen wird die
     *  aktuelle Erzeugerversion geschrieben. */
    protected boolean isNew;

    /** Erzeugerversion des geöffneten Mandanten, fünf Zahlen:
     *  HSQLDB Major, Minor, Modell Major, Minor, Revision */
    protected int[] mandant_creator_version;

    /** Namen der Schlösser, deren Daten neu geladen werden müssen */
    protected ArrayList<String> locks_to_reload_with_data = new ArrayList<String>();


// Konstruktor

    /**
    * Aufruf des Konstruktors ohne Mandant.
    */
    public HSQLDB_Local_Model_1_6(){
    }

    /**
     * This value is part of the creator version written to Mandant_Version, so a subclass that
     * returns another value writes that value instead.
     */
    public String get_model_version(){
        return VERSION;
    }


//*********** Mandant *********************************************************

    /**
    * Methode erstellt einen neuen Mandanten unter dem Pfad <code>name</code>
    * (Dateien name.properties, name.script) mit dem Benutzer sa ohne Passwort
    * und führt das Skript aus. Existiert der Mandant schon, scheitert das
    * Skript an seiner ersten Tabelle.
    */
    protected void _open_new_mandant(String name, String[] script)
                throws ModelException{
        // Any mandant that was open is committed and closed first, so its connection is not lost
        // when dbloha is replaced.
        close_mandant();
        try{
            dbloha = new DB_Local_Handler(name, "sa", "", false);
            dbloha.runScript(script);
            // The version table is created after the script, so a script that already created
            // Mandant_Version would make this statement fail.
            dbloha.update("CREATE TABLE Mandant_Version(Version VARCHAR(32) NOT NULL)");
            write_creator_version();
            // Nothing of the new mandant is durable before this COMMIT, and a failure up to here
            // is undone by discard_mandant.
            dbloha.update("COMMIT");
        }
        catch(Exception e){
            // dbloha is still null when the handler constructor itself failed, and then there is
            // nothing to discard.
            if(dbloha!=null) discard_mandant();
            throw new HSQLDB_Local_Model_Exception_1_6(
                    HSQLDB_Local_Model_Exception_1_6.PROBLEM_BY__OPEN_NEW_MANDANT,e);
        }
        have_changes=false;
        // isNew makes close_mandant write the version once more, keeping the row in step with the
        // running model class.
        isNew=true;
        locks_to_reload_with_data.clear();
    }

    /**
    * Methode öffnet einen existierenden Mandanten.
    * @param f Pfad des Mandanten, ohne Endung
    * @param file_password wird nicht benutzt: die Dateien von HSQLDB 1.7
    *                      tragen kein Passwort
    * @return 0 geöffnet, 1 unter dem Pfad ist kein Mandant,
    *         2 die Anmeldung wurde abgewiesen
    */
    public int open_mandant(File f, String username,
                            String password, String file_password)
                throws ModelException {
        // As in _open_new_mandant, the previous mandant is committed and closed first.
        close_mandant();
        try{
            dbloha = new DB_Local_Handler(f.getPath(), username, password, true);
        }
        catch(SQLException e){
            // Only these two connect codes become results; any other SQLException is thrown.
            if(e.getErrorCode()==DATABASE_NOT_EXISTS) return 1;
            if(e.getErrorCode()==ACCESS_IS_DENIED) return 2;
            throw new HSQLDB_Local_Model_Exception_1_6(
                    HSQLDB_Local_Model_Exception_1_6.PROBLEM_BY_OPEN_MANDANT,e);
        }
        try{
            ResultSet rs = dbloha.query("SELECT Version FROM Mandant_Version");
            // An empty Mandant_Version leaves no current row, so getString fails and the mandant
            // is discarded with PROBLEM_BY_OPEN_MANDANT.
            rs.next();
            // For example, "1.7.1.7.284" gives {1, 7, 1, 7, 284}, and a part that is not a number
            // also ends in the catch.
            mandant_creator_version = parse_version(rs.getString(1));
        }
        catch(Exception e){
            discard_mandant();
            throw new HSQLDB_Local_Model_Exception_1_6(
                    HSQLDB_Local_Model_Exception_1_6.PROBLEM_BY_OPEN_MANDANT,e);
        }
        // The flags and the reload list are reset only after the version was read.
        have_changes=false;
        isNew=false;
        locks_to_reload_with_data.clear();
        return 0;
    }

    /**
    * Methode schließt den geöffneten Mandanten. Ist er neu oder neu
    * strukturiert, wird vorher die aktuelle Erzeugerversion geschrieben,
    * damit er beim nächsten Öffnen nicht wieder umgebaut wird.
    */
    public void close_mandant() throws ModelException{
        if(dbloha==null) return;
        try{
            // The version is written inside the same transaction that the following COMMIT closes.
            if(isNew) write_creator_version();
            dbloha.update("COMMIT");
            dbloha.close();
            // dbloha becomes null here only after a clean close; on failure discard_mandant clears
            // it, so either way no mandant counts as open afterwards.
            dbloha=null;
        }
        catch(Exception e){
            discard_mandant();
            throw new HSQLDB_Local_Model_Exception_1_6(
                    HSQLDB_Local_Model_Exception_1_6.PROBLEM_BY_CLOSE_MANDANT,e);
        }
        isNew=false;
    }

    /**
    * Schreibt die Erzeugerversion des laufenden Modells in Mandant_Version;
    * die Revision ist die Zahl in REVISION der laufenden Modellklasse.
    */
    private void write_creator_version() throws Exception{
        DatabaseMetaData md = dbloha.getMetaData();
        // REVISION must be a public static String field of the runtime class, otherwise getField
        // or the cast throws and the caller reports it.
        String revision = (String)getClass().getField("REVISION").get(null);
        // All non-digits of REVISION are dropped: with HSQLDB 1.7, model 1.6 and a REVISION of
        // "Rev 250", this gives "1.7.1.6.250".
        String version = md.getDatabaseMajorVersion()+"."
                         +md.getDatabaseMinorVersion()+"."
                         +get_model_version()+"."
                         +revision.replaceAll("\\D", "");
        // Deleting before inserting keeps exactly one row, which is the row open_mandant reads.
        dbloha.update("DELETE FROM Mandant_Version");
        dbloha.update("INSERT INTO Mandant_Version VALUES('"+version+"')");
        // This keeps the version in memory equal to the stored one.
        mandant_creator_version = parse_version(version);
    }

    private static int[] parse_version(String version){
        // split takes a regex, hence the escaped dot; an empty string gives one empty part, on
        // which parseInt throws.
        String[] parts = version.split("\\.");
        int[] numbers = new int[parts.length];
        for(int i=0 ; i<parts.length ; i++){
            numbers[i] = Integer.parseInt(parts[i]);
        }
        return numbers;
    }

    /**
    * Verwirft die offene Transaktion und schließt den Mandanten, ohne etwas
    * zu schreiben; gemeldet wird der Fehler, der dazu führte.
    */
    private void discard_mandant(){
        try{
            // Uncommitted work is undone before the files are closed.
            dbloha.update("ROLLBACK");
            dbloha.close();
        }
        catch(SQLException e){
            // Errors here are swallowed so that the caller reports the error that led to
            // discarding.
            if(_DEBUG_) e.printStackTrace();
        }
        // dbloha is cleared even if close failed, so the mandant counts as closed afterwards.
        dbloha=null;
    }

    /**
    * Macht die offene Transaktion rückgängig und gibt die Ausnahme mit dem
    * Code zurück; scheitert schon das, mit dessen Fehler.
    */
    private HSQLDB_Local_Model_Exception_1_6 rollback(String code, Exception e){
        try{
            // Unlike discard_mandant, this keeps the connection open and only undoes the
            // transaction.
            dbloha.update("ROLLBACK");
        }
        catch(Exception ee){
            // A failed ROLLBACK is reported in place of the original error.
            return new HSQLDB_Local_Model_Exception_1_6(code,ee);
        }
        return new HSQLDB_Local_Model_Exception_1_6(code,e);
    }


//*********** Personen ********************************************************

    /**
    * Methode gibt alle Personen mit ihrer Personalnummer (<code>null</code>,
    * wenn sie keine haben) nach ID geordnet zurück.
    */
    public ArrayList<I_Person> get_list_of_persons() throws ModelException{
        ArrayList<I_Person> persons = new ArrayList<I_Person>();
        try{
            // The LEFT JOIN keeps persons without a number, giving them null; a person with
            // several PersonalNummer rows would be listed once per row.
            ResultSet rs = dbloha.query("SELECT P.ID, N.PersonalNummer FROM Person P"
                    +" LEFT JOIN PersonalNummer N ON P.ID=N.Person_ID ORDER BY P.ID");
            while(rs.next()){
                persons.add(new Person(rs.getInt(1), rs.getString(2)));
            }
        }
        catch(Exception e){
            throw new HSQLDB_Local_Model_Exception_1_6(
                    HSQLDB_Local_Model_Exception_1_6.PROBLEM_BY_GET_LIST_OF_PERSONS,e);
        }
        return persons;
    }

    /**
    * Methode ersetzt die Personalnummer der Person.
    */
    public void set_new_personal_number(int person_id, String nr)
                throws ModelException{
        try{
            // Delete and insert share one transaction, so a failed insert gets the old number back
            // through rollback. An empty nr is stored as it is, unlike in insert_person.
            dbloha.update("DELETE FROM PersonalNummer WHERE Person_ID="+person_id);
            dbloha.update("INSERT INTO PersonalNummer VALUES("
                          +person_id+", '"+escape_sql(nr)+"')");
            dbloha.update("COMMIT");
        }
        catch(Exception e){
            throw rollback(
                    HSQLDB_Local_Model_Exception_1_6.PROBLEM_BY_SET_NEW_PERSONAL_NUMBER,e);
        }
        have_changes=true;
    }

    /**
    * Methode fügt eine aktivierte Person ein, mit Personalnummer, wenn sie
    * nicht leer ist, und mit Zuordnung zu ihrem Medium, wenn es eins gibt.
    * Nach Person wird in keine Tabelle mit IDENTITY-Spalte eingefügt:
    * CALL IDENTITY() liefert danach die ID der neuen Person.
    */
    public void insert_person(String name, String forename,
                              String personal_nr, Medium medium)
                throws ModelException{
        try{
            dbloha.update("INSERT INTO Person(Name, Vorname, Aktiviert, War_Aktiviert)"
                          +" VALUES('"+escape_sql(name)+"', '"+escape_sql(forename)
                          +"', TRUE, FALSE)");
            // This must come right after the Person insert, before anything else that could set
            // the identity.
            int id = identity();
            // Both null and the empty string mean no personal number.
            if(personal_nr!=null && personal_nr.length()>0){
                dbloha.update("INSERT INTO PersonalNummer VALUES("
                              +id+", '"+escape_sql(personal_nr)+"')");
            }
            if(medium!=null){
                // getType() indexes MEDIUM_TABLES, so only 0 to 2 are valid; any other value
                // throws, and the person insert is rolled back too.
                dbloha.update("INSERT INTO "+MEDIUM_TABLES[medium.getType()]
                              +" VALUES("+id+", "+medium.getMedium_id()+")");
            }
            // A single COMMIT at the end stores person, number and medium together or not at all.
            dbloha.update("COMMIT");
        }
        catch(Exception e){
            throw rollback(HSQLDB_Local_Model_Exception_1_6.PROBLEM_BY_INSERT_PERSON,e);
        }
        have_changes=true;
    }

    private int identity() throws SQLException{
        // IDENTITY() returns the last IDENTITY value generated in this session.
        ResultSet rs = dbloha.query("CALL IDENTITY()");
        rs.next();
        return rs.getInt(1);
    }


//*********** Schlösser *******************************************************

    /**
    * Methode fügt ein Schloss mit der nächsten freien Schlossnummer ein;
    * mit Zeitfunktionen auch seine Zähler und automatischen Profile (eine
    * Profil-ID über 0). Nach Schloss wird in keine Tabelle mit
    * IDENTITY-Spalte eingefügt: CALL IDENTITY() liefert danach seine ID.
    * @param amount_memory Speichergröße: 255, 511 oder 2000
    */
    public void insert_lock(String name,
                            int amount_memory,
                            boolean have_time_funktions,
                            int auto_week_profile_id,
                            int auto_lockdays_profile_id,
                            boolean is_ema_kompatible,
                            boolean multirow)
                throws ModelException{
        try{
            // The lock number is worked out before the insert, and the booleans enter the SQL as
            // the literals true and false.
            dbloha.update("INSERT INTO Schloss(Nummer, Bezeichnung, Speichergroesse,"
                          +" hat_Verknuepfungen, ist_EMA_kompatibel, MultiRow,"
                          +" initialized, datas_are_modified, datas_are_loaded)"
                          +" VALUES('"+next_free_lock_number()+"', '"+escape_sql(name)+"', "
                          +amount_memory+", 0, "+is_ema_kompatible+", "+multirow
                          +", FALSE, FALSE, FALSE)");
            if(have_time_funktions){
                // No insert sits between the Schloss insert and this call, so it still returns the
                // new lock's ID.
                int id = identity();
                // Both counters start at 0 and are recounted below.
                dbloha.update("INSERT INTO Schloesser_mit_ZF VALUES("+id+", 0, 0)");
                // A profile ID of 0 or less means no automatic profile.
                if(auto_week_profile_id>0){
                    dbloha.update("INSERT INTO AutoZeitFunktions_WP VALUES("
                                  +id+", "+auto_week_profile_id+")");
                }
                if(auto_lockdays_profile_id>0){
                    dbloha.update("INSERT INTO AutoZeitFunktions_SP VALUES("
                                  +id+", "+auto_lockdays_profile_id+")");
                }
                // The counts are taken after the automatic profiles are in place so that those are
                // included; a ModelException from here is wrapped by the catch with
                // PROBLEM_BY_INSERT_LOCK.
                update_wp_counter(id);
                update_yp_counter(id);
            }
            dbloha.update("COMMIT");
        }
        catch(Exception e){
            throw rollback(HSQLDB_Local_Model_Exception_1_6.PROBLEM_BY_INSERT_LOCK,e);
        }
        have_changes=true;
    }

    /**
    * Kleinste freie Schlossnummer ab 1, als Literal für BINARY(2).
    */
    private String next_free_lock_number() throws SQLException{
        HashSet<Integer> used = new HashSet<Integer>();
        ResultSet rs = dbloha.query("SELECT Nummer FROM Schloss");
        while(rs.next()){
            byte[] nr = rs.getBytes(1);
            // The first two bytes are read big-endian: {0x01, 0x02} gives 258.
            used.add(((nr[0] & 0xFF) << 8) | (nr[1] & 0xFF));
        }
        int nr=1;
        while(used.contains(nr)) nr++;
        // Four hex digits cover the two bytes: 3 gives "0003" and 258 gives "0102".
        return String.format("%04x", nr);
    }

    /**
    * Methode gibt die ID des Schlosses mit dem Namen zurück, -1 wenn es
    * keins gibt.
    */
    public int get_lock_id(String name) throws ModelException{
        try{
            ResultSet rs = dbloha.query("SELECT ID FROM Schloss WHERE Bezeichnung='"
                                        +escape_sql(name)+"'");
            // Only the first matching row is used, and the result is -1 when no lock has the name.
            return rs.next() ? rs.getInt(1) : -1;
        }
        catch(Exception e){
            throw new HSQLDB_Local_Model_Exception_1_6(
                    HSQLDB_Local_Model_Exception_1_6.PROBLEM_BY_GET_LOCK_ID,e);
        }
    }

    /**
    * Methode gibt das Schloss mit der ID zurück, <code>null</code> wenn es
    * keins gibt.
    */
    public I_Lock get_lock(int id) throws ModelException{
        try{
            ArrayList<I_Lock> locks = query_locks(" WHERE S.ID="+id);
            return locks.isEmpty() ? null : locks.get(0);
        }
        catch(Exception e){
            throw new HSQLDB_Local_Model_Exception_1_6(
                    HSQLDB_Local_Model_Exception_1_6.PROBLEM_BY_GET_LOCK,e);
        }
    }

    /**
    * Methode gibt alle Schlösser, oder nur die initialisierten, nach ID
    * geordnet zurück.
    */
    public ArrayList<I_Lock> get_list_of_locks(boolean only_initialized)
                throws ModelException{
        try{
            // An empty condition lists every lock.
            return query_locks(only_initialized ? " WHERE S.initialized=TRUE" : "");
        }
        catch(Exception e){
            throw new HSQLDB_Local_Model_Exception_1_6(
                    HSQLDB_Local_Model_Exception_1_6.PROBLEM_BY_GET_LIST_OF_LOCKS,e);
        }
    }

    /**
    * Schlösser mit der Bedingung; die Anzahl der Profile ist 0 bei einem
    * Schloss ohne Zeitfunktionen.
    */
    private ArrayList<I_Lock> query_locks(String condition) throws SQLException{
        ArrayList<I_Lock> locks = new ArrayList<I_Lock>();
        // condition must begin with a space, and it is placed before ORDER BY. Without a
        // Schloesser_mit_ZF row the counts are SQL NULL, which getInt reads as 0.
        ResultSet rs = dbloha.query("SELECT S.ID, S.Bezeichnung, Z.hat_Wochenprofile,"
                +" Z.hat_Sperrtagesprofile FROM Schloss S"
                +" LEFT JOIN Schloesser_mit_ZF Z ON S.ID=Z.ID"+condition+" ORDER BY S.ID");
        while(rs.next()){
            locks.add(new Lock(rs.getInt(1), rs.getString(2), rs.getInt(3), rs.getInt(4)));
        }
        return locks;
    }

    /**
    * Methode zählt die am Schloss benutzten Wochenprofile neu; ohne COMMIT.
    */
    protected void update_wp_counter(int lock_id) throws ModelException{
        update_profile_counter(lock_id, "Wochenprofil", "WP", "hat_Wochenprofile",
                HSQLDB_Local_Model_Exception_1_6.PROBLEM_BY_UPDATE_WP_COUNTER);
    }

    /**
    * Methode zählt die am Schloss benutzten Sperrtagesprofile neu; ohne COMMIT.
    */
    protected void update_yp_counter(int lock_id) throws ModelException{
        update_profile_counter(lock_id, "Sperrtagesprofil", "SP", "hat_Sperrtagesprofile",
                HSQLDB_Local_Model_Exception_1_6.PROBLEM_BY_UPDATE_YP_COUNTER);
    }

    /**
    * Zählt die verschiedenen Profile, die am Schloss benutzt werden, und
    * schreibt die Anzahl in die Spalte <code>counter</code> von
    * Schloesser_mit_ZF. Benutzt ist ein Profil als automatisches Profil des
    * Schlosses, oder als Profil einer Person, Personengruppe oder eines
    * Shared Codes, die dem Schloss selbst oder einer Schlossgruppe mit dem
    * Schloss zugeordnet sind.
    * @param profile Wochenprofil oder Sperrtagesprofil
    * @param auto WP oder SP: Kürzel der Tabelle der automatischen Profile
    */
    private void update_profile_counter(int lock_id, String profile, String auto,
                                        String counter, String code)
                throws ModelException{
        String lock = "Schloss_ID="+lock_id;
        // This selects all lock groups that contain the lock.
        String lockgroup = "SchlossGr_ID IN (SELECT SchlossGr_ID FROM Schlossgruppe WHERE "
                           +lock+")";
        // Präfix der Profiltabelle, ihre Spalte der Zuordnung, Zuordnungstabelle, Bedingung
        String[][] paths = {
            {"Person_Schloss_", "Person_Schloss_ID", "Person_Schloss_Zuordnung", lock},
            {"PersonenGr_Schloss_", "PersonenGr_SchlossZrd", "PersonenGr_Schloss_Zuordnung", lock},
            {"SCSZ_", "SCS_ID", "SharedCode_Schloss_Zuordnung", lock},
            {"Person_Schlossgruppen_", "Person_SGZ_ID",
             "Person_Schlossgruppen_Zuordnung", lockgroup},
            {"Personengruppe_Schlossgruppen_", "PersonGr_SGZ_ID",
             "Personengruppe_Schlossgruppen_Zuordnung", lockgroup},
            {"SharedCode_Schlossgruppen_", "SharCode_SGZ_ID",
             "SharedCode_Schlossgruppen_Zuordnung", lockgroup}};
        // COUNT(*) over the profile table with IN conditions joined by OR counts each profile
        // once, however many paths use it: a profile that is automatic and also assigned to a
        // person counts as 1.
        String query = "SELECT COUNT(*) FROM "+profile+" WHERE ID IN (SELECT "+auto
                       +"_ID FROM AutoZeitFunktions_"+auto+" WHERE "+lock+")";
        for(String[] path : paths){
            // For week profiles, the first path adds: OR ID IN (SELECT Wochenprofil_ID FROM
            // Person_Schloss_Wochenprofil WHERE Person_Schloss_ID IN (SELECT ID FROM
            // Person_Schloss_Zuordnung WHERE Schloss_ID=<lock>)).
            query += " OR ID IN (SELECT "+profile+"_ID FROM "+path[0]+profile
                     +" WHERE "+path[1]+" IN (SELECT ID FROM "+path[2]
                     +" WHERE "+path[3]+"))";
        }
        try{
            ResultSet rs = dbloha.query(query);
            rs.next();
            // There is no COMMIT here, so the new count is committed with the caller's
            // transaction.
            dbloha.update("UPDATE Schloesser_mit_ZF SET "+counter+"="+rs.getInt(1)
                          +" WHERE ID="+lock_id);
        }
        catch(SQLException e){
            throw new HSQLDB_Local_Model_Exception_1_6(code,e);
        }
    }

    /**
    * Verdoppelt einfache Anführungszeichen, damit der Wert sicher in einem
    * SQL-Stringliteral verwendet werden kann.
    */
    private static String escape_sql(String value){
        // "Max' Notiz" becomes "Max'' Notiz", which the database stores as "Max' Notiz"; null
        // stays null.
        return value==null ? null : value.replace("'", "''");
    }
}
