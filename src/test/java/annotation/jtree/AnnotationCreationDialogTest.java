/*
 * Checks the validation of the dialog that creates an annotation type. An Answer queued with
 * Ui.answer runs on the event thread while the modal dialog shows: it fills the text fields step
 * by step, collects what check() returns, then confirms with an "ok" action. Ui.edt builds the
 * dialog and returns once that answer has closed it, and the built type is then compared field by
 * field.
 */
package annotation.jtree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import annotation.AnnotationType;
import annotation.MainUI;
import fr.valvolio.Ui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * The checks of the "New AnnotationType" dialog, run by Ui's answer while the modal dialog shows:
 * OK refuses an empty or wrong field and builds the type from right ones.
 */
public class AnnotationCreationDialogTest {

    @Test
    public void okRefusesEmptyOrWrongFieldsAndBuildsTheType() throws Exception {
        // check() returns a message for each refusal and null when it accepts; the event thread
        // fills these, and the test reads them only after Ui.edt returns.
        final List<String> refused = new ArrayList<String>();
        final String[] accepted = new String[2];
        Ui.answer(c -> {
            AnnotationCreationDialog d = (AnnotationCreationDialog) c;
            List<JTextField> f = Ui.all(d, JTextField.class);
            // Fields are picked by their order in the component tree; the field at index 1 is not
            // used here.
            JTextField name = f.get(0), regex = f.get(2), tag = f.get(3), min = f.get(4),
                    max = f.get(5);
            refused.add(d.check()); // empty name
            name.setText("Chat");
            refused.add(d.check()); // empty tag
            tag.setText("1chat");
            refused.add(d.check()); // not an XML name
            tag.setText("chat");
            // A non-number, then 0, then min 3 above max 2 each give one refusal; the last two
            // share the cardinality message.
            min.setText("un");
            refused.add(d.check());
            min.setText("0");
            refused.add(d.check());
            min.setText("3");
            max.setText("2");
            refused.add(d.check());
            min.setText("1");
            accepted[0] = d.check(); // manual mode needs no expression
            Ui.find(d, javax.swing.JComboBox.class).setSelectedItem(AnnotationType.REGEX_ANNOTATION_MODE);
            refused.add(d.check()); // empty expression
            // Blanks alone after ">j" are refused as an empty Java expression.
            regex.setText(" >j ");
            refused.add(d.check());
            regex.setText(">j chat (noir");
            refused.add(d.check());
            regex.setText("le chat");
            accepted[1] = d.check(); // an automaton expression is checked by the search
            regex.setText(">j chat \\w+");
            // The fields now hold name Chat, tag chat, min 1, max 2 and regex mode, which are the
            // values made[0] must show.
            d.actionPerformed(new ActionEvent(d, 0, "ok"));
        });
        final AnnotationType[] made = new AnnotationType[1];
        // The answer was queued first, so the daemon thread gives it to this dialog; a one-element
        // array carries the result out of the lambda.
        Ui.edt(() -> made[0] = new AnnotationCreationDialog((MainUI) null, Color.PINK).getAnnotation());
        assertEquals("[The name is empty, The tag is empty, "
                + "The tag must be an XML name (a letter or _ then letters, digits, _ - .), "
                + "The cardinalities must be numbers, "
                + "The cardinalities must be such that 1 <= min <= max, "
                + "The cardinalities must be such that 1 <= min <= max, "
                + "The expression is empty, The Java regular expression after \">j\" is empty, "
                + "Wrong Java regular expression: Unclosed group]", refused.toString());
        assertNull(accepted[0]);
        assertNull(accepted[1]);
        assertEquals("Chat", made[0].getName());
        assertEquals("chat", made[0].getTag());
        assertEquals(AnnotationType.REGEX_ANNOTATION_MODE, made[0].getMode());
        assertEquals(">j chat \\w+", made[0].getRegex());
        assertArrayEquals(new int[] {1, 2}, made[0].getIntCardinalities());
        assertEquals(Color.PINK, made[0].getColor());
    }
}
