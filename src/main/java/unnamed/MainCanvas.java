/*
 * Drives the whole interface from one canvas: a splash animation, a main menu with six entries, a
 * help menu with two text pages, a gallery of twelve temple images, and four scrolling text pages,
 * two of which play a looping MIDI track. The static screenState number selects what drawContent
 * paints and how handleKey reacts, so each transition is an assignment to it, either directly or
 * through showScreen and setScreen. setScreen(20) starts run on its own thread, which steps the
 * splash sprite, then builds the main menu and moves to state 30. Music runs on a separate thread
 * through the shared static player, which stopMusic releases.
 */
package unnamed;

import com.drareto.core.CoreMidlet;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Implements Runnable so the canvas itself is the task of the splash timing thread that setScreen
 * starts.
 */
public final class MainCanvas extends BaseCanvas implements Runnable {
    /**
     * Shared between the music thread and the key handler; null when no track is loaded, because
     * stopMusic clears it after releasing.
     */
    private static Player player = null;
    /**
     * Set by the constructor; setScreen and activate rely on it, so a MainCanvas must be
     * constructed before either is called.
     */
    public static MainCanvas instance;
    public Image logo;

    public static Image splashImage;
    public static Image mainBackground;
    public static Image verticalTile;
    public static Image soundIcon;
    public static Image titleImage;
    public static Image splashShiva;
    public static Image splashShivDarshan;
    public static Image splashWebLogo;

    public static BitmapFont font;

    /**
     * Counts splash steps from 0; run advances it every 800 ms and leaves the splash once it
     * passes 3.
     */
    public static int splashFrame;
    /**
     * Current screen, read and written by the key handler and by the run and music threads: 10
     * startup wait, 20 splash, 30 main menu, 50 help menu, 51 help page, 52 temple gallery, 53 to
     * 56 text pages.
     */
    public static int screenState;

    public static ImageListMenu menu;

    public String[] menuLabels;
    public String[] helpLabels;

    public Image[] menuIcons;
    public Image[] helpImages;
    /**
     * Indexed by templeIndex, 0 to 11; resource key Stitle plus the same index supplies each
     * caption.
     */
    public Image[] templeImages;
    public Image[] activeImages;
    public Sprite splashSprite;

    /**
     * Gallery position; it can only leave the gallery at its ends, and both ends leave it at 0.
     */
    private int templeIndex = 0;
    /**
     * Last chosen help entry, used to pick the help resource shown as the page message.
     */
    private int helpIndex = 0;
    public String[] templeTitles = new String[12];

    public MainCanvas() {
        this.menuLabels = new String[6];
        this.helpLabels = new String[2];
        this.menuIcons = new Image[6];
        this.helpImages = new Image[3];
        this.templeImages = new Image[12];
        instance = this;
        // Measured first because the splash sprite below is centred using Screen.width and
        // Screen.height.
        this.updateScreenSize();
        font = FontManager.getFont();
        TextScreen.ensureInstance();

        // All images load in one try block, so the first failure skips every later load and leaves
        // those fields null; drawContent tests titleImage, the splash extras and the temple images
        // for null before drawing them.
        try {
            this.logo = Screen.loadImage("/drareto.png");
            titleImage = Screen.loadImage("/title.png");

            splashImage = Screen.loadImage("/splash.png");
            splashWebLogo = Screen.loadImage("/splashweblogo.png");
            splashShiva = Screen.loadImage("/splashshiva.png");
            splashShivDarshan = Screen.loadImage("/splash-shivadarshan.png");

            // Cuts the splash image into three frames of equal width and full height; a 360x120
            // image gives three 120x120 frames.
            this.splashSprite = new Sprite(splashImage, splashImage.getWidth() / 3, splashImage.getHeight());
            // Centres one frame: on a 240x320 screen a 120x120 frame sits at (60, 100).
            this.splashSprite.setPosition(Screen.width / 2 - this.splashSprite.getWidth() / 2,
                    Screen.height / 2 - this.splashSprite.getHeight() / 2);

            verticalTile = Screen.loadImage("/vertical_tile.png");

            this.menuIcons[0] = Screen.loadImage("/jyotirling-icon.png");
            this.menuIcons[1] = Screen.loadImage("/arati.png");
            this.menuIcons[2] = Screen.loadImage("/puja.png");
            this.menuIcons[3] = Screen.loadImage("/shlok.png");
            this.menuIcons[4] = Screen.loadImage("/shiva-mahima.png");

            this.menuIcons[5] = Screen.loadImage("/help.png");

            // Only the first two help slots are filled; the third stays null.
            this.helpImages[0] = Screen.loadImage("/description.png");
            this.helpImages[1] = Screen.loadImage("/disclaimer.png");

            soundIcon = Screen.loadImage("/sound.png");

            this.templeImages[0] = Screen.loadImage("/baidyanath.png");
            this.templeImages[1] = Screen.loadImage("/bhimshankara.png");
            this.templeImages[2] = Screen.loadImage("/grineshwar.png");
            this.templeImages[3] = Screen.loadImage("/kedarnath.png");
            this.templeImages[4] = Screen.loadImage("/mahakaal.png");
            this.templeImages[5] = Screen.loadImage("/mallikarjun.png");
            this.templeImages[6] = Screen.loadImage("/nageshwar.png");
            this.templeImages[7] = Screen.loadImage("/omkareshwar.png");
            this.templeImages[8] = Screen.loadImage("/rameshwaram.png");
            this.templeImages[9] = Screen.loadImage("/somnath.png");
            this.templeImages[10] = Screen.loadImage("/trambakeshwar.png");
            this.templeImages[11] = Screen.loadImage("/vishwanath.png");

        } catch (Exception ex) {
            // A load failure is only printed; construction still completes with the images loaded
            // so far.
            ex.printStackTrace();
        }

        new Random();
    }

