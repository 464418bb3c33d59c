/*
 * Names each failure of the 1.6 local model by a string code. ModelException turns the code into a
 * message by looking it up in the resource bundle named by getPropertiesPath. If the bundle has no
 * entry for the code, the code itself becomes the message.
 */
package model_with_HSQLDB_1_6;

import exceptions.ModelException;

/**
 * Ausnahme des lokalen Datenbankmodells 1.6; der Code sagt, in welcher
 * Methode das Problem auftrat.
 */
public class HSQLDB_Local_Model_Exception_1_6 extends ModelException {

    /**
     * Each value is both the code and its key in the bundle, so changing a value without the
     * matching bundle key makes getMessage return the raw code.
     */
    public static final String PROBLEM_BY__OPEN_NEW_MANDANT=
        "problem_by__open_new_mandant";
    public static final String PROBLEM_BY_OPEN_MANDANT=
        "problem_by_open_mandant";
    public static final String PROBLEM_BY_CLOSE_MANDANT=
        "problem_by_close_mandant";
    public static final String PROBLEM_BY_GET_LIST_OF_PERSONS=
        "problem_by_get_list_of_persons";
    public static final String PROBLEM_BY_SET_NEW_PERSONAL_NUMBER=
        "problem_by_set_new_personal_number";
    public static final String PROBLEM_BY_INSERT_PERSON=
        "problem_by_insert_person";
    public static final String PROBLEM_BY_INSERT_LOCK=
        "problem_by_insert_lock";
    public static final String PROBLEM_BY_GET_LOCK_ID=
        "problem_by_get_lock_id";
    public static final String PROBLEM_BY_GET_LOCK=
        "problem_by_get_lock";
    public static final String PROBLEM_BY_GET_LIST_OF_LOCKS=
        "problem_by_get_list_of_locks";
    public static final String PROBLEM_BY_UPDATE_WP_COUNTER=
        "problem_by_update_wp_counter";
    public static final String PROBLEM_BY_UPDATE_YP_COUNTER=
        "problem_by_update_yp_counter";

    public HSQLDB_Local_Model_Exception_1_6(String code, Throwable cause) {
        super(code, cause);
    }

    @Override
    protected String getPropertiesPath(){
        // Base name handed to ResourceBundle.getBundle together with the default locale.
        return "model_with_HSQLDB_1_6."+"HSQLDB_Local_Model_Exception_1_6";
    }
}
