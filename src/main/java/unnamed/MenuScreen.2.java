package unnamed;
import javax.microedition.lcdui.Image;

public final class MenuScreen implements Renderable {
	public int listX;		private int panelX;
	private int panelY;
	public int panelWidth;	public int panelWidth2;
	public int panelHeight;	private int panelHeight2;
	private int rowHeight;
	public int cursorX;		private int selectedIndex;
	public int scrollOffset;private int maxScroll;
	private int[] scrollPositions, recentPositions = new int[3];
	public int currentTab;	public int selectedIndex2;
	private int[] tabValues;
	public Card[] equipSlots;
	public Item2[] equippedItems;
	public int itemCount;
	private int[] rowHeights;
	private static Image iconImage = MainCanvas.loadResourceImage("/gui/icon.png");
	private boolean dirty, locked;
	public boolean expanded;
	private boolean dragging;
	private boolean hadMomentum;
	private boolean allowNone;
	private int lastSelected;
	public byte maxLevel;
	public byte pageIndex;
	public static int barWidth;
	private String[] chatLines;
	private ItemList menuItems;
	public ItemList descLabel;
	public ItemList actionMenu = new ItemList("");
    private int cycleCounter;
    private int flingVelocity;
    private int selectedHeight;
    private int collapsedHeight;
    private String[][] currentItems;
    private static String[][] tabLabels = {{"R\u01b0\u01a1ng", "\u0110\u1ed3"}, {"Ba l\u00f4", ""}, {"H\u00e0nh", "Trang"}};
    public int[] itemCounts;
    public int[] levelCounts;
    public int[] itemIds;
    public int chatIndex;
	private int moveDelta;
	private int moveVelocity;
	
