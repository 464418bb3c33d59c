/*
 * Error type for the 1.7 model that carries a string problem code, with one constant per failing
 * model operation. Its message properties are built in layers: getProperties first loads the 1.6
 * exception's properties from that class's own path, then overlays every key from this class's
 * bundle, so a key defined here replaces the inherited text.
 */
package telraNex;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import model_with_HSQLDB_1_6.HSQLDB_Local_Model_Exception_1_6;

public class HSQLDB_Local_Model_Exception_1_7 extends HSQLDB_Local_Model_Exception_1_6{

	/**
     * Name, Url und Revision der aktuellen Source-Code-Datei in SVN
     */
    public static final String ID  = "$Id: HSQLDB_Local_Model_Exception_1_7.java 284 2013-02-05 19:52:50Z devuser $";
    public static final String HEAD_URL  = "$HeadURL: file:///home/devuser/shared/T4-2/devuser/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/example/SKM/lib/telraNex/telraNex/HSQLDB_Local_Model_Exception_1_7.java $";
    public static final String REVISION  = "$Rev: 284 $";

    
	/**
	 * Problem codes, passed as the code argument by the 1.7 model's methods.
	 */
	public static final String PROBLEM_BY_RESTRUCT_DB_FROM_1_6_TO_1_7=
		"problem_by_restruct_db_from_1_6_to_1_7";
    public static final String PROBLEM_BY_SUGGEST_NEW_PERSONAL_NR=
        "problem_by_suggest_new_personal_nr";
    public static final String PROBLEM_BY_GET_PERSONS_ADDINFO=
        "problem_by_get_persons_addinfo";
    public static final String PROBLEM_BY__SET_PERSONS_ADD_INFO=
        "problem_by__set_persons_add_info";
    public static final String PROBLEM_BY_INSERT_PERSON=
        "problem_by_insert_person";
    public static final String PROBLEM_BY_INSERT_LOCK=
        "problem_by_insert_lock";
    public static final String PROBLEM_BY_GET_LOCKS_ADDINFO=
        "problem_by_get_locks_addinfo";
    public static final String PROBLEM_BY__SET_LOCKS_ADD_INFO=
        "problem_by__set_locks_add_info";
    public static final String PROBLEM_BY_REPAIR_TIMEPROFILES_COUNTER=
    "problem_by_repair_timeprofiles_counter";

    
    
   // Constructor 
    
	public HSQLDB_Local_Model_Exception_1_7(String code, Throwable cause) {
		super(code, cause);
	}
   
	@Override
	protected Properties getProperties(String path, Locale l){
	    // Calls super.getPropertiesPath() explicitly so the parent's own bundle is loaded, not
	    // this class's override. Keys from the bundle at path are then copied over it, and
	    // duplicate keys take this bundle's value.
	    Properties p = super.getProperties(super.getPropertiesPath(), l);
	    // ResourceBundle.getBundle throws MissingResourceException if no bundle exists for this
	    // base name.
	    ResourceBundle rb = ResourceBundle.getBundle(path, l);
	    
	    for( Enumeration<String> e=rb.getKeys() ; e.hasMoreElements() ; ){
	        String key = e.nextElement();
	        p.setProperty(key, rb.getString(key));
	    }
	    return p;
	}
	
	
	@Override
	protected String getPropertiesPath(){
		// Base name that ResourceBundle resolves on the classpath, per locale.
		return "telraNex."+"HSQLDB_Local_Model_Exception_1_7";
	}
 
}
