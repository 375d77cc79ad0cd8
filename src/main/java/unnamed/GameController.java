/*
 * Receives network and app callbacks as a GameCallback, and menu commands as an ActionHandler,
 * through one shared instance. It routes them to screens, dialogs, saved preferences and
 * NetClient. Login, kick, chat, friend and seat callbacks update static state in MainCanvas,
 * UnitManager, Config and BattleScreen. Dialog buttons built here carry command numbers back into
 * onAction. There, 1002 opens a URL and exits, 1004 opens one and closes the dialog, 1005 returns
 * from a kick to the home or menu flow, and 2000/2001 drive home screen navigation.
 */
package unnamed;

import selnoVo.MyMidlet;

import java.io.IOException;

import garteria.microedition.media.player;

public final class GameController implements ActionHandler, GameCallback {

    /**
     * Created once when the class is initialised. Dialog buttons built here pass it as their
     * handler, so their commands come back to onAction.
     */
    public static GameController INSTANCE;

    static {
        INSTANCE = new GameController();
    }

    public static GameController getInstance() {
        return INSTANCE;
    }

    public final void onConnectionFail() {
        AppFlow.showHome();
    }

    public final void onConnectOK() {
        AppFlow.connectServer();
    }

    public final void onDisconnected() {
        AppFlow.resume();
    }

    public final void onLoginFail(String message) {
        AppFlow.showMessage(message);
    }

    public final void onLoginSuccess() {
        // Mode 1 stores the typed user and password under armyUser and armyPass. Any other mode
        // overwrites both with empty strings.
        if(AccountManager.mode == 1) {
            Preferences.saveString("armyUser", AccountManager.getInstance().userField.text);
            Preferences.saveString("armyPass", AccountManager.getInstance().passField.text);
        } else {
            Preferences.saveString("armyUser", "");
            Preferences.saveString("armyPass", "");
        }

        if (MyMidlet.ready) {
            MainCanvas.showPopupAndLock(Strings.getSettingsSaved());
        }
    }

    public final void onReady(int playerId, boolean state) {
        // The frame timer resets only for the local user's own update, but every player's state is
        // recorded.
        if (playerId == MyMidlet.config.userId) {
            FrameTimer.reset();
        }

        Config.updatePlayerState(playerId, state);
    }

    public final void onServerInfo(String text, int playerId) {
        // With saveScreen active, server info is logged unless Config.mode is 7, where it is
        // dropped. Otherwise it becomes battle chat only when menuScreen is active.
        if(MainCanvas.saveScreen.isActive()) {
            if(Config.mode == 7) {
                return;
            }

            MainCanvas.saveScreen.logAction(playerId, text);
        } else {
            if(MainCanvas.menuScreen.isActive()) {
                BattleScreen.addChat(playerId, text);
            }
        }
    }

    public final void onKicked(int playerId, String message) {
        // The player is reset on every path. In mode 7, a kick of the local player on saveScreen
        // shows GameInit and, at levelIndex 2 or more, asks for a new match. Kicks of other
        // players fall through to clear their unit's userId and label.
        Config.resetPlayer(playerId);
        if(Config.mode == 7) {
            if(playerId == MyMidlet.config.userId) {
                if(MainCanvas.currentScreen == MainCanvas.saveScreen) {
                    GameInit.getInstance().show();
                    if(MyMidlet.config.levelIndex >= 2) {
                        NetClient.getInstance().sendFindMatch((byte)0, (byte)-1, null);
                    }
                }

                return;
            }
        } else {
            if(playerId == MyMidlet.config.userId) {
                // Another mode's local player gets a confirm whose OK comes back to onAction as
                // 1005, which restarts from the current screen.
                MainCanvas.showConfirm(message, new MenuItem("OK", INSTANCE, 1005, null));
                return;
            }
        }
        // Returns early when no unit matches the id, so the two lookups below cannot hit null.
        if(UnitManager.findUnitById(playerId) == null) {
            return;
        }

        UnitManager.findUnitById(playerId).userId = -1;
        UnitManager.findUnitById(playerId).label = "";
    }

    public final void onFriendList(MenuList friends) {
        MenuScreen panel = MainCanvas.sidePanel;
        panel.friendList = friends;
        MathUtil.flush();
        panel.currentTab = 9;
        panel.setLayout(0);
        panel.itemCount = friends.size();
        panel.layout();
        MainCanvas.sidePanel.resetLayout();
    }

