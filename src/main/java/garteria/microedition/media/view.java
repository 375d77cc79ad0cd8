/*
 * Draws and drives a full-screen list on a canvas that behaves like an MIDP List. Items are kept
 * in parallel string, image and font arrays, plus a checked array used only for list type 2, and
 * paint draws the visible page with a cursor box, a title, soft-key labels and a position counter.
 * Key codes go to KeyPressed, which moves the cursor through topIndex and cursorRow, toggles or
 * selects items, opens a pop-up command menu and sends commands to the registered listener. Edits
 * such as append, insert and delete keep the arrays in step, enlarge them through grow and call
 * repaint.
 */
package garteria.microedition.media;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import teldetec.microedition.lcdui.Canvas;

public class view extends Canvas {

	private String[] items;

	private Image[] images;

	private Font[] fonts;

	/**
	 * Check flags for list type 2 only; for the other types this stays null, so every access is
	 * guarded by a listType == 2 test.
	 */
	private boolean[] checked;

	/**
	 * Index of the first item shown on screen; the item under the cursor is topIndex + cursorRow -
	 * 1.
	 */
	private int topIndex;

	/**
	 * One-based row of the cursor within the visible page, kept between 1 and pageSize by the key
	 * handlers.
	 */
	private int cursorRow;

	private int count;

	private int fitPolicy;

	private int listType;

	/**
	 * Highlighted entry of the open menu, from 0 to commands.size() - 2. Entry 0 stands for
	 * command 0 and entry k above 0 stands for command k + 1, because command 1 stays on the right
	 * soft key.
	 */
	private int menuIndex;

	/**
	 * Chosen item for list type 1, which paint marks with a filled circle.
	 */
	private int selectedIndex;

	private CommandListener commandListener;
	
	/**
	 * Commands in the order they were added: element 0 is shown on the left soft key, element 1 on
	 * the right, and any further ones appear only in the pop-up menu.
	 */
	private Vector commands;

	public static final Command SELECT_COMMAND = List.SELECT_COMMAND;

	private Command selectCommand;

	private String title;

	private static final Font defaultFont = Font.getDefaultFont();

	/**
	 * Number of rows that fit between the title and the bottom labels. It is set once in
	 * initialize, so the cursor paging uses the screen height at construction time.
	 */
	private int pageSize;

	/**
	 * While true, the arrow and select keys drive the command menu instead of the list.
	 */
	private boolean menuOpen;

	public view(String title, int listType) {
		// Validates the type and sets up title, commands and paging before the storage arrays are
		// made, starting with room for 20 items.
		initialize(title, listType);
		items = new String[20];
		fonts = new Font[20];
		images = new Image[20];
		if (listType == 2) {
			checked = new boolean[20];
		}
		count = 0;
	}

	private void initialize(String title, int listType) {
		// Accepts only the values of List.EXCLUSIVE (1), List.MULTIPLE (2) and List.IMPLICIT (3).
		if (!(listType == 1 || listType == 2 || listType == 3)) {
			throw new IllegalArgumentException();
		}
		this.listType = listType;
		// Stores an empty title for null. The following setTitle ignores null, so this assignment
		// is what keeps title non-null for paint.
		this.title = (title == null) ? "" : title;
		setTitle(title);
		setFullScreenMode(true);
		selectCommand = SELECT_COMMAND;
		this.commands = new Vector();
		// Example: a 320-pixel-high screen with a 16-pixel font gives (320 - 32) / 19 = 15 rows.
		this.pageSize = (this.getHeight() - (defaultFont.getHeight() << 1))
				/ (defaultFont.getHeight() + 3);
		this.cursorRow = 1;
	}

	public view(String title, int listType, String[] items, Image[] images) {
		initialize(title, listType);
		if (items == null) {
			throw new NullPointerException();
		}
		// Keeps the caller's array as storage, so edits write into it until grow replaces it.
		this.items = items;
		count = items.length;
		if (images == null) {
			this.images = new Image[count];
		} else {
			if (images.length != count) {
				throw new IllegalArgumentException();
			}
			this.images = images;
		}
		fonts = new Font[count];
		for (int i = items.length - 1; i >= 0; i--) {
			fonts[i] = defaultFont;
		}
		if (listType == 2) {
			checked = new boolean[count];
		}
	}

