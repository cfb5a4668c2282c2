package annotation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.valvolio.TestEnv;
import fr.valvolio.Ui;

import java.awt.Frame;

import org.junit.Test;

/** The annotation tool started alone, through MainUI's main, in a JVM where no corpus is open. */
public class MainUIAloneTest {

    @Test
    public void mainAloneWarnsThatNoCorpusIsOpen() throws Exception {
        TestEnv.prepare();
        Ui.answer("ok");
        Ui.edt(() -> MainUI.main(new String[0]));
        String message = Ui.messages.get(0);
        assertTrue(message, message.contains("choose a corpus"));
        for (Frame f : Frame.getFrames())
            assertFalse(f instanceof MainUI && f.isShowing());
    }
}
