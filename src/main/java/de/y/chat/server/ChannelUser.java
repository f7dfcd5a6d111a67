/*
 * Tracks one user's display name, op/voice/master flags and numeric privilege level within a
 * channel. The flag setters keep the level in step with the flags, and getUIName turns the highest
 * flag into a name prefix.
 */
package de.y.chat.server;

import de.y.chat.Privileg;

/**
 * Handhabt die On/Deop/Voice-Flag f&uuml;r einen User in einem Kanal
 */
final class ChannelUser {

    String ivName = null;
    boolean ivVoice = false;
    boolean ivOp = false;
    boolean ivMaster = false;
    int ivPrivileg = Privileg.NONE;

    public ChannelUser(String name) {
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("name is <null>");
        }
        // The constructor rejects these prefixes itself because setName would only return null and
        // leave the name unset.
        if (name.startsWith("@") || name.startsWith("+") || name.startsWith("#")) {
            throw new IllegalArgumentException("name starts with illegal character");
        }
        setName(name);
    }

    public String setName(String name) {
        if (name.startsWith("+") || name.startsWith("@") ||
                name.startsWith("#")) {
            return null;
        }
        ivName = name;
        // Names are capped at 20 characters, so a 25-character name keeps only its first 20.
        if (ivName.length() > 20) {
            ivName = ivName.substring(0, 20);
        }
        return ivName;
    }

    public String getName() {
        return ivName;
    }

    public String getUIName() {
        // Precedence is master, then op, then voice, so a user who is both op and voice shows as
        // "@name".
        if (ivMaster) {
            return "@@" + ivName;
        }
        if (ivOp) {
            return "@" + ivName;
        }
        if (ivVoice) {
            return "+" + ivName;
        }
        return ivName;
    }

    public void setOp(boolean op) {
        ivOp = op;
        if (op) {
            setLevel(Privileg.OP);
        } else {
            // Clearing op drops the level to VOICE if voice is still set, otherwise to NONE.
            if (ivVoice) {
                setLevel(Privileg.VOICE);
            } else {
                setLevel(Privileg.NONE);
            }
        }
    }

    public boolean isOp() {
        return ivOp;
    }


    public void setVoice(boolean voice) {
        ivVoice = voice;
        if (voice) {
            // The level is only raised, never lowered, so an op who gains voice keeps OP.
            if (getLevel() < Privileg.VOICE) {
                setLevel(Privileg.VOICE);
            }
        } else {
            // Removing voice leaves an op's level untouched.
            if (!isOp()) {
                setLevel(Privileg.NONE);
            }
        }
    }

    public boolean isVoice() {
        return ivVoice;
    }

    public void setMaster(boolean master) {
        ivMaster = master;
        if (master) {
            setOp(true);
        }
        if (master) {
            setLevel(Privileg.MASTER);
        } else {
            // Revoking master recomputes the level from the op and voice flags. Op stays set from
            // when master was granted unless it was cleared since.
            setOp(isOp());
        }
    }

    public boolean isMaster() {
        return ivMaster;
    }

    public void setLevel(int privileg) {
        ivPrivileg = privileg;
    }

    public int getLevel() {
        return ivPrivileg;
    }

    public void setPrivileg(int privileg) {
        ivPrivileg = privileg;
    }

    public int getPrivileg() {
        return ivPrivileg;
    }

    public String toString() {
        return getClass().getName() + "[" +
                "name=" + getName() + "," +
                "UIName=" + getUIName() + "," +
                "op=" + isOp() + "," +
                "voice=" + isVoice() + "," +
                "master=" + isMaster() + "," +
                "privileg=" + getPrivileg() +
                "]";
    }
}