	private void handleInput() {
		boolean moved = false;
		int index;
		// action bar of the expanded row: keys cycle the highlighted action, taps run it
		actionCheck:
		if(expanded) {
			// Tab 22 ignores the action bar while locked; the other checks keep elementAt from
			// running on an empty or missing list.
			if(expanded && selectedIndex != -1 && menuItems != null && menuItems.size() != 0 && (currentTab != 22 || !locked)) {
				if(MainCanvas.keyHeld[6]) {
					dragStartY++;
					if(dragStartY >= menuItems.size()) {
						dragStartY = 0;
					}
					MainCanvas.keyHeld[6] = false;
				}
	
				if(MainCanvas.keyHeld[4]) {
					dragStartY--;
					if(dragStartY < 0) {
						dragStartY = menuItems.size() - 1;
					}
					MainCanvas.keyHeld[4] = false;
				}
	
				// With no highlighted action (-1) the select keys run the first one.
				if(MainCanvas.keyHeld[12] || MainCanvas.keyHeld[5]) {
					if(dragStartY == -1) {
						dragStartY = 0;
					}
					((MenuItem)menuItems.elementAt(dragStartY)).run();
				}
	
				if(MainCanvas.pointerReleased) {
					index = menuItems.size();
					int offset = listX + dragStart;
					for(int i = 0; i < index; ++i) {
						int yOffset = listBaseY;
						if(currentTab != 28 && currentTab != 29) {
							yOffset -= scrollOffset;
						}
	
						// Action buttons are 42 by 24 px, laid out left to right with a dragStart
						// gap before each one.
						if(MainCanvas.isPointerInRect(offset, yOffset, 42, 24)) {
							((MenuItem)menuItems.elementAt(i)).run();
							MainCanvas.pointerReleased = false;
							MainCanvas.clearKeyFlags();
							MainCanvas.clearKeyHeld();
							MainCanvas.resetPointerState();
							// The labelled break leaves only the action-bar block; the rest of
							// handleInput still runs for this frame.
							break actionCheck;
						}
						offset += dragStart + 42;
					}
	
					// A tap inside the panel that hit no action button collapses the expanded row.
					if(MainCanvas.isPointerInRect(listX, 0, panelWidth, panelHeight) && expanded) {
						expanded = false;
						if(cursorX > maxScroll) {
							cursorX = maxScroll;
						}
						selectedIndex = -1;
						openGemSocketMenu = 0;
						dragLastX = 0;
						dragging = false;
						MainCanvas.pointerReleased = false;
						MainCanvas.clearKeyFlags();
						MainCanvas.clearKeyHeld();
						MainCanvas.resetPointerState();
					}
				}
	
				if(MainCanvas.pointerPressed) {
					index = menuItems.size();
					int offset = listX + dragStart;
					for(int i = 0; i < index; ++i) {
						if(MainCanvas.isPointerInRect(offset, listBaseY - cursorX, 42, 24)) {
							dragStartY = i;
							break actionCheck;
						}
						offset += dragStart + 42;
					}
				}
	
				// On touch devices the highlighted action is cleared every frame unless a press
				// above matched a button.
				if(MainCanvas.hasPointerEvents) {
					dragStartY = -1;
				}
			}
		}
        if(MainCanvas.keyHeld[2]) {
        	moved = true;
        	if(currentTab != 0) {
        		selectedIndex--;
        		// On tab 8 a row whose Label id is -1 is skipped, so keys never stop on it; going
        		// down the skip only applies before the last row.
        		if(selectedIndex > 0 && currentTab == 8 && ((Label)descLabel.elementAt(selectedIndex)).id == -1) {
        			selectedIndex--;
	            }
        		if(selectedIndex < 0) {
        			selectedIndex = itemCount - 1;
        			// wrapping past the first row switches to the previous page
        			if(currentTab == 21 && selectedIndex2 == 2 && maxLevel > 1) {
        				if(pageIndex <= 0) {
        					NetClient.getInstance().setPage((byte)(maxLevel - 1));
        				} else {
        					NetClient.getInstance().setPage((byte)(pageIndex - 1));
        				}

   						// Consume the key and return, since the page change replaces the list and
   						// the selection state below should not be updated.
   						MainCanvas.keyHeld[2] = false;
						return;
        			}
        			
        			// Where no selection is allowed, wrapping upward leaves nothing selected
        			// instead of the last row.
        			if(allowNone) {
        				selectedIndex = -1;
        			}
        		}
        	} else {
        		// Tab 0 keeps an expanded first row in place; wrapping past the top while in the
        		// side panel steps the item's count down by one, and after 0 wraps to itemCounts -
        		// 1.
        		if(!expanded || selectedIndex != 0) {
        			selectedIndex--;
        		}
        		if(selectedIndex < 0) {
        			if(selectedIndex2 < Actor.itemLabels.length && equals(MainCanvas.sidePanel) && itemCounts[selectedIndex2] > 1) {
        				if(levelCounts[selectedIndex2] <= 0) {
        					NetClient.getInstance().setItemCount((byte)itemIds[selectedIndex2], (byte)(itemCounts[selectedIndex2] - 1));
        				} else {
        					NetClient.getInstance().setItemCount((byte)itemIds[selectedIndex2], (byte)(levelCounts[selectedIndex2] - 1));
        				}

						MainCanvas.keyHeld[2] = false;
						return;
        			}
        			
        			selectedIndex = itemCount - 1;
        			if(allowNone) {
        				selectedIndex = -1;
        			}
        		}
        	}

			// Store the new row for this sub-tab, then collapse it and clamp the scroll.
			rowHeights[selectedIndex2] = selectedIndex;
			lastSelected = 0;
			expanded = false;
			selectedHeight = rowHeight;
			if(cursorX > maxScroll) {
				cursorX = maxScroll;
			}

			openGemSocketMenu = 0;
			dragLastX = 0;
			selectedHeight = rowHeight;
			prepareItemList();
			MainCanvas.keyHeld[2] = false;
		} else if(MainCanvas.keyHeld[8]) {
        	moved = true;
        	if(currentTab != 0) {
        		selectedIndex++;
        		if(currentTab == 8 && selectedIndex < descLabel.size() - 1 && ((Label)descLabel.elementAt(selectedIndex)).id == -1) {
        			selectedIndex++;
	            }
        		if(selectedIndex > itemCount - 1) {
        			// wrapping past the last row switches to the next page
        			if(currentTab == 21 && selectedIndex2 == 2 && maxLevel > 1) {
        				// Pages run 0..maxLevel-1 and wrap at both ends.
        				if(pageIndex >= maxLevel - 1) {
        					NetClient.getInstance().setPage((byte)0);
        				} else {
        					NetClient.getInstance().setPage((byte)(pageIndex + 1));
        				}
            			
						MainCanvas.keyHeld[8] = false;
						return;
        			}
        			
        			selectedIndex = 0;
        		}
        	} else {
        		if(!expanded || selectedIndex != itemCount - 1) {
        			selectedIndex++;
        		}
        		if(selectedIndex > itemCount - 1) {
        			if(selectedIndex2 < Actor.itemLabels.length && equals(MainCanvas.sidePanel) && itemCounts[selectedIndex2] > 1) {
        				// Counts run 0..itemCounts-1; stepping up from the top wraps to 0.
        				if(levelCounts[selectedIndex2] >= itemCounts[selectedIndex2] - 1) {
        					NetClient.getInstance().setItemCount((byte)itemIds[selectedIndex2], (byte)0);
        				} else {
        					NetClient.getInstance().setItemCount((byte)itemIds[selectedIndex2], (byte)(levelCounts[selectedIndex2] + 1));
        				}
        				
                		MainCanvas.keyHeld[8] = false;
						return;
					}
        			selectedIndex = 0;
        		}
        	}

			rowHeights[selectedIndex2] = selectedIndex;
			lastSelected = 0;
			expanded = false;
			selectedHeight = rowHeight;
			if(cursorX > maxScroll) {
				cursorX = maxScroll;
			}

			openGemSocketMenu = 0;
			dragLastX = 0;
			prepareItemList();
			MainCanvas.keyHeld[8] = false;
		}

		if(moved) {
			// Centre the selected row in the viewport, then clamp to 0..maxScroll. Example:
			// rowHeight 24, panelHeight2 120, row 10 gives 240 - 60 = 180 before clamping.
			cursorX = selectedIndex * rowHeight - panelHeight2 / 2;
			if(cursorX > maxScroll) {
				cursorX = maxScroll;
			}

			if(cursorX < 0) {
				cursorX = 0;
			}

			// At the first row the visible offset snaps to the target at once instead of catching
			// up gradually.
			if(selectedIndex == itemCount || selectedIndex == 0) {
				scrollOffset = cursorX;
			}
		}

		if(MainCanvas.pointerPressed) {
			dirty = false;
			if(!dragging && MainCanvas.isPointerInRect(panelX, panelY, panelWidth2, panelHeight2)) {
				// Seed every sample with the press position so the first move and the fling
				// estimate see no jump.
				for(index = 0; index < recentPositions.length; ++index) {
					recentPositions[index] = MainCanvas.pointerY;
				}

				collapsedHeight = MainCanvas.pointerY;
				dragging = true;
				// Remember whether a fling was in progress so this press only stops it and is not
				// taken as a tap or long press on release.
				hadMomentum = flingVelocity != 0;
				flingVelocity = 0;
			} else if(dragging && !expanded) {
    			moveDelta++;
				int deltaY;
				// holding still on a row selects it
				if(moveDelta > 5 && collapsedHeight == MainCanvas.pointerY && !hadMomentum) {
					// Row under the pointer in content coordinates. Example: cursorX 48, pointer
					// 30 px below panelY, rowHeight 24 gives row 3; a row at or past itemCount
					// means nothing is selected.
					selectedIndex = (cursorX + MainCanvas.pointerY - panelY) / rowHeight;
					if(selectedIndex >= itemCount) {
						selectedIndex = -1;
					}

					updateSelectionFromPointer();
					openGemSocketMenu = 0;
					dragLastX = 0;
					if(cursorX > maxScroll) {
						cursorX = maxScroll;
					}

					expanded = false;
				}

				if((deltaY = MainCanvas.pointerY - recentPositions[0]) != 0) {
					if(selectedIndex != -1) {
						selectedIndex = -1;
						lastSelected = -1;
					}
				}

				// Shift the sample history so recentPositions[0] is always the newest pointer Y.
				for(index = recentPositions.length - 1; index > 0; --index) {
					recentPositions[index] = recentPositions[index - 1];
				}

				recentPositions[0] = MainCanvas.pointerY;
				cursorX -= deltaY;
				if(cursorX < 0) {
					cursorX = 0;
				}

				if(cursorX > maxScroll) {
					cursorX = maxScroll;
				}

				// While the visible offset is outside 0..maxScroll the drag moves it at half
				// speed, giving a rubber-band feel; cursorX itself is already clamped above.
				if(scrollOffset < 0 || scrollOffset > maxScroll) {
					deltaY /= 2;
				}

				scrollOffset -= deltaY;
			}
		}

		if(MainCanvas.pointerReleased && dragging) {
			index = MainCanvas.pointerY - recentPositions[0];
			MainCanvas.pointerReleased = false;
			// A release within 20 px of both the last sample and the press point counts as a tap
			// rather than a drag.
			if(MathUtil.abs(index) < 20 && MathUtil.abs(MainCanvas.pointerY - collapsedHeight) < 20) {
				flingVelocity = 0;
				cursorX = scrollOffset;
				collapsedHeight = -1000;
				if(!expanded) {
					// A tap on a collapsed list selects and expands the row under it; a tap past
					// the last row selects nothing.
					selectedIndex = (cursorX + MainCanvas.pointerY - panelY) / rowHeight;
					expanded = true;
					if(selectedIndex >= itemCount) {
						selectedIndex = -1;
						expanded = false;
						if(cursorX > maxScroll) {
							cursorX = maxScroll;
						}
						openGemSocketMenu = 0;
						dragLastX = 0;
					}

					updateSelectionFromPointer();
					moveDelta = 0;
					cycleCounter = 1;
					openGemSocketMenu = 0;
					dragLastX = 0;
				} else {
					// A tap while expanded runs the action button under it, on tab 22 only if not
					// locked; a tap that misses every button collapses the row.
					if(currentTab == 22) {
						if(!locked && menuItems != null) {
							index = menuItems.size();
							int offset = listX + dragStart;
							for(int i = 0; i < index; ++i) {
								if(MainCanvas.isPointerInRect(offset, listBaseY - cursorX, 42, 24)) {
									((MenuItem)menuItems.elementAt(i)).run();
									MainCanvas.pointerReleased = false;
									MainCanvas.clearKeyFlags();
									MainCanvas.clearKeyHeld();
									MainCanvas.resetPointerState();
									dragging = false;
									moveDelta = 0;
									MainCanvas.pointerReleased = false;
									return;
								}
								offset += dragStart + 42;
							}
						}
					} else if(menuItems != null) {
						index = menuItems.size();
						int countItems = listX + dragStart;
						for(int i = 0; i < index; ++i) {
							if(MainCanvas.isPointerInRect(countItems, listBaseY - cursorX, 42, 24)) {
								((MenuItem)menuItems.elementAt(i)).run();
			    				MainCanvas.pointerReleased = false;
			    				MainCanvas.clearKeyFlags();
			    				MainCanvas.clearKeyHeld();
			    				MainCanvas.resetPointerState();
								dragging = false;
								moveDelta = 0;
								MainCanvas.pointerReleased = false;
								return;
			                }
							countItems += dragStart + 42;
			            }
					}
					selectedIndex = -1;
			        expanded = false;
			        if(cursorX > maxScroll) {
			        	cursorX = maxScroll;
			        }
			        openGemSocketMenu = 0;
			        dragLastX = 0;
            	}
			} else if(selectedIndex != -1 && moveDelta > 5) {
				dirty = true;
				moveDelta = 0;
				cycleCounter = 1;
				openGemSocketMenu = 0;
				dragLastX = 0;
			} else if(selectedIndex == -1 && !hadMomentum) {
				dirty = true;
				if(scrollOffset < 0) {
					cursorX = 0;
				} else if(scrollOffset > maxScroll) {
					cursorX = maxScroll;
				} else {
					// fling speed from the last few pointer samples
					int deltaY = MainCanvas.pointerY - recentPositions[0] + (recentPositions[0] - recentPositions[1]) + (recentPositions[1] - recentPositions[2]);
					int step;
					if(deltaY > 10) {
						step = 10;
					} else if(deltaY < -10) {
						step = -10;
					} else {
						step = 0;
					}
					flingVelocity = -step * 100;
				}
			}
			dragging = false;
			moveDelta = 0;
			MainCanvas.pointerReleased = false;
		}

		}
	