    public final void onSearchResult(MenuList invites) {
        // Every invite whose name equals the text typed in inputDialog gets a popup and its own
        // packet 32 carrying the entry id. Repeated names therefore send repeated packets.
        if(invites.size() > 0) {
            for(int index = 0; index < invites.size(); ++index) {
                FriendEntry entry = (FriendEntry)invites.elementAt(index);
                if(entry.name.equals(MainCanvas.inputDialog.textPanel.text)) {
                    MainCanvas.showTextPopup(Strings.getInvitePrefix() + " " + entry.name + " " + Strings.getInviteSuffix());
                    NetClient client = NetClient.getInstance();
                    Packet message = new Packet((byte)32);
                    try {
                        message.out.writeInt(entry.id);
                    } catch (IOException e) {
                    }
                    client.connection.send(message);
                    message.close();
                }
            }

        } else {
            MainCanvas.showMessage(Strings.getNoFriends());
        }
    }

    public final void onAddFriendResult(byte targetId) {
        MainCanvas.showMessage(Strings.getSendingRequest());
        // The byte targetId is widened to int for the command 2 request.
        NetClient.getInstance().sendIntCommand((byte)2, targetId);
    }

    public final void onChatFrom(ChatMessage message) {
        String line;
        // An id of −1 marks a message for the background layer, shown as "sender: text". It never
        // enters the side panel list.
        if(message.id == -1) {
            line = message.sender + ": " + message.text;
            MainCanvas.backgroundLayer.addMessage(line);
            MainCanvas.backgroundLayer.register();
            return;
        }

        // The side panel list keeps a header with id −9999 at index 0, and new messages are
        // inserted at index 1, so the newest comes first. The cap of 20 counts the header: a 21st
        // entry drops the oldest, at the end.
        if(MainCanvas.sidePanel.actionMenu.size() == 0) {
            ChatMessage header = new ChatMessage();
            header.id = -9999;
            header.sender = "Chat thế giới";
            header.text = "";
            MainCanvas.sidePanel.actionMenu.addElement(header);
        }

        MainCanvas.sidePanel.actionMenu.insertElementAt(message, 1);
        if(MainCanvas.sidePanel.actionMenu.size() > 20) {
            MainCanvas.sidePanel.actionMenu.removeElementAt(MainCanvas.sidePanel.actionMenu.size() - 1);
        }

        // chatIndex counts every message, but the chat view is rebuilt only while the panel is
        // open on tab 6.
        MainCanvas.sidePanel.chatIndex++;
        if(MainCanvas.sidePanel.active && MainCanvas.sidePanel.currentTab == 6) {
            MainCanvas.sidePanel.initChat();
        }

    }

    public final void onServerAlert(String message) {
        MainCanvas.showMessage(message);
    }

    public final void onAlert(String url) {
        // The Download button and the blank middle button both send 1002 with the url; the close
        // button sends 1003.
        MainCanvas.dialogManager.setMessage(url,
                new MenuItem("Download", this, 1002, url),
                new MenuItem("", this, 1002, url),
                new MenuItem(Strings.labelClose(), this, 1003, null)
        );

        MainCanvas.dialogManager.register();
    }

    public final void onPlayerInfo(String message, String url, byte kind) {
        if(MyMidlet.config != null && MyMidlet.config.nameTag != null) {
            // The placeholder in url is replaced with the player's name tag.
            url = Fonts.replace(url, "@username", MyMidlet.config.nameTag);
        }

        // Kinds 0, 1 and 2 build the same yes/no dialog. Kind 2 then calls MainCanvas.closeDialog,
        // and any other kind sets no dialog.
        if(kind == 0) {
            MainCanvas.dialogManager.setMessage(message,
                new MenuItem(Strings.getYesLabel(), INSTANCE, 1002, url),
                new MenuItem("", INSTANCE, 1002, url),
                new MenuItem(Strings.getNoLabel(), INSTANCE, 1003, null)
            );
        } else if(kind == 1) {
            MainCanvas.dialogManager.setMessage(message,
                new MenuItem(Strings.getYesLabel(), INSTANCE, 1002, url),
                new MenuItem("", INSTANCE, 1002, url),
                new MenuItem(Strings.getNoLabel(), INSTANCE, 1003, null)
            );
        } else if(kind == 2) {
            MainCanvas.dialogManager.setMessage(message,
                new MenuItem(Strings.getYesLabel(), INSTANCE, 1002, url),
                new MenuItem("", INSTANCE, 1002, url),
                new MenuItem(Strings.getNoLabel(), INSTANCE, 1003, null)
            );
            MainCanvas.closeDialog();
        }

    }

    public final void onNotice(String message) {
        MainCanvas.showMessage(message);
    }

