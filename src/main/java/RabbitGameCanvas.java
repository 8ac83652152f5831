/*
 * Runs a three-hat shell game: the rabbit starts under the left hat, the hats swap along fixed
 * paths, and the player then picks the hat that hides it. A worker thread started by start loops
 * about every 20 ms: updateState reads the polled key flags and changes state, then repaint and
 * serviceRepaints run paint, which draws the current screen and also advances the timers and many
 * state changes. keyPressed and keyReleased fill keyDown and keyConsumed, which updateState and
 * handleGameplayInput read. When all three hats finish a move, drawGameplay calls swapHats for the
 * next scripted swap; after the last one, fire picks a hat and onHatEvent scores the result. start
 * must run before the loop, since loadResources builds the sprites, menu and score screens.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class RabbitGameCanvas extends Canvas implements CommandListener, Runnable {

    // --- Game States ---
    private static final int STATE_SPLASH = 0;
    /**
     * Values held in state. run begins at STATE_LOGO, and paint and updateState switch on these
     * values to draw and to pick the next screen.
     */
    private static final int STATE_LOGO = 1;
    private static final int STATE_PRESENTS = 2;
    private static final int STATE_TITLE = 3;
    private static final int STATE_MENU = 4;
    private static final int STATE_LEVEL_INTRO = 5;
    private static final int STATE_PLAYING = 6;
    private static final int STATE_GAME_OVER = 7;
    private static final int STATE_WIN = 8;
    private static final int STATE_CONTROLS = 9;
    private static final int STATE_CREDITS = 10;
    private static final int STATE_HIGH_SCORES = 11;
    private static final int STATE_CORRECT = 12;
    private static final int STATE_WRONG = 13;

    // Current high-level game mode
    private int state;
    /**
     * State saved when * opens the menu from a non-menu screen; menu item 0 puts it back.
     */
    public int resumeState;

    // Key indices used by this game
    public static final int KEY_STAR = 0;
    /**
     * Indices into keyDown and keyConsumed. keyEdge uses its own order instead: 0 left, 1 right, 2
     * up, 3 down, 4 fire.
     */
    public static final int KEY_HASH = 1;
    public static final int KEY_LEFT = 2;
    public static final int KEY_RIGHT = 3;
    public static final int KEY_UP = 4;
    public static final int KEY_DOWN = 5;
    public static final int KEY_FIRE = 6;

    // Key state flags for polling style input
    public boolean[] keyDown = new boolean[7];
    /**
     * keyDown is true while a key is held. keyConsumed turns false on press and true on release,
     * so a true entry means a full press-and-release that a screen has not yet taken; the screens
     * that read it clear it after acting.
     */
    public boolean[] keyConsumed = new boolean[7];

    // --- Core Fields ---
    private final RabbitGuessMIDlet midlet;           // parent MIDlet
    private final Display display;                    // display to switch screens
    private final byte nodeSpacing;
    public Image logoImage;                           // splash logo
    public Image titleImage;                          // main title art
    public Image hatImage;                            // hat sprite
    public Image rabbitImage;                         // rabbit sprite
    public Image guessImage;                          // selection sprite
    private Font smallFont;                           // small text font
    private Font titleFont;                           // title font
    private Font bigFont;                             // large bold font

    private long lastTimeMillis;                      // last frame timestamp
    private volatile Thread thread;                   // worker thread reference
    /**
     * Time since the previous loop pass began, set in run. paint adds it to the screen timers, so
     * those timers count real milliseconds rather than frames.
     */
    private long elapsedMs;                           // elapsed ms since last frame
    private boolean paused;                            // pause flag
    private boolean hashHeld;                         // # held since it toggled pause
    private Random random;

    // Timers for timed screens
    private long logoTimer;
    private long levelTimer;
    private long resultTimer;
    private long waitTimer;
    private long presentsTimer;
    private long blinkTimer;
    private boolean blinkOn;

    // --- In-game Menu ---
    private String[] menuLabels;                      // all menu items
    /**
     * Must match menuLabels; handleMenuAction receives indices in that array's order.
     */
    private static final int MENU_COUNT = 7;
    private Menu menu;                                // menu widget
    /**
     * Top y of the first credit line, lowered by one pixel on each credits paint.
     */
    private int creditsY;                             // credit scroll position
    private ScoreTable scoreTable;                    // top list screen
    private NameForm nameForm;                        // name input form
    private boolean gameWon;                          // set when the final level is won

    // --- Gameplay Fields ---
    private static final int GAME_WIDTH = 128;        // board width
    private static final int GAME_HEIGHT = 100;       // board height
    private static final int BOARD_HEIGHT = 100;      // same as GAME_HEIGHT
    // Starting lives
    private static final int INITIAL_LIVES = 3;       // how many chances per run
    /**
     * Holds the lives left. loseLife lowers it, startLevel refills it at level 1, and the
     * wrong-pick screen ends the game when it reaches 0.
     */
    public ProgressBar livesBar;                      // visual lives meter
    public Rectangle boardRect;                       // playfield rect
    public int score;                                 // player score
    private int level;                                // current level index

    private static final int CHOICE_NONE = 0;
    private static final int CHOICE_ONE = 1;
    private static final int CHOICE_TWO = 2;
    private static final int CHOICE_THREE = 3;
    private static final int CHOICE_FOUR = 4;
    private static final int CHOICE_FIVE = 5;
    /**
     * Per-key held flags that make handleGameplayInput act once per press: an entry stays true
     * while the key is down and clears only on release.
     */
    private boolean[] keyEdge = new boolean[5];

    /**
     * Top-left of the 128x100 board centred on the canvas, set in loadResources. For a 176x208
     * canvas, originX = (176-128)/2 = 24 and originY = (208-100)/2 = 54.
     */
    public int originX = 0;
    public int originY = 0;
    /**
     * True while a level is in progress; openMenu uses it to show or hide the Resume item.
     */
    private boolean resumable = false;

    // Swap paths for the hats
    private int pathLeftUp[][] = {{6,40},{6,10},{11,10},{48,10},{48,40}};
    private int pathLeftDown[][] = {{48,40},{48,70},{11,70},{6,70},{6,40}};
    private int pathRightUp[][] = {{48,40},{48,10},{53,10},{90,10},{90,40}};
    private int pathRightDown[][] = {{90,40},{90,70},{53,70},{48,70},{48,40}};
    private int pathTopRoute[][] = {{6,40},{6,10},{48,10},{90,10},{90,40}};
    private int pathBottomRoute[][] = {{90,40},{90,70},{48,70},{6,70},{6,40}};

    // Slot indices
    private static final int SLOT_LEFT = 0;
    private static final int SLOT_MIDDLE = 1;
    private static final int SLOT_RIGHT = 2;

    /**
     * Capacity of sequence; no level may queue more swaps than this.
     */
    private final int MAX_SEQUENCE = 10;      // maximum number of swaps
    private PathSprite hats[];
    /**
     * Swaps still to play; swapHats lowers it while sequenceIndex walks forward through sequence.
     */
    private int sequenceLength = 0;    // swaps remaining
    private int sequenceIndex = 0;      // current step index
    private int sequence[] = new int[MAX_SEQUENCE];
    /**
     * One marker per slot under the board, shown only during the answer phase.
     */
    private LoopSprite selectionSprites[];
    /**
     * Slot the player is pointing at, 0 to 2, wrapping at both ends.
     */
    private int selectedIndex;

    /**
     * True once every swap has played and the player may choose; fire clears it again.
     */
    private boolean inputPhase;
    /**
     * Counts the 3000 ms the correct or wrong result stays on screen.
     */
    private long actionTimer;

    // --- Constructor ---
    public RabbitGameCanvas(RabbitGuessMIDlet midlet, Display display) {
        this.nodeSpacing = 50;
        this.blinkOn = true;
        this.boardRect = new Rectangle(0, 0, GAME_WIDTH, BOARD_HEIGHT);
        this.midlet = midlet;
        this.display = display;
        this.elapsedMs = 0;
        this.random = new Random();

        // fonts
        this.smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        repaint();
        this.titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        this.bigFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);

        // menu ids array
        menuLabels = new String[]{
            Strings.getString(Strings.RESUME),
            Strings.getString(Strings.NEW_GAME),
            Strings.getString(Strings.HIGH_SCORES),
            Strings.getString(Strings.GAME_CONTROLS),
            Strings.getString(Strings.HOW_TO_PLAY),
            Strings.getString(Strings.CREDITS),
            Strings.getString(Strings.QUIT)
        };
    }

    /**
     * Needs hatImage and guessImage loaded and originX/originY set, so loadResources calls it
     * after both. Markers sit 42 px apart near the board bottom: x = originX+8, +50 and +92, at y
     * = originY+86.
     */
    private void createSprites() {
        hats = new PathSprite[3];
        for(int i = 0; i < 3; i++) {
            hats[i] = new PathSprite(this, hatImage);
        }

        selectionSprites = new LoopSprite[3];
        for (int i = 0; i < 3; i++) {
            selectionSprites[i] = new LoopSprite(this, guessImage);
            selectionSprites[i].reset();
            selectionSprites[i].setPosition(originX + (8 + i * 42), originY + BOARD_HEIGHT - 14);
        }
    }

    /**
     * Must run only once: it shifts boardRect and the six path arrays in place by the origin, so a
     * second call would move them a second time.
     */
    private void loadResources() {
        logoImage = RabbitGuessMIDlet.loadImage("condetsoft");
        titleImage = RabbitGuessMIDlet.loadImage("title");
        hatImage = RabbitGuessMIDlet.loadImage("hat");
        rabbitImage = RabbitGuessMIDlet.loadImage("rabbit");
        guessImage = RabbitGuessMIDlet.loadImage("guess");

        // On a canvas narrower or shorter than the board the origin goes negative and the board
        // overhangs both edges equally.
        originX = (getWidth() - GAME_WIDTH) / 2;
        originY = (getHeight() - BOARD_HEIGHT) / 2;
        boardRect.left += originX;
        boardRect.top += originY;
        boardRect.right += originX;
        boardRect.bottom += originY;

        // pathLeftUp's length drives the loop for all six routes, which works because each has
        // five points.
        for(int i = 0; i < pathLeftUp.length; ++i) {
            pathLeftUp[i][0] += originX;
            pathLeftUp[i][1] += originY;
            pathLeftDown[i][0] += originX;
            pathLeftDown[i][1] += originY;
            pathRightUp[i][0] += originX;
            pathRightUp[i][1] += originY;
            pathRightDown[i][0] += originX;
            pathRightDown[i][1] += originY;
            pathTopRoute[i][0] += originX;
            pathTopRoute[i][1] += originY;
            pathBottomRoute[i][0] += originX;
            pathBottomRoute[i][1] += originY;
        }

        int barWidth = 16;
        int barHeight = 4;
        // Centres the 16 px bar over the board: barX = originX + (128-16)/2 = originX + 56, at y
        // 9.
        int barX = originX + (GAME_WIDTH - barWidth) / 2;
        livesBar = new ProgressBar(barX, 9, barWidth, barHeight, 200, 200, 200, 255, 255, 255, INITIAL_LIVES);

        createSprites();

        // The menu covers the whole canvas, not just the board.
        menu = new Menu(menuLabels, MENU_COUNT, new Rectangle(0, 0, getWidth(), getHeight()), smallFont);

        nameForm = new NameForm(display, this);
        scoreTable = new ScoreTable(nameForm, getWidth(), getHeight(), smallFont);

        for(int i = 0; i < 5; ++i) {
            keyEdge[i] = false;
        }
    }

    // --- Lifecycle ---
    public synchronized void start() {
        // Resources load on the calling thread before the game thread exists, and lastTimeMillis
        // is seeded so the first pass measures a short elapsed time instead of time since the
        // epoch.
        loadResources();
        thread = new Thread(this);
        lastTimeMillis = System.currentTimeMillis();
        thread.start();
    }

    public synchronized void stop() {
        // The run loop sees this only at its next check, after any current wait of up to 20 ms.
        thread = null;
    }

    // Pauses the running game as the # key does; the game thread goes on.
    public void pause() {
        paused = true;
        // Restarting the blink at on makes the paused label appear at once.
        blinkTimer = 0;
        blinkOn = true;
    }

    // --- Thread loop ---
    public void run() {
        // elapsedMs counts from the start of the previous pass, its wait included. Under 20 ms the
        // thread waits the difference, e.g. 8 ms elapsed waits 12 ms; at 20 ms or more it only
        // yields.
        final long frameMs = 20;
        Thread current = Thread.currentThread();
        // Setting the first state here, on the game thread, starts the boot screens from the logo.
        state = STATE_LOGO;
        try {
            // The loop ends when stop clears thread or the midlet sets quitting, and then the game
            // quits.
            while(current == thread && current != null && !midlet.quitting) {
                long now = System.currentTimeMillis();
                elapsedMs = now - lastTimeMillis;
                // When the clock has not moved, the pass is skipped without touching
                // lastTimeMillis, so no frame runs with zero elapsed time.
                if(elapsedMs == 0) continue;
                lastTimeMillis = now;

                // Input is handled before drawing; paint then advances hats and timers, and
                // serviceRepaints blocks until that paint is done, so each pass does exactly one
                // update and one paint.
                updateState();
                repaint(0, 0, getWidth(), getHeight());
                serviceRepaints();

                if(elapsedMs < frameMs) {
                    // wait needs this object's monitor, which the synchronized block takes; the
                    // same monitor guards start, stop and drawGameplay.
                    synchronized(this) {
                        wait(frameMs - elapsedMs);
                    }
                } else if(current != null){
                    Thread.yield();
                }
            }
            if(midlet != null) midlet.quitGame();
        } catch(InterruptedException e) {
            // exit
        }
    }

    // --- Background fill ---
    private void clearBackground(Graphics g) {
        g.setColor(0, 0x99, 0xCC);
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    // --- Main render ---
    public void paint(Graphics g) {
        // Timed screens advance inside paint: each adds elapsedMs to its timer and changes state
        // once the limit passes, and the new state is drawn on the next pass.
        switch(state) {
            case STATE_SPLASH:
                clearBackground(g);
                drawCenteredText(g, Strings.getString(Strings.LOADING), this.smallFont);
                break;
            case STATE_LOGO:
                clearBackground(g);
                // draw logo
                drawCentered(g, logoImage);
                // The logo stays for just over 1000 ms, then the presents text follows.
                logoTimer += elapsedMs;
                if(logoTimer > 1000) {
                    state = STATE_PRESENTS;
                    logoTimer = 0;
                }
                break;
            case STATE_PRESENTS:
                clearBackground(g);
                drawCenteredText(g, Strings.getString(Strings.PRESENTS), this.titleFont);
                presentsTimer += elapsedMs;
                if(presentsTimer > 1000) {
                    // After the presents text, showTitleScreen resets the blink and the fire flag
                    // before the title appears.
                    showTitleScreen();
                    presentsTimer = 0;
                }
                break;
            case STATE_TITLE:
                clearBackground(g);
                drawTitle(g);
                break;
            case STATE_MENU:
                clearBackground(g);
                menu.paint(g);
                break;
            case STATE_LEVEL_INTRO:
                clearBackground(g);
                // Shows the level number for 3000 ms, then showGameplay lets the hats start
                // moving.
                drawCenteredText(g, Strings.getString(Strings.LEVEL) + " " + level, this.titleFont);
                levelTimer += elapsedMs;
                if(levelTimer > 3000) {
                    levelTimer = 0;
                    showGameplay();
                }
                break;
            case STATE_PLAYING:
                drawGameplay(g);
                break;
            case STATE_GAME_OVER:
                drawGameplay(g);
                // While paused, the game-over text and its timer both stop. After 3000 ms the
                // player sees the high scores if scoreTable.indexOfName() is not -1, or else the
                // menu.
                if(!paused) {
                    drawCenteredText(g, Strings.getString(Strings.GAME_OVER), this.bigFont);
                    waitTimer += elapsedMs;
                    if(waitTimer > 3000) {
                        waitTimer = 0;
                        if(scoreTable.indexOfName() != -1) {
                            showHighScores();
                        } else {
                            openMenu();
                        }
                    }
                }
                break;
            case STATE_WIN:
                drawGameplay(g);
                if(!paused) {
                    // The final-level checks here and in the correct-pick screen compare level
                    // with 100.
                    if(level == 100) {
                        drawCenteredText(g, Strings.getString(Strings.YOU_WIN), this.bigFont);
                    } else {
                        drawCenteredText(g, Strings.getString(Strings.LEVEL_COMPLETED), this.bigFont);
                    }
                    resultTimer += elapsedMs;
                    if(resultTimer > 3000) {
                        resultTimer = 0;
                        if(level == 100) {
                            resumable = false;
                            showCredits();
                        }
                    }
                }
                break;
            case STATE_CONTROLS:
                clearBackground(g);
                drawControls(g);
                break;
            case STATE_CREDITS:
                clearBackground(g);
                drawCentered(g, logoImage);
                drawCredits(g);
                drawBorders(g);
                break;
            case STATE_HIGH_SCORES:
                clearBackground(g);
                scoreTable.paint(g);
                break;
            // After 3000 ms a correct pick moves on: at level 100 to the win screen, otherwise
            // startLevel(level + 1), which shows the next intro.
            case STATE_CORRECT:
                drawGameplay(g);
                drawShadowText(g, Strings.getString(Strings.CORRECT), this.bigFont, originX + GAME_WIDTH / 2, originY + BOARD_HEIGHT - 10);
                // start timing
                actionTimer += elapsedMs;

                if(actionTimer > 3000) {
                    actionTimer = 0;
                    if(level == 100) {
                        showWinScreen();
                    } else {
                        startLevel(level + 1);
                    }
                }
                break;
            // loseLife has already lowered the lives bar, so a value of 0 here ends the game;
            // otherwise resetRound replays the same level. Starting with 3 lives, the third wrong
            // pick leaves 0 and leads to game over.
            case STATE_WRONG:
                drawGameplay(g);
                drawShadowText(g, Strings.getString(Strings.WRONG), this.bigFont, originX + GAME_WIDTH / 2, originY + BOARD_HEIGHT - 10);
                // start timing
                actionTimer += elapsedMs;

                if(actionTimer > 3000) {
                    actionTimer = 0;
                    if(this.livesBar.getValue() <= 0) {
                        this.showGameOver();
                    } else {
                        resetRound();
                    }
                }
                break;
        }
    }

    int getState() { return state; }

    void setState(int state) { this.state = state; }

    /**
     * Clearing the fire release flag drops a press left from an earlier screen, so fire must be
     * pressed and released again on the title.
     */
    private void showTitleScreen() {
        blinkTimer = 0;
        blinkOn = true;
        keyConsumed[KEY_FIRE] = false;
        state = STATE_TITLE;
    }

    private void showControls() {
        state = STATE_CONTROLS;
    }

    private void showHighScores() {
         keyConsumed[KEY_FIRE] = false;
         state = STATE_HIGH_SCORES;
    }

    /**
     * Draws the title art centred on the canvas and blinks the press-fire prompt every 500 ms on
     * the row 6 px below the board top.
     */
    private void drawTitle(Graphics g) {
        int x = (getWidth() - titleImage.getWidth()) / 2;
        int y = (getHeight() - titleImage.getHeight()) / 2;
        g.drawImage(titleImage, x, y, Graphics.TOP|Graphics.LEFT);

        if(blinkOn) {
            drawShadowText(g,  Strings.getString(Strings.PRESS_FIRE), this.smallFont, getWidth()/2, originY + 6);
        }
        blinkTimer += elapsedMs;
        if(blinkTimer > 500) {
            blinkOn = !blinkOn;
            blinkTimer = 0;
        }
    }

    /**
     * Shares blinkTimer and blinkOn with the title prompt; pause() and the # toggle reset them so
     * the text starts visible.
     */
    private void drawBlinkText(Graphics g, String text, Font fnt) {
        if(blinkOn) {
            drawCenteredText(g, text, fnt);
        }
        blinkTimer += elapsedMs;
        if(blinkTimer > 500) {
            blinkOn = !blinkOn;
            blinkTimer = 0;
        }
    }

    private void drawCentered(Graphics g, Image img) {
        int x = (getWidth() - img.getWidth()) / 2;
        int y = (getHeight() - img.getHeight()) / 2;
        g.drawImage(img, x, y, Graphics.TOP|Graphics.LEFT);
    }

    /**
     * Centres the text on (cx, cy) from font metrics, then draws two dark copies at offsets 0 and
     * 2 and a white copy at 1 between them, giving a shadow on both sides. A 40x12 string at (64,
     * 90) starts at (44, 84).
     */
    private void drawShadowText(Graphics g, String txt, Font fnt, int cx, int cy) {
        int halfWidth = fnt.stringWidth(txt) / 2;
        int halfHeight = fnt.getHeight() / 2;
        // position so text is centered horizontally and vertically
        int x = cx - halfWidth;
        int y = cy - halfHeight;

        g.setFont(fnt);

        g.setColor(0x40, 0x40, 0x40);
        g.drawString(txt, x, y, Graphics.TOP|Graphics.LEFT);

        g.setColor(0x40, 0x40, 0x40);
        g.drawString(txt, x+2, y+2, Graphics.TOP|Graphics.LEFT);

        g.setColor(255, 255, 255);
        g.drawString(txt, x+1, y+1, Graphics.TOP|Graphics.LEFT);
    }

    /**
     * Draws the same three-layer text as drawShadowText, centred on the whole canvas instead of a
     * given point.
     */
    private void drawCenteredText(Graphics g, String txt, Font fnt) {
        int x = (getWidth() - fnt.stringWidth(txt)) / 2;
        int y = (getHeight() - fnt.getHeight()) / 2;
        g.setFont(fnt);
        g.setColor(0x40, 0x40, 0x40);
        g.drawString(txt, x, y, Graphics.TOP|Graphics.LEFT);
        g.setColor(0x40, 0x40, 0x40);
        g.drawString(txt, x+2, y+2, Graphics.TOP|Graphics.LEFT);
        g.setColor(255, 255, 255);
        g.drawString(txt, x + 1, y + 1, Graphics.TOP|Graphics.LEFT);
    }

    private void drawCredits(Graphics g) {
        String lines[] = {
            "Rabbit Guess",
            "Version 1.0",
            "",
            "Design & Programming",
            "Sam Carter",
            "",
            "Arts",
            "Sam Carter",
            "",
            "Thanks to",
            "Jo & Lee B."
        };

        // Height of the whole credit block. With a 12 px font and 11 lines, 12*11 + 3*10 = 162, so
        // the block restarts from the canvas bottom once creditsY reaches -162.
        int total = smallFont.getHeight() * lines.length + 3 * (lines.length - 1);
        int y = creditsY;
        g.setFont(smallFont);

        for(int i = 0; i < lines.length; i++) {
            // Only lines whose top lies between one font height above the board and the board
            // bottom are drawn, so the scroll shows only inside the board rows.
            if(y > originY - smallFont.getHeight() && y <= originY + BOARD_HEIGHT) {
                int x = (getWidth() - smallFont.stringWidth(lines[i])) / 2;

                g.setColor(0x40, 0x40, 0x40);
                g.drawString(lines[i], x, y, Graphics.TOP|Graphics.LEFT);

                g.setColor(255, 255, 255);
                g.drawString(lines[i], x + 1, y + 1, Graphics.TOP|Graphics.LEFT);
            }
            y += smallFont.getHeight() + 3;
        }

        // Scrolls up one pixel per painted frame, about 50 px a second at 20 ms frames.
        creditsY--;
        if(creditsY <= -total) {
            creditsY = getHeight();
        }
    }

    /**
     * Lays out a two-column table centred on the canvas: the row at index 0 holds the column
     * headings, then key characters on the left and their actions on the right.
     */
    private void drawControls(Graphics g) {
        String header = Strings.getString(Strings.CONTROLS);

        String keyList[] = {
            Strings.getString(Strings.KEYS),
            "2",
            "8",
            "4",
            "6",
            "5",
            "*",
            "#"
        };

        String descList[] = {
            Strings.getString(Strings.ACTIONS_TITLE),
            Strings.getString(Strings.MOVE_UP),
            Strings.getString(Strings.MOVE_DOWN),
            Strings.getString(Strings.MOVE_LEFT),
            Strings.getString(Strings.MOVE_RIGHT),
            Strings.getString(Strings.SELECT_FIRE),
            Strings.getString(Strings.MENU),
            Strings.getString(Strings.PAUSE)
        };

        int lines = keyList.length;
        int spacing = smallFont.getHeight() + 1;
        // Centres one header row plus eight table rows and 8 px of space. With a 12 px font, 12*9
        // + 8 = 116, so on a 208 px canvas startY = 46.
        int startY = (getHeight() - (smallFont.getHeight() * (lines + 1) + 8)) / 2; // 1 for header

        g.setFont(smallFont);

        // header
        int hx = (getWidth() - smallFont.stringWidth(header)) / 2;
        g.setColor(0x40, 0x40, 0x40);
        g.drawString(header, hx, startY, Graphics.TOP | Graphics.LEFT);
        g.setColor(255, 255, 255);
        g.drawString(header, hx + 1, startY + 1, Graphics.TOP | Graphics.LEFT);

        int y = startY + spacing;

        // Row 5 serves as the sample row for the table width; the right column starts after the
        // KEYS label plus three spaces.
        int keyWidth = smallFont.stringWidth(Strings.getString(Strings.KEYS) + "   " + descList[5]);
        int startX = (getWidth() - keyWidth) / 2;
        int rightColX = startX + smallFont.stringWidth(Strings.getString(Strings.KEYS) + "   ");
        for(int i = 0; i < lines; i++) {
            g.setColor(0x40, 0x40, 0x40);
            g.drawString(keyList[i], startX, y, Graphics.TOP | Graphics.LEFT);
            g.setColor(255, 255, 255);
            g.drawString(keyList[i], startX + 1, y + 1, Graphics.TOP | Graphics.LEFT);

            g.setColor(0x40, 0x40, 0x40);
            g.drawString(descList[i], rightColX, y, Graphics.TOP | Graphics.LEFT);
            g.setColor(255, 255, 255);
            g.drawString(descList[i], rightColX + 1, y + 1, Graphics.TOP | Graphics.LEFT);

            y += spacing;
        }
    }

    /**
     * Level 1 clears the score and refills the lives; later levels keep both. The level ends in
     * STATE_LEVEL_INTRO, so the swaps begin only after the 3000 ms intro.
     */
    private void startLevel(int level) {
        this.level = level;
        this.paused = false;
        this.resumable = true;

        if(this.level == 1) {
            this.score = 0;
            this.livesBar.setValue(INITIAL_LIVES);
        }

        this.gameWon = false;
        this.levelTimer = 0;
        for(int i = 0; i < 3; i++) {
            this.hats[i].reset();
        }
        // Hat 0 starts over the rabbit at the left slot, and its hidesRabbit flag marks it as the
        // correct hat for the whole round as it moves between slots.
        this.hats[0].playLoop(originX + 6, originY + 10);
        this.hats[0].hidesRabbit = true;
        this.hats[1].playLoop(originX + 48, originY + 10);
        this.hats[2].playLoop(originX + 90, originY + 10);
        setupSequence();

        for(int i = 0; i < 3; i++) {
            this.selectionSprites[i].reset();
        }
        this.selectedIndex = 0;
        this.inputPhase = false;
        this.state = STATE_LEVEL_INTRO;
    }

    /**
     * Sets the round up as startLevel does but keeps the level, score and lives, so a wrong pick
     * replays the same swap script.
     */
    private void resetRound() {
        this.paused = false;
        this.resumable = true;
        this.gameWon = false;
        this.levelTimer = 0;
        for(int i = 0; i < 3; i++) {
            this.hats[i].reset();
        }
        this.hats[0].playLoop(originX + 6, originY + 10);
        this.hats[0].hidesRabbit = true;
        this.hats[1].playLoop(originX + 48, originY + 10);
        this.hats[2].playLoop(originX + 90, originY + 10);
        setupSequence();

        for(int i = 0; i < 3; i++) {
            this.selectionSprites[i].reset();
        }
        this.selectedIndex = 0;
        this.inputPhase = false;
        this.state = STATE_LEVEL_INTRO;
    }

    /**
     * Sets pathDelay on all three hats; the scripted levels pass values from 100 down to 50, and
     * random levels from 30 to 40.
     */
    private void setHatSpeed(int speed) {
        for(int i = 0; i < 3; i++) {
            this.hats[i].pathDelay = speed;
        }
    }

    /**
     * Fills sequence with swap codes for swapHats: 0 swaps left and middle, 1 middle and right, 2
     * left and right. Levels 1 to 20 use fixed scripts, and any other level gets a random script.
     * sequenceIndex returns to 0 for each round.
     */
    private void setupSequence() {
        sequenceIndex = 0;
        if(this.level == 1) {
            sequenceLength = 1;
            this.sequence[0] = 0;
            setHatSpeed(100);
        } else if(this.level == 2) {
            sequenceLength = 2;
            this.sequence[0] = 0; this.sequence[1] = 1;
            this.setHatSpeed(90);
        } else if(this.level == 3) {
            sequenceLength = 2;
            this.sequence[0] = 1; this.sequence[1] = 0;
            this.setHatSpeed(80);
        } else if(this.level == 4) {
            sequenceLength = 2;
            this.sequence[0] = 2; this.sequence[1] = 0;
            this.setHatSpeed(70);
        } else if(this.level == 5) {
            sequenceLength = 2;
            this.sequence[0] = 2; this.sequence[1] = 1;
            this.setHatSpeed(60);
        } else if(this.level == 6) {
            sequenceLength = 3;
            this.sequence[0] = 0; this.sequence[1] = 1; this.sequence[2] = 2;
            this.setHatSpeed(60);
        } else if(this.level == 7) {
            sequenceLength = 3;
            this.sequence[0] = 2; this.sequence[1] = 1; this.sequence[2] = 0;
            this.setHatSpeed(60);
        } else if(this.level == 8) {
            sequenceLength = 3;
            this.sequence[0] = 0; this.sequence[1] = 2; this.sequence[2] = 2;
            this.setHatSpeed(60);
        } else if(this.level == 9) {
            sequenceLength = 3;
            this.sequence[0] = 2; this.sequence[1] = 2; this.sequence[2] = 0;
            this.setHatSpeed(60);
        } else if(this.level == 10) {
            sequenceLength = 3;
            this.sequence[0] = 0; this.sequence[1] = 0; this.sequence[2] = 2;
            this.setHatSpeed(60);
        } else if(this.level == 11) {
            sequenceLength = 3;
            this.sequence[0] = 2; this.sequence[1] = 2; this.sequence[2] = 1;
            this.setHatSpeed(60);
        } else if(this.level == 12) {
            sequenceLength = 3;
            this.sequence[0] = 1; this.sequence[1] = 1; this.sequence[2] = 0;
            this.setHatSpeed(60);
        } else if(this.level == 13) {
            sequenceLength = 4;
            this.sequence[0] = 2; this.sequence[1] = 2; this.sequence[2] = 0;
            this.sequence[3] = 1;
            this.setHatSpeed(60);
        } else if(this.level == 14) {
            sequenceLength = 4;
            this.sequence[0] = 0; this.sequence[1] = 1; this.sequence[2] = 0;
            this.sequence[3] = 2;
            this.setHatSpeed(60);
        } else if(this.level == 15) {
            sequenceLength = 4;
            this.sequence[0] = 0; this.sequence[1] = 0; this.sequence[2] = 1;
            this.sequence[3] = 2;
            this.setHatSpeed(60);
        } else if(this.level == 16) {
            sequenceLength = 4;
            this.sequence[0] = 2; this.sequence[1] = 2; this.sequence[2] = 1;
            this.sequence[3] = 1;
            this.setHatSpeed(50);
        } else if(this.level == 16) {
            sequenceLength = 4;
            this.sequence[0] = 1; this.sequence[1] = 2; this.sequence[2] = 2;
            this.sequence[3] = 0;
            this.setHatSpeed(50);
        } else if(this.level == 17) {
            sequenceLength = 4;
            this.sequence[0] = 2; this.sequence[1] = 1; this.sequence[2] = 0;
            this.sequence[3] = 0;
            this.setHatSpeed(50);
        } else if(this.level == 18) {
            sequenceLength = 4;
            this.sequence[0] = 1; this.sequence[1] = 1; this.sequence[2] = 0;
            this.sequence[3] = 0;
            this.setHatSpeed(50);
        } else if(this.level == 19) {
            sequenceLength = 4;
            this.sequence[0] = 2; this.sequence[1] = 1; this.sequence[2] = 0;
            this.sequence[3] = 2;
            this.setHatSpeed(50);
        } else if(this.level == 20) {
            sequenceLength = 4;
            this.sequence[0] = 1; this.sequence[1] = 1; this.sequence[2] = 2;
            this.sequence[3] = 1;
            this.setHatSpeed(50);
        } else {
            // Random levels take 6 plus randomInt(5) swaps: a draw of 3 gives 9 swaps, then each
            // step picks one of the three swap codes.
            sequenceLength = 6 + this.randomInt(5);

            if(sequenceLength > this.MAX_SEQUENCE) {
                sequenceLength = this.MAX_SEQUENCE;
            }
            for(int i = 0; i < sequenceLength; i++) {
                this.sequence[i] = this.randomInt(3);
            }
            this.setHatSpeed(30+this.randomInt(11));
        }
    }

    /**
     * The hats move only now, because drawGameplay updates them and calls swapHats only in
     * STATE_PLAYING.
     */
    private void showGameplay() {
        state = STATE_PLAYING;
    }

    /**
     * Callback from a hat sprite. An idle hat starts a single play at the resting row 40; a
     * stopping hat ends a round, and the hidesRabbit flag, set only on the hat that started at the
     * left slot, tells whether the rabbit was under the chosen hat.
     */
    public void onHatEvent(PathSprite hat) {
        if(hat.mode == PathSprite.MODE_IDLE) {
            hat.playOnce(hat.getX(), originY + 40);
        } else if(hat.mode == PathSprite.MODE_STOPPING) {
            if(hat.hidesRabbit) {
                catchRabbit();
            } else {
                loseLife();
            }
        }
    }

    /**
     * Each call plays one swap from sequence and moves the two hat references to match their new
     * slots, so hats[i] always names the hat now at slot i. With no swaps left it opens the
     * answer phase instead.
     */
    private void swapHats() {
        if(sequenceLength > 0) {
            // With hats [A, B, C] and step 0, A takes the upper route to the middle, B the lower
            // route to the left, and the array becomes [B, A, C].
            int step = this.sequence[sequenceIndex];
            if(step == 0) {
                hats[0].setPath(pathLeftUp);
                hats[1].setPath(pathLeftDown);
                PathSprite temp = hats[0];
                hats[0] = hats[1]; hats[1] = temp;
            } else if(step == 1) {
                hats[1].setPath(pathRightUp);
                hats[2].setPath(pathRightDown);
                PathSprite temp = hats[1];
                hats[1] = hats[2]; hats[2] = temp;
            } else if(step == 2) {
                hats[0].setPath(pathTopRoute);
                hats[2].setPath(pathBottomRoute);
                PathSprite temp = hats[0];
                hats[0] = hats[2]; hats[2] = temp;
            }
            sequenceIndex++;
            // The next call tests the remaining count, not the index, so it opens the answer phase
            // once every queued swap has played.
            sequenceLength--;
        } else {
            inputPhase = true;
        }
    }

    /**
     * Takes the absolute value of a random int modulo max; max must be nonzero or % throws
     * ArithmeticException.
     */
    public int randomInt(int max) { return Math.abs(random.nextInt()) % max; }

    /**
     * Submits and saves the score before showing game over, and clears resumable so the menu drops
     * Resume. Resetting lastTimeMillis keeps the time already spent in this frame out of the 3000
     * ms wait.
     */
    public void showGameOver() {
        resumable = false;
        scoreTable.submit(score);
        scoreTable.save();
        waitTimer = 0;
        lastTimeMillis = System.currentTimeMillis();
        state = STATE_GAME_OVER;
    }

    private void showCredits() {
        this.creditsY = getHeight();
        keyConsumed[KEY_FIRE] = false;
        state = STATE_CREDITS;
    }

    /**
     * Submits and saves the score like showGameOver; gameWon lets the credits route to the high
     * scores afterwards.
     */
    public void showWinScreen() {
        gameWon = true;
        scoreTable.submit(score);
        scoreTable.save();
        resultTimer = 0;
        lastTimeMillis = System.currentTimeMillis();
        state = STATE_WIN;
    }

    /**
     * Called from onHatEvent during a hat update; the result screen starts its own 3000 ms count
     * from now.
     */
    private void loseLife() {
        this.livesBar.setValue(this.livesBar.getValue() - 1);
        actionTimer = 0;
        lastTimeMillis = System.currentTimeMillis();
        state = STATE_WRONG;
    }

    /**
     * Each correct pick adds one point, then the correct-pick screen times its 3000 ms from now.
     */
    private void catchRabbit() {
        this.score++;
        actionTimer = 0;
        lastTimeMillis = System.currentTimeMillis();
        state = STATE_CORRECT;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    /**
     * Runs before each paint. The title, high-score, controls and credits screens react only to a
     * completed fire press, the menu reads input itself, and every other state watches * for the
     * menu and # for pause before handling game keys.
     */
    private void updateState() {
        if(state == STATE_TITLE) {
            if(keyConsumed[KEY_FIRE]) {
                keyConsumed[KEY_FIRE] = false;
                // Fire on the title replaces this canvas on the display with the name form.
                display.setCurrent(nameForm);
            }
        } else if(state == STATE_HIGH_SCORES) {
            if(keyConsumed[KEY_FIRE]) {
                keyConsumed[KEY_FIRE] = false;
                openMenu();
            }
        } else if(state == STATE_CONTROLS) {
            if(keyConsumed[KEY_FIRE]) {
                keyConsumed[KEY_FIRE] = false;
                openMenu();
            }
        } else if(state == STATE_CREDITS) {
            if(keyConsumed[KEY_FIRE]) {
                keyConsumed[KEY_FIRE] = false;
                // Credits reached after the final win go to the high scores when the table finds
                // the name; credits opened from the menu go back to the menu.
                if(gameWon && scoreTable.indexOfName() != -1) {
                    showHighScores();
                } else {
                    openMenu();
                }
            }
        } else if(state == STATE_MENU) {
            this.menu.handleInput(this);
        } else {
            // star opens in-game menu
            if(keyDown[KEY_STAR]) {
                // Saving the state lets menu item 0 return to the exact screen, such as the intro
                // or a result screen.
                resumeState = state;
                openMenu();
            }
            // pause toggle
            if(keyDown[KEY_HASH]) {
                // # toggles pause once per press; hashHeld stays true while the key is held, so
                // later frames do not toggle it back.
                if(!hashHeld) {
                    hashHeld = true;
                    paused = !paused;
                    if(paused) { blinkTimer = 0; blinkOn = true; }
                }
            } else {
                hashHeld = false;
            }
            handleGameplayInput();
        }
    }

    /**
     * Each key acts on the first frame it is seen held and not again until keyDown clears. Left
     * and right wrap selectedIndex, e.g. left from 0 gives 2, and move it only during the answer
     * phase. Up and down only track their edge flags.
     */
    private void handleGameplayInput() {
        if(state != STATE_PLAYING || paused) return;

        if(keyDown[KEY_LEFT]) {
            if(!keyEdge[0]) {
                if(inputPhase) {
                    selectedIndex--;
                    if(selectedIndex < 0) selectedIndex = 2;
                }
                keyEdge[0] = true;
            }
        } else {
            keyEdge[0] = false;
        }

        if(keyDown[KEY_RIGHT]) {
            if(!keyEdge[1]) {
                if(inputPhase) {
                    selectedIndex++;
                    if(selectedIndex > 2) selectedIndex = 0;
                }
                keyEdge[1] = true;
            }
        } else {
            keyEdge[1] = false;
        }

        if(keyDown[KEY_UP]) {
            if(!keyEdge[2]) {
                keyEdge[2] = true;
            }
        } else {
            keyEdge[2] = false;
        }

        if(keyDown[KEY_DOWN]) {
            if(!keyEdge[3]) {
                keyEdge[3] = true;
            }
        } else {
            keyEdge[3] = false;
        }

        if(keyDown[KEY_FIRE]) {
            if(!keyEdge[4]) {
                // Fire plays the stopping move on the chosen hat and leaves the answer phase; the
                // hat's hidesRabbit flag then decides catch or lost life in onHatEvent.
                if(inputPhase) {
                    hats[selectedIndex].playStopping(hats[selectedIndex].getX(), originY + 10);
                    inputPhase = false;
                }
                keyEdge[4] = true;
            }
        } else {
            keyEdge[4] = false;
        }
    }

    /**
     * When the canvas is larger than the board, repaints everything outside the board with the
     * background colour, so the credit logo and text show only inside the board.
     */
    private void drawBorders(Graphics g) {
        if(getWidth() > GAME_WIDTH || getHeight() > GAME_HEIGHT) {
            int right = originX + GAME_WIDTH;
            int bottom = originY + BOARD_HEIGHT;

            g.setColor(0, 0x99, 0xCC);
            g.fillRect(0, 0, originX, getHeight());
            g.fillRect(right, 0, getWidth(), getHeight());
            g.fillRect(originX, 0, right, originY);
            g.fillRect(originX, bottom, right, getHeight());
        }
    }

    /**
     * Synchronized on the canvas, the same monitor as start, stop and the run loop's wait. Hats
     * advance only while playing and not paused, so the result and game-over screens show them
     * frozen.
     */
    private synchronized void drawGameplay(Graphics g) {
        clearBackground(g);
        for(int i = 0; i < 3; i++) {
            if(getState() == STATE_PLAYING && !paused) {
                hats[i].update(elapsedMs);
            }
            hats[i].paint(g);
        }

        // all three hats are resting after a move
        if(getState() == STATE_PLAYING && !paused) {
            if(hats[0].mode == PathSprite.MODE_FINISHED &&
                    hats[1].mode == PathSprite.MODE_FINISHED &&
                    hats[2].mode == PathSprite.MODE_FINISHED) {
                if(!inputPhase) {
                    swapHats();
                }
            }
        }

        // While hat 0 is idle the rabbit is drawn at the left slot on row 40, centred on the hat's
        // size.
        if(hats[0].mode == PathSprite.MODE_IDLE) {
            g.drawImage(this.rabbitImage, originX + 6 + (this.hats[0].getWidth2() - rabbitImage.getWidth()) / 2,
                    originY + 40 + (this.hats[0].getHeight2() - rabbitImage.getHeight()) / 2,
                    Graphics.TOP|Graphics.LEFT);
        }

        // During the chosen hat's stopping move the rabbit appears under it only if that hat hides
        // it, which shows a correct pick.
        if(hats[selectedIndex].mode == PathSprite.MODE_STOPPING && hats[selectedIndex].hidesRabbit) {
            g.drawImage(this.rabbitImage, hats[selectedIndex].getX() + (this.hats[selectedIndex].getWidth2() - rabbitImage.getWidth()) / 2,
                    originY + 40 + (this.hats[selectedIndex].getHeight2() - rabbitImage.getHeight()) / 2,
                    Graphics.TOP|Graphics.LEFT);
        }

        if(inputPhase) {
            for(int i = 0; i < 3; i++) {
                selectionSprites[i].paint(g);
            }
            drawSelection(g);
        }

        livesBar.paint(g);

        String s1 = Strings.getString(Strings.LEVEL) + ": " + level;

        // The centre x is 6 plus half the text width, so the level text starts 6 px from the left
        // edge; the score below ends 6 px from the right.
        drawShadowText(g, s1, this.smallFont, 6 + smallFont.stringWidth(s1) / 2, 11);

        s1 = Strings.getString(Strings.SCORE) + ": " + score;

        drawShadowText(g, s1, this.smallFont, getWidth() - 6 - smallFont.stringWidth(s1) / 2, 11);

        if(paused) {
            drawBlinkText(g, Strings.getString(Strings.PAUSED), this.titleFont);
        }
    }

    /**
     * Outlines the chosen marker in red; the -1 terms are needed because drawRect covers width+1
     * by height+1 pixels.
     */
    void drawSelection(Graphics g) {
        g.setColor(255, 0, 0);
        g.drawRect(selectionSprites[selectedIndex].getX(), selectionSprites[selectedIndex].getY(),
            selectionSprites[selectedIndex].getWidth2() - 1, selectionSprites[selectedIndex].getHeight2() - 1);
    }

    private boolean isResumable() { return resumable; }

    public void openMenu() {
        // The menu shows Resume while a level runs, and not after a game over or the final win.
        this.menu.showFirstItem = isResumable();
        // Resetting the menu each time it opens starts it fresh rather than from its last
        // position, and clearing the fire release flag drops a press from the previous screen.
        this.menu.reset();
        keyConsumed[KEY_FIRE] = false;
        this.state = STATE_MENU;
    }

    /**
     * Index 0 resumes the saved state, 1 starts a new run at level 1, and 6 sets midlet.quitting,
     * which ends the run loop and quits.
     */
    public void handleMenuAction( int index ) {
        switch(index) {
            case 0:
                // Returns to the state saved when * was pressed; the menu offers this item only
                // while resumable is true.
                this.state = this.resumeState;
                break;
            case 1:
                startLevel(1);
                break;
            case 2:
                showHighScores();
                break;
            case 3:
                showControls();
                break;
            case 4:
                // The info alert goes on the display while state stays STATE_MENU.
                InfoAlert.showInfo(display);
                break;
            case 5:
                showCredits();
                break;
            case 6:
                midlet.quitting = true;
                break;
        }
    }

    public void commandAction(Command cmd, Displayable dis) {

    }

    /**
     * A press sets keyDown and clears keyConsumed for the mapped key; keyReleased does the
     * reverse. Arrows and fire come through game actions.
     */
    public void keyPressed(int keyCode) {
        int act = getGameAction(keyCode);
        switch(act) {
            case LEFT:
                keyDown[KEY_LEFT] = true;consumeKey(KEY_LEFT);
                break;
            case RIGHT:
                keyDown[KEY_RIGHT] = true;consumeKey(KEY_RIGHT);
                break;
            case UP:
                keyDown[KEY_UP] = true;consumeKey(KEY_UP);
                break;
            case DOWN:
                keyDown[KEY_DOWN] = true;consumeKey(KEY_DOWN);
                break;
            case FIRE:
                keyDown[KEY_FIRE] = true;consumeKey(KEY_FIRE);
                break;
            // Game action 0 means the key has no game action, so the digit keys 2, 4, 5, 6 and 8
            // are mapped here by their key codes to the same flags as the arrows and fire.
            case 0:
                switch(keyCode) {
                    case KEY_NUM8:
                        keyDown[KEY_DOWN] = true;consumeKey(KEY_DOWN);
                        break;
                    case KEY_NUM2:
                        keyDown[KEY_UP] = true;consumeKey(KEY_UP);
                        break;
                    case KEY_NUM4:
                        keyDown[KEY_LEFT] = true;consumeKey(KEY_LEFT);
                        break;
                    case KEY_NUM6:
                        keyDown[KEY_RIGHT] = true;consumeKey(KEY_RIGHT);
                        break;
                    case KEY_NUM5:
                        keyDown[KEY_FIRE] = true;consumeKey(KEY_FIRE);
                        break;
                }
                break;
        }
        // * and # are matched by key code whatever game action they map to, since the standard
        // codes for those keys are their characters.
        if(keyCode == '*') {
            keyDown[KEY_STAR] = true;consumeKey(KEY_STAR);
        } else if(keyCode == '#') {
            keyDown[KEY_HASH] = true;consumeKey(KEY_HASH);
        }
    }

    /**
     * Runs on key press and clears the completed-press flag, so a release must follow before a
     * screen sees that key as taken.
     */
    private void consumeKey(int key) {
        keyConsumed[key] = false;
    }

    /**
     * Mirrors keyPressed: a release clears keyDown and sets keyConsumed, for both the game actions
     * and the digit keys.
     */
    public void keyReleased(int keyCode) {
        int act = getGameAction(keyCode);
        switch(act) {
            case LEFT:
                keyDown[KEY_LEFT] = false;
                keyConsumed[KEY_LEFT] = true;
                break;
            case RIGHT:
                keyDown[KEY_RIGHT] = false;
                keyConsumed[KEY_RIGHT] = true;
                break;
            case UP:
                keyDown[KEY_UP] = false;
                keyConsumed[KEY_UP] = true;
                break;
            case DOWN:
                keyDown[KEY_DOWN] = false;
                keyConsumed[KEY_DOWN] = true;
                break;
            case FIRE:
                keyDown[KEY_FIRE] = false;
                keyConsumed[KEY_FIRE] = true;
                break;
            case 0:
                switch(keyCode) {
                    case KEY_NUM8:
                        keyDown[KEY_DOWN] = false;keyConsumed[KEY_DOWN] = true;
                        break;
                    case KEY_NUM2:
                        keyDown[KEY_UP] = false;keyConsumed[KEY_UP] = true;
                        break;
                    case KEY_NUM4:
                        keyDown[KEY_LEFT] = false;keyConsumed[KEY_LEFT] = true;
                        break;
                    case KEY_NUM6:
                        keyDown[KEY_RIGHT] = false;keyConsumed[KEY_RIGHT] = true;
                        break;
                    case KEY_NUM5:
                        keyDown[KEY_FIRE] = false;keyConsumed[KEY_FIRE] = true;
                        break;
                }
                break;
        }
        if(keyCode == '*') {
            keyDown[KEY_STAR] = false;keyConsumed[KEY_STAR] = true;
        } else if(keyCode == '#') {
            keyDown[KEY_HASH] = false;keyConsumed[KEY_HASH] = true;
        }
    }

    /**
     * Fills only the 128x100 board area at the origin with the given colour.
     */
    private void fillBoard( Graphics g, int r, int gr, int b ) {
        g.setColor(r, gr, b);
        g.fillRect(originX, originY, GAME_WIDTH, GAME_HEIGHT);
    }

    /**
     * Draws the part of img that starts at (ox, oy) into the w-by-h box at (x, y) by clipping and
     * offsetting, then resets the clip to the whole canvas. With w 16 and ox 16, image columns 16
     * to 31 land at x to x+15.
     */
    public void drawImageClipped(Graphics g, int x, int y, int w, int h, Image img, int ox, int oy ) {
        g.setClip(x, y, w, h);
        g.drawImage(img, x - ox, y - oy, Graphics.TOP|Graphics.LEFT);
        g.setClip(0, 0, getWidth(), getHeight());
    }
}
