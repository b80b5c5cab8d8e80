// Stands in for the chip vendor's agent/partner roles (libbase AAR). The agent is the earbud or
// headset the phone is linked to, the partner the other earbud; the id is the role byte on the link.
package com.lorvevel.libbase.constant;

public enum AgentPartnerEnum {
    AGENT(0),
    PARTNER(1),
    BOTH(2);

    private final int mId;

    AgentPartnerEnum(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }

    public static AgentPartnerEnum fromId(int id) {
        for (AgentPartnerEnum role : values()) {
            if (role.mId == id) {
                return role;
            }
        }
        return AGENT;
    }
}
