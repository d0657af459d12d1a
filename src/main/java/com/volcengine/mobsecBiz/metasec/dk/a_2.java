/*
 * Subclass of pgla with a protected constructor and four methods, all with empty bodies.
 */
package com.volcengine.mobsecBiz.metasec.dk;

import com.volcengine.mobsecBiz.matrix.pgla;

public class a_2 extends pgla {
    protected a_2() {
    }

    private static final void c() {
    }

    public static final void Louis() {
    }

    public strictfp void Francies() {
    }

    public static final void Zeoy() {
    }
}