    public final void onPlayerStatus(int playerId, byte newIndex) {
        // The unit object moves from its old seat to newIndex, and its team comes from the seat's
        // parity: even gives 0, odd gives 1. For example, seat 3 gives team 1. A move of the local
        // player also updates myIndex and teamId.
        FrameTimer.reset();
        int oldIndex = Config.indexOfPlayer(playerId);
        UnitManager.units[newIndex] = UnitManager.units[oldIndex];
        UnitManager.units[newIndex].team = (byte)(newIndex % 2 == 0? 0 : 1);
        UnitManager.units[oldIndex] = null;
        if(playerId == MyMidlet.config.userId) {
            BattleScreen.myIndex = newIndex;
            MyMidlet.config.teamId = newIndex;
        }

        String logLine = "indexOfme= " + BattleScreen.myIndex;
        MathUtil.flush();
    }

    public final void onAction(int command, Object data) {
        // Each command number is tested by its own if, so exactly one block runs for any number
        // listed. 5000 exits the midlet while logging out and otherwise closes the dialog.
        if(command == 5000) {
            if(AccountManager.loggingOut) {
                MyMidlet.destroyMidlet();
            } else {
                MainCanvas.closeDialog();
            }
        }

        if(command == 1000) {
            NetClient.getInstance().sendFindMatch((byte)0, (byte)-1, null);
        }

        if(command == 1001) {
            MainCanvas.closeDialog();
        }

        // 1002 hands the URL to the platform and then ends the midlet. Any exception is ignored.
        if(command == 1002) {
            String url = (String)data;

            try {
                ((player)MyMidlet.instance).platformRequest(url);
                ((player)MyMidlet.instance).notifyDestroyed();
            } catch (Exception e) {
            }
        }

        if(command == 1003) {
            MainCanvas.closeDialog();
        }

        // 1004 opens the URL but keeps running, and the dialog closes even if the request throws.
        if(command == 1004) {
            String url = (String)data;

            try {
                ((player)MyMidlet.instance).platformRequest(url);
            } catch (Exception e) {
            }

            MainCanvas.closeDialog();
        }

        if(command == 1005) {
            MainCanvas.closeDialog();
            // On saveScreen this repeats onKicked's mode 7 path. On menuScreen it restores every
            // unit, clears resources and units and returns to the menu, but only when
            // MyMidlet.ready is true. The match search at levelIndex 2 or more runs either way.
            if(MainCanvas.currentScreen == MainCanvas.saveScreen) {
                GameInit.getInstance().show();
                if(MyMidlet.config.levelIndex >= 2) {
                    NetClient.getInstance().sendFindMatch((byte)0, (byte)-1, null);
                }
            } else if(MainCanvas.currentScreen == MainCanvas.menuScreen) {
                BattleScreen screen = MainCanvas.menuScreen;
                if(MyMidlet.ready) {
                    for(int index = 0; index < UnitManager.units.length; ++index) {
                        if(UnitManager.units[index] != null) {
                            UnitManager.units[index].restoreFromReplacement();
                        }
                    }

                    screen.clearResources();
                    UnitManager.clearUnits();
                    GameInit.getInstance().showMenu(0, 0);
                    GameInit.getInstance().show();
                    AppFlow.signal();
                }

                if(MyMidlet.config.levelIndex >= 2) {
                    NetClient.getInstance().sendFindMatch((byte)0, (byte)-1, null);
                }
            }
        }

        // Home screen navigation
        if(command == 2000) {
            // With exactly one server name the midlet ends. Otherwise HomeScreen is created on
            // first use and reused after that.
            if(HomeScreen.serverNames != null && HomeScreen.serverNames.length == 1) {
                MyMidlet.destroyMidlet();
            } else {
                if(MainCanvas.gameScreen == null) {
                    MainCanvas.gameScreen = new HomeScreen();
                }

                MainCanvas.gameScreen.show();
                MainCanvas.closeDialog();
                System.out.println("2000");
            }
        }

        if(command == 2001) {
            System.out.println("2001");
            // Outside the home menu this closes the dialog and retries login, or exits while
            // logging out, then resets any open side panels. Inside the menu it behaves like 2000.
            if(!HomeScreen.inMenu) {
                MainCanvas.closeDialog();
                if(!AccountManager.loggingOut) {
                    AccountManager.getInstance().attemptLogin();
                } else {
                    MyMidlet.destroyMidlet();
                }

                if(MainCanvas.sidePanel.active) {
                    MainCanvas.sidePanel.resetLayout();
                }

                if(MainCanvas.sideItem != null && MainCanvas.sideItem.active) {
                    MainCanvas.sideItem.resetLayout();
                }
            } else {
                if(HomeScreen.serverNames != null && HomeScreen.serverNames.length == 1) {
                    MyMidlet.destroyMidlet();
                } else {
                    if(MainCanvas.gameScreen == null) {
                        MainCanvas.gameScreen = new HomeScreen();
                    }

                    MainCanvas.gameScreen.show();
                    MainCanvas.closeDialog();
                }
            }
        }

    }
}
