/*
 * Runs the menu, level-select, help and result screens; each draw method reads Keys, steps its own
 * sub-state and then paints that same frame. Sub-states change through setters (changeStage,
 * setHelpState, setResultState, dispatchScreen, setDifficulty). These call setInputState and
 * startTransition with a target id. Later frames poll advanceTransition until it returns that id,
 * then either enter the next sub-state or leave the screen through changeState. Almost all
 * progress lives in static fields, so it persists between frames. Fields such as animFrame and
 * count are shared by more than one screen.
 */
package unnamed;
import java.util.Random;

public final class GameCanvas implements Scene {

    /**
     * Draws the menu screen.
     */
    private void drawMenu2(Graphics2 g2) {
        // Entries 1 and 2 append a string from labels: the first at index volumeLevel + 2, so
        // volumeLevel must keep that sum inside the array, and the second at index activeCount.
        String[] menu = new String[5];
        menu[0] = "\u8fd4\u56de\u6e38\u620f";
        menu[1] = new StringBuffer("\u97f3\u91cf  ").append(GameCanvas.labels[GameCanvas.volumeLevel + 2]).toString();
        menu[2] = new StringBuffer("\u9707\u52a8  ").append(GameCanvas.labels[GameCanvas.activeCount]).toString();
        menu[3] = "\u5e2e\u52a9";
        menu[4] = "\u8fd4\u56de\u6807\u9898";
        g2.setFont(0);
        drawPlainText(g2, "= \u83dc\u5355 =", Screen2.width >> 1, 16, 17);
        for (int i1 = 0; i1 < menu.length; i1++) {
            // Rows start at y 70 and sit two font heights apart; because * binds tighter than <<,
            // a height of 12 puts row 2 at 70 + ((2 * 12) << 1) = 118.
            int i2 = measureFontHeight(g2);
            if (i1 == gcCounter) {
                // The cursor row is painted before the text so the text lands on top; the selected
                // entry is then painted again, outlined.
                drawCursorRow(g2, Screen2.width >> 1, 70 + (gcCounter * i2 << 1), i2);
            }
            String s = menu[i1];
            // The width of the selected entry places the cursor 40 pixels left of that entry's
            // centred left edge, shifted by arrowOffsets[animFrame] for the bob.
            int i4 = measureStringStatic(0, menu[gcCounter]);
            drawPlainText(g2, s, Screen2.width >> 1, 70 + (i1 * i2 << 1), 17);
            if (i1 == gcCounter) {
                drawOutlinedText(g2, s, Screen2.width >> 1, 70 + (gcCounter * i2 << 1), 17);
                drawCursor(g2, ((Screen2.width - i4 >> 1) - 40) + GameCanvas.arrowOffsets[GameCanvas.animFrame], 70 + (gcCounter * i2 << 1) + (i2 / 2));
            }
        }

    }

    /**
     * Draws the animated status message, one character at a time.
     */
    private void drawCredits(Graphics2 g2) {
        // The message only draws while messageTimer is positive and the text is non-empty;
        // otherwise the text is cleared so later frames skip straight to the else branch.
        if (messageTimer > 0 && !"".equals(statusText)) {
            // Centring on x 120 takes the width of the first character times the length, so it
            // holds only when every character has the same width.
            int i1 = measureString(g2, statusText.substring(0, 1));
            int i2 = 120 - ((statusText.length() * i1) >> 1);
            // blinks off every fourth frame near the end of the timer
            if (messageTimer < 16 && (messageTimer & 3) == 0 && (blinkCounter & 3) == 0) {
                return;
            }
            for (int i3 = 0; i3 < statusText.length(); i3++) {
                int i4;
                // Each character gets its own slide value, i4 = (messageTimer + index - 30) * 4,
                // clamped to 0..64, which picks sinTable[64 - i4]. With messageTimer 40, character
                // 0 gets 40 and character 3 gets 52, so the characters move staggered.
                if ((i4 = ((messageTimer + i3) - 30) << 2) < 0) {
                    i4 = 0;
                }
                if (i4 > 64) {
                    i4 = 64;
                }
                int i5 = (i2 + (i3 * i1)) + (i1 / 2) - (240 - ((sinTable[64 - i4] * 240) >> 8));
                drawHighlightedText(g2, statusText.substring(i3, i3 + 1), i5, 100, 17);
            }

        } else {
            statusText = "";
        }
    }

    /**
     * Switches the level selection sub-state.
     */
    private void changeStage(int i1) {
        // Targets 12 and 13 block input and start an outgoing transition, and target 11 starts an
        // incoming one; drawLevelSelect later matches the id returned by advanceTransition against
        // these values.
        switch (i1) {
            case 0:
                GameCanvas.gridWidth = 0;
                GameCanvas.gridHeight = 0;
                setInputState(14, 2);
                break;
            case 12:
                setInputState(0, 0);
                // The player is reset before the transition, taking the chosen level times 10 as
                // its first argument.
                player2.reset(fontStyle * 10, Settings.colorIndex, difficulty2);
                startTransition(1, 12);
                break;
            case 13:
                setInputState(0, 0);
                startTransition(1, 13);
                break;
            case 11:
                startTransition(0, 11);
                break;
            default:
                break;
        }
        // The stage is stored for every value, including ones the switch ignores.
        currentStage = i1;
    }

