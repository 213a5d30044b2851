/*
 * Lists the places a chat can be opened from, each with an integer key and a page name string from
 * getPageName. The keys run from 0 to 9 in declaration order.
 */
package com.fentadex.commonbusiness.im;

/**
 * 聊天入口
 */
public enum ChatEntrance {
    ENTRANCE_OTHER(0),

    ENTRANCE_DEPOSIT(1),
    ENTRANCE_ORDER_LIST(2),
    ENTRANCE_ORDER_DETAIL(3),
    ENTRANCE_MESSAGE_CENTER(4),
    ENTRANCE_NOTIFYCATION(5),
    ENTRANCE_PENDING_LIST(6),
    ENTRANCE_CARGO_CHAT(7),
    ENTRANCE_CARGOLIST(8),
    ENTRANCE_CARGO_DETAIL(9);

    private int key;

    ChatEntrance(int key) {
        this.key = key;
    }

    /**
     * Maps each constant to its page name. ENTRANCE_OTHER has no case and gets the empty string. A
     * null argument throws NullPointerException when the switch reads it.
     */
    public static String getPageName(ChatEntrance entrance) {
        String resource = "";
        switch (entrance) {
            case ENTRANCE_DEPOSIT:
                resource = "pay_success";
                break;
            case ENTRANCE_ORDER_LIST:
                resource = "transport_order_list";
                break;
            case ENTRANCE_ORDER_DETAIL:
                resource = "transport_order";
                break;
            case ENTRANCE_MESSAGE_CENTER:
                resource = "inbox";
                break;
            case ENTRANCE_NOTIFYCATION:
                resource = "notice_board";
                break;
            case ENTRANCE_PENDING_LIST:
                resource = "evaluate_list";
                break;
            case ENTRANCE_CARGO_CHAT:
                resource = "chat_list";
                break;
            case ENTRANCE_CARGOLIST:
                resource = "call_dialog";
                break;
            case ENTRANCE_CARGO_DETAIL:
                resource = "cargo_detail";
                break;
        }

        return resource;
    }

    /**
     * Returns the number given at declaration, for example 7 for ENTRANCE_CARGO_CHAT.
     */
    public int getKey() {
        return key;
    }
}
