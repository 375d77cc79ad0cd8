package unnamed;

/**
 * A clan as the server describes it (own clan, top list, search result). iconId below 0 is a palette colour.
 */
public final class ClanInfo {
	public int rank;
	public int id;
	public String name;
	public String slogan;
	public String shortSlogan;
	/**
	 * Below 0 it names a palette colour (ClanShop.defaultNames), not an icon image.
	 */
	public short iconId;
	public int memberCount;
	public int maxMembers;
	public int exp;
	public String createdAt;
	public int level;
	// progress toward the next clan level in % (MenuScreen top-clan rows); no message read in ChatCommandHandler sets it
	public int percent;
	public byte status;
}