    public final void resetSelection() {
        itemCount = 0;
        if(equippedItems != null) {
        	itemCount = equippedItems.length;
        	new StringBuffer("currListLent= ").append(equippedItems.length);
        	MathUtil.reset();
        	selectedIndex = MainCanvas.hasPointerEvents ? -1 : 0;
		}
        
		// Touch devices start with no row selected; key devices start on row 0.
		selectedIndex = MainCanvas.hasPointerEvents ? -1 : 0;
		layout();
    }

	public void layout() {
		// Largest scroll offset, never negative. Example: 10 rows of 24 px in a 120 px panel gives
		// 120.
		maxScroll = itemCount * rowHeight - panelHeight2;
		if(maxScroll < 0) {
			maxScroll = 0;
		}

		// Restore this sub-tab's saved scroll, clamped into 0..maxScroll.
		cursorX = scrollOffset = scrollPositions[selectedIndex2];
		if(scrollOffset < 0) {
			cursorX = 0;
			scrollOffset = 0;
		}

		if(scrollOffset > maxScroll) {
			scrollOffset = cursorX = maxScroll;
		}
		selectedIndex = MainCanvas.hasPointerEvents ? -1 : 0;
		MathUtil.reset();
		expanded = false;
		openGemSocketMenu = 0;
		dragLastX = 0;
        if(cursorX > maxScroll) {
        	cursorX = maxScroll;
        }
	}

