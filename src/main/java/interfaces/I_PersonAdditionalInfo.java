/*
 * Describes the extra text fields of a person, addressed by person_id, which Modelable_1_7
 * exchanges in get_persons_addinfo, set_persons_addinfo and insert_person; each field is a getter
 * and setter pair.
 */
package interfaces;

/**
 * Zusätzliche, frei zugängliche Textfelder einer Person.
 * Ein leerer oder fehlender Wert bedeutet: kein Eintrag.
 */
public interface I_PersonAdditionalInfo {

    /**
     * Identifies the person whom the text fields belong to.
     */
    public int getPerson_id();
    public void setPerson_id(int person_id);

    public String getAbteilung();
    public void setAbteilung(String abteilung);

    public String getKostenstelle();
    public void setKostenstelle(String kostenstelle);

    public String getPLZ();
    public void setPLZ(String plz);

    public String getOrt();
    public void setOrt(String ort);

    public String getTelefon();
    public void setTelefon(String telefon);

    public String getEmail();
    public void setEmail(String email);

    public String getNotiz();
    public void setNotiz(String notiz);
}