	/**
	 * Returns the new item's index, or -1 with nothing added when the string is null.
	 */
	public int append(String stringPart, Image imagePart) {
		if (stringPart != null) {
			// Grows while one slot is still free, so there is always room for the write that
			// follows.
			if (count >= (items.length - 1)) {
				grow();
			}
			items[count] = stringPart;
			images[count] = imagePart;
			fonts[count] = defaultFont;
			if (listType == 2) {
				checked[count] = false;
			}
			repaint();
			return count++;
		} else {
			return -1;
		}
	}

	public void delete(int elementNum) {
		if (elementNum < count && elementNum >= 0) {
			System.arraycopy(items, elementNum + 1, items, elementNum, count
					- elementNum - 1);
			System.arraycopy(images, elementNum + 1, images, elementNum, count
					- elementNum - 1);
			System.arraycopy(fonts, elementNum + 1, fonts, elementNum, count
					- elementNum - 1);
			if (listType == 2) {
				System.arraycopy(checked, elementNum + 1, checked, elementNum,
						count - elementNum - 1);
			}
			count--;
		}
		// Pulls the cursor back when it now points past the last item, for example after the last
		// row was deleted.
		if (topIndex + cursorRow > count) {
			moveUp();
		}
		repaint();
	}

	public void deleteAll() {
		count = 0;
		topIndex = 0;
		cursorRow = 1;
	}

	public int getFitPolicy() {
		return fitPolicy;
	}

	public Font getFont(int elementNum) {
		return fonts[elementNum];
	}

	public Image getImage(int elementNum) {
		return images[elementNum];
	}

	/**
	 * For type 2, copies every flag into the caller's array and returns how many are true. For the
	 * other types it marks only the current selection and returns 1.
	 */
	public int getSelectedFlags(boolean[] selectedArray_return) {
		if (listType == 2) {
			int size = 0;
			for (int i = 0; i < count; i++) {
				if (selectedArray_return[i] = checked[i]) {
					size++;
				}
			}
			return size;
		} else {
			selectedArray_return[getSelectedIndex()] = true;
			return 1;
		}
	}

	public int getSelectedIndex() {
		if (listType == 3) {
			// An implicit list has no stored selection; the item under the cursor is the
			// selection.
			return topIndex + cursorRow - 1;
		} else if (listType == 1) {
			return selectedIndex;
		} else {
			return -1;
		}
	}

	public String getString(int elementNum) {
		return (elementNum >= 0 && elementNum < count) ? items[elementNum]
				: null;
	}

	public void insert(int elementNum, String stringPart, Image imagePart) {

		// Any index at or past the end appends. A negative index is treated as 0, and the other
		// items shift up one slot from the end.
		if (elementNum >= count) {
			append(stringPart, imagePart);
		} else if (stringPart != null) {
			if (elementNum < 0) {
				elementNum = 0;
			}
			if (count >= items.length - 1) {
				grow();
			}
			for (int i = count; i > elementNum; i--) {
				items[i] = items[i - 1];
				fonts[i] = fonts[i - 1];
				images[i] = images[i - 1];
				if (listType == 2) {
					checked[i] = checked[i - 1];
				}
			}
			count++;
			items[elementNum] = stringPart;
			fonts[elementNum] = defaultFont;
			images[elementNum] = imagePart;
			if (listType == 2) {
				checked[elementNum] = false;
			}
		}
		repaint();
	}

	public boolean isSelected(int elementNum) {
		if (listType == 2) {
			return checked[elementNum];
		} else if (getSelectedIndex() == elementNum) {
			return true;
		} else {
			return false;
		}
	}

	public void removeCommand(Command cmd) {
		// Clearing the select command stops the select key and digit keys from firing it.
		if (cmd == selectCommand) {
			selectCommand = null;
		}
		commands.removeElement(cmd);
	}

	public void set(int elementNum, String stringPart, Image imagePart) {
		if (elementNum >= 0 && elementNum < count && stringPart != null) {
			items[elementNum] = stringPart;
			images[elementNum] = imagePart;
			repaint();
		}
	}

	public void setFitPolicy(int fitPolicy) {
		if (fitPolicy == 0 || fitPolicy == 1 || fitPolicy == 2) {
			this.fitPolicy = fitPolicy;
		} else {
			throw new IllegalArgumentException();
		}
	}

