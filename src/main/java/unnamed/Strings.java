/*
 * Holds the game's fixed Vietnamese texts as public static fields, string arrays and small methods
 * that each return one literal. The fields can be reassigned by any class, so a change made at run
 * time is seen by every later reader. Each array method builds a fresh array on every call, so a
 * caller may change its copy without touching anyone else's. Many texts sit under several names
 * with the same words, such as cancel, cancelLabel and labelCancel, so rewording one leaves the
 * others as they were.
 */
package unnamed;

/** The game's fixed texts: labels, messages and label lists. */
public final class Strings {
	/**
	 * Unlike the methods below, these are plain mutable statics; assigning one changes the text
	 * for every class that reads it afterwards.
	 */
	public static String actionLabel = "Chạy";
	public static String activeText = "Đang chạy";
	public static String backHint = "Phím phải: Quay lại";
	/**
	 * A colon followed by a space, so a value joined after a label is already separated from it.
	 */
	public static String colon = ": ";
	public static String confirmText = "Bạn có muốn dừng lại?";
	public static String emptyText = "Không có";
	public static String inputTitle = "Nhập số lượng";
	public static String menuHint = "Phím trái: Menu";
	/**
	 * Ends in a colon and a space, so an appended value follows directly; statePrefix below is
	 * built the same way.
	 */
	public static String modePrefix = "Tự động: ";
	public static String moveHint = "2,4,6,8: Di chuyển";
	public static String msgAlreadyOwned = "Bạn đã có vật phẩm này";
	public static String msgAmountTooLarge = "Số lượng quá lớn";
	public static String msgInvalidNumber = "Số không hợp lệ";
	public static String msgInvalidQuantity = "Số lượng không hợp lệ";
	public static String msgNoFreeSlot = "Hành trang đã đầy";
	public static String msgQuantityPrompt = "Nhập số lượng";
	/**
	 * offSuffix is the word for off and onSuffix the word for on; neither has a leading space, so
	 * any separator has to come from the text they are joined to.
	 */
	public static String offSuffix = "Tắt";
	public static String onSuffix = "Bật";
	public static String selectHint = "5: Chọn";
	public static String startLabel = "Bắt đầu";
	public static String statePrefix = "Trạng thái: ";
	public static String tooltip = "Chi tiết";
	public static String totalTitle = "Tổng cộng";
	/**
	 * Each of these three arrays holds one two-word phrase split into its two words, with no
	 * spaces kept: guide, controls and information.
	 */
	public static String[] groupNames = {"Hướng", "dẫn"};
	public static String[] subNames = {"Điều", "khiển"};
	public static String[] extraNames = {"Thông", "tin"};

	/**
	 * labelsC and labelsE return two entries each, and every other labels method returns one.
	 */
	public static String[] labelsA() { return new String[] {"Tạo biệt đội"}; }
	public static String[] labelsB() { return new String[] {"Tìm biệt đội"}; }
	public static String[] labelsC() { return new String[] {"Thông tin", "Thành viên"}; }
	public static String[] labelsD() { return new String[] {"Xin gia nhập"}; }
	public static String[] labelsE() { return new String[] {"Thông tin", "Thông báo"}; }
	public static String[] labelsF() { return new String[] {"Thành viên"}; }
	public static String[] labelsG() { return new String[] {"Đơn xin vào"}; }
	public static String[] labelsH() { return new String[] {"Rời biệt đội"}; }
	/**
	 * labelsZero is the text for having no team yet, the entry used in place of the team labels.
	 */
	public static String[] labelsZero() { return new String[] {"Chưa có biệt đội"}; }
	/**
	 * One sentence broken over three array entries, telling a player who has no team to create one
	 * or ask to join one.
	 */
	public static String[] helpLines() { return new String[] {"Bạn chưa có biệt đội.", "Hãy tạo mới hoặc", "xin gia nhập một biệt đội."}; }
	/**
	 * High comes first and low second, so index 0 is the high setting.
	 */
	public static String[] graphicsLevels() { return new String[] {"Cao", "Thấp"}; }

