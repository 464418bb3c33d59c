package interfaces;

/**
 * Ein Schloss des Mandanten.
 */
public interface I_Lock {

    /** ID des Schlosses in der Tabelle Schloss */
    public int get_ID();

    /** Bezeichnung des Schlosses */
    public String get_name();

    /** Anzahl der am Schloss benutzten Wochenprofile */
    public int get_amount_weekprofiles();

    /** Anzahl der am Schloss benutzten Sperrtagesprofile */
    public int get_amount_lockdayprofiles();
}
