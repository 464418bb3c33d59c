package exceptions;

import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * Oberklasse aller Ausnahmen der Datenbankmodelle.
 *
 * Die Ausnahme trägt einen Code; <code>getMessage()</code> liefert den Text
 * zu diesem Code aus dem Ressourcenbündel der konkreten Ausnahme, oder den
 * Code selbst, wenn dort kein Text steht.
 */
public abstract class ModelException extends Exception {

    public ModelException(String code, Throwable cause) {
        super(code, cause);
    }

    /**
     * Liefert den Text zum Code, oder den Code, wenn kein Text vorhanden ist.
     */
    @Override
    public String getMessage() {
        String code = super.getMessage();
        return getProperties(getPropertiesPath(), Locale.getDefault())
                .getProperty(code, code);
    }

    /**
     * Kopiert das Ressourcenbündel unter <code>path</code> in Properties.
     */
    protected Properties getProperties(String path, Locale l) {
        Properties p = new Properties();
        ResourceBundle rb = ResourceBundle.getBundle(path, l);
        for (String key : rb.keySet()) {
            p.setProperty(key, rb.getString(key));
        }
        return p;
    }

    /**
     * Pfad des Ressourcenbündels mit den Texten der Codes.
     */
    protected abstract String getPropertiesPath();
}
