/*
 * Drives the 1.7 model end to end on a new mandant named mandant inside the folder given as first
 * argument. It creates the mandant, inserts two persons and two locks with their additional info,
 * reads the info back by ID, changes one note and checks two lock names. It then provokes one
 * refused save and closes and reopens the mandant. A ModelException ends the run with its resolved
 * message, and any other exception leaves main.
 */
package example;

import exceptions.ModelException;
import interfaces.I_LockAdditionalInfo;
import interfaces.I_PersonAdditionalInfo;
import interfaces.Modelable_1_7;
import interfaces.container.LockAdditionalInfo;
import interfaces.container.PersonAdditionalInfo;
import java.io.File;
import telraNex.HSQLDB_Local_Model_1_7;

/** Beispiel: legt im gegebenen Ordner einen Mandanten an und benutzt ihn über das Modell 1.7. */
public class Example_Model_1_7 {

    public static void main(String[] args) throws Exception {
        String path = new File(args[0], "mandant").getPath();
        Modelable_1_7 model = new HSQLDB_Local_Model_1_7();
        try {
            model.open_new_mandant(path);
            System.out.println("Mandant angelegt, Modellversion " + model.get_model_version());

            // The number is requested just before the insert, so it is the first one free in the
            // still empty mandant.
            model.insert_person("Muster", "Max", model.suggest_new_personal_nr(), null,
                    person_info("Einkauf", "Köln", "0221 12345", "Schlüssel verloren"));
            model.insert_person("Beispiel", "Erika", "E-17", null,
                    person_info("Technik", "Bonn", "0228 54321", "Hausmeisterin"));
            // IDs 1 and 2 rely on the fresh mandant numbering persons in insert order, as the
            // tests expect for the first person.
            for (int id = 1; id <= 2; id++) {
                I_PersonAdditionalInfo i = model.get_persons_addinfo(id);
                System.out.println("Person " + id + ": " + i.getAbteilung() + ", " + i.getOrt()
                        + ", " + i.getTelefon() + ", " + i.getNotiz());
            }

            model.insert_lock("Haupteingang", 2000, true, 0, 0, true, false,
                    lock_info("Tür am Empfang"));
            model.insert_lock("Keller", 255, false, 0, 0, false, false, lock_info("alt"));
            // A note is changed by read, modify and write: the object from get_locks_addinfo
            // already carries lock ID 2.
            I_LockAdditionalInfo note = model.get_locks_addinfo(2);
            note.setNotiz("Neuer Zylinder eingebaut");
            model.set_locks_addinfo(note);
            for (int id = 1; id <= 2; id++) {
                System.out.println("Schloss " + id + ": " + model.get_locks_addinfo(id).getNotiz());
            }

            // The tests expect 3000 for a name already taken, together with the lock bearing it,
            // and 0 for a free name.
            System.out.println("Name 'Keller' vergeben: Antwort "
                    + model.check_new_lockname_precondition("Keller").getAnswer());
            System.out.println("Name 'Garage' frei: Antwort "
                    + model.check_new_lockname_precondition("Garage").getAnswer());
            try { // ohne Person-ID: die Person 0 gibt es nicht
                model.set_persons_addinfo(person_info("Verkauf", null, null, null));
            }
            catch (ModelException e) {
                System.out.println("Erwarteter Fehler: " + e.getMessage());
            }

            model.close_mandant();
            // Reopens with sa and an empty password, the login a new mandant gets, so 0 is
            // expected.
            System.out.println("Wieder geöffnet: Ergebnis "
                    + model.open_mandant(new File(path), "sa", "", null));
            model.close_mandant();
        }
        catch (ModelException e) {
            System.out.println("Fehler: " + e.getMessage());
        }
    }

    /**
     * Fields passed as null stay unset, and the person ID is left for insert_person to fill in.
     */
    private static PersonAdditionalInfo person_info(String abteilung, String ort,
                                                    String telefon, String notiz) {
        PersonAdditionalInfo info = new PersonAdditionalInfo();
        info.setAbteilung(abteilung);
        info.setOrt(ort);
        info.setTelefon(telefon);
        info.setNotiz(notiz);
        return info;
    }

    /**
     * The lock ID stays unset here; the tests show insert_lock writing it into the object.
     */
    private static LockAdditionalInfo lock_info(String notiz) {
        LockAdditionalInfo info = new LockAdditionalInfo();
        info.setNotiz(notiz);
        return info;
    }
}