	public void setFont(int elementNum, Font font) {
		if (elementNum >= 0 && elementNum < count && font != null) {
			fonts[elementNum] = font;
			repaint();
		}
	}

	public void setSelectCommand(Command cmd) {
		if (listType != 2) {
			selectCommand = cmd;
		}
	}

	public void setSelectedFlags(boolean[] selectedArray) {
		if (listType == 2) {
			for (int i = 0; i < count; i++) {
				checked[i] = selectedArray[i];
			}
		}
	}

	public void setSelectedIndex(int elementNum, boolean selected) {
		if (elementNum < count) {
			// For type 2 only a true flag is stored. For type 3 the item is scrolled to the top
			// row under the cursor.
			if (listType == 2 && selected) {
				checked[elementNum] = selected;
			} else if (listType == 1) {
				selectedIndex = elementNum;
			} else {
				cursorRow = 1;
				topIndex = elementNum;
			}
		}
		repaint();
	}

	public int size() {
		return count;
	}

	public void addCommand(Command cmd) {
		if (cmd != null) {
			// Null and duplicate commands are ignored, so the position of each command, and with
			// it the soft key it lands on, is fixed when it is first added.
			if (!commands.contains(cmd)) {
				commands.addElement(cmd);
				repaint();
			}
		}
	}

	public void setCommandListener(CommandListener l) {
		commandListener = l;
	}

	private void grow() {
		// Example: 20 slots become 50. Only the first count entries are copied.
		int newSize = (items.length << 1) + 10;

		String[] newItems = new String[newSize];
		System.arraycopy(items, 0, newItems, 0, count);
		items = newItems;

		Font[] newFonts = new Font[newSize];
		System.arraycopy(fonts, 0, newFonts, 0, count);
		fonts = newFonts;

		Image[] newImages = new Image[newSize];
		System.arraycopy(images, 0, newImages, 0, count);
		images = newImages;

		if (listType == 2) {
			boolean[] newChecked = new boolean[newSize];
			System.arraycopy(checked, 0, newChecked, 0, count);
			checked = newChecked;
		}
	}

	public void keyRepeated(int keyCode) {
		KeyPressed(keyCode);
	}

