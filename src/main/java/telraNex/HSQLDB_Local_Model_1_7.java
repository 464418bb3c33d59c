/*
 * Extends the 1.6 local HSQLDB model with free-text side tables for persons and locks, and
 * upgrades older databases when they are opened. open_mandant delegates to the parent and, on
 * success, may run two steps chosen by the stored creator version: a restructuring that adds the
 * side tables and fills in missing personal numbers, and a recount of lock time-profile counters.
 * Additional info is read with one query per side table. It is written through
 * _set_persons_addinfo and _set_locks_addinfo, which insert, update or delete one row per ID. Each
 * write commits at once and sets the shared have_changes flag.
 */
package telraNex;

import exceptions.ModelException;

import interfaces.I_Lock;
import interfaces.I_LockAdditionalInfo;
import interfaces.I_Person;
import interfaces.I_PersonAdditionalInfo;
import interfaces.Modelable_1_7;
import interfaces.container.AnswerToCheckPrecondition;
import interfaces.container.LockAdditionalInfo;
import interfaces.container.Medium;
import interfaces.container.PersonAdditionalInfo;

import java.io.File;
import java.net.MalformedURLException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import model_with_HSQLDB_1_6.HSQLDB_Local_Model_1_6;

/** lokales Datenbankmodell;  7. revision
*
*  Bei Personen und Schlössern werden zusätzliche, frei zugängliche
*  Informationstextfelder in eigenen Tabellen gespeichert.
*
*  $Rev: 284 $
*/
public class HSQLDB_Local_Model_1_7 
                extends HSQLDB_Local_Model_1_6 
                     implements Modelable_1_7, Script_new_Mandant_1_7{

    /**
     * Name, Url und Revision der aktuellen Source-Code-Datei in SVN
     */
    public static final String ID  = "$Id: HSQLDB_Local_Model_1_7.java 284 2013-02-05 19:52:50Z devuser $";
    public static final String HEAD_URL  = "$HeadURL: file:///home/devuser/shared/T4-2/devuser/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/example/SKM/lib/telraNex/telraNex/HSQLDB_Local_Model_1_7.java $";
    public static final String REVISION  = "$Rev: 284 $";
    
    /** Version des Modells */
    public static final String VERSION="1.7";

    
// Konstruktor

    /**
    * Aufruf des Konstruktors ohne Mandant.
    */
    public HSQLDB_Local_Model_1_7() 
                throws RuntimeException, MalformedURLException, ModelException{
        super();
    }
    
    /**
     * Reports "1.7" for this model, in place of the parent's value.
     */
    public String get_model_version(){
        return VERSION;   
    }

    /**
    * Methode erstellt ein neues Mandant mit gegebenem Namen.
    */
    public void open_new_mandant(String name) 
                throws ModelException{
        
        // The inherited _open_new_mandant does the work; only the 1.7 creation script is supplied
        // here.
        _open_new_mandant(name, SCR_NEW_MANDANT_1_7);
    }
    
    /**
    * Methode öffnet einen existierenden Mandanten
    */
    @Override
    public int open_mandant(File f, String username, 
                            String password, String file_password) 
                throws ModelException {

        // The upgrade checks run only when the parent returns 0. They are independent: a database
        // with entry 3 below 7 is restructured, and one with entry 4 below 284 gets its counters
        // repaired, so an old database can get both.
        int ret_val=super.open_mandant(f,username,password,file_password);
        if(ret_val==0){
            if(mandant_creator_version[3]<7) restruct_DB_from_1_6_to_1_7();
            if(mandant_creator_version[4]<284) repair_time_profiles_counter();
        }
    
        // The parent's result is passed through unchanged; failures during either upgrade step
        // arrive as exceptions instead.
        return ret_val;
    }
    


/**
* Methode repariert die Anzahl der Zeitprofile beim Schloss.
*/
    protected void repair_time_profiles_counter() throws ModelException{
        
        try{
            // Takes a snapshot of every lock before the counters are recomputed, so old and new
            // counts can be compared afterwards.
            ArrayList<I_Lock> bad_locks = get_list_of_locks(false);
            int i;
            for( i=0 ; i<bad_locks.size() ; i++){
                int id = bad_locks.get(i).get_ID();
                // Both counters are recomputed by ID for every lock, whether or not it turns out
                // to need it.
                update_wp_counter(id);
                update_yp_counter(id);
            }
            // Second snapshot after the recount. Entries are paired by index with the first
            // snapshot, so both calls must list locks in the same order; an ID mismatch aborts the
            // whole repair.
            ArrayList<I_Lock> repaired_locks = get_list_of_locks(false);
            // Walks backwards so that remove(i) only shifts entries already visited. With three
            // locks where only index 2 is unchanged, removing it leaves indices 0 and 1 still
            // paired with repaired_locks.
            for( i=repaired_locks.size()-1 ; i>=0; i-- ){
                I_Lock bad = bad_locks.get(i);
                I_Lock good = repaired_locks.get(i);
                if(bad.get_ID() != good.get_ID()){
                    throw new HSQLDB_Local_Model_Exception_1_7(
                            HSQLDB_Local_Model_Exception_1_7.PROBLEM_BY_REPAIR_TIMEPROFILES_COUNTER,
                            new Exception("bad.get_ID() != good.get_ID()"));
                }
                if(   (bad.get_amount_weekprofiles()
                       == good.get_amount_weekprofiles())
                   && (bad.get_amount_lockdayprofiles() 
                       == good.get_amount_lockdayprofiles())){
                    // A lock whose week-profile and lockday-profile counts both match is dropped,
                    // so bad_locks ends up holding only locks the recount changed, as their
                    // pre-repair objects.
                    bad_locks.remove(i);
                }
            }
            // Each changed lock is marked modified and not loaded. One COMMIT follows all the
            // updates, and the lock names are queued in locks_to_reload_with_data.
            if(bad_locks.size()>0){
                String set_flags="UPDATE Schloss SET" +
                " datas_are_modified=true, datas_are_loaded=false WHERE ID=";
                for(i=0 ; i<bad_locks.size() ; i++){
                    dbloha.update(set_flags+bad_locks.get(i).get_ID());
                }
                dbloha.update("COMMIT");    
                have_changes=true; 
                for(i=0 ; i<bad_locks.size() ; i++){
                    locks_to_reload_with_data.add(
                            bad_locks.get(i).get_name());
                }
                if(_DEBUG_){
                    for(i=0 ; i<bad_locks.size() ; i++){
                        System.out.println(bad_locks.get(i));
                    }
                }
            }
            else{
                if(_DEBUG_) System.out.println("Mandant OK.");
            }
        }
        catch(Exception e){
            // On any failure a ROLLBACK is attempted. If the rollback itself throws, that
            // exception becomes the cause of the thrown error, and the original failure is not
            // reported.
            try{
                dbloha.update("ROLLBACK");    
            }
            catch(Exception ee){
                throw new HSQLDB_Local_Model_Exception_1_7(
                        HSQLDB_Local_Model_Exception_1_7.PROBLEM_BY_REPAIR_TIMEPROFILES_COUNTER,ee);
            }
            
            throw new HSQLDB_Local_Model_Exception_1_7(
                    HSQLDB_Local_Model_Exception_1_7.PROBLEM_BY_REPAIR_TIMEPROFILES_COUNTER,e);
        }
    
    }






//*********** Konfigurationsmethoden ******************************************

    /**
     * Methode restrukturiert die Datenbank auf 1.7,
     * Dabei werden zusätzliche Tabellen für Zusatzinformationen hinzugefügt.
     */
    protected void restruct_DB_from_1_6_to_1_7()throws ModelException {
        
        try{
            try{
                // Dropping a constraint that does not exist is tolerated. An SQLException whose
                // message contains the not-found text for that name is swallowed, and any other
                // SQLException goes to the outer catch.
                dbloha.update("ALTER TABLE Person DROP CONSTRAINT SYS_CT_1");
            }
            catch(SQLException e){
                if(!e.getMessage().contains("Constraint not found"+"SYS_CT_1"))
                    throw e;
            }
            try{
                dbloha.update("ALTER TABLE Person DROP CONSTRAINT "+
                                                    "CHECKPERSONSNAMEUNIQUE");
            }
            catch(SQLException e){
                if(!e.getMessage().contains("Constraint not found"+
                                                "CHECKPERSONSNAMEUNIQUE")) 
                    throw e;
            }
            
            // Creates the eight side tables, then runs COMMIT and CHECKPOINT from the script
            // below. Each side table uses the owner ID as its primary key, so there is at most one
            // row per person or lock, and cascades on delete of the owner.
            dbloha.runScript(SCR_RESTRUCT_DB_FROM_1_6_to_1_7);
            
            //wenn MA's keine vorher existierende Personalnummer haben, 
            //werden sie vergeben.
            ArrayList<I_Person> persons=get_list_of_persons();
            Iterator<I_Person> it = persons.iterator();        
            while(it.hasNext()){
                I_Person p = it.next();
                if(p.get_person_nr()==null || p.get_person_nr().length()==0){
                    set_new_personal_number(p.get_ID(), suggest_new_personal_nr());
                }
            }
            
        }
        catch(Exception ex){
            // Any failure rolls back, closes the mandant and throws. If the rollback itself
            // throws, its exception is raised directly and close_mandant is not reached.
            try{
                dbloha.update("ROLLBACK");    
            }
            catch(Exception ee){
                throw new HSQLDB_Local_Model_Exception_1_7(
                        HSQLDB_Local_Model_Exception_1_7.PROBLEM_BY_RESTRUCT_DB_FROM_1_6_TO_1_7,ee);
            }
            close_mandant();
            throw new HSQLDB_Local_Model_Exception_1_7(
                        HSQLDB_Local_Model_Exception_1_7.PROBLEM_BY_RESTRUCT_DB_FROM_1_6_TO_1_7,ex);
        }
        
        // Set only after the whole restructuring has succeeded.
        have_changes=true;
        isNew=true;
    }

    
    /**
    * Es wird bei 1 angefangen und mit dem Präfix &quot;SKM&quot; und auf
    * 7 Stellen mit Nullen aufgefüllt solange gezählt, bis eine freie
    * Nummer gefunden wird.
    */
    public String suggest_new_personal_nr() throws ModelException{
        
        // Candidates have the form "SKM" plus i padded with zeros to seven digits, for example
        // i=42 gives "SKM0000042". The first candidate whose lookup returns no row is returned.
        // Only 1 to 64999 are tried, and null comes back if all of them are taken.
        String querry="SELECT (*) FROM PersonalNummer WHERE PersonalNummer='";
        for(int i=1; i<65000; i++){
            String nr=Integer.toString(i);
            while(nr.length()<7)
                nr="0"+nr;
            nr="SKM"+nr;
            try{
                // A query error stops the search at once, wrapped as
                // PROBLEM_BY_SUGGEST_NEW_PERSONAL_NR, rather than skipping that candidate.
                ResultSet rs=dbloha.query(querry+nr+"'");
                if(rs.next())
                    continue;
                else
                    return nr;
            }
            catch(Exception e){
                throw new HSQLDB_Local_Model_Exception_1_7(
                        HSQLDB_Local_Model_Exception_1_7.PROBLEM_BY_SUGGEST_NEW_PERSONAL_NR,e);
            }
        }
        return null;
    }
    
    

    /**
     * Methode gibt die zusätzlichen Textfelder der Person als <code>I_PersonAdditionalInfo</code>
     * zurück.
     * @param person_id
     * @return <code>I_PersonAdditionalInfo</code>
     * @throws ModelException
     */
    public I_PersonAdditionalInfo get_persons_addinfo(int person_id)
    throws ModelException{
        
        // The result always carries the requested ID. Each of the seven fields is filled only if
        // its side table has a row, and is otherwise left unset.
        I_PersonAdditionalInfo info = new PersonAdditionalInfo();
        info.setPerson_id(person_id);
        
        // person_id is an int, so it goes straight into the SQL text with no quoting.
        String get_abteilung = "SELECT Abteilung FROM Person_Abteilung WHERE Person_ID="+person_id;
        String get_kstelle = "SELECT KStelle FROM Person_Kostenstelle WHERE Person_ID="+person_id;
        String get_plz = "SELECT PLZ FROM Person_PLZ WHERE Person_ID="+person_id;
        String get_ort = "SELECT Ort FROM Person_Ort WHERE Person_ID="+person_id;
        String get_telefon = "SELECT Telefon FROM Person_Telefon WHERE Person_ID="+person_id;
        String get_email = "SELECT Email FROM Person_Email WHERE Person_ID="+person_id;
        String get_notiz = "SELECT Notiz FROM Person_Notiz WHERE Person_ID="+person_id;
        
        try{
            // Seven separate queries run against the seven side tables. A failure in any of them
            // discards the partly filled info and throws PROBLEM_BY_GET_PERSONS_ADDINFO.
            ResultSet rs = dbloha.query(get_abteilung);    
            if( rs.next() )
                info.setAbteilung( rs.getString(1) );
            
            rs = dbloha.query(get_kstelle);
            if( rs.next() )
                info.setKostenstelle( rs.getString(1) );
            
            rs = dbloha.query(get_plz);
            if( rs.next() )
                info.setPLZ( rs.getString(1) );
            
            rs = dbloha.query(get_ort);
            if( rs.next() )
                info.setOrt( rs.getString(1) );
            
            rs = dbloha.query(get_telefon);
            if( rs.next() )
                info.setTelefon( rs.getString(1) );
            
            rs = dbloha.query(get_email);
            if( rs.next() )
                info.setEmail( rs.getString(1) );
            
            rs = dbloha.query(get_notiz);
            if( rs.next() )
                info.setNotiz( rs.getString(1) );
        }
        catch(Exception e){
            throw new HSQLDB_Local_Model_Exception_1_7(
                    HSQLDB_Local_Model_Exception_1_7.PROBLEM_BY_GET_PERSONS_ADDINFO,e);
        }
        return info;
    }
    
    /**
     * Methode aktualisiert einen Eintrag in einer der Tabellen für Abteilung, Kostenstelle, PLZ, Ort, Telefon, Email und Notiz.
     * Dementsprechend wird ein Eintrag eingefügt oder existierender evtl. überschrieben.
     * Bei setzen auf leeren String wird der Eintrag gelöscht.
     * @param info
     * @throws ModelException
     */
    public void set_persons_addinfo(I_PersonAdditionalInfo info)
    throws ModelException{
        // Each field is written and committed on its own. If a later field fails, the earlier ones
        // stay committed.
        _set_persons_addinfo(info.getPerson_id(),
                             "Person_Abteilung","Abteilung",info.getAbteilung());
        _set_persons_addinfo(info.getPerson_id(),
                           "Person_Kostenstelle","KStelle",info.getKostenstelle());
        _set_persons_addinfo(info.getPerson_id(),
                             "Person_PLZ","PLZ",info.getPLZ());
        _set_persons_addinfo(info.getPerson_id(),
                             "Person_Ort","Ort",info.getOrt());
        _set_persons_addinfo(info.getPerson_id(),
                             "Person_Telefon","Telefon",info.getTelefon());
        _set_persons_addinfo(info.getPerson_id(),
                             "Person_Email","Email",info.getEmail());
        _set_persons_addinfo(info.getPerson_id(),
                             "Person_Notiz","Notiz",info.getNotiz());
    }
    
    /**
    * Methode führt die ausführliche Arbeit von set_persons_addinfo(I_PersonAdditionalInfo info) aus.
    */
    protected void _set_persons_addinfo(int person_id, String table, String column,
                                        String new_value)
    throws ModelException{
        
        // Chooses by row presence and value. An existing row with a non-empty value is updated,
        // and one with a null or empty value is deleted. With no row, a non-empty value is
        // inserted and an empty one does nothing. Only the value is escaped; table and column are
        // inserted as given, so callers pass fixed names.
        String query_str = "SELECT Person_ID FROM "+table+" WHERE Person_ID="+person_id;
        
        String update = "UPDATE "+table+" SET "+column+"='"+escape_sql(new_value)+"'"
        +" WHERE Person_ID="+person_id;
    
        // Relies on the table column order (ID, value), as created by the restructuring script.
        String insert = "INSERT INTO "+table+" VALUES"
        +"("+person_id+", '"+escape_sql(new_value)+"')";
        
        String delete = "DELETE FROM "+table+" WHERE Person_ID="+person_id;
    
        // Built up front with the ID and value for context. It is thrown when an update reports
        // -1, caught by the catch below and wrapped once more as the cause.
        HSQLDB_Local_Model_Exception_1_7 ee = new HSQLDB_Local_Model_Exception_1_7(
                    HSQLDB_Local_Model_Exception_1_7.PROBLEM_BY__SET_PERSONS_ADD_INFO,
                    new Exception("HSQLDB_Local_Model_1_7._set_persons_addinfo(" +
                                  "person_id:"+person_id+", " +
                                  "new_value:"+new_value+")"));
        try{
            ResultSet rs = dbloha.query(query_str);
            if( rs.next() ){
                if(new_value!=null && !new_value.equals("")){
                    int ret = dbloha.update(update);
                    if(ret==-1) throw ee;
                    dbloha.update("COMMIT");
                    have_changes=true;
                }
                else{
                    int ret = dbloha.update(delete);
                    if(ret==-1) throw ee;
                    dbloha.update("COMMIT");
                    have_changes=true;
                }
            }
            else{
                if(new_value!=null && !new_value.equals("")){
                    int ret = dbloha.update(insert);
                    if(ret==-1) throw ee;
                    dbloha.update("COMMIT");
                    have_changes=true;
                }
            }
        }
        catch(Exception e){
            throw new HSQLDB_Local_Model_Exception_1_7(
                    HSQLDB_Local_Model_Exception_1_7.PROBLEM_BY__SET_PERSONS_ADD_INFO,e);
        }
    
    }




    /**
     * Methode gibt die Notiz des Schlosses als <code>I_LockAdditionalInfo</code> zurück.
     * @param lock_id
     * @return <code>I_LockAdditionalInfo</code>
     * @throws ModelException
     */
    public I_LockAdditionalInfo get_locks_addinfo(int lock_id)
    throws ModelException{
        
        // Same pattern as the person info, with one side table: notiz stays unset when the lock
        // has no row.
        I_LockAdditionalInfo info = new LockAdditionalInfo();
        info.setLock_id(lock_id);
        
        String get_notiz = "SELECT Notiz FROM Schloss_Notiz WHERE Schloss_ID="+lock_id;
        
        try{
            ResultSet rs = dbloha.query(get_notiz);
            if( rs.next() )
                info.setNotiz( rs.getString(1) );
        }
        catch(Exception e){
            throw new HSQLDB_Local_Model_Exception_1_7(
                    HSQLDB_Local_Model_Exception_1_7.PROBLEM_BY_GET_LOCKS_ADDINFO,e);
        }
        return info;
    }
    
    
    /**
     * Der Methode wird wie insert_person mit dem Unterscheid, dass im letzten <code>I_PersonAdditionalInfo</code> das Empfängerparameter ist.
     */
    public void insert_person(String name, String forename,
                              String personal_nr, Medium medium, 
                              I_PersonAdditionalInfo info)
    throws ModelException{
        // The parent insert runs first. CALL IDENTITY() then reads the last generated identity on
        // this connection, taken as the new person's ID. That ID is written into the caller's info
        // object before the fields are saved, and nothing is saved if the parent insert fails.
        insert_person(name, forename, personal_nr, medium);
        
        try{
            ResultSet rs=dbloha.query("CALL IDENTITY()");
            rs.next();
            info.setPerson_id(rs.getInt(1));   
        
            set_persons_addinfo(info);
        }
        catch(Exception e){
            throw new HSQLDB_Local_Model_Exception_1_7(
                    HSQLDB_Local_Model_Exception_1_7.PROBLEM_BY_INSERT_PERSON,e);
        }
        
    }

    public AnswerToCheckPrecondition check_new_lockname_precondition(String new_name)
    throws ModelException{
        
        assert (new_name!=null);
        // The name is escaped for the literal. The assert above only takes effect when assertions
        // are enabled.
        String query_str = "SELECT Bezeichnung FROM Schloss WHERE Bezeichnung='"+escape_sql(new_name)+"'";
        
        try{
            ResultSet rs = dbloha.query(query_str);
                
            // Returns 3000 together with the existing lock when the stored name equals new_name
            // exactly. It returns -1 when a row matched but its text differs from new_name, and 0
            // when no row matched.
            if(rs.next() ){
                String s=rs.getString(1);
                if(s.compareTo(new_name)==0)
                    return new AnswerToCheckPrecondition(3000, 
                            get_lock(get_lock_id(new_name)));
                else
                    return new AnswerToCheckPrecondition(-1, null);
            }
        
            return new AnswerToCheckPrecondition(0, null);
        }
        catch(Exception e){
            throw new HSQLDB_Local_Model_Exception_1_7(
                    "problem_by_check_new_lockname",e);
        }
    
    }
    
    
/**
 * Der Methode wird wie <code>insert_lock</code> mit dem Unterscheid, dass im letzten <code>I_LockAdditionalInfo</code> das Empfängerparameter ist.
 */
    public void insert_lock(String name, 
                            int amount_memory,
                            boolean have_time_funktions,
                            int auto_week_profile_id,
                            int auto_lockdays_profile_id,
                            boolean is_ema_kompatible,
                            boolean multirow,
                            I_LockAdditionalInfo info)
    throws ModelException{
        
        // Same flow as insert_person: parent insert, then IDENTITY(), then the ID is set on info
        // and the notiz is saved.
        insert_lock(name, amount_memory, have_time_funktions, 
                    auto_week_profile_id, auto_lockdays_profile_id, 
                    is_ema_kompatible, multirow);
        
        try{
            ResultSet rs=dbloha.query("CALL IDENTITY()");
            rs.next();
            info.setLock_id(rs.getInt(1));   
            set_locks_addinfo(info);
        }
        catch(Exception e){
            throw new HSQLDB_Local_Model_Exception_1_7(
                    HSQLDB_Local_Model_Exception_1_7.PROBLEM_BY_INSERT_LOCK,e);
        }
    }
    
    
    /**
     * Methode aktualisiert die Notiz auf Schloss-Seite.
     * Dementsprechend wird ein Eintrag eingefügt oder existierender evtl. überschrieben. Bei setzen auf leeren String wird der Eintrag gelöscht.
     * @param info
     * @throws ModelException
     */
    public void set_locks_addinfo(I_LockAdditionalInfo info) 
    throws ModelException {
        // Locks have only the notiz side table.
        _set_locks_addinfo(info.getLock_id(),
                             "Schloss_Notiz","Notiz",info.getNotiz());
    }


    /**
    * Methode führt die ausführliche Arbeit von set_locks_addinfo(I_LockAdditionalInfo info) aus.
    */
    protected void _set_locks_addinfo(int lock_id, String table, String column,
                                        String new_value)
    throws ModelException{
        
        // Same insert, update or delete choice as _set_persons_addinfo, keyed on Schloss_ID.
        String query_str = "SELECT Schloss_ID FROM "+table+" WHERE Schloss_ID="+lock_id;
        
        String update = "UPDATE "+table+" SET "+column+"='"+escape_sql(new_value)+"'"
        +" WHERE Schloss_ID="+lock_id;
    
        String insert = "INSERT INTO "+table+" VALUES"
        +"("+lock_id+", '"+escape_sql(new_value)+"')";
        
        String delete = "DELETE FROM "+table+" WHERE Schloss_id="+lock_id;
    
        // Thrown inside the try when a statement reports -1, so the catch wraps it a second time.
        HSQLDB_Local_Model_Exception_1_7 ee = new HSQLDB_Local_Model_Exception_1_7(
                    HSQLDB_Local_Model_Exception_1_7.PROBLEM_BY__SET_LOCKS_ADD_INFO,
                    new Exception("HSQLDB_Local_Model_1_7._set_locks_addinfo(" +
                                  "lock_id:"+lock_id+", " +
                                  "new_value:"+new_value+")"));
        try{
            ResultSet rs = dbloha.query(query_str);
            if( rs.next() ){
                if(new_value!=null && !new_value.equals("")){
                    int ret = dbloha.update(update);
                    if(ret==-1) throw ee;
                    dbloha.update("COMMIT");
                    have_changes=true;
                }
                else{
                    int ret = dbloha.update(delete);
                    if(ret==-1) throw ee;
                    dbloha.update("COMMIT");
                    have_changes=true;
                }
            }
            else{
                if(new_value!=null && !new_value.equals("")){
                    int ret = dbloha.update(insert);
                    if(ret==-1) throw ee;
                    dbloha.update("COMMIT");
                    have_changes=true;
                }
            }
        }
        catch(Exception e){
            throw new HSQLDB_Local_Model_Exception_1_7(
                    HSQLDB_Local_Model_Exception_1_7.PROBLEM_BY__SET_LOCKS_ADD_INFO,e);
        }
    
    }


    /**
     * Always answers 0 without querying, so duplicate person names are accepted.
     */
    public AnswerToCheckPrecondition check_new_person_name_precondition(
             String name, String vorname) throws ModelException {
        // jede Kombination von Name und Vorname ist zulässig
        return new AnswerToCheckPrecondition(0, null);
    }


    /**
    * Verdoppelt einfache Anführungszeichen, damit der Wert sicher in einem
    * SQL-Stringliteral verwendet werden kann.
    */
    private static String escape_sql(String value){
        // Doubles each single quote, so "it's" becomes "it''s". A null input returns null, but the
        // callers only build SQL from non-empty values.
        return value==null ? null : value.replace("'", "''");
    }




//***** Skripte ***************************************************************

    /**
    * Skript zum Anlegen der Tabellen für die zusätzlichen Informationen.
    */
    private static final String[] SCR_RESTRUCT_DB_FROM_1_6_to_1_7={
            "CREATE TABLE Person_Abteilung("
            +"Person_ID INT PRIMARY KEY,"
            +"Abteilung VARCHAR(128) NOT NULL,"
            +"FOREIGN KEY (Person_ID) REFERENCES Person(ID) ON DELETE CASCADE)",
            
            "CREATE TABLE Person_Kostenstelle("
            +"Person_ID INT PRIMARY KEY,"
            +"KStelle VARCHAR(32) NOT NULL,"
            +"FOREIGN KEY (Person_ID) REFERENCES Person(ID) ON DELETE CASCADE)",
            
            "CREATE TABLE Person_PLZ("
            +"Person_ID INT PRIMARY KEY,"
            +"PLZ VARCHAR(16) NOT NULL,"
            +"FOREIGN KEY (Person_ID) REFERENCES Person(ID) ON DELETE CASCADE)",
            
            "CREATE TABLE Person_Ort("
            +"Person_ID INT PRIMARY KEY,"
            +"Ort VARCHAR(128) NOT NULL,"
            +"FOREIGN KEY (Person_ID) REFERENCES Person(ID) ON DELETE CASCADE)",
            
            "CREATE TABLE Person_Telefon("
            +"Person_ID INT PRIMARY KEY,"
            +"Telefon VARCHAR(128) NOT NULL,"
            +"FOREIGN KEY (Person_ID) REFERENCES Person(ID) ON DELETE CASCADE)",
            
            "CREATE TABLE Person_Email("
            +"Person_ID INT PRIMARY KEY,"
            +"Email VARCHAR(128) NOT NULL,"
            +"FOREIGN KEY (Person_ID) REFERENCES Person(ID) ON DELETE CASCADE)",
            
            "CREATE TABLE Person_Notiz("
            +"Person_ID INT PRIMARY KEY,"
            +"Notiz VARCHAR(512) NOT NULL,"
            +"FOREIGN KEY (Person_ID) REFERENCES Person(ID) ON DELETE CASCADE)",
            
            "CREATE TABLE Schloss_Notiz("
            +"Schloss_ID INT PRIMARY KEY,"
            +"Notiz VARCHAR(512) NOT NULL,"
            +"FOREIGN KEY (Schloss_ID) REFERENCES Schloss(ID) ON DELETE CASCADE)",

            "COMMIT;",
            
            "CHECKPOINT;"
            
    };

}