    /**
     * Draws the level selection screen.
     */
    private void drawLevelSelect(Graphics2 g2) {
        // While busy is 1, the screen neither reads input nor paints anything.
        if (GameCanvas.busy == 1) {
            return;
        }
        boolean flag1 = false;
        boolean flag2 = true;
        // A cursorIndex other than -1 means the confirm animation is running and input is
        // discarded. It counts 0 to 10, and on the frame it would pass 10 it resets to -1 and sets
        // flag1, so changeStage(12) fires that same frame. bufferX and animTimings are indexed by
        // it, so they need at least 11 entries.
        if (GameCanvas.cursorIndex != -1) {
            Keys.clear();
            flag2 = false;
            if (GameCanvas.cursorIndex < 10) {
                GameCanvas.cursorIndex++;
            } else {
                GameCanvas.cursorIndex = -1;
                flag2 = true;
                flag1 = true;
            }
        }
        if (flag2) {
            if (currentStage == 0) {
                if (Keys.isPressed(2113)) {
                    // The flag1 check keeps the confirm key from restarting the animation on the
                    // very frame it finishes.
                    if (!flag1) {
                        playCue(31, 0);
                        GameCanvas.cursorIndex = 0;
                    }
                } else if (Keys.isPressed(260)) {
                    if (GameCanvas.comboCounts[2] > 0) {
                        playCue(29, 0);
                        // Adding the cycle length n = comboCounts[2] + 1 before the modulo keeps
                        // the dividend non-negative. For example, with n 3 and fontStyle 0 this
                        // wraps back to 2, while the forward case at 127 turns 2 into 0. Zeroing
                        // gridWidth and gridHeight restarts the highlight effects.
                        fontStyle = (fontStyle + (GameCanvas.comboCounts[2] + 1) - 1) % (GameCanvas.comboCounts[2] + 1);
                        GameCanvas.gridWidth = 0;
                        GameCanvas.gridHeight = 0;
                    }
                } else if (Keys.isPressed(16392) && GameCanvas.comboCounts[2] > 0) {
                    playCue(29, 0);
                    fontStyle = (fontStyle + (GameCanvas.comboCounts[2] + 1) + 1) % (GameCanvas.comboCounts[2] + 1);
                    GameCanvas.gridWidth = 0;
                    GameCanvas.gridHeight = 0;
                }
                if (flag1) {
                    changeStage(12);
                }
                if (Keys.isPressed(2)) {
                    GameCanvas.bossDefeated = false;
                    playCue(30, 0);
                    changeStage(13);
                }
            } else if (currentStage >= 11) {
                // Once a stage of 11 or more is set, only the transition is polled. Result 11
                // returns to stage 0 to accept keys again, while 12 and 13 leave the screen, and
                // the early return skips painting that frame.
                switch (advanceTransition()) {
                    case 11:
                        changeStage(0);
                        break;
                    case 12:
                        changeState(4);
                        return;
                    case 13:
                        changeState(1);
                        return;
                    default:
                        break;
                }
            }
        }
        drawBackdrop(g2);
        g2.setFont(0);
        g2.setFont(0);
        drawPlainText(g2, "= \u5173\u5361\u9009\u62e9 =", Screen2.width >> 1, 16, 17);
        g2.setFont(0);
        // In idle, gridWidth cycles from 0 to 16 and wraps; during the confirm animation it
        // follows cursorIndex instead. At 191 it slides the overlay 32 pixels per step, so a value
        // of 5 puts the overlay at the card's left edge and 0 puts it 160 pixels to the left.
        if (GameCanvas.cursorIndex != -1) {
            GameCanvas.gridWidth = GameCanvas.cursorIndex;
        } else if (cursorState == -1) {
            if (GameCanvas.gridWidth > 15) {
                GameCanvas.gridWidth = 0;
            } else {
                GameCanvas.gridWidth++;
            }
        }
        int i1 = 80;
        // The three cards sit at y 80, 165 and 250. The selected one shifts 4 pixels up and left,
        // plus animTimings[cursorIndex] while confirming, and grows a stack of up to 15
        // cursorImage rows spaced 3 pixels apart.
        for (int i2 = 0; i2 < 3; i2++) {
            int i3 = 0;
            if (i2 == fontStyle) {
                if (GameCanvas.gridHeight < 15) {
                    GameCanvas.gridHeight++;
                }
                i3 = -4;
                if (GameCanvas.cursorIndex != -1) {
                    i3 = -4 + GameCanvas.animTimings[GameCanvas.cursorIndex];
                    GameCanvas.gridHeight = 15;
                }
                if (cursorState == -1) {
                    for (int i4 = 0; i4 < GameCanvas.gridHeight; i4++) {
                        drawImage(g2, cursorImage, 0, i1 + (i4 * 3));
                    }

                }
            }
            // Each card's strip is taken from frames[10] at source y 36 + index * 80.
            drawImageRegion(g2, GameCanvas.frames[10], 0, 36 + (i2 * 80), 160, 32, 0, (Screen2.width >> 1) + i3, i1 + 16 + i3, 3);
            if (i2 == fontStyle) {
                // The overlay draw is bracketed by one call with the card's rectangle and another
                // with the whole screen, so the second call restores full-screen state for the
                // later drawing.
                fillRectScaled(g2, ((Screen2.width >> 1) - 80) + i3, i1 + i3, 160, 32);
                drawImageRegion(g2, layerOverlay, 0, 0, 54, 32, 0, (((Screen2.width >> 1) - 80) + i3) + ((GameCanvas.gridWidth - 5) << 5), i1 + 16 + i3, 3);
                fillRectScaled(g2, 0, 0, Screen2.width, Screen2.height);
                drawHighlightedText(g2, new StringBuffer("\u5173\u5361 ").append(i2 + 1).toString(), Screen2.width >> 1, i1 - 10, 18);
            } else {
                drawPlainText(g2, new StringBuffer("\u5173\u5361 ").append(i2 + 1).toString(), Screen2.width >> 1, i1 - 10, 82);
            }
            // The frames[11] source row picks the card's look. Row 0 is for cards past
            // comboCounts[2], the same bound that limits fontStyle cycling. Row 60 is for other
            // cards, row 120 for the selected card, and bufferX[cursorIndex] is used while
            // confirming.
            if (i2 <= GameCanvas.comboCounts[2]) {
                if (i2 == fontStyle) {
                    if (GameCanvas.cursorIndex != -1) {
                        drawImageRegion(g2, GameCanvas.frames[11], 0, GameCanvas.bufferX[GameCanvas.cursorIndex], 200, 60, 0, Screen2.width >> 1, i1 + 16, 3);
                    } else {
                        drawImageRegion(g2, GameCanvas.frames[11], 0, 120, 200, 60, 0, Screen2.width >> 1, i1 + 16, 3);
                    }
                } else {
                    drawImageRegion(g2, GameCanvas.frames[11], 0, 60, 200, 60, 0, Screen2.width >> 1, i1 + 16, 3);
                }
            } else {
                drawImageRegion(g2, GameCanvas.frames[11], 0, 0, 200, 60, 0, Screen2.width >> 1, i1 + 16, 3);
            }
            i1 += 85;
        }

        if (currentStage >= 11) {
            drawTransition(g2);
        }
    }

