package unnamed;

public final class ClanMember {
	public int id;
	public short head;
	public String name;
	public byte role;
	public String joinTime;
	public int contribution;
	public String contributionText;
}
