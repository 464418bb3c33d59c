/*
 * Mutable implementation of I_PersonAdditionalInfo made of plain fields with one getter and setter
 * each and no checks, so a caller fills it field by field before handing it to the model.
 */
package interfaces.container;

import interfaces.I_PersonAdditionalInfo;

/**
 * Behälter für die zusätzlichen Textfelder einer Person.
 */
public class PersonAdditionalInfo implements I_PersonAdditionalInfo {

    /**
     * Stays 0 until setPerson_id is called.
     */
    private int person_id;
    /**
     * All text fields start as null, which the interface reads as no entry.
     */
    private String abteilung;
    private String kostenstelle;
    private String plz;
    private String ort;
    private String telefon;
    private String email;
    private String notiz;

    public int getPerson_id() { return person_id; }
    public void setPerson_id(int person_id) { this.person_id = person_id; }

    public String getAbteilung() { return abteilung; }
    public void setAbteilung(String abteilung) { this.abteilung = abteilung; }

    public String getKostenstelle() { return kostenstelle; }
    public void setKostenstelle(String kostenstelle) { this.kostenstelle = kostenstelle; }

    /**
     * The accessor keeps the upper-case PLZ spelling of the interface, while the field is
     * lower-case.
     */
    public String getPLZ() { return plz; }
    public void setPLZ(String plz) { this.plz = plz; }

    public String getOrt() { return ort; }
    public void setOrt(String ort) { this.ort = ort; }

    public String getTelefon() { return telefon; }
    public void setTelefon(String telefon) { this.telefon = telefon; }

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }

    public String getNotiz() { return notiz; }
    public void setNotiz(String notiz) { this.notiz = notiz; }
}