    /**
     * Loads and starts the track on a new thread so realize and prefetch do not hold up the key
     * handler that calls this.
     */
    public final void playMusic() {
        Thread musicThread = new Thread() {
            public final void run() {
                this.play();
            }

            private void play() {
                try {
                    // Releases any earlier player first, so moving between music pages never
                    // leaves two tracks loaded.
                    MainCanvas.stopMusic();
                    MainCanvas.setPlayer(Manager
                            .createPlayer(this.getClass().getResourceAsStream("/shivratri.mid"), "audio/midi"));
                    // realize and prefetch each run only when the player is in the state just
                    // before, moving it to PREFETCHED so start can begin promptly.
                    if (MainCanvas.getPlayer().getState() == Player.UNREALIZED) {
                        MainCanvas.getPlayer().realize();
                    }

                    if (MainCanvas.getPlayer().getState() == Player.REALIZED) {
                        MainCanvas.getPlayer().prefetch();
                    }

                    // Back or Exit may have come before this player existed, with nothing to stop.
                    if (MainCanvas.screenState != 53 && MainCanvas.screenState != 55 || CoreMidlet.isExitApp) {
                        MainCanvas.stopMusic();
                        return;
                    }

                    // A loop count of -1 repeats the track until stopMusic stops it.
                    MainCanvas.getPlayer().setLoopCount(-1);
                    MainCanvas.getPlayer().start();
                } catch (MediaException e) {
                    return;
                } catch (IOException e) {
                    return;
                } catch (Exception e) {
                    return;
                }
            }
        };
        musicThread.start();
    }