    /**
     * Stores every value in bossPhase. Values 2 and 3 block input before their outgoing
     * transition, and value 2 also silences all sound first.
     */
    private void setFeedbackState(int i1) {
        switch (i1) {
            case 0:
                setInputState(14, 2);
                break;
            case 1:
                startTransition(0, 1);
                break;
            case 2:
                setInputState(0, 0);
                startTransition(1, 2);
                Sound.stopAll();
                break;
            case 3:
                setInputState(0, 0);
                startTransition(1, 3);
                break;
        }
        GameCanvas.bossPhase = i1;
    }

    /**
     * Opens the help screen at its first page.
     */
    private int countAliveEnemies() {
        GameCanvas.helpPage = 0;
        GameCanvas.helpScroll = 0;
        setHelpState(1);
        return 1;
    }

    /**
     * Draws the help screen.
     */
    private void drawHelp(Graphics2 g2) {
        // The layout comes from the font height h: the list starts at 20 + h, ends at height - 2h,
        // and shows (end - start) / h lines. For example, a height of 320 with h 16 gives 36, 288
        // and 15 lines.
        int i1 = 20 + measureFontHeight2(0);
        int i2 = Screen2.height - measureFontHeight2(0) - measureFontHeight2(0);
        int i3 = (i2 - i1) / measureFontHeight2(0);
        if (cursorState == -1) {
            GameCanvas.cursorIndex = -1;
        }
        // In this screen count is the help sub-state: 0 reads keys and 3 sits idle, while 1 and 2
        // wait on a transition. When a transition ends aimed at 2, dialogVisible decides between
        // returning to input (help opened from dispatchScreen case 13) and changeState(1).
        if (count != 0 && count != 3) {
            if (cursorState != -1) {
                switch (advanceTransition()) {
                    case 0:
                        setHelpState(0);
                        break;
                    case 2:
                        if (dialogVisible) {
                            dialogVisible = false;
                            setInputState(14, 2);
                            return;
                        } else {
                            changeState(1);
                            return;
                        }
                }
            }
        } else {
            if (count == 0) {
                // Page changes clamp at both ends, and the scroll reset and sound cue happen only
                // when the page actually changed.
                if (Keys.isPressed(1040)) {
                    GameCanvas.helpPage--;
                    if (GameCanvas.helpPage < 0) {
                        GameCanvas.helpPage = 0;
                    } else {
                        GameCanvas.helpScroll = 0;
                        playCue(29, 0);
                    }
                } else if (Keys.isPressed(4128)) {
                    GameCanvas.helpPage++;
                    if (GameCanvas.helpPage >= Screen2.helpPages.length) {
                        GameCanvas.helpPage = Screen2.helpPages.length - 1;
                    } else {
                        GameCanvas.helpScroll = 0;
                        playCue(29, 0);
                    }
                } else if (Keys.isHeld(260)) {
                    GameCanvas.helpScroll--;
                    if (GameCanvas.helpScroll < 0) {
                        GameCanvas.helpScroll = 0;
                    }
                    if (GameCanvas.helpScroll < 0) {
                        GameCanvas.helpScroll = 0;
                    }
                } else if (Keys.isHeld(16392)) {
                    // Scrolling stops at the page length minus the visible lines, so 20 lines with
                    // 15 visible allow a scroll of 5. When a page is shorter than the view, that
                    // bound goes negative and the following clamp holds the scroll at 0.
                    GameCanvas.helpScroll++;
                    if (GameCanvas.helpScroll > Screen2.helpPages[GameCanvas.helpPage].length - i3) {
                        GameCanvas.helpScroll = Screen2.helpPages[GameCanvas.helpPage].length - i3;
                    }
                    if (GameCanvas.helpScroll < 0) {
                        GameCanvas.helpScroll = 0;
                    }
                } else if (Keys.isPressed(2)) {
                    setHelpState(2);
                    playCue(30, 0);
                }
            }
        }
        drawBackdrop(g2);
        g2.setFont(0);
        drawPlainText(g2, "= \u5e2e\u52a9 =", Screen2.width >> 1, 15, 17);
        g2.setFont(0);
        drawTextList(g2, Screen2.helpPages[GameCanvas.helpPage], Screen2.width >> 1, i1, i3, 17);
        g2.setFont(0);
        String s1 = new StringBuffer("\u9875\u6570  ").append(GameCanvas.helpPage + 1).append(" / ").append(Screen2.helpPages.length).toString();
        drawPlainText(g2, s1, Screen2.width >> 1, (i2 + 5), 17);
        int i4 = measureString(g2, s1);
        // The page arrows appear only when a neighbouring page exists, and each sits 10 pixels
        // outside the centred page label.
        if (GameCanvas.helpPage > 0) {
            drawDial(g2, ((Screen2.width - i4) >> 1) - 10, (i2 + 5) + measureFontHeight(g2) / 2, 6, 13, true);
        }
        if (GameCanvas.helpPage < Screen2.helpPages.length - 1) {
            drawDial(g2, ((Screen2.width + i4) >> 1) + 10, (i2 + 5) + measureFontHeight(g2) / 2, 6, 13, false);
        }
        // The down marker shows while scroll <= length - visible - 1, that is while lines remain
        // below; with 20 lines and 15 visible it shows for scrolls 0 to 4.
        if (GameCanvas.helpScroll >= 1) {
            drawStripedBar(g2, Screen2.width - 20, i1 - 5, -1, 10, 16777215);
        }
        if (GameCanvas.helpScroll <= Screen2.helpPages[GameCanvas.helpPage].length - i3 - 1) {
            drawStripedBar(g2, Screen2.width - 20, i2, 1, 10, 16777215);
        }
        drawTransition(g2);
    }

