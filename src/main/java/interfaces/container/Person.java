/*
 * Holds a fixed pair of a person's id and personal number, both set once in the constructor.
 */
package interfaces.container;

import interfaces.I_Person;

/**
 * Behälter für eine Person, vom Modell gefüllt.
 */
public class Person implements I_Person {

    private final int id;
    private final String person_nr;

    public Person(int id, String person_nr) {
        this.id = id;
        this.person_nr = person_nr;
    }

    public int get_ID() { return id; }

    public String get_person_nr() { return person_nr; }
}
