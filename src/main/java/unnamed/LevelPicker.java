/*
 * Shows Level.levels as a scrollable popup list and lets the player pick one entry. Each row has
 * an icon or a colour swatch, a name, and an exp, gold or empty label. init must run first to lay
 * out the panel and create the ScrollState; handleInput, update and render then share that
 * scroller and the focus indexes. Touch drags, flings and taps, or the up and down keys, move
 * through the rows, and pulling or stepping past either end of a page asks NetClient for the
 * neighbouring page. Action 1 sends the highlighted entry's iconId and action 2 only closes; both
 * drop the scroller and slide the panel off to the left.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LevelPicker implements ActionHandler {
   public static int[] colorPalette;
   public static String[] colorNames;
   /**
    * Zero-based page index. The title prints it plus one over pageCount, and paging wraps between
    * 0 and pageCount - 1.
    */
   public static byte currentPage;
   public static byte pageCount;
   private int panelX;
   private int panelY;
   private int panelWidth;
   private int panelHeight;
   private MenuItem backButton = new MenuItem(Strings.backLabel(), this, 1, null);
   private MenuItem nextButton = new MenuItem(Strings.nextLabel(), this, 2, null);
   private int rowHeight = 24;
   private int itemCount = 0;
   private int topMargin = 20;
   /**
    * Null after clearScroller. render, update and handleInput then skip all list scrolling and
    * touch or key handling, so only the slide-out goes on.
    */
   private ScrollState scroller;
   /**
    * targetX and scrollX drive the horizontal slide of the whole panel. scrollForce and
    * scrollSpeed are the spring terms update uses to move scrollX toward targetX.
    */
   private int targetX;
   private int scrollX;
   private int scrollForce;
   private int scrollSpeed;
   public boolean animating;
   private boolean touchHeld;
   public String playerName;
   /**
    * focusIndex is the row that the keys or the last touch point at, or -1 for none. lastIndex
    * keeps the last valid focus; render highlights it and action 1 submits it.
    */
   private int focusIndex;
   private int lastIndex;

   public void init() {
      this.animating = true;
      this.touchHeld = false;
      this.panelWidth = 170;
      this.panelHeight = 170;
      // Centres the 170 by 170 panel; on a 320-high screen panelY is 160 - 85 = 75. Screens under
      // 240 high move it up another 10 pixels.
      this.panelX = MainCanvas.screenWidth / 2 - this.panelWidth / 2;
      this.panelY = MainCanvas.screenHeight / 2 - this.panelHeight / 2;
      if(MainCanvas.screenHeight < 240) {
         this.panelY -= 10;
      }

      if(!this.animating) {
         this.scrollX = this.panelX;
         this.targetX = 0;
      }

      this.itemCount = Level.levels.size();
      this.scroller = new ScrollState();
      this.scroller.left = this.panelX;
      this.scroller.top = this.panelY + this.topMargin;
      this.scroller.itemHeight = this.rowHeight;
      this.scroller.width = this.panelWidth;
      this.scroller.height = this.panelHeight - this.topMargin;
      this.scroller.vertical = true;
      this.scroller.columns = 1;
      // The scroll range is the list height minus the visible height. 10 rows give 240 - 150 = 90,
      // while 5 rows give -30, which is clamped to 0 so a short list cannot scroll.
      this.scroller.maxScroll = this.itemCount * this.rowHeight - (this.panelHeight - this.topMargin);
      if(this.scroller.maxScroll < 0) {
         this.scroller.maxScroll = 0;
      }

      this.scroller.targetY = 0;
      this.scroller.offsetY = 0;
      this.focusIndex = 0;
      // On touch devices no row is focused until one is tapped. The two buttons sit 5 pixels under
      // the panel, one at its left edge and one 68 pixels in from its right edge.
      if(MainCanvas.hasPointerEvents) {
         this.focusIndex = -1;
         this.backButton.x = this.panelX;
         this.backButton.y = this.panelY + this.panelHeight + 5;
         this.nextButton.x = this.panelX + this.panelWidth - 68;
         this.nextButton.y = this.panelY + this.panelHeight + 5;
      }

      this.targetX = 0;
      this.scrollX = 0;
   }

   private void clearScroller() {
      // Pointing targetX at the panel's right edge makes update slide scrollX there, which moves
      // the panel left. With the scroller gone, the list stops responding to input.
      this.targetX = this.panelX + this.panelWidth;
      this.scroller = null;
   }

   public void render(Graphics g) {
      // Everything up to the translation reset below is shifted left by scrollX, so the panel
      // slides while the buttons stay in place.
      g.translate(-this.scrollX, 0);
      GameScreen.drawPopup(g, this.panelX, this.panelY - 17, this.panelWidth, this.panelHeight + 17);
      Fonts.highlightFont.drawString(g, Strings.pageTitle() + " (" + (currentPage + 1) + "/" + pageCount + ")", this.panelX + this.panelWidth / 2, this.panelY - 7, 2);
      // Clips to the list area under the title, so rows scrolled past either edge are cut off.
      g.setClip(this.panelX, this.panelY + this.topMargin - 5, this.panelWidth, this.panelHeight - this.topMargin - 5);
      // Overscroll feedback for multi-page lists. Within 50 pixels past an edge a hint is drawn,
      // and beyond 50 a spinner, matching the distance at which update requests a page.
      if(pageCount > 1 && MainCanvas.hasPointerEvents && this.scroller != null) {
         if(this.scroller.offsetY < -50) {
            MainCanvas.drawSpinner(this.panelX + this.panelWidth / 2, this.panelY + 30, g);
         } else if(this.scroller.offsetY < 0) {
            Fonts.smallFont.drawString(g, Strings.hintScrollUp(), this.panelX + this.panelWidth / 2, this.panelY + 15, 2);
         } else if(this.scroller.maxScroll >= 0) {
            if(this.scroller.offsetY > this.scroller.maxScroll + 50) {
               MainCanvas.drawSpinner(this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight - 30, g);
            } else if(this.scroller.offsetY > this.scroller.maxScroll) {
               Fonts.smallFont.drawString(g, Strings.hintScrollDown(), this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight - 25, 2);
            }
         }
      }

      if(this.scroller != null) {
         // Shifts the rows by the scroll offset, so the row positions below are computed
         // unscrolled.
         g.translate(0, -this.scroller.offsetY);
      }

      for(int row = 0; row < this.itemCount; ++row) {
         int itemX = this.panelX + 10;
         // index is the row's unscrolled top. With offsetY 48, row 0 (top at panelY + 20) ends at
         // panelY - 4 after scrolling and is skipped. Row 1 (top at panelY + 44) ends at panelY +
         // 20 and is drawn, partly clipped.
         int index = this.panelY + row * this.rowHeight + this.topMargin;
         // only rows inside the visible area are drawn
         if(index + this.rowHeight - (this.scroller != null?this.scroller.offsetY:0) >= this.panelY + this.topMargin && index - (this.scroller != null?this.scroller.offsetY:0) <= this.panelY + this.topMargin + this.panelHeight) {
            Level currentLevel = (Level)Level.levels.elementAt(row);
            if(currentLevel.iconId >= 0) {
               ImageCache.drawSprite(g, currentLevel.iconId, itemX, index + 3, 0, 0, false);
            } else {
               // no icon: draw a framed colour swatch instead
               g.setColor(0);
               // The swatch reads colorPalette[row + 1], so row 0 uses the second entry. The frame
               // is black (RGB 0) and switches to white (16777215) when the swatch colour is
               // itself 0, so that swatch still stands out.
               if(colorPalette[row + 1] == 0) {
                  g.setColor(16777215);
               }

               // The 14 by 8 frame starts one pixel outside the 12 by 6 swatch, leaving a
               // one-pixel border. Both sit 3 pixels below the row top.
               g.fillRect(itemX - 1, index - 1 + 3, 14, 8);
               g.setColor(colorPalette[row + 1]);
               g.fillRect(itemX, index + 3, 12, 6);
            }

            Fonts currentFont = Fonts.normalFont;
            // Only the row at lastIndex uses the highlight font, so the highlight stays on the
            // last valid choice even while focusIndex is -1.
            if(row == this.lastIndex) {
               currentFont = Fonts.highlightFont;
            }

            if(currentLevel.name != null) {
               currentFont.drawString(g, currentLevel.name, itemX + 20, index, 0);
            }

            // Exp takes precedence. An entry with both counts shows only exp, and one with neither
            // shows the empty label.
            if(currentLevel.expCount > 0) {
               currentFont.drawString(g, "" + currentLevel.expCount + " " + Strings.expSuffix(), itemX + this.panelWidth - 20, index, 1);
            } else if(currentLevel.goldCount > 0) {
               currentFont.drawString(g, "" + currentLevel.goldCount + " " + Strings.goldSuffix(), itemX + this.panelWidth - 20, index, 1);
            } else {
               currentFont.drawString(g, Strings.emptyLabel(), itemX + this.panelWidth - 20, index, 1);
            }
         }
      }

      // Subtracting the current translation returns the origin to 0,0 whatever was added before.
      // The full-screen clip lets the buttons draw outside the panel.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
      ButtonRenderer.drawButtons(g, this.backButton, (MenuItem)null, this.nextButton);
   }

   public void update() {
      if(this.scroller != null) {
         ScrollState state;
         // pulling far past either edge requests the neighbouring page
         if(pageCount > 1 && this.scroller.pagePending) {
            if(this.scroller.offsetY < -50) {
               this.scroller.pagePending = false;
               if(currentPage <= 0) {
                  NetClient.getInstance().sendGuildRequest((byte)(Actor.current.clan == null?1:3), (short)-1, (String)null, (byte)(pageCount - 1));
               } else {
                  NetClient.getInstance().sendGuildRequest((byte)(Actor.current.clan == null?1:3), (short)-1, (String)null, (byte)(currentPage - 1));
               }
            } else if(this.scroller.offsetY > this.scroller.maxScroll + 50) {
               this.scroller.pagePending = false;
               if(currentPage >= pageCount - 1) {
                  NetClient.getInstance().sendGuildRequest((byte)(Actor.current.clan == null?1:3), (short)-1, (String)null, (byte)0);
               } else {
                  NetClient.getInstance().sendGuildRequest((byte)(Actor.current.clan == null?1:3), (short)-1, (String)null, (byte)(currentPage + 1));
               }
            }
         }

         // Coasting after a fling. Each frame moves targetY by velocity / 100 and keeps 9/10 of
         // the velocity, stopping once its magnitude falls below 100; a velocity of 1000 moves 10,
         // then 9, then 8 pixels. offsetY copies targetY unless the target hit an end, where the
         // easing below takes over.
         if((state = this.scroller).velocity != 0 && !state.dragging) {
            if(state.vertical) {
               state.targetY += state.velocity / 100;
               if(state.targetY < 0) {
                  state.targetY = 0;
               } else if(state.targetY > state.maxScroll) {
                  state.targetY = state.maxScroll;
               } else {
                  state.offsetY = state.targetY;
               }
            } else {
               state.targetX += state.velocity / 100;
               if(state.targetX < 0) {
                  state.targetX = 0;
               } else if(state.targetX > 0) {
                  state.targetX = 0;
               } else {
                  state.offsetX = state.targetX;
               }
            }

            state.velocity = state.velocity * 9 / 10;
            if(state.velocity < 100 && state.velocity > -100) {
               state.velocity = 0;
            }
         }

         // ease the offsets toward their targets in fixed point
         if(state.offsetX != state.targetX && !state.dragging) {
            state.springX = state.targetX - state.offsetX << 2;
            state.velocityX += state.springX;
            state.offsetX += state.velocityX >> 4;
            state.velocityX &= 15;
         }

         if(state.offsetY != state.targetY && !state.dragging) {
            // Each frame adds (target - offset) * 4 to the carried remainder, moves the offset by
            // that sum / 16 and keeps the low four bits as carry, so about a quarter of the gap
            // closes per frame. Example: offsetY -80 toward 0 gives 320 and a step of 20 to -60,
            // then 240 and a step of 15 to -45.
            state.springY = state.targetY - state.offsetY << 2;
            state.velocityY += state.springY;
            state.offsetY += state.velocityY >> 4;
            state.velocityY &= 15;
         }
      }

      if(this.scrollX != this.targetX) {
         // Same scheme with a shift of 3, so about half the gap closes per frame. Sliding from 0
         // toward 205 steps by 102 with a carry of 4, then by 52 to 154.
         this.scrollForce = this.targetX - this.scrollX << 2;
         this.scrollSpeed += this.scrollForce;
         this.scrollX += this.scrollSpeed >> 3;
         this.scrollSpeed &= 15;
      }

      // Closes the last gap of under 10 pixels at once instead of easing it.
      if(Math.abs(this.targetX - this.scrollX) < 10) {
         this.scrollX = this.targetX;
      }

      if(this.scrollX >= this.panelX + this.panelWidth - 10 && this.targetX >= this.panelX + this.panelWidth - 10) {
         this.animating = false;
      }

   }

   public void handleInput() {
      // Key flags 12 and 13, or a press on the matching button, fire the items built with this
      // picker and ids 1 and 2. This runs even after the scroller is gone.
      if(this.backButton != null && (MainCanvas.keyHeld[12] || GameScreen.isButtonPressed(this.backButton))) {
         this.backButton.perform();
      }

      if(this.nextButton != null && (MainCanvas.keyHeld[13] || GameScreen.isButtonPressed(this.nextButton))) {
         this.nextButton.perform();
      }

      if(this.scroller == null) {
         return;
      }

      if(MainCanvas.hasPointerEvents) {
         ScrollState state;
         if((state = this.scroller).vertical) {
            int left = state.left;
            int top = state.top;
            int width = state.width;
            int height = state.height;
            // A press that starts inside the list area begins a drag, and once dragging the
            // pointer is tracked even outside it. A press that starts outside is ignored.
            if(MainCanvas.pointerPressed) {
               // Any touch cancels a page request still waiting from the last release.
               state.pagePending = false;
               if(state.dragging || !MainCanvas.isPointerInRect(left, top, width, height)) {
                  if(state.dragging) {
                     ++state.holdFrames;
                     // Holding still at the exact start point for more than 5 frames selects the
                     // row under the finger, unless the touch stopped a coasting list. With
                     // targetY 48 and the finger 30 pixels below the list top, (48 + 30) / 24
                     // gives row 3. lastTouch is then set to -1000 so this fires only once.
                     if(state.holdFrames > 5 && state.lastTouch == MainCanvas.pointerY && !state.hadMomentum) {
                        state.lastTouch = -1000;
                        if(state.columns > 1) {
                           int row = (state.targetY + MainCanvas.pointerY - top) / state.itemHeight;
                           int column = (state.targetX + MainCanvas.pointerX - left) / state.itemHeight;
                           state.snapIndex = row * state.columns + column;
                        } else {
                           state.snapIndex = (state.targetY + MainCanvas.pointerY - top) / state.itemHeight;
                        }
                     }

                     int delta = MainCanvas.pointerY - state.history[0];
                     // Any movement since the last frame cancels that long-press choice.
                     if(delta != 0 && state.snapIndex != -1) {
                        state.snapIndex = -1;
                     }

                     for(int h = state.history.length - 1; h > 0; --h) {
                        state.history[h] = state.history[h - 1];
                     }

                     state.history[0] = MainCanvas.pointerY;
                     // targetY stays within 0 to maxScroll while offsetY may overshoot. After
                     // release, update eases offsetY back to the clamped target.
                     state.targetY -= delta;
                     if(state.targetY < 0) {
                        state.targetY = 0;
                     }

                     if(state.targetY > state.maxScroll) {
                        state.targetY = state.maxScroll;
                     }

                     // dragging beyond the ends moves at half speed
                     if(state.offsetY < 0 || state.offsetY > state.maxScroll) {
                        delta /= 2;
                     }

                     state.offsetY -= delta;
                  }
               } else {
                  // A new drag fills the history with the start point, so the first deltas and the
                  // swipe measure zero. hadMomentum records that this touch only stopped a
                  // coasting list, which blocks tap selection, the fling and the page request for
                  // this touch.
                  for(int h = 0; h < state.history.length; ++h) {
                     state.history[h] = MainCanvas.pointerY;
                  }

                  state.lastTouch = MainCanvas.pointerY;
                  state.dragging = true;
                  state.snapIndex = -1;
                  state.hadMomentum = state.velocity != 0;
                  state.velocity = 0;
               }
            }

            if(MainCanvas.pointerReleased && state.dragging) {
               int delta = MainCanvas.pointerY - state.history[0];
               // The release flag is cleared so the release is handled only once.
               MainCanvas.pointerReleased = false;
               // Counts as a tap when the pointer moved under 20 pixels both since the last frame
               // and since the touch began. The list freezes at its current offset and snapIndex
               // uses the same row formula as the long press.
               if(MathUtil.abs(delta) < 20 && MathUtil.abs(MainCanvas.pointerY - state.lastTouch) < 20 && !state.hadMomentum) {
                  // a tap selects the item under the pointer
                  state.velocity = 0;
                  state.targetY = state.offsetY;
                  state.lastTouch = -1000;
                  if(state.columns > 1) {
                     int row = (state.targetY + MainCanvas.pointerY - top) / state.itemHeight;
                     int column = (state.targetX + MainCanvas.pointerX - left) / state.itemHeight;
                     state.snapIndex = row * state.columns + column;
                  } else {
                     state.snapIndex = (state.targetY + MainCanvas.pointerY - top) / state.itemHeight;
                  }

                  state.holdFrames = 0;
               } else if(state.snapIndex != -1 && state.holdFrames > 5) {
                  state.holdFrames = 0;
                  state.pagePending = true;
               } else if(state.snapIndex == -1 && !state.hadMomentum) {
                  state.pagePending = true;
                  // A drag released past an end aims the target back at that end instead of
                  // flinging.
                  if(state.offsetY < 0) {
                     state.targetY = 0;
                  } else if(state.offsetY > state.maxScroll) {
                     state.targetY = state.maxScroll;
                  } else {
                     // fling speed from the last few pointer moves
                     int swipe = MainCanvas.pointerY - state.history[0] + (state.history[0] - state.history[1]) + (state.history[1] - state.history[2]);
                     // The swipe sum telescopes to pointerY - history[2], the movement over the
                     // last three frames, and is cut to a fixed step. A swipe of -25 (finger
                     // moving up) gives step -10 and velocity 1000, so the list coasts forward;
                     // anything within 10 pixels gives no fling.
                     int step;
                     if(swipe > 10) {
                        step = 10;
                     } else if(swipe < -10) {
                        step = -10;
                     } else {
                        step = 0;
                     }

                     state.velocity = -step * 100;
                  }
               }

               state.dragging = false;
               state.holdFrames = 0;
               MainCanvas.pointerReleased = false;
            }

            new FrameTick();
         } else {
            // Mirrors the vertical branch on pointerX, except that targetX is held at 0 and no
            // page request is raised.
            int left = state.left;
            int top = state.top;
            int width = state.width;
            int height = state.height;
            if(MainCanvas.pointerPressed) {
               if(state.dragging || !MainCanvas.isPointerInRect(left, top, width, height)) {
                  if(state.dragging) {
                     ++state.holdFrames;
                     if(state.holdFrames > 5 && state.lastTouch == MainCanvas.pointerX && !state.hadMomentum) {
                        state.lastTouch = -1000;
                        state.snapIndex = (state.targetX + MainCanvas.pointerX - left) / state.itemHeight;
                     }

                     int delta = MainCanvas.pointerX - state.history[0];
                     if(delta != 0 && state.snapIndex != -1) {
                        state.snapIndex = -1;
                     }

                     for(int h = state.history.length - 1; h > 0; --h) {
                        state.history[h] = state.history[h - 1];
                     }

                     state.history[0] = MainCanvas.pointerX;
                     state.targetX -= delta;
                     if(state.targetX < 0) {
                        state.targetX = 0;
                     }

                     if(state.targetX > 0) {
                        state.targetX = 0;
                     }

                     if(state.offsetX < 0 || state.offsetX > 0) {
                        delta /= 2;
                     }

                     state.offsetX -= delta;
                  }
               } else {
                  for(int h = 0; h < state.history.length; ++h) {
                     state.history[h] = MainCanvas.pointerX;
                  }

                  state.lastTouch = MainCanvas.pointerX;
                  state.dragging = true;
                  state.snapIndex = -1;
                  state.hadMomentum = state.velocity != 0;
                  state.velocity = 0;
               }
            }

            if(MainCanvas.pointerReleased && state.dragging) {
               int delta = MainCanvas.pointerX - state.history[0];
               MainCanvas.pointerReleased = false;
               if(MathUtil.abs(delta) < 20 && MathUtil.abs(MainCanvas.pointerX - state.lastTouch) < 20 && !state.hadMomentum) {
                  state.velocity = 0;
                  state.targetX = state.offsetX;
                  state.lastTouch = -1000;
                  state.snapIndex = (state.targetX + MainCanvas.pointerX - left) / state.itemHeight;
                  state.holdFrames = 0;
               } else if(state.snapIndex != -1 && state.holdFrames > 5) {
                  state.holdFrames = 0;
               } else if(state.snapIndex == -1 && !state.hadMomentum) {
                  if(state.offsetX < 0) {
                     state.targetX = 0;
                  } else if(state.offsetX > 0) {
                     state.targetX = 0;
                  } else {
                     int swipe = MainCanvas.pointerX - state.history[0] + (state.history[0] - state.history[1]) + (state.history[1] - state.history[2]);
                     int step;
                     if(swipe > 10) {
                        step = 10;
                     } else if(swipe < -10) {
                        step = -10;
                     } else {
                        step = 0;
                     }

                     state.velocity = -step * 100;
                  }
               }

               state.dragging = false;
               state.holdFrames = 0;
               MainCanvas.pointerReleased = false;
            }

            new FrameTick();
         }

         // snapIndex becomes the keyboard focus, so a touch that selected nothing leaves
         // focusIndex at -1 and lastIndex unchanged.
         this.focusIndex = this.scroller.snapIndex;
      }

      // Key flag 2 moves focus one row up, and the flag is cleared at once so one press moves one
      // row. Going above row 0 (including from the unfocused -1) asks for the previous page on a
      // multi-page list, wrapping to the last page, and returns before lastIndex and the other key
      // flags are touched. On a single page, focus wraps to the last row.
      if(MainCanvas.keyHeld[2]) {
         MainCanvas.keyHeld[2] = false;
         --this.focusIndex;
         if(this.focusIndex < 0) {
            if(pageCount > 1) {
               if(currentPage <= 0) {
                  NetClient.getInstance().sendGuildRequest((byte)(Actor.current.clan == null?1:3), (short)-1, (String)null, (byte)(pageCount - 1));
               } else {
                  NetClient.getInstance().sendGuildRequest((byte)(Actor.current.clan == null?1:3), (short)-1, (String)null, (byte)(currentPage - 1));
               }

               return;
            }

            this.focusIndex = this.itemCount - 1;
         }

         this.scroller.focusOn(this.focusIndex * this.scroller.itemHeight);
      }

      // Key flag 8 mirrors this downward. Past the last row it requests the next page, wrapping to
      // page 0, or wraps focus to row 0 when there is only one page.
      if(MainCanvas.keyHeld[8]) {
         MainCanvas.keyHeld[8] = false;
         ++this.focusIndex;
         if(this.focusIndex > this.itemCount - 1) {
            if(pageCount > 1) {
               if(currentPage >= pageCount - 1) {
                  NetClient.getInstance().sendGuildRequest((byte)(Actor.current.clan == null?1:3), (short)-1, (String)null, (byte)0);
               } else {
                  NetClient.getInstance().sendGuildRequest((byte)(Actor.current.clan == null?1:3), (short)-1, (String)null, (byte)(currentPage + 1));
               }

               return;
            }

            this.focusIndex = 0;
         }

         this.scroller.focusOn(this.focusIndex * this.scroller.itemHeight);
      }

      if(this.focusIndex != -1 && this.focusIndex < this.itemCount) {
         this.lastIndex = this.focusIndex;
      }

      MainCanvas.clearKeyFlags();
      MainCanvas.clearKeyHeld();
   }

   /**
    * Action 2 only slides the panel out. Action 1 also submits the entry at lastIndex: its iconId
    * goes to sendGuildRequest with code 2 and playerName when the current actor has no clan,
    * otherwise with code 4 and an empty string, and the page byte is -1 in both cases.
    */
   public void onAction(int actionId, Object data) {
      if(actionId == 2) {
         this.clearScroller();
      }

      if(actionId == 1 && this.lastIndex >= 0) {
         this.clearScroller();
         if(Actor.current.clan == null) {
            NetClient.getInstance().sendGuildRequest((byte)2, ((Level)Level.levels.elementAt(this.lastIndex)).iconId, this.playerName, (byte)-1);
         } else {
            NetClient.getInstance().sendGuildRequest((byte)4, ((Level)Level.levels.elementAt(this.lastIndex)).iconId, "", (byte)-1);
         }
      }

   }

   static {
      // swatch colours, indexed like colorNames
      colorPalette = new int[]{0, 16777215, 16580535, 16187136, 16765814, 16756224, 10447872, 16739693, 16715021, 11666950, 11141027, 5308227, 1167362, 10335999, 5078015, 70112, 11008767, 2618111, 53212, 14657791, 12603903, 9769952, 12500670, 6250335, 0};
      // Both arrays have 25 entries. render reads the palette from index 1, so the empty first
      // name and its colour never appear as a row swatch.
      colorNames = new String[]{"", "Trắng", "Vàng nhạt", "Vàng đậm", "Cam nhạt", "Cam", "Nâu", "Đỏ nhạt", "Đỏ", "Đỏ đậm", "Lá cây nhạt", "Lá cây", "Lác cây đậm", "Dương nhạt", "Dương", "Dương đậm", "Xanh dạ nhạt", "Xanh dạ", "Xanh dạ đậm", "Tím nhạt", "Tím", "Tím đậm", "Xám nhạt", "Xám đậm", "Đen"};
   }
}