    /**
     * Draws the visible lines of a scrolled text list, clipped to the list area.
     */
    private void drawTextList(Graphics2 g2, String[] list, int x, int y, int visibleLines, int color) {
        // The starting line comes from GameCanvas.helpScroll rather than a parameter, so this list
        // always follows the help scroll. y advances only for lines that exist, and the final
        // full-screen call undoes the list-area call made first.
        fillRectScaled(g2, 0, y, Screen2.width, visibleLines * measureFontHeight(g2));
        for (int i = 0; i < visibleLines; i++) {
            if (GameCanvas.helpScroll + i < list.length) {
                drawAlignedText(g2, 0, list[GameCanvas.helpScroll + i], x, y, 17, 16777215, -1);
                y += measureFontHeight(g2);
            }
        }

        fillRectScaled(g2, 0, 0, Screen2.width, Screen2.height);
    }

    /**
     * Writes the same count field that drawHelp and setLoadMode use. Sub-states 0 and 3 only set
     * input, 1 starts an incoming transition aimed at 0, and 2 blocks input and starts an outgoing
     * transition aimed at 2.
     */
    private void setHelpState(int sfxId) {
        count = sfxId;
        switch (sfxId) {
            case 0:
                setInputState(0, 2);
                return;
            case 1:
                startTransition(0, 0);
                return;
            case 2:
                setInputState(0, 0);
                startTransition(1, 2);
                return;
            case 3:
                setInputState(0, 2);
                break;
        }
    }

    /**
     * Mirrors setHelpState without sub-state 3 and shares its count field, so both screens read
     * the same sub-state.
     */
    private void setLoadMode(int sfxId) {
        count = sfxId;
        switch (sfxId) {
            case 0:
                setInputState(0, 2);
                return;
            case 1:
                startTransition(0, 0);
                return;
            case 2:
                setInputState(0, 0);
                startTransition(1, 2);
                break;
        }
    }

    /**
     * Initializes score bar animation parameters.
     */
    private static void initBarAnimation(int widthPixels, int endXPixels) {
        // Positions use 8 fractional bits. The bar starts at (2, 230), that is 512 and 58880, and
        // reaches x 104 (26624) and a y taken from endXPixels in four equal steps. For example, an
        // endXPixels of 145 gives 37120, so each step moves x by 6528 and y by -5440.
        int i1 = endXPixels << 8;
        GameCanvas.barSteps = 4;
        GameCanvas.barX = 512;
        GameCanvas.barY = 58880;
        GameCanvas.barStepX = ((26624 - GameCanvas.barX) / GameCanvas.barSteps);
        GameCanvas.barStepY = (i1 - GameCanvas.barY) / GameCanvas.barSteps;
    }

