/*
 * Holds only the label it was made with; nothing else.
 */
package javax.microedition.lcdui;

public class Command {

    private final String label;

    public Command(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
