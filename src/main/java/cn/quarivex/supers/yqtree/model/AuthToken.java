/*
 * Holder for a token string and a secret; the secret can be set, but this class has no getter for
 * it.
 */
package cn.quarivex.supers.yqtree.model;

public class AuthToken
{
    private String token;
    private String secret;

    public String getToken()
    {
        return token;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public void setSecret(String secret)
    {
        this.secret = secret;
    }
}
