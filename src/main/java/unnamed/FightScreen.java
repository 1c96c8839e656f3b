/*
 * Runs a one-on-one fighting game on a MIDP canvas: a menu picks a single bout or a tournament,
 * then the player, drawn on the left with untinted sheets, fights a computer opponent drawn on the
 * right with tinted, mirrored sheets. The byte field state decides what paint draws and how
 * onKeyPressed reacts: 0 mode menu, 1 fight, 2 round result, 3 five-round result, 4 match end, 7
 * tournament stage result, -1 inactive. During a fight, onKeyPressed starts player moves and
 * scores the player's hits at once, while each update call animates both fighters, scores the
 * opponent's hits, runs the round clock and decides rounds and matches. loadSprites, reached from
 * the mode menu, must run before update or the fight view.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.tt.j2me.helper.framework.SpriteLoader;

public final class FightScreen
{
    /**
     * Owning canvas: it supplies screen size, menu drawing, soft keys, selection handling and
     * repaints, and setState, update and onKeyPressed each finish with its repaintNow.
     */
    private MenuCanvas canvas;
    /**
     * Screen state read by paint and onKeyPressed; the codes are 0, 1, 2, 3, 4, 7 and -1. Declared
     * volatile, so a write is seen by whichever thread reads it next.
     */
    public volatile byte state;
    /**
     * Labels for the mode menu in state 0; its length also bounds canvas.moveSelection, and its
     * entry index becomes boutMode.
     */
    public String[] menuItems;
    /**
     * Opponent pose sheets and sprites. loadSprites tints each sheet with one colour and cuts it
     * into equal-width frames, and paint draws these sprites mirrored so the opponent faces left.
     */
    private Image standImage;
    private Image strongPunchImage;
    private Sprite standSprite;
    private Sprite strongPunchSprite;
    private Image weakPunchImage;
    private Sprite weakPunchSprite;
    private Image escapeImage;
    private Sprite escapeSprite;
    private Image deathImage;
    private Sprite deathSprite;
    private Image strongKickImage;
    private Sprite strongKickSprite;
    private Image weakKickImage;
    private Sprite weakKickSprite;
    private Image jumpDownImage;
    private Sprite jumpDownSprite;
    /**
     * walkBack belongs to the opponent (mobileMoveType 8) and walkForward to the player (moveType
     * 7); the Copy images are the same sheets loaded untinted for the player.
     */
    private Image walkBackImage;
    private Image walkForwardImage;
    private Image standCopyImage;
    private Image weakKickCopyImage;
    private Image deathCopyImage;
    private Image strongKickCopyImage;
    private Image strongPunchCopyImage;
    private Image weekPunchCopyImage;
    private Image escapeCopyImage;
    private Image jumpDownCopyImage;
    /**
     * Player pose sprites. paint keeps only the pose being shown visible, and collision tests
     * depend on that, because a hidden Sprite never collides.
     */
    private Sprite walkBackSprite;
    private Sprite standCopySprite;
    private Sprite strongPunchCopySprite;
    private Sprite weekPunchCopySprite;
    private Sprite escapeCopySprite;
    private Sprite deathCopySprite;
    private Sprite strongKickCopySprite;
    private Sprite weekKickCopySprite;
    private Sprite jumpDownCopySprite;
    private Sprite walkForwardSprite;
    /**
     * Start positions copied into the sprites by loadSprites. Opponent poses sit near x 210 to 240
     * and player poses at x 20, with y 170, or 80 for the jump sheets. The jump y values and some
     * punch and kick x values are rewritten while moves play.
     */
    private int standX;
    private int standY;
    private int strongPunchX;
    private int strongPunchY;
    private int weakPunchX;
    private int weakPunchY;
    private int escapeX;
    private int escapeY;
    private int deathX;
    private int deathY;
    private int strongKickX;
    private int strongKickY;
    private int weakKickX;
    private int weakKickY;
    private int jumpDownX;
    private int jumpDownY;
    private int walkBackX;
    private int walkBackY;
    private int standCopyX;
    private int standCopyY;
    private int strongPunchCopyX;
    private int strongPunchCopyY;
    private int weekPunchCopyX;
    private int weekPunchCopyY;
    private int escapeCopyX;
    private int escapeCopyY;
    private int deathCopyX;
    private int deathCopyY;
    private int strongKickCopyX;
    private int strongKickCopyY;
    private int weekKickCopyX;
    private int weekKickCopyY;
    private int jumpDownCopyX;
    private int jumpDownCopyY;
    private int walkForwardX;
    private int walkForwardY;
    /**
     * Health points. Each is 10 at the start of a round and each hit removes 1 or 2. A value can
     * fall below 0, for example a 2-point hit at 1 leaves -1. Bars are drawn health * 7 px wide.
     */
    private int playerHealth;
    private int mobileHealth;
    /**
     * Source of the opponent's move rolls and of the first tournament stage. Each loadSprites call
     * replaces it, and update uses it without a null check, so loadSprites must have run first.
     */
    private Random random;
    /**
     * Menu choice: 0 is a single bout and 1 a tournament. It selects the HUD label and the
     * match-end rule in update.
     */
    private int boutMode;
    /**
     * Tick count for the opponent's current animation, reused for the opponent's death animation.
     * Frame changes test exact values of this count.
     */
    private int animCounter;
    /**
     * Tick count for the player's current animation, reused for the player's death animation.
     */
    private int moveCounter;
    /**
     * The opponent's randomly rolled pose, from 0 to 9.
     */
    private int mobileMoveType;
    /**
     * Player pose: 0 stand, 1 strong punch, 2 weak punch, 3 escape, 4 strong kick, 5 weak kick, 6
     * jump, 7 walk forward. These numbers differ from the opponent's codes for the same moves, for
     * example 5 is the opponent's strong kick but the player's weak kick.
     */
    private int moveType;
    /**
     * Lets one opponent hit land. update clears it on the first scored hit and sets it again when
     * most opponent animations finish, so at most one point is taken between re-arms.
     */
    private boolean canHit;
    /**
     * True when the opponent may roll a new move. Most opponent animations set it only on their
     * last frame, but poses 4 and 9 set it on every tick.
     */
    private boolean idle;
    /**
     * Set by player actions and never cleared in this class, so from the player's first action on,
     * the opponent rolls a new move every time it is idle. Before that it keeps the stand cycle.
     */
    private boolean actionPending;
    /**
     * Round clock in seconds, static and so shared by every instance. It is reset by resetRound
     * and by the round-result and stage transitions.
     */
    private static int secondsElapsed;
    /**
     * Counts update calls within the current second; 61 calls make one second.
     */
    private static int frameTick;
    /**
     * Rounds won by each side in the current match. Three wins ends the match, or moves a
     * tournament to its next stage.
     */
    private int mobileWins;
    private int playerWins;
    /**
     * Rounds decided so far, counting draws. The five-round checks in update and paint compare it
     * with 5.
     */
    private int roundCount;
    /**
     * True until the first key press in the fight state. While true, paint shows only the start
     * prompt and the press is used up dismissing it.
     */
    public boolean showingIntro;
    /**
     * Set when a fighter's round-ending death animation starts and cleared when it ends. While
     * either is set, paint draws only that death sprite and update skips both move animations.
     */
    public boolean playerDead;
    public boolean mobileDead;
    /**
     * Tournament stages cleared: state 7's key press adds one, and 4 of them in tournament mode
     * ends the match as a win.
     */
    public int tournamentWins;
    /**
     * Index into StageTable.stages for the next tournament stage. State 7 uses it and then
     * increments it, so each stage takes the following entry.
     */
    public int stageIndex;
    /**
     * Loader for the tinted opponent sheets. Each loadSprites step creates a new one per sheet,
     * sets the colour and then reads the image.
     */
    private SpriteLoader spriteLoader;
    /**
     * The state applied when a death animation finishes, unless it is -1; it is -1 again afterwards.
     */
    private byte nextState;
    /**
     * True while a player move animation runs. It stops a key from restarting a move, and the
     * player animation clears it on its last frame.
     */
    private boolean busy;

    /**
     * Creates the screen inactive (state -1) with full health and no sprites. The mode menu has to
     * pick a mode, which calls loadSprites, before update or the fight view may run.
     */
    public FightScreen(MenuCanvas canvas)
    {
        busy = false;
        state = -1;
        playerHealth = 10;
        mobileHealth = 10;
        boutMode = 0;
        mobileMoveType = 0;
        canHit = false;
        idle = true;
        actionPending = false;
        mobileWins = 0;
        playerWins = 0;
        roundCount = 0;
        showingIntro = true;
        playerDead = false;
        mobileDead = false;
        tournamentWins = 0;
        this.canvas = canvas;
    }

    /**
     * Draws the current state. In the fight state it also sets sprite visibility, so collision
     * results in update and onKeyPressed depend on what the last paint showed.
     */
    public final void paint(Graphics g)
    {
        switch(state)
        {
        // States -1, 5 and 6 draw nothing.
        default:
            break;

        // Mode menu: title, the menuItems list and soft keys 0 and 4.
        case 0:
            g.setColor(0xffffff);
            canvas.drawMenu(g, null, "Game Mode", menuItems);
            g.setColor(0xffffff);
            MenuCanvas.drawSoftKeys(g, MenuCanvas.softKeyLabels[0], MenuCanvas.softKeyLabels[4]);
            break;

        // Fight: the background first, then either the start prompt or the HUD and both fighters.
        // Soft key 5 is drawn in both cases.
        case 1:
            g.drawImage(canvas.menuBackground, MenuCanvas.screenWidth / 2, MenuCanvas.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            // The prompt box is 200 x 100 px, centred horizontally and starting 40 px above the
            // screen's vertical centre.
            if(showingIntro)
            {
                g.setColor(0);
                g.fillRect(MenuCanvas.screenWidth / 2 - 100, MenuCanvas.screenHeight / 2 - 40, 200, 100);
                g.setColor(0xffffff);
                g.drawString("Press 5 or tap on", MenuCanvas.screenWidth / 2, 150, Graphics.TOP | Graphics.HCENTER);
                g.drawString("screen to Play!!", MenuCanvas.screenWidth / 2, 180, Graphics.TOP | Graphics.HCENTER);
            } else
            {
                // HUD: each side's round wins under its name, the clock from secondsElapsed, and
                // the mode label with boutMode's number.
                g.setColor(0);
                g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString("User ", MenuCanvas.screenWidth / 2 - 60, 30, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Mobile ", MenuCanvas.screenWidth / 2 + 60, 30, Graphics.TOP | Graphics.HCENTER);
                g.drawString((new StringBuffer()).append("Round=> ").append(playerWins).toString(), MenuCanvas.screenWidth / 2 - 62, 60, Graphics.TOP | Graphics.HCENTER);
                g.drawString((new StringBuffer()).append("Round=> ").append(mobileWins).toString(), MenuCanvas.screenWidth / 2 + 65, 60, Graphics.TOP | Graphics.HCENTER);
                g.drawString((new StringBuffer()).append("Time: ").append(secondsElapsed).toString(), MenuCanvas.screenWidth / 2 - 70, 0, Graphics.TOP | Graphics.HCENTER);
                if(boutMode == 0)
                    g.drawString((new StringBuffer()).append("Bout: ").append(boutMode).toString(), MenuCanvas.screenWidth / 2 + 50, 0, Graphics.TOP | Graphics.HCENTER);
                else
                    g.drawString((new StringBuffer()).append("Tournament: ").append(boutMode).toString(), MenuCanvas.screenWidth / 2 + 50, 0, Graphics.TOP | Graphics.HCENTER);
                // Health bars go under the fighters so the sprites are drawn over them.
                drawHealthBars(g);
                // A death hides the other fighter: only the dying side's death sprite is painted
                // until the animation ends.
                if(playerDead)
                    deathCopySprite.paint(g);
                else
                if(mobileDead)
                {
                    // setTransform sets an absolute transform rather than composing, so mirroring
                    // on every paint does not flip the sprite back.
                    deathSprite.setTransform(Sprite.TRANS_MIRROR);
                    deathSprite.paint(g);
                } else
                {
                    // Opponent pose. In each case the sprite is painted first and then made the
                    // only visible one. Since a hidden Sprite draws nothing, a newly chosen pose
                    // first appears on the next paint.
                    switch(mobileMoveType)
                    {
                    case 0:
                        standSprite.setTransform(Sprite.TRANS_MIRROR);
                        standSprite.paint(g);
                        standSprite.setVisible(true);
                        strongPunchSprite.setVisible(false);
                        weakPunchSprite.setVisible(false);
                        escapeSprite.setVisible(false);
                        strongKickSprite.setVisible(false);
                        weakKickSprite.setVisible(false);
                        jumpDownSprite.setVisible(false);
                        break;

                    case 1:
                        strongPunchSprite.setTransform(Sprite.TRANS_MIRROR);
                        strongPunchSprite.paint(g);
                        standSprite.setVisible(false);
                        strongPunchSprite.setVisible(true);
                        weakPunchSprite.setVisible(false);
                        escapeSprite.setVisible(false);
                        strongKickSprite.setVisible(false);
                        weakKickSprite.setVisible(false);
                        jumpDownSprite.setVisible(false);
                        break;

                    case 2:
                        weakPunchSprite.setTransform(Sprite.TRANS_MIRROR);
                        weakPunchSprite.paint(g);
                        standSprite.setVisible(false);
                        strongPunchSprite.setVisible(false);
                        weakPunchSprite.setVisible(true);
                        escapeSprite.setVisible(false);
                        strongKickSprite.setVisible(false);
                        weakKickSprite.setVisible(false);
                        jumpDownSprite.setVisible(false);
                        break;

                    case 3:
                        escapeSprite.setTransform(Sprite.TRANS_MIRROR);
                        escapeSprite.paint(g);
                        standSprite.setVisible(false);
                        strongPunchSprite.setVisible(false);
                        weakPunchSprite.setVisible(false);
                        escapeSprite.setVisible(true);
                        strongKickSprite.setVisible(false);
                        weakKickSprite.setVisible(false);
                        jumpDownSprite.setVisible(false);
                        break;

                    // Codes 4 and 9 show the same stand pose as 0; they differ only in update,
                    // where they free the opponent to roll again at once.
                    case 4:
                        standSprite.setTransform(Sprite.TRANS_MIRROR);
                        standSprite.paint(g);
                        standSprite.setVisible(true);
                        strongPunchSprite.setVisible(false);
                        weakPunchSprite.setVisible(false);
                        escapeSprite.setVisible(false);
                        strongKickSprite.setVisible(false);
                        weakKickSprite.setVisible(false);
                        jumpDownSprite.setVisible(false);
                        break;

                    case 5:
                        strongKickSprite.setTransform(Sprite.TRANS_MIRROR);
                        strongKickSprite.paint(g);
                        standSprite.setVisible(false);
                        strongPunchSprite.setVisible(false);
                        weakPunchSprite.setVisible(false);
                        escapeSprite.setVisible(false);
                        strongKickSprite.setVisible(true);
                        weakKickSprite.setVisible(false);
                        jumpDownSprite.setVisible(false);
                        break;

                    case 6:
                        weakKickSprite.setTransform(Sprite.TRANS_MIRROR);
                        weakKickSprite.paint(g);
                        standSprite.setVisible(false);
                        strongPunchSprite.setVisible(false);
                        weakPunchSprite.setVisible(false);
                        escapeSprite.setVisible(false);
                        strongKickSprite.setVisible(false);
                        weakKickSprite.setVisible(true);
                        jumpDownSprite.setVisible(false);
                        break;

                    case 7:
                        jumpDownSprite.setTransform(Sprite.TRANS_MIRROR);
                        jumpDownSprite.paint(g);
                        standSprite.setVisible(false);
                        strongPunchSprite.setVisible(false);
                        weakPunchSprite.setVisible(false);
                        escapeSprite.setVisible(false);
                        strongKickSprite.setVisible(false);
                        weakKickSprite.setVisible(false);
                        jumpDownSprite.setVisible(true);
                        break;

                    case 9:
                        standSprite.setTransform(Sprite.TRANS_MIRROR);
                        standSprite.paint(g);
                        standSprite.setVisible(true);
                        strongPunchSprite.setVisible(false);
                        weakPunchSprite.setVisible(false);
                        escapeSprite.setVisible(false);
                        strongKickSprite.setVisible(false);
                        weakKickSprite.setVisible(false);
                        jumpDownSprite.setVisible(false);
                        break;

                    // Walk back is painted unmirrored and leaves visibility as it was, so the
                    // previous pose's sprite stays the one that collides.
                    case 8:
                        walkBackSprite.paint(g);
                        break;
                    }
                    // Player pose, drawn unmirrored. The same paint-then-show order applies, so a
                    // pose appears one paint after it is chosen.
                    switch(moveType)
                    {
                    case 0:
                        standCopySprite.paint(g);
                        standCopySprite.setVisible(true);
                        strongPunchCopySprite.setVisible(false);
                        weekPunchCopySprite.setVisible(false);
                        escapeCopySprite.setVisible(false);
                        strongKickCopySprite.setVisible(false);
                        weekKickCopySprite.setVisible(false);
                        jumpDownCopySprite.setVisible(false);
                        break;

                    case 1:
                        strongPunchCopySprite.paint(g);
                        standCopySprite.setVisible(false);
                        strongPunchCopySprite.setVisible(true);
                        weekPunchCopySprite.setVisible(false);
                        escapeCopySprite.setVisible(false);
                        strongKickCopySprite.setVisible(false);
                        weekKickCopySprite.setVisible(false);
                        jumpDownCopySprite.setVisible(false);
                        break;

                    case 2:
                        weekPunchCopySprite.paint(g);
                        standCopySprite.setVisible(false);
                        strongPunchCopySprite.setVisible(false);
                        weekPunchCopySprite.setVisible(true);
                        escapeCopySprite.setVisible(false);
                        strongKickCopySprite.setVisible(false);
                        weekKickCopySprite.setVisible(false);
                        jumpDownCopySprite.setVisible(false);
                        break;

                    case 3:
                        escapeCopySprite.paint(g);
                        standCopySprite.setVisible(false);
                        strongPunchCopySprite.setVisible(false);
                        weekPunchCopySprite.setVisible(false);
                        escapeCopySprite.setVisible(true);
                        strongKickCopySprite.setVisible(false);
                        weekKickCopySprite.setVisible(false);
                        jumpDownCopySprite.setVisible(false);
                        break;

                    case 4:
                        strongKickCopySprite.paint(g);
                        standCopySprite.setVisible(false);
                        strongPunchCopySprite.setVisible(false);
                        weekPunchCopySprite.setVisible(false);
                        escapeCopySprite.setVisible(false);
                        strongKickCopySprite.setVisible(true);
                        weekKickCopySprite.setVisible(false);
                        jumpDownCopySprite.setVisible(false);
                        break;

                    case 5:
                        weekKickCopySprite.paint(g);
                        standCopySprite.setVisible(false);
                        strongPunchCopySprite.setVisible(false);
                        weekPunchCopySprite.setVisible(false);
                        escapeCopySprite.setVisible(false);
                        strongKickCopySprite.setVisible(false);
                        weekKickCopySprite.setVisible(true);
                        jumpDownCopySprite.setVisible(false);
                        break;

                    case 6:
                        jumpDownCopySprite.paint(g);
                        standCopySprite.setVisible(false);
                        strongPunchCopySprite.setVisible(false);
                        weekPunchCopySprite.setVisible(false);
                        escapeCopySprite.setVisible(false);
                        strongKickCopySprite.setVisible(false);
                        weekKickCopySprite.setVisible(false);
                        jumpDownCopySprite.setVisible(true);
                        break;

                    // Walk forward, like walk back, keeps the previous visibility.
                    case 7:
                        walkForwardSprite.paint(g);
                        break;
                    }
                }
            }
            g.setColor(0);
            // Soft key 5 is drawn over every fight view, including the start prompt.
            MenuCanvas.drawSoftKeys(g, MenuCanvas.softKeyLabels[5], null);
            break;

        // Round result: background, the outcome text from drawResult, then soft key 7, which
        // onKeyPressed uses to start the next round.
        case 2:
            g.setColor(0);
            g.drawImage(canvas.menuBackground, MenuCanvas.screenWidth / 2, MenuCanvas.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            drawResult(g);
            MenuCanvas.drawSoftKeys(g, MenuCanvas.softKeyLabels[7], null);
            break;

        // Tournament stage result. The content matches state 2 but the soft key goes first, and
        // the same key loads the next stage instead of the next round.
        case 7:
            g.setColor(0);
            g.drawImage(canvas.menuBackground, MenuCanvas.screenWidth / 2, MenuCanvas.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            MenuCanvas.drawSoftKeys(g, MenuCanvas.softKeyLabels[7], null);
            drawResult(g);
            break;

        case 3:
            g.setColor(0);
            g.drawImage(canvas.menuBackground, MenuCanvas.screenWidth / 2, MenuCanvas.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            g.setColor(0);
            // Messages only for a 2-3 or 3-2 finish after five rounds; any other score shows just
            // the background and soft key 6.
            if(roundCount == 5 && playerWins == 2 && mobileWins == 3)
            {
                g.drawString("\u201cOops!!You Lose\u201d", MenuCanvas.screenWidth / 2, 50, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Try again", MenuCanvas.screenWidth / 2, 80, Graphics.TOP | Graphics.HCENTER);
            } else
            if(roundCount == 5 && playerWins == 3 && mobileWins == 2)
            {
                g.drawString("Congratulations!!", MenuCanvas.screenWidth / 2, 50, Graphics.TOP | Graphics.HCENTER);
                g.drawString("You Won", MenuCanvas.screenWidth / 2, 80, Graphics.TOP | Graphics.HCENTER);
            }
            MenuCanvas.drawSoftKeys(g, null, MenuCanvas.softKeyLabels[6]);
            break;

        case 4:
            g.setColor(0);
            g.drawImage(canvas.menuBackground, MenuCanvas.screenWidth / 2, MenuCanvas.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            g.setColor(0);
            // The checks run in order, so a three-round win message wins over the tournament
            // message when both hold.
            if(playerWins == 3)
            {
                g.drawString("Congratulations!!", MenuCanvas.screenWidth / 2, 50, Graphics.TOP | Graphics.HCENTER);
                g.drawString("You won", MenuCanvas.screenWidth / 2, 80, Graphics.TOP | Graphics.HCENTER);
            } else
            if(mobileWins == 3)
            {
                g.drawString("\u201cOops!! You Lose\u201d", MenuCanvas.screenWidth / 2, 50, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Mobile have won!!", MenuCanvas.screenWidth / 2, 80, Graphics.TOP | Graphics.HCENTER);
            } else
            if(tournamentWins == 4)
            {
                g.drawString("You have won!!", MenuCanvas.screenWidth / 2, 50, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Tournament!!", MenuCanvas.screenWidth / 2, 80, Graphics.TOP | Graphics.HCENTER);
            }
            MenuCanvas.drawSoftKeys(g, null, MenuCanvas.softKeyLabels[6]);
            break;
        }
    }

    /**
     * Prepares a fight. It resets positions and counters, then builds each opponent sprite from a
     * sheet tinted with the colour index and each player sprite from an untinted sheet. The frame
     * counts per sheet are the divisors below.
     */
    private void loadSprites(int index)
    {
        // A new Random each call, so every stage load also reseeds the opponent's rolls.
        random = new Random();
        standX = 210;
        standY = 170;
        strongPunchX = 210;
        strongPunchY = 170;
        weakPunchX = 210;
        weakPunchY = 170;
        escapeX = 210;
        escapeY = 170;
        deathX = 240;
        deathY = 170;
        strongKickX = 220;
        strongKickY = 170;
        weakKickX = 210;
        weakKickY = 170;
        jumpDownX = 210;
        jumpDownY = 80;
        walkBackX = 100;
        walkBackY = 160;
        standCopyX = 20;
        standCopyY = 170;
        strongPunchCopyX = 20;
        strongPunchCopyY = 170;
        weekPunchCopyX = 20;
        weekPunchCopyY = 170;
        escapeCopyX = 20;
        escapeCopyY = 170;
        deathCopyX = 20;
        deathCopyY = 170;
        strongKickCopyX = 20;
        strongKickCopyY = 170;
        weekKickCopyX = 20;
        weekKickCopyY = 170;
        jumpDownCopyX = 20;
        jumpDownCopyY = 80;
        walkForwardX = 10;
        walkForwardY = 160;
        // Fresh sprites start at frame 0, so the counters start at 0 to match the first frame
        // thresholds.
        animCounter = 0;
        moveCounter = 0;
        // The index is passed to setColor to tint the opponent sheet before getImage; bout mode
        // passes 0xff0000 and a tournament passes a StageTable entry.
        spriteLoader = new SpriteLoader("stand1");
        spriteLoader.setColor(index);
        standImage = spriteLoader.getImage();
        // Frame width is the sheet width divided by its frame count, 13 for stand. For a 390 px
        // sheet that gives 30 px frames. The Sprite constructor rejects a width that is not a
        // whole multiple of the frame width, so each sheet must divide evenly.
        standSprite = new Sprite(standImage, standImage.getWidth() / 13, standImage.getHeight());
        standSprite.setPosition(standX, standY);
        spriteLoader = null;
        spriteLoader = new SpriteLoader("strong punch");
        spriteLoader.setColor(index);
        strongPunchImage = spriteLoader.getImage();
        strongPunchSprite = new Sprite(strongPunchImage, strongPunchImage.getWidth() / 3, strongPunchImage.getHeight());
        strongPunchSprite.setPosition(strongPunchX, strongPunchY);
        spriteLoader = null;
        spriteLoader = new SpriteLoader("week punch");
        spriteLoader.setColor(index);
        weakPunchImage = spriteLoader.getImage();
        weakPunchSprite = new Sprite(weakPunchImage, weakPunchImage.getWidth() / 2, weakPunchImage.getHeight());
        weakPunchSprite.setPosition(weakPunchX, weakPunchY);
        spriteLoader = null;
        spriteLoader = new SpriteLoader("escape");
        spriteLoader.setColor(index);
        escapeImage = spriteLoader.getImage();
        escapeSprite = new Sprite(escapeImage, escapeImage.getWidth() / 2, escapeImage.getHeight());
        escapeSprite.setPosition(escapeX, escapeY);
        spriteLoader = null;
        spriteLoader = new SpriteLoader("death");
        spriteLoader.setColor(index);
        deathImage = spriteLoader.getImage();
        // Eight death frames, 0 to 7, matching the last frame the death animations in update wait
        // for.
        deathSprite = new Sprite(deathImage, deathImage.getWidth() / 8, deathImage.getHeight());
        deathSprite.setPosition(deathX, deathY);
        spriteLoader = null;
        spriteLoader = new SpriteLoader("strong kick");
        spriteLoader.setColor(index);
        strongKickImage = spriteLoader.getImage();
        strongKickSprite = new Sprite(strongKickImage, strongKickImage.getWidth() / 7, strongKickImage.getHeight());
        strongKickSprite.setPosition(strongKickX, strongKickY);
        spriteLoader = null;
        spriteLoader = new SpriteLoader("week kick");
        spriteLoader.setColor(index);
        weakKickImage = spriteLoader.getImage();
        weakKickSprite = new Sprite(weakKickImage, weakKickImage.getWidth() / 5, weakKickImage.getHeight());
        weakKickSprite.setPosition(weakKickX, weakKickY);
        spriteLoader = null;
        spriteLoader = new SpriteLoader("jump_down");
        spriteLoader.setColor(index);
        jumpDownImage = spriteLoader.getImage();
        jumpDownSprite = new Sprite(jumpDownImage, jumpDownImage.getWidth() / 7, jumpDownImage.getHeight());
        jumpDownSprite.setPosition(jumpDownX, jumpDownY);
        spriteLoader = null;
        spriteLoader = new SpriteLoader("walkb");
        spriteLoader.setColor(index);
        walkBackImage = spriteLoader.getImage();
        walkBackSprite = new Sprite(walkBackImage, walkBackImage.getWidth() / 5, walkBackImage.getHeight());
        walkBackSprite.setPosition(walkBackX, walkBackY);
        // Player sheets come from MenuCanvas.loadImage without a tint and use the same frame
        // counts as the opponent's, so hit geometry is the same on both sides.
        standCopyImage = MenuCanvas.loadImage("stand1");
        standCopySprite = new Sprite(standCopyImage, standCopyImage.getWidth() / 13, standCopyImage.getHeight());
        standCopySprite.setPosition(standCopyX, standCopyY);
        strongPunchCopyImage = MenuCanvas.loadImage("strong punch");
        strongPunchCopySprite = new Sprite(strongPunchCopyImage, strongPunchCopyImage.getWidth() / 3, strongPunchCopyImage.getHeight());
        strongPunchCopySprite.setPosition(strongPunchCopyX, strongPunchCopyY);
        weekPunchCopyImage = MenuCanvas.loadImage("week punch");
        weekPunchCopySprite = new Sprite(weekPunchCopyImage, weekPunchCopyImage.getWidth() / 2, weekPunchCopyImage.getHeight());
        weekPunchCopySprite.setPosition(weekPunchCopyX, weekPunchCopyY);
        escapeCopyImage = MenuCanvas.loadImage("escape");
        escapeCopySprite = new Sprite(escapeCopyImage, escapeCopyImage.getWidth() / 2, escapeCopyImage.getHeight());
        escapeCopySprite.setPosition(escapeCopyX, escapeCopyY);
        deathCopyImage = MenuCanvas.loadImage("death");
        deathCopySprite = new Sprite(deathCopyImage, deathCopyImage.getWidth() / 8, deathCopyImage.getHeight());
        deathCopySprite.setPosition(deathCopyX, deathCopyY);
        strongKickCopyImage = MenuCanvas.loadImage("strong kick");
        strongKickCopySprite = new Sprite(strongKickCopyImage, strongKickCopyImage.getWidth() / 7, strongKickCopyImage.getHeight());
        strongKickCopySprite.setPosition(strongKickCopyX, strongKickCopyY);
        weakKickCopyImage = MenuCanvas.loadImage("week kick");
        weekKickCopySprite = new Sprite(weakKickCopyImage, weakKickCopyImage.getWidth() / 5, weakKickCopyImage.getHeight());
        weekKickCopySprite.setPosition(weekKickCopyX, weekKickCopyY);
        jumpDownCopyImage = MenuCanvas.loadImage("jump_down");
        jumpDownCopySprite = new Sprite(jumpDownCopyImage, jumpDownCopyImage.getWidth() / 7, jumpDownCopyImage.getHeight());
        jumpDownCopySprite.setPosition(jumpDownCopyX, jumpDownCopyY);
        // Walk forward has no opponent counterpart; it is drawn for moveType 7.
        walkForwardImage = MenuCanvas.loadImage("walkf");
        walkForwardSprite = new Sprite(walkForwardImage, walkForwardImage.getWidth() / 5, walkForwardImage.getHeight());
        walkForwardSprite.setPosition(walkForwardX, walkForwardY);
    }

    /**
     * Draws each bar as a 70 px red track with a green fill of health * 7 px on top. Ten points
     * fill the track, and health 6 leaves 42 px green and 28 px red.
     */
    private void drawHealthBars(Graphics g)
    {
        g.setColor(0xff0000);
        g.fillRect(20, 50, 70, 10);
        // The first pass draws in red before switching to green, and later passes draw green over
        // the same rectangle. At health 0 the width is 0, and below 0 the loop does not run, so
        // only red shows.
        for(int i = 0; i <= playerHealth; i++)
        {
            g.fillRect(20, 50, playerHealth * 7, 10);
            g.setColor(0x00ff00);
        }

        // The opponent's bar uses the same scale at x 150.
        g.setColor(0xff0000);
        g.fillRect(150, 50, 70, 10);
        for(int i = 0; i <= mobileHealth; i++)
        {
            g.fillRect(150, 50, mobileHealth * 7, 10);
            g.setColor(0x00ff00);
        }

    }

    /**
     * Shows the round outcome from the two health values. The Round line shows roundCount the same
     * way in both modes.
     */
    private void drawResult(Graphics g)
    {
        g.setColor(0);
        // A player win needs the opponent at exactly 0 or below the player. Opponent 3 against
        // player 7 wins, and 0 against 0 also reads as a win because this test comes first.
        if(mobileHealth == 0 || mobileHealth < playerHealth)
        {
            g.drawString("Congratulations", MenuCanvas.screenWidth / 2, 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("You won!!", MenuCanvas.screenWidth / 2, 70, Graphics.TOP | Graphics.HCENTER);
            if(boutMode == 0)
            {
                g.drawString((new StringBuffer()).append("Round-> ").append(roundCount).toString(), MenuCanvas.screenWidth / 2, 100, Graphics.TOP | Graphics.HCENTER);
                return;
            } else
            {
                g.drawString((new StringBuffer()).append("Round-> ").append(roundCount).toString(), MenuCanvas.screenWidth / 2, 100, Graphics.TOP | Graphics.HCENTER);
                return;
            }
        }
        // Reached only when the opponent is not below the player, so a player at 0 or behind
        // loses.
        if(playerHealth == 0 || mobileHealth > playerHealth)
        {
            g.drawString("Oops!! You Lose", MenuCanvas.screenWidth / 2, 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("Mobile won!!", MenuCanvas.screenWidth / 2, 70, Graphics.TOP | Graphics.HCENTER);
            if(boutMode == 0)
            {
                g.drawString((new StringBuffer()).append("Round-> ").append(roundCount).toString(), MenuCanvas.screenWidth / 2, 100, Graphics.TOP | Graphics.HCENTER);
                return;
            } else
            {
                g.drawString((new StringBuffer()).append("Round-> ").append(roundCount).toString(), MenuCanvas.screenWidth / 2, 100, Graphics.TOP | Graphics.HCENTER);
                return;
            }
        }
        // What is left is equal health, for example 5 against 5, shown as a tie.
        if(mobileHealth == playerHealth)
        {
            g.drawString("It\u2019s a Tie", MenuCanvas.screenWidth / 2, 50, Graphics.TOP | Graphics.HCENTER);
            if(boutMode == 0)
            {
                g.drawString((new StringBuffer()).append("Round-> ").append(roundCount).toString(), MenuCanvas.screenWidth / 2, 80, Graphics.TOP | Graphics.HCENTER);
                return;
            } else
            {
                g.drawString((new StringBuffer()).append("Round-> ").append(roundCount).toString(), MenuCanvas.screenWidth / 2, 80, Graphics.TOP | Graphics.HCENTER);
                return;
            }
        } else
        {
            return;
        }
    }

    /**
     * Key handling per state. Every path ends in a repaint except the returns in state 0, which
     * repaint first, and dismissing the start prompt, which returns before the trailing repaint.
     */
    public final void onKeyPressed(int keyCode)
    {
        // Mapping to a game action lets FIRE and UP/DOWN work whatever key codes the device uses.
        int gameAction = canvas.getGameAction(keyCode);
        switch(state)
        {
        // Mode menu: the left soft key or FIRE takes the highlighted entry, the right soft key
        // leaves, and UP/DOWN move the highlight.
        case 0:
            if(keyCode == SoftKeys.leftKey() || gameAction == Canvas.FIRE)
            {
                // The menu index becomes the mode: 0 bout, 1 tournament. Any other index repaints
                // and stays in the menu.
                boutMode = canvas.selectedIndex;
                switch(boutMode)
                {
                case 0:
                    System.out.println("Bout");
                    loadSprites(0xff0000);
                    setState((byte)1);
                    canvas.repaintNow();
                    return;

                case 1:
                    System.out.println("Tour");
                    if(random == null)
                        random = new Random();
                    // nextInt % 3 lies between -2 and 2, and abs maps it to 0 to 2. For example -7
                    // % 3 is -1, which picks stage 1. stageIndex is left as it was.
                    int index = Math.abs(random.nextInt() % 3);
                    if(index > 3)
                        index = 0;
                    loadSprites(StageTable.stages[index]);
                    setState((byte)1);
                    break;

                default:
                    canvas.repaintNow();
                    return;
                }
                canvas.repaintNow();
                return;
            }
            // Back out: the canvas returns to its screen 2 and this screen goes inactive.
            if(keyCode == SoftKeys.rightKey())
            {
                canvas.resetSelection(0);
                canvas.setScreenState((byte)2);
                setState((byte)-1);
            } else
            if(gameAction == Canvas.UP || gameAction == Canvas.DOWN)
                canvas.moveSelection(gameAction, menuItems.length);
            break;

        // Fight: the first press only dismisses the prompt. Later presses start moves and score
        // the player's hits against the opponent at once.
        case 1:
            if(showingIntro)
            {
                showingIntro = false;
                return;
            }
            try
            {
                // A short pause and yield, so other threads can run before the key is applied.
                Thread.sleep(1L);
                Thread.yield();
            }
            catch(Exception e) { }
            // The left soft key moves the canvas to its screen 8 and resets its selection. The
            // fight state is unchanged, and the tests below still run for that key code.
            if(keyCode == SoftKeys.leftKey())
            {
                canvas.setScreenState((byte)8);
                canvas.resetSelection(0);
            }
            // Key 1, weak punch. A move starts only when none is running, but the hit test below
            // runs on every press, so repeated presses during a punch can each score.
            if(keyCode == Canvas.KEY_NUM1)
            {
                if(!busy)
                {
                    moveCounter = 0;
                    moveType = 2;
                    actionPending = true;
                    busy = true;
                }
                // Bounding-box tests against each opponent pose in turn; the first overlap decides
                // and takes 1 point. A hidden Sprite never collides, so a press scores only if the
                // weak punch pose was already visible at the last paint.
                if(weekPunchCopySprite.collidesWith(standSprite, false))
                {
                    // Also requires the punch's right edge to be past a point 100 px left of the
                    // opponent sprite's x.
                    if(weekPunchCopySprite.getX() + weekPunchCopySprite.getWidth() > (standSprite.getX() - 100))
                    {
                        System.out.println("weak1");
                        mobileHealth--;
                    }
                } else
                if(weekPunchCopySprite.collidesWith(strongPunchSprite, false))
                {
                    if(weekPunchCopySprite.getX() + weekPunchCopySprite.getWidth() > (strongPunchSprite.getX() - 100))
                    {
                        System.out.println("weak2");
                        mobileHealth--;
                    }
                } else
                if(weekPunchCopySprite.collidesWith(weakPunchSprite, false))
                {
                    if(weekPunchCopySprite.getX() + weekPunchCopySprite.getWidth() > (weakPunchSprite.getX() - 100))
                    {
                        System.out.println("weak3");
                        mobileHealth--;
                    }
                } else
                if(weekPunchCopySprite.collidesWith(weakKickSprite, false))
                {
                    if(weekPunchCopySprite.getX() + weekPunchCopySprite.getWidth() > (weakKickSprite.getX() - 100))
                    {
                        System.out.println("weak4");
                        mobileHealth--;
                    }
                } else
                if(weekPunchCopySprite.collidesWith(strongKickSprite, false))
                {
                    if(weekPunchCopySprite.getX() + weekPunchCopySprite.getWidth() > (strongKickSprite.getX() - 100))
                    {
                        System.out.println("weak5");
                        mobileHealth--;
                    }
                } else
                if(weekPunchCopySprite.collidesWith(escapeSprite, false))
                {
                    if(weekPunchCopySprite.getX() + weekPunchCopySprite.getWidth() > (escapeSprite.getX() - 100))
                    {
                        System.out.println("weak6");
                        mobileHealth--;
                    }
                } else
                if(weekPunchCopySprite.collidesWith(jumpDownSprite, false) && weekPunchCopySprite.getX() + weekPunchCopySprite.getWidth() > (jumpDownSprite.getX() - 100))
                {
                    System.out.println("weak7");
                    mobileHealth--;
                }
            } else
            if(keyCode == Canvas.KEY_NUM3)
            {
                // Key 3, strong punch; the same busy guard and visibility rule as key 1.
                if(!busy)
                {
                    moveCounter = 0;
                    moveType = 1;
                    actionPending = true;
                    busy = true;
                }
                // Separate ifs rather than a chain: each overlapping visible opponent pose
                // subtracts on its own, and this edge test uses the opponent's x directly.
                if(strongPunchCopySprite.collidesWith(standSprite, false) && strongPunchCopySprite.getX() + strongPunchCopySprite.getWidth() > standSprite.getX())
                {
                    System.out.println("weak1");
                    mobileHealth--;
                }
                // Hitting the opponent's strong punch pose costs 2 points, the others 1.
                if(strongPunchCopySprite.collidesWith(strongPunchSprite, false) && strongPunchCopySprite.getX() + strongPunchCopySprite.getWidth() > strongPunchSprite.getX())
                {
                    System.out.println("weak2");
                    mobileHealth -= 2;
                }
                if(strongPunchCopySprite.collidesWith(weakPunchSprite, false) && strongPunchCopySprite.getX() + strongPunchCopySprite.getWidth() > weakPunchSprite.getX())
                {
                    System.out.println("weak3");
                    mobileHealth--;
                }
                if(strongPunchCopySprite.collidesWith(weakKickSprite, false) && strongPunchCopySprite.getX() + strongPunchCopySprite.getWidth() > weakKickSprite.getX())
                {
                    System.out.println("weak4");
                    mobileHealth--;
                }
                if(strongPunchCopySprite.collidesWith(strongKickSprite, false) && strongPunchCopySprite.getX() + strongPunchCopySprite.getWidth() > strongKickSprite.getX())
                {
                    System.out.println("weak5");
                    mobileHealth--;
                }
                if(strongPunchCopySprite.collidesWith(escapeSprite, false) && strongPunchCopySprite.getX() + strongPunchCopySprite.getWidth() > escapeSprite.getX())
                {
                    System.out.println("weak6");
                    mobileHealth--;
                }
                if(strongPunchCopySprite.collidesWith(jumpDownSprite, false) && strongPunchCopySprite.getX() + strongPunchCopySprite.getWidth() > jumpDownSprite.getX())
                {
                    System.out.println("weak7");
                    mobileHealth--;
                }
            } else
            if(keyCode == Canvas.KEY_NUM7)
            {
                // Key 7, weak kick: bounding-box tests. The opponent's strong punch, weak punch
                // and weak kick poses each cost 1, but nothing scores while it overlaps the
                // opponent's strong kick, and stand, escape and jump are not tested.
                if(!busy)
                {
                    moveCounter = 0;
                    moveType = 5;
                    actionPending = true;
                    busy = true;
                }
                if(!weekKickCopySprite.collidesWith(strongKickSprite, false))
                {
                    if(weekKickCopySprite.collidesWith(strongPunchSprite, false))
                        mobileHealth--;
                    else
                    if(weekKickCopySprite.collidesWith(weakPunchSprite, false))
                        mobileHealth--;
                    else
                    if(weekKickCopySprite.collidesWith(weakKickSprite, false))
                        mobileHealth--;
                }
            } else
            if(keyCode == Canvas.KEY_NUM9)
            {
                // Key 9, strong kick; the same busy guard as the other moves.
                if(!busy)
                {
                    moveCounter = 0;
                    moveType = 4;
                    actionPending = true;
                    busy = true;
                }
                // Pixel-level tests, so only opaque pixels count. The first match in the chain
                // decides, and the opponent's weak kick pose costs 2, the rest 1.
                if(strongKickCopySprite.collidesWith(strongKickSprite, true))
                    mobileHealth--;
                else
                if(strongKickCopySprite.collidesWith(strongPunchSprite, true))
                    mobileHealth--;
                else
                if(strongKickCopySprite.collidesWith(weakPunchSprite, true))
                    mobileHealth--;
                else
                if(strongKickCopySprite.collidesWith(weakKickSprite, true))
                    mobileHealth -= 2;
                else
                if(strongKickCopySprite.collidesWith(standSprite, true))
                    mobileHealth--;
            } else
            if(keyCode == Canvas.KEY_NUM2)
            {
                // Key 2, jump: starts the move only. There is no hit test.
                if(!busy)
                {
                    moveCounter = 0;
                    moveType = 6;
                    actionPending = true;
                    busy = true;
                }
            } else
            if(keyCode == Canvas.KEY_NUM6)
            {
                // Key 6: shifts both stand sprites 5 px right. Other pose sprites stay put, so a
                // stand-pose step only shows in the stand poses.
                if(!busy)
                {
                    standCopySprite.move(5, 0);
                    standSprite.move(5, 0);
                    actionPending = true;
                    busy = true;
                }
            } else
            if(keyCode == Canvas.KEY_NUM4)
            {
                // Key 4: shifts both stand sprites 5 px left. Unlike the other moves this branch
                // does not set busy, so each press moves again.
                if(!busy)
                {
                    moveCounter = 0;
                    standCopySprite.move(-5, 0);
                    standSprite.move(-5, 0);
                    actionPending = true;
                }
            } else
            if(keyCode == Canvas.KEY_NUM8)
            {
                // Key 8, escape: starts the move only. There is no hit test.
                if(!busy)
                {
                    moveCounter = 0;
                    moveType = 3;
                    actionPending = true;
                    busy = true;
                }
            } else
            if(keyCode == Canvas.KEY_NUM5 && busy)
            {
                // Key 5 only acts while a move runs. It sets actionPending, which lets the
                // opponent roll when it is idle.
                actionPending = true;
                busy = true;
            }
            break;

        // Round result: confirming resets clock, health, the opponent's counter and pose, and
        // returns to the fight. Round wins and roundCount carry over.
        case 2:
            if(keyCode == SoftKeys.leftKey() || gameAction == Canvas.FIRE)
            {
                secondsElapsed = 0;
                mobileHealth = 10;
                playerHealth = 10;
                animCounter = 0;
                mobileMoveType = 0;
                setState((byte)1);
            }
            break;

        // Five-round result: the right soft key returns the canvas to its screen 2 and clears the
        // match.
        case 3:
            if(keyCode == SoftKeys.rightKey())
            {
                animCounter = 0;
                canvas.setScreenState((byte)2);
                resetRound();
            }
            break;

        // Match end: same exit as the five-round result.
        case 4:
            if(keyCode == SoftKeys.rightKey())
            {
                animCounter = 0;
                canvas.setScreenState((byte)2);
                resetRound();
            }
            break;

        // Tournament stage cleared: loads the next stage's tinted sheets, counts the stage and
        // clears the match and death flags before the fight resumes.
        case 7:
            if(keyCode == SoftKeys.leftKey() || gameAction == Canvas.FIRE)
            {
                loadSprites(StageTable.stages[stageIndex]);
                tournamentWins++;
                stageIndex++;
                secondsElapsed = 0;
                resetRound();
                playerDead = false;
                mobileDead = false;
                setState((byte)1);
            }
            break;
        }
        // Repaint after any handled key so state changes show at once.
        canvas.repaintNow();
    }

    /**
     * Clears a match: counters, poses, round wins, round count, clock and health. Death flags,
     * nextState, sprite frames and positions are left as they are.
     */
    public final void resetRound()
    {
        animCounter = 0;
        moveCounter = 0;
        mobileMoveType = 0;
        moveType = 0;
        mobileWins = 0;
        playerWins = 0;
        roundCount = 0;
        secondsElapsed = 0;
        mobileHealth = 10;
        playerHealth = 10;
    }

    /**
     * Steps a 10-frame stand cycle on animCounter. Frame 1 comes at tick 3 and each later frame 4
     * ticks on, up to frame 9 at tick 36, and tick 40 wraps back.
     */
    private void advanceFrame(Sprite s)
    {
        animCounter++;
        // Exact-count tests: a frame advances only on its own tick. Counts rise from 0 and
        // thresholds rise with the frame, so a sprite left mid-cycle catches up when the count
        // reaches its frame's value.
        if(s.getFrame() == 0)
        {
            if(animCounter == 3)
                s.setFrame(1);
        } else
        if(s.getFrame() == 1)
        {
            if(animCounter == 8)
                s.setFrame(2);
        } else
        if(s.getFrame() == 2)
        {
            if(animCounter == 12)
                s.setFrame(3);
        } else
        if(s.getFrame() == 3)
        {
            if(animCounter == 16)
                s.setFrame(4);
        } else
        if(s.getFrame() == 4)
        {
            if(animCounter == 20)
                s.setFrame(5);
        } else
        if(s.getFrame() == 5)
        {
            if(animCounter == 24)
                s.setFrame(6);
        } else
        if(s.getFrame() == 6)
        {
            if(animCounter == 28)
                s.setFrame(7);
        } else
        if(s.getFrame() == 7)
        {
            if(animCounter == 32)
                s.setFrame(8);
        } else
        if(s.getFrame() == 8)
        {
            if(animCounter == 36)
                s.setFrame(9);
        } else
        if(s.getFrame() == 9 && animCounter == 40)
        {
            // Cycle done: the count restarts, the opponent may roll again, and one opponent hit is
            // re-armed.
            s.setFrame(0);
            animCounter = 0;
            idle = true;
            canHit = true;
        }
    }

    /**
     * One game tick: score opponent hits, animate both fighters unless one is dying, advance the
     * clock, decide the round and match, play death animations, then repaint. The steps are
     * ordered so hits use poses from the previous tick.
     */
    public final void update()
    {
        // Opponent attacks against player poses. Each test is pixel-level, needs canHit and clears
        // it, so at most one point is taken per call. Only the strong kick, strong punch and weak
        // kick poses attack. The player's escape, jump and walk poses are not tested, and because
        // hidden sprites never collide, only the currently shown poses can meet.
        if(strongKickSprite.collidesWith(standCopySprite, true) && canHit)
        {
            playerHealth--;
            canHit = false;
            // A hit pushes the player's stand sprite back 5 px. The punch and weak kick sprites
            // move 3 px, and the strong kick sprite is set to its own position and does not move.
            standCopySprite.setPosition(standCopySprite.getX() - 5, standCopySprite.getY());
        }
        if(strongKickSprite.collidesWith(strongKickCopySprite, true) && canHit)
        {
            playerHealth--;
            canHit = false;
            strongKickCopySprite.setPosition(strongKickCopySprite.getX(), strongKickCopySprite.getY());
        }
        if(strongKickSprite.collidesWith(weekKickCopySprite, true) && canHit)
        {
            playerHealth--;
            canHit = false;
            weekKickCopySprite.setPosition(weekKickCopySprite.getX() - 3, weekKickCopySprite.getY());
        }
        if(strongKickSprite.collidesWith(weekPunchCopySprite, true) && canHit)
        {
            playerHealth--;
            canHit = false;
            weekPunchCopySprite.setPosition(weekPunchCopySprite.getX() - 3, weekPunchCopySprite.getY());
        }
        if(strongKickSprite.collidesWith(strongPunchCopySprite, true) && canHit)
        {
            playerHealth--;
            canHit = false;
            strongPunchCopySprite.setPosition(strongPunchCopySprite.getX() - 3, strongPunchCopySprite.getY());
        }
        if(strongPunchSprite.collidesWith(standCopySprite, true) && canHit)
        {
            playerHealth--;
            canHit = false;
            standCopySprite.setPosition(standCopySprite.getX() - 5, standCopySprite.getY());
        }
        if(strongPunchSprite.collidesWith(strongKickCopySprite, true) && canHit)
        {
            playerHealth--;
            canHit = false;
            strongKickCopySprite.setPosition(strongKickCopySprite.getX(), strongKickCopySprite.getY());
        }
        if(strongPunchSprite.collidesWith(weekKickCopySprite, true) && canHit)
        {
            playerHealth--;
            canHit = false;
            weekKickCopySprite.setPosition(weekKickCopySprite.getX() - 3, weekKickCopySprite.getY());
        }
        if(strongPunchSprite.collidesWith(weekPunchCopySprite, true) && canHit)
        {
            playerHealth--;
            canHit = false;
            weekPunchCopySprite.setPosition(weekPunchCopySprite.getX() - 3, weekPunchCopySprite.getY());
        }
        if(strongPunchSprite.collidesWith(strongPunchCopySprite, true) && canHit)
        {
            playerHealth--;
            canHit = false;
            strongPunchCopySprite.setPosition(strongPunchCopySprite.getX() - 3, strongPunchCopySprite.getY());
        }
        if(strongPunchSprite.collidesWith(standCopySprite, true) && canHit)
        {
            playerHealth--;
            canHit = false;
            standCopySprite.setPosition(standCopySprite.getX() - 5, standCopySprite.getY());
        }
        if(weakKickSprite.collidesWith(strongKickCopySprite, true) && canHit)
        {
            playerHealth--;
            canHit = false;
            strongKickCopySprite.setPosition(strongKickCopySprite.getX(), strongKickCopySprite.getY());
        }
        if(weakKickSprite.collidesWith(weekKickCopySprite, true) && canHit)
        {
            playerHealth--;
            canHit = false;
            weekKickCopySprite.setPosition(weekKickCopySprite.getX() - 3, weekKickCopySprite.getY());
        }
        if(weakKickSprite.collidesWith(weekPunchCopySprite, true) && canHit)
        {
            playerHealth--;
            canHit = false;
            weekPunchCopySprite.setPosition(weekPunchCopySprite.getX() - 3, weekPunchCopySprite.getY());
        }
        if(weakKickSprite.collidesWith(strongPunchCopySprite, true) && canHit)
        {
            playerHealth--;
            canHit = false;
            strongPunchCopySprite.setPosition(strongPunchCopySprite.getX() - 3, strongPunchCopySprite.getY());
        }
        if(weakKickSprite.collidesWith(standCopySprite, true) && canHit)
        {
            playerHealth--;
            canHit = false;
            standCopySprite.setPosition(standCopySprite.getX() - 5, standCopySprite.getY());
        }
        if(weakKickSprite.collidesWith(strongKickCopySprite, true) && canHit)
        {
            playerHealth--;
            canHit = false;
            strongKickCopySprite.setPosition(strongKickCopySprite.getX(), strongKickCopySprite.getY());
        }
        if(weakKickSprite.collidesWith(weekKickCopySprite, true) && canHit)
        {
            playerHealth--;
            canHit = false;
            weekKickCopySprite.setPosition(weekKickCopySprite.getX() - 3, weekKickCopySprite.getY());
        }
        if(weakKickSprite.collidesWith(weekPunchCopySprite, true) && canHit)
        {
            playerHealth--;
            canHit = false;
            weekPunchCopySprite.setPosition(weekPunchCopySprite.getX() - 3, weekPunchCopySprite.getY());
        }
        if(weakKickSprite.collidesWith(strongPunchCopySprite, true) && canHit)
        {
            playerHealth--;
            canHit = false;
            strongPunchCopySprite.setPosition(strongPunchCopySprite.getX() - 3, strongPunchCopySprite.getY());
        }
        // Move animations run only while nobody is dying, so the death animations can reuse both
        // counters.
        if(!playerDead && !mobileDead)
        {
            System.out.println("checking");
            // A new roll needs the opponent idle and a player action seen. It restarts the
            // opponent's count and holds the roll until that animation ends.
            if(idle && actionPending)
            {
                // nextInt % 10 lies between -9 and 9, and abs gives 0 to 9. For example -13 gives
                // 3, escape, and 47 gives 7, jump.
                mobileMoveType = Math.abs(random.nextInt() % 10);
                animCounter = 0;
                idle = false;
            }
            switch(mobileMoveType)
            {
            // Stand: it stays until the 40-tick cycle completes, which also re-arms canHit.
            case 0:
                advanceFrame(standSprite);
                break;

            // Stand for one tick only: idle is set again at once, so the next tick rolls a new
            // move.
            case 4:
                advanceFrame(standSprite);
                idle = true;
                break;

            // Strong punch: frames at ticks 3 and 8, and done at 12, when the opponent goes idle
            // and canHit is re-armed.
            case 1:
                Sprite s1 = strongPunchSprite;
                animCounter++;
                if(s1.getFrame() == 0)
                {
                    if(animCounter == 3)
                        s1.setFrame(1);
                } else
                if(s1.getFrame() == 1)
                {
                    if(animCounter == 8)
                        s1.setFrame(2);
                } else
                if(s1.getFrame() == 2 && animCounter == 12)
                {
                    s1.setFrame(0);
                    animCounter = 0;
                    idle = true;
                    canHit = true;
                }
                break;

            // Weak punch: frame 1 at tick 3, done at 8.
            case 2:
                Sprite s2 = weakPunchSprite;
                animCounter++;
                if(s2.getFrame() == 0)
                {
                    if(animCounter == 3)
                        s2.setFrame(1);
                } else
                if(s2.getFrame() == 1 && animCounter == 8)
                {
                    s2.setFrame(0);
                    animCounter = 0;
                    idle = true;
                    canHit = true;
                }
                break;

            // Escape: frame 1 at tick 3, done at 10. It also re-arms canHit.
            case 3:
                Sprite s3 = escapeSprite;
                animCounter++;
                if(s3.getFrame() == 0)
                {
                    if(animCounter == 3)
                        s3.setFrame(1);
                } else
                if(s3.getFrame() == 1 && animCounter == 10)
                {
                    s3.setFrame(0);
                    animCounter = 0;
                    idle = true;
                    canHit = true;
                }
                break;

            // Strong kick: a new frame every 7 ticks from 3 to 38, done at 45, the longest
            // opponent attack.
            case 5:
                Sprite s = strongKickSprite;
                animCounter++;
                if(s.getFrame() == 0)
                {
                    if(animCounter == 3)
                        s.setFrame(1);
                } else
                if(s.getFrame() == 1)
                {
                    if(animCounter == 10)
                        s.setFrame(2);
                } else
                if(s.getFrame() == 2)
                {
                    if(animCounter == 17)
                        s.setFrame(3);
                } else
                if(s.getFrame() == 3)
                {
                    if(animCounter == 24)
                        s.setFrame(4);
                } else
                if(s.getFrame() == 4)
                {
                    if(animCounter == 31)
                        s.setFrame(5);
                } else
                if(s.getFrame() == 5)
                {
                    if(animCounter == 38)
                        s.setFrame(6);
                } else
                if(s.getFrame() == 6 && animCounter == 45)
                {
                    s.setFrame(0);
                    animCounter = 0;
                    idle = true;
                    canHit = true;
                }
                break;

            // Weak kick: frames at ticks 3, 12, 14 and 21, done at 36.
            case 6:
                Sprite s5 = weakKickSprite;
                animCounter++;
                if(s5.getFrame() == 0)
                {
                    if(animCounter == 3)
                        s5.setFrame(1);
                } else
                if(s5.getFrame() == 1)
                {
                    if(animCounter == 12)
                        s5.setFrame(2);
                } else
                if(s5.getFrame() == 2)
                {
                    if(animCounter == 14)
                        s5.setFrame(3);
                } else
                if(s5.getFrame() == 3)
                {
                    if(animCounter == 21)
                        s5.setFrame(4);
                } else
                if(s5.getFrame() == 4 && animCounter == 36)
                {
                    s5.setFrame(0);
                    animCounter = 0;
                    idle = true;
                    canHit = true;
                }
                break;

            // Jump: the sprite rises to y -20 and 70 px left of its start, 140 for a start of 210,
            // during frames 1 to 3, then lands at y 80 from frame 4. The end does not re-arm
            // canHit.
            case 7:
                Sprite s6 = jumpDownSprite;
                animCounter++;
                if(s6.getFrame() == 0)
                {
                    if(animCounter == 3)
                    {
                        s6.setFrame(1);
                        // Absolute positions, so each frame and each later jump lands at the same
                        // spot rather than drifting.
                        jumpDownY = -20;
                        jumpDownSprite.setPosition(jumpDownX - 70, jumpDownY);
                    }
                } else
                if(s6.getFrame() == 1)
                {
                    if(animCounter == 7)
                    {
                        s6.setFrame(2);
                        jumpDownY = -20;
                        jumpDownSprite.setPosition(jumpDownX - 70, jumpDownY);
                    }
                } else
                if(s6.getFrame() == 2)
                {
                    if(animCounter == 13)
                    {
                        s6.setFrame(3);
                        jumpDownY = -20;
                        jumpDownSprite.setPosition(jumpDownX - 70, jumpDownY);
                    }
                } else
                if(s6.getFrame() == 3)
                {
                    if(animCounter == 16)
                    {
                        s6.setFrame(4);
                        jumpDownY = 80;
                        jumpDownSprite.setPosition(jumpDownX - 70, jumpDownY);
                    }
                } else
                if(s6.getFrame() == 4)
                {
                    if(animCounter == 22)
                        s6.setFrame(5);
                } else
                if(s6.getFrame() == 5)
                {
                    if(animCounter == 26)
                        s6.setFrame(6);
                } else
                if(s6.getFrame() == 6 && animCounter == 30)
                {
                    s6.setFrame(0);
                    animCounter = 0;
                    idle = true;
                }
                break;

            // Same as code 4: one stand tick, then a new roll.
            case 9:
                advanceFrame(standSprite);
                idle = true;
                break;

            // Walk back: frames at ticks 3, 12, 19 and 26, done at 33. It does not move the sprite
            // and does not re-arm canHit.
            case 8:
                Sprite s4 = walkBackSprite;
                animCounter++;
                if(s4.getFrame() == 0)
                {
                    if(animCounter == 3)
                        s4.setFrame(1);
                } else
                if(s4.getFrame() == 1)
                {
                    if(animCounter == 12)
                        s4.setFrame(2);
                } else
                if(s4.getFrame() == 2)
                {
                    if(animCounter == 19)
                        s4.setFrame(3);
                } else
                if(s4.getFrame() == 3)
                {
                    if(animCounter == 26)
                        s4.setFrame(4);
                } else
                if(s4.getFrame() == 4 && animCounter == 33)
                {
                    s4.setFrame(0);
                    animCounter = 0;
                    idle = true;
                }
                break;
            }
            // Player animation on moveCounter. Each move ends by returning to pose 0 and clearing
            // busy, which lets the next key start a move.
            switch(moveType)
            {
            // Stand loops the same 40-tick cycle as advanceFrame. Its end only clears busy and
            // leaves moveType at 0.
            case 0:
                Sprite s7 = standCopySprite;
                moveCounter++;
                if(s7.getFrame() == 0)
                {
                    if(moveCounter == 3)
                        s7.setFrame(1);
                } else
                if(s7.getFrame() == 1)
                {
                    if(moveCounter == 8)
                        s7.setFrame(2);
                } else
                if(s7.getFrame() == 2)
                {
                    if(moveCounter == 12)
                        s7.setFrame(3);
                } else
                if(s7.getFrame() == 3)
                {
                    if(moveCounter == 16)
                        s7.setFrame(4);
                } else
                if(s7.getFrame() == 4)
                {
                    if(moveCounter == 20)
                        s7.setFrame(5);
                } else
                if(s7.getFrame() == 5)
                {
                    if(moveCounter == 24)
                        s7.setFrame(6);
                } else
                if(s7.getFrame() == 6)
                {
                    if(moveCounter == 28)
                        s7.setFrame(7);
                } else
                if(s7.getFrame() == 7)
                {
                    if(moveCounter == 32)
                        s7.setFrame(8);
                } else
                if(s7.getFrame() == 8)
                {
                    if(moveCounter == 36)
                        s7.setFrame(9);
                } else
                if(s7.getFrame() == 9 && moveCounter == 40)
                {
                    s7.setFrame(0);
                    moveCounter = 0;
                    busy = false;
                }
                break;

            // Strong punch: at tick 3 its sprite jumps to x 40, at tick 8 the weak punch sprite is
            // placed at x 70, and it is done at 12. The x values are absolute, so repeats do not
            // drift.
            case 1:
                Sprite s8 = strongPunchCopySprite;
                moveCounter++;
                if(s8.getFrame() == 0)
                {
                    if(moveCounter == 3)
                    {
                        strongPunchCopyX = 40;
                        strongPunchCopySprite.setPosition(strongPunchCopyX, strongPunchCopyY);
                        s8.setFrame(1);
                    }
                } else
                if(s8.getFrame() == 1)
                {
                    if(moveCounter == 8)
                    {
                        s8.setFrame(2);
                        weekPunchCopyX = 70;
                        weekPunchCopySprite.setPosition(weekPunchCopyX, weekPunchCopyY);
                    }
                } else
                if(s8.getFrame() == 2 && moveCounter == 12)
                {
                    s8.setFrame(0);
                    moveCounter = 0;
                    moveType = 0;
                    busy = false;
                }
                break;

            // Weak punch: its sprite moves to x 40 at tick 3, undoing any x 70 left by a strong
            // punch, and it is done at 10.
            case 2:
                Sprite s9 = weekPunchCopySprite;
                moveCounter++;
                if(s9.getFrame() == 0)
                {
                    if(moveCounter == 3)
                    {
                        weekPunchCopyX = 40;
                        weekPunchCopySprite.setPosition(weekPunchCopyX, weekPunchCopyY);
                        s9.setFrame(1);
                    }
                } else
                if(s9.getFrame() == 1 && moveCounter == 10)
                {
                    s9.setFrame(0);
                    moveCounter = 0;
                    moveType = 0;
                    busy = false;
                }
                break;

            // Escape: frame 1 at tick 3, done at 10. The sprite does not move.
            case 3:
                Sprite s10 = escapeCopySprite;
                moveCounter++;
                if(s10.getFrame() == 0)
                {
                    if(moveCounter == 3)
                        s10.setFrame(1);
                } else
                if(s10.getFrame() == 1 && moveCounter == 10)
                {
                    s10.setFrame(0);
                    moveCounter = 0;
                    moveType = 0;
                    busy = false;
                }
                break;

            // Strong kick: a new frame every 7 ticks from 3 to 38, done at 45.
            case 4:
                Sprite s11 = strongKickCopySprite;
                moveCounter++;
                if(s11.getFrame() == 0)
                {
                    if(moveCounter == 3)
                        s11.setFrame(1);
                } else
                if(s11.getFrame() == 1)
                {
                    if(moveCounter == 10)
                        s11.setFrame(2);
                } else
                if(s11.getFrame() == 2)
                {
                    if(moveCounter == 17)
                        s11.setFrame(3);
                } else
                if(s11.getFrame() == 3)
                {
                    if(moveCounter == 24)
                        s11.setFrame(4);
                } else
                if(s11.getFrame() == 4)
                {
                    if(moveCounter == 31)
                        s11.setFrame(5);
                } else
                if(s11.getFrame() == 5)
                {
                    if(moveCounter == 38)
                        s11.setFrame(6);
                } else
                if(s11.getFrame() == 6 && moveCounter == 45)
                {
                    s11.setFrame(0);
                    moveCounter = 0;
                    moveType = 0;
                    busy = false;
                }
                break;

            // Weak kick: the sprite is set to x 50 on frames 1 to 3, and frames come at ticks 3,
            // 12, 19 and 26, done at 33.
            case 5:
                Sprite s12 = weekKickCopySprite;
                moveCounter++;
                if(s12.getFrame() == 0)
                {
                    if(moveCounter == 3)
                    {
                        weekKickCopyX = 50;
                        weekKickCopySprite.setPosition(weekKickCopyX, weekKickCopyY);
                        s12.setFrame(1);
                    }
                } else
                if(s12.getFrame() == 1)
                {
                    if(moveCounter == 12)
                    {
                        weekKickCopyX = 50;
                        weekKickCopySprite.setPosition(weekKickCopyX, weekKickCopyY);
                        s12.setFrame(2);
                    }
                } else
                if(s12.getFrame() == 2)
                {
                    if(moveCounter == 19)
                    {
                        weekKickCopyX = 50;
                        weekKickCopySprite.setPosition(weekKickCopyX, weekKickCopyY);
                        s12.setFrame(3);
                    }
                } else
                if(s12.getFrame() == 3)
                {
                    if(moveCounter == 26)
                        s12.setFrame(4);
                } else
                if(s12.getFrame() == 4 && moveCounter == 33)
                {
                    s12.setFrame(0);
                    moveCounter = 0;
                    moveType = 0;
                    busy = false;
                }
                break;

            // Jump: y -20 on frames 1 to 3 and back to 80 on frame 4. x stays 20, and it is done
            // at tick 45.
            case 6:
                Sprite s14 = jumpDownCopySprite;
                moveCounter++;
                if(s14.getFrame() == 0)
                {
                    if(moveCounter == 3)
                    {
                        s14.setFrame(1);
                        jumpDownCopyY = -20;
                        jumpDownCopySprite.setPosition(jumpDownCopyX, jumpDownCopyY);
                    }
                } else
                if(s14.getFrame() == 1)
                {
                    if(moveCounter == 10)
                    {
                        s14.setFrame(2);
                        jumpDownCopyY = -20;
                        jumpDownCopySprite.setPosition(jumpDownCopyX, jumpDownCopyY);
                    }
                } else
                if(s14.getFrame() == 2)
                {
                    if(moveCounter == 17)
                    {
                        s14.setFrame(3);
                        jumpDownCopyY = -20;
                        jumpDownCopySprite.setPosition(jumpDownCopyX, jumpDownCopyY);
                    }
                } else
                if(s14.getFrame() == 3)
                {
                    if(moveCounter == 24)
                    {
                        s14.setFrame(4);
                        jumpDownCopyY = 80;
                        jumpDownCopySprite.setPosition(jumpDownCopyX, jumpDownCopyY);
                    }
                } else
                if(s14.getFrame() == 4)
                {
                    if(moveCounter == 31)
                        s14.setFrame(5);
                } else
                if(s14.getFrame() == 5)
                {
                    if(moveCounter == 38)
                        s14.setFrame(6);
                } else
                if(s14.getFrame() == 6 && moveCounter == 45)
                {
                    s14.setFrame(0);
                    moveCounter = 0;
                    moveType = 0;
                    busy = false;
                }
                break;

            // Walk forward: frames at ticks 3, 12, 19 and 26, done at 33, with no position change.
            case 7:
                Sprite s13 = walkForwardSprite;
                moveCounter++;
                if(s13.getFrame() == 0)
                {
                    if(moveCounter == 3)
                        s13.setFrame(1);
                } else
                if(s13.getFrame() == 1)
                {
                    if(moveCounter == 12)
                        s13.setFrame(2);
                } else
                if(s13.getFrame() == 2)
                {
                    if(moveCounter == 19)
                        s13.setFrame(3);
                } else
                if(s13.getFrame() == 3)
                {
                    if(moveCounter == 26)
                        s13.setFrame(4);
                } else
                if(s13.getFrame() == 4 && moveCounter == 33)
                {
                    s13.setFrame(0);
                    moveCounter = 0;
                    moveType = 0;
                    busy = false;
                }
                break;
            }
        }
        // 61 calls make one clock second, so the 31-second limit comes after 31 * 61 = 1891 calls
        // from a reset.
        frameTick++;
        if(frameTick == 61)
        {
            secondsElapsed++;
            frameTick = 0;
        }
        // Equality test, so the time-up outcome applies while the clock reads exactly 31. Health
        // decides it, and the dead flags stop a repeat count while the death plays.
        if(secondsElapsed == 31)
        {
            if(mobileHealth > playerHealth)
            {
                if(!playerDead)
                {
                    // Opponent ahead on time: it wins the round and the player's death animation
                    // starts, then leads to the round result.
                    mobileWins++;
                    roundCount++;
                    animCounter = 0;
                    moveCounter = 0;
                    playerDead = true;
                    nextState = 2;
                }
            } else
            if(mobileHealth < playerHealth)
            {
                if(!mobileDead)
                {
                    // Player ahead on time: the mirror of the branch above.
                    playerWins++;
                    roundCount++;
                    animCounter = 0;
                    moveCounter = 0;
                    mobileDead = true;
                    nextState = 2;
                }
            } else
            if(mobileHealth == playerHealth)
            {
                // Equal health on time: roundCount rises and the round result shows at once, with
                // no death animation.
                System.out.println("Draw");
                roundCount++;
                setState((byte)2);
            }
        } else
        if(mobileHealth <= 0)
        {
            // Knock-out before time: the opponent at 0 or below is tested first, so if both reach
            // 0 in one tick the player wins the round.
            if(!mobileDead)
            {
                playerWins++;
                roundCount++;
                animCounter = 0;
                moveCounter = 0;
                mobileDead = true;
                nextState = 2;
            }
        } else
        if(playerHealth <= 0)
        {
            // Player at 0 or below: the opponent wins the round and the player's death animation
            // starts.
            if(!playerDead)
            {
                mobileWins++;
                roundCount++;
                animCounter = 0;
                moveCounter = 0;
                playerDead = true;
                nextState = 2;
            }
        }
        // After five rounds with a 2-3 or 3-2 score, the loser's death animation leads to state 3
        // instead of the round result. It applies only when that death is not already running.
        if(roundCount == 5 && playerWins == 2 && mobileWins == 3)
        {
            if(!playerDead)
            {
                animCounter = 0;
                moveCounter = 0;
                playerDead = true;
                nextState = 3;
            }
        } else
        if(roundCount == 5 && playerWins == 3 && mobileWins == 2 && !mobileDead)
        {
            animCounter = 0;
            moveCounter = 0;
            mobileDead = true;
            nextState = 3;
        }
        // Match end, tested on every call and applied at once. Priority order: three player wins
        // in a bout, three opponent wins in either mode, four stages in a tournament, then three
        // player wins in a tournament, which goes to the stage result instead.
        if(playerWins == 3 && boutMode == 0)
        {
            animCounter = 0;
            moveCounter = 0;
            setState((byte)4);
        } else
        if(mobileWins == 3)
        {
            animCounter = 0;
            moveCounter = 0;
            setState((byte)4);
        } else
        if(tournamentWins == 4 && boutMode == 1)
        {
            animCounter = 0;
            moveCounter = 0;
            setState((byte)4);
        } else
        if(playerWins == 3 && boutMode == 1)
        {
            animCounter = 0;
            moveCounter = 0;
            setState((byte)7);
        }
        // Player death runs eight frames on moveCounter, in 7-tick steps from 3 to 45. It ends on
        // the first tick with moveCounter at 52 or more, applies nextState unless it is -1 and then
        // sets nextState back to -1. After a double knock-out both deaths end in the same tick, and
        // the second end must not overwrite the state the first one applied.
        if(playerDead)
        {
            Sprite s15 = deathCopySprite;
            moveCounter++;
            System.out.println((new StringBuffer()).append("animateDeath(").append(moveCounter).append(")").toString());
            if(s15.getFrame() == 0)
            {
                if(moveCounter == 3)
                    s15.setFrame(1);
            } else
            if(s15.getFrame() == 1)
            {
                if(moveCounter == 10)
                    s15.setFrame(2);
            } else
            if(s15.getFrame() == 2)
            {
                if(moveCounter == 17)
                    s15.setFrame(3);
            } else
            if(s15.getFrame() == 3)
            {
                if(moveCounter == 24)
                    s15.setFrame(4);
            } else
            if(s15.getFrame() == 4)
            {
                if(moveCounter == 31)
                    s15.setFrame(5);
            } else
            if(s15.getFrame() == 5)
            {
                if(moveCounter == 38)
                    s15.setFrame(6);
            } else
            if(s15.getFrame() == 6)
            {
                if(moveCounter == 45)
                    s15.setFrame(7);
            } else
            if(s15.getFrame() == 7 && moveCounter >= 52)
            {
                s15.setFrame(0);
                moveCounter = 0;
                moveType = 0;
                busy = false;
                playerDead = false;
                if(nextState != -1)
                    setState(nextState);
                nextState = -1;
            }
            // Each tick of a death animation sleeps 25 ms, so a 52-tick death adds at least 52 *
            // 25 = 1300 ms.
            try
            {
                Thread.sleep(25L);
            }
            catch(InterruptedException e) { }
            Thread.yield();
        }
        // Opponent death: the same timing as the player's death but on animCounter. Its end also
        // sets idle and re-arms canHit, so the opponent rolls and attacks again in the next round.
        if(mobileDead)
        {
            Sprite s16 = deathSprite;
            animCounter++;
            System.out.println((new StringBuffer()).append("animateDeath(").append(animCounter).append(")").toString());
            if(s16.getFrame() == 0)
            {
                if(animCounter == 3)
                    s16.setFrame(1);
            } else
            if(s16.getFrame() == 1)
            {
                if(animCounter == 10)
                    s16.setFrame(2);
            } else
            if(s16.getFrame() == 2)
            {
                if(animCounter == 17)
                    s16.setFrame(3);
            } else
            if(s16.getFrame() == 3)
            {
                if(animCounter == 24)
                    s16.setFrame(4);
            } else
            if(s16.getFrame() == 4)
            {
                if(animCounter == 31)
                    s16.setFrame(5);
            } else
            if(s16.getFrame() == 5)
            {
                if(animCounter == 38)
                    s16.setFrame(6);
            } else
            if(s16.getFrame() == 6)
            {
                if(animCounter == 45)
                    s16.setFrame(7);
            } else
            if(s16.getFrame() == 7 && animCounter >= 52)
            {
                s16.setFrame(0);
                animCounter = 0;
                idle = true;
                canHit = true;
                mobileDead = false;
                if(nextState != -1)
                    setState(nextState);
                nextState = -1;
            }
            // The same 25 ms pause per tick as the player's death, so a double death sleeps 50 ms
            // per tick.
            try
            {
                Thread.sleep(25L);
            }
            catch(InterruptedException e) { }
            Thread.yield();
        }
        // Repaints every tick, so frame changes and HUD values show without waiting for a key.
        canvas.repaintNow();
    }

    /**
     * Changes the screen state and repaints at once, so the new state is drawn before the next key
     * or tick.
     */
    public final void setState(byte state)
    {
        this.state = state;
        canvas.repaintNow();
    }

    /**
     * Current screen state as an int; -1 means inactive.
     */
    public final int getState()
    {
        return state;
    }

}