	/**
	 * Reached from keyRepeated. Negative codes select the menu and cursor actions below, and 49 to
	 * 57 are the characters '1' to '9'.
	 */
	public void KeyPressed(int keyCode) {
		switch (keyCode) {
		case -7:
			// With the menu open this key only closes it; otherwise it fires command 1, the right
			// soft-key command.
			if (menuOpen) {
				menuOpen = false;
			} else {
				if (commandListener != null && commands.size() > 1) {
					commandListener.commandAction((Command) commands
							.elementAt(1), this);
				}
			}
			break;
		case -6:
			if (menuOpen) {
				menuOpen = false;
				repaint();
				if (commandListener != null) {
					// Maps the highlighted entry back to a command, skipping element 1: with four
					// commands, menuIndex 2 fires command 3.
					commandListener
							.commandAction(
									(Command) (commands
											.elementAt(menuIndex == 0 ? 0
													: menuIndex + 1)), this);
				}
			} else {
				// With more than two commands this key opens the menu instead of firing command 0
				// directly.
				if (commands.size() > 2) {
					menuOpen = true;
				} else {
					if (commandListener != null && commands.size() > 0) {
						commandListener.commandAction((Command) (commands
								.elementAt(0)), this);
					}
				}
			}
			break;
		case -5:
			if (!menuOpen) {
				// An implicit list fires the select command at once, without changing any state.
				if (listType == 3 && commandListener != null
						&& selectCommand != null) {
					commandListener.commandAction(selectCommand, this);
					break;
				}
				int index = topIndex + cursorRow - 1;
				if (listType == 2) {
					checked[index] = !checked[index];
				} else if (listType == 1) {
					// In an exclusive list, pressing on the already chosen item fires the select
					// command; pressing on any other item only moves the choice there.
					if (selectedIndex == index && commandListener != null
							&& selectCommand != null) {
						commandListener.commandAction(selectCommand, this);
						break;
					}
					selectedIndex = index;
				}
			} else {
				// Inside the menu this acts like the menu key and fires the highlighted command;
				// the recursive call does the repaint.
				KeyPressed(-6);
				return;
			}
			break;
		case -1:
			if (menuOpen) {
				// A higher index is drawn higher in the menu, so this moves the highlight up and
				// wraps to the bottom entry.
				menuIndex++;
				if (menuIndex > (commands.size() - 2)) {
					menuIndex = 0;
				}
			} else {
				moveUp();
			}
			break;
		case -2:
			if (menuOpen) {
				menuIndex--;
				if (menuIndex < 0) {
					menuIndex = commands.size() - 2;
				}
			} else {
				// Moves the cursor down a row, scrolls once it reaches the last row of the page,
				// and wraps to the first item after the last one.
				if (cursorRow < pageSize) {
					if (cursorRow  + topIndex < count) {
						cursorRow++;
					} else {
						topIndex = 0;
						cursorRow = 1;
					}
				} else {
					if (cursorRow  + topIndex < count) {
						topIndex++;
					} else {
						topIndex = 0;
						cursorRow = 1;
					}
				}
			}
			break;
		case -3:
			if (!menuOpen) {
				// Pages back one screen. From a partial page it goes to the top, and from the top
				// it jumps to the last item, shown on row 1.
				if (topIndex >= pageSize) {
					topIndex -= pageSize;
				} else {
					if (topIndex > 0) {
						topIndex = 0;
					} else {
						topIndex = count - 1;
					}
					cursorRow = 1;
				}
			}
			break;
		case -4:
			if (!menuOpen) {
				// Example with 40 items and 15 rows: topIndex 20 with cursorRow 10 moves to
				// topIndex 35, cursorRow 5, which is the last item. From topIndex 30 it wraps to
				// the top.
				if (pageSize + topIndex + cursorRow > count) {
					if (count - topIndex <= pageSize) {
						topIndex = 0;
						cursorRow = 1;
					} else {
						topIndex += pageSize;
						cursorRow = count - topIndex;
					}
 				} else {
					topIndex += pageSize;
				}
			}
			break;
		case 49:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
			// Turns the character code into a row number from 1 to 9; a row past the last item is
			// ignored.
			keyCode -= '0';
			if (!menuOpen) {
				if (keyCode + topIndex > count) {
					break;
				}
				cursorRow = keyCode;
				repaint();
				if (listType == 3 && commandListener != null
						&& selectCommand != null) {
					commandListener.commandAction(selectCommand, this);
				}
			}
		}
		repaint();
	}

	private void moveUp() {
		// Moves up a row, scrolls at row 1, and wraps from the first item to the last item shown
		// on row 1.
		if (cursorRow > 1) {
			cursorRow--;
		} else {
			if (topIndex > 0) {
				topIndex--;
			} else {
				topIndex = count - 1;
				cursorRow = 1;
			}
		}
	}

