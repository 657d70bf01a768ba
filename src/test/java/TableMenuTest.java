import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The in-hand menu: options, help, rules narration, back to the main menu. */
public class TableMenuTest {
    @Test
    public void menuOptionsHelpNarrationAndBackToMainMenu() throws Exception {
        final GameTable t = GameTable.open(false);
        final GameScreen gs = t.gs;
        t.start();
        // -7 opens the in-hand menu, which is screenState 2.
        t.key(-7);
        assertEquals("menu", 2, gs.screenState);
        t.paint();

        // Options: the vibration row flips vibration; back returns to the menu.
        boolean vibrate = t.canvas.vibrateOn;
        // Down then select enters options, which is menuSubState 1.
        t.keys(-2, -5);
        assertEquals(1, gs.menuSubState);
        t.keys(-2, -4);
        t.paint();
        assertEquals(!vibrate, t.canvas.vibrateOn);
        t.keys(-4, -7);
        assertEquals(0, gs.menuSubState);

        // Help (menu row 4) scrolls its text; 教学 narrates the rules to their end.
        t.keys(-2, -2, -2, -2, -5);
        assertEquals(3, gs.menuSubState);
        t.key(-2);
        t.paint();
        t.key(-6);
        DialogView hud = gs.hud;
        GameTable.await("the narrator to slide in", () -> hud.stage == 1);
        // Runs until stage 14 has shown all its lines, which are counted at index 13. It is capped
        // at 100 presses.
        for (int n = 0; hud.stage < 14 || hud.linesShown < hud.lineCounts[13]; n++) {
            assertTrue("narration ends", n < 100);
            t.paint();
            t.key(-5);
        }
        t.paint();
        // Down then select closes the narration.
        t.keys(-2, -5);
        assertEquals("narration closed", 0, gs.rulesOpen);
        t.paint();
        t.key(-7);
        assertEquals(0, gs.menuSubState);

        // 回主菜单 (row 5) leaves the table for the main menu.
        t.keys(-1, -5);
        GameTable.await("the main menu", () -> t.canvas.screenId == 2);
    }
}
