/*
 * Shows a horizontal strip of 60x60 items along the bottom of the screen and turns keys and
 * touches into a selection and a command for the caller. open lays the items out and resets all
 * scroll state. update ignores input until isScrolledOut says the slide-in is done, then handles
 * key stepping, drag scrolling, taps, long presses and flicks. scrollX is the clamped visible
 * offset, while scrollBase follows the finger past the edges. Closing is requested by setting
 * snapping and closing.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ScrollMenu {
    public boolean active;
    
    public MenuList items;
    
    public int selected;
    
    public int originX;
    
    public int originY;
    
    public int itemWidth;
    
    public int itemHeight;
    
    /**
     * Vertical position per item, started below the screen by open; isScrolledOut watches the last
     * entry to tell when sliding has finished.
     */
    public static int[] itemOffsets;
    
    public static int scrollX;
    
    /**
     * Unclamped drag position; it can leave 0..maxScroll, which marks an overscroll to undo on
     * release.
     */
    public static int scrollBase;
    
    public static int maxScroll;
    
    public static int swipeLimit;
    private MenuItem backButton = new MenuItem(Strings.getBackText());
    private MenuItem menuButton = new MenuItem(Strings.getMenuText(), MainCanvas.screenWidth - 71, MainCanvas.screenHeight - GameScreen.buttonHeight + 1);
    
    public static Image menuFrame0 = MainCanvas.loadResourceImage("/gui2/menu0.png");
    
    public static Image menuFrame1 = MainCanvas.loadResourceImage("/gui2/menu1.png");
    public int pendingShift;
    private int scrollLimit;
    private int dragFrames;
    private int dragStartX;
    /**
     * Recent pointer x values with the newest at index 0, used to measure per-frame movement and
     * flick speed.
     */
    private int[] touchHistory = new int[3];
    public boolean dragging;
    private boolean kinetic;
    /**
     * Result for the caller: 2 for a select or back key, 10 for a tap, 1 for a long press released
     * on an item.
     */
    public int command;
    public int velocity;
    public boolean wasShown;
    public boolean closing;
    public int fadeStep;
    public int fadeLimit;
    public boolean hasSideBar;
    public int sideBarWidth;
    public boolean snapping;
    public boolean[] itemChecked;

    public final void open(MenuList items) {
        // An open menu is not reset by a second call.
        if (active) {
            return;
        }
        MainCanvas.resetPointerState();
        MainCanvas.clearKeyHeld();
        MainCanvas.clearKeyFlags();
        scrollX = 0;
        scrollBase = 0;
        snapping = false;
        wasShown = false;
        closing = false;
        pendingShift = 0;
        if (items.size() == 1) {
            selected = 0;
            MenuItem item = (MenuItem)items.elementAt(0);
            // A lone "Camera" entry is triggered directly instead of showing the menu
            if (item != null && item.label.equals("Camera")) {
                item.perform();
                active = false;
                return;
            }
        }
        itemChecked = new boolean[items.size()];
        for (int i = 0; i < itemChecked.length; ++i) {
            itemChecked[i] = false;
        }
        // An empty list returns after the flags array is made, leaving the menu inactive and the
        // previous items in place.
        if (items.size() == 0) {
            return;
        }
        this.items = items;
        itemHeight = itemWidth = 60;
        for (int i = 0; i < items.size(); ++i) {
            MenuItem item = (MenuItem)this.items.elementAt(i);
            item.highlighted = false;
            Fonts.font.getWidth(item.label);
            item.lines = Fonts.font.wrap(item.label, this.itemWidth - 16);
        }
        itemOffsets = new int[items.size()];
        // Centres the row, so 3 items on a 240-wide screen start at x 30; a row wider than the
        // screen starts at 1.
        originX = (MainCanvas.screenWidth - items.size() * itemWidth) / 2;
        if (originX <= 0) {
            originX = 1;
        }
        originY = MainCanvas.screenHeight - itemHeight - (ButtonRenderer.buttonMargin + 1) - 1;
        if (MainCanvas.hasPointerEvents) {
            originY -= 3;
        }
        originY += 27;
        for (int i = 0; i < itemOffsets.length; ++i) {
            itemOffsets[i] = MainCanvas.screenHeight;
        }
        active = true;
        selected = 0;
        // Farthest scroll offset, such as 6 items on 240 px giving 120; a row that fits gets 0.
        maxScroll = items.size() * itemWidth - MainCanvas.screenWidth;
        if (maxScroll < 0) {
            maxScroll = 0;
        }
        ScrollMenu.swipeLimit = 50;
        // Width of the touch area: the row's width, capped at just under the screen width.
        scrollLimit = items.size() * itemWidth - 1;
        if (scrollLimit > MainCanvas.screenWidth - 2) {
            scrollLimit = MainCanvas.screenWidth - 2;
        }
        if (MainCanvas.hasPointerEvents) {
            // Touch devices start with nothing highlighted.
            selected = -1;
        }
    }

    // True while the items are still sliding in or out
    public boolean isScrolledOut() {
        // While opening, true until the last item reaches originY; while closing, true until it is
        // back at the bottom edge.
        if (!snapping && itemOffsets[itemOffsets.length - 1] > originY || snapping && itemOffsets[itemOffsets.length - 1] < MainCanvas.screenHeight) {
            return true;
        }
        return false;
    }

    public final void update() {
        if (!active || isScrolledOut()) {
            return;
        }
        boolean wrap = false;
        // Keys 2 and 4 step back and keys 8 and 6 step forward, both wrapping round the ends; wrap
        // here marks a key step.
        if (!MainCanvas.keyHeld[2] && !MainCanvas.keyHeld[4]) {
            if (!MainCanvas.keyHeld[8] && !MainCanvas.keyHeld[6]) {
                if (MainCanvas.keyHeld[5]) {
                    command = 2;
                } else if (MainCanvas.keyHeld[12]) {
                    if (isScrolledOut()) {
                        return;
                    }
                    // The back key gives a command only while the back button's count is zero or
                    // below.
                    if (backButton.count <= 0) {
                        command = 2;
                    }
                } else if (MainCanvas.keyHeld[13] || GameScreen.isButtonPressed(menuButton)) {
                    if (isScrolledOut()) {
                        return;
                    }
                    if (!closing) {
                        closing = true;
                    }
                    snapping = true;
                    MessageBox2.current = null;
                }
            } else {
                wrap = true;
                ++selected;
                if (selected > items.size() - 1) {
                    selected = 0;
                }
            }
        } else {
            wrap = true;
            --selected;
            if (selected < 0) {
                selected = items.size() - 1;
            }
        }
        if (wrap) {
            // Brings the selected item's right edge to the screen centre; item 3 on 240 px gives
            // 180 + 60 - 120 = 120, then clamped.
            scrollX = selected * itemWidth + itemWidth - MainCanvas.screenWidth / 2;
            if (scrollX > maxScroll) {
                scrollX = maxScroll;
            }
            if (scrollX < 0) {
                scrollX = 0;
            }
            // At either end the drag base is synced so that a later drag does not jump.
            if (selected == items.size() - 1 || selected == 0) {
                scrollBase = scrollX;
            }
        }
        // A release outside the strip that did not end a drag closes the menu and clears
        // MessageBox2.current.
        if (MainCanvas.pointerReleased && !MainCanvas.isPointerInRect(originX, originY, scrollLimit, itemHeight) && !dragging) {
            if (!isScrolledOut()) {
                dragStartX = 0;
                dragFrames = 0;
                dragging = false;
                MainCanvas.resetPointerState();
                snapping = true;
                closing = true;
                if (MessageBox2.current != null) {
                    MessageBox2.current = null;
                    return;
                }
            }
        } else {
            if (MainCanvas.pointerPressed) {
                if (!dragging && MainCanvas.isPointerInRect(originX, originY, scrollLimit, itemHeight)) {
                    for (int i = 0; i < touchHistory.length; ++i) {
                        touchHistory[i] = MainCanvas.pointerX;
                    }
                    dragStartX = MainCanvas.pointerX;
                    dragging = true;
                    // Touching while a flick is still moving only stops it; such a kinetic touch
                    // is never read as a tap.
                    if (velocity != 0) {
                        kinetic = true;
                    } else {
                        kinetic = false;
                    }
                    velocity = 0;
                } else if (dragging) {
                    ++dragFrames;
                    if (dragFrames > 5) {
                        // Holding the pointer exactly still for over 5 frames selects the item
                        // under it as a long press.
                        if (dragStartX == MainCanvas.pointerX && !kinetic) {
                            dragStartX = -1000;
                            selected = (scrollX + MainCanvas.pointerX - originX) / itemWidth;
                        }
                    }
                    int dx;
                    // Any movement since the last frame cancels the selection.
                    if ((dx = MainCanvas.pointerX - touchHistory[0]) != 0 && selected != -1) {
                        selected = -1;
                    }
                    for (int i = touchHistory.length - 1; i > 0; --i) {
                        touchHistory[i] = touchHistory[i - 1];
                    }
                    touchHistory[0] = MainCanvas.pointerX;
                    scrollX -= dx;
                    if (scrollX < 0) {
                        scrollX = 0;
                    }
                    if (scrollX > maxScroll) {
                        scrollX = maxScroll;
                    }
                    // Once the base is outside the range, further drag moves it at half speed,
                    // giving a rubber-band feel.
                    if (scrollBase < 0 || scrollBase > maxScroll) {
                        dx /= 2;
                    }
                    scrollBase -= dx;
                }
            }
            if (MainCanvas.pointerReleased && dragging) {
                int dx3 = MainCanvas.pointerX - touchHistory[0];
                MainCanvas.pointerReleased = false;
                // A short, almost motionless touch counts as a tap on an item
                if (MathUtil.abs(dx3) < 20 && MathUtil.abs(MainCanvas.pointerX - dragStartX) < 20 && !kinetic) {
                    velocity = 0;
                    scrollX = scrollBase;
                    dragStartX = -1000;
                    // Example: scrollX 120, pointer at 100 and originX 1 give (120 + 100 - 1) / 60
                    // = item 3.
                    selected = (scrollX + MainCanvas.pointerX - originX) / itemWidth;
                    dragFrames = 0;
                    command = 10;
                } else if (selected != -1 && dragFrames > 5) {
                    dragFrames = 0;
                    command = 1;
                } else if (selected == -1 && !kinetic) {
                    // Releasing while overscrolled snaps back to the nearest end.
                    if (scrollBase < 0) {
                        scrollX = 0;
                    } else if (scrollBase > maxScroll) {
                        scrollX = maxScroll;
                    } else {
                        // This sum equals the movement over the last three samples.
                        int dx4 = MainCanvas.pointerX - touchHistory[0] + (touchHistory[0] - touchHistory[1]) + (touchHistory[1] - touchHistory[2]);
                        if (dx4 > 10) {
                            dx4 = 10;
                        } else if (dx4 < -10) {
                            dx4 = -10;
                        } else {
                            dx4 = 0;
                        }
                        // Movement beyond 10 px either way gives a velocity of -1000 or 1000, and
                        // anything smaller gives 0; a 25 px drag to the right gives -1000.
                        velocity = -dx4 * 100;
                    }
                }
                dragging = false;
                dragFrames = 0;
                MainCanvas.pointerReleased = false;
            }
            // Key state is cleared here, so a held key does not act again on the next update.
            MainCanvas.clearKeyHeld();
            MainCanvas.clearKeyFlags();
        }
    }
}