    /**
     * Stops, closes and, if still not CLOSED, deallocates the player, then clears the field so a
     * second call does nothing. Errors are printed, but the field is cleared either way.
     */
    public static void stopMusic() {
        if (player != null) {
            try {
                player.stop();
                player.close();
                if (player.getState() != Player.CLOSED) {
                    player.deallocate();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            player = null;
        }

    }

    /**
     * Switches screen and reloads the list for the two menu screens: 30 gets the main labels and
     * icons, 50 the help labels and images. Other states only change screenState.
     */
    private void showScreen(int state) {
        screenState = state;
        switch (screenState) {
            case 30:
                MainCanvas.menu.setItems(this.menuLabels, this.menuIcons);
                return;
            case 42:
            case 53:
            case 54:
            default:
                return;
            case 50:
                MainCanvas.menu.setItems(this.helpLabels, this.helpImages);
        }
    }

    // Builds the tiled side strip once and caches it.
    private static Image getMainBackground() {
        // Built once and cached, so it keeps the height of the first call. The height spans from
        // below the header bar to above the footer bar: with a 320 pixel screen and both gaps at
        // 22, the strip is 276 pixels tall.
        if (mainBackground == null) {
            mainBackground = Image.createImage(verticalTile.getWidth(), Screen.height - UiConstants.itemGap - UiConstants.lineGap);
            Graphics g = mainBackground.getGraphics();
            g.setColor(0x1A1836);
            g.fillRect(0, 0, mainBackground.getWidth(), mainBackground.getHeight());

            // Stacks tile copies from the top; with a 40 pixel tile they land at 0, 40, up to 240,
            // and the last is clipped at 276.
            for(int y = 0; y < mainBackground.getHeight();
                y += verticalTile.getHeight()) {
                g.drawImage(verticalTile, 0, y, Graphics.TOP | Graphics.LEFT);
            }
        }

        return mainBackground;
    }

    /**
     * Paints the screen chosen by screenState and sets the soft key captions Screen.leftText and
     * Screen.rightText to match what handleKey does in that state.
     */
    public final void drawContent(Graphics graphics) {
        switch (screenState) {
            case 20:
                // Black background with the animated sprite in the middle; both captions are
                // cleared since handleKey has no action for state 20.
                graphics.setColor(0);
                graphics.fillRect(0, 0, Screen.width, Screen.height);

                this.splashSprite.paint(graphics);
                if (splashShiva != null || splashWebLogo != null || splashShivDarshan != null) {
                    // The bottom right anchor pins this image to the lower right corner. The
                    // others are anchored top left at fractions of the screen: on a 240x320 screen
                    // the logo lands at (24, 28) and the darshan image at (21, 262).
                    graphics.drawImage(splashShiva, Screen.width, Screen.height, Graphics.BOTTOM | Graphics.RIGHT);
                    graphics.drawImage(splashWebLogo, Screen.width / 10, Screen.height * 9 / 100, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(splashShivDarshan, Screen.width / 11, Screen.height * 82 / 100, Graphics.TOP | Graphics.LEFT);
                }

                Screen.leftText = "";
                Screen.rightText = "";
                break;
            case 30:
            case 50:
                // Both menu screens share this layout: dark fill, optional shared background,
                // header bar itemGap tall, title image and caption, the list, then the footer bar.
                graphics.setColor(0x1A1836);
                graphics.fillRect(0, 0, Screen.width, Screen.height);
                if (UiConstants.background != null) {
                    graphics.drawImage(UiConstants.background, Screen.width / 2, Screen.height / 2, Graphics.HCENTER | Graphics.VCENTER);
                }

                Gradient.fillGradient(graphics, 0, 0, 0, Screen.width, UiConstants.itemGap);
                if (titleImage != null) {
                    // Centres the title image vertically in the header: a 16 pixel image in a 22
                    // pixel header is drawn at y=3.
                    graphics.drawImage(titleImage, 2, (UiConstants.itemGap - titleImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                }

                String title;
                // The caption key differs per menu screen; a missing resource skips the caption.
                if (screenState == 30 && (title = (String) CoreMidlet.getResource("HI").get("SHIV DARSHAN")) != null) {
                    graphics.setColor(255, 255, 255);
                    TextDrawer.drawText(graphics, title, Screen.width / 2, UiConstants.itemGap / 2, Graphics.HCENTER | Graphics.VCENTER);
                }

                if (screenState == 50 && (title = (String) CoreMidlet.getResource("HI").get("main_menu5")) != null) {
                    graphics.setColor(255, 255, 255);
                    TextDrawer.drawText(graphics, title, Screen.width / 2, UiConstants.itemGap / 2, Graphics.HCENTER | Graphics.VCENTER);
                }

                try {
                    // A failure while painting the list is printed and the footer is still drawn.
                    MainCanvas.menu.paint(graphics);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // The footer bar is lineGap tall at the bottom edge and is painted after the list,
                // covering whatever the list drew there.
                Gradient.fillGradient(graphics, 0, 0, Screen.height - UiConstants.lineGap, Screen.width, UiConstants.lineGap);
                // The right key exits from the main menu and goes back from the help menu, as
                // handleKey does for -7.
                Screen.leftText = "Select";
                if (screenState == 30) {
                    Screen.rightText = "Exit";
                } else {
                    Screen.rightText = "Back";
                }
                break;
            case 51:
                // Help page: only the header bar is drawn above the text, and the text is rendered
                // with zero margin so it fills the width given by setText, Screen.width - 8.
                graphics.setColor(0x1A1836);
                graphics.fillRect(0, 0, Screen.width, Screen.height);
                if (UiConstants.background != null) {
                    graphics.drawImage(UiConstants.background, Screen.width / 2, Screen.height / 2, Graphics.HCENTER | Graphics.VCENTER);
                }

                Gradient.fillGradient(graphics, 0, 0, 0, Screen.width, UiConstants.itemGap);

                try {
                    if (TextScreen.instance != null) {
                        TextScreen.instance.scrollMargin = 0;
                        TextScreen.instance.textX = 0;
                        TextScreen.instance.render(graphics);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                Gradient.fillGradient(graphics, 0, 0, Screen.height - UiConstants.lineGap, Screen.width, UiConstants.lineGap);
                // Only the left key acts here, returning to the help menu; rightText is empty
                // because -7 has no action in this state.
                Screen.leftText = "Ok";
                Screen.rightText = "";
                break;
            case 52:
                graphics.setColor(0x1A1836);
                graphics.fillRect(0, 0, Screen.width, Screen.height);
                if (UiConstants.background != null) {
                    graphics.drawImage(UiConstants.background, Screen.width / 2, Screen.height / 2, Graphics.HCENTER | Graphics.VCENTER);
                }

                // Gallery page: the current temple image is centred, then the header and footer
                // bars and the caption from resource Stitle plus templeIndex are drawn over it. A
                // null image leaves only the backdrop.
                if (this.templeImages[this.templeIndex] != null) {
                    graphics.drawImage(this.templeImages[this.templeIndex], Screen.centerX, Screen.centerY, Graphics.HCENTER | Graphics.VCENTER);
                    this.templeTitles[this.templeIndex] = "";
                    if (this.templeTitles[this.templeIndex] != null) {
                        Gradient.fillGradient(graphics, 0, 0, 0, Screen.width, UiConstants.itemGap);
                        if (titleImage != null) {
                            graphics.drawImage(titleImage, 2, (UiConstants.itemGap - titleImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                        }

                        Gradient.fillGradient(graphics, 0, 0, Screen.height - UiConstants.lineGap, Screen.width, UiConstants.lineGap);
                        this.templeTitles[this.templeIndex] = (String) CoreMidlet.getResource("HI").get("Stitle" +
                                this.templeIndex);
                        graphics.setColor(255, 255, 255);
                        TextDrawer.drawText(graphics, this.templeTitles[this.templeIndex], Screen.width / 2,
                                UiConstants.itemGap / 2, Graphics.HCENTER | Graphics.VCENTER);
                    }
                }

                Screen.leftText = "Back";
                // At the last image the right key leaves the gallery, so its caption reads Home
                // instead of Next.
                if (this.templeIndex == 11) {
                    Screen.rightText = "Home";
                } else {
                    Screen.rightText = "Next";
                }
                break;
            case 53:
                // Text page layout, repeated for states 54 to 56 with a different caption key:
                // header bar, title image and caption, the scrolling text, the side strips, then
                // the footer.
                graphics.setColor(0x1A1836);
                graphics.fillRect(0, 0, Screen.width, Screen.height);
                if (UiConstants.background != null) {
                    graphics.drawImage(UiConstants.background, Screen.width / 2, Screen.height / 2, Graphics.HCENTER | Graphics.VCENTER);
                }

                Gradient.fillGradient(graphics, 0, 0, 0, Screen.width, UiConstants.itemGap);
                if (titleImage != null) {
                    graphics.drawImage(titleImage, 2, (UiConstants.itemGap - titleImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                }

                String shivAarti;
                if ((shivAarti = (String) CoreMidlet.getResource("HI").get("main_menu1")) != null) {
                    graphics.setColor(255, 255, 255);
                    TextDrawer.drawText(graphics, shivAarti, Screen.width / 2, UiConstants.itemGap / 2, Graphics.HCENTER | Graphics.VCENTER);
                }

                // Text starts at y=25 and is inset by the strip width plus 2 on each side,
                // matching the width Screen.width - 8 - 2 times the strip width given to setText.
                TextScreen.top = 25;
                TextScreen.instance.scrollMargin = verticalTile.getWidth() + 2;
                TextScreen.instance.textX = verticalTile.getWidth() + 2;
                TextScreen.instance.render(graphics);

                try {
                    // Strips are drawn after the text so any text reaching into the margins is
                    // covered; the left one at x=0, the right one flush with the right edge.
                    graphics.drawImage(getMainBackground(), 0, UiConstants.itemGap, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(getMainBackground(), Screen.width - verticalTile.getWidth(),
                            UiConstants.itemGap, Graphics.TOP | Graphics.LEFT);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                Gradient.fillGradient(graphics, 0, 0, Screen.height - UiConstants.lineGap, Screen.width, UiConstants.lineGap);
                // The left key returns to the main menu and the right key exits, with the music
                // stopped first in this state.
                Screen.leftText = "Back";
                Screen.rightText = "Exit";
                break;
            case 54:
                // Same layout as the page above, without music; the caption key is main_menu2.
                graphics.setColor(0x1A1836);
                graphics.fillRect(0, 0, Screen.width, Screen.height);
                if (UiConstants.background != null) {
                    graphics.drawImage(UiConstants.background, Screen.width / 2, Screen.height / 2, Graphics.HCENTER | Graphics.VCENTER);
                }

                Gradient.fillGradient(graphics, 0, 0, 0, Screen.width, UiConstants.itemGap);
                if (titleImage != null) {
                    graphics.drawImage(titleImage, 2, (UiConstants.itemGap - titleImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                }

                String pujaVidi;
                if ((pujaVidi = (String) CoreMidlet.getResource("HI").get("main_menu2")) != null) {
                    graphics.setColor(255, 255, 255);
                    TextDrawer.drawText(graphics, pujaVidi, Screen.width / 2, UiConstants.itemGap / 2, Graphics.HCENTER | Graphics.VCENTER);
                }

                TextScreen.top = 25;
                TextScreen.instance.scrollMargin = verticalTile.getWidth() + 2;
                TextScreen.instance.textX = verticalTile.getWidth() + 2;
                TextScreen.instance.render(graphics);

                try {
                    graphics.drawImage(getMainBackground(), 0, UiConstants.itemGap, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(getMainBackground(), Screen.width - verticalTile.getWidth(),
                            UiConstants.itemGap, Graphics.TOP | Graphics.LEFT);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                Gradient.fillGradient(graphics, 0, 0, Screen.height - UiConstants.lineGap, Screen.width, UiConstants.lineGap);
                Screen.leftText = "Back";
                Screen.rightText = "Exit";
                break;
            case 55:
                // The track started by playMusic keeps looping while this page is shown.
                graphics.setColor(0x1A1836);
                graphics.fillRect(0, 0, Screen.width, Screen.height);
                if (UiConstants.background != null) {
                    graphics.drawImage(UiConstants.background, Screen.width / 2, Screen.height / 2, Graphics.HCENTER | Graphics.VCENTER);
                }

                Gradient.fillGradient(graphics, 0, 0, 0, Screen.width, UiConstants.itemGap);
                if (titleImage != null) {
                    graphics.drawImage(titleImage, 2, (UiConstants.itemGap - titleImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                }

                String shlok;
                if ((shlok = (String) CoreMidlet.getResource("HI").get("main_menu3")) != null) {
                    graphics.setColor(255, 255, 255);
                    TextDrawer.drawText(graphics, shlok, Screen.width / 2, UiConstants.itemGap / 2, Graphics.HCENTER | Graphics.VCENTER);
                }

                TextScreen.top = 25;
                TextScreen.instance.scrollMargin = verticalTile.getWidth() + 2;
                TextScreen.instance.textX = verticalTile.getWidth() + 2;
                TextScreen.instance.render(graphics);

                try {
                    graphics.drawImage(getMainBackground(), 0, UiConstants.itemGap, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(getMainBackground(), Screen.width - verticalTile.getWidth(),
                            UiConstants.itemGap, Graphics.TOP | Graphics.LEFT);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                Gradient.fillGradient(graphics, 0, 0, Screen.height - UiConstants.lineGap, Screen.width, UiConstants.lineGap);
                Screen.leftText = "Back";
                Screen.rightText = "Exit";
                break;
            case 56:
                // Here the caption is drawn before the title image, so where they overlap the
                // image is on top.
                graphics.setColor(0x1A1836);
                graphics.fillRect(0, 0, Screen.width, Screen.height);
                if (UiConstants.background != null) {
                    graphics.drawImage(UiConstants.background, Screen.width / 2, Screen.height / 2, Graphics.HCENTER | Graphics.VCENTER);
                }

                Gradient.fillGradient(graphics, 0, 0, 0, Screen.width, UiConstants.itemGap);
                String shivImp;
                if ((shivImp = (String) CoreMidlet.getResource("HI").get("main_menu4")) != null) {
                    graphics.setColor(255, 255, 255);
                    TextDrawer.drawText(graphics, shivImp, Screen.width / 2, UiConstants.itemGap / 2, Graphics.HCENTER | Graphics.VCENTER);
                }

                if (titleImage != null) {
                    graphics.drawImage(titleImage, 2, (UiConstants.itemGap - titleImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                }

                TextScreen.top = 25;
                TextScreen.instance.scrollMargin = verticalTile.getWidth() + 2;
                TextScreen.instance.textX = verticalTile.getWidth() + 2;
                TextScreen.instance.render(graphics);

                try {
                    graphics.drawImage(getMainBackground(), 0, UiConstants.itemGap, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(getMainBackground(), Screen.width - verticalTile.getWidth(),
                            UiConstants.itemGap, Graphics.TOP | Graphics.LEFT);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                Gradient.fillGradient(graphics, 0, 0, Screen.height - UiConstants.lineGap, Screen.width, UiConstants.lineGap);
                Screen.leftText = "Back";
                Screen.rightText = "Exit";
        }

    }

    /**
     * Sets the screen from outside; entering 20 restarts the splash count and starts run on a new
     * thread, which needs instance to be set.
     */
    public static void setScreen(int state) {
        screenState = state;
        if (screenState == 20) {
            splashFrame = 0;
            new Thread(instance).start();
        }

    }

    /**
     * Maps raw key codes to actions for the current screen: -7 performs the action named by
     * Screen.rightText, -6 and -5 the one named by Screen.leftText, -4 and -3 step the gallery,
     * and -2 and -1 move the list selection or scroll text.
     */
    public final void handleKey(int keyCode) {
        switch (keyCode) {
            case -7:
                switch (screenState) {
                    case 30:
                        CoreMidlet.midlet.exitApp();
                        break;
                    case 40:
                    case 41:
                    default:
                        break;
                    case 42:
                        this.showScreen(40);
                        break;
                    case 50:
                        this.showScreen(30);
                        break;
                    case 52:
                        // In the gallery the right key advances and, after image 11, returns to
                        // the main menu.
                        this.nextTempleImage();
                        break;
                    case 53:
                        // Music is stopped before exiting in 53 and 55, the two states that start
                        // a player; 54 and 56 exit without it.
                        stopMusic();
                        CoreMidlet.midlet.exitApp();
                        break;
                    case 54:
                        CoreMidlet.midlet.exitApp();
                        break;
                    case 55:
                        stopMusic();
                        CoreMidlet.midlet.exitApp();
                        break;
                    case 56:
                        CoreMidlet.midlet.exitApp();
                }
                break;
            case -6:
            case -5:
                switch (screenState) {
                    case 30:
                        // Runs for every main menu choice, including the gallery and help, before
                        // the selected index is examined.
                        TextScreen.reset();
                        TextScreen.setTop(UiConstants.lineGap + 5);
                        switch (menu.selected) {
                            case 0:
                                // Leaving the gallery is only possible through its ends, where
                                // templeIndex ends up as 0, so it always opens at the first image.
                                screenState = 52;
                                break;
                            case 1:
                                TextScreen.setMessage((String) CoreMidlet.getResource("HI").get("main_menu1"));
                                if (TextScreen.instance != null) {
                                    // Page width leaves 8 pixels plus both side strips, and the
                                    // height leaves room for the bars and a line: on 240x320 with
                                    // 20 pixel strips and a 16 pixel font the page is 192 by 259,
                                    // with the bottom at 284.
                                    TextScreen.instance.setText((String) CoreMidlet.getResource("HI").get(
                                            "SHIV AARTI"), FontManager.getFont(), Screen.width - 8 - verticalTile.getWidth() * 2, Screen.height - 40 - font.getMaxHeight() - 5);
                                    TextScreen.setBottom(Screen.height - 20 - font.getMaxHeight());
                                }

                                screenState = 53;
                                // Music starts after screenState is set to 53, because the music
                                // thread checks the state before starting the track.
                                this.playMusic();
                                break;
                            case 2:
                                TextScreen.setMessage((String) CoreMidlet.getResource("HI").get("main_menu2"));
                                if (TextScreen.instance != null) {
                                    TextScreen.instance.setText((String) CoreMidlet.getResource("HI").get(
                                            "PUJA VIDI"), FontManager.getFont(), Screen.width - 8 - verticalTile.getWidth() * 2, Screen.height - 40 - font.getMaxHeight() - 5);
                                    TextScreen.setBottom(Screen.height - 20 - font.getMaxHeight());
                                }

                                screenState = 54;
                                break;
                            case 3:
                                TextScreen.setMessage((String) CoreMidlet.getResource("HI").get("main_menu3"));
                                if (TextScreen.instance != null) {
                                    TextScreen.instance.setText((String) CoreMidlet.getResource("HI").get(
                                            "SHLOK"), FontManager.getFont(), Screen.width - 8 - verticalTile.getWidth() * 2, Screen.height - 40 - font.getMaxHeight() - 5);
                                    TextScreen.setBottom(Screen.height - 20 - font.getMaxHeight());
                                }

                                screenState = 55;
                                this.playMusic();
                                break;
                            case 4:
                                TextScreen.setMessage((String) CoreMidlet.getResource("HI").get("main_menu4"));
                                if (TextScreen.instance != null) {
                                    TextScreen.instance.setText((String) CoreMidlet.getResource("HI").get(
                                            "SHIV_IMP"), FontManager.getFont(), Screen.width - 8 - verticalTile.getWidth() * 2, Screen.height - 40 - font.getMaxHeight() - 5);
                                    TextScreen.setBottom(Screen.height - 20 - font.getMaxHeight());
                                }

                                screenState = 56;
                                break;
                            case 5:
                                // Help labels come from resources help0 and help1, paired with the
                                // first two help images.
                                this.helpLabels = new String[2];
                                this.activeImages = new Image[2];

                                for(int i = 0; i < 2; ++i) {
                                    this.activeImages[i] = this.helpImages[i];
                                    this.helpLabels[i] = (String) CoreMidlet.getResource("HI").get("help" + i);
                                }

                                MainCanvas.menu.setItems(this.helpLabels, this.activeImages);
                                this.showScreen(50);
                        }
                        break;
                    case 50:
                        TextScreen.reset();
                        TextScreen.setTop(UiConstants.lineGap + 5);
                        // The same index picks the help resource used as the page message.
                        this.helpIndex = menu.selected;
                        TextScreen.setMessage((String) CoreMidlet.getResource("HI").get("help" + this.helpIndex));
                        switch (menu.selected) {
                            case 0:
                                // Entry 0 builds the about page from several resources, one per
                                // line, with the <myimg> marker first and the logo handed to
                                // setImage.
                                TextScreen.instance.setImage(this.logo);
                                if (TextScreen.instance != null) {
                                    TextScreen.instance.setText("<myimg>\n" + CoreMidlet.getResource("HI").get(
                                            "app_name") + "\n" + "Version " + CoreMidlet.APP_VERSION + "\n" + CoreMidlet.getResource(
                                            "HI").get("about_app") + "\n" + "\n" + CoreMidlet.getResource("HI").get("title_about_us") + "\n" + CoreMidlet.getResource(
                                            "HI").get("about_us"), FontManager.getFont(), Screen.width - 8, Screen.height - 40 - font.getMaxHeight() - 5);
                                    TextScreen.setBottom(Screen.height - 20 - font.getMaxHeight());
                                }
                                break;
                            case 1:
                                if (TextScreen.instance != null) {
                                    TextScreen.instance.setText((String) CoreMidlet.getResource("HI").get(
                                            "disclaimer_d"), FontManager.getFont(), Screen.width - 8, Screen.height - 40 - font.getMaxHeight() - 5);
                                    TextScreen.setBottom(Screen.height - 20 - font.getMaxHeight());
                                }
                        }

                        // Both help entries open the same page state, 51, whose left key returns
                        // to the help menu.
                        screenState = 51;
                        break;
                    case 51:
                        this.showScreen(50);
                        break;
                    case 52:
                        // In the gallery the left key goes back one image, or to the main menu
                        // from the first.
                        this.previousTempleImage();
                        break;
                    default:
                        break;
                    case 53:
                        stopMusic();
                        this.showScreen(30);
                        break;
                    case 54:
                        this.showScreen(30);
                        break;
                    case 55:
                        stopMusic();
                        this.showScreen(30);
                        break;
                    case 56:
                        this.showScreen(30);
                        break;

                }
                break;
            case -4:
                // Arrow steps stop at the ends, so unlike the soft keys they never leave the
                // gallery.
                if (screenState == 52 && this.templeIndex < 11) {
                    this.nextTempleImage();
                }
                break;
            case -3:
                if (screenState == 52 && this.templeIndex > 0) {
                    this.previousTempleImage();
                }
                break;
            case -2:
                // List screens move the selection, text screens scroll, and the gallery ignores
                // the key.
                switch (screenState) {
                    case 30:
                    case 50:
                        menu.moveSelection(keyCode);
                        break;
                    case 51:
                        TextScreen.instance.handleKey(keyCode);
                        break;
                    case 52:
                    default:
                        break;
                    case 53:
                        TextScreen.instance.handleKey(keyCode);
                        break;
                    case 54:
                        TextScreen.instance.handleKey(keyCode);
                        break;
                    case 55:
                        TextScreen.instance.handleKey(keyCode);
                        break;
                    case 56:
                        TextScreen.instance.handleKey(keyCode);
                }
                break;
            // Routed the same way as -2.
            case -1:
                switch (screenState) {
                    case 30:
                    case 50:
                        menu.moveSelection(keyCode);
                        break;
                    case 51:
                        TextScreen.instance.handleKey(keyCode);
                        break;
                    case 52:
                    default:
                        break;
                    case 53:
                        TextScreen.instance.handleKey(keyCode);
                        break;
                    case 54:
                        TextScreen.instance.handleKey(keyCode);
                        break;
                    case 55:
                        TextScreen.instance.handleKey(keyCode);
                        break;
                    case 56:
                        TextScreen.instance.handleKey(keyCode);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Splash timing thread. Entered in state 10, it signals the midlet semaphore, waits one second
     * and moves to the splash. In state 20 it sleeps 800 ms and advances the sprite on each step
     * until splashFrame reaches 4, about 3.2 seconds in all, then builds the main menu and
     * switches to 30.
     */
    public final void run() {
        // Does nothing once the app is exiting.
        if (CoreMidlet.isExitApp) {
            return;
        }

        try {
            if (screenState == 10) {
                CoreMidlet.midlet.sem.signal();
                Thread.sleep(1000L);
                screenState = 20;
            }

            while (screenState == 20) {
                if (splashFrame <= 3) {
                    ++splashFrame;
                    Thread.sleep(800L);
                    // The sprite has three frames and nextFrame wraps, so four steps show frames
                    // 1, 2, 0 and 1.
                    this.splashSprite.nextFrame();
                }

                if (splashFrame > 3) {
                    screenState = 30;
                    // The sprite is dropped once the menu is built; drawContent only paints it in
                    // state 20.
                    this.splashSprite = null;
                    menuLabels = new String[6];
                    activeImages = new Image[6];

                    for(int i = 0; i < 6; ++i) {
                        activeImages[i] = menuIcons[i];
                        menuLabels[i] = (String) CoreMidlet.getResource("HI").get("main_menu" + i);
                    }

                    // The menu exists only from here on, so the menu screens and activate need the
                    // splash to have finished first.
                    menu = new ImageListMenu(activeImages, menuLabels, 2, 25, Screen.height - 20);
                }

                // Signals the semaphore and requests garbage collection after every step,
                // including the last.
                CoreMidlet.midlet.sem.signal();
                System.gc();
                Runtime.getRuntime().gc();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Size changes are ignored; Screen sizes are measured only by updateScreenSize, which runs
     * from the constructor.
     */
    public final void sizeChanged(int width, int height) {
    }

    /**
     * Returns to the main menu and makes this canvas the displayed one; showScreen(30) calls
     * setItems on the menu, so it must already exist.
     */
    public final void activate() {
        this.showScreen(30);
        CoreMidlet.switchDisplay(instance);
    }

    private void updateScreenSize() {
        // Raises both bar heights to 22 when itemGap is 22 or less; a larger itemGap is kept and
        // lineGap is left unchanged.
        if (UiConstants.itemGap <= 22) {
            UiConstants.lineGap = 22;
            UiConstants.itemGap = 22;
        }

        Screen.height = this.getHeight();
        Screen.width = this.getWidth();
        // The centre point is recomputed only when half the width differs from centerX; both
        // coordinates are then taken from the new size.
        if (Screen.centerX != Screen.width / 2) {
            Screen.centerX = Screen.width / 2;
            Screen.centerY = Screen.height / 2;
        }
    }

    /**
     * Steps forward; reaching 12 wraps to 0 and returns to the main menu, so image 11 is the last
     * shown.
     */
    private void nextTempleImage() {
        if (this.templeIndex < 12) {
            ++this.templeIndex;
        }

        if (this.templeIndex == 12) {
            this.templeIndex = 0;
            this.showScreen(30);
        }
    }

    /**
     * Steps back; from image 0 it leaves for the main menu and keeps the index at 0.
     */
    private void previousTempleImage() {
        if (this.templeIndex >= 1) {
            --this.templeIndex;
        } else if (this.templeIndex == 0) {
            this.showScreen(30);
        }
    }

    /**
     * Returns its argument, so a caller can set and use the player in one expression.
     */
    public static Player setPlayer(Player player) {
        MainCanvas.player = player;
        return player;
    }

    public static Player getPlayer() {
        return player;
    }
}