	protected void paint(Graphics g) {
		int width = getWidth(), height = getHeight();

		// background color
		g.setColor(0xf8fcf8);
		g.fillRect(0, 0, width, height);

		// title background color
		g.setColor(0x48c0f8);
		int h = defaultFont.getHeight() + 1;
		g.fillRect(0, 0, width, h);

		// draw cursor box
		g.setColor(0x48a4e0);
		// Rows start below the title bar and are h + 2 apart, which matches the default font's
		// item step of font height + 3.
		g.fillRect(0, h + (cursorRow - 1) * (h + 2), width, h + 2);

		// draw title
		g.setColor(0);
		g.drawString(title, width / 2, 0, Graphics.TOP | Graphics.HCENTER);

		int y = defaultFont.getHeight() + 1;
		// Items are drawn only while their top edge is above this limit, which leaves room for the
		// bottom labels.
		int w = height - (defaultFont.getHeight() << 1) + 4;

		if (listType == 3) {
			for (int i = topIndex; i < count && y < w; i++) {
				Font f = fonts[i];
				g.setFont(f);
				if (images[i] != null) {
					g.drawImage(images[i], 2, y, Graphics.TOP | Graphics.LEFT);
				}
				g.drawString(items[i], (images[i] == null) ? 5 : 23, y,
						Graphics.TOP | Graphics.LEFT);
				y += (f.getHeight() + 3);
			}
		} else if (listType == 1) {
			for (int i = topIndex; i < count && y < w; i++) {
				Font f = fonts[i];
				int itemHeight = f.getHeight();
				g.setFont(f);
				// Radio circle for type 1. It is filled for the chosen item, and the text moves
				// right by the item height to clear it.
				g.drawArc(4, y + 4, itemHeight - 6, itemHeight - 6, 0, 360);
				if (selectedIndex == i) {
					g.fillArc(7, y + 7, itemHeight - 11, itemHeight - 11, 0, 360);
				}
				if (images[i] != null) {
					g.drawImage(images[i], itemHeight + 2, y, Graphics.TOP
							| Graphics.LEFT);
				}
				g.setColor(0);
				g.drawString(items[i], itemHeight + ((images[i] == null) ? 5 : 23), y,
						Graphics.TOP | Graphics.LEFT);
				y += (itemHeight + 3);
			}
		} else if (listType == 2) {
			for (int i = topIndex; i < count && y < w; i++) {
				Font f = fonts[i];
				int itemHeight = f.getHeight();
				g.setFont(f);
				// Check box for type 2; a checked item gets a tick drawn as two lines in 0xff00.
				g.drawRect(2, y + 2, itemHeight - 4, itemHeight - 4);
				if (checked[i]) {
					g.setColor(0xff00);
					g.drawLine(2, y + 6, itemHeight / 2, y + itemHeight - 3);
					g.drawLine(itemHeight - 2, y + 2, itemHeight / 2, y + itemHeight - 3);
				}
				if (images[i] != null) {
					g.drawImage(images[i], itemHeight + 2, y, Graphics.TOP
							| Graphics.LEFT);
				}
				g.setColor(0);
				g.drawString(items[i], itemHeight + ((images[i] == null) ? 5 : 23), y,
						Graphics.TOP | Graphics.LEFT);
				y += (itemHeight + 3);
			}
		}

		int size = commands.size();
		if (size > 0) {
			if (!menuOpen) {
				if (size > 2) {
					g.drawString("Menu", 0, height, Graphics.BOTTOM
							| Graphics.LEFT);
				} else {
					g.drawString(((Command) commands.elementAt(0)).getLabel(),
							0, height, Graphics.BOTTOM | Graphics.LEFT);
				}
				if (size > 1) {
					g.drawString(((Command) commands.elementAt(1)).getLabel(),
							width, height, Graphics.BOTTOM | Graphics.RIGHT);
				}
			} else {
				if (size > 1) {
					g.drawString("Trở về", width, height, Graphics.BOTTOM
							| Graphics.RIGHT);
				}
				// The menu shows command 0 at the bottom and commands from 2 on stacked above it,
				// one row each, as wide as the longest label.
				int menuHeight = (size - 1) * h;
				int smh = defaultFont.stringWidth(((Command) commands
						.elementAt(0)).getLabel());
				for (int i = 2; i < commands.size(); i++) {
					int sw = defaultFont.stringWidth(((Command) (commands
							.elementAt(i))).getLabel());
					if (sw > smh) {
						smh = sw;
					}
				}
				g.setColor(0);
				g.drawRect(0, height - menuHeight - 2, smh + 1, menuHeight + 1);
				g.setColor(0xf8fcf8);
				g.fillRect(1, height - menuHeight - 1, smh, menuHeight);
				g.setColor(0x1876e0);
				// The highlight row sits menuIndex rows above the bottom, matching the order the
				// labels are drawn in.
				g.fillRect(1, height - (menuIndex * h) - h - 1, smh, h);
				g.setColor(0);
				g.drawString(((Command) commands.elementAt(0)).getLabel(), 1,
						height - 1, Graphics.BOTTOM | Graphics.LEFT);
				y = height;
				for (int i = 2; i < commands.size(); i++) {
					String label = ((Command) commands.elementAt(i)).getLabel();
					g.drawString(label, 1, (y -= h), Graphics.BOTTOM
							| Graphics.LEFT);
				}
			}
		}

		// Shows the one-based position of the cursor out of the item count, for example "[ 3 / 40
		// ]".
		g.drawString(new StringBuffer().append("[ ").append(
				topIndex + cursorRow).append(" / ").append(count).append(" ]")
				.toString(), width / 2, height, Graphics.BOTTOM
				| Graphics.HCENTER);
	}

	public void setTitle(String s) {
		// A null title is ignored, so the earlier title stays.
		if (s != null) {
			super.setTitle(s);
			title = s;
		}
	}
}
