package interfaces;

/**
 * Zusätzliches, frei zugängliches Textfeld eines Schlosses: die Notiz.
 * Ein leerer oder fehlender Wert bedeutet: kein Eintrag.
 */
public interface I_LockAdditionalInfo {

    public int getLock_id();
    public void setLock_id(int lock_id);

    public String getNotiz();
    public void setNotiz(String notiz);
}
