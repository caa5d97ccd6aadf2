/*
 * Exception that carries only a message, handed unchanged to the superclass f.
 */
package app.errors;

import w6.f;

public final class ClientException extends f {
    public ClientException(String str) {
        super(str);
    }
}
