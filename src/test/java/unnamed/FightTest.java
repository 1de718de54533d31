package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The fight on the play field of the first stage: enemies and hostages come in through the
 * stage's script events, the vehicle is boarded and left with the keys, and the boss step ends
 * when the boss falls.
 */
public class FightTest {

    static GameCanvas game;

    @BeforeClass
    public static void startAMission() throws Exception {
        game = PlayTest.startMission(0, 0);
    }

    /** Only the events a test adds run: the stage's own waves are taken out. */
    @Before
    public void quiet() {
        game.tileMap.objectCount = 0;
        for (int i = 0; i < 20; i++) {
            game.enemies[i].resetState();
        }
    }

    /** Adds a script event at the current scroll; the play frame spawns it as the stage file's events. */
    static Monster event(int type, int side, int y, int team, int hp) {
        Monster event = new Monster();
        event.startPosition = game.tileMap.totalScrollPixels;
        event.endPosition = event.startPosition + 1;
        event.timer = 1;
        event.type = type;
        event.side = side;
        event.y = y;
        event.actionTable[0][1] = (short) team;
        event.actionTable[0][5] = (short) hp;
        game.tileMap.objects[game.tileMap.objectCount] = event;
        game.tileMap.objectCount++;
        return event;
    }

    @Test
    public void anEnemyTakesDamageDiesAndGivesItsScore() throws Exception {
        int score = game.stageState.score;
        Emulator.press(GameTest.RIGHT, 150);
        event(0, 1, 208, 0, 0);
        GameTest.waitFor("the soldier", () -> live() > 0);
        for (long end = System.currentTimeMillis() + 20000; live() > 0 && System.currentTimeMillis() < end; ) {
            Emulator.press(GameTest.FIRE, 150);
            Thread.sleep(150);
        }
        assertEquals(0, live());
        assertTrue(game.stageState.score >= score + 300);
    }

    @Test
    public void aFreedHostageGivesItsPickup() throws Exception {
        int grenades = game.stageState.bombCount;
        int rescued = game.stageState.rescuedCount;
        // Name 5; the last column holds the drop plus one, so 6 drops the grenades (pickup 5).
        event(21, 0, 208, 5, 6);
        UnitState hostage = game.units[0];
        GameTest.waitFor("the tied hostage", () -> hostage.active == 1 && hostage.state == 1);
        for (long end = System.currentTimeMillis() + 20000; hostage.state == 1 && System.currentTimeMillis() < end; ) {
            Emulator.press(hostage.x - (game.player.posX + game.tileMap.totalScrollPixels >> 8) > 120 ? GameTest.RIGHT : GameTest.FIRE, 200);
            Thread.sleep(60);
        }
        for (long end = System.currentTimeMillis() + 20000; game.stageState.bombCount <= grenades && System.currentTimeMillis() < end; ) {
            int heroX = game.player.posX + game.tileMap.totalScrollPixels >> 8;
            Emulator.press(hostage.state < 4 && hostage.x > heroX || hostage.state >= 4 && (System.currentTimeMillis() & 1024) == 0 ? GameTest.RIGHT : GameTest.LEFT, 200);
            Thread.sleep(100);
        }
        assertEquals(rescued + 1, game.stageState.rescuedCount);
        assertTrue(game.stageState.bombCount > grenades);
    }

    @Test
    public void theVehicleIsBoardedAndLeft() throws Exception {
        game.vehicle.reset(1, (game.player.posX + game.tileMap.totalScrollPixels >> 8) + 10, 208);
        for (long end = System.currentTimeMillis() + 20000; game.stageState.ammoType == 0 && System.currentTimeMillis() < end; ) {
            Emulator.press('1', 200);
            Thread.sleep(500);
        }
        assertEquals(1, game.stageState.ammoType);
        GameTest.waitFor("the driver's seat", () -> game.vehicle.state == 2);
        int x = game.vehicle.worldX;
        Emulator.press(GameTest.RIGHT, 600);
        assertTrue(game.vehicle.worldX > x);
        Emulator.press('#', 200);
        GameTest.waitFor("the hero outside", () -> game.stageState.ammoType == 0 && game.vehicle.state == 1);
    }

    static int live() {
        int n = 0;
        for (int i = 0; i < 20; i++) {
            if (game.enemies[i].type >= 0) {
                n++;
            }
        }
        return n;
    }
}