	/**
	 * From here on, the methods are kept in alphabetical order of method name, not grouped by
	 * screen.
	 */
	public static String accept() { return "Đồng ý"; }
	/**
	 * These account texts are the prompts for re-entering the password, the old password and the
	 * new password; accountInfoLabel and accountMenuLabel name the account pages.
	 */
	public static String accountConfirmLabel() { return "Nhập lại mật khẩu"; }
	public static String accountCurrentLabel() { return "Mật khẩu cũ"; }
	public static String accountInfoLabel() { return "Thông tin tài khoản"; }
	public static String accountMenuLabel() { return "Tài khoản"; }
	public static String accountNewLabel() { return "Mật khẩu mới"; }
	/**
	 * actionPrefix returns the word for a turn, the same word that opens firstTurnTitle and
	 * nextTurnTitle.
	 */
	public static String actionPrefix() { return "Lượt"; }
	public static String addFriendLabel() { return "Kết bạn"; }
	public static String anyMode() { return "Chơi ngẫu nhiên"; }
	public static String backLabel() { return "Quay lại"; }
	public static String battleMenuLabel() { return "Chiến đấu"; }
	public static String buyLabel() { return "Mua"; }
	public static String cancel() { return "Hủy"; }
	public static String cancelLabel() { return "Hủy"; }
	public static String challengeLabel() { return "Thách đấu"; }
	public static String clearDataLabel() { return "Xóa dữ liệu"; }
	public static String close() { return "Đóng"; }
	public static String closeLabel() { return "Đóng"; }
	public static String communityMenuLabel() { return "Cộng đồng"; }
	public static String confirmLabel() { return "Xác nhận"; }
	public static String confirmTitle() { return "Bạn có chắc không?"; }
	public static String connectingText() { return "Đang kết nối..."; }
	/**
	 * Despite its name, this is a full question asking whether to create a team, not a short
	 * label.
	 */
	public static String createGuildConfirmLabel() { return "Bạn có muốn tạo biệt đội?"; }
	public static String decline() { return "Từ chối"; }
	public static String deleteAllLabel() { return "Xóa tất cả"; }
	public static String deleteLabel() { return "Xóa"; }
	public static String disableAutoLoginLabel() { return "Tắt tự đăng nhập"; }
	public static String downPositionLabel() { return "Giáng chức"; }
	/**
	 * The empty-field warnings say which box is blank: emptyCurrentWarning the old password,
	 * emptyNewWarning the new one, emptyConfirmWarning the re-entry, emptyUserText the account
	 * name.
	 */
	public static String emptyConfirmWarning() { return "Chưa nhập lại mật khẩu"; }
	public static String emptyCurrentWarning() { return "Chưa nhập mật khẩu cũ"; }
	public static String emptyHint() { return "Không có dữ liệu"; }
	public static String emptyLabel() { return "Trống"; }
	public static String emptyNewWarning() { return "Chưa nhập mật khẩu mới"; }
	public static String emptyPasswordText() { return "Chưa nhập mật khẩu"; }
	public static String emptySlotText() { return "Ô trống"; }
	public static String emptyUserText() { return "Chưa nhập tên tài khoản"; }
	public static String enableAutoLoginLabel() { return "Bật tự đăng nhập"; }
	public static String equipmentLabel() { return "Trang bị"; }
	public static String exitLabel() { return "Thoát"; }
	/**
	 * A two-letter abbreviation for experience, with no leading space of its own.
	 */
	public static String expSuffix() { return "KN"; }
	public static String firstTurnTitle() { return "Lượt đầu"; }
	public static String friendRequestLabel() { return "Đồng ý kết bạn"; }
	public static String fundsLabel() { return "Quỹ"; }
	/**
	 * gemLabel and goldLabel are lower-case unit words with the same text as unitGem, unitGold and
	 * goldSuffix.
	 */
	public static String gemLabel() { return "ngọc"; }
	public static String getBackText() { return "Quay lại"; }
	public static String getBirthLabel() { return "Ngày sinh"; }
	public static String getConfirmLabel() { return "Xác nhận"; }
	/**
	 * Asks whether to save this character.
	 */
	public static String getConfirmMessage() { return "Bạn có muốn lưu nhân vật này?"; }
	public static String getDefaultLabel() { return "OK"; }
	/**
	 * 1000 is the text for an SMS sent successfully and 1001 for an SMS that failed to send.
	 */
	public static String getEventMessage1000() { return "Gửi tin nhắn thành công"; }
	public static String getEventMessage1001() { return "Gửi tin nhắn thất bại"; }
	public static String getInvitePrefix() { return "Đã mời"; }
	public static String getInviteSuffix() { return "vào phòng"; }
	/**
	 * Despite its name, this returns the heading for play tips, not for items.
	 */
	public static String getItemsTitle() { return "Mẹo chơi"; }
	public static String getLogoutLabel() { return "Đăng xuất"; }
	public static String getMenuText() { return "Menu"; }
	public static String getNameLabel() { return "Tên"; }
	public static String getNoFriends() { return "Bạn chưa có bạn bè"; }
	public static String getNoLabel() { return "Không"; }
	public static String getOkLabel() { return "OK"; }
	public static String getPlayerName() { return "Người chơi"; }
	public static String getSavedMessage() { return "Đã lưu"; }
	public static String getSendingRequest() { return "Đang gửi yêu cầu..."; }
	public static String getSettingsSaved() { return "Đã lưu cài đặt"; }
	public static String getSubmitMessage() { return "Đang gửi..."; }
	public static String getYesLabel() { return "Có"; }
	public static String goldLabel() { return "vàng"; }
	public static String goldSuffix() { return "vàng"; }
	/**
	 * The text means team leader, not group.
	 */
	public static String groupLabel() { return "Đội trưởng"; }
	public static String guildNoticeLabel() { return "Thông báo biệt đội"; }
	/**
	 * hintDown, hintScrollDown and pullDownHint share one text, and the three up hints share
	 * another; each asks the player to drag to see more.
	 */
	public static String hintDown() { return "Kéo xuống để xem thêm"; }
	public static String hintScrollDown() { return "Kéo xuống để xem thêm"; }
	public static String hintScrollUp() { return "Kéo lên để xem thêm"; }
	public static String hintUp() { return "Kéo lên để xem thêm"; }
	public static String historyTitle() { return "Lịch sử"; }
	/**
	 * Asks whether to go back to the home page.
	 */
	public static String homeConfirmText() { return "Bạn có muốn về trang chủ?"; }
	public static String joinLabel() { return "Gia nhập"; }
	public static String kickLabel() { return "Đuổi"; }
	public static String labelAccept() { return "Đồng ý"; }
	public static String labelBack() { return "Quay lại"; }
	public static String labelCancel() { return "Hủy"; }
	public static String labelClose() { return "Đóng"; }
	public static String labelFinish() { return "Kết thúc"; }
	public static String labelNext() { return "Tiếp"; }
	public static String labelOk() { return "OK"; }
	/**
	 * Ends in a space, so a player name added right after it is kept apart from the words asking
	 * to send a friend invitation.
	 */
	public static String labelSendRequest() { return "Gửi lời mời kết bạn tới "; }
	public static String labelSkip() { return "Bỏ qua"; }
	public static String levelLabel() { return "Cấp"; }
	public static String loading() { return "Đang tải..."; }
	public static String loadingText() { return "Đang tải..."; }
	public static String loadSessionName() { return "Đang tải"; }
	public static String loginLabel() { return "Đăng nhập"; }
	public static String loginModeLabel() { return "Đăng nhập"; }
	public static String logoutMenuLabel() { return "Đăng xuất"; }
	/**
	 * logoutPrompt asks about logging out, while logoutQuestion, despite its name, asks whether to
	 * quit the game.
	 */
	public static String logoutPrompt() { return "Bạn có muốn đăng xuất?"; }
	public static String logoutQuestion() { return "Bạn có muốn thoát game?"; }
	public static String mismatchWarning() { return "Mật khẩu nhập lại không khớp"; }
	public static String missionLabel() { return "Nhiệm vụ"; }
	public static String modeLabel() { return "Chế độ"; }
	public static String modeTitle() { return "Chế độ"; }
	public static String msgEnterMessage() { return "Hãy nhập nội dung"; }
	public static String msgEnterName() { return "Hãy nhập tên"; }
	/**
	 * msgPrefix, msgMiddle and msgSuffix carry their own spaces and question mark, so joining
	 * prefix, item, middle, price and suffix forms one question asking whether to buy the item at
	 * that price.
	 */
	public static String msgMiddle() { return " với giá "; }
	public static String msgPrefix() { return "Bạn có muốn mua "; }
	public static String msgSuccess() { return "Thành công"; }
	public static String msgSuffix() { return "?"; }
	public static String newGuildLabel() { return "Tên biệt đội"; }
	public static String nextLabel() { return "Tiếp"; }
	public static String nextTurnTitle() { return "Lượt tiếp"; }
	public static String no() { return "Không"; }
	public static String noClanFound() { return "Không tìm thấy biệt đội"; }
	public static String noLabel() { return "Không"; }
	public static String noTeamText() { return "Chưa có đồng đội"; }
	public static String noticeText() { return "Thông báo"; }
	public static String ok() { return "OK"; }
	public static String okLabel() { return "OK"; }
	public static String okText() { return "OK"; }
	public static String optionsLabel() { return "Tùy chọn"; }
	public static String pageLabel() { return "Trang"; }
	public static String pageTitle() { return "Trang"; }
	public static String passwordHint() { return "Mật khẩu"; }
	public static String passwordLabel() { return "Mật khẩu"; }
	public static String pleaseWait() { return "Vui lòng chờ..."; }
	public static String pointsLabel() { return "Điểm"; }
	public static String pullDownHint() { return "Kéo xuống để xem thêm"; }
	public static String pullUpHint() { return "Kéo lên để xem thêm"; }
	public static String quickPlayLabel() { return "Chơi nhanh"; }
	public static String rangeLabel() { return "Cấp độ"; }
	public static String receiveLabel() { return "Nhận"; }
	public static String rechargeMenuLabel() { return "Nạp tiền"; }
	/**
	 * Ends in a line break, so anything joined after it starts on the next line.
	 */
	public static String registerConfirmText() { return "Xác nhận đăng ký\n"; }
	public static String registerLabel() { return "Đăng ký"; }
	public static String removeFriendLabel() { return "Xóa bạn"; }
	public static String replyLabel() { return "Trả lời"; }
	public static String requestLabel() { return "Yêu cầu"; }
	public static String resumeConfirmText() { return "Bạn có muốn chơi tiếp?"; }
	public static String roomLabel() { return "Phòng"; }
	public static String searchHint() { return "Tìm kiếm"; }
	public static String secondLineText() { return "Nhấn để xem"; }
	public static String selectLabel() { return "Chọn"; }
	public static String serverLabel() { return "Máy chủ"; }
	public static String settingsLabel() { return "Cài đặt"; }
	public static String shopLabel() { return "Cửa hàng"; }
	public static String specialShopLabel() { return "Cửa hàng đặc biệt"; }
	/**
	 * The text means contribution, not status.
	 */
	public static String statusLabel() { return "Đóng góp"; }
	public static String stopLabel() { return "Dừng"; }
	public static String switchingServerLabel() { return "Đang đổi máy chủ..."; }
	public static String tabTitle() { return "Biệt đội"; }
	public static String teamTag() { return "[Đội]"; }
	/**
	 * The word for ago, with no leading space.
	 */
	public static String timeSuffix() { return "trước"; }
	/**
	 * Returns the word for a rank title, not for a screen title.
	 */
	public static String title() { return "Danh hiệu"; }
	public static String titleBuy() { return "Mua"; }
	public static String trainLabel() { return "Luyện tập"; }
	public static String transferMasterLabel() { return "Nhường đội trưởng"; }
	public static String tutorialLabel() { return "Hướng dẫn"; }
	public static String unitGem() { return "ngọc"; }
	public static String unitGold() { return "vàng"; }
	/**
	 * unitLabel is the coin unit; unitSuffix, despite its name, holds the word for level, and
	 * unitSuffix2 a counting word for pieces.
	 */
	public static String unitLabel() { return "xu"; }
	public static String unitSuffix() { return "Cấp"; }
	public static String unitSuffix2() { return "cái"; }
	public static String upPositionLabel() { return "Thăng chức"; }
	/**
	 * Offers Email as the other account hint, beside userHintMain's account name.
	 */
	public static String userHintAlt() { return "Email"; }
	public static String userHintMain() { return "Tên tài khoản"; }
	public static String userLabel() { return "Tài khoản"; }
	public static String viewLabel() { return "Xem"; }
	/**
	 * Same text as pleaseWait, so both must be changed to keep them alike.
	 */
	public static String waitText() { return "Vui lòng chờ..."; }
	public static String yes() { return "Có"; }
	public static String yesLabel() { return "Có"; }
}
