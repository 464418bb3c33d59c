package interfaces;

import exceptions.ModelException;

import interfaces.container.AnswerToCheckPrecondition;
import interfaces.container.Medium;

import java.io.File;

/**
 * Aufrufe, die ein Programm am lokalen Datenbankmodell 1.7 macht.
 */
public interface Modelable_1_7 {

    /** Legt einen neuen Mandanten unter dem Pfad <code>name</code> an und öffnet ihn. */
    public void open_new_mandant(String name) throws ModelException;

    /**
     * Öffnet einen existierenden Mandanten.
     * @return 0 geöffnet, 1 kein Mandant unter dem Pfad, 2 Anmeldung abgewiesen
     */
    public int open_mandant(File f, String username, String password,
                            String file_password) throws ModelException;

    /** Schließt den geöffneten Mandanten. */
    public void close_mandant() throws ModelException;

    /** Version des Modells */
    public String get_model_version();

    /** Schlägt die erste freie Personalnummer vor. */
    public String suggest_new_personal_nr() throws ModelException;

    public I_PersonAdditionalInfo get_persons_addinfo(int person_id)
    throws ModelException;

    public void set_persons_addinfo(I_PersonAdditionalInfo info)
    throws ModelException;

    public I_LockAdditionalInfo get_locks_addinfo(int lock_id)
    throws ModelException;

    public void set_locks_addinfo(I_LockAdditionalInfo info)
    throws ModelException;

    /** Fügt eine Person mit ihren Zusatzinformationen ein. */
    public void insert_person(String name, String forename,
                              String personal_nr, Medium medium,
                              I_PersonAdditionalInfo info)
    throws ModelException;

    /** Fügt ein Schloss mit seiner Notiz ein. */
    public void insert_lock(String name,
                            int amount_memory,
                            boolean have_time_funktions,
                            int auto_week_profile_id,
                            int auto_lockdays_profile_id,
                            boolean is_ema_kompatible,
                            boolean multirow,
                            I_LockAdditionalInfo info)
    throws ModelException;

    public AnswerToCheckPrecondition check_new_lockname_precondition(String new_name)
    throws ModelException;

    public AnswerToCheckPrecondition check_new_person_name_precondition(
             String name, String vorname) throws ModelException;
}