    /**
     * Sets result phase.
     */
    private void setResultState(int i1) {
        // lastSaveTime holds the result phase. Phase 1 begins with a 12-frame pause, in animPhase
        // 0 when there are bonus rounds and 3 when there are none. Phase 2 arms a 6-frame
        // countdown in animFrame, which drawMenu2 also uses as an arrow index. Phase 0 submits
        // scoreBase and raises resultShown.
        GameCanvas.lastSaveTime = i1;
        switch (i1) {
            case 2:
                GameCanvas.animFrame = 6;
                return;
            case 50:
                return;
            case 52:
                playCue(31, 0);
                return;
            case 51:
            case 53:
                GameCanvas.confirmChoice = 0;
                return;
            case 100:
                startTransition(0, 1);
                return;
            case 54:
                setInputState(0, 0);
                startTransition(1, 54);
                break;
            case 1:
                if (GameCanvas.bonusRound > 0) {
                    GameCanvas.animPhase = 0;
                } else {
                    GameCanvas.animPhase = 3;
                }
                GameCanvas.animTimer2 = 12;
                break;
            case 0:
                Launcher.submitScore(GameCanvas.scoreBase);
                GameCanvas.resultShown = true;
                GameCanvas.resultIndex = 0;
        }
    }

    /**
     * Draws the result screen.
     */
    private void drawResult(Graphics2 g2) {
        // The panel bands, measured with font height h, are: a header line at i2, a list of i5
        // pixels, a bonus band at least max(2h, 45) tall between i4 and i3, and a total line below
        // i3. i8 is how many list rows fit.
        int i1 = Screen2.height - measureFontHeight2(0) - 5 - 10;
        int i2 = 10 + measureFontHeight2(0) + 10;
        int i3 = i1 + 10 - measureFontHeight2(0) - 10;
        int i4 = i3 - (measureFontHeight2(0) << 1 > 45 ? measureFontHeight2(0) << 1 : 45) - 10;
        int i5 = i4 - i2 - measureFontHeight2(0) - 10;
        int i6 = i2 + i5 / 2;
        int i7 = (i3 + i4) / 2;
        int i8 = i5 / measureFontHeight2(0);
        // Phase 0 resets the input state every frame, according to whether the upload has
        // finished; the confirm key is accepted only after that.
        if (GameCanvas.lastSaveTime == 0) {
            if (Launcher.isUploadDone()) {
                setInputState(14, 0);
            } else {
                setInputState(0, 0);
            }
        }
        // State 0/1/2: initial collection phases
        if (GameCanvas.lastSaveTime == 0 || GameCanvas.lastSaveTime == 1 || GameCanvas.lastSaveTime == 2) {
            if (GameCanvas.lastSaveTime == 0) {
                if (Keys.isPressed(2113) && Launcher.isUploadDone()) {
                    playCue(31, 0);
                    setResultState(54);
                }
            } else if (GameCanvas.lastSaveTime == 1) {
                // any key skips the remaining count-up
                if (Keys.isPressed(-1)) {
                    if (GameCanvas.contrast == 0) {
                        GameCanvas.contrast = 1;
                    }
                }

                // animPhase 0 and 1 wait on animTimer2 and then enter 2, where the bar moves until
                // barSteps drops below 0. After initBarAnimation sets 4, that happens on the fifth
                // frame. Each arrival counts one item worth 10000. When bonusRound has run out,
                // phase 4 waits 6 frames before result phase 2.
                if (GameCanvas.animPhase == 0) {
                    if (--GameCanvas.animTimer2 <= 0 || GameCanvas.contrast == 1) {
                        GameCanvas.animPhase = 2;
                        GameCanvas.bonusRound--;
                    }
                } else if (GameCanvas.animPhase == 1) {
                    if (--GameCanvas.animTimer2 <= 0) {
                        GameCanvas.animPhase = 2;
                        GameCanvas.bonusRound--;
                    }
                }

                if (GameCanvas.animPhase == 2) {
                    GameCanvas.barX += GameCanvas.barStepX;
                    GameCanvas.barY += GameCanvas.barStepY;
                    if (--GameCanvas.barSteps < 0 || GameCanvas.contrast == 1) {
                        GameCanvas.bonusTick++;
                        // After bonusTick passes i8, bonusCount shifts the list window at 621 so
                        // that the newest rows stay visible. For example, with i8 at 6, the
                        // seventh item shows slots 1 to 6.
                        if (GameCanvas.bonusTick > i8) {
                            GameCanvas.bonusCount++;
                        }
                        GameCanvas.scoreBase += 10000;
                        if (GameCanvas.bonusRound <= 0) {
                            GameCanvas.bonusRound--;
                            GameCanvas.animPhase = 4;
                            GameCanvas.animTimer2 = 6;
                            playCue(17, 1);
                        } else {
                            // Without the skip flag, the next bar is aimed at row y 47 + bonusTick
                            // * 14, and at 145 once the list is full. With the skip flag set,
                            // phase 1 with a 1-frame timer makes phase 1 then phase 2 run back to
                            // back, so one item is counted every frame.
                            if (GameCanvas.contrast == 0) {
                                if (GameCanvas.bonusTick < i8) {
                                    initBarAnimation(104, 47 + (GameCanvas.bonusTick * 14));
                                } else {
                                    initBarAnimation(104, 145);
                                }
                                GameCanvas.bonusRound--;
                            } else {
                                GameCanvas.animPhase = 1;
                                GameCanvas.animTimer2 = 1;
                            }
                            playCue(31, 0);
                        }
                    }
                } else if (GameCanvas.animPhase == 3 && (--GameCanvas.animTimer2 <= 0 || GameCanvas.contrast == 1)) {
                    GameCanvas.bonusAwarded = 1;
                    playCue(31, 0);
                    GameCanvas.animPhase = 4;
                    GameCanvas.animTimer2 = 6;
                }

                if (GameCanvas.animPhase == 4) {
                    GameCanvas.animTimer2--;
                    if (GameCanvas.animTimer2 <= 0) {
                        setResultState(2);
                    }
                }
            } else if (GameCanvas.lastSaveTime == 2) {
                // When the phase-2 countdown ends, langCode becomes 300000 if player2.bonusCount
                // is 1 and 0 otherwise. It is added to the score before phase 0 submits it.
                if (--GameCanvas.animFrame <= 0) {
                    GameCanvas.langCode = 0;
                    if (player2.bonusCount == 1) {
                        GameCanvas.langCode = 300000;
                    }
                    GameCanvas.scoreBase += GameCanvas.langCode;
                    playCue(31, 0);
                    setResultState(0);
                }
            }
            // pendingBonus steps through the sfxData[bonusActive] row up to a -1 end marker. Row 0
            // loops back to its start and other rows hold on their last entry. The current entry
            // picks the cellCoords sprite at 601.
            GameCanvas.pendingBonus++;
            if (GameCanvas.sfxData[GameCanvas.bonusActive][GameCanvas.pendingBonus] == -1) {
                if (GameCanvas.bonusActive == 0) {
                    GameCanvas.pendingBonus = 0;
                } else {
                    GameCanvas.pendingBonus--;
                }
            }
        } else if (GameCanvas.lastSaveTime == 100 || GameCanvas.lastSaveTime == 101) {
            // A negative result means the transition is still running; anything else becomes the
            // next phase.
            int i9 = advanceTransition();
            if (GameCanvas.lastSaveTime != 54 && i9 >= 0) {
                setResultState(i9);
            }
        } else if (GameCanvas.lastSaveTime == 51 || GameCanvas.lastSaveTime == 53) {
            // States 51 and 53: two-way choice
            if (Keys.isPressed(260) || Keys.isPressed(16392) || Keys.isPressed(1040) || Keys.isPressed(4128)) {
                // Any of the four direction masks flips the choice between 0 and 1. On confirm, 0
                // goes to phase 50 and 1 to phase 54.
                GameCanvas.confirmChoice ^= 1;
                playCue(29, 0);
            } else if (Keys.isPressed(2113)) {
                if (GameCanvas.confirmChoice == 0) {
                    setResultState(50);
                } else if (GameCanvas.confirmChoice == 1) {
                    setResultState(54);
                }
                playCue(31, 0);
            }
        } else if (GameCanvas.lastSaveTime == 52) {
            // State 52: waits for any key
            if (Keys.isPressed(-1)) {
                setResultState(54);
                playCue(31, 0);
            }
        } else if (GameCanvas.lastSaveTime == 54) {
            // Once the outgoing transition reports 54, the screen leaves through changeState(3),
            // hands the pending upload to Launcher and clears resultShown so the status image
            // stops.
            if (cursorState != -1) {
                int i9 = advanceTransition();
                if (i9 == 54) {
                    changeState(3);
                    Launcher.submitPending();
                    GameCanvas.resultShown = false;
                }
            }
        }
        drawBackdrop(g2);
        g2.setFont(0);
        // Each outline and divider is drawn three times, one pixel apart, in white and then two
        // blue shades, giving a layered edge.
        g2.setColorRgb(0xff, 0xff, 0xff);
        drawRectOutline(g2, 3, 10, Screen2.width - 9, i1);
        drawLineScaled(g2, 7, i2, Screen2.width - 7, i2);
        drawLineScaled(g2, 7, i4, Screen2.width - 7, i4);
        drawLineScaled(g2, 7, i3, Screen2.width - 7, i3);
        g2.setColorRgb(184, 193, 246);
        drawRectOutline(g2, 4, 11, Screen2.width - 9, i1);
        drawLineScaled(g2, 7, i2 + 1, Screen2.width - 7, i2 + 1);
        drawLineScaled(g2, 7, i4 + 1, Screen2.width - 7, i4 + 1);
        drawLineScaled(g2, 7, i3 + 1, Screen2.width - 7, i3 + 1);
        g2.setColorRgb(67, 85, 214);
        drawRectOutline(g2, 5, 12, Screen2.width - 9, i1);
        drawLineScaled(g2, 7, i2 + 2, Screen2.width - 7, i2 + 2);
        drawLineScaled(g2, 7, i4 + 2, Screen2.width - 7, i4 + 2);
        drawLineScaled(g2, 7, i3 + 2, Screen2.width - 7, i3 + 2);
        drawPlainText(g2, "= \u4efb\u52a1\u7ed3\u679c =", Screen2.width / 2, 15, 17);
        byte b1 = GameCanvas.sfxData[GameCanvas.bonusActive][GameCanvas.pendingBonus];
        drawImageRegion(g2, GameCanvas.frames[9], cellCoords[b1][0], cellCoords[b1][1], cellCoords[b1][2], cellCoords[b1][3], 0, 14, i4 - 5, 36);
        drawPlainText(g2, new StringBuffer(String.valueOf(GameCanvas.bonusTick)).append(" X ").append(10000).toString(), Screen2.width - 14, i4 - 5, 10);
        drawImageRegion(g2, GameCanvas.frames[4], bulletSprites[2][0], bulletSprites[2][1], bulletSprites[2][2], bulletSprites[2][3], 0, 14, i7, 6);
        drawPlainText(g2, "\u5956\u52b1", Screen2.width - 14, i4 + 5, 9);
        if (GameCanvas.langCode >= 0) {
            drawPlainText(g2, new StringBuffer().append(GameCanvas.langCode).toString(), Screen2.width - 14, i3 - 5, 10);
        }
        // sum
        drawPlainText(g2, "\u603b\u5206", 14, i3 + 5, 5);
        drawPlainText(g2, new StringBuffer().append(GameCanvas.scoreBase).toString(), Screen2.width - 14, i3 + 5, 9);
        // The listed rows are capped at the same i5 / h count as i8.
        int s5 = GameCanvas.bonusTick;
        if (s5 >= i5 / measureFontHeight2(0)) {
            s5 = i5 / measureFontHeight2(0);
        }
        if (GameCanvas.bonusAwarded == 1) {
            drawAlignedText(g2, 0, "\u6ca1\u6709\u4fd8\u864f", Screen2.width - 14, i6, 40, GameCanvas.paletteColors[0], -1);
        }
        int i10 = i2 + 5;
        for (int i11 = 0; i11 < s5; i11++) {
            int s6 = player2.slotStates[i11 + GameCanvas.bonusCount];
            // Slot values of 60 or more fall back to label 0.
            if (s6 >= 60) {
                s6 = 0;
            }
            drawAlignedText(g2, 0, player2.labels[s6], Screen2.width - 14, i10, 9, GameCanvas.paletteColors[0], -1);
            i10 += measureFontHeight(g2);
        }

        // currentTimeMillis >> 8 changes every 256 ms, so % 4 == 0 shows the upload status for 256
        // ms out of every 1024.
        if (GameCanvas.resultShown && ((System.currentTimeMillis() >> 8) % 4L) == 0L) {
            g2.setColor(16777215);
            g2.setFont(0);
            g2.drawImage(Launcher.getUploadStatus(), 120, 320, 33);
        }
        // The transition overlay is painted only in the phases that wait on it (100, 101 and 54).
        if (GameCanvas.lastSaveTime == 100 || GameCanvas.lastSaveTime == 101 || GameCanvas.lastSaveTime == 54) {
            drawTransition(g2);
        }
    }

