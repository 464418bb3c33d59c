package interfaces;

/**
 * Eine Person (Mitarbeiter) des Mandanten.
 */
public interface I_Person {

    /** ID der Person in der Tabelle Person */
    public int get_ID();

    /** Personalnummer der Person, <code>null</code> wenn sie keine hat */
    public String get_person_nr();
}
