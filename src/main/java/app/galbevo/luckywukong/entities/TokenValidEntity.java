package app.galbevo.luckywukong.entities;

/**
 * The server's answer to a session check, a login, a deposit or a withdrawal. Only a login
 * carries a token.
 */
public class TokenValidEntity {
    private String message;
    private String token;

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }
}