    /**
     * Stage / screen dispatcher
     */
    private void dispatchScreen(int i1) {
        // hudX stores the requested screen. Case 4 drops back to difficulty 0 and resumes the last
        // sound when player2.hitCount is 0. Case 5 picks transition target 1 or 3 from lockFlag
        // and hitCount. Cases 7 to 10 pass 1 to 4 to setDifficulty, and only case 7 (hudY 1)
        // clears Sound. Case 13 opens help with dialogVisible so that leaving help returns here.
        hudX = i1;
        switch (hudX) {
            case 0:
                setInputState(7, 1);
                break;

            case 1:
                player2.advance();
                changeState(9);
                break;

            case 4:
                if (hudY != 0) {
                    setDifficulty(0);
                    if (player2.hitCount == 0) {
                        Sound.resumeLast();
                    }
                }

                startTransition(0, 0);
                break;

            case 5:
                setInputState(0, 0);

                if(effectHandler.lockFlag != 1 && player2.hitCount != 1) {
                    startTransition(1, 1);
                } else {
                    startTransition(1, 3);
                }
                break;

            case 6:
                if (GameCanvas.creditsIndex > 0) {
                    playMusic(27, 0);
                }
                startTransition(1, 4);
                break;

            case 7:
            case 8:
            case 9:
            case 10:
                setDifficulty(hudX - 6);
                startTransition(0, 12);

                if (hudY != 2 && hudY == 1) {
                    Sound.clear();
                }
                break;

            case 13:
                countAliveEnemies();
                dialogVisible = true;
                break;

            case 11:
                setInputState(0, 0);
                break;
        }
    }

