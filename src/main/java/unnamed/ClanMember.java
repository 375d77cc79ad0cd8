package unnamed;

public final class ClanMember {
	public int id;
	public short head;
	public String name;
	public byte role;
	public String joinTime;
	public int contribution;
	public String contributionText;

	// Role 0 leads the team, 1 is the deputy, 2 a member.
	public static String roleName(byte role) {
		// Any role besides 0 and 1, negative ones too, reads as a member.
		return role == 0 ? Strings.groupLabel() : role == 1 ? "Đội phó" : "Thành viên";
	}
}
