package com.pingan.game.deepseaglory.encrypt;

import java.io.IOException;

/**
 * Thrown to indicate that a CE stream has no more data.
 */
public class CEStreamExhausted extends IOException {
    /**
     * Fixed UID keeps the serialized form compatible.
     */
    private static final long serialVersionUID = -6599283974924587748L;
    public CEStreamExhausted () {
        super();
    }
}
