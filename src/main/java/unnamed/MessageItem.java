package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MessageItem {
	public int msgId;
	public int displayMode;
	public long timestamp;
	public int count;
	public String title;
	public String[] details;
	public String[] lines;
	/**
	 * Shared across all instances, with the newest entries kept toward index 0 and the oldest at
	 * the tail.
	 */
	public static MenuList recentMessages = new MenuList("v Message");
	public byte layoutStyle;
	public byte styleIndex;
	public int total;
	public int progress;
	// Replaces an entry with the same id, drops finished entries, and caps the list at 20
	public static void addToRecent(MessageItem item, int count, boolean isStart)
	{
		MessageItem msgItem;
		for (int i = 0; i < recentMessages.size(); i++) {
			msgItem = (MessageItem) recentMessages.elementAt(i);
			if (msgItem.msgId == item.msgId) {
				recentMessages.removeElement(msgItem);
				if(!isStart){
					recentMessages.insertElementAt(item, i);
				}else{
					recentMessages.insertElementAt(item, 0);
				}
				return;
			}
			// Finished entries are pruned only while scanning before a matching id; the decrement
			// keeps the index on the element that shifted into slot i.
			if (msgItem.total != 0 && msgItem.progress == msgItem.total) {
				recentMessages.removeElementAt(i);
				i--;
			}
		}
        // No id matched here, so a count of -1 appends at the tail; any other count puts the item
        // at the front.
        if (count == -1) {
            recentMessages.addElement(item);
        } else {
            recentMessages.insertElementAt(item, 0);
        }
		// A call adds at most one entry, so dropping just the tail element keeps the size at 20 or
		// fewer.
		if(recentMessages.size()>20){
			recentMessages.removeElementAt(recentMessages.size() - 1);
		}
	}
	public final void paint(Graphics graphics, int x, int y, boolean invert)
	{
		Fonts font = !invert ? Fonts.normalFont : Fonts.selectedFont;
		// Only styleIndex values 0 to 2 replace the normal font, and an inverted row always uses
		// the selected font.
		if (styleIndex == 0) font = !invert ? Fonts.firstStyleFont : Fonts.selectedFont;
		else if (styleIndex == 1) font = !invert ? Fonts.secondStyleFont : Fonts.selectedFont;
		else if (styleIndex == 2) font = !invert ? Fonts.thirdStyleFont : Fonts.selectedFont;
		if (displayMode == 0) {
			font.drawString(graphics, title, x + 3, y + 1, 0, invert ? Fonts.normalFont : null);
			// Both branches draw the same text; this needs at least one element in lines, and
			// "..." is added when more follow.
			if (layoutStyle == 0) {
				(invert?Fonts.selectedSmallFont:Fonts.lineFont).drawString(graphics, lines[0]+ (lines.length > 1 ? "..." : ""), x + 3, y + 11, 0);
			} else {
				(invert?Fonts.selectedSmallFont:Fonts.lineFont).drawString(graphics, lines[0]+ (lines.length > 1 ? "..." : ""), x + 3, y + 11, 0);
			}
			Fonts infoFont = !invert ? Fonts.infoFont : Fonts.selectedSmallFont;
			StringBuffer buff = new StringBuffer();
			// The timestamp is in seconds, and integer division truncates to whole minutes: now
			// 1000 s and timestamp 880 s give 120 / 60 = 2, so "2ph".
			String d = buff.append((System.currentTimeMillis() / 1000 - timestamp) / 60).toString();
			d = new StringBuffer(String.valueOf(d)).append("ph").toString();
			d = new StringBuffer(String.valueOf(d)).append(" ").append(Strings.timeSuffix()).toString();
			infoFont.drawString(graphics, d, x + MainCanvas.sidePanel.listWidth - 3, y + 1, 1);
		}
		// Any displayMode other than 0 or 2 paints nothing.
		if (displayMode == 2) {
			font.drawString(graphics, title, x + 3, y + 1, 0);
			(invert?Fonts.selectedSmallFont:Fonts.subtitleFont).drawString(graphics, Strings.secondLineText(), x + 3, y + 11, 0);
		}
    }
}