	public final void setupMenu() {
		allowNone = false;
		rowHeight = 24;
		// The last sub-tab with no side item lists the slot labels plus 7 extra rows; other
		// indexes are capped at the last label group.
		if(selectedIndex2 == currentItems.length - 1 && MainCanvas.sideItem == null) {
			itemCount = Actor.slotLabels.length + 7;
		} else {
			if(selectedIndex2 > Actor.itemLabels.length - 1) {
				selectedIndex2 = Actor.itemLabels.length - 1;
			}
			itemCount = Actor.itemLabels[selectedIndex2].length;
		}
		if(MainCanvas.hasPointerEvents) {
			selectedIndex = -1;
		} else {
			selectedIndex = 0;
		}
		cursorX = 0;
		scrollOffset = 0;
		layout();
	}

    private void setupItems() {
        itemCount = 7 + Actor.slotLabels.length;
        layout();
    }

	private void setupSubItems() {
		if(selectedIndex2 == 0) {
			itemCount = Actor.categoryA.length;
		} else {
			itemCount = Actor.categoryB.length;
		}
		layout();
	}

    private void setupAllItems() {
        if(selectedIndex2 == 0) {
            itemCount = Actor.categoryA.length;
        } else if(selectedIndex2 == 1) {
            itemCount = Actor.categoryB.length;
        } else {
    		itemCount = 7 + Actor.slotLabels.length;
        }
        layout();
    }

	public final void initChat() {
		chatIndex = 0;

		// The first entry is a fixed header with id -9999 and empty text, so the list always has
		// at least one row.
		if(actionMenu.size() == 0) {
			ChatMessage chat = new ChatMessage();
			chat.id = -9999;
			chat.name = "Chat th\u1EBF gi\u1EDBi";
			chat.text = "";
			actionMenu.addElement(chat);
		}

		itemCount = actionMenu.size();
		layout();

		if(actionMenu.size() > 0) {
			chatLines = new String[actionMenu.size()];
			for(int i = 0; i < actionMenu.size(); ++i) {
				String[] text;
				if(i == 0) {
					text = new String[]{""};
				} else {
					// Only the first wrapped line of each message is kept, wrapped 10 px narrower
					// than the bar.
					text = Fonts.wrapper.wrap(((ChatMessage) actionMenu.elementAt(i)).text, barWidth - 10);
				}

				chatLines[i] = text[0];
			}
		}
	}

	public static Image[] cachedImages;
	private int openGemSocketMenu;
	private int dragStart;
	private int dragStartY;
	private int dragLastX;
	private int listBaseY;
	public String statusText = "";
	private int moveVelocity2;

}
