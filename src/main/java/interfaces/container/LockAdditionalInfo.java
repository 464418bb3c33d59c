/*
 * Mutable implementation of I_LockAdditionalInfo holding a lock id and its note; they stay 0 and
 * null until the setters are called.
 */
package interfaces.container;

import interfaces.I_LockAdditionalInfo;

/**
 * Behälter für die Notiz eines Schlosses.
 */
public class LockAdditionalInfo implements I_LockAdditionalInfo {

    private int lock_id;
    private String notiz;

    public int getLock_id() { return lock_id; }
    public void setLock_id(int lock_id) { this.lock_id = lock_id; }

    public String getNotiz() { return notiz; }
    public void setNotiz(String notiz) { this.notiz = notiz; }
}