    /**
     * Every call zeroes idleTimer and stops vibration. Values 1, 2 and 3 also set gcCounter, the
     * highlighted row in drawMenu2, to 0, 0 and 1. Value 2 copies player2.lifeLeft into
     * musicVolume, and values 0 and 4 do nothing more.
     */
    private void setDifficulty(int i1) {
        GameCanvas.idleTimer = 0;
        Device.stopVibrate();
        hudY = i1;
        if (hudY != 0) {
            if (hudY == 1) {
                Sound.stopAll();
                GameCanvas.gcCounter = 0;
                setInputState(14, 2);
                return;
            }
            if (hudY == 2) {
                GameCanvas.gcCounter = 0;
                GameCanvas.musicVolume = player2.lifeLeft;
                setInputState(14, 0);
            } else if (hudY == 3) {
                GameCanvas.gcCounter = 1;
                setInputState(14, 2);
                return;
            }
        }
    }

    /**
     * Any exception thrown while starting the music is swallowed, so the game-over setup below
     * always runs.
     */
    private void resetGame() {
        try {
            playMusic(27, 0);
        } catch (Exception e1) {
        }
        setPlaying(false);
    }

    private void setPlaying(boolean playing) {
        // A messageTimer of 40 feeds drawCredits' slide. Character n starts at i4 = (10 + n) * 4,
        // so characters 0 to 5 begin mid-slide and characters 6 and up begin at the clamp of 64.
        GameCanvas.messageTimer = 40;
        statusText = "\u6e38\u620f\u7ed3\u675f";
        GameCanvas.creditsIndex = 80;
        setInputState(0, 0);
    }

