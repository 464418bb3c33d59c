package interfaces.container;

/**
 * Antwort einer Prüfung der Vorbedingung: ein Code und, je nach Code,
 * ein Objekt dazu (z.B. das Schloss, das den Namen schon trägt).
 */
public class AnswerToCheckPrecondition {

    private final int answer;
    private final Object object;

    public AnswerToCheckPrecondition(int answer, Object object) {
        this.answer = answer;
        this.object = object;
    }

    public int getAnswer() { return answer; }

    public Object getObject() { return object; }
}
