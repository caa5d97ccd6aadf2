/*
 * Subscribes one email address to a list by sending a hand-built JSON body to
 * createMailChimpMember.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.MailChimpDelegate;

import retrofit2.Call;

public class CreateMemberDelegate extends MailChimpDelegate {

    private final String body;
    private final String listId;

    public CreateMemberDelegate(String authorization, String listId, String email) {
        super(authorization);
        // Escape the address so it cannot break out of the JSON string
        String escapedEmail = String.valueOf(email).replace("\\", "\\\\").replace("\"", "\\\"");
        // Backslashes were doubled before quotes were escaped, so the backslash added in front of
        // each quote is not doubled again; a null email ends up as the letters null inside the
        // body.
        this.body = "{\"email_address\":\"" + escapedEmail + "\",\"status\":\"subscribed\"}";
        this.listId = listId;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.createMailChimpMember(listId, body);
    }

    @Override
    public <T> T doSynchronous() {
        return null;
    }
}