    /**
     * Pairs with setViewport: both use the same index, and the elapsed milliseconds are measured
     * from the time stored here.
     */
    final void startTimer(int i1) {
        keyHoldTimes[i1] = System.currentTimeMillis();
    }

    final void setViewport(int i1) {
        keyPressTimes[i1] = System.currentTimeMillis() - keyHoldTimes[i1];
    }

    /**
     * Rectangles are {x, y, width, height}, and any non-positive size never overlaps. Because the
     * edge tests use <= and >=, rectangles that only touch count as overlapping: {0,0,10,10} and
     * {10,0,5,5} give 1.
     */
    public static int rectsOverlap(int[] r1, int[] r2) {
        if (r1[2] <= 0 || r1[3] <= 0 || r2[2] <= 0 || r2[3] <= 0) {
            return 0;
        }

        if (r1[0] <= r2[0] + r2[2] && r1[0] + r1[2] >= r2[0] && r1[1] <= r2[1] + r2[3] && r1[1] + r1[3] >= r2[1]) {
            return 1;
        }

        return 0;
    }

    private Sprite2 layerOverlay;

    private Sprite2 cursorImage;

    /**
     * -1 while idle; 0 to 10 while the level-select confirm animation runs, and drawHelp forces it
     * back to -1.
     */
    private static int cursorIndex;

    /**
     * Horizontal overlay step on the selected card, 0 to 16.
     */
    private static int gridWidth;

    /**
     * Number of cursorImage rows under the selected card; it grows to 15.
     */
    private static int gridHeight;

    private static int musicVolume;

    private static int[] bufferX;

    private static int[] animTimings;

    private int mode = 1;

    private int cursorState = 0;

    public static Random random;

    private static int busy;

    public static Sprite2[] frames;

    public static int[] sinTable;

    public static int activeCount;

    private static int idleTimer;

    private static int[] paletteColors;

    private static int[] comboCounts;

    private static int gcCounter;

    private static int animFrame;

    private static int volumeLevel;

    private static int difficulty2;

    private static byte[] arrowOffsets;

    private static boolean bossDefeated;

    Engine engine;

    Monster2 effectHandler;

    StageState player2;

    Actor[] sprites;

    short[][] spriteRects;

    byte[][] frameData;

    short[][] bulletSprites;

    public static final byte[][] animSequences;

    public static final short[][] explosionSprites;

    public static final short[][] effectSprites;

    public static final int[][] frameOffsets;

    final short[][] cellCoords;

    private int hudX;

    private int hudY;

    private static String[] labels;

    /**
     * Frames left for the status message; values below 16 enable the blink.
     */
    private static int messageTimer;

    private int blinkCounter;

    private String statusText;

    private static int creditsIndex;

    private boolean dialogVisible;

    /**
     * Per-index start times in milliseconds; setViewport subtracts them to fill keyPressTimes.
     */
    private long[] keyHoldTimes;

    private long[] keyPressTimes;

    /**
     * Level-select sub-state: 0 reads keys, and 11 to 13 wait on the transition with that id.
     */
    private static int currentStage;

    private int fontStyle;

    private static int bossPhase;

    /**
     * Sub-state shared by setHelpState, setLoadMode and drawHelp.
     */
    private static int count;

    private static int helpPage;

    private static int helpScroll;

    /**
     * Result phase: 0, 1 and 2 count up, 50 to 53 wait on choices or keys, and 54, 100 and 101
     * wait on transitions.
     */
    private static int lastSaveTime;

    private static int resultIndex;

    private static int bonusRound;

    private static int bonusTick;

    private static int bonusCount;

    private static int bonusActive;

    private static int pendingBonus;

    private static int scoreBase;

    private static int bonusAwarded;

    /**
     * Set to 1 by any key during the count-up, which makes every remaining wait end at once.
     */
    private static int contrast;

    private static int langCode;

    private static int animPhase;

    private static int animTimer2;

    /**
     * barX and barY are fixed-point positions with 8 fractional bits, moved by barStepX and
     * barStepY.
     */
    private static int barX;

    private static int barY;

    private static int barStepX;

    private static int barStepY;

    private static int barSteps;

    /**
     * Rows of cellCoords indices, each ended by -1.
     */
    private static byte[][] sfxData;

    private static int confirmChoice;

    private static boolean resultShown;
}
