/*
 * Holds a fixed snapshot of one lock: its id, its name and its counts of week and lock-day
 * profiles, all set once in the constructor and only read afterwards.
 */
package interfaces.container;

import interfaces.I_Lock;

/**
 * Behälter für ein Schloss, vom Modell gefüllt.
 */
public class Lock implements I_Lock {

    private final int id;
    private final String name;
    /**
     * Profile counts are taken as given; no range check happens here.
     */
    private final int amount_weekprofiles;
    private final int amount_lockdayprofiles;

    public Lock(int id, String name, int amount_weekprofiles,
                int amount_lockdayprofiles) {
        this.id = id;
        this.name = name;
        this.amount_weekprofiles = amount_weekprofiles;
        this.amount_lockdayprofiles = amount_lockdayprofiles;
    }

    public int get_ID() { return id; }

    public String get_name() { return name; }

    public int get_amount_weekprofiles() { return amount_weekprofiles; }

    public int get_amount_lockdayprofiles() { return amount_lockdayprofiles; }
}
