/*
 * Builds a SASL client for the first requested mechanism that is PLAIN or DIGEST-MD5, handing that
 * single name to the standard javax.security.sasl factory lookup; supportedMechanisms lists the
 * same two names and ignores props.
 */
package app.sasl;

import java.util.Map;

import javax.security.auth.callback.CallbackHandler;
import javax.security.sasl.Sasl;
import javax.security.sasl.SaslClient;
import javax.security.sasl.SaslException;

/**
 * 简单模拟注册的SaslClient
 */

public class MechanismRegistry
{

    public SaslClient createClient(String[] mechanisms,
                                   String authorizationID, String protocol, String serverName, Map props,CallbackHandler handler) throws SaslException
    {
        // The caller's order wins: for {"DIGEST-MD5", "PLAIN"} the DIGEST-MD5 client is returned.
        for (String mechanism : mechanisms)
        {
            if ("PLAIN".equals(mechanism))
            {
                return Sasl.createSaslClient(new String[]{"PLAIN"}, authorizationID, protocol, serverName, props, handler);
            }
            else if("DIGEST-MD5".equals(mechanism))
            {

                return Sasl.createSaslClient(new String[]{"DIGEST-MD5"}, authorizationID, protocol, serverName, props, handler);
            }
        }

        // Reached when no entry matches, including an empty array.
        return null;
    }

    public String[] supportedMechanisms(Map props)
    {
        return new String[]{"PLAIN", "DIGEST-MD5"};
    }
}
