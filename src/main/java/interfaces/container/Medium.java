package interfaces.container;

/**
 * Zutrittsmedium einer Person: ein Schlüssel, ein Code oder ein Kombi-Code,
 * jeweils die ID einer Zeile in Schluessel, Code oder Kombi_Code.
 */
public class Medium {

    public static final int SCHLUESSEL = 0;
    public static final int CODE = 1;
    public static final int KOMBI_CODE = 2;

    private final int type;
    private final int medium_id;

    public Medium(int type, int medium_id) {
        this.type = type;
        this.medium_id = medium_id;
    }

    public int getType() { return type; }

    public int getMedium_id() { return medium_id; }
}
