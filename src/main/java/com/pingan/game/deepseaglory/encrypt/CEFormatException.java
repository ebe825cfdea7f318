package com.pingan.game.deepseaglory.encrypt;

import java.io.IOException;

/**
 * An exception used to indicate the reception of an improperly formatted CE
 * message.
 */
public class CEFormatException extends IOException {
    /**
     * Fixed UID keeps the serialized form compatible.
     */
    private static final long serialVersionUID = -9058713894428961196L;

    public CEFormatException(String s) {
        super(s);
    }
}
